/*
 * Implements the service-account operations by combining the open-account server client, the local
 * account store and the conversation manager. Most server replies are checked with
 * ErrorMessages.isSuccess. The results are converted to OpenAccountVo objects, sometimes stored,
 * and handed to the DataCallback on the main thread. Changes reach the rest of the app as EventBus
 * events or as conversation-change notifications. Pin and mute settings are sent to the server
 * alongside the local change, and the server's answer to them is only logged or ignored.
 */
package com.belrebex.qoffice.biz.openaccount.data.impl;

import android.text.TextUtils;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventChangeOpenAccount;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.offlinemsg.SetSingleTopCallback;
import com.belrebex.protocol.openaccount.DelAccountCallback;
import com.belrebex.protocol.openaccount.DeltaPullServiceAccountsCallback;
import com.belrebex.protocol.openaccount.IcOpenAccountClient;
import com.belrebex.protocol.openaccount.MuteCallback;
import com.belrebex.protocol.openaccount.OpenAccount;
import com.belrebex.protocol.openaccount.OpenAccountSearchCondition;
import com.belrebex.protocol.openaccount.OpenAccountsQueryResult;
import com.belrebex.protocol.openaccount.QueryAccountCallback;
import com.belrebex.protocol.openaccount.SearchAccountCallback;
import com.belrebex.protocol.openaccount.SubscribeAccountCallback;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManagerImpl;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.data.OpenAccountRepository;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.AppUrls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountRepositoryImpl implements OpenAccountRepository {
    @Override
    public void syncAccounts() {
        // Runs entirely on a background thread, because the id-list pull and the local account
        // read below both block until they finish.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OpenAccountsQueryResult result = new OpenAccountsQueryResult();
                // The time saved by the last successful pull is sent with the request and is
                // replaced after a successful reply.
                long lastTime = PreferenceStore.getInstance().getLong(
                        "last_openaccount_time");
                int code = IcOpenAccountClient.get().pullAccountIdList
                        (AppUrls.caiyunType, lastTime, result);
                if (code == 0) {
                    // When the server returns a zero time, the stored value stays as it is, and
                    // the next sync sends the previous time again.
                    if (result.getLastTime() != 0) {
                        PreferenceStore.getInstance().putLong2(
                                "last_openaccount_time", result.getLastTime());
                    }

                    // The returned id list is treated as complete. Any locally stored status-1
                    // account missing from it is deleted, and its conversation is removed. For
                    // example, local accounts a, b and c with a server list of a and c give
                    // deleteAccounts = [b]. The deletes are queued on the store's handler.
                    List<String> openIds = result.getOpenIdList();
                    //处理取消关注的
                    if (openIds != null) {
                        List<OpenAccountVo> list = DatabaseManager.getInstance().getOpenAccountDbStore().loadAccounts();
                        List<String> deleteAccounts = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            for (OpenAccountVo vo : list) {
                                if (!openIds.contains(vo.openId))
                                    deleteAccounts.add(vo.openId);
                            }
                        }
                        if (deleteAccounts.size() > 0) {
                            DatabaseManager.getInstance().getOpenAccountDbStore()
                                    .deleteAccounts(deleteAccounts);
                            AppContext.getInstance().getConversationManager().removeConversations(deleteAccounts);
                        }
                    }

                    // Each returned account is converted and gets a pinyin built from its name
                    // when the server sent none. It is also bound to its existing conversation, if
                    // there is one, and that conversation is kept for a batch update.
                    if (result.getOpenAccountList() != null) {
                        List<OpenAccountVo> accounts = new ArrayList<>();
                        List<ChatConversation> changeConversations = new ArrayList<>();
                        for (OpenAccount account : result.getOpenAccountList()) {
                            OpenAccountVo accountVo = new OpenAccountVo();
                            accountVo.setFromNet(account);
                            if (TextUtils.isEmpty(accountVo.pinyin))
                                accountVo.pinyin = PinYinUtils.toPinyin(accountVo.name);
                            ChatConversation conversation = (ChatConversation) AppContext.getInstance
                                    ().getConversationManager().getConversation(accountVo.openId);
                            if (conversation != null) {
                                conversation.bindOpenAccount(accountVo);
                                changeConversations.add(conversation);
                            }
                            accounts.add(accountVo);
                        }

                        // This save is only queued on the store's handler, so it can finish after
                        // this runnable returns.
                        if (accounts.size() > 0) {
                            DatabaseManager.getInstance().getOpenAccountDbStore().saveAccounts(accounts);
                        }

                        // The changed conversations are saved together, and one change
                        // notification with an empty conversation id covers the whole batch.
                        if (changeConversations.size() > 0) {
                            DatabaseManager.getInstance().getConversationDbStore().updateConversations(changeConversations);
                            ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).notifyConversationChanged(new EventConversationChange(""));

                        }
                    }
                }
            }
        });
    }

    @Override
    public void fetchServiceAccounts(ArrayList<String> openIds, DataCallback<List<OpenAccountVo>> callback) {

        // Passes 0 as the time argument, whereas syncAccounts sends the stored last-pull time.
        IcOpenAccountClient.get().async_deltaPullServiceAccounts(openIds, 0, new DeltaPullServiceAccountsCallback() {

            @Override
            protected void process(int status, OpenAccountsQueryResult result) {
                // A non-zero status is reported as an error, and a null result yields an empty list.
                if (ErrorMessages.isSuccess(status, callback)) {
                    List<OpenAccountVo> list = new ArrayList<>();
                    if (result != null && result.getOpenAccountList() != null) {
                        for (OpenAccount account : result.getOpenAccountList()) {
                            OpenAccountVo accountVo = new OpenAccountVo();
                            accountVo.setFromNet(account);
                            if (TextUtils.isEmpty(accountVo.pinyin))
                                accountVo.pinyin = PinYinUtils.toPinyin(accountVo.name);
                            list.add(accountVo);
                        }
                        // The converted accounts are queued for saving from inside this callback,
                        // so the write may finish after the main-thread callback below has run.
                        if (list.size() > 0) {
                            DatabaseManager.getInstance().getOpenAccountDbStore().saveAccounts(list);
                        }

                    }
                    // list is empty when there is no result or it has no account list, and the
                    // callback still fires with it.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.onDataReceived(list);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 读取本地保存的服务号
     */
    public void loadLocalAccounts(final DataCallback<List<OpenAccountVo>> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // loadAccounts reads synchronously, which is why it is called from the background
                // executor. Only status-1 rows come back, and an empty list is delivered rather
                // than null.
                final List<OpenAccountVo> list = DatabaseManager.getInstance().getOpenAccountDbStore().loadAccounts();

                if (callback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(list);
                        }
                    });
                }
            }
        });

    }

    /**
     * 关键字搜索服务号
     *
     * @param start    offset
     */
    public void searchAccounts(String key, int start, final DataCallback<List<OpenAccountVo>> callback) {

        // Results are paged 20 at a time and start is the offset of the first result. For example,
        // the second page is requested with start = 20.
        OpenAccountSearchCondition searchCondition = new OpenAccountSearchCondition();
        searchCondition.setAppType(AppUrls.caiyunType);
        searchCondition.setKeyword(key);
        searchCondition.setStart(start);
        searchCondition.setLimit(20);

        IcOpenAccountClient.get().async_searchAccount(searchCondition, new SearchAccountCallback() {
            @Override
            protected void process(int status, final ArrayList<OpenAccount> results) {
                if (ErrorMessages.isSuccess(status, callback)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Search results are only converted for display. Unlike the sync and
                            // fetch paths, no pinyin is filled in and nothing is saved.
                            List<OpenAccountVo> list = new ArrayList<>();
                            if (results != null && results.size() > 0) {
                                for (OpenAccount account : results) {
                                    OpenAccountVo accountVo = new OpenAccountVo();
                                    accountVo.setFromNet(account);
                                    list.add(accountVo);
                                }
                            }
                            if (callback != null) {
                                callback.onDataReceived(list);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 订阅服务号
     */
    public void subscribeAccount(final OpenAccountVo account, final DataCallback<Void> callback) {
        // The local save and the ADD event happen only after the server accepts the subscription;
        // on failure nothing local changes.
        IcOpenAccountClient.get().async_subscribeAccount
                (AppUrls.caiyunType, account.openId, new SubscribeAccountCallback() {
                    @Override
                    protected void process(int status) {
                        if (ErrorMessages.isSuccess(status, callback)) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {

                                    DatabaseManager.getInstance().getOpenAccountDbStore().saveAccount(account);
                                    EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount.TYPE_ADD, account));
                                    if (callback != null) {
                                        callback.onDataReceived(null);
                                    }
                                }
                            });

                        }
                    }
                });

    }

    public void unsubscribeAccount(final String openId, final DataCallback<Void> callback) {
        IcOpenAccountClient.get().async_delAccount(AppUrls.caiyunType, openId, new DelAccountCallback() {
            @Override
            protected void process(int status) {
                if (ErrorMessages.isSuccess(status, callback)) {

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The local delete and conversation removal are wrapped so that an
                            // exception from either is only printed. The finally block still posts
                            // the DELETE event and calls back.
                            try {
                                //移除本地服务号
                                DatabaseManager.getInstance().getOpenAccountDbStore().deleteAccount(openId);
                                AppContext.getInstance().getConversationManager().removeConversation(openId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The event carries a new OpenAccountVo with only openId set, so
                                // listeners can tell which account left but get none of its other
                                // fields.
                                OpenAccountVo accountVo = new OpenAccountVo();
                                accountVo.openId = openId;
                                EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount.TYPE_DELETE, accountVo));
                                if (callback != null) {

                                    callback.onDataReceived(null);
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void refreshAccount(final OpenAccountVo account, final DataCallback<OpenAccountVo> callback) {

        // The account's updateTime is cast to int before it is sent, which keeps only its low 32
        // bits.
        IcOpenAccountClient.get().async_queryAccount(account.openId, (int) account.updateTime, new QueryAccountCallback() {
            @Override
            protected void process(int status, final OpenAccount openAccount) {
                if (ErrorMessages.isSuccess(status, callback)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            // The passed-in account object is updated in place and saved again.
                            // When the server returns no account or the openId is empty, nothing
                            // is changed, but the callback still receives the same object.
                            if (openAccount != null && !TextUtils.isEmpty(account.openId)) {
                                account.setFromNet(openAccount);
                                DatabaseManager.getInstance().getOpenAccountDbStore().saveAccount(account);
                                EventBus.getDefault().post(new EventChangeOpenAccount(EventChangeOpenAccount.TYPE_UPDATE, account));

                            }
                            if (callback != null) {
                                callback.onDataReceived(account);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public OpenAccountVo getAccount(String openId) {
        // Synchronous database read on the caller's thread, by primary key with no status filter.
        // Returns null when the id is not stored.
        return DatabaseManager.getInstance().getOpenAccountDbStore()
                .loadAccount(openId);
    }

    /**
     * 拉取服务号信息
     */
    public void queryAccount(String openId, final DataCallback<OpenAccountVo> callback) {
        // Queries with time 0 and builds a new object without saving it. When the server sends no
        // account, the callback gets an empty OpenAccountVo rather than null.
        IcOpenAccountClient.get().async_queryAccount(openId, 0, new QueryAccountCallback() {

            @Override
            protected void process(int status, final OpenAccount openAccount) {
                if (ErrorMessages.isSuccess(status, callback)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            OpenAccountVo vo = new OpenAccountVo();
                            if (openAccount != null) {
                                vo.setFromNet(openAccount);
                            }
                            if (callback != null) {
                                callback.onDataReceived(vo);
                            }
                        }

                    });

                }

            }
        });
    }

    /**
     * 设置免打扰
     */
    public void setMute(OpenAccountVo vo, boolean mute) {
        // The flag, the stored account and the conversation are changed before the server call.
        // The empty server callback means a failed mute request leaves the local state as set
        // here.
        vo.isMute = mute;
        DatabaseManager.getInstance().getOpenAccountDbStore().saveAccount(vo);
        ChatConversation conversation = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(vo.openId);
        if (conversation != null) {
            conversation.setNotification(mute);
            DatabaseManager.getInstance().getConversationDbStore().saveConversation(conversation);
            EventBus.getDefault().post(new EventConversationChange(conversation.getConversationId()));
            
        }

        // The server receives 1 for mute and 0 for unmute.
        IcOpenAccountClient.get().async_mute(vo.openId, mute ? 1 : 0, new MuteCallback() {
            @Override
            protected void process(int status) {

            }
        });

    }


    /**
     * When no conversation exists, pinning creates a new one bound to the account. Unpinning in
     * that case only sends the server request and returns, since there is no local conversation to
     * update.
     */
    public void openConversation(OpenAccountVo accountVo, boolean pinned) {

        ChatConversation conversation = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(accountVo.openId);
        if (conversation == null) {
            if (pinned) {
                conversation = new ChatConversation();
                conversation.bindOpenAccount(accountVo);
            } else {
                setSingleTop(accountVo.openId, accountVo.name, pinned);
                return;
            }
        }
        // The server request is fired first, and its outcome does not affect the local pinned
        // state, sort time or save that follow.
        setSingleTop(conversation.getConversationId(), conversation.getName(), pinned);
        conversation.setPinned(pinned);
        //以服务器时间更新排序时间
        conversation.setSortTime(AccountManager.getInstance().getServerTime());

        DatabaseManager.getInstance().getConversationDbStore().saveConversation(conversation);

        ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).notifyConversationChanged(conversation,
                new EventConversationChange(conversation.getConversationId()));

    }

    /**
     * 设置会话是否置顶
     */
    public void setTop(String conId, boolean pinned) {

        // Unlike openConversation, an unknown conversation id makes this method do nothing at all,
        // not even the server request.
        ChatConversation conversation = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(conId);
        if (conversation == null) {
            return;
        }

        setSingleTop(conId, conversation.getName(), pinned);
        conversation.setPinned(pinned);
        //以服务器时间更新排序时间
        conversation.setSortTime(AccountManager.getInstance().getServerTime());

        DatabaseManager.getInstance().getConversationDbStore().saveConversation(conversation);

        ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).notifyConversationChanged(conversation,
                new EventConversationChange(conversation.getConversationId()));
    }

    private void setSingleTop(String conId, String name, boolean pinned) {
        // Only a zero status is logged. Any other status is ignored, and the caller's local pinned
        // change stays in place.
        OfflineMsgClient.get().async_setSingleTop(conId, name, pinned, new SetSingleTopCallback() {
            @Override
            protected void process(int status) {
                if (status == 0) {
                    LogFacade.logWarn("tag", "set singleTop success");
                }
            }
        });
    }


    /**
     * 发送菜单点击事件
     */

    @Override
    public void sendMenuMessage(String targetId, AccountMenu menu, final DataCallback<Void> callback) {

        // The menu click is sent as an ImMessage of type 20, with the sender's user name and a
        // fresh sequence id.
        final ImMessage msg = new ImMessage();

        String userName = AccountManager.getInstance().getUserName();
        msg.setSeqId(MessageVo.getSeqId());
        // getBytes() encodes with the platform default charset. When the action content is null,
        // no message body is set.
        if (menu.getActionContent() != null)
            msg.setMessage(menu.getActionContent().getBytes());
        msg.setType(20);
        msg.setUserName(userName);
        // The packed message goes to targetId. The returned message id and send time are not used;
        // the callback only learns whether the send succeeded.
        SingleChatClient.get().async_sendMsg(targetId, 1, MessagePacker.pack(msg), false,
                false, new SendMsgCallback() {
                    @Override
                    protected void process(int code, long msgId, long sendTime) {
                        // A failed status is reported as an error; otherwise the callback reports
                        // that the send succeeded.
                        if (ErrorMessages.isSuccess(code, callback)) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            }
                        });
                        }
                    }
                });
    }


}
