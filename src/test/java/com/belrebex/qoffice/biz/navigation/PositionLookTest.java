/*
 * Drives a shared position from a chat message through to web navigation. A peer sends a message
 * whose JSON holds latitude 30.25, longitude 120.17 and the address Hangzhou. The bubble showing
 * that address is tapped to open PositionLookActivity, and a current-location fix is posted on the
 * EventBus. Choosing the GaoDeNvURL option must then start CommonWebViewActivity with a route URL
 * built from both points.
 */
package com.belrebex.qoffice.biz.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class PositionLookTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void sharedPositionNavigatesOnTheWebWithoutAMapApp() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        peer.send(26, "Wang Fang", "", "{\"latitude\":30.25,\"longitude\":120.17,\"title\":\"West Lake\",\"address\":\"Hangzhou\"}");
        peer.close();
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000003", "Wang Fang", 1));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.chat_qp_desc, "Hangzhou") != null));
        // The click goes to the parent of the address text, and that parent is the view that opens
        // PositionLookActivity here.
        View place = (View) ChatScreens.bubble(chat, R.id.chat_qp_desc, "Hangzhou").getParent();
        PositionLookActivity look = ChatScreens.open(PositionLookActivity.class, place::performClick);
        // This fix is posted before the sure button is clicked and becomes the route's start,
        // checked below as from=30.2,120.1. The end, to=30.25,120.17, comes from the shared
        // message.
        EventLocation fix = new EventLocation();
        fix.lat = 30.2;
        fix.lng = 120.1;
        EventBus.getDefault().post(fix);
        look.findViewById(R.id.sure).performClick();
        ChatScreens.choose(look.getString(com.belrebex.base.R.string.GaoDeNvURL));
        Intent web = ChatScreens.next();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("from=30.2,120.1") && web.getStringExtra("url").contains("to=30.25,120.17"));
    }
}
