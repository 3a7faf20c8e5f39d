package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(AppRunner.class)
public class SingleChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static ChatDetailActivity openChat(String cid, String name) {
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ChatDetailActivity.startActivity(main, cid, name, 1);
        return Session.open(ChatDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sentTextReachesServerAndHistory() throws Exception {
        Session.login();
        Peer peer = new Peer("13800000003", "654321");
        ChatDetailActivity chat = openChat("10003", "Wang Fang");
        ((EditText) chat.findViewById(R.id.im_input_edit)).setText("hello Wang");
        chat.findViewById(R.id.im_input_send).performClick();
        assertTrue(Session.waitFor(() -> peer.pushes.contains("SingleChat.sendMsg")));
        ArrayList<OfflineMsgRecord> held = new ArrayList<>();
        ResponseNode answer = peer.call("OfflineMsg", "getSingleMsg", OfflineMsgClient.__packGetSingleMsg("10002", 0, 20, false));
        OfflineMsgClient.__unpackGetSingleMsg(answer, held, new MutableBoolean());
        assertEquals(1, held.size());
        List<MessageVo> history = DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("10003", 20);
        assertEquals("hello Wang", history.get(history.size() - 1).content);
        assertTrue(Session.waitFor(() -> DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("10003", 20).get(0).status == 0));
        peer.close();
    }
}
