/*
 * Drives the shared core widgets and helpers through real app screens under Robolectric, after
 * starting the local servers once per class and logging in before each test. Each test starts from
 * the main screen, follows the intents it fires with the next helper, and checks what the user
 * would see: dialogs, toasts, theme attributes, list empty states and the saved chat history. Some
 * checks poll with Session.waitFor because sending, logging and loading finish off the main
 * thread. The find and findText helpers walk a view tree depth first, because the checked views
 * are reached through their type or text rather than an id.
 */
package com.belrebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.core.common.action.ForwardAction;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.AboutActivity;
import com.belrebex.qoffice.biz.setting.activity.FontSizeActivity;
import com.belrebex.uban.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The core kit as screens use it (C12, C14-C17, C19): avatar, forward-share dialog, empty state, show-once tip, log switch and file, font-size theme. */
@RunWith(AppRunner.class)
public class CoreKitTest {
    private MainActivity main;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void logIn() {
        Session.login();
        main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drains every activity the main screen started while opening, so that each later next
        // call sees only the intents fired by the test itself.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    /**
     * Pops the next started intent, fails unless it targets the given class, and opens that
     * activity from it; the intent is consumed, so calling it twice expects two separate starts.
     */
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Session.open(type, intent);
    }

    @Test
    public void aPageSharedFromOutsideIsPreviewedAndGoesToTheChatWithTheNote() {
        // Forwarding a shared page from the main screen must start the chat picker, which next
        // checks.
        new ForwardAction("Forward", null, "Quarterly figures", "", "http://pages/q.html", "Pages", "").run(main);
        SelectChatActivity chats = next(main, SelectChatActivity.class);
        chats.findViewById(R.id.create_new_chat).performClick();
        // A new chat opens the person picker for a result, so the intent comes from the for-result
        // queue rather than getNextStartedActivity.
        SelectPersonActivity people = Session.open(SelectPersonActivity.class, Shadows.shadowOf(chats).getNextStartedActivityForResult().intent);
        // Posting the selection event stands in for tapping a person in the list, so the confirm
        // button has someone to send to.
        EventBus.getDefault().post(new EventSelectPerson(new UserVo(1000003, "Wang Fang")));
        people.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        // Confirming the person shows a preview dialog whose content and from fields echo the
        // title and source given to ForwardAction.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("Quarterly figures", ((TextView) preview.findViewById(R.id.content)).getText().toString());
        assertEquals("Pages", ((TextView) preview.findViewById(com.belrebex.base.R.id.from)).getText().toString());
        ((EditText) preview.findViewById(com.belrebex.base.R.id.et_text)).setText("worth a read");
        preview.findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // Sending is asynchronous, so the test polls until both saved messages exist and both have
        // status 0: the typed note and the forwarded item.
        Session.waitFor(() -> history().size() == 2 && history().stream().allMatch(m -> m.status == 0));
        assertTrue(history().stream().anyMatch(m -> m.status == 0 && "worth a read".equals(m.content)));
        assertTrue(history().stream().anyMatch(m -> m.status == 0 && m.type == 10));
    }

    /**
     * Reads at most 5 of the newest saved messages of the single chat with user "1000003"; the
     * size check of 2 relies on that chat starting empty.
     */
    private static List<MessageVo> history() {
        return DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000003", 5);
    }

    @Test
    public void theUploadContactsTipShowsOnceForTheAccount() {
        NewFriendsActivity.startActivity(main);
        next(main, NewFriendsActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // On the second visit no new dialog is created, so the latest dialog is still the first
        // one; a second tip would make assertSame fail.
        NewFriendsActivity.startActivity(main);
        next(main, NewFriendsActivity.class);
        assertSame(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eightTapsOnTheAboutLogoSwitchFileLoggingOn() throws Exception {
        AboutActivity.startActivity(main);
        AboutActivity about = next(main, AboutActivity.class);
        // Idling the main looper after each tap lets work posted by the click run before the next
        // one, so the eighth tap sees the seven before it.
        for (int i = 0; i < 8; i++) {
            about.findViewById(R.id.img_youban).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(about.getString(com.belrebex.base.R.string.open_log_switch), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceStore.getInstance().getBoolean("log_switch", false));
        // The log file the test expects is named by today's date as yyyy-MM-dd followed by a fixed
        // suffix.
        File log = new File("/sdcard/appLog", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "com.belrebex.base_Log.txt");
        // Only text appended after this length is checked, so lines already in the file from other
        // runs cannot satisfy the test.
        int before = read(log).length();
        Session.open(com.belrebex.pedometer.PedometerMainActivity.class, new Intent(main, com.belrebex.pedometer.PedometerMainActivity.class)
                .putExtra("pageIndex", "0").putExtra("fromUid", ""));
        // Opening the pedometer screen with these extras should log startCounting under the
        // PEDOMETER tag once file logging is on.
        Session.waitFor(() -> read(log).substring(before).contains("startCounting"));
        assertTrue(read(log).substring(before).contains("PEDOMETER    startCounting"));
    }

    /**
     * Any read failure, such as the file not existing yet, yields an empty string, so the polling
     * above keeps waiting instead of throwing.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void theChosenFontSizeRestylesTheMainScreen() {
        FontSizeActivity.startActivity(main);
        FontSizeActivity font = next(main, FontSizeActivity.class);
        ((RadioGroup) font.findViewById(R.id.font_size_group)).check(R.id.font_size_3);
        MainActivity restyled = next(font, MainActivity.class);
        TypedValue height = new TypedValue();
        restyled.getTheme().resolveAttribute(R.attr.sContactItemHeightA, height, true);
        // The attribute must resolve to 72dp; at density 2 that is 144px, accepted within half a
        // pixel.
        assertEquals(72 * restyled.getResources().getDisplayMetrics().density, height.getDimension(restyled.getResources().getDisplayMetrics()), 0.5f);
    }

    @Test
    public void aColleaguesAvatarIsAskedForWhereTheFileServiceKeepsIt() throws Exception {
        // An 8 by 8 blue bitmap encoded as PNG gives exact bytes to compare after the round trip
        // through the file service.
        Bitmap face = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The server address comes from the uban.server system property; the upload is stored as
        // the avatar of uid 1000003.
        HttpURLConnection upload = (HttpURLConnection) new URL(System.getProperty("uban.server") + "/sfs/upload/avatar?uid=1000003").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(png.toByteArray());
        assertEquals(200, upload.getResponseCode());

        PersonDetailActivity.startActivity(main, 80016L, "Wang Fang", "1000003", "", FriendSource.SOURCE_CONTACTS);
        AvatarImageView avatar = next(main, PersonDetailActivity.class).findViewById(R.id.img_avatar);
        // The URL the avatar view resolved must serve exactly the uploaded bytes, which shows the
        // view asks the file service for that user.
        try (InputStream in = new URL(avatar.getmUrl()).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void withoutCardsTheCardListShowsItsEmptyState() {
        RolodexMainActivity rolodex = Session.open(RolodexMainActivity.class, new Intent(main, RolodexMainActivity.class));
        // The empty view has no id here, so it is found by type anywhere under the decor view.
        StandardEmptyView empty = find(rolodex.getWindow().getDecorView(), StandardEmptyView.class);
        // The card list loads asynchronously, so the empty state is only visible after loading
        // reports no cards.
        Session.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertNotNull(findText(empty, rolodex.getString(com.belrebex.base.R.string.no_rolodex)));
    }

    /**
     * Depth-first, pre-order search: the view itself is checked before its children, and the first
     * match in child order wins; it returns null when nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView whose whole text equals the given string, searching children in
     * order like find and returning null on no match.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
