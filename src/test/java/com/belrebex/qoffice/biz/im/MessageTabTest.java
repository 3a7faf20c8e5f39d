/*
 * Drives the app's message tab and chat settings screens end to end, with Peer accounts sending
 * texts and group texts to the logged-in account 1000002 over their own connections. Each test
 * finds the message tab's ListView inside the fragment tagged MainActivity.TAB_MESSAGE, locates
 * rows by conversation id through row, and asserts on the Conversation objects held by the
 * ConversationManager. Server-side effects arrive asynchronously, so every check that depends on
 * them goes through Session.waitFor rather than asserting at once. The login-spanning test also
 * logs out, lets peers send while the account is offline, and logs in again before checking the
 * list.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.standin.StandinServers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The message tab's conversation list (E3) and the settings of system chats (H20). */
@RunWith(AppRunner.class)
public class MessageTabTest {

    /**
     * Runs once before all tests of the class, so the setup done by Session.servers is shared by
     * them rather than repeated per test.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Looked up anew on each call rather than cached, so the lambdas given to Session.waitFor read
     * the manager current at each poll.
     */
    private static ConversationManager conversations() {
        return AppContext.getInstance().getConversationManager();
    }

    /** A text from the peer to me, which lists the peer's conversation. */
    private static void receive(String phone, String password, String uid, String text) throws Exception {
        // The phone and password choose the sending account; uid must be that account's id, since
        // it is the conversation id awaited below.
        Peer peer = new Peer(phone, password);
        peer.send(1, null, text, null);
        // The peer is closed only once the conversation is listed, so its send has taken effect
        // before the connection goes away.
        assertTrue(Session.waitFor(() -> conversations().getConversation(uid) != null));
        peer.close();
    }

