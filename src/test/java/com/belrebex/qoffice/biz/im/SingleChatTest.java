package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.component.aace.packer.PackData;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.ShadowNativeMemoryChunk;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.login.data.AccountDataManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class)
public class SingleChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Starts the chat from the main screen and returns the activity ChatScreens builds from that
     * start. The trailing 1 sits where the security test passes 2 for its group chat, whose start
     * intent carries type 2.
     */
    private static ChatDetailActivity openChat(String cid, String name) {
        return ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), cid, name, 1));
    }

    /**
     * Sets the input text and taps send without waiting; callers poll for the result themselves.
     */
    private static void type(ChatDetailActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_input_edit)).setText(text);
        chat.findViewById(R.id.im_input_send).performClick();
    }

    /**
     * Reads at most 20 of the latest stored messages of a conversation, and the tests read index 0
     * as the newest. Because of that cap, the search test queries 25 messages directly.
     */
    private static List<MessageVo> history(String cid) {
        return DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages(cid, 20);
    }

    /**
     * Decodes a packed ImMessage and returns its raw body bytes; startUnpack must run before
     * unpackData reads from the same PackData.
     */
    private static byte[] text(byte[] packed) throws Exception {
        PackData data = new PackData();
        data.startUnpack(packed);
        ImMessage message = new ImMessage();
        message.unpackData(data);
        return message.getMessage();
    }

    /**
     * Checks both ends of one send: the peer must see a sendMsg push, and the offline-message
     * service must hold the text for the peer.
     */
    @Test
    public void sentTextReachesServerAndHistory() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        type(chat, "hello Wang");
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg")));
        ArrayList<OfflineMsgRecord> held = new ArrayList<>();
        // Asks the offline-message service, as the peer, for the single-chat messages that 1000002
        // sent; the answer is decoded into held.
        ResponseNode answer = peer.call("OfflineMsg", "getSingleMsg", OfflineMsgClient.__packGetSingleMsg("1000002", 0, 20, false));
        OfflineMsgClient.__unpackGetSingleMsg(answer, held, new MutableBoolean());
        assertEquals("hello Wang", new String(text(held.get(0).getMessage())));
        // Status 0 is the value every send test here waits for once a message has gone through.
        assertTrue(Session.waitFor(() -> history("1000003").get(0).status == 0));
        assertEquals("hello Wang", history("1000003").get(0).content);
        peer.close();
    }

    @Test
    public void aTurnedChatStillSends() {
        // Discards intents started earlier, so the next() below returns the one this start
        // produced.
        ChatScreens.drop();
        ChatDetailActivity.startActivity(ChatScreens.main(), "1000003", "Wang Fang", 1);
        ActivityController<ChatDetailActivity> chat = Robolectric.buildActivity(ChatDetailActivity.class, ChatScreens.next()).setup();
        // Rebuilds the activity in place, as a configuration change would; the send must still
        // work from the bar the rebuilt screen shows.
        chat.recreate();
        ViewGroup bars = chat.get().findViewById(R.id.input_fragmemt);
        View bar = bars.getChildAt(bars.getChildCount() - 1); // the input bar on top, the one a user touches
        ((EditText) bar.findViewById(R.id.im_input_edit)).setText("turned");
        bar.findViewById(R.id.im_input_send).performClick();
        assertTrue(Session.waitFor(() -> history("1000003").stream().anyMatch(m -> "turned".equals(m.content) && m.status == 0)));
    }

    /**
     * Simulates the process being restarted: the start intent survives, but the static message
     * list the screen reads is gone.
     */
    @Test
    public void aMergedMessagesScreenBroughtBackInANewProcessClosesInsteadOfCrashing() throws Exception {
        ChatScreens.drop();
        MultiMsgActivity.startActivity(ChatScreens.main(), "Chat history", new ArrayList<>(List.of(MessageVo.getMessageVo(1))));
        Intent kept = ChatScreens.next();
        Field messages = MultiMsgActivity.class.getDeclaredField("messages");
        messages.setAccessible(true);
        messages.set(null, null); // the new process keeps the intent, not the static list
        // Passing a Bundle to setup makes the creation look like a restore from saved state; the
        // screen must finish instead of using the null list.
        assertTrue(Robolectric.buildActivity(MultiMsgActivity.class, kept).setup(new Bundle()).get().isFinishing());
    }

    @Test
    public void blankTextIsNotSent() {
        ChatDetailActivity chat = openChat("1000004", "Liu Yang");
        type(chat, "   ");
        // The condition never holds, so this simply lets the app run until the wait gives up,
        // which gives a wrongly sent blank message time to reach the store.
        Session.waitFor(() -> false);
        assertTrue(history("1000004").isEmpty());
    }

    @Test
    public void aColleagueNeverActivatedIsSentTheInstallSmsFromTheChat() {
        ChatDetailActivity chat = openChat("1000004", "Liu Yang");
        // The refer bar shows once the app has learned that this contact is not activated.
        assertTrue(Session.waitFor(() -> chat.findViewById(R.id.chat_refer).isShown()));
        chat.findViewById(R.id.chat_unactive).performClick();
        // a progress dialog shows while the app fetches the text; the confirm dialog follows
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(chat.getString(R.string.send_sms_success))));
    }

    /**
     * A pushed message must create the conversation with one unread message; opening the chat must
     * show it and send a read receipt carrying the stored message id.
     */
    @Test
    public void pushedBidaIsListedUnreadShownInItsChatAndItsReceiptSent() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000001", "123456");
        peer.send(1, "Zhang Wei", "hi from Zhang", null, true);
        // Waits for the conversation to appear, because the push is handled asynchronously.
        assertTrue(Session.waitFor(() -> AppContext.getInstance().getConversationManager().getConversation("1000001") != null));
        Conversation listed = AppContext.getInstance().getConversationManager().getConversations().get(0);
        assertEquals("1000001", listed.getConversationId());
        assertEquals(1, listed.getUnreadCount());
        ChatDetailActivity chat = openChat("1000001", "Zhang Wei");
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.bida_content, "hi from Zhang") != null));
        assertTrue("the chat list shows its rows", chat.findViewById(R.id.chat_list).getHeight() > 0);
        long msgId = history("1000001").get(0).messageId;
        // StandinServers keeps the calls it received; the receipt is matched by the msgId field
        // against the id read from local history.
        assertTrue(Session.waitFor(() -> StandinServers.records("SingleChat", "ReadMsg").stream().anyMatch(ack -> Long.valueOf(msgId).equals(ack.get("msgId")))));
        peer.close();
    }

    /**
     * Each row of kinds is pushed once; after that every received kind must be listed. The reply
     * is then answered, and rows 6 onward are forwarded back to the same peer, where they must
     * show as sent by me.
     */
    @Test
    public void receivedKindsAreShownAndCardsForwardedBackShowAsMine() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        Object[][] kinds = { // type, text, extdata, the view that shows it, what it shows
                {1, "see above", "{\"reply\":{\"uid\":\"1000002\",\"name\":\"Li Na\",\"content\":\"lunch?\"}}", R.id.message_receive_content, "see above"},
                {12, "sticker", "{\"md5\":\"5bc88e4611947bf7b25e19f69e59a37a\"}", 0, null},
                {19, "news", "{\"articles\":[{\"title\":\"Weekly news\"}]}", R.id.chat_qp_name, "Weekly news"},
                {23, "Zhang Wei liked your steps", null, R.id.chat_qp_name, "Zhang Wei liked your steps"},
                {25, "Welcome aboard", null, R.id.chat_qp_name, "Welcome aboard"},
                {14001, "Expense approved", null, R.id.chat_qp_name, "Expense approved"},
                // and these, forwarded back to Wang Fang, show as mine
                {5, "report.pdf", "{\"fileId\":\"f1\",\"fileSize\":2048}", R.id.chat_qp_name, "report.pdf"},
                {10, "link", "{\"title\":\"Team page\",\"url\":\"http://127.0.0.1/page\"}", R.id.chat_qp_name, "Team page"},
                {17, "Team lunch", "{\"title\":\"At noon\"}", R.id.chat_qp_name, "Team lunch"},
                {24, "8000 steps", "{\"name\":\"Step rank\"}", R.id.chat_qp_name, "8000 steps"},
                {22, "log", "{\"title\":\"Daily log\",\"name\":\"Wang Fang\"}", R.id.chat_qp_name, "Daily log"},
                {31, "Lunch talk", "[{\"type\":1,\"content\":\"noon?\",\"sendId\":\"1000003\",\"name\":\"Wang Fang\"}]", R.id.chat_multi_title, "Lunch talk"}};
        // Uses the four-argument send, unlike the unread test above, which passes an extra flag.
        for (Object[] kind : kinds) {
            peer.send((Integer) kind[0], "Wang Fang", (String) kind[1], (String) kind[2]);
        }
        // the last is stored, so all are (pushes are handled in order); texts stamped with one millisecond are stored in no set order
        assertTrue(Session.waitFor(() -> history("1000003").stream().anyMatch(message -> message.type == 31)));
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        ListView list = chat.findViewById(R.id.chat_list);
        // The sticker row has no text view to check, with view 0 and expected text null, so it is
        // found instead by the received picture view on any list row.
        assertTrue(IntStream.range(0, list.getAdapter().getCount()).anyMatch(i -> list.getAdapter().getView(i, null, list).findViewById(R.id.picture_receive_image) != null)); // the sticker
        for (Object[] kind : kinds) {
            // Rows whose expected text is null are skipped here; the sticker was checked above.
            assertTrue(kind[1].toString(), kind[4] == null || ChatScreens.bubble(chat, (Integer) kind[3], (String) kind[4]) != null);
        }
        assertTrue(ChatScreens.bubble(chat, R.id.message_reply, chat.getString(R.string.chat_reply_text, "Li Na", "lunch?")) != null); // the reply's quote
        // Long-press the reply bubble and choose Reply; the answer typed next must carry a quote
        // of it naming Wang Fang.
        ChatScreens.bubble(chat, R.id.message_receive_content, "see above").performLongClick(); // replied to, my answer shows
        ChatScreens.choose(chat.getString(R.string.reply));
        assertTrue(chat.findViewById(R.id.im_input_edit).isShown()); // the reply is typed in the input bar
        type(chat, "yes, noon");
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_send_content, "yes, noon") != null));
        assertTrue(ChatScreens.bubble(chat, R.id.message_reply, chat.getString(R.string.chat_reply_text, "Wang Fang", "see above")) != null);
        // Called again before each later round of taps in this test.
        Session.rearmClicks();
        // Starts at 6, the first of the rows the table marks as forwarded back.
        for (int i = 6; i < kinds.length; i++) {
            String title = (String) kinds[i][4];
            int type = (Integer) kinds[i][0], id = (Integer) kinds[i][3];
            // Robolectric's clock stands still: bring it past the server's last send time, so the forward is stamped after it.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, history("1000003").get(0).sendTime + 1000 - AccountManager.getInstance().getServerTime())));
            ((View) ChatScreens.bubble(chat, id, title).getParent()).performLongClick();
            ListView chats = ChatScreens.open(SelectChatActivity.class, () -> ChatScreens.choose(chat.getString(com.belrebex.base.R.string.forward))).findViewById(android.R.id.list);
            // Clicks every row holding conversation 1000003; other rows, such as non-Conversation
            // items, are passed over.
            for (int j = 0; j < chats.getAdapter().getCount(); j++) {
                if (chats.getAdapter().getItem(j) instanceof Conversation && ((Conversation) chats.getAdapter().getItem(j)).getConversationId().equals("1000003")) {
                    chats.performItemClick(null, j, j);
                }
            }
            // Confirming the forward dialog opens the chat again, and its list is watched for the
            // forwarded message.
            ListView mine = ChatScreens.open(ChatDetailActivity.class, () -> ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick()).findViewById(R.id.chat_list);
            assertTrue(title, Session.waitFor(() -> {
                View last = mine.getAdapter().getView(mine.getAdapter().getCount() - 1, null, mine);
                // Newest stored message must have the forwarded type and sender 1000002, and the
                // last list row must be a sent row showing the same title.
                return history("1000003").get(0).type == type && history("1000003").get(0).sendId.equals("1000002") && last.findViewById(R.id.send_avatar) != null
                        && last.findViewById(id) != null && title.equals(((TextView) last.findViewById(id)).getText().toString());
            }));
            Session.rearmClicks();
        }
        peer.close();
    }

    @Test
    public void aMailWithoutItsDetailsOpensNothingWhenTapped() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        // A mail message pushed with no extdata, so it carries no details.
        peer.send(16, "Wang Fang", "Quarterly mail", null);
        assertTrue(Session.waitFor(() -> history("1000003").stream().anyMatch(message -> message.type == 16)));
        peer.close();
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        // Drops earlier intents so that a null next() afterwards proves the tap started nothing.
        ChatScreens.drop();
        ((View) ChatScreens.bubble(chat, R.id.chat_qp_name, "Quarterly mail").getParent()).performClick();
        assertEquals(null, ChatScreens.next());
    }

    /**
     * One place message with a position and one without; after a view is reused, the bubble of the
     * one without must not show the other's title, and its tap target must be tagged with its own
     * item.
     */
    @Test
    public void aPlaceWithoutItsPositionKeepsNothingOfTheReusedBubble() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        peer.send(26, "Wang Fang", "place", "{\"title\":\"Head office\",\"address\":\"1 Main St\"}");
        peer.send(26, "Wang Fang", "place", null);
        assertTrue(Session.waitFor(() -> history("1000003").stream().filter(message -> message.type == 26).count() == 2));
        peer.close();
        ListView list = openChat("1000003", "Wang Fang").findViewById(R.id.chat_list);
        assertTrue(Session.waitFor(() -> IntStream.range(0, list.getAdapter().getCount()).filter(i -> list.getAdapter().getItem(i) instanceof PositionMessageVo).count() == 2));
        int[] places = IntStream.range(0, list.getAdapter().getCount()).filter(i -> list.getAdapter().getItem(i) instanceof PositionMessageVo).toArray();
        // Finds the adapter index of the message without a position among the two place rows.
        int empty = ((PositionMessageVo) list.getAdapter().getItem(places[0])).positionVo == null ? places[0] : places[1];
        // Index of the other place row: for places {3, 5} with empty 5, this gives 3 + 5 - 5 = 3.
        View shown = list.getAdapter().getView(places[0] + places[1] - empty, null, list);
        // Passing the first row's view as convertView makes the adapter refill that same view for
        // the empty place.
        View reused = list.getAdapter().getView(empty, shown, list); // the place bubble scrolled out is reused
        assertEquals(View.GONE, reused.findViewById(R.id.chat_qp_name).getVisibility());
        assertEquals(list.getAdapter().getItem(empty), reused.findViewById(R.id.chat_position_layout).getTag()); // a tap acts on this one
    }

    /**
     * Recalling my own message must send a second push to the peer and replace the stored message
     * with a notice, type 9, that no longer contains the text.
     */
    @Test
    public void ownMessageIsRecalledFromTheMenu() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        type(chat, "oops");
        assertTrue(Session.waitFor(() -> peer.pushes.size() == 1 && history("1000003").get(0).status == 0));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_send_content, "oops") != null));
        // Robolectric's clock stands still: bring it to a second after the server's send time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(history("1000003").get(0).sendTime + 1000 - AccountManager.getInstance().getServerTime()));
        ChatScreens.bubble(chat, R.id.message_send_content, "oops").performLongClick();
        ChatScreens.choose(chat.getString(com.belrebex.base.R.string.chat_back));
        assertTrue(Session.waitFor(() -> peer.pushes.size() == 2));
        assertTrue(Session.waitFor(() -> history("1000003").get(0).type == 9));
        assertFalse(history("1000003").get(0).content.contains("oops"));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.chat_notice_text, history("1000003").get(0).content) != null));
        peer.close();
    }

    /** Picks a small picture from the gallery screen in the chat; returns the sent picture's view once it is listed. */
    private static View sendPicture(ChatDetailActivity chat, File png) throws Exception {
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatScreens.drop();
        MultiPictureSelectorActivity.startActivityFromChat(chat, 0, 9, false, 10001);
        // The intent passed to receiveResult is the one the picker start produced, so the result
        // is matched to that request.
        Shadows.shadowOf(chat).receiveResult(ChatScreens.next(), Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{png.getPath()}));
        // Waits until the newest stored message has status 0 before looking at the list.
        assertTrue(Session.waitFor(() -> !history("1000003").isEmpty() && history("1000003").get(0).status == 0));
        ListView list = chat.findViewById(R.id.chat_list);
        assertTrue(Session.waitFor(() -> list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.picture_send_image) != null));
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.picture_send_image);
    }

    @Test
    public void pickedPictureIsUploadedSentAndOpens() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        View picture = sendPicture(chat, new File(chat.getCacheDir(), "photo.png"));
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg")));
        assertEquals(2, history("1000003").get(0).type);
        assertTrue(((ImageMessageVo) history("1000003").get(0)).picture.getUrl().startsWith("http://127.0.0.1"));
        ChatScreens.drop();
        picture.performClick();
        assertEquals(ShowImageActivity.class.getName(), ChatScreens.next().getComponent().getClassName());
        peer.close();
    }

    /**
     * Saving a sent picture must fetch it with the login token and the user id, and then write the
     * same bytes into the camera folder.
     */
    @Test
    public void aPictureSavedToTheAlbumIsFetchedWithTheLoginAndKeptInTheGallery() throws Exception {
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        File png = new File(chat.getCacheDir(), "album.png");
        sendPicture(chat, png).performLongClick();
        ChatScreens.choose(chat.getString(R.string.save_to_album));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(Session.waitFor(() -> chat.getString(com.belrebex.base.R.string.save_image_success).equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = camera.listFiles();
        // The newest listed file in the camera folder is compared byte for byte with the PNG that
        // was sent.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved[saved.length - 1].toPath()));
        String asked = StandinServers.servedFiles().get(StandinServers.servedFiles().size() - 1);
        assertTrue(asked, asked.contains("token=" + AccountDataManager.getInstance().getToken() + "&ts=") && asked.contains("&uid=1000002&isThumb=1"));
    }

    /** The intent that start makes the app start (once the server has answered) and that matches. */
    private static Intent started(Runnable start, java.util.function.Predicate<Intent> matches) {
        ChatScreens.drop();
        start.run();
        Intent[] found = new Intent[1];
        assertTrue(Session.waitFor(() -> {
            // Stops reading as soon as a match is stored, so later intents stay queued.
            for (Intent next = ChatScreens.next(); next != null && found[0] == null; next = ChatScreens.next()) {
                found[0] = matches.test(next) ? next : null;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static Intent startedChat(Runnable start) {
        return started(start, i -> i.getComponent() != null && i.getComponent().getClassName().equals(ChatDetailActivity.class.getName()));
    }

    @Test
    public void phoneButtonDialsThePeerFromTheDevice() {
        // Both permissions are granted first, so the device call is not stopped by a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        chat.findViewById(R.id.chat_detail_phone).performClick();
        // The call intent is the first started intent that has data; its data must be this peer's
        // phone number.
        assertEquals("tel:13800000003", started(() -> ChatScreens.choose(chat.getString(R.string.current_device_to_call)), i -> i.getData() != null).getDataString());
    }

    @Test
    public void phoneButtonOffersABusinessCall() {
        ChatDetailActivity chat = openChat("1000004", "Liu Yang");
        chat.findViewById(R.id.chat_detail_phone).performClick();
        ChatScreens.drop();
        ChatScreens.choose(chat.getString(R.string.binesscall));
        assertEquals(SinglePhoneCallActivity.class.getName(), ChatScreens.next().getComponent().getClassName());
    }

    /**
     * The security button must create a secure two-member group with the peer and open its chat
     * with type 2. In that chat a read receipt must turn my bubble from unread to read, and a
     * second secure group must replace the first.
     */
    @Test
    public void securityButtonMakesAGroupWithThePeer() throws Exception {
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent group = startedChat(() -> chat.findViewById(R.id.chat_detail_security).performClick());
        assertEquals(2, group.getIntExtra("type", 0));
        // Syncs groups and blocks until the first result, so getGroup sees the new group.
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        GroupVo secure = AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(group.getStringExtra("cid")));
        assertTrue(secure.name.endsWith("&Wang Fang") && secure.isSecurit);
        assertEquals(2, secure.memberCount);
        ChatDetailActivity secureChat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), String.valueOf(secure.cid), 2));
        assertEquals(View.GONE, secureChat.findViewById(R.id.chat_detail_security).getVisibility()); // the secure chat's own title
        Peer peer = new Peer("13800000003", "654321"); // a read receipt wanted in it: Wang Fang reads it, my bubble says so
        ChatPanelTest.addItem(secureChat, R.string.replay_content);
        type(secureChat, "please confirm");
        // My message first shows the unread label, the state before any receipt arrives.
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(secureChat, R.id.unread_count, chat.getString(com.belrebex.base.R.string.unreaded)) != null));
        AckGroupMsg read = new AckGroupMsg();
        read.setGroupId(secure.cid);
        // Acknowledges the newest stored message of the group, the one just typed.
        read.setMsgId(DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(String.valueOf(secure.cid), 1).get(0).messageId);
        read.setUserId("1000002");
        peer.call("GroupChat", "ackReadMsg", GroupChatClient.__packAckReadMsg(new ArrayList<>(Arrays.asList(read))));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(secureChat, R.id.unread_count, chat.getString(com.belrebex.base.R.string.readed)) != null));
        peer.close();
        // only one secure group: a second one dismisses the first
        ChatDetailActivity other = openChat("1000004", "Liu Yang");
        Session.rearmClicks();
        other.findViewById(R.id.chat_detail_security).performClick();
        // Creating another secure group asks for confirmation first; confirming opens the new
        // chat.
        startedChat(() -> ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick());
        AppContext.getInstance().getGroupManager().syncGroups().blockingFirst();
        // After syncing again, the first secure group must no longer be known.
        assertTrue(AppContext.getInstance().getGroupManager().getGroup(secure.cid) == null);
    }

    @Test
    public void tooShortVoiceIsNotSent() {
        ChatDetailActivity chat = openChat("1000004", "Liu Yang");
        AudioView audio = chat.findViewById(R.id.audio);
        // Press and release on the record view 500 ms apart on the shadow clock; the release must
        // be refused as too short.
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Gives any voice send time to reach the store before checking that nothing arrived.
        Session.waitFor(() -> false);
        assertTrue(history("1000004").isEmpty());
        assertEquals(chat.getString(com.belrebex.base.R.string.core_record_too_short), audio.getText().toString());
    }

    @Test
    public void historySearchFindsAMessageOlderThanTheNewestPage() throws Exception {
        Peer peer = new Peer("13800000001", "123456");
        // Sends from 25 down to 1, so "pineapple at noon" goes first and is the oldest, outside
        // the newest 20 that a first page would hold.
        for (int i = 25; i > 0; i--) {
            peer.send(1, "Zhang Wei", i == 25 ? "pineapple at noon" : "note " + i, null);
        }
        peer.close();
        // Queries 25 directly, because history() is capped at 20.
        assertTrue(Session.waitFor(() -> DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000001", 25).size() == 25));
        openChat("1000001", "Zhang Wei").finish(); // read: no longer unread
        SingleChatDetailActivity detail = ChatScreens.open(SingleChatDetailActivity.class, () -> SingleChatDetailActivity.startActivity(ChatScreens.main(), "1000001", "Zhang Wei"));
        ChatJungeActivity search = ChatScreens.open(ChatJungeActivity.class, () -> detail.findViewById(R.id.im_search_history).performClick());
        EditText key = ChatPanelTest.find(search.getWindow().getDecorView(), EditText.class);
        ListView found = ChatPanelTest.find(search.getWindow().getDecorView(), ListView.class);
        // The text is set again on every poll, because the search runs only on a text change and
        // the history may not have loaded on the first try.
        assertTrue(Session.waitFor(() -> { // typed again until the history has loaded
            key.setText("pineapple");
            return found.getAdapter().getCount() == 1;
        }));
        // Results are listed as the sender's name, a colon and the message text.
        assertEquals("Zhang Wei: pineapple at noon", found.getAdapter().getItem(0));
    }

    @Test
    public void desktopSwitchPinsAShortcutThatOpensTheChatAndShowsAsStored() {
        SingleChatDetailActivity detail = ChatScreens.open(SingleChatDetailActivity.class, () -> SingleChatDetailActivity.startActivity(ChatScreens.main(), "1000004", "Liu Yang"));
        ((SwitchButton) detail.findViewById(R.id.im_shortcut_switch)).setChecked(true);
        ShortcutManager shortcuts = detail.getSystemService(ShortcutManager.class);
        // Turning the switch on must pin exactly one shortcut.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        ChatDetailActivity chat = Session.open(ChatDetailActivity.class, shortcuts.getPinnedShortcuts().get(0).getIntent());
        // The chat that the shortcut's intent opens must show the contact's name with the trailing
        // bar that the texts helper puts in.
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Liu Yang|"));
        SingleChatDetailActivity again = ChatScreens.open(SingleChatDetailActivity.class, () -> SingleChatDetailActivity.startActivity(ChatScreens.main(), "1000004", "Liu Yang"));
        // Opened again, the switch must read the pinned state and show it as on.
        assertTrue(((SwitchButton) again.findViewById(R.id.im_shortcut_switch)).isChecked());
        ((SwitchButton) again.findViewById(R.id.im_shortcut_switch)).setChecked(false); // off and on again: pinned anew
        ((SwitchButton) again.findViewById(R.id.im_shortcut_switch)).setChecked(true);
        assertTrue(shortcuts.getPinnedShortcuts().get(0).isEnabled());
    }
}
