/*
 * Exercises the contacts features against seeded data: the org tree, member profiles and their
 * menus, the search scopes, frequent departments, my groups and public-service numbers. Before any
 * test, servers() writes a copy of the seed with org.id forced to 80016 and points the
 * standin.seed system property at it. login() logs in once per class run through a static flag, so
 * tests share one session and whatever earlier tests stored. Screens.texts and Screens.tap read
 * and drive the views, shows() waits for a text, and next() takes the activity a screen started.
 */
package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.contacts.publicservice.SubServiceActivity;
import com.belrebex.qoffice.biz.contacts.search.MessageListActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.im.BidaMsgInputActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** L1 org tree, M1 person detail, L3 search, L2 frequent department, M3 special attention, frequent and saving to the phone book from the profile's menu, M2 the profile header's chat, SMS, dial and call menu, L7 my groups (open a chat, forward into one), L9 public-service numbers (the seed's directory), M2 an admin's edit of the member (the open profile reloads). The contacts tab shows the app's own company org (80016): the seed's org is served under that id. */
@RunWith(AppRunner.class)
public class ContactsTest {
    /**
     * Static because JUnit makes a new instance for each test; the flag keeps login() to one
     * Session.login() per class run.
     */
    private static boolean loggedIn;

    @BeforeClass
    public static void servers() throws Exception {
        Properties seed = new Properties();
        // The path is relative to the directory the tests run from.
        try (InputStream in = new FileInputStream("stubs/com/belrebex/standin/seed.properties")) {
            seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        // Only the org id is overridden; every other key keeps its value from
        // stubs/com/belrebex/standin/seed.properties.
        seed.setProperty("org.id", "80016");
        // A temporary copy, deleted at JVM exit, so the source seed file is never changed.
        File file = File.createTempFile("seed", ".properties");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            seed.store(out, null);
        }
        // Set before Session.servers() on the next line, so the property is already in place when
        // it runs.
        System.setProperty("standin.seed", file.getPath());
        Session.servers();
    }

    @Before
    public void login() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
    }

    private static boolean shows(Activity screen, String text) {
        // texts() ends each visible text with '|', so appending '|' anchors the match at the end
        // of a text: "Sales" does not match "Sales Team", though it still matches any text ending
        // in "Sales".
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text + "|"));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be taken once; a
        // second call returns the next start or null.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The intent is the failure message, so a wrong or missing start shows what was actually
        // started.
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Session.open(type, intent);
    }

    @Test
    public void contactsTabShowsTheOrgTreeAndAMemberOpensWithPhone() {
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_contacts).performClick();
        assertTrue(shows(main, "Head Office"));
        assertTrue(tap(main.getWindow().getDecorView(), "Head Office"));
        // Head Office is tapped on the main screen, which starts OrgStructActivity; the Research
        // tap that follows stays inside this screen, which then lists that department's members.
        OrgStructActivity dept = next(main, OrgStructActivity.class);
        assertTrue(shows(dept, "Research") && shows(dept, "Sales"));
        assertTrue(tap(dept.getWindow().getDecorView(), "Research"));
        assertTrue(shows(dept, "Li Na") && shows(dept, "Wang Fang"));
        assertTrue(tap(dept.getWindow().getDecorView(), "Wang Fang"));
        PersonDetailActivity person = next(dept, PersonDetailActivity.class);
        assertTrue(shows(person, "13800000003"));
    }

    @Test
    public void searchFindsAMemberAndSaysWhenNoneMatches() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText key = search.findViewById(R.id.et_search);
        key.setText("Wang");
        // Advancing the main looper by 100 ms is what lets the search for the key run; the same
        // wait follows the second key.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shows(search, "Wang Fang"));
        key.setText("Nobody");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The empty case is seen through no_result_view turning visible, not through an empty
        // list.
        assertTrue(Session.waitFor(() -> search.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE));
    }

    /**
     * A SearchActivity taken through create, start and resume with no extras, which gives the
     * search over everything.
     */
    private static SearchActivity search() {
        return Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    /** Types the key into the search box and waits out the pause before the search. */
    private static SearchActivity typeKey(SearchActivity search, String key) {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return search;
    }

    /** Zhang Wei's two texts with the word in our chat and one in a group: each chat is listed, two hits open their list, one its chat at it (under the group's name). */
    @Test
    public void chatRecordsSearchListsTheChatsHoldingTheWord() throws Exception {
        // newGroup returns only once the app's callback has delivered the group id.
        String group = newGroup("Budget Team");
        Peer peer = new Peer("13800000001", "123456");
        peer.send(1, "Zhang Wei", "the budget draft", null);
        peer.send(1, "Zhang Wei", "budget approved", null);
        peer.close();
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("budget for the team".getBytes());
        // The group text is sent with sender 1000003; it is the only one of the three texts with
        // the word that lands in the group.
        StandinServers.groupChat("1000003", group, 1, text);
        // Both conditions must hold: two stored one-to-one messages with 1000001 and at least one
        // group message, so the search has all three hits.
        assertTrue(Session.waitFor(() -> DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000001", 2).size() == 2
                && !DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(group, 1).isEmpty()));
        SearchActivity all = search();
        all.findViewById(R.id.chat_search_btn).performClick();
        // The chat-records button starts a second SearchActivity, and the key is typed into that
        // one.
        SearchActivity records = typeKey(next(all, SearchActivity.class), "budget");
        // One row sums up the two hits of the one-to-one chat; the group's single hit is shown by
        // its own text.
        assertTrue(shows(records, "2条相关聊天记录") && shows(records, "budget for the team"));
        assertTrue(tap(records.getWindow().getDecorView(), "2条相关聊天记录"));
        // Two hits in one chat open MessageListActivity, which carries them in the messageList
        // extra.
        assertEquals(2, ((List<?>) next(records, MessageListActivity.class).getIntent().getSerializableExtra("messageList")).size());
        assertTrue(tap(records.getWindow().getDecorView(), "budget for the team"));
        // A single hit opens the chat directly: the intent carries the group id as cid and the
        // hit's send time as time, checked against the stored group message.
        Intent chat = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(group, chat.getStringExtra("cid"));
        assertEquals(DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(group, 1).get(0).sendTime, chat.getLongExtra("time", 0));
        assertTrue(shows(Session.open(ChatDetailActivity.class, chat), "Budget Team"));
        // The same records screen is reused with a key no message holds, so its no-result view
        // must show.
        typeKey(records, "nowhere");
        assertTrue(Session.waitFor(() -> records.findViewById(R.id.no_result_view).isShown()));
    }

    /** Opens the department's screen and its search with the key. */
    private static SearchActivity searchIn(long dept, String name, String key) {
        // A bare Activity serves as host, so OrgStructActivity.startActivity has a context to
        // start from and next() can take the intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrgStructActivity.startActivity(host, 80016L, dept, name);
        OrgStructActivity org = next(host, OrgStructActivity.class);
        org.findViewById(R.id.img_search).performClick();
        return typeKey(next(org, SearchActivity.class), key);
    }

    /** The all-search lists a public service number and offers the narrower searches; a department's search lists only the departments under it, and no such entries. */
    @Test
    public void searchScopeTakesServiceNumbersAndStaysInTheDepartment() {
        SearchActivity all = typeKey(search(), "Traffic");
        assertTrue(shows(all, "122") && all.findViewById(R.id.chat_search_btn).isShown()); // the row's number: the box holds the key
        // Searching for Sales from Head Office, department 1, finds it; the same key from
        // Research, department 2, finds nothing.
        assertTrue(shows(searchIn(1L, "Head Office", "Sales"), "Sales"));
        SearchActivity research = searchIn(2L, "Research", "Sales");
        assertTrue(shows(research, research.getString(R.string.no_result_hint, "Sales"))); // set once the search found nothing
        // The department search hides the chat-records button that the search over everything
        // shows.
        assertFalse(research.findViewById(R.id.chat_search_btn).isShown());
    }

    /** Back from Sales to Head Office: the search then looks in Head Office, the department shown. */
    @Test
    public void backToADepartmentSearchesInIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrgStructActivity.startActivity(host, 80016L, 1L, "Head Office");
        OrgStructActivity org = next(host, OrgStructActivity.class);
        assertTrue(shows(org, "Sales"));
        assertTrue(tap(org.getWindow().getDecorView(), "Sales"));
        assertTrue(shows(org, "Liu Yang"));
        // Back from Sales leaves the same OrgStructActivity on Head Office, so the search started
        // next must carry deptId 1 rather than Sales' 3.
        org.onBackPressed();
        org.findViewById(R.id.img_search).performClick();
        assertEquals(1L, Shadows.shadowOf(org).getNextStartedActivity().getLongExtra("deptId", 0));
    }

    /** 搜索应用 finds an app of the Work tab by its name's pinyin and opens it. */
    @Test
    public void appSearchFindsAWorkAppAndOpensIt() {
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_WORK);
        assertTrue(Session.waitFor(() -> !AppContext.getInstance().getAppManager().getAppInfos().isEmpty()));
        SearchActivity all = search();
        all.findViewById(R.id.app_search_btn).performClick();
        SearchActivity apps = typeKey(next(all, SearchActivity.class), "tp");
        assertTrue(shows(apps, "投票"));
        assertTrue(tap(apps.getWindow().getDecorView(), "投票"));
        // The app row starts its own screen, VoteListActivity, checked by class name only.
        assertEquals(VoteListActivity.class.getName(), Shadows.shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starMarksADepartmentAsFrequentAndBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrgStructActivity.startActivity(host, 80016L, 3L, "Sales");
        OrgStructActivity sales = next(host, OrgStructActivity.class);
        ContactManager contacts = AppContext.getInstance().getContactManager();
        // The star toggles: the first click marks department 3 of org 80016 as frequent and shows
        // a toast, the second unmarks it, as ContactManager.isFreDepart reports.
        sales.findViewById(R.id.frequently_department).performClick();
        assertEquals(sales.getString(R.string.set_frequently_department), ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.isFreDepart(80016L, 3L));
        sales.findViewById(R.id.frequently_department).performClick();
        assertFalse(contacts.isFreDepart(80016L, 3L));
    }

    /** Opens the profile's "more" menu and taps the entry that shows the text. */
    private static PopupWindow tapMenu(PersonDetailActivity person, int entry) {
        person.findViewById(R.id.img_more).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(tap(menu.getContentView(), person.getString(entry)));
        return menu;
    }

    /** Taps the menu entry; returns the toast shown. */
    private static String menu(PersonDetailActivity person, int entry) {
        // Clearing toasts first means the wait below sees only the toast this tap raises, not one
        // left by an earlier step.
        ShadowToast.reset();
        PopupWindow menu = tapMenu(person, entry);
        assertTrue(Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The entry must also close the popup.
        assertFalse(menu.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileMenuSetsSpecialAttentionAndFrequentAndSavesTheNumber() {
        PersonDetailActivity person = profile("Wang Fang", "1000003", "13800000003");
        // Set, then cancel: each entry shows its own toast and flips
        // SpecialContactManager.isEspecially for 1000003.
        assertEquals(person.getString(com.belrebex.base.R.string.especially_add_success), menu(person, com.belrebex.base.R.string.set_especially));
        assertTrue(AppContext.getInstance().getSpecialContactManager().isEspecially("1000003"));
        assertEquals(person.getString(com.belrebex.base.R.string.especially_cancel_success), menu(person, com.belrebex.base.R.string.cancel_especially));
        assertFalse(AppContext.getInstance().getSpecialContactManager().isEspecially("1000003"));
        // The frequent entry is checked only through FrequentService, not a toast, so tapMenu is
        // used instead of menu().
        tapMenu(person, com.belrebex.base.R.string.frequent_set_contacts);
        assertTrue(AppContext.getInstance().getFrequentService().isFrequent("1000003"));
        // Saving to the phone book starts the system insert-contact action with the number and the
        // company name as extras.
        tapMenu(person, R.string.contacts_save_number);
        Intent saved = Shadows.shadowOf(person).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, saved.getAction());
        assertEquals("13800000003", saved.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("Belrebex Demo Co.", saved.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }

    /** The profile of the member, opened from the contacts once it shows the member's phone. */
    private static PersonDetailActivity profile(String name, String uid, String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonDetailActivity.startActivity(host, 80016L, name, uid, "", FriendSource.SOURCE_CONTACTS);
        PersonDetailActivity person = next(host, PersonDetailActivity.class);
        // Waiting for the phone means callers get the profile only after the member's data has
        // loaded.
        assertTrue(shows(person, phone));
        return person;
    }

    /** Taps the header's view and returns the screen the app starts for it. */
    private static Intent tapHeader(PersonDetailActivity person, int view) {
        // Runs pending main-looper work first, so work posted while the profile loaded has run
        // before the click.
        ShadowLooper.idleMainLooper();
        person.findViewById(view).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that returns it.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(person).peekNextStartedActivity() != null));
        return Shadows.shadowOf(person).getNextStartedActivity();
    }

    @Test
    public void profileHeaderChatsTextsAndCalls() {
        // Call and phone-state permissions are granted up front, so the call-related taps are not
        // held at a permission check.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        PersonDetailActivity person = profile("Wang Fang", "1000003", "13800000003");
        Intent chat = tapHeader(person, com.belrebex.base.R.id.chat_layout);
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000003", chat.getStringExtra("cid"));
        assertEquals(Uri.parse("smsto:13800000003"), tapHeader(person, R.id.img_msn).getData());
        Intent dial = tapHeader(person, com.belrebex.base.R.id.img_mobile);
        // Only the end of the data URI is checked, so the scheme in front of the number is not
        // fixed by this test.
        assertTrue(dial.toString(), String.valueOf(dial.getData()).endsWith("13800000003"));
        // The call view goes through PhoneSelectActivity rather than dialling directly.
        assertEquals(PhoneSelectActivity.class.getName(), tapHeader(person, com.belrebex.base.R.id.call_layout).getComponent().getClassName());
    }

    /** Liu Yang never logged in: his profile says so, and a tap on that opens the install SMS to his number. */
    @Test
    public void aMemberNeverActivatedIsOfferedTheInstallSms() {
        PersonDetailActivity person = profile("Liu Yang", "1000004", "13800000004");
        // The tip is waited for rather than read at once, since it shows only after the profile
        // has loaded.
        assertTrue(Session.waitFor(() -> person.findViewById(R.id.ap_tip).isShown()));
        Intent sms = tapHeader(person, R.id.ap_tip);
        assertEquals(Uri.parse("smsto:13800000004"), sms.getData());
        // The invite text must name the company from the seed.
        assertTrue(sms.getStringExtra("sms_body").contains("Belrebex Demo Co."));
    }

    @Test
    public void profileBidaSendsTheTypedUrgentTextInTheirChat() {
        PersonDetailActivity person = profile("Wang Fang", "1000003", "13800000003");
        Intent input = tapHeader(person, R.id.bida_layout);
        assertEquals(BidaMsgInputActivity.class.getName(), input.getComponent().getClassName());
        // The input screen's result is fed back by hand: bidaType 2 and the text stand for what
        // the user entered there.
        Shadows.shadowOf(person).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("bidaType", 2).putExtra("text", "urgent: call me"));
        // The chat the profile starts next is opened so it can send; the wait then needs the
        // newest stored message for 1000003 to carry the text, the isBida flag and status 0.
        Session.open(ChatDetailActivity.class, Shadows.shadowOf(person).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> {
            List<MessageVo> sent = DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000003", 1);
            return !sent.isEmpty() && "urgent: call me".equals(sent.get(0).content) && sent.get(0).isBida && sent.get(0).status == 0;
        }));
    }

    @Test
    public void aHiddenNumberIsShownAfterTheCheck() {
        // 1000004 is marked as a hidden number before the profile opens, so the number shows
        // masked from the start.
        AppContext.getInstance().getHidePhoneManager().insertOrUpdateHidePhone(Arrays.asList("1000004"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonDetailActivity.startActivity(host, 80016L, "Liu Yang", "1000004", "", FriendSource.SOURCE_CONTACTS);
        PersonDetailActivity person = next(host, PersonDetailActivity.class);
        TextView number = person.findViewById(R.id.phone_number);
        // The masked form keeps the first three and last four digits: 13800000004 shows as
        // 138****0004.
        assertTrue(Session.waitFor(() -> "138****0004".equals(number.getText().toString())));
        assertFalse(person.findViewById(R.id.img_msn).isShown());
        ShadowLooper.idleMainLooper();
        person.findViewById(R.id.btn_show_phone).performClick();
        assertTrue(Session.waitFor(() -> "13800000004".equals(number.getText().toString())));
        // With the number revealed, the SMS view shows again.
        assertTrue(person.findViewById(R.id.img_msn).isShown());
    }

    @Test
    public void anAdminsEditOfAMemberShowsOnTheOpenProfile() {
        PersonDetailActivity person = profile("Zhang Wei", "1000001", "13800000001");
        // The edit screen is started from the open profile itself, so the profile stays alive to
        // show the change.
        EditUserActivity.startActivity(person, 80016L, "1000001");
        EditUserActivity edit = next(person, EditUserActivity.class);
        EditText name = edit.findViewById(R.id.name_et);
        assertEquals("Zhang Wei", name.getText().toString());
        name.setText("Zhang Weiming");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13800000011");
        edit.findViewById(R.id.submit_btn).performClick();
        // The new phone and the new name must both appear on the profile without reopening it.
        assertTrue(shows(person, "13800000011") && shows(person, "Zhang Weiming"));
    }

    @Test
    public void myGroupsListsAGroupAndOpensItsChat() {
        String cid = newGroup("Lunch Club");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyGroupActivity.startActivity(host);
        MyGroupActivity groups = next(host, MyGroupActivity.class);
        assertTrue(shows(groups, "Lunch Club"));
        assertTrue(tap(groups.getWindow().getDecorView(), "Lunch Club"));
        Intent chat = Shadows.shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent's cid must be the id that newGroup returned.
        assertEquals(cid, chat.getStringExtra("cid"));
    }

    @Test
    public void myGroupsForwardsAMessageIntoTheTappedGroup() {
        String cid = newGroup("Book Club");
        ForwardMessageVo message = new ForwardMessageVo();
        message.setType(1);
        message.setContent("see you at 8");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyGroupActivity.startActivity(host, message, 9, true, false);
        MyGroupActivity groups = next(host, MyGroupActivity.class);
        assertTrue(shows(groups, "Book Club"));
        assertTrue(tap(groups.getWindow().getDecorView(), "Book Club"));
        // Tapping a group asks for confirmation; the dialog's confirm finishes the picker.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(groups.isFinishing());
        // The forward is checked at the server side: a GroupChat Msg record addressed to the group
        // whose UTF-8 message bytes contain the text.
        assertTrue(Session.waitFor(() -> StandinServers.records("GroupChat", "Msg").stream()
                .anyMatch(m -> cid.equals(m.get("toId")) && new String((byte[]) m.get("message"), StandardCharsets.UTF_8).contains("see you at 8"))));
    }

    /** A group of me, Wang Fang and Liu Yang made through the app's group manager; returns its id. */
    public static String newGroup(String name) {
        // A one-slot array lets the anonymous callback hand back the result, since an inner class
        // can capture only effectively final locals.
        String[] cid = new String[1];
        // The creator is left out of the list; only 1000003 and 1000004 are passed.
        AppContext.getInstance().getGroupManager().createGroup(Arrays.asList(new UserVo(1000003, "Wang Fang"), new UserVo(1000004, "Liu Yang")), name, false, new DataCallback<String>() {
            @Override
            public void onDataReceived(String id) {
                cid[0] = id;
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // A refusal also fills the slot, so the wait ends and the caller gets "refused
                // <code>" instead of an id.
                cid[0] = "refused " + errorCode;
            }
        });
        // The wait ends as soon as either callback has run; the assert fails only when waitFor
        // returns false.
        assertTrue(Session.waitFor(() -> cid[0] != null));
        return cid[0];
    }

    @Test
    public void publicServicesAreGroupedAndANumberIsDialled() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicServiceActivity.startActivity(host);
        PublicServiceActivity services = next(host, PublicServiceActivity.class);
        assertTrue(shows(services, "Police") && shows(services, "Health"));
        // The text right after Police in the screen's text run must be 2.
        assertTrue(texts(services.getWindow().getDecorView()).contains("Police|2|"));
        assertTrue(tap(services.getWindow().getDecorView(), "Police"));
        SubServiceActivity police = next(services, SubServiceActivity.class);
        // The sub-screen shows Traffic and must not show Ambulance.
        assertTrue(shows(police, "Traffic") && !texts(police.getWindow().getDecorView()).contains("Ambulance"));
        assertTrue(tap(police.getWindow().getDecorView(), "Traffic"));
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(police).peekNextStartedActivity() != null));
        // The tap dials the service's number; only the URI's end, 122, is checked.
        assertTrue(String.valueOf(Shadows.shadowOf(police).getNextStartedActivity().getData()).endsWith("122"));
    }
}
