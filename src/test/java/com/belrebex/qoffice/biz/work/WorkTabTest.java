package com.belrebex.qoffice.biz.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.dialog.DialogActivity;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.protocol.approvesrv.ApproveSrvClient;
import com.belrebex.protocol.approvestruct.OperInfo;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;
import com.belrebex.qoffice.biz.workbench.data.WorkbenchClient;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomListActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** The Work tab in both versions, its settings and admin screens, the Service tab's tools, the operator's banners and apps opened from the Work tab. */
@RunWith(AppRunner.class)
public class WorkTabTest {

    /**
     * Null when no main screen is open; openWorkTab and the service-tab test replace it, and
     * closeMain clears it.
     */
    private ActivityController<MainActivity> screen;
    /**
     * The activity of screen, reassigned whenever a new main screen is built, so helpers always
     * act on the current one.
     */
    private MainActivity main;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
    }

    /** One main screen at a time, as in the app: the one a test opened goes before the next opens. */
    @After
    public void closeMain() {
        // openWorkTab and one test call this themselves, and the @After call can then find nothing
        // open.
        if (screen != null) {
            // The lifecycle steps run in the order the system would use when leaving; clearing the
            // field makes a second call do nothing.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Test
    public void theClassicWorkTabShowsTheServersToolsAndATapOpensTheApp() throws Exception {
        // Re-records the first stored homepage so this test works on the seed groups, whatever
        // homepages earlier tests recorded.
        seedHomepage();
        openWorkTab(WorkFragment.class);
        // find() climbs from the label to its nearest clickable ancestor; next() takes the
        // activity that the tap started.
        find(main.getWindow().getDecorView(), "\u4f1a\u8bae\u5ba4").performClick();
        assertEquals(RoomListActivity.class.getName(), next(main));
        find(main.getWindow().getDecorView(), "\u6295\u7968").performClick();
        assertEquals(VoteListActivity.class.getName(), next(main));
        find(main.getWindow().getDecorView(), "\u516c\u544a").performClick(); // the notices open their page, which the server has
        AnnouncementActivity notices = Session.open(AnnouncementActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        Intent page = Shadows.shadowOf(notices).getNextStartedActivity();
        // The notices screen passes the page address in the "url" extra; the test expects a live
        // answer of 200 from it.
        assertEquals(200, ((HttpURLConnection) new URL(page.getStringExtra("url")).openConnection()).getResponseCode());
        View title = Session.open(CommonWebViewActivity.class, page).findViewById(com.belrebex.base.R.id.common_webview_title_layout); // the web screen's title bar is at its top
        // The title bar's bottom edge must lie within the top quarter of its parent's height.
        assertTrue(title.getBottom() < ((View) title.getParent()).getHeight() / 4);
        // Waits until the app service knows app "6", so the open below does not race that load.
        Session.waitFor(() -> com.belrebex.qoffice.app.AppContext.getServices().getAppService().getAppInfo("6") != null);
        // The parameter "id=77" is expected to arrive as the long extra voteId, 77, on the vote
        // detail screen.
        AppUtils.openAppWithParams(main, "6", "id=77", "", 0, false);
        Intent detail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActVoteDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(77L, detail.getLongExtra("voteId", 0));
        // An app id the service does not know leads to a dialog screen instead of an app.
        AppUtils.openAppWithParams(main, "nosuchapp", "", "", 0, false);
        assertEquals(DialogActivity.class.getName(), next(main));

        // A shortcut flagged needUpdateApp first asks for confirmation; once confirmed, the app
        // starts a VIEW intent.
        Map<String, Object> newer = shortcut(73L, "Newer app", "7", 1);
        newer.put("needUpdateApp", true);
        // Version "6.0.0" gives the classic WorkFragment, and "6.5.0" gives NewWorkFragment, as
        // openWorkTab checks.
        homepage("6.0.0", group(7L, "Office tools", 0, newer));
        openWorkTab(WorkFragment.class);
        find(main.getWindow().getDecorView(), "Newer app").performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void theWorkTabTurnsToTheCardVersionTheServerNamesAndBackAtMyWish() {
        homepage("6.5.0");
        openWorkTab(NewWorkFragment.class);
        // The switch back to the classic version asks first; the confirm button of that dialog
        // goes through with it.
        find(main.getWindow().getDecorView(), R.id.ll_go_old).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // The cached version tag and the fragment swap are separate steps, so the wait covers both
        // before asserting.
        Session.waitFor(() -> "6.0.0".equals(WorkCacheHelper.getHomepageVersionTag()) && shown() instanceof WorkFragment);
        // Runs the main-thread tasks still queued, so nothing switches back after the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("6.0.0", WorkCacheHelper.getHomepageVersionTag());
        assertTrue(shown() instanceof WorkFragment);
        // The switch reached the server: its latest _v65 record now holds "6.0.0", not the "6.5.0"
        // recorded at the start.
        List<Map<String, Object>> served = StandinServers.records("HomepageService", "_v65");
        assertEquals("6.0.0", served.get(served.size() - 1).get("homepageV"));
    }

    @Test
    public void theCardVersionsSettingsAddAServerCardAndLeaveOutUnknownOnes() {
        homepage("6.5.0");
        // Card 12 is one the settings screen knows; card 13 is expected to be left out.
        StandinServers.record("HomepageService", "AllDataCard", "dataId", 12, "name", "My tasks", "icon", "", "src", 2);
        StandinServers.record("HomepageService", "AllDataCard", "dataId", 13, "name", "Sample stats", "icon", "", "src", 2);
        openWorkTab(NewWorkFragment.class);
        find(main.getWindow().getDecorView(), R.id.tv_setting).performClick();
        Intent settings = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewWorkSettingActivity.class.getName(), settings.getComponent().getClassName());

        NewWorkSettingActivity screen = Session.open(NewWorkSettingActivity.class, settings);
        find(screen.getWindow().getDecorView(), "My tasks");
        assertNull(shows(screen.getWindow().getDecorView(), "Sample stats"));
        // Adds the card, and right_tv then saves; the screen finishes with RESULT_OK, and only
        // dataId 12 is posted.
        find(screen.getWindow().getDecorView(), R.id.add_card_tv).performClick();
        screen.findViewById(R.id.right_tv).performClick();
        Session.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(12), sent("MyDataCard", "dataId"));
    }

    @Test
    public void theApprovalCardsSampleIsTappedAwayAndAnApprovalIsAgreedInPlace() throws Exception {
        // DoneApprove false makes the card show its sample instead of real approvals.
        StandinServers.record("ApproveSrv", "DoneApprove", "value", false);
        // clicked 0 on card 10 makes the card show its sample, which a tap dismisses.
        homepage("6.5.0", Arrays.asList(map("dataId", 10, "name", "Waiting for me", "icon", "", "clicked", 0)));
        openWorkTab(NewWorkFragment.class);
        // The sample is the rl_root view that has a click listener; its tap sends a DataCard item
        // for 10.
        find(main.getWindow().getDecorView(), view -> view.getId() == R.id.rl_root && view.hasOnClickListeners(), "sample").performClick();
        Session.waitFor(() -> !sent("DataCard", "dataId").isEmpty());
        assertEquals(Arrays.asList(10), sent("DataCard", "dataId"));

        // DoneApprove is now true, so the card lists the MyApprove records added below.
        StandinServers.record("ApproveSrv", "DoneApprove", "value", true);
        approval("A1", "Leave request");
        approval("A2", "Trip request");
        homepage("6.5.0", Arrays.asList(map("dataId", 10, "name", "Waiting for me", "icon", "", "clicked", 1)));
        openWorkTab(NewWorkFragment.class);
        agree("Leave request");
        Session.waitFor(() -> !StandinServers.records("ApproveSrv", "WorkFlow").isEmpty());
        // The agree posts a WorkFlow item naming A1 with operType 1.
        assertEquals(map("approveId", "A1", "operType", 1), StandinServers.records("ApproveSrv", "WorkFlow").get(0));

        // Another account agrees to A2 on the server directly, so the card still shows an approval
        // that is already handled.
        Peer colleague = new Peer("13800000001", Session.PASSWORD);
        OperInfo agreed = new OperInfo();
        agreed.setOperType(1);
        // The packed doWorkFlow call names A2 and carries the operType 1 set above.
        colleague.call("ApproveSrv", "doWorkFlow", ApproveSrvClient.__packDoWorkFlow(80016, "A2", agreed, 1));
        colleague.close();
        // Agreeing to A2 once A1 has left the card makes the app answer with the approve_handled
        // toast.
        agree("Trip request", "Leave request");
        Session.waitFor(() -> main.getString(R.string.approve_handled).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.approve_handled), ShadowToast.getTextOfLatestToast());
        // The test expects no MyApprove record to remain once both are agreed.
        assertTrue(StandinServers.records("ApproveSrv", "MyApprove").isEmpty());
    }

    @Test
    public void approvalsAgreedFromTheLastPageOnAreEachAgreedOnce() {
        StandinServers.record("ApproveSrv", "DoneApprove", "value", true);
        approval("B1", "Leave request");
        approval("B2", "Trip request");
        approval("B3", "Expense claim");
        homepage("6.5.0", Arrays.asList(map("dataId", 10, "name", "Waiting for me", "icon", "", "clicked", 1)));
        openWorkTab(NewWorkFragment.class);
        // WorkFlow records pile up across tests, so only those sent after this count are compared.
        int sent = StandinServers.records("ApproveSrv", "WorkFlow").size();
        // Matches the pager that holds all three approvals, once the agree button next to it has
        // its listener.
        ViewPager pages = (ViewPager) find(main.getWindow().getDecorView(), view -> view.getId() == R.id.vp_content && ((ViewPager) view).getAdapter() != null && ((ViewPager) view).getAdapter().getCount() == 3
                && ((View) view.getParent()).findViewById(R.id.tv_agree).hasOnClickListeners(), "three approvals");
        pages.setCurrentItem(2); // swiped to the last
        ((View) pages.getParent()).findViewById(R.id.tv_agree).performClick();
        // Each agree waits until the card shows the expected approval and none of those already
        // agreed.
        agree("Leave request", "Expense claim");
        agree("Trip request", "Expense claim", "Leave request");
        // Waits until all three agrees have reached the server.
        Session.waitFor(() -> StandinServers.records("ApproveSrv", "WorkFlow").size() >= sent + 3);
        // Order B3, B1, B2: the last page goes first, then the card starts from the front, and
        // each approval is posted exactly once.
        assertEquals(Arrays.asList(map("approveId", "B3", "operType", 1), map("approveId", "B1", "operType", 1), map("approveId", "B2", "operType", 1)),
                StandinServers.records("ApproveSrv", "WorkFlow").subList(sent, sent + 3));
    }

    @Test
    public void aTaskTickedOnTheTaskCardIsFinished() throws Exception {
        // Both tasks are created on the server through the client, not through the UI.
        for (String content : new String[]{"Water the plants", "Post the letters"}) {
            TaskVO task = new TaskVO();
            task.setContent(content);
            WorkbenchClient.get().callSync("Task", "create", WorkbenchClient.args("task", task), Long.class);
        }
        // Card 12 with clicked 1 shows the open tasks instead of a sample.
        homepage("6.5.0", Arrays.asList(map("dataId", 12, "name", "My tasks", "icon", "", "clicked", 1)));
        openWorkTab(NewWorkFragment.class);
        View row = find(main.getWindow().getDecorView(), "Water the plants");
        assertTrue(find(main.getWindow().getDecorView(), "Post the letters").getTop() >= row.getBottom()); // one task under another
        TextView tick = row.findViewById(R.id.check_icon);
        assertTrue(tick.getText().length() > 0); // the box to tick shows
        tick.performClick();
        // waitFor returns whether its condition held, so a timeout fails this assert.
        assertTrue(Session.waitFor(() -> main.getString(R.string.task_tips_complete).equals(ShadowToast.getTextOfLatestToast())));
        // tasks() gives the whole answer as text, so contains() checks for the content anywhere in
        // it.
        assertFalse(tasks("getTasks", "pageNo").contains("Water the plants")); // finished, not back among the open ones
        assertTrue(tasks("getFinishedTasks", "cursorId").contains("Water the plants"));
    }

    /**
     * method names the list and page the paging argument it takes (pageNo or cursorId), sent as 0
     * with listType 101.
     */
    private static String tasks(String method, String page) throws Exception {
        return WorkbenchClient.get().callSync("Task", method, WorkbenchClient.args("listType", 101, page, 0), Object.class).toString();
    }

    /**
     * Records one approval waiting for me, last operated now, with no further approvers.
     */
    private static void approval(String id, String template) {
        StandinServers.record("ApproveSrv", "MyApprove", "approveId", id, "templateName", template, "creator", map("name", "Zhang Wei", "uid", "1000001", "createTime", 0L),
                "approver", map("name", "Li Na", "uid", "1000002", "createTime", 0L), "lastOperTime", System.currentTimeMillis(), "nextApproves", new ArrayList<>());
    }

    /** Agrees, on the card of approvals waiting for me, to the first one once it shows that one and none of those gone. */
    private void agree(String first, String... gone) {
        // The decor view is both the search root and the only view the predicate below accepts.
        View root = main.getWindow().getDecorView();
        // Only shown == root can match, so each poll tests the whole window once; titles() rescans
        // all approval titles, hidden pager pages included.
        find(root, shown -> shown == root && root.findViewById(R.id.tv_agree) != null && root.findViewById(R.id.tv_agree).hasOnClickListeners() && titles(root).stream().anyMatch(t -> t.contains(first))
                && titles(root).stream().noneMatch(t -> Arrays.stream(gone).anyMatch(t::contains)), first);
        root.findViewById(R.id.tv_agree).performClick();
    }

    /**
     * Collects the text of every tv_approve_title view under view, depth first, whether shown or
     * not.
     */
    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        if (view.getId() == R.id.tv_approve_title) {
            titles.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }

    @Test
    public void myCommonToolsTakeAToolFromTheServersGroupsAndAreSaved() {
        myToolsServed();
        CommonToolActivity.startActivity(main, 1);
        CommonToolActivity tools = Session.open(CommonToolActivity.class, Shadows.shadowOf(main).getNextStartedActivity());

        // Adds the tapped tool, app "6", to Mine, which already holds Disk, app "1"; right_tv then
        // saves both.
        find(tools.getWindow().getDecorView(), "\u6295\u7968").performClick(); // the seed's votes
        tools.findViewById(R.id.right_tv).performClick();
        Session.waitFor(tools::isFinishing);
        assertTrue(tools.isFinishing());
        // The saved list keeps Mine's Disk first and the added tool after it.
        assertEquals(Arrays.asList("1", "6"), sent("CommonUtil", "appId"));

        seedHomepage(); // it has no group of my tools: reopened from its 常用工具, the server's answer shows the saved votes
        openWorkTab(WorkFragment.class);
        // Opens the tools screen from the classic tab's tile with the escaped label.
        find(main.getWindow().getDecorView(), "\u5e38\u7528\u5de5\u5177").performClick();
        CommonToolActivity again = Session.open(CommonToolActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertNotNull(shows(find(again.getWindow().getDecorView(), R.id.tool_group_view), "\u6295\u7968"));
    }

    /** The seed organisation's homepage (the first the server holds: meeting rooms, votes...), served again over those earlier tests recorded. */
    private static void seedHomepage() {
        // Flattens the first _v65 record into key, value pairs and records them again as a new
        // answer.
        StandinServers.record("HomepageService", "_v65", StandinServers.records("HomepageService", "_v65").get(0).entrySet().stream().flatMap(e -> Stream.of(e.getKey(), e.getValue())).toArray());
    }

    /** The server holds my tools (Disk) and all apps (the seed's groups, and Votes, Disk); the Work tab has loaded mine. */
    private void myToolsServed() {
        // Mine is a type 2 group, the type the service-tab test also gives its common tools group.
        homepage("6.0.0", group(8L, "Mine", 2, shortcut(81L, "Disk", "1", 1)));
        // The pool the tools screen offers: both apps, in one group.
        StandinServers.record("HomepageService", "DefaultGroup", "shortCutGroupId", 9L, "name", "All apps", "type", 0,
                "shortCuts", new ArrayList<>(Arrays.asList(shortcut(91L, "Votes", "6", 1), shortcut(92L, "Disk", "1", 1))));
        openWorkTab(WorkFragment.class);
        // Waits until the tab has cached Mine with its one shortcut, since the tools screen starts
        // from that cache.
        Session.waitFor(() -> WorkCacheHelper.getWorkList() != null && WorkCacheHelper.getWorkList().getShortCuts() != null && WorkCacheHelper.getWorkList()
                .getShortCuts().stream().anyMatch(group -> "Mine".equals(group.getName()) && group.getShortCuts().size() == 1));
    }

    @Test
    public void leavingMyToolsEditedAsksFirstAndGivesTheChangesUp() {
        myToolsServed();
        // Counts appId posts made so far, to show that leaving without saving adds none.
        int saved = sent("CommonUtil", "appId").size();
        CommonToolActivity.startActivity(main, 0);
        CommonToolActivity tools = Session.open(CommonToolActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        // right_tv enters edit mode, and tapping Votes changes the selection.
        tools.findViewById(R.id.right_tv).performClick();
        find(tools.getWindow().getDecorView(), "Votes").performClick();

        tools.onBackPressed();
        // Leaving with changes asks first; confirming drops the edits and leaves edit mode, and
        // the screen stays open.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertFalse(tools.isFinishing());
        // The button reads "edit" again, showing edit mode has ended.
        assertEquals(tools.getString(com.belrebex.base.R.string.edit), ((TextView) tools.findViewById(R.id.right_tv)).getText().toString());
        // With nothing left unsaved, back now finishes at once.
        tools.onBackPressed();
        assertTrue(tools.isFinishing());
        assertEquals(saved, sent("CommonUtil", "appId").size());
    }

    @Test
    public void anAdminRemovesAShortcutGroupFromTheClassicWorkTabAndSaves() {
        Map<String, Object> old = group(22L, "Old group", 0, shortcut(221L, "Disk", "1", 1));
        // isDelete 1 is set on the second group, and the manager still lists it.
        old.put("isDelete", 1);
        homepage("6.0.0", group(21L, "Keep", 0, shortcut(211L, "Votes", "6", 1)), old);
        // Fragment.class accepts either tab version; this test only needs the main screen.
        openWorkTab(Fragment.class);
        ManagerWorkActivity.startActivity(main, 1);
        ManagerWorkActivity manager = Session.open(ManagerWorkActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent);
        View group = find(manager.getWindow().getDecorView(), "Old group");
        // Climbs from the group's name up to its WorkShortcutGroupView, whose delete button sits
        // inside it.
        while (!(group instanceof WorkShortcutGroupView)) {
            group = (View) group.getParent();
        }
        group.findViewById(R.id.delete_fi).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        manager.findViewById(R.id.right_tv).performClick();
        Session.waitFor(manager::isFinishing);
        assertTrue(manager.isFinishing());
        List<Object> groups = new ArrayList<>();
        // Gathers the group names from every Dashboard save; only "Keep" is expected.
        sent("Dashboard", "shortCuts").forEach(saved -> ((List<?>) saved).forEach(g -> groups.add(((Map<?, ?>) g).get("name"))));
        assertEquals(Arrays.asList("Keep"), groups);
    }

    @Test
    public void anAdminLeavingADataCardsNewVisibilityUnsavedIsAskedFirst() {
        // The homepage carries data card 10 and no data cards or shortcut groups.
        StandinServers.record("HomepageService", "_v65", "homepageV", "6.0.0", "name", "Acme", "version", 1L, "commonUtilSize", 8,
                "data", new ArrayList<>(Arrays.asList(map("dataId", 10, "name", "Waiting for me", "icon", ""))), "dataCards", new ArrayList<>(), "shortCuts", new ArrayList<>());
        openWorkTab(Fragment.class);
        ManagerWorkActivity.startActivity(main, 1);
        ManagerWorkActivity manager = Session.open(ManagerWorkActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent);
        // The search is limited to the data group view, so a "visible to all" label elsewhere in
        // the window is not matched.
        find(find(manager.getWindow().getDecorView(), R.id.work_data_group_view), manager.getString(R.string.work_manager_visiable_all)).performClick();
        Intent pick = Shadows.shadowOf(manager).getNextStartedActivityForResult().intent;
        SelectDepAndUserActivity visibility = Session.open(SelectDepAndUserActivity.class, pick);
        visibility.findViewById(R.id.confirm_tv).performClick();
        // Hands the picker's result back by hand, as the system would.
        Shadows.shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(visibility).getResultIntent());
        // An unsaved visibility change makes back ask first; only confirming closes the manager.
        manager.onBackPressed();
        assertFalse(manager.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void theServiceTabShowsMyCommonToolsAndItsSettings() {
        homepage("6.0.0", group(5L, "\u5e38\u7528\u5de5\u5177", 2, shortcut(51L, "Disk", "1", 1)));
        openWorkTab(WorkFragment.class);
        // Waits until the common tools group is cached, so the new main screen below can show it
        // on the Service tab.
        Session.waitFor(() -> WorkCacheHelper.getCommonShortcutGroups().size() == 1);
        closeMain();
        // A fresh main screen is built here, not with openWorkTab, because the test needs the
        // Service tab.
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = screen.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_SERVICE);
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_SERVICE) != null);
        View service = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_SERVICE).getView();
        find(service, "Disk").performClick();
        assertEquals(DiskHomeActivity.class.getName(), next(main));
        // Runs queued main-thread tasks before tapping the settings button.
        ShadowLooper.idleMainLooper();
        service.findViewById(R.id.setting_btn).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
    }

    @Test
    public void theOperatorsBannersAreKeptForTheirPlaceAndDates() {
        long now = System.currentTimeMillis();
        // One banner runs from an hour ago to a day ahead, and the other ended an hour ago.
        banner("Spring fair", now - 3600000, now + 86400000);
        banner("Winter fair", now - 86400000, now - 3600000);
        openWorkTab(Fragment.class);
        // Waits for the banner manager to load, then expects only the banner still running.
        Session.waitFor(() -> !banners().isEmpty());
        assertEquals(Arrays.asList("Spring fair"), banners());
    }

    /**
     * Records one banner of type 1 for location 1, the location banners() reads.
     */
    private static void banner(String name, long begin, long end) {
        StandinServers.record("MultipleCustomize", "AllBy", "type", 1, "name", name, "description", "", "imgUrl", "http://127.0.0.1/" + name,
                "action", "", "extra", "{\"location\":1}", "appver", "", "location", "1", "beginMs", begin, "endMs", end, "tip", "", "abstractStr", "");
    }

    private static List<String> banners() {
        List<String> names = new ArrayList<>();
        AppContext.getInstance().getAdvertManager().getCustomizesByLocation(1).forEach(banner -> names.add(banner.getName()));
        return names;
    }

    /** A field of the items the app sent to the homepage service (its requests carry the caller too). */
    private static List<Object> sent(String entity, String field) {
        List<Object> values = new ArrayList<>();
        StandinServers.records("HomepageService", entity).stream().filter(item -> item.containsKey(field)).forEach(item -> values.add(item.get(field)));
        return values;
    }

    /**
     * Takes the next started activity, so repeated calls walk through them in turn; null when
     * nothing was started.
     */
    private static String next(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A homepage answer with no data cards.
     */
    public static void homepage(String version, Map<?, ?>... groups) {
        homepage(version, new ArrayList<>(), groups);
    }

    /**
     * Fresh lists are made from the arguments so the recorded answer holds its own copies.
     */
    static void homepage(String version, List<?> cards, Map<?, ?>... groups) {
        StandinServers.record("HomepageService", "_v65", "homepageV", version, "name", "Acme", "version", 1L,
                "commonUtilSize", 8, "data", new ArrayList<>(), "dataCards", new ArrayList<>(cards), "shortCuts", new ArrayList<>(Arrays.asList(groups)));
    }

    public static Map<String, Object> group(long id, String name, int type, Map<?, ?>... shortcuts) {
        return map("shortCutGroupId", id, "name", name, "type", type, "shortCuts", new ArrayList<>(Arrays.asList(shortcuts)));
    }

    /**
     * Each shortcut is of type 1; only its target type varies.
     */
    public static Map<String, Object> shortcut(long id, String name, String appId, int targetType) {
        return map("shortCutId", id, "name", name, "appId", appId, "type", 1, "targetType", targetType, "icon", "");
    }

    /** Opens the main screen on the Work tab and waits for the work fragment of the given version. */
    private <T extends Fragment> T openWorkTab(Class<T> version) {
        // Closes any earlier main screen so only one exists at a time.
        closeMain();
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = screen.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_WORK);
        Session.waitFor(() -> version.isInstance(shown()));
        // The failure message names the fragment that actually shows.
        assertTrue(String.valueOf(shown()), version.isInstance(shown()));
        return version.cast(shown());
    }

    /**
     * The Work tab puts its fragment of either version in fl_container.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The clickable view around the text in the screen laid out tall (so lists show all their items); waits for it. */
    static View find(View root, String text) {
        // Falls back to the label itself when nothing up its parents has a click listener.
        View shown = find(root, () -> shows(root, text), text);
        View clickable = shown;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable.hasOnClickListeners() ? clickable : shown;
    }

    static View find(View root, int id) {
        return find(root, () -> root.findViewById(id), String.valueOf(id));
    }

    static View find(View root, Predicate<View> what, String name) {
        return find(root, () -> first(root, what), name);
    }

    /**
     * Each poll lays the window out again, 1080 by 8000, so views added since the last poll get
     * sizes; the array carries the found view out of the lambda.
     */
    private static View find(View root, Supplier<View> view, String what) {
        View[] found = new View[1];
        Session.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 8000);
            found[0] = view.get();
            return found[0] != null;
        });
        // The message names what was sought when the wait gives up without finding it.
        assertNotNull(what, found[0]);
        return found[0];
    }

    /** The view showing the text, or null. */
    static View shows(View view, String text) {
        return first(view, shown -> shown instanceof TextView && text.contentEquals(((TextView) shown).getText()));
    }

    /**
     * Depth-first and pre-order: a parent is tested before its children, and the first match wins.
     */
    private static View first(View view, Predicate<View> what) {
        if (what.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes alternating keys and values; keys must be Strings, a repeated key keeps its last
     * value, and an odd count fails on the missing value.
     */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
