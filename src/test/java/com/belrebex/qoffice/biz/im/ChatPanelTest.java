package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.mail.util.MailUtils;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.protocol.Emailshare.EmailShareReq;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.rolodex.SelectRolodexActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.standin.StandinServers;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The chat input's panels: voice (H5), stickers (H6), the add panel's collection, card and vote items and a shared mail (H7), Bida, typed or recorded (H8), position (N1). */
@RunWith(AppRunner.class)
public class ChatPanelTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static ChatDetailActivity openChat(String cid, String name) {
        return ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), cid, name, 1));
    }

    private static List<MessageVo> history(String cid) {
        // Reads up to the 20 latest messages straight from the database, so checks do not depend
        // on the list having redrawn.
        return DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages(cid, 20);
    }

    /** Taps the add panel's item named name; returns the screen it starts. */
    static Intent addItem(ChatDetailActivity chat, int name) {
        // Opening the add panel fills a view pager. Only the first page is searched, so an item on
        // a later page ends in the assertion error below.
        chat.findViewById(R.id.im_input_add).performClick();
        ViewPager pager = chat.findViewById(R.id.chat_add_viewpage);
        assertTrue(Session.waitFor(() -> pager.getChildCount() > 0));
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ChatScreens.drop();
        for (int i = 0; i < page.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) page.getChildAt(i);
            // Each cell's second child is its label, compared with the string for the given
            // resource id.
            if (((TextView) cell.getChildAt(1)).getText().toString().equals(chat.getString(name))) {
                cell.performClick();
                return ChatScreens.next();
            }
        }
        throw new AssertionError("no add item " + chat.getString(name));
    }

    /** The voice bubble of the chat's list that plays the clip named name, or null. */
    private static RecordProgressView clip(ListView list, String name) {
        // Builds every row through the adapter rather than reading visible children, so rows
        // outside the visible area are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            RecordProgressView view = find(list.getAdapter().getView(i, null, list), RecordProgressView.class);
            // String.valueOf turns a null path into "null", which fails the suffix check instead
            // of throwing.
            if (view != null && String.valueOf(view.getmRecordPath()).endsWith("/" + name + ".amr")) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first view of the given type, root included, or null if
     * none matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bidaMessageIsSentUrgentAndItsBubbleOpensWhoRead() throws Exception {
        // The Peer is opened before the chat, so the send push can reach its pushes list.
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent input = addItem(chat, R.string.chat_bida);
        BidaMsgInputActivity bida = Session.open(BidaMsgInputActivity.class, input);
        View root = bida.findViewById(android.R.id.content);
        find(root, EditText.class).setText("urgent: call me");
        find(root, android.widget.Button.class).performClick();
        // Robolectric does not deliver results between screens, so the Bida screen's result is
        // handed to the chat by hand, with the intent that started it.
        Shadows.shadowOf(chat).receiveResult(input, Activity.RESULT_OK, Shadows.shadowOf(bida).getResultIntent());
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && history("1000003").get(0).status == 0));
        assertTrue(history("1000003").get(0).isBida);
        assertEquals("urgent: call me", history("1000003").get(0).content);
        ArrayList<OfflineMsgRecord> held = new ArrayList<>(); // the receiver's history keeps it Bida
        // Reads the offline history through the pack and unpack helpers with the peer's
        // connection, to check that the urgent flag is kept on the server side too.
        OfflineMsgClient.__unpackGetSingleMsg(peer.call("OfflineMsg", "getSingleMsg", OfflineMsgClient.__packGetSingleMsg("1000002", 0, 1, false)), held, new MutableBoolean());
        assertTrue(held.get(0).getIsBida());
        ChatScreens.drop();
        // Before any read, my bubble shows the unread label.
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.new_unread, chat.getString(com.belrebex.base.R.string.unreaded)) != null));
        AckSingleMsg read = new AckSingleMsg(); // Wang Fang reads it: my bubble says so
        read.setMsgId(history("1000003").get(0).messageId);
        read.setUserId("1000002");
        // The read ack is sent from the peer's side, carrying the message id taken from the local
        // database and my user id.
        peer.call("SingleChat", "ackReadMsg", SingleChatClient.__packAckReadMsg(new ArrayList<>(Arrays.asList(read))));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.new_unread, chat.getString(com.belrebex.base.R.string.readed)) != null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a single tap: none in the 250 ms before it
        ((View) ChatScreens.bubble(chat, R.id.bida_content, "urgent: call me").getParent()).findViewById(R.id.chat_bida_item).performClick();
        // 300 ms is past the 250 ms window, so the click counts as a single tap and starts the
        // read-by member list.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(ChatMemberActivity.class.getName(), ChatScreens.next().getComponent().getClassName());
        peer.close();
    }

    @Test
    public void recordedBidaIsSentAsUrgentVoice() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent input = addItem(chat, R.string.chat_bida);
        BidaMsgInputActivity bida = Session.open(BidaMsgInputActivity.class, input);
        AudioView audio = find(bida.findViewById(android.R.id.content), AudioView.class);
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1500); // the recorder counts seconds of the real clock
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // This Bida variant sends on a second press; the plain voice test further down sends on
        // release alone.
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // a tap sends the recording
        Shadows.shadowOf(chat).receiveResult(input, Activity.RESULT_OK, Shadows.shadowOf(bida).getResultIntent());
        // The wait needs the newest message to have type 3, the type the received voice clips in
        // this class use, and status 0.
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && history("1000003").get(0).type == 3 && history("1000003").get(0).status == 0));
        assertTrue(history("1000003").get(0).isBida);
        peer.close();
    }

    @Test
    public void emptyBidaIsRefused() {
        // Uses a chat with no Peer, because nothing should be sent.
        BidaMsgInputActivity bida = Session.open(BidaMsgInputActivity.class, addItem(openChat("1000004", "Liu Yang"), R.string.chat_bida));
        find(bida.findViewById(android.R.id.content), android.widget.Button.class).performClick();
        assertTrue(!bida.isFinishing());
        // The refusal toast reuses the Bida label text itself.
        assertEquals(bida.getString(R.string.chat_bida), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerFromThePanelIsSent() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        chat.findViewById(R.id.im_input_face).performClick();
        ViewPager pager = chat.findViewById(R.id.chat_smile_viewpage);
        // The pager is moved to the first page the adapter reports for group 4, and the last child
        // is then taken as that page.
        pager.setCurrentItem(((EmojAdapter) pager.getAdapter()).getFirstPageOf(4));
        // A condition that never holds lets pending work run until waitFor gives up; its false
        // result is ignored.
        Session.waitFor(() -> false);
        RecyclerView stickers = find(pager.getChildAt(pager.getChildCount() - 1), RecyclerView.class);
        // The sticker grid is measured and laid out by hand, so getChildAt(0) has a child to
        // click.
        stickers.measure(0, 0);
        stickers.layout(0, 0, 1000, 1000);
        stickers.getChildAt(0).findViewById(R.id.big_smile_IV).performClick();
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && history("1000003").get(0).status == 0));
        // The newest message carries type 12, and its content is the name of the first sticker on
        // that page.
        assertEquals(12, history("1000003").get(0).type);
        assertEquals("惊讶", history("1000003").get(0).content);
        ListView list = chat.findViewById(R.id.chat_list);
        // The newest list row must render with the sent-picture view.
        assertTrue(Session.waitFor(() -> list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.picture_send_image) != null));
        peer.close();
    }

    @Test
    public void aReceivedCustomStickerIsKeptAsMineAndSentFromTheFacePanel() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        // Type 30 carries a custom sticker, and the JSON gives its icon id, image URL and size.
        peer.send(30, "Wang Fang", "http://127.0.0.1/sticker/77.png", "{\"iconId\":77,\"url\":\"http://127.0.0.1/sticker/77.png\",\"width\":40,\"height\":40}");
        assertTrue(Session.waitFor(() -> !history("1000003").isEmpty() && history("1000003").get(0).type == 30));
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        ListView list = chat.findViewById(R.id.chat_list);
        // A long click on the received image opens the menu, where choose picks the add-to-custom
        // item.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.picture_receive_image).performLongClick();
        ChatScreens.choose(chat.getString(R.string.add_to_customsmile));
        assertTrue(Session.waitFor(() -> chat.getString(R.string.add_success).equals(ShadowToast.getTextOfLatestToast())));
        chat.findViewById(R.id.im_input_face).performClick();
        ViewPager pager = chat.findViewById(R.id.chat_smile_viewpage);
        pager.setCurrentItem(((EmojAdapter) pager.getAdapter()).getFirstPageOf(1));
        Session.waitFor(() -> false);
        RecyclerView mine = pager.findViewById(R.id.view);
        mine.getChildAt(1).performClick();
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && history("1000003").get(0).type == 30 && history("1000003").get(0).status == 0));
        // The sent copy has my id as its sender, so it is a new message from the face panel, not
        // the received one.
        assertEquals("1000002", history("1000003").get(0).sendId);
        peer.close();
    }

    @Test
    public void recordedVoiceIsUploadedAndSent() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        chat.findViewById(R.id.im_input_voice).performClick();
        AudioView audio = chat.findViewById(R.id.audio);
        assertTrue(Session.waitFor(audio::isShown));
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1500); // the recorder counts seconds of the real clock
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && history("1000003").get(0).type == 3 && history("1000003").get(0).status == 0));
        assertTrue(history("1000003").get(0).content.startsWith("http://127.0.0.1"));
        peer.close();
    }

    @Test
    public void aTappedVoiceClipPlaysIsMarkedReadAndTheNextUnreadClipFollows() throws Exception {
        ChatScreens.main();
        // Every media source reports a 500 ms length and no preparation delay, so each clip ends
        // within the idle steps below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // This Peer is a different account, so its clips arrive in their own conversation.
        Peer peer = new Peer("13800000001", "123456");
        for (String clip : new String[]{"first", "second"}) {
            String url = "http://127.0.0.1/voice/" + clip + ".amr";
            peer.send(3, "Zhang Wei", url, "{\"url\":\"" + url + "\",\"duration\":1}");
        }
        assertTrue(Session.waitFor(() -> history("1000001").size() == 2));
        ChatDetailActivity chat = openChat("1000001", "Zhang Wei");
        ListView list = chat.findViewById(R.id.chat_list);
        assertTrue(Session.waitFor(() -> clip(list, "first") != null));
        // Only the first clip is tapped; the second must be played, and so marked read, by the app
        // on its own.
        clip(list, "first").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Up to 20 steps of 100 ms gives two seconds of looper time, enough for two 500 ms clips.
        // The loop stops early once both are read.
        for (int i = 0; i < 20 && !(history("1000001").get(0).isRead && history("1000001").get(1).isRead); i++) {
            Shadows.shadowOf(chat.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(history("1000001").get(0).isRead && history("1000001").get(1).isRead);
        peer.close();
    }

    @Test
    public void collectedItemIsPickedAndSent() throws Exception {
        // A message is sent and collected in another chat first, so the collection list has an
        // item to pick.
        ChatDetailActivity other = openChat("1000004", "Liu Yang");
        ((EditText) other.findViewById(R.id.im_input_edit)).setText("worth keeping");
        other.findViewById(R.id.im_input_send).performClick();
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(other, R.id.message_send_content, "worth keeping") != null && history("1000004").get(0).status == 0));
        ChatScreens.bubble(other, R.id.message_send_content, "worth keeping").performLongClick();
        ChatScreens.choose(other.getString(com.belrebex.base.R.string.chat_collect));
        // The success toast shows the collection was stored before the picker opens.
        assertTrue(Session.waitFor(() -> other.getString(com.belrebex.base.R.string.chat_collect_success).equals(ShadowToast.getTextOfLatestToast())));
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent pick = addItem(chat, com.belrebex.uban.R.string.collection);
        CollectionsListActivity list = Session.open(CollectionsListActivity.class, pick);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(Session.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        // The holder is created and bound through the adapter directly, which gives a clickable
        // row without a layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        // Clicking the row asks for confirmation in a dialog; confirming sets the result handed to
        // the chat next.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg") && !history("1000003").isEmpty() && history("1000003").get(0).status == 0));
        assertEquals("worth keeping", history("1000003").get(0).content);
        peer.close();
    }

    /** The seed organisation's homepage offers the card (8) and vote (6) apps; the main screen's sync stores them as the org's apps. */
    private static void cardAndVoteAppsServed() {
        ChatScreens.main();
        assertTrue(Session.waitFor(() -> com.belrebex.qoffice.app.AppContext.getInstance().getAppDotManager().hasApp("8")
                && com.belrebex.qoffice.app.AppContext.getInstance().getAppDotManager().hasApp("6")));
    }

    /** Whether the server got a chat message to uid that holds text. */
    private static boolean serverGot(String uid, String text) {
        // Message bytes are decoded as UTF-8 and searched for text, so ids inside a longer payload
        // still match.
        return StandinServers.records("SingleChat", "Msg").stream().anyMatch(m -> uid.equals(m.get("toId"))
                && new String((byte[]) m.get("message"), java.nio.charset.StandardCharsets.UTF_8).contains(text));
    }

    @Test
    public void businessCardIsPickedAndSent() {
        cardAndVoteAppsServed();
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent pick = addItem(chat, R.string.chat_card);
        SelectRolodexActivity select = Session.open(SelectRolodexActivity.class, pick);
        RolodexInfo card = new RolodexInfo();
        card.setCardId("c77");
        card.setName("Zhao Lei");
        card.setOrg("Acme");
        // The picker takes its choice from the event bus, so posting the card selects it without
        // using its list.
        EventBus.getDefault().post(card);
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        // Locally the message content is the card's name; the card id is checked only in what the
        // server got.
        assertTrue(Session.waitFor(() -> !history("1000003").isEmpty() && "Zhao Lei".equals(history("1000003").get(0).content) && history("1000003").get(0).status == 0));
        assertTrue(Session.waitFor(() -> serverGot("1000003", "c77")));
    }

    @Test
    public void voteIsCreatedAndSent() {
        cardAndVoteAppsServed();
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent pick = addItem(chat, R.string.chat_vote);
        ActCreateNewVote create = Session.open(ActCreateNewVote.class, pick);
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText("Team lunch");
        // The option view's first child holds one row per option, and each row's first child is
        // its text field.
        ViewGroup rows = (ViewGroup) ((ViewGroup) create.findViewById(R.id.voteOptionView)).getChildAt(0);
        ((EditText) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).setText("Noodles");
        ((EditText) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).setText("Dumplings");
        create.findViewById(R.id.btnRight).performClick();
        assertTrue(Session.waitFor(create::isFinishing));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(create).getResultIntent());
        // The vote id comes from the create screen's result and must appear in the message the
        // server got; locally the content is the title.
        String voteId = ((ImVoteVo) Shadows.shadowOf(create).getResultIntent().getParcelableExtra("vote")).getVoteId();
        assertTrue(Session.waitFor(() -> serverGot("1000003", voteId)));
        assertEquals("Team lunch", history("1000003").get(0).content);
    }

    @Test
    public void pickedPositionIsSentWithItsMap() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent pick = addItem(chat, R.string.my_position);
        PositionSendActivity send = Session.open(PositionSendActivity.class, pick);
        EventLocation fix = new EventLocation();
        fix.lat = 30.25;
        fix.lng = 120.17;
        // The position screen takes its location fix from the event bus.
        EventBus.getDefault().post(fix);
        // the reverse geocode's answer, as AMap's search service gives it
        RegeocodeAddress address = new RegeocodeAddress();
        address.setPois(Arrays.asList(new PoiItem("p1", new LatLonPoint(30.25, 120.17), "West Lake", "Hangzhou")));
        // The reverse-geocode callback is called directly with result code 1000. It must enable
        // the send button and fill the POI list, which the next lines check.
        send.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.25, 120.17), 500f, GeocodeSearch.AMAP), address), 1000);
        assertTrue(send.findViewById(R.id.tv_right).isEnabled());
        ListView pois = send.findViewById(R.id.pois_list);
        assertEquals("West Lake", ((PoiItem) pois.getAdapter().getItem(0)).getTitle());
        // the map's screenshot needs OpenGL, which Robolectric lacks: the chat gets the result the screen makes with it
        File shot = new File(chat.getCacheDir(), "map.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("latitude", 30.25).putExtra("longitude", 120.17)
                .putExtra("address", "Hangzhou").putExtra("title", "West Lake").putExtra("path", shot.getPath()));
        assertTrue(Session.waitFor(() -> history("1000003").get(0) instanceof PositionMessageVo && history("1000003").get(0).status == 0));
        PositionMessageVo sent = (PositionMessageVo) history("1000003").get(0);
        assertEquals("West Lake", sent.positionVo.getTitle());
        // The chat uploads the image at path; the sent content is the upload's URL on the local
        // server.
        assertTrue(sent.content.startsWith("http://127.0.0.1"));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.chat_qp_name, "West Lake") != null));
        ChatScreens.drop();
        ((View) ChatScreens.bubble(chat, R.id.chat_qp_name, "West Lake").getParent()).performClick(); // the bubble opens the place on the map
        assertEquals(PositionLookActivity.class.getName(), ChatScreens.next().getComponent().getClassName());
        peer.close();
    }

    @Test
    public void mailSharedIntoANewChatIsSentAsALink() throws Exception {
        Peer peer = new Peer("13800000003", "654321");
        EmailShareReq mail = new EmailShareReq();
        mail.setSubject("Q3 report");
        mail.setBody("<p>numbers inside</p>");
        mail.setFromName("Li Na");
        // MailUtils.startChat opens person selection with the mail attached, and ChatScreens.open
        // returns that screen.
        SelectPersonActivity select = ChatScreens.open(SelectPersonActivity.class, () -> MailUtils.startChat(ChatScreens.main(),
                new ArrayList<>(Arrays.asList(new UserVo(1000003, "Wang Fang"))), new UserVo(1000002, "Li Na"), "Q3 report", false, new MailShareVO(mail, "k1", 1L)));
        ChatScreens.drop();
        // Posting a selected person adds a third member, so confirming leads to a group chat: the
        // push checked is GroupChat.sendMsg and the message is read from the group database.
        EventBus.getDefault().post(new EventSelectPerson(new UserVo(1000004, "Liu Yang")));
        select.findViewById(com.belrebex.base.R.id.btn_confirm).performClick();
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(select).peekNextStartedActivity() != null));
        Intent group = Shadows.shadowOf(select).getNextStartedActivity();
        ChatDetailActivity chat = Session.open(ChatDetailActivity.class, group);
        assertEquals("Q3 report", ((TextView) chat.findViewById(R.id.tv_mail_subject)).getText().toString());
        chat.findViewById(R.id.tv_send_mail).performClick();
        assertTrue(Session.waitFor(() -> peer.pushes.contains("GroupChat.sendMsg")));
        // The group chat's id is taken from the intent that opened it.
        MailMessageVo sent = (MailMessageVo) DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(group.getStringExtra("cid"), 1).get(0);
        assertTrue(sent.mMailVo.getUrl().startsWith("http://127.0.0.1"));
        peer.close();
    }

    @Test
    public void aPhotoTakenWithTheCameraAppIsSent() throws Exception {
        ChatDetailActivity chat = openChat("1000003", "Wang Fang");
        Intent camera = addItem(chat, R.string.start_capture);
        // The camera intent's EXTRA_OUTPUT uri is where the app expects the photo, so a small JPEG
        // is written there before success is reported with no data.
        try (OutputStream out = chat.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // The result carries no data, so the photo message can only come from the file at the
        // output uri.
        assertTrue(Session.waitFor(() -> !history("1000003").isEmpty() && history("1000003").get(0).type == 2 && history("1000003").get(0).status == 0));
    }

    @Test
    public void mailShareBarStillSendsAfterTheChatWasPaused() {
        EmailShareReq mail = new EmailShareReq();
        mail.setSubject("Q4 plan");
        mail.setFromName("Li Na");
        // The share is put in the static field before the screen starts, which is how this test
        // gets the chat to open with the share bar.
        ChatDetailActivity.mailShareVO = new MailShareVO(mail, "k2", 1L);
        ChatScreens.drop();
        ChatDetailActivity.startActivity(ChatScreens.main(), "1000003", "Wang Fang", 1);
        ActivityController<ChatDetailActivity> chat = Robolectric.buildActivity(ChatDetailActivity.class, ChatScreens.next()).setup();
        chat.pause().resume(); // the screen went off and on again with the share bar shown
        chat.get().findViewById(R.id.tv_send_mail).performClick();
        // After the pause and resume, the click must still store a mail message in the database.
        assertTrue(Session.waitFor(() -> !history("1000003").isEmpty() && history("1000003").get(0) instanceof MailMessageVo));
    }
}
