package com.belrebex.qoffice.biz.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLocation;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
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
    public void sharedPositionNavigatesOnTheWebWithoutAMapApp() {
        PositionMessageVo message = new PositionMessageVo();
        message.type = 26;
        message.positionVo = new PositionVo();
        message.positionVo.setLatitude(30.25);
        message.positionVo.setLongitude(120.17);
        message.positionVo.setTitle("West Lake");
        PositionLookActivity look = ChatScreens.open(PositionLookActivity.class, () -> PositionLookActivity.startActivity(ChatScreens.main(), message));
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
