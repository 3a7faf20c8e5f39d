/*
 * Exercises the circle administration screens: sensitive words, muted members, and restricted
 * departments and members. Each test logs in and opens the admin screen from a blank host, and
 * entry taps one of its menu rows and opens the activity that row starts. Rows are found by text
 * only after a forced 1080×1920 layout, since list rows exist only once laid out; the contacts
 * Screens helpers texts and tap do the matching. Each change is checked again on a freshly
 * reopened screen, so it has to come from the server and not from the first screen's state.
 */
package com.belrebex.qoffice.biz.circle;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.circle.ui.admin.AddForbidUserActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.CircleAdminActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.CircleRestrictActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.FilterWordsAdminActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.ForbidMainActivity;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class CircleAdminTest {

    /**
     * The admin screen, opened fresh in each test's setup so every entry starts from the same
     * menu.
     */
    private CircleAdminActivity admin;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openAdmin() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CircleAdminActivity.start(host);
        admin = Session.open(CircleAdminActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    /** Clicks a view; ButterKnife's click guard, which a click on another screen leaves shut, is opened first. */
    static void press(View view) {
        // Unlike the camera test's press, this one does not idle the looper; asynchronous results
        // are waited for through Session.waitFor.
        Session.rearmClicks();
        view.performClick();
    }

    /** Taps the admin menu row and opens the screen it starts. */
    private <T extends Activity> T entry(int row, Class<T> type) {
        press(admin.findViewById(row));
        // Opens whatever activity the row started, as the given class; a row that starts something
        // else fails the cast.
        return Session.open(type, Shadows.shadowOf(admin).getNextStartedActivity());
    }

    /** Whether the screen comes to show the text (its lists laid out). */
    private static boolean shows(Activity screen, String text) {
        // texts is expected to put "|" after each entry, so adding "|" ties the match to the end
        // of an entry.
        return Session.waitFor(() -> texts(laidOut(screen)).contains(text + "|"));
    }

    private static View laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // A fixed 1080×1920 measure and layout makes the lists create their rows so that they can
        // be searched and tapped.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static void confirm() {
        // Confirms the latest dialog; it serves both the add-word input dialog and the delete or
        // lift confirmations.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
    }

    private static void addWord(FilterWordsAdminActivity words, String word) {
        // Add opens an input dialog, whose edit field gets the word before confirming.
        press(words.findViewById(com.belrebex.base.R.id.add_layout));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.editText)).setText(word);
        confirm();
    }

    @Test
    public void sensitiveWordAddedThenDeleted() {
        FilterWordsAdminActivity words = entry(R.id.add_word_layout, FilterWordsAdminActivity.class);
        addWord(words, "gamble");
        assertTrue(shows(words, "gamble"));
        // A second entry reopens the word list, so the word shown there must have been loaded back
        // from the server.
        FilterWordsAdminActivity again = entry(R.id.add_word_layout, FilterWordsAdminActivity.class);
        assertTrue(shows(again, "gamble"));
        // Tapping a word asks for confirmation before it is deleted.
        assertTrue(tap(laidOut(again), "gamble"));
        confirm();
        assertTrue(Session.waitFor(() -> !texts(laidOut(again)).contains("gamble|")));
        FilterWordsAdminActivity reopened = entry(R.id.add_word_layout, FilterWordsAdminActivity.class);
        assertFalse(shows(reopened, "gamble"));
    }

    @Test
    public void emptyAndRepeatedWordsRefused() {
        FilterWordsAdminActivity words = entry(R.id.add_word_layout, FilterWordsAdminActivity.class);
        // A single space counts as empty content and is refused with the empty-content toast.
        addWord(words, " ");
        assertEquals(words.getString(com.belrebex.base.R.string.content_empty), ShadowToast.getTextOfLatestToast());
        addWord(words, "spam");
        assertTrue(shows(words, "spam"));
        // Adding the same word a second time is refused with the word-exists toast.
        addWord(words, "spam");
        assertEquals(words.getString(R.string.circle_word_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberMutedIsListedThenUnmuted() {
        ForbidMainActivity forbidden = entry(R.id.forbidden_user_layout, ForbidMainActivity.class);
        press(forbidden.findViewById(com.belrebex.base.R.id.add_layout));
        SelectPersonActivity select = Session.open(SelectPersonActivity.class, Shadows.shadowOf(forbidden).getNextStartedActivity());
        // The person picker lists contacts from the server; the wait covers that load.
        assertTrue(shows(select, "Wang Fang"));
        assertTrue(tap(laidOut(select), "Wang Fang"));
        AddForbidUserActivity mute = Session.open(AddForbidUserActivity.class, Shadows.shadowOf(select).getNextStartedActivity());
        ((EditText) mute.findViewById(R.id.et_desc)).setText("spamming");
        press(mute.findViewById(R.id.right_tv));
        // Saving a mute starts the mute list asynchronously, so the test waits until a started
        // activity appears.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(mute).peekNextStartedActivity() != null));
        ForbidMainActivity list = Session.open(ForbidMainActivity.class, Shadows.shadowOf(mute).getNextStartedActivity());
        assertTrue(shows(list, "Wang Fang"));
        // On the mute list, tapping a member's row lifts the mute with no confirmation dialog.
        assertTrue(tap(laidOut(list), "Wang Fang"));
        assertTrue(Session.waitFor(() -> !texts(laidOut(list)).contains("Wang Fang|")));
        ForbidMainActivity reopened = entry(R.id.forbidden_user_layout, ForbidMainActivity.class);
        assertFalse(shows(reopened, "Wang Fang"));
    }

    @Test
    public void overlongMuteReasonRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddForbidUserActivity.start(host, new UserVo(1000004, "Liu Yang"));
        AddForbidUserActivity mute = Session.open(AddForbidUserActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) mute.findViewById(R.id.et_desc)).setText(new String(new char[101]).replace('\0', 'x'));
        press(mute.findViewById(R.id.right_tv));
        assertEquals(mute.getString(R.string.forbid_desc_hint), ShadowToast.getTextOfLatestToast());
        // the message tells the reason's limit
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(AddForbidUserActivity.MAX_DESC)));
        // Nothing was started, so the overlong reason kept the mute from being saved.
        assertTrue(Shadows.shadowOf(mute).peekNextStartedActivity() == null);
    }

    @Test
    public void departmentAndMemberRestrictedThenOneLifted() {
        CircleRestrictActivity restrict = entry(R.id.circle_restrict_layout, CircleRestrictActivity.class);
        press(restrict.findViewById(R.id.add_user_layout));
        Intent people = Shadows.shadowOf(restrict).getNextStartedActivity();
        Intent picked = new Intent();
        // The person picker's result is built by hand: a one-user list stored under "userList" and
        // delivered as RESULT_OK, so the picker screen never runs.
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Collections.singletonList(new UserVo(1000004, "Liu Yang"))));
        Shadows.shadowOf(restrict).receiveResult(people, Activity.RESULT_OK, picked);
        press(restrict.findViewById(R.id.add_dept_layout));
        Intent started = Shadows.shadowOf(restrict).getNextStartedActivity();
        SelectDepartActivity depts = Session.open(SelectDepartActivity.class, started);
        assertTrue(Session.waitFor(() -> depts.findViewById(R.id.check_layout) != null));
        // Clicking the check row may finish the department picker itself; only if it does not is
        // confirm pressed.
        depts.findViewById(R.id.check_layout).performClick();
        if (!depts.isFinishing()) {
            press(depts.findViewById(R.id.btn_confirm));
        }
        // The department picker's result intent is handed to the restrict screen as its activity
        // result.
        Shadows.shadowOf(restrict).receiveResult(started, Activity.RESULT_OK, Shadows.shadowOf(depts).getResultIntent());
        // If either entry is missing, the assertion message prints the screen's texts.
        assertTrue(texts(laidOut(restrict)), shows(restrict, "Head Office") && shows(restrict, "Liu Yang"));

        CircleRestrictActivity again = entry(R.id.circle_restrict_layout, CircleRestrictActivity.class);
        assertTrue(shows(again, "Head Office") && shows(again, "Liu Yang"));
        assertTrue(tap(laidOut(again), "Liu Yang"));
        confirm();
        assertTrue(Session.waitFor(() -> !texts(laidOut(again)).contains("Liu Yang|")));
        CircleRestrictActivity reopened = entry(R.id.circle_restrict_layout, CircleRestrictActivity.class);
        assertTrue(shows(reopened, "Head Office"));
        // Once the department has shown, the list is loaded, so the member's absence is checked
        // once instead of through a wait.
        assertFalse(texts(laidOut(reopened)).contains("Liu Yang|"));
    }
}
