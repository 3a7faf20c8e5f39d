/*
 * Drives the cloud disk screens end to end: each test opens the disk home screen, taps its menus,
 * dialogs and rows, and polls with Session.waitFor until the list, a toast, a started screen or
 * the server shows the expected result. The tests share state and must run in name order. Files
 * and folders made by earlier tests (notes.txt, plan.txt, Archive) are looked up by later ones,
 * and static fields keep the login and the last opened disk screen from one test to the next.
 * Helpers find rows by file name in the list adapter, simulate row menus and uploads, and hand
 * results back as a picker would; sharing tests talk to the server directly as a second user
 * through Peer.
 */
package com.belrebex.qoffice.biz.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import com.belrebex.qoffice.biz.clouddisk.fragment.UploadSelectDirFragment;
import android.support.v4.app.Fragment;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import java.util.Collections;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.setting.LogOut;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.protocol.yunpancenter.YunpanCenterClient;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import de.greenrobot.event.EventBus;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager;
import java.util.ArrayList;
import java.util.List;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.office.OfficeReaderFragment;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import android.content.ComponentName;
import android.content.IntentFilter;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.standin.StandinServers;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import javax.mail.Multipart;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Name-ascending order is what makes the shared state work, for example d_ uploads plan.txt before
 * da_, f_, g_ and h_ use it; renaming a test can move it before the data it needs exists.
 */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudDiskTest {

    /**
     * Runs once, before any test, so Session.servers() is in place before the first login in
     * openDisk.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Static because JUnit makes a new instance for each test; once true, openDisk never calls
     * Session.login again, even after the tests that log out and log in by themselves.
     */
    private static boolean loggedIn;
    /**
     * Controller of the disk screen built by the latest openDisk call; kept so the next call can
     * take it through its lifecycle to destroy, leaving one live disk screen at a time.
     */
    private static ActivityController<DiskHomeActivity> shown;

    /**
     * Opens the disk with the "fileShare" extra false; only i_ and k_ ask for true.
     */
    private DiskHomeActivity openDisk() {
        return openDisk(false);
    }

    /**
     * Logs in on the first call, waits for the "firstasyncsuccess" preference, destroys the
     * previous screen, then builds a fresh DiskHomeActivity. A fresh screen reads its list anew,
     * which is how tests check what was really stored rather than what an old adapter still holds.
     */
    private DiskHomeActivity openDisk(boolean shares) {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        // the first sync after the login has run
        assertTrue(Session.waitFor(() -> PreferenceStore.getInstance().getBoolean("firstasyncsuccess")));
        // the disk screen left before is closed, as the app's back stack would
        if (shown != null) {
            // Pause, stop and destroy are called in the order the lifecycle requires; a resumed
            // activity can't go straight to destroy.
            shown.pause().stop().destroy();
        }
        // setup() takes the new activity through create, start and resume, so its views and list
        // exist when the test gets it.
        shown = Robolectric.buildActivity(DiskHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiskHomeActivity.class).putExtra("fileShare", shares)).setup();
        return shown.get();
    }

    /**
     * Also used on the pick and move screens passed in as Activity; each must have a ListView with
     * this id.
     */
    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.file_list);
    }

    /**
     * Scans the adapter from the top and returns the index of the first item whose name equals the
     * given one exactly, or -1 when none does or the list is empty. With items [Archive,
     * plan.txt], asking for "plan.txt" gives 1. Every item must be a DiskFileInfoVo or the cast
     * fails.
     */
    private static int row(Activity home, String name) {
        ListAdapter adapter = list(home).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((DiskFileInfoVo) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh view for the named row with no recycled view, then clicks its more icon and
     * the menu entry, both found inside that row view. The row must exist: row returns -1 for a
     * missing name and getView is then asked for position -1.
     */
    private static void menu(Activity home, String name, int menuId) {
        View row = list(home).getAdapter().getView(row(home, name), null, list(home));
        row.findViewById(R.id.iv_more).performClick();
        row.findViewById(menuId).performClick();
    }

    /** Types the name into the folder screen the disk started and submits it; returns the screen. */
    private static CreateFolderActivity submitName(Activity home, String name) {
        // Takes the next started intent off the disk screen's queue, so the caller must have just
        // made the disk start the name screen; a leftover intent would be opened instead.
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        CreateFolderActivity screen = Session.open(CreateFolderActivity.class, intent);
        ((EditText) screen.findViewById(R.id.etNewDirname)).setText(name);
        // btnRight is the submit button; callers wait for the screen to finish, or for a toast
        // when the name is refused.
        screen.findViewById(R.id.btnRight).performClick();
        return screen;
    }

    @Test
    public void a_createFolderThenRenameAndDeleteIt() {
        DiskHomeActivity home = openDisk();
        // The more action opens a popup window, read below from the application shadow as the
        // latest one.
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        CreateFolderActivity create = submitName(home, "Plans");
        // The name screen finishes first and the new row shows later, so the two waits come in
        // this order.
        assertTrue(Session.waitFor(create::isFinishing));
        assertTrue(Session.waitFor(() -> row(home, "Plans") >= 0));
        // the file list has the room for several rows, and the batch bar waits for edit mode
        assertTrue(Session.waitFor(() -> list(home).getChildCount() > 0) && list(home).getHeight() > 3 * list(home).getChildAt(0).getHeight());
        assertFalse(home.findViewById(R.id.layout_delete).isShown());

        // Rename reuses CreateFolderActivity, started by the row menu and filled in by submitName.
        menu(home, "Plans", com.belrebex.base.R.id.disk_item_menu_rename);
        CreateFolderActivity rename = submitName(home, "Budget");
        assertTrue(Session.waitFor(rename::isFinishing));
        // RESULT_OK tells the disk screen the rename went through; it is checked before reopening
        // the disk.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rename).getResultCode());
        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "Budget") >= 0));

        menu(again, "Budget", com.belrebex.base.R.id.disk_item_menu_delete);
        // Delete asks for confirmation in a dialog, and only the confirm button sends it on.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> row(again, "Budget") < 0));
        // The reopened screen lists what the server holds, so the absent row below shows the
        // delete lasted and not just left the old adapter.
        DiskHomeActivity reopened = openDisk();
        // The condition never holds and the result is ignored; the call serves only as a pause
        // before the check.
        Session.waitFor(() -> false);
        assertEquals(-1, row(reopened, "Budget"));
    }

    /** Picks a local file in the disk's upload dialog ("local files") and returns its row's item. */
    private static DiskFileInfoVo upload(DiskHomeActivity home, String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_upload).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list);
        // Position 2 is the upload dialog's "local files" entry; the check below confirms it
        // started the local picker.
        options.performItemClick(null, 2, 2);
        Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DiskUploadSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Hands back a "paths" array with one absolute path, as the picker does on save, so the
        // upload starts without going through the picker's UI.
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paths", new String[]{file.getAbsolutePath()}));
        assertTrue(Session.waitFor(() -> row(home, name) >= 0));
        // Returned while the upload may still be running; c_ checks its id and download URL at
        // this point.
        return (DiskFileInfoVo) list(home).getAdapter().getItem(row(home, name));
    }

    /** The disk reopened once the server lists the file as uploaded (the upload host has it). */
    private DiskHomeActivity listed(String name) {
        // the upload's end reaches the server first (the first upload of a JVM takes longer)
        BooleanSupplier ended = () -> CloudDiskManager.getInstance().getTransferTasks().keySet().stream()
                .noneMatch(vo -> name.equals(vo.getName()) && vo.isUpload());
        // || stops at the first wait that succeeds, so the check allows up to three wait periods
        // for the slow first upload of a JVM and ends as soon as the task is gone.
        assertTrue(Session.waitFor(ended) || Session.waitFor(ended) || Session.waitFor(ended));
        DiskHomeActivity home = openDisk();
        // The file must be listed by a freshly opened disk and no longer be marked as uploading,
        // which shows the server has it.
        assertTrue(Session.waitFor(() -> row(home, name) >= 0 && !((DiskFileInfoVo) list(home).getAdapter().getItem(row(home, name))).isUpload()));
        return home;
    }

    @Test
    public void c_uploadedFileAskedOfServerAndListed() throws Exception {
        // Both checks run on the item as first listed, before the upload ends.
        DiskFileInfoVo uploading = upload(openDisk(), "notes.txt", "first notes");
        assertNotNull(uploading.getId());
        assertTrue(uploading.getDownloadUrl().endsWith("/notes.txt"));
        listed("notes.txt");
        // a progress event of the upload SDK that comes after the end leaves the file finished
        CloudDiskManager.getInstance().getTransferTasks().forEach((vo, task) -> task.progress(vo.getKey(), 0.95));
        listed("notes.txt");
    }

    @Test
    public void d_downloadOpensPreview() throws Exception {
        DiskHomeActivity home = openDisk();
        // The two characters above 0x7F make the byte comparison at the end fail if the download
        // changes the encoding.
        upload(home, "plan.txt", "the plan \u00e9\u00ff");
        DiskHomeActivity again = listed("plan.txt");
        // Tapping a file row starts the download screen, not the reader directly.
        list(again).getAdapter().getView(row(again, "plan.txt"), null, list(again)).performClick();
        Intent download = Shadows.shadowOf(again).getNextStartedActivity();
        DownloadActivity downloading = Session.open(DownloadActivity.class, download);
        // peek leaves the intent queued, so it can be taken off the queue on the next line once it
        // is there.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(downloading).peekNextStartedActivity() != null));
        Intent preview = Shadows.shadowOf(downloading).getNextStartedActivity();
        OfficeReaderActivity reader = Session.open(OfficeReaderActivity.class, preview);
        assertTrue(Session.waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof OfficeReaderFragment));
        assertEquals("plan.txt", ((TextView) reader.findViewById(R.id.txt_title)).getText().toString());
        // Reads the file at the reader's FILE_PATH extra and decodes it with the same charset it
        // was written in; equal text means equal bytes.
        assertEquals("the plan \u00e9\u00ff", new String(Files.readAllBytes(new File(preview.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void da_downloadedFileSentByMail() throws Exception {
        LoginForMailActivity mailLogin = Session.open(LoginForMailActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginForMailActivity.class));
        ((EditText) mailLogin.findViewById(R.id.username_et)).setText("1000002@" + StandinServers.mailDomain());
        ((EditText) mailLogin.findViewById(R.id.password_et)).setText(Session.PASSWORD);
        mailLogin.findViewById(R.id.ib_submit).performClick();
        // A successful mail login starts another screen; that start is the sign waited for.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(mailLogin).peekNextStartedActivity() != null));
        // plan.txt was downloaded in d_, so a local copy exists and send by mail can attach it.
        DiskHomeActivity home = listed("plan.txt");
        menu(home, "plan.txt", com.belrebex.base.R.id.disk_item_menu_send_mail);
        MailWriteActivity write = Session.open(MailWriteActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        ((TextView) write.findViewById(R.id.mail_write_to)).setText("1000001@" + StandinServers.mailDomain());
        ((TextView) write.findViewById(R.id.mail_write_subject)).setText("The plan");
        write.findViewById(R.id.mail_write_send).performClick();
        assertTrue(Session.waitFor(() -> StandinServers.mailHost().getReceivedMessages().length > 0));
        // the send ends (its toast shown) before the next test reads its own toast
        assertTrue(Session.waitFor(write::isFinishing));
        Multipart parts = (Multipart) StandinServers.mailHost().getReceivedMessages()[0].getContent();
        // The second body part of the first received message is the attachment, named after the
        // disk file.
        assertEquals("plan.txt", parts.getBodyPart(1).getFileName());
    }

    @Test
    public void db_notDownloadedFileNotSentByMail() {
        // notes.txt comes from c_ and was never downloaded.
        DiskHomeActivity home = listed("notes.txt");
        // the phone's copy the upload was made from is gone, and the file was never downloaded
        new File(((DiskFileInfoVo) list(home).getAdapter().getItem(row(home, "notes.txt"))).getFilePath()).delete();
        menu(home, "notes.txt", com.belrebex.base.R.id.disk_item_menu_send_mail);
        // Instead of a mail screen, a toast asks to download the file first.
        assertTrue(Session.waitFor(() -> home.getString(com.belrebex.base.R.string.download_disk_file).equals(ShadowToast.getTextOfLatestToast())));
        // null means the disk started no screen at all.
        assertEquals(null, Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dc_downloadedFileOpensInChosenApp() throws Exception {
        // Registers an activity that handles ACTION_VIEW for text/plain with the default category,
        // so the chooser has an outside app to offer.
        IntentFilter views = new IntentFilter(Intent.ACTION_VIEW);
        views.addDataType("text/plain");
        views.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, views);
        DiskHomeActivity home = listed("plan.txt");
        // plan.txt is downloaded, so the download entry goes straight to the app chooser.
        menu(home, "plan.txt", com.belrebex.base.R.id.disk_item_menu_download);
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChoiceopenFileAppActivity.class.getName(), chooser.getComponent().getClassName());
        ChoiceopenFileAppActivity choose = Session.open(ChoiceopenFileAppActivity.class, chooser);
        ListView apps = choose.findViewById(R.id.choiceapp_listview);
        // Besides outside apps, the chooser lists an OpenAction whose label is the send to chat
        // string.
        assertTrue(IntStream.range(0, apps.getAdapter().getCount()).mapToObj(apps.getAdapter()::getItem)
                .anyMatch(item -> item instanceof ChoiceopenFileAppActivity.OpenAction && ((ChoiceopenFileAppActivity.OpenAction) item).label.equals(choose.getString(R.string.send_to_chat))));
        // The last row is expected to be the registered viewer; the package check below confirms
        // it.
        int last = apps.getAdapter().getCount() - 1;
        apps.performItemClick(null, last, last);
        Intent opened = Shadows.shadowOf(choose).getNextStartedActivity();
        assertEquals("com.example.viewer", opened.getPackage());
        assertEquals("text/plain", opened.getType());
        // The file handed to the viewer is the downloaded plan.txt.
        assertTrue(opened.getData().toString().endsWith("/plan.txt"));
    }

    @Test
    public void e_renameOfFolderDeletedMeanwhileRefused() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        submitName(home, "Drafts");
        assertTrue(Session.waitFor(() -> row(home, "Drafts") >= 0));
        menu(home, "Drafts", com.belrebex.base.R.id.disk_item_menu_rename);
        // The rename intent is taken now and opened only after the delete, so the rename screen
        // works on a folder that is already gone.
        Intent renameIntent = Shadows.shadowOf(home).getNextStartedActivity();
        menu(home, "Drafts", com.belrebex.base.R.id.disk_item_menu_delete);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // The delete is confirmed and has taken effect before the rename is submitted.
        assertTrue(Session.waitFor(() -> row(home, "Drafts") < 0));

        CreateFolderActivity rename = Session.open(CreateFolderActivity.class, renameIntent);
        ((EditText) rename.findViewById(R.id.etNewDirname)).setText("Final");
        rename.findViewById(R.id.btnRight).performClick();
        Session.waitFor(() -> false);
        // The refused rename keeps the screen open and shows a toast; its text isn't checked.
        assertFalse(rename.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f_searchFindsListedFile() {
        DiskHomeActivity home = openDisk();
        // plan.txt is in the root at this point, from d_; g_ moves it later.
        assertTrue(Session.waitFor(() -> row(home, "plan.txt") >= 0));
        home.findViewById(R.id.action_search).performClick();
        DiskSearchActivity search = Session.open(DiskSearchActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("pla?");
        // The adapter is read right after the text is set, with no search button pressed, so the
        // search runs as the text changes.
        ListAdapter found = ((ListView) search.findViewById(R.id.file_path_list)).getAdapter();
        assertEquals(1, found.getCount());
        assertEquals("plan.txt", ((DiskFileInfoVo) found.getItem(0)).getName());
    }

    @Test
    public void g_moveFileIntoFolder() {
        // after a new login the files come from the server's listing, not from this phone's uploads
        LogOut.now();
        // Logs in again without going through openDisk; loggedIn is already true, so openDisk
        // won't log in a second time.
        Session.login();
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        submitName(home, "Archive");
        assertTrue(Session.waitFor(() -> row(home, "Archive") >= 0 && row(home, "plan.txt") >= 0));
        // Opens the move picker for plan.txt and goes into Archive.
        DiskSelectDirActivity select = openArchiveToMove(home, "plan.txt");
        // The result is ignored; the pause lets the picker load Archive before confirming.
        Session.waitFor(() -> false);
        // The upload button confirms the folder now shown, Archive, as the move target.
        select.findViewById(R.id.upload).performClick();
        assertTrue(Session.waitFor(select::isFinishing));

        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "Archive") >= 0));
        // The moved file is gone from the root listing.
        assertEquals(-1, row(again, "plan.txt"));
        List<String> inArchive = new ArrayList<>();
        DiskFileInfoVo archive = (DiskFileInfoVo) list(again).getAdapter().getItem(row(again, "Archive"));
        // Asks the disk service for Archive's files; the callback fills inArchive. onException
        // does nothing, so on a failure the wait below ends false and the test fails.
        AppContext.getInstance().getDiskService().listFilesInDir(archive.getId(), new DataCallback<List<DiskFileInfoVo>>() {
            @Override
            public void onDataReceived(List<DiskFileInfoVo> files) {
                for (DiskFileInfoVo file : files) {
                    inArchive.add(file.getName());
                }
            }

            @Override
            public void onException(int code, String message) {
            }
        });
        assertTrue(Session.waitFor(() -> inArchive.contains("plan.txt")));
    }

    @Test
    public void ga_moveAfterBackFromAFolderTargetsTheRoot() {
        DiskHomeActivity home = openDisk();
        // notes.txt is still in the root; only plan.txt was moved.
        assertTrue(Session.waitFor(() -> row(home, "Archive") >= 0 && row(home, "notes.txt") >= 0));
        DiskSelectDirActivity select = openArchiveToMove(home, "notes.txt");
        // Inside Archive the picker lists Archive's contents, where Archive itself isn't shown.
        assertTrue(Session.waitFor(() -> row(select, "Archive") < 0));
        // Back returns the picker to the root, where Archive is listed again.
        select.onBackPressed();
        assertTrue(Session.waitFor(() -> row(select, "Archive") >= 0));
        // Confirming now must take the root as target and still end with RESULT_OK.
        select.findViewById(R.id.upload).performClick();
        assertTrue(Session.waitFor(select::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
    }

    @Test
    public void h_pickDiskFileForChat() {
        DiskHomeActivity home = openDisk();
        // Starts the picker from the disk screen with request code 30002; the intent is then taken
        // off the disk screen's queue.
        SelectFileForIMActivity.startActivity(home, 30002);
        SelectFileForIMActivity pick = Session.open(SelectFileForIMActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> row(pick, "Archive") >= 0));
        // Tapping a folder goes into it; plan.txt was moved into Archive in g_.
        list(pick).getAdapter().getView(row(pick, "Archive"), null, list(pick)).performClick();
        assertTrue(Session.waitFor(() -> row(pick, "plan.txt") >= 0));
        list(pick).getAdapter().getView(row(pick, "plan.txt"), null, list(pick)).performClick();
        // Tapping a file ends the picker at once, with no confirm step.
        assertTrue(pick.isFinishing());
        Intent result = Shadows.shadowOf(pick).getResultIntent();
        // The result carries the file name under "content" and a DiskVo with a file id under INFO.
        assertEquals("plan.txt", result.getStringExtra("content"));
        assertNotNull(((DiskVo) result.getParcelableExtra(SelectFileForIMActivity.INFO)).getFileId());
    }

    @Test
    public void i_shareFileWithColleague() throws Exception {
        upload(openDisk(), "memo.txt", "memo");
        DiskHomeActivity home = listed("memo.txt");
        menu(home, "memo.txt", com.belrebex.base.R.id.disk_item_menu_share);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        Intent people = Shadows.shadowOf(home).getNextStartedActivity();
        Intent chosen = new Intent();
        // The chosen people travel in IntentObjectStore under "userList", as a one-element list,
        // and the result is handed back as if the picker returned it.
        IntentObjectStore.putObject(chosen, "userList", new ArrayList<>(Collections.singletonList(new UserVo(1000003, "Wang Fang"))));
        Shadows.shadowOf(home).receiveResult(people, Activity.RESULT_OK, chosen);
        // The success toast shows the share reached the server.
        assertTrue(Session.waitFor(() -> home.getString(com.belrebex.base.R.string.share_success).equals(ShadowToast.getTextOfLatestToast())));

        // Opens the disk with the "fileShare" extra true, and the shares tab is checked.
        DiskHomeActivity shares = openDisk(true);
        assertTrue(Session.waitFor(() -> shared(shares, "memo.txt")));
    }

    /** Whether the shares tab lists the file. */
    private static boolean shared(DiskHomeActivity home, String name) {
        // Checks only DiskHomeFragment pages of tab type 2 whose view has been created; an
        // unmatched or viewless page is skipped, and false means no such page lists the name.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof DiskHomeFragment && ((DiskHomeFragment) page).getTabType() == 2 && page.getView() != null) {
                ListAdapter found = ((ListView) page.getView().findViewById(R.id.file_list)).getAdapter();
                for (int i = 0; i < found.getCount(); i++) {
                    if (name.equals(((DiskFileInfoVo) found.getItem(i)).getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The colleague puts a file on the disk and shares it with the logged-in user. */
    private static void shareToMe(Peer colleague, String name) throws Exception {
        // Describes a four-byte text/plain file for the upload call.
        YPFileBaseInfo base = new YPFileBaseInfo();
        base.setName(name);
        base.setFileSize(4);
        base.setMimeType("text/plain");
        YPUploadInfo info = new YPUploadInfo();
        // getUploadInfo comes first because it fills info with the file id that uploadEnd and the
        // share below both need.
        YunpanCenterClient.__unpackGetUploadInfo(colleague.call("YunpanCenter", "getUploadInfo", YunpanCenterClient.__packGetUploadInfo(80016, 0, base, false)), info);
        // uploadEnd marks the upload finished on the server; no file content is sent.
        colleague.call("YunpanCenter", "uploadEnd", YunpanCenterClient.__packUploadEnd(80016, info.getFileId(), false, true));
        share(colleague, info.getFileId());
    }

    private static void share(Peer colleague, long id) throws Exception {
        // Shares with uid "1000002", the same number as the mail login in da_.
        YPShareUserInfo me = new YPShareUserInfo();
        me.setUid("1000002");
        me.setName("Li Na");
        colleague.call("YunpanCenter", "addUserShare", YunpanCenterClient.__packAddUserShare(id, 80016, "Zhang Wei", new ArrayList<>(Collections.singletonList(me))));
    }

    @Test
    public void k_aSharePushRefreshesTheOpenSharesTab() throws Exception {
        Peer colleague = new Peer("13800000001", "123456");
        shareToMe(colleague, "before.txt");
        LongHolder folder = new LongHolder();
        // addDir puts the new folder's id into the LongHolder; the KfUrlResult is filled but not
        // read.
        YunpanCenterClient.__unpackAddDir(colleague.call("YunpanCenter", "addDir", YunpanCenterClient.__packAddDir(80016, "Contracts", 0, false)), folder, new KfUrlResult());
        share(colleague, folder.getValue());
        DiskHomeActivity shares = openDisk(true);
        // Runs main-thread work queued for up to one second, so the shares tab can load its list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Session.waitFor(() -> shared(shares, "before.txt") && shared(shares, "Contracts")));

        // This share happens after the tab is open, so only a refresh can make it show.
        shareToMe(colleague, "agenda.txt");
        colleague.close();
        EventDiskPush push = new EventDiskPush();
        // Posts a disk push of type 10005 on the default EventBus, as an arriving server push
        // would be delivered.
        push.type = 10005;
        EventBus.getDefault().post(push);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The open tab lists agenda.txt without being reopened.
        assertTrue(Session.waitFor(() -> shared(shares, "agenda.txt")));
    }

    @Test
    public void z_theNextUserOfThePhoneListsOnlyHerOwnDisk() throws Exception {
        DiskHomeActivity mine = openDisk();
        assertTrue(Session.waitFor(() -> row(mine, "Archive") >= 0));
        Peer colleague = new Peer("13800000001", "123456");
        // A chat message from the colleague gives the first user a conversation and stored
        // messages to leak.
        colleague.send(1, null, "for Li Na", null);
        colleague.close();
        assertTrue(Session.waitFor(() -> AppContext.getInstance().getConversationManager().getConversation("1000001") != null));
        LogOut.now();
        // Logs in as another account; a non-null result means the login was accepted.
        assertTrue(Session.submitLogin("13800000003", "654321") != null);
        // loggedIn is already true, so this opens the disk as the new user without logging in
        // again.
        DiskHomeActivity hers = openDisk();
        // assertFalse needs the wait to end with none of the three ever true: the first user's
        // Archive folder, the colleague's conversation or a stored message from that colleague.
        assertFalse(Session.waitFor(() -> row(hers, "Archive") >= 0 || AppContext.getInstance().getConversationManager().getConversation("1000001") != null
                || !DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000001", 1).isEmpty()));
    }

    @Test
    public void b_emptyFolderNameRefused() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        // An empty name is refused on the name screen.
        CreateFolderActivity create = submitName(home, "");
        // The toast is read right after the click, with no wait, so it must show at once.
        assertEquals(create.getString(R.string.disk_search_keyword_fail1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j_pickLocalFileFromCommonFiles() throws Exception {
        // The picker is expected to list files from this folder under external storage among
        // common files.
        File dir = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        dir.mkdirs();
        File report = new File(dir, "report.doc");
        Files.write(report.toPath(), "report".getBytes(StandardCharsets.UTF_8));
        DiskHomeActivity home = openDisk();
        // Starts the picker with request code 1000, then opens the started intent.
        DiskUploadSelectActivity.startActivityResult(home, 1000);
        DiskUploadSelectActivity pick = Session.open(DiskUploadSelectActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // The file list is the RecyclerView inside the first fragment of the picker.
        RecyclerView files = (RecyclerView) ((UploadSelectDirFragment) pick.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(com.belrebex.base.R.id.list);
        assertTrue(Session.waitFor(() -> files.getAdapter().getItemCount() > 0));
        RecyclerView.Adapter adapter = files.getAdapter();
        // Creates and binds a holder for item 0 by hand, so its view can be clicked; item 0 must
        // be report.doc for the check at the end to hold.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(files, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // Save ends the picker at once with the selected paths.
        pick.findViewById(R.id.picture_selector_save).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(report.getAbsolutePath(), Shadows.shadowOf(pick).getResultIntent().getStringArrayExtra(DiskUploadSelectActivity.PATHS)[0]);
    }

    /** Opens the move picker for the file from its menu and taps the folder "Archive" in it. */
    private static DiskSelectDirActivity openArchiveToMove(DiskHomeActivity home, String file) {
        // The more entry of the row menu opens a dialog whose first option starts the move picker.
        menu(home, file, com.belrebex.base.R.id.disk_item_menu_more);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        DiskSelectDirActivity select = Session.open(DiskSelectDirActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> row(select, "Archive") >= 0));
        // Goes into Archive; callers then confirm with the upload button, after going back when
        // they want the root.
        list(select).getAdapter().getView(row(select, "Archive"), null, list(select)).performClick();
        return select;
    }
}
