/*
 * Robolectric tests of group chat: each test drives the app's own screens and checks the result on
 * screen, in the local database or on the server. A test method starts from a fresh main screen
 * from ChatScreens.main, with the login done at most once through ChatScreens' static flag, after
 * Session.servers has run once for the class. Helpers either make groups through the select-person
 * screen (createGroup, newGroup) or call the server directly (group), then read the server's view
 * back through a blocking group-manager sync (serverGroup). Peer objects, made from other users'
 * phones and passwords, call server methods, send texts and collect pushes, and each test closes
 * them when done.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.LogOut;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.workbench.Agenda;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class GroupChatTest {
    /**
     * Static so the static helpers and the lambdas passed to open can reach it; login() replaces
     * it before every test, so no test sees another test's screen.
     */
    private static MainActivity main;

    /**
     * Runs once before any test of the class, ahead of the first login in login().
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * ChatScreens.main logs in only on its first call, so later tests reuse the session but still
     * get a new MainActivity.
     */
    @Before
    public void login() {
        main = ChatScreens.main();
    }

    /**
     * Lets the start lambdas read the current main screen at the moment open runs them, not when
     * the lambda is built.
     */
    private static MainActivity main() {
        return main;
    }

    /**
     * ChatScreens.open drops all starts queued so far, runs start, then opens the first start it
     * queued, so the returned screen is the one this start led to.
     */
    private static <T extends Activity> T open(Class<T> type, Runnable start) {
        return ChatScreens.open(type, start);
    }

    /** Picks people on the screen the message tab's "+" opens and confirms; returns the chat the app opens next. */
    private static Intent createGroup(UserVo... picks) {
        // The SelectPersonActivity is opened the way the message tab's "+" opens it; the numeric
        // arguments are passed through as they stand.
        SelectPersonActivity select = open(SelectPersonActivity.class, () -> SelectPersonActivity.startChatActivity(main(), 1, 2, 99));
        // Drops any start the select screen queued while opening, so the intent read after confirm
        // is not an earlier one.
        ChatScreens.drop();
        for (UserVo pick : picks) {
            // Each event picks one person as the select screen's own list would; the group gets
            // the picks in argument order.
            EventBus.getDefault().post(new EventSelectPerson(pick));
        }
        select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        // Confirm reaches the server before the chat is started, so this polls until a start is
        // queued; if none comes, the next line returns null and the caller's assertions fail on
        // it.
        Session.waitFor(() -> Shadows.shadowOf(select).peekNextStartedActivity() != null);
        return Shadows.shadowOf(select).getNextStartedActivity();
    }

    private static long newGroup() {
        // The group is me plus the two picks, three members in all, as pickedPeopleMakeAGroupChat
        // checks; the chat intent carries the group id as a string, hence the parse.
        return Long.parseLong(createGroup(new UserVo(1000003, "Wang Fang"), new UserVo(1000004, "Liu Yang")).getStringExtra("cid"));
    }

    /**
     * Goes through the input field and send button, so the app's own send path runs, not a direct
     * server call.
     */
    private static void type(ChatDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_input_edit)).setText(text);
        chat.findViewById(R.id.im_input_send).performClick();
    }

    /** A group I make on the server with the people uids (secure: one that wants read receipts). */
    private static long group(String uids, boolean secure) {
        // The server call runs on the io scheduler and blockingFirst holds the test until its
        // result arrives; the result is turned into a string and parsed as the new group id.
        // serverGroup is called afterwards so the group manager already knows the group when a
        // screen opens it.
        long cid = Long.parseLong(String.valueOf(Observable.fromCallable(() -> AaceCall.call("Group", "createGroup", "Team", uids, secure)).subscribeOn(Schedulers.io()).blockingFirst()));
        serverGroup(cid);
        return cid;
    }

    private static GroupVo serverGroup(long cid) {
        // Waits for a full sync before reading, so getGroup reflects the server; a dismissed or
        // left group gives null, which ownerDismissesTheGroup and
        // memberQuitsAGroupSomeoneElseCreated rely on.
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        return AppContext.getInstance().getGroupManager().getGroup(cid);
    }

    @Test
    public void pickedPeopleMakeAGroupChat() {
        Intent chat = createGroup(new UserVo(1000003, "Wang Fang"), new UserVo(1000004, "Liu Yang"));
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        // Two picks lead to a group chat; onePickedPersonOpensASingleChat shows the other case
        // with one pick.
        assertEquals(2, chat.getIntExtra("type", 0));
        GroupVo group = serverGroup(Long.parseLong(chat.getStringExtra("cid")));
        assertEquals(3, group.memberCount);
        // 1000002 is the logged-in user, as the Peer tests that add "1000002" to their groups
        // show, so the creator is me.
        assertEquals("1000002", group.createId);
    }

    @Test
    public void onePickedPersonOpensASingleChat() {
        Intent chat = createGroup(new UserVo(1000003, "Wang Fang"));
        // With one pick no group is made: the chat's cid is that person's uid.
        assertEquals("1000003", chat.getStringExtra("cid"));
        assertEquals(1, chat.getIntExtra("type", 0));
    }

    @Test
    public void groupTextReachesTheMembers() throws Exception {
        long cid = newGroup();
        // The member's Peer is made before the send so that it is there to receive the push.
        Peer peer = new Peer("13800000003", "654321");
        type(open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2)), "hello team");
        assertTrue(Session.waitFor(() -> peer.pushes.contains("GroupChat.sendMsg")));
        // Besides reaching the member, the sent text must be stored in the local group message
        // table under the group id.
        assertEquals("hello team", DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(String.valueOf(cid), 20).get(0).content);
        peer.close();
    }

    @Test
    public void noticesPushedIntoTheOpenChatShowAtOnce() {
        long cid = newGroup();
        // The chat stays open while the notices arrive, so each must be added to the shown list
        // without reopening it.
        ChatDetailActivity chat = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2));
        for (String text : new String[]{"Zhang Wei joined", "Zhao Lei joined"}) {
            ImMessage notice = new ImMessage();
            notice.setType(9);
            notice.setMessage(text.getBytes());
            StandinServers.groupChat("10001", String.valueOf(cid), 1, notice);
            // Each notice is checked before the next is pushed, so the second one shows the list
            // keeps growing, not just its first entry.
            assertTrue(text, Session.waitFor(() -> ChatScreens.bubble(chat, R.id.chat_notice_text, text) != null));
        }
    }

    @Test
    public void ownerRenamesTheGroup() {
        long cid = newGroup();
        GroupModifyNameActivity rename = open(GroupModifyNameActivity.class, () -> GroupModifyNameActivity.startAcitivity(main(), cid, "old"));
        ((EditText) rename.findViewById(R.id.group_name_text)).setText("Project X");
        rename.findViewById(R.id.group_name_save).performClick();
        // The screen finishes only after the server accepts the name, so waiting on isFinishing
        // orders the server read after the save.
        assertTrue(Session.waitFor(rename::isFinishing));
        assertEquals("Project X", serverGroup(cid).name);
    }

    @Test
    public void emptyGroupNameIsRefused() {
        long cid = newGroup();
        GroupModifyNameActivity rename = open(GroupModifyNameActivity.class, () -> GroupModifyNameActivity.startAcitivity(main(), cid, "old"));
        ((EditText) rename.findViewById(R.id.group_name_text)).setText("  ");
        rename.findViewById(R.id.group_name_save).performClick();
        // Checked with no wait: a blank name, spaces included, is refused on the screen itself
        // before any server call, and the screen stays open.
        assertEquals(rename.getString(R.string.group_name_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
    }

    @Test
    public void renameRefusedByTheServerIsShown() {
        // Group 1L is not one this test made, so the server refuses the rename and the test waits
        // for a toast carrying 404.
        GroupModifyNameActivity rename = open(GroupModifyNameActivity.class, () -> GroupModifyNameActivity.startAcitivity(main(), 1L, "gone"));
        ((EditText) rename.findViewById(R.id.group_name_text)).setText("Project Y");
        rename.findViewById(R.id.group_name_save).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("404")));
        assertFalse(rename.isFinishing());
    }

    @Test
    public void ownerWritesTheNotice() {
        long cid = newGroup();
        GroupNoticeActivity notice = open(GroupNoticeActivity.class, () -> GroupNoticeActivity.startActivity(main(), String.valueOf(cid)));
        // The same clear_btn is clicked before and after typing; the test needs the first click to
        // allow editing and the second to send, which the notice_send toast confirms.
        notice.findViewById(R.id.clear_btn).performClick();
        ((EditText) notice.findViewById(R.id.content)).setText("Meeting at 3");
        notice.findViewById(R.id.clear_btn).performClick();
        assertTrue(Session.waitFor(() -> notice.getString(R.string.notice_send).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Meeting at 3", serverGroup(cid).notice);
    }

    /**
     * Polls the member label until it equals the whole formatted string, for example group_members
     * with "4", not only the number.
     */
    private static boolean shows(GroupChatDetailActivity detail, String count) {
        return Session.waitFor(() -> count.equals(((TextView) detail.findViewById(R.id.group_all_layout)).getText().toString()));
    }

    @Test
    public void addedAndRemovedMembersShowInTheDetailsAtOnceAndOnReopening() {
        // Starts with two members, me and Wang Fang; adding Zhang Wei and Liu Yang makes 4, and
        // removing Wang Fang makes 3.
        long cid = group("1000003", false);
        GroupChatDetailActivity detail = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        // Clicking im_add_member starts the select screen, which open catches as the next start.
        SelectPersonActivity select = open(SelectPersonActivity.class, () -> detail.findViewById(R.id.im_add_member).performClick());
        EventBus.getDefault().post(new EventSelectPerson(new UserVo(1000001, "Zhang Wei")));
        EventBus.getDefault().post(new EventSelectPerson(new UserVo(1000004, "Liu Yang")));
        select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        // The select screen finishes after the add is done, and the detail screen still open
        // behind it must then update to 4.
        assertTrue(Session.waitFor(select::isFinishing));
        assertTrue(shows(detail, detail.getString(com.belrebex.base.R.string.group_members, "4")));
        // A second detail screen, opened fresh, shows that the new count is kept and not only
        // drawn on the first screen.
        GroupChatDetailActivity again = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        assertTrue(shows(again, detail.getString(com.belrebex.base.R.string.group_members, "4")));
        SelectMemberActivity remove = open(SelectMemberActivity.class, () -> again.findViewById(R.id.delete_member).performClick());
        // Retried because the member list fills in asynchronously; Screens.tap is taken to report
        // whether it found and tapped the name.
        assertTrue(Session.waitFor(() -> Screens.tap(remove.getWindow().getDecorView(), "Wang Fang")));
        remove.findViewById(R.id.complete).performClick();
        assertTrue(shows(again, detail.getString(com.belrebex.base.R.string.group_members, "3")));
        // A third fresh screen checks that the removal is kept as well.
        assertTrue(shows(open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid))), detail.getString(com.belrebex.base.R.string.group_members, "3")));
    }

    @Test
    public void onlyTheOwnerHandsTheGroupOver() throws Exception {
        long cid = newGroup();
        Peer member = new Peer("13800000003", "654321");
        // Wang Fang is a member but not the owner, so the server answers the hand-over with 403
        // and the creator stays me.
        assertEquals(403, member.call("Group", "modifyGroupCreator", cid, "1000003"));
        member.close();
        assertEquals("1000002", serverGroup(cid).createId);
    }

    @Test
    public void memberSetsTheirNickInTheGroupAndSeesItAfterANewLogin() throws Exception {
        long cid = newGroup();
        ModifyNickActivity nick = open(ModifyNickActivity.class, () -> ModifyNickActivity.startActivity(main(), String.valueOf(cid), 111));
        ((EditText) nick.findViewById(R.id.group_name_text)).setText("Nana");
        nick.findViewById(R.id.save).performClick();
        assertTrue(Session.waitFor(nick::isFinishing));
        // Logging out and back in makes the app read the nick again instead of using what it held
        // before.
        LogOut.now();
        Session.login();
        // The detail screen is opened only after the group is back in the group manager, so it has
        // data to show.
        assertTrue(Session.waitFor(() -> AppContext.getInstance().getGroupManager().getGroup(cid) != null));
        GroupChatDetailActivity detail = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        assertEquals("Nana", ((TextView) detail.findViewById(R.id.group_nick)).getText().toString());
        // The edit screen must start with the saved nick too, not only the detail screen.
        nick = open(ModifyNickActivity.class, () -> ModifyNickActivity.startActivity(main(), String.valueOf(cid), 111));
        assertEquals("Nana", ((EditText) nick.findViewById(R.id.group_name_text)).getText().toString());
    }

    @Test
    public void unreadCountOfMyMessageOpensWhoHasAndHasNotReadIt() throws Exception {
        // A secure group with two other members, so the sent message begins with 2 unread and one
        // read receipt brings it to 1.
        long cid = group("1000003,1000004", true);
        ChatDetailActivity chat = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2));
        ChatPanelTest.addItem(chat, R.string.replay_content); // a read receipt wanted, typed into the field and sent with 发送
        ((EditText) chat.findViewById(R.id.im_input_edit)).setText("please confirm");
        assertTrue(chat.findViewById(R.id.im_input_edit).isShown() && chat.findViewById(R.id.im_input_send).isShown());
        assertEquals(chat.getColor(R.color.c_ff), ((EditText) chat.findViewById(R.id.im_input_edit)).getCurrentTextColor()); // light on the secure chat's dark bar
        chat.findViewById(R.id.im_input_send).performClick();
        // Built before the send but used only after the read receipt, when the bubble should show
        // 1.
        String unread = chat.getString(com.belrebex.base.R.string.unread_count, "1");
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.unread_count, chat.getString(com.belrebex.base.R.string.unread_count, "2")) != null));
        AckGroupMsg read = new AckGroupMsg(); // Wang Fang reads it
        read.setGroupId(cid);
        // The newest stored message of the group, with limit 1, is the one just sent, so its id is
        // the one acknowledged.
        read.setMsgId(DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(String.valueOf(cid), 1).get(0).messageId);
        read.setUserId("1000003");
        Peer peer = new Peer("13800000003", "654321");
        // The acknowledgement goes from Wang Fang's own connection, as if that member's app had
        // reported the read.
        peer.call("GroupChat", "ackReadMsg", GroupChatClient.__packAckReadMsg(new ArrayList<>(Arrays.asList(read))));
        peer.close();
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.unread_count, unread) != null));
        // Tapping the unread count starts the member screen; the bubble is looked up again inside
        // the lambda because the list may have rebuilt its views.
        ChatMemberActivity members = open(ChatMemberActivity.class, () -> ChatScreens.bubble(chat, R.id.unread_count, unread).performClick());
        // The screen's texts in order must be the read header with Wang Fang and then the unread
        // header with Liu Yang.
        assertTrue(Session.waitFor(() -> "已读(1)|Wang Fang|未读(1)|Liu Yang|".equals(Screens.texts(members.findViewById(android.R.id.content)))));
    }

    @Test
    public void ownerDismissesTheGroup() {
        long cid = newGroup();
        GroupChatDetailActivity detail = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        // For the owner this button dismisses the group; the confirm dialog must be accepted
        // before anything is sent.
        detail.findViewById(R.id.quit_group).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        // After a sync the group is absent, so the server removed it rather than the app only
        // closing the screen.
        assertNull(serverGroup(cid));
    }

    @Test
    public void messageIsForwardedIntoTheGroup() throws Exception {
        long cid = newGroup();
        Peer peer = new Peer("13800000003", "654321");
        type(open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2)), "hi all");
        // The first group text brings the member's push count to 1, so the forwarded copy later is
        // the second.
        assertTrue(Session.waitFor(() -> peer.pushes.size() == 1));
        ChatDetailActivity chat = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), "1000004", "Liu Yang", 1));
        type(chat, "pass it on");
        // Waits for the single chat text to be shown and for its stored status to reach 0 before
        // long-clicking, so the forward menu acts on a stored message.
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_send_content, "pass it on") != null
                && DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000004", 1).get(0).status == 0));
        ChatScreens.bubble(chat, R.id.message_send_content, "pass it on").performLongClick();
        // Long-clicking opens a list dialog; choosing forward starts SelectChatActivity.
        SelectChatActivity select = open(SelectChatActivity.class, () -> ChatScreens.choose(chat.getString(com.belrebex.base.R.string.forward)));
        ListView list = select.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only the row whose conversation id equals the group id is clicked, so the forward
            // goes to the group made above.
            if (item instanceof Conversation && ((Conversation) item).getConversationId().equals(String.valueOf(cid))) {
                list.performItemClick(null, i, i);
            }
        }
        // Confirming the dialog sends the forward and starts the group chat; open catches that
        // start so it is not left queued for later tests.
        open(ChatDetailActivity.class, () -> ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick());
        assertTrue(Session.waitFor(() -> peer.pushes.size() == 2));
        // The group's newest stored message must now be the forwarded text.
        assertEquals("pass it on", DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(String.valueOf(cid), 1).get(0).content);
        peer.close();
    }

    @Test
    public void requestToJoinAGroupWantingApprovalIsApprovedByTheOwner() throws Exception {
        long cid = newGroup();
        GroupChatDetailActivity detail = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        ((SwitchButton) detail.findViewById(R.id.enter_auth)).setChecked(true);
        // The switch sends the setting to the server, so the test polls synced data until joinAuth
        // is set.
        assertTrue(Session.waitFor(() -> serverGroup(cid).joinAuth));
        Peer peer = new Peer("13800000001", "123456");
        // With approval on, Zhang Wei's join does not add him; the test expects result 630 and a
        // pending request.
        assertEquals(630, peer.call("Group", "joinGroup", cid, "1000001", ""));
        peer.close();
        GroupEnterInfoListActivity requests = open(GroupEnterInfoListActivity.class, () -> GroupEnterInfoListActivity.startactivity(main()));
        RecyclerView list = requests.findViewById(R.id.recyclelist);
        assertTrue(Session.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        // The row is created and bound by hand from position 0 so its text and button can be read
        // and clicked directly.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals(requests.getString(R.string.im_join_request, "Zhang Wei", serverGroup(cid).name), ((TextView) row.itemView.findViewById(R.id.chat_qp_desc)).getText().toString());
        row.itemView.findViewById(R.id.btn_status).performClick();
        // Approving adds Zhang Wei: me, the two picks and him make 4.
        assertTrue(Session.waitFor(() -> serverGroup(cid).memberCount == 4));
    }

    @Test
    public void memberQuitsAGroupSomeoneElseCreated() throws Exception {
        Peer peer = new Peer("13800000001", "123456");
        // The group is Zhang Wei's, with me as member; 0 is the result the test expects for
        // success.
        assertEquals(0, peer.call("Group", "createGroup", "Zhang's group", "1000002", true));
        peer.close();
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        // Picks the group by its creator's uid, since the cid is not returned here.
        long cid = AppContext.getInstance().getGroupManager().getGroups().stream().filter(g -> "1000001".equals(g.createId)).findFirst().get().cid;
        GroupChatDetailActivity detail = open(GroupChatDetailActivity.class, () -> GroupChatDetailActivity.startActivity(main(), String.valueOf(cid)));
        // For a member the button reads quit_group, and the owner's controls checked next are not
        // shown.
        assertEquals(detail.getString(com.belrebex.base.R.string.quit_group), ((TextView) detail.findViewById(R.id.quit_group)).getText().toString());
        assertFalse(detail.findViewById(R.id.permission_move).isShown() || detail.findViewById(R.id.enter_auth).isShown() || detail.findViewById(R.id.msg_shadow).isShown());
        detail.findViewById(R.id.quit_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        assertNull(serverGroup(cid));
        // Zhang Wei sends to the group, a group text is pushed from 10001, and only then his
        // single text; the single text is last, so once it arrives the group texts sent before it
        // have had their chance to arrive.
        peer = new Peer("13800000001", "123456"); // he and the server write in it, then he to me: only his text to me comes
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("still there?".getBytes());
        peer.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(cid, 1, PackUtils.pack(text), false, false));
        StandinServers.groupChat("10001", String.valueOf(cid), 1, text);
        peer.send(1, "Zhang Wei", "you left", null);
        peer.close();
        ConversationManager chats = AppContext.getInstance().getConversationManager();
        assertTrue(Session.waitFor(() -> chats.getConversation("1000001") != null && "you left".equals(chats.getConversation("1000001").getLastMessage().content)));
        // After quitting, group texts must not bring back a conversation for the group.
        assertNull(chats.getConversation(String.valueOf(cid)));
    }

    /** Scrolls the chat to its top and pulls it down, as a user does for older texts. */
    private static void pullDown(ChatDetailActivity chat) {
        // Scrolling to the top first is needed: a pull down is only read as a request for older
        // texts at the list's top.
        ListView list = chat.findViewById(R.id.chat_list);
        list.setSelection(0);
        // Runs pending main-thread work so the selection is in place before the touches.
        ShadowLooper.idleMainLooper();
        long now = SystemClock.uptimeMillis();
        for (int y = 100; y <= 900; y += 100) {
            // Nine events at x 200: down at y 100, moves at 200 to 800, up at 900, an 800-pixel
            // drag downward with one timestamp.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 100 ? MotionEvent.ACTION_DOWN : y == 900 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
    }

    /**
     * Zhang Wei's group gets 25 texts while I am out of it: back in, its chat opens with the newest 20, a pull down brings the 5 before.
     * Then 45 more come while I am logged out: after login the chat shows all 70 in order, once each.
     */
    @Test
    public void olderTextsOfAGroupComeWithAPullDown() throws Exception {
        // Zhang Wei makes the group, takes me out, sends 25 texts and adds me back, so the chat
        // must fetch texts it never received as pushes.
        Peer zhang = new Peer("13800000001", "123456");
        zhang.call("Group", "createGroup", "Zhang's history", "1000002", false);
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        long cid = AppContext.getInstance().getGroupManager().getGroups().stream().filter(g -> "Zhang's history".equals(g.name)).findFirst().get().cid;
        zhang.call("Group", "delGroupMembers", cid, "1000002");
        ImMessage text = new ImMessage();
        text.setType(1);
        for (int i = 1; i <= 25; i++) {
            // Zero-padded labels, text 01 to text 25, keep the labels distinct and let the final
            // string compare order.
            text.setMessage(String.format("text %02d", i).getBytes());
            zhang.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(cid, 1, PackUtils.pack(text), false, false));
        }
        zhang.call("Group", "addGroupMembers", cid, "1000002");
        zhang.close();
        ChatDetailActivity chat = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2));
        // Newest 20 of 25 is text 06 to text 25, so text 06 shows and text 05 does not until the
        // pull.
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_receive_content, "text 06") != null));
        assertNull(ChatScreens.bubble(chat, R.id.message_receive_content, "text 05"));
        pullDown(chat);
        assertTrue(Session.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the chat shows the older texts a second after the pull
            return ChatScreens.bubble(chat, R.id.message_receive_content, "text 01") != null;
        }));
        chat.finish();
        LogOut.now();
        assertTrue(Session.waitFor(() -> !StandinServers.online("1000002")));
        zhang = new Peer("13800000001", "123456");
        for (int i = 26; i <= 70; i++) {
            text.setMessage(String.format("text %02d", i).getBytes());
            zhang.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(cid, 1, PackUtils.pack(text), false, false));
        }
        zhang.close();
        Session.login();
        // After login the group's conversation must count all 45 as unread, texts 26 to 70.
        assertTrue(Session.waitFor(() -> AppContext.getInstance().getConversationManager().getConversation(String.valueOf(cid)) != null && AppContext.getInstance().getConversationManager().getConversation(String.valueOf(cid)).getUnreadCount() == 45));
        ChatDetailActivity again = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2));
        StringBuilder all = new StringBuilder();
        for (int i = 1; i <= 70; i++) {
            // Each label gets a leading space, the same way the shown string below is built, so
            // equality checks every text from 01 to 70 once and in order.
            all.append(String.format(" text %02d", i));
        }
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(again, R.id.message_receive_content, "text 70") != null));
        // Each try pulls down again and rebuilds the shown string; any duplicate, gap or wrong
        // order makes it unequal.
        assertTrue(Session.waitFor(() -> { // pulls until the oldest shows (a sync reaching the open chat may show its newest page alone)
            pullDown(again);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            StringBuilder shown = new StringBuilder();
            ListView list = again.findViewById(R.id.chat_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TextView view = list.getAdapter().getView(i, null, list).findViewById(R.id.message_receive_content);
                shown.append(view != null ? " " + view.getText() : "");
            }
            return all.toString().equals(shown.toString());
        }));
    }

    @Test
    public void groupSomeoneElseMadeShowsItsNameOnTheMessageTabAndInTheChat() throws Exception {
        // Kept because ChatScreens.main is called again below and the first main screen is still
        // used before that.
        MainActivity main = main();
        Peer zhang = new Peer("13800000001", "123456");
        assertEquals(0, zhang.call("Group", "createGroup", "Zhang's team", "1000002,1000003", false));
        // The group list is read straight from the server to find the cid, leaving the group
        // manager's cache without the group.
        String groups = String.valueOf(Observable.fromCallable(() -> AaceCall.call("Group", "getGroupList")).subscribeOn(Schedulers.io()).blockingFirst());
        long cid = JsonUtils.<List<GroupVo>>fromJson(groups, new TypeToken<List<GroupVo>>() {
        }.getType()).stream().filter(g -> "Zhang's team".equals(g.name)).findFirst().get().cid;
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("hi team".getBytes());
        for (Peer writer : new Peer[]{zhang, new Peer("13800000003", "654321")}) { // the group is not in my cached groups (read above past the group manager)
            writer.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(cid, 1, PackUtils.pack(text), false, false));
            writer.close();
        }
        // Opening the message tab must list the group by its name even though the groups were not
        // synced.
        main.findViewById(R.id.tab_message).performClick();
        // Clears older starts so the next start after the tap is the chat.
        ChatScreens.drop();
        assertTrue(Session.waitFor(() -> Screens.tap(main.getWindow().getDecorView(), "Zhang's team")));
        ChatDetailActivity chat = Session.open(ChatDetailActivity.class, ChatScreens.next());
        assertEquals("Zhang's team", ((TextView) chat.findViewById(R.id.chat_detail_title)).getText().toString());

        zhang = new Peer("13800000001", "123456"); // he renames it and writes; a new main screen syncs my groups
        assertEquals(0, zhang.call("Group", "modifyGroupName", cid, "Zhang's crew"));
        zhang.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(cid, 1, PackUtils.pack(text), false, false));
        zhang.close();
        // A new main screen, which the comment above relies on to sync my groups before the tab is
        // opened.
        MainActivity again = ChatScreens.main();
        again.findViewById(R.id.tab_message).performClick();
        ChatScreens.drop();
        // The tab must now list the new name, and the chat title must follow it.
        assertTrue(Session.waitFor(() -> Screens.tap(again.getWindow().getDecorView(), "Zhang's crew")));
        chat = Session.open(ChatDetailActivity.class, ChatScreens.next());
        assertEquals("Zhang's crew", ((TextView) chat.findViewById(R.id.chat_detail_title)).getText().toString());
    }

    @Test
    public void memberReadsTheNoticeButMayNotEditIt() throws Exception {
        Peer peer = new Peer("13800000001", "123456");
        peer.call("Group", "createGroup", "Zhang's notices", "1000002", true);
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        long cid = AppContext.getInstance().getGroupManager().getGroups().stream().filter(g -> "Zhang's notices".equals(g.name)).findFirst().get().cid;
        assertEquals(0, peer.call("Group", "modifyGroupNotice", cid, "Read only"));
        peer.close();
        // Syncs so the group manager holds the notice before the screen opens.
        serverGroup(cid);
        GroupNoticeActivity notice = open(GroupNoticeActivity.class, () -> GroupNoticeActivity.startActivity(main(), String.valueOf(cid)));
        assertEquals("Read only", ((TextView) notice.findViewById(R.id.content_show)).getText().toString());
        // For a member both the edit and clear buttons are gone, so the notice cannot be changed
        // from this screen.
        assertEquals(View.GONE, notice.findViewById(R.id.clear_btn).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void phoneMeetingFromAGroupOffersAFriendWhoIsNoColleague() throws Exception {
        String phone = "13900000007"; // registers, in no org of mine, and asks me to be friends
        Peer wang = new Peer("13800000003", "654321");
        // Wang Fang's connection asks for a code and registers the new phone;
        // StandinServers.checkCode supplies the code the server issued.
        wang.call("IMLogin", "getCheckCode", IMLoginClient.__packGetCheckCode(phone, 0, 0, ""));
        wang.call("IMLogin", "registUser", IMLoginClient.__packRegistUser(phone, StandinServers.checkCode(phone), PathUtils.md5("pw1234"), "", new GuardDevice()));
        wang.close();
        Peer friend = new Peer(phone, "pw1234");
        friend.call("Friend", "sendFriendRequest", "1000002", "", 1L, "", "Hi");
        friend.close();
        NewFriendsActivity requests = open(NewFriendsActivity.class, () -> NewFriendsActivity.startActivity(main()));
        // Polls until the request from that phone appears on the new friends screen.
        assertTrue(Session.waitFor(() -> Agenda.shows(requests, phone)));
        requests.findViewById(R.id.btn_status).performClick();
        assertTrue(Session.waitFor(requests::isFinishing));
        // Takes the first friend in the repository as the new friend, the test expects no others.
        long uid = Long.parseLong(AppContext.getInstance().getFriendsRepository().loadFriends().get(0).getUid());

        long cid = Long.parseLong(createGroup(new UserVo(1000003, "Wang Fang"), new UserVo(uid, phone)).getStringExtra("cid"));
        ChatDetailActivity chat = open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(main(), String.valueOf(cid), 2));
        // The phone button starts member picking for a result, read with
        // getNextStartedActivityForResult.
        chat.findViewById(R.id.chat_detail_phone).performClick();
        Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectMemberActivity pick = Session.open(SelectMemberActivity.class, asked);
        CheckBox all = pick.findViewById(com.belrebex.base.R.id.check_box);
        // Waits for the select-all box to show, since the member list loads asynchronously.
        assertTrue(Session.waitFor(() -> all.isShown()));
        all.performClick();
        pick.findViewById(R.id.complete).performClick();
        // Robolectric does not return results between activities by itself, so the picker's result
        // is handed to the chat by hand.
        Shadows.shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, Shadows.shadowOf(pick).getResultIntent());
        PhoneSelectActivity select = Session.open(PhoneSelectActivity.class, Shadows.shadowOf(chat).getNextStartedActivity());
        // The phone choice screen must list the friend, who is in no org of mine.
        assertTrue(Session.waitFor(() -> Agenda.shows(select, phone)));
    }
}
