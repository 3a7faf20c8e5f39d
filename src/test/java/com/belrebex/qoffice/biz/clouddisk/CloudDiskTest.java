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
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import java.util.ArrayList;
import java.util.List;
import com.belrebex.qoffice.biz.clouddisk.service.CloudDiskManager;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.office.OfficeReaderFragment;
import android.widget.TextView;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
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

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudDiskTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static boolean loggedIn;
    private static ActivityController<DiskHomeActivity> shown;

    private DiskHomeActivity openDisk() {
        return openDisk(false);
    }

    private DiskHomeActivity openDisk(boolean shares) {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        // the disk's first sync has run
        PreferenceStore.getInstance().putBoolean2("firstasyncsuccess", true);
        // the disk screen left before is closed, as the app's back stack would
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        shown = Robolectric.buildActivity(DiskHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiskHomeActivity.class).putExtra("fileShare", shares)).setup();
        return shown.get();
    }

    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.file_list);
    }

    private static int row(Activity home, String name) {
        ListAdapter adapter = list(home).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((DiskFileInfoVo) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void menu(Activity home, String name, int menuId) {
        View row = list(home).getAdapter().getView(row(home, name), null, list(home));
        row.findViewById(R.id.iv_more).performClick();
        row.findViewById(menuId).performClick();
    }

    /** Types the name into the folder screen the disk started and submits it; returns the screen. */
    private static CreateFolderActivity submitName(Activity home, String name) {
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        CreateFolderActivity screen = Session.open(CreateFolderActivity.class, intent);
        ((EditText) screen.findViewById(R.id.etNewDirname)).setText(name);
        screen.findViewById(R.id.btnRight).performClick();
        return screen;
    }

    @Test
    public void a_createFolderThenRenameAndDeleteIt() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        CreateFolderActivity create = submitName(home, "Plans");
        assertTrue(Session.waitFor(create::isFinishing));
        assertTrue(Session.waitFor(() -> row(home, "Plans") >= 0));

        menu(home, "Plans", com.belrebex.base.R.id.disk_item_menu_rename);
        CreateFolderActivity rename = submitName(home, "Budget");
        assertTrue(Session.waitFor(rename::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rename).getResultCode());
        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "Budget") >= 0));

        menu(again, "Budget", com.belrebex.base.R.id.disk_item_menu_delete);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> row(again, "Budget") < 0));
        DiskHomeActivity reopened = openDisk();
        Session.waitFor(() -> false);
        assertEquals(-1, row(reopened, "Budget"));
    }

    /** Picks a local file in the disk's upload dialog ("local files") and returns its row's item. */
    private static DiskFileInfoVo upload(DiskHomeActivity home, String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_upload).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list);
        options.performItemClick(null, 2, 2);
        Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DiskUploadSelectActivity.class.getName(), pick.getComponent().getClassName());
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("paths", new String[]{file.getAbsolutePath()}));
        assertTrue(Session.waitFor(() -> row(home, name) >= 0));
        return (DiskFileInfoVo) list(home).getAdapter().getItem(row(home, name));
    }

    @Test
    public void c_uploadedFileAskedOfServerAndListed() throws Exception {
        DiskFileInfoVo uploading = upload(openDisk(), "notes.txt", "first notes");
        assertNotNull(uploading.getId());
        assertTrue(uploading.getDownloadUrl().endsWith("/notes.txt"));
    }

    @Test
    public void d_downloadOpensPreview() throws Exception {
        DiskHomeActivity home = openDisk();
        DiskFileInfoVo uploading = upload(home, "plan.txt", "the plan");
        // the storage's part of the transfer (Qiniu has no stand-in): the bytes land at the url the server named
        HttpURLConnection put = (HttpURLConnection) new URL(uploading.getDownloadUrl()).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write("the plan".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, put.getResponseCode());
        CloudDiskManager.getInstance().finishUpload(uploading.getId(), true, null);

        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "plan.txt") >= 0));
        list(again).getAdapter().getView(row(again, "plan.txt"), null, list(again)).performClick();
        Intent download = Shadows.shadowOf(again).getNextStartedActivity();
        DownloadActivity downloading = Session.open(DownloadActivity.class, download);
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(downloading).peekNextStartedActivity() != null));
        Intent preview = Shadows.shadowOf(downloading).getNextStartedActivity();
        OfficeReaderActivity reader = Session.open(OfficeReaderActivity.class, preview);
        assertTrue(Session.waitFor(() -> reader.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof OfficeReaderFragment));
        assertEquals("plan.txt", ((TextView) reader.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("the plan", new String(Files.readAllBytes(new File(preview.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void e_renameOfFolderDeletedMeanwhileRefused() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        submitName(home, "Drafts");
        assertTrue(Session.waitFor(() -> row(home, "Drafts") >= 0));
        menu(home, "Drafts", com.belrebex.base.R.id.disk_item_menu_rename);
        Intent renameIntent = Shadows.shadowOf(home).getNextStartedActivity();
        menu(home, "Drafts", com.belrebex.base.R.id.disk_item_menu_delete);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> row(home, "Drafts") < 0));

        CreateFolderActivity rename = Session.open(CreateFolderActivity.class, renameIntent);
        ((EditText) rename.findViewById(R.id.etNewDirname)).setText("Final");
        rename.findViewById(R.id.btnRight).performClick();
        Session.waitFor(() -> false);
        assertFalse(rename.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f_searchFindsListedFile() {
        DiskHomeActivity home = openDisk();
        assertTrue(Session.waitFor(() -> row(home, "plan.txt") >= 0));
        home.findViewById(R.id.action_search).performClick();
        DiskSearchActivity search = Session.open(DiskSearchActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("pla?");
        ListAdapter found = ((ListView) search.findViewById(R.id.file_path_list)).getAdapter();
        assertEquals(1, found.getCount());
        assertEquals("plan.txt", ((DiskFileInfoVo) found.getItem(0)).getName());
    }

    @Test
    public void g_moveFileIntoFolder() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        submitName(home, "Archive");
        assertTrue(Session.waitFor(() -> row(home, "Archive") >= 0 && row(home, "plan.txt") >= 0));
        menu(home, "plan.txt", com.belrebex.base.R.id.disk_item_menu_more);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        DiskSelectDirActivity select = Session.open(DiskSelectDirActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> row(select, "Archive") >= 0));
        list(select).getAdapter().getView(row(select, "Archive"), null, list(select)).performClick();
        Session.waitFor(() -> false);
        select.findViewById(R.id.upload).performClick();
        assertTrue(Session.waitFor(select::isFinishing));

        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "Archive") >= 0));
        assertEquals(-1, row(again, "plan.txt"));
        List<String> inArchive = new ArrayList<>();
        DiskFileInfoVo archive = (DiskFileInfoVo) list(again).getAdapter().getItem(row(again, "Archive"));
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
    public void h_pickDiskFileForChat() {
        DiskHomeActivity home = openDisk();
        SelectFileForIMActivity.startActivity(home, 30002);
        SelectFileForIMActivity pick = Session.open(SelectFileForIMActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> row(pick, "Archive") >= 0));
        list(pick).getAdapter().getView(row(pick, "Archive"), null, list(pick)).performClick();
        assertTrue(Session.waitFor(() -> row(pick, "plan.txt") >= 0));
        list(pick).getAdapter().getView(row(pick, "plan.txt"), null, list(pick)).performClick();
        assertTrue(pick.isFinishing());
        Intent result = Shadows.shadowOf(pick).getResultIntent();
        assertEquals("plan.txt", result.getStringExtra("content"));
        assertNotNull(((DiskVo) result.getParcelableExtra(SelectFileForIMActivity.INFO)).getFileId());
    }

    @Test
    public void i_shareFileWithColleague() throws Exception {
        DiskFileInfoVo memo = upload(openDisk(), "memo.txt", "memo");
        // the storage's part of the transfer, reported the way Qiniu's completion does
        CloudDiskManager.getInstance().finishUpload(memo.getId(), true, CloudDiskManager.getInstance().getTransferTasks().get(memo));
        DiskHomeActivity home = openDisk();
        // the server's listing follows the cached upload row
        assertTrue(Session.waitFor(() -> row(home, "memo.txt") >= 0 && !((DiskFileInfoVo) list(home).getAdapter().getItem(row(home, "memo.txt"))).isUpload()));
        menu(home, "memo.txt", com.belrebex.base.R.id.disk_item_menu_share);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        Intent people = Shadows.shadowOf(home).getNextStartedActivity();
        Intent chosen = new Intent();
        IntentObjectStore.putObject(chosen, "userList", new ArrayList<>(Collections.singletonList(new UserVo(1000003, "Wang Fang"))));
        Shadows.shadowOf(home).receiveResult(people, Activity.RESULT_OK, chosen);
        assertTrue(Session.waitFor(() -> home.getString(com.belrebex.base.R.string.share_success).equals(ShadowToast.getTextOfLatestToast())));

        DiskHomeActivity shares = openDisk(true);
        assertTrue(Session.waitFor(() -> {
            for (Fragment page : shares.getSupportFragmentManager().getFragments()) {
                if (page instanceof DiskHomeFragment && ((DiskHomeFragment) page).getTabType() == 2 && page.getView() != null) {
                    ListAdapter found = ((ListView) page.getView().findViewById(R.id.file_list)).getAdapter();
                    for (int i = 0; i < found.getCount(); i++) {
                        if ("memo.txt".equals(((DiskFileInfoVo) found.getItem(i)).getName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }));
    }

    @Test
    public void b_emptyFolderNameRefused() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        CreateFolderActivity create = submitName(home, "");
        assertEquals(create.getString(R.string.disk_search_keyword_fail1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j_pickLocalFileFromCommonFiles() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        dir.mkdirs();
        File report = new File(dir, "report.doc");
        Files.write(report.toPath(), "report".getBytes(StandardCharsets.UTF_8));
        DiskHomeActivity home = openDisk();
        DiskUploadSelectActivity.startActivityResult(home, 1000);
        DiskUploadSelectActivity pick = Session.open(DiskUploadSelectActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView files = (RecyclerView) ((UploadSelectDirFragment) pick.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(com.belrebex.base.R.id.list);
        assertTrue(Session.waitFor(() -> files.getAdapter().getItemCount() > 0));
        RecyclerView.Adapter adapter = files.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(files, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        pick.findViewById(R.id.picture_selector_save).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(report.getAbsolutePath(), Shadows.shadowOf(pick).getResultIntent().getStringArrayExtra(DiskUploadSelectActivity.PATHS)[0]);
    }
}
