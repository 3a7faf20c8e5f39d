/*
 * Tests traffic gifts carried in chat. chatWithGift has a peer connection log in as the sender and
 * send a 500-unit gift. When the gift is for someone else, it forwards the notice into the chat
 * owner's conversation. It then opens the chat and waits for the gift bubble. Tests tap the
 * bubble's receive control and check the claim dialog, the Traffic GiveDetail records and the
 * screen opened afterwards. gift and lastMessage search recorded server calls, and opened waits
 * for the application's next started activity.
 */
package com.belrebex.qoffice.biz.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.Result2;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.biz.bonus.traffic.TrafficServiceImpl;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.protocol.traffic.TrafficClient;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class BonusTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void aGiftInChatIsClaimedFromNextMonthAndShown() throws Exception {
        // 1000002 is the chat owner's uid, so no forwarding happens.
        ChatDetailActivity chat = chatWithGift("Happy new year", "1000002");
        tapGift(chat, "Happy new year");
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BonusDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Happy new year", ((TextView) dialog.findViewById(R.id.bonus_notes)).getText().toString());
        ChatScreens.drop();
        dialog.findViewById(R.id.button_nexmonth).performClick();
        // isReceive turns true once the server records the claim.
        assertTrue(Session.waitFor(() -> (Boolean) gift("Happy new year").get("isReceive")));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis((Long) gift("Happy new year").get("activationDate"));
        // The modulo wraps the year end: December (11) gives January (0).
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) % 12, start.get(Calendar.MONTH));
        GetBonusActivity shown = Session.open(GetBonusActivity.class, opened());
        // 500 is the amount chatWithGift sends.
        assertEquals("500", ((TextView) shown.findViewById(R.id.bonus_number)).getText().toString());
        assertEquals("Happy new year", ((TextView) shown.findViewById(R.id.bonus_beizhu)).getText().toString());
        // A second tap on a claimed gift opens the bonus screen directly instead of the dialog.
        tapGift(chat, "Happy new year");
        assertEquals(GetBonusActivity.class.getName(), opened().getComponent().getClassName());
    }

    /** On the 31st the buttons name the next two months, and a gift taken from the month after starts in that month. */
    @Test
    public void onThe31stTheButtonsNameTheNextTwoMonths() throws Exception {
        ChatDetailActivity chat = chatWithGift("Month end", "1000002");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(AccountManager.getInstance().getServerTime());
        long from = day.getTimeInMillis();
        // Walks forward from server time to the next 31st, or stays on today if it is one. Months
        // with 30 days are skipped, so April 15 becomes May 31.
        while (day.get(Calendar.DAY_OF_MONTH) != 31) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Moves the clock by the walked distance so the app sees that day.
        ShadowSystemClock.advanceBy(Duration.ofMillis(day.getTimeInMillis() - from));
        tapGift(chat, "Month end");
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BonusDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int month = day.get(Calendar.MONTH);
        // Calendar months count from 0, labels from 1. On December 31, month is 11, so (11+1)%12+1
        // = 1 and (11+2)%12+1 = 2.
        assertEquals(chat.getString(com.belrebex.base.R.string.get_bonus_month, (month + 1) % 12 + 1), ((TextView) dialog.findViewById(R.id.button_nexmonth)).getText().toString());
        assertEquals(chat.getString(com.belrebex.base.R.string.get_bonus_month, (month + 2) % 12 + 1), ((TextView) dialog.findViewById(R.id.button_after_nexmonth)).getText().toString());
        ChatScreens.drop();
        dialog.findViewById(R.id.button_after_nexmonth).performClick();
        GetBonusActivity shown = Session.open(GetBonusActivity.class, opened());
        // Calendar clamps to the month's last day, so January 31 plus two months is March 31, and
        // December 31 gives February 28 or 29.
        day.add(Calendar.MONTH, 2);
        assertEquals(chat.getString(com.belrebex.base.R.string.bonus_buttom, TimeUtils.dateFormat.format(day.getTime())), ((TextView) shown.findViewById(R.id.bonus_buttomtext)).getText().toString());
    }

    private static Intent opened() {
        // Waits on the application's record of started activities, since the claim may start one
        // after the dialog's click returns.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return ChatScreens.next();
    }

    @Test
    public void aGiftMeantForSomeoneElseIsRefused() throws Exception {
        ChatDetailActivity chat = chatWithGift("Not for you", "1000003");
        tapGift(chat, "Not for you");
        // A gift for another uid must be refused with the 404 error toast and stay unclaimed.
        assertTrue(Session.waitFor(() -> chat.getString(com.belrebex.base.R.string.core_error_code, 404).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse((Boolean) gift("Not for you").get("isReceive"));
    }

    @Test
    public void aSentGiftReachesItsRecipientsChat() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        // blockingFirst waits for the first result; its data is the send id later matched to the
        // recorded gift.
        Result2<Long> sent = new TrafficServiceImpl().sendTraffic2("Thanks", 2048, 0, new ArrayList<>(Collections.singletonList("1000003"))).blockingFirst();
        // Waits until the recipient's connection has received a SingleChat.sendMsg push.
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg")));
        Map<String, Object> gift = gift("Thanks");
        assertEquals(sent.data, gift.get("sendId"));
        assertEquals("1000003", gift.get("uid"));
        assertEquals(2048, ((Number) gift.get("trafficCount")).intValue());
        peer.close();
    }

    /** Zhang Wei (1000001) sends a gift to uid; the gift's notice is forwarded into Li Na's chat with him when uid is not hers. */
    private static ChatDetailActivity chatWithGift(String title, String uid) throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000001", "123456");
        // The sender gives 500 units to the single uid.
        peer.call("Traffic", "sendTraffic", TrafficClient.__packSendTraffic(title, 500, 0, new ArrayList<>(Collections.singletonList(uid))));
        if (!uid.equals("1000002")) {
            // Re-sends the bytes of the last message recorded for uid into the chat owner's
            // conversation.
            peer.call("SingleChat", "sendMsg", com.belrebex.protocol.msgcenter.SingleChatClient.__packSendMsg("1000002", 28,
                    (byte[]) lastMessage(uid).get("message"), false, false));
        }
        peer.close();
        // Opens the owner's chat with the sender, uid 1000001.
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000001", "Zhang Wei", 1));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.bonus_text, title) != null));
        return chat;
    }

    private static Map<String, Object> lastMessage(String to) {
        List<Map<String, Object>> messages = StandinServers.records("SingleChat", "Msg");
        // Scans from the end so the newest matching message wins; returns null when none matches.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (to.equals(messages.get(i).get("toId"))) {
                return messages.get(i);
            }
        }
        return null;
    }

    private static void tapGift(ChatDetailActivity chat, String title) {
        // The bubble's parent holds the receive control.
        View bubble = (View) ChatScreens.bubble(chat, R.id.bonus_text, title).getParent();
        bubble.findViewById(R.id.message_receive_bonus).performClick();
    }

    private static Map<String, Object> gift(String title) {
        // Returns the first record with the title, or null; the titles are distinct across the
        // tests.
        for (Map<String, Object> gift : StandinServers.records("Traffic", "GiveDetail")) {
            if (title.equals(gift.get("title"))) {
                return gift;
            }
        }
        return null;
    }
}
