/*
 * Checks service accounts across the app's OpenAccountRepositoryImpl, its database store and the
 * server. Answers from repository calls are caught by Answer and awaited through Session.waitFor.
 * Server state is read or changed from a second Peer logged in as the same user, so a subscription
 * made in the app can be seen on the server and one made there can be synced in. Each test first
 * opens the main chat screen through ChatScreens.main().
 */
package com.belrebex.qoffice.biz.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.DataCallback;
import com.belrebex.protocol.openaccount.IcOpenAccountClient;
import com.belrebex.protocol.openaccount.OpenAccountsQueryResult;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.openaccount.data.impl.OpenAccountRepositoryImpl;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Service accounts: sync (P1), a chat with one and its menu (P2), search, subscribe, mute, pin, unsubscribe (P3); one shared in a chat opens its detail (H11). */
@RunWith(AppRunner.class)
public class OpenAccountTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static OpenAccountRepositoryImpl accounts() {
        // The cast gives the tests the concrete repository and throws ClassCastException if the
        // manager is of another type.
        return (OpenAccountRepositoryImpl) AppContext.getInstance().getOpenAccountManager();
    }

    /** What a callback got: the data, or the error code. */
    private static class Answer<T> implements DataCallback<T> {
        /**
         * The fields are volatile because a callback may run on another thread while await polls
         * them. done is written last in each callback, so data or error is set before done reads
         * true.
         */
        volatile boolean done;
        volatile T data;
        volatile int error;

        @Override
        public void onDataReceived(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            error = errorCode;
            done = true;
        }
    }

    private static <T> T await(Answer<T> answer) {
        // Fails the test if no callback arrives in time. After onException the data is still null,
        // so the caller reads error instead, as unknownAccountIsNotSubscribed does.
        assertTrue(Session.waitFor(() -> answer.done));
        return answer.data;
    }

    /** The service accounts the server holds as subscribed by me, asked from my other device. */
    private static List<String> subscribedOnServer() throws Exception {
        Peer device = new Peer(Session.PHONE, Session.PASSWORD);
        OpenAccountsQueryResult result = new OpenAccountsQueryResult();
        // The generated client packs the request and unpacks the reply bytes into result. The peer
        // is closed before the openId list is returned.
        IcOpenAccountClient.__unpackPullAccountIdList(device.call("IcOpenAccount", "pullAccountIdList", IcOpenAccountClient.__packPullAccountIdList(0, 0)), result);
        device.close();
        return result.getOpenIdList();
    }

    /** Whether the app's database holds the account among the subscribed ones. */
    private static boolean subscribed(String openId) {
        // Reloads every stored account on each call, so a poll inside waitFor sees database writes
        // made after it started.
        return DatabaseManager.getInstance().getOpenAccountDbStore().loadAccounts().stream().anyMatch(vo -> vo.openId.equals(openId));
    }

    private static OpenAccountVo found(String key) {
        Answer<List<OpenAccountVo>> search = new Answer<>();
        accounts().searchAccounts(key, 0, search);
        // Takes the first match, so an empty search result throws IndexOutOfBoundsException.
        return await(search).get(0);
    }

    @Test
    public void accountIsFoundSubscribedPinnedMutedAndUnsubscribed() throws Exception {
        ChatScreens.main();
        OpenAccountVo news = found("news");
        assertEquals("Company News", news.name);
        // The anonymous subclass's initializer starts the call with itself as the callback, so a
        // single expression both issues and awaits it.
        await(new Answer<Void>() {{ accounts().subscribeAccount(news, this); }});
        assertTrue(subscribedOnServer().contains("oa_news"));
        // The server is checked once after the callback, while the local database is polled, since
        // it may be written later.
        assertTrue(Session.waitFor(() -> subscribed("oa_news")));
        // Opening with true must leave the conversation pinned, which the next check confirms.
        accounts().openConversation(news, true);
        assertTrue(AppContext.getInstance().getConversationManager().getConversation("oa_news").isPinned());
        accounts().setMute(news, true);
        assertTrue(Session.waitFor(() -> accounts().getAccount("oa_news").isMute));
        // Unsubscribing must clear the account from the server, the repository, the conversation
        // list and the database, each of which is checked in turn.
        await(new Answer<Void>() {{ accounts().unsubscribeAccount("oa_news", this); }});
        assertTrue(!subscribedOnServer().contains("oa_news"));
        assertTrue(Session.waitFor(() -> accounts().getAccount("oa_news") == null));
        assertTrue(Session.waitFor(() -> AppContext.getInstance().getConversationManager().getConversation("oa_news") == null));
        assertTrue(Session.waitFor(() -> !subscribed("oa_news")));
    }

    @Test
    public void unknownAccountIsNotSubscribed() {
        ChatScreens.main();
        OpenAccountVo unknown = new OpenAccountVo();
        unknown.openId = "oa_none";
        Answer<Void> answer = new Answer<>();
        // The server has no account with this openId: the callback must carry 404, and nothing may
        // be cached locally.
        accounts().subscribeAccount(unknown, answer);
        await(answer);
        assertEquals(404, answer.error);
        assertTrue(accounts().getAccount("oa_none") == null);
    }

    @Test
    public void accountSubscribedElsewhereIsSynced() throws Exception {
        ChatScreens.main();
        Peer device = new Peer(Session.PHONE, Session.PASSWORD);
        // This subscription is made only on the server, so syncAccounts must pull oa_hr and its
        // name into the app.
        device.call("IcOpenAccount", "subscribeAccount", IcOpenAccountClient.__packSubscribeAccount(0, "oa_hr"));
        device.close();
        accounts().syncAccounts();
        assertTrue(Session.waitFor(() -> subscribed("oa_hr")));
        assertEquals("HR Helper", accounts().getAccount("oa_hr").name);
    }

    @Test
    public void menuOfAnAccountChatSendsItsEvent() throws Exception {
        ChatScreens.main();
        await(new Answer<Void>() {{ accounts().subscribeAccount(found("news"), this); }});
        assertTrue(Session.waitFor(() -> accounts().getAccount("oa_news") != null));
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "oa_news", 3));
        // The menu item is found by its exact text inside the chat's input fragment view.
        TextView menu = menu(chat.findViewById(R.id.input_fragmemt), "Latest");
        assertTrue(menu != null);
        menu.performClick();
        // The click counts as sent once any SingleChat Msg record in StandinServers is addressed
        // to oa_news.
        assertTrue(Session.waitFor(() -> {
            for (Map<String, Object> sent : StandinServers.records("SingleChat", "Msg")) {
                if ("oa_news".equals(sent.get("toId"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void anAccountSharedInAChatOpensItsDetail() throws Exception {
        ChatScreens.main();
        Peer peer = new Peer("13800000003", "654321");
        // The message body carries only the openId of the shared account.
        peer.send(21, "Wang Fang", "HR Helper", "{\"openId\":\"oa_hr\"}");
        peer.close();
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000003", "Wang Fang", 1));
        assertTrue(Session.waitFor(() -> ChatScreens.bubble(chat, R.id.chat_qp_name, "HR Helper") != null));
        ChatScreens.drop();
        ((View) ChatScreens.bubble(chat, R.id.chat_qp_name, "HR Helper").getParent()).performClick();
        Intent detail = ChatScreens.next();
        // The bubble's tap must start OpenAccountDetailActivity with the shared openId as its
        // extra.
        assertEquals(OpenAccountDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oa_hr", detail.getStringExtra("openId"));
    }

    /**
     * Depth-first search, in child order, for the first TextView whose whole text equals name. It
     * returns null when none matches.
     */
    private static TextView menu(View root, String name) {
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = menu(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