    /**
     * Linear scan of the adapter that skips items that are not Conversation; returns -1 when the
     * id is absent, which callers test with >= 0 or < 0.
     */
    private static int row(ListView list, String cid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Conversation && cid.equals(((Conversation) item).getConversationId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listedConversationOpensIsPinnedAndDeleted() throws Exception {
        MainActivity main = ChatScreens.main();
        receive("13800000003", "654321", "1000003", "see the list");
        main.findViewById(R.id.tab_message).performClick();
        // The fragment is attached after the click, not during it, so the test waits for it before
        // reading its view.
        assertTrue(Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MESSAGE) != null));
        ListView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MESSAGE).getView().findViewById(android.R.id.list);
        assertTrue(Session.waitFor(() -> row(list, "1000003") >= 0));
        ChatScreens.drop();
        // getView with a null convertView builds a fresh row view, which performItemClick needs
        // alongside the position.
        list.performItemClick(list.getAdapter().getView(row(list, "1000003"), null, list), row(list, "1000003"), 0);
        Intent chat = ChatScreens.next();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000003", chat.getStringExtra("cid"));
        // The row is looked up again for each action because pinning can move the conversation to
        // another position in the list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "1000003"), 0);
        ChatScreens.choose(main.getString(com.belrebex.base.R.string.top));
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000003").isPinned()));
        list.getOnItemLongClickListener().onItemLongClick(list, null, row(list, "1000003"), 0);
        ChatScreens.choose(main.getString(com.belrebex.base.R.string.delete));
        // Both the manager and the adapter are awaited, since the list refreshes separately from
        // the manager's removal.
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000003") == null && row(list, "1000003") < 0));
        conversations().syncUnread().blockingFirst(); // as a main screen or the app's return does: the deleted chat stays out
        assertNull(conversations().getConversation("1000003"));
    }

    /** Two texts that arrive together in a chat not yet listed: both count as unread, the later one is the preview. */
    @Test
    public void twoTextsAtOnceAreBothCounted() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000001", "123456");
        // Both frames are written before either answer is read, so the app receives the two texts
        // together rather than one after the other.
        peer.sendAtOnce("Zhang Wei", "first of two", "second of two");
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000001") != null
                && conversations().getConversation("1000001").getUnreadCount() == 2));
        assertEquals("second of two", conversations().getConversation("1000001").getLastMessage().content);
        peer.close();
    }

    /**
     * Texts and a group text sent to me while I am logged out list their chats, unread, after my login; the chats open with
     * their texts, also the group that holds a text kept from before. A chat with nothing new, one I only sent into, is listed
     * again too, read, below the newer chats, and opens with its text. Texts I had got but not read before logging out stay
     * unread, counted with any newer ones and on the tab's badge; those of a chat I had read stay read.
     */
    @Test
    public void chatsSentWhileLoggedOutAreListedAfterLogin() throws Exception {
        AccountManager.getInstance().logoutWithTokens(false); // logs in anew: a login a test before left open holds that test's preferences
        // Waits until StandinServers no longer counts 1000002 as online, so the new login below is
        // not mixed with the old session.
        assertTrue(Session.waitFor(() -> !StandinServers.online("1000002")));
        Session.login();
        // fromCallable on the io scheduler runs the createGroup call off the test thread, and
        // blockingFirst waits for its result, which becomes the group's conversation id.
        String cid = String.valueOf(Observable.fromCallable(() -> AaceCall.call("Group", "createGroup", "Trip", "1000001", false)).subscribeOn(Schedulers.io()).blockingFirst());
        ChatDetailActivity sent = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000004", "Liu Yang", 1));
        ((EditText) sent.findViewById(R.id.im_input_edit)).setText("lunch at 12?");
        sent.findViewById(R.id.im_input_send).performClick();
        // A last message with status 0 is what the test takes as the sent state, so the chat with
        // 1000004 holds only a text sent by me.
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000004") != null && conversations().getConversation("1000004").getLastMessage().status == 0));
        Peer peer = new Peer("13800000001", "123456");
        ImMessage text = new ImMessage();
        text.setType(1);
        text.setMessage("see you".getBytes());
        // The group text is packed by GroupChatClient and sent as raw bytes; the same ImMessage is
        // reused later with new content for the text sent while logged out.
        peer.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(Long.parseLong(cid), 1, PackUtils.pack(text), false, false));
        assertTrue(Session.waitFor(() -> conversations().getConversation(cid) != null));
        peer.send(1, "Zhang Wei", "read me", null);
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000001") != null && conversations().getConversation("1000001").getUnreadCount() > 0
                && "read me".equals(conversations().getConversation("1000001").getLastMessage().content)));
        // Opening and finishing the chat with 1000001 marks "read me" as read, so its unread count
        // should drop to 0 below.
        ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000001", "Zhang Wei", 1)).finish();
        receive("13800000003", "654321", "1000003", "Unopened: bring the contract");
        // The state before logout: 1000001 read, 1000003 with one unread text, and the group with
        // one unread text, "see you".
        assertTrue(Session.waitFor(() -> conversations().getConversation("1000001").getUnreadCount() == 0 && conversations().getConversation("1000003").getUnreadCount() == 1
                && conversations().getConversation(cid).getUnreadCount() == 1));
        AccountManager.getInstance().logoutWithTokens(false);
        assertTrue(Session.waitFor(() -> !StandinServers.online("1000002")));
        // These three sends happen while 1000002 is logged out, so they reach the app only through
        // the login below.
        peer.send(1, "Zhang Wei", "are you there?", null);
        peer.send(1, "Zhang Wei", "call me back", null);
        text.setMessage("train at 8".getBytes());
        peer.call("GroupChat", "sendMsg", GroupChatClient.__packSendMsg(Long.parseLong(cid), 1, PackUtils.pack(text), false, false));
        peer.close();
        Session.login();
        MainActivity main = ChatScreens.main();
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MESSAGE) != null));
        ListView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_MESSAGE).getView().findViewById(android.R.id.list);
        assertTrue(Session.waitFor(() -> row(list, "1000001") >= 0 && row(list, cid) >= 0 && row(list, "1000004") >= 0 && row(list, "1000003") >= 0));
        Conversation zhang = (Conversation) list.getAdapter().getItem(row(list, "1000001"));
        Conversation group = (Conversation) list.getAdapter().getItem(row(list, cid));
        Conversation liu = (Conversation) list.getAdapter().getItem(row(list, "1000004"));
        Conversation wang = (Conversation) list.getAdapter().getItem(row(list, "1000003"));
        // Expected counts: 1000001 has only the 2 texts sent while logged out, since "read me" was
        // read; the group has "see you" still unread plus "train at 8", making 2; 1000004 has 0;
        // and 1000003 keeps its 1 unopened text.
        assertEquals("2 call me back 2 train at 8 0 lunch at 12? 1 Unopened: bring the contract", zhang.getUnreadCount() + " " + zhang.getLastMessage().content + " " + group.getUnreadCount()
                + " " + group.getLastMessage().content + " " + liu.getUnreadCount() + " " + liu.getLastMessage().content + " " + wang.getUnreadCount() + " " + wang.getLastMessage().content);
        // The badge is the sum of the unread counts above: 2 + 2 + 0 + 1 = 5.
        assertEquals("5", ((TextView) main.findViewById(R.id.tab_message_dot)).getText().toString());
        assertTrue(row(list, "1000004") > Math.max(row(list, "1000001"), row(list, cid)));
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> list.performItemClick(list.getAdapter().getView(row(list, "1000001"), null, list), row(list, "1000001"), 0));
        // Received texts appear in message_receive_content bubbles and my own in
        // message_send_content, as the lunch check below uses.
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_receive_content, "are you there?") != null));
        ChatDetailActivity trip = ChatScreens.open(ChatDetailActivity.class, () -> list.performItemClick(list.getAdapter().getView(row(list, cid), null, list), row(list, cid), 0));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(trip, R.id.message_receive_content, "train at 8") != null));
        ChatDetailActivity lunch = ChatScreens.open(ChatDetailActivity.class, () -> list.performItemClick(list.getAdapter().getView(row(list, "1000004"), null, list), row(list, "1000004"), 0));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(lunch, R.id.message_send_content, "lunch at 12?") != null));
    }

    @Test
    public void systemChatIsMutedAndPinnedInItsSettings() throws Exception {
        ImMessage message = new ImMessage();
        message.setType(1);
        message.setMessage("notice".getBytes());
        // StandinServers delivers a type 1 text from 10001 to 1000002 directly, with no Peer login
        // involved.
        StandinServers.chat("10001", "1000002", 1, message);
        assertTrue(Session.waitFor(() -> conversations().getConversation("10001") != null));
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "10001", "System", 1));
        SystemDetailActivity settings = ChatScreens.open(SystemDetailActivity.class, () -> chat.findViewById(R.id.chat_detail_right).performClick());
        ((SwitchButton) settings.findViewById(R.id.msg_not_notify)).setChecked(true);
        ((SwitchButton) settings.findViewById(R.id.set_top)).setChecked(true);
        // Pinning is awaited because it reaches the manager asynchronously, while the not-notify
        // flag is read from the conversation config right after its switch is set.
        assertTrue(Session.waitFor(() -> conversations().getConversation("10001").isPinned()));
        assertTrue(conversations().getConversationConfig("10001").getNotNotify());
    }

    @Test
    public void settingsOfAnUnknownChatClose() {
        ChatScreens.main();
        // 10109 is an id that no step of this test lists, so the settings screen is expected to
        // finish itself at once.
        SystemDetailActivity settings = Session.open(SystemDetailActivity.class, new Intent().putExtra("cid", "10109"));
        assertTrue(settings.isFinishing());
    }
}
