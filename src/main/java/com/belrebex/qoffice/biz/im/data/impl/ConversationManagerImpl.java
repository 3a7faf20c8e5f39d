package com.belrebex.qoffice.biz.im.data.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.belrebex.component.ApplicationHolder;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.offlinemsg.SetSingleTopCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the user's conversations in memory, loaded from the conversation table after login and
 * saved back on every change. Settings and drafts are kept per conversation in the preferences.
 * Group operations go to the group manager; their effect on the list is applied here.
 */
public class ConversationManagerImpl implements ConversationManager, ConversationStore {

    private static final String CONFIG_KEY = "conversation_config_";
    private static final String DRAFT_KEY = "conversation_draft_";
    private static final String DELETED_KEY = "conversation_deleted_";
    private static final String UNREAD_KEY = "conversation_unread_";

    private final Map<String, ChatConversation> conversations = new ConcurrentHashMap<>();
    /** The list the message tab shows: one instance, refreshed on the main thread before the tab redraws on a change. */
    private final List<Conversation> listed = new ArrayList<>();
    private boolean loaded;

    public ConversationManagerImpl() {
        EventBus.getDefault().register(this, 1);
    }

    public void onEventMainThread(EventConversationChange event) {
        getConversations();
    }

    public void onLogin() {
        conversations.clear();
        loaded = false;
    }

    /** Keeps each chat's unread count in the user's preferences, as logout deletes the saved conversations; syncUnread takes it back once. */
    public void keepUnread() {
        for (ChatConversation conversation : conversations.values()) {
            if (conversation.getUnreadCount() > 0) {
                PreferenceStore.getInstance().putInt2(UNREAD_KEY + conversation.getConversationId(), conversation.getUnreadCount());
            }
        }
    }

    @Override
    public ConversationManager getMessageManager() {
        return this;
    }

    @Override
    public synchronized void init() {
        if (loaded) {
            return;
        }
        loaded = true;
        List<ChatConversation> list = DatabaseManager.getInstance().getConversationDbManager().queryConversations();
        if (list != null) {
            for (ChatConversation conversation : list) {
                conversations.put(conversation.getConversationId(), conversation);
            }
        }
        EventBus.getDefault().post(new EventConversationChange(""));
    }

    @Override
    public void putConversation(ChatConversation conversation, EventConversationChange event) {
        conversations.put(conversation.getConversationId(), conversation);
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public void notifyConversationChanged(ChatConversation conversation, EventConversationChange event) {
        putConversation(conversation, event);
    }

    public void notifyConversationChanged(EventConversationChange event) {
        EventBus.getDefault().post(event);
    }

    private void save(ChatConversation conversation) {
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(conversation);
        EventBus.getDefault().post(new EventConversationChange(conversation.getConversationId()));
    }

    @Override
    public Conversation getConversation(String cid) {
        if (cid == null) {
            return null;
        }
        return conversations.get(cid);
    }

    /**
     * The chat with cid, made for a chat opened for the first time; it joins the list once it holds
     * a message. A group's chat not yet bound to its group (a secure group opens secure) is bound once
     * the group is known: from the cache, or off the main thread (a pushed message) from the groups
     * synced anew, as a group someone else made is not cached yet.
     */
    @Override
    public Conversation getConversation(String cid, String name, int type) {
        ChatConversation conversation = conversations.get(cid);
        if (conversation == null) {
            conversation = new ChatConversation(cid, type);
            conversation.setName(name);
        }
        if (type == 2 && conversation.getMembers() == null) {
            IGroupManager groups = AppContext.getInstance().getGroupManager();
            if (groups.getGroup(Long.parseLong(cid)) == null && Looper.myLooper() != Looper.getMainLooper()) {
                groups.syncGroups().blockingSubscribe(list -> {
                }, Throwable::printStackTrace);
            }
            GroupVo group = groups.getGroup(Long.parseLong(cid));
            if (group != null) {
                conversation.bindGroup(group);
            }
        }
        return conversation;
    }

    /**
     * The chats of the groups synced anew take their groups' names, as another member may have
     * renamed a group; a chat renamed so is saved and its change posted as a new name.
     */
    public void groupsSynced(List<GroupVo> groups) {
        for (GroupVo group : groups) {
            ChatConversation conversation = conversations.get(String.valueOf(group.cid));
            if (conversation != null && !TextUtils.equals(conversation.getName(), group.name)) {
                conversation.setName(group.name);
                EventConversationChange event = new EventConversationChange(conversation.getConversationId());
                event.isModifyName = true;
                DatabaseManager.getInstance().getConversationDbManager().saveConversation(conversation);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public List<Conversation> getConversations() {
        List<ChatConversation> list = new ArrayList<>();
        for (ChatConversation conversation : conversations.values()) {
            if (conversation.getLastMessage() != null || conversation.isPinned()) {
                list.add(conversation);
            }
        }
        Collections.sort(list);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return new ArrayList<Conversation>(list);
        }
        listed.clear();
        listed.addAll(list);
        return listed;
    }

    @Override
    public List<Conversation> getAllConversations() {
        return new ArrayList<Conversation>(conversations.values());
    }

    @Override
    public boolean isConfigured(String cid) {
        return PreferenceStore.getInstance().contains(CONFIG_KEY + cid);
    }

    @Override
    public ConversationConfig getConversationConfig(String cid) {
        ConversationConfig config = PreferenceStore.getInstance().getObject(CONFIG_KEY + cid, ConversationConfig.class);
        return config != null ? config : new ConversationConfig();
    }

    private void saveConfig(String cid, ConversationConfig config) {
        PreferenceStore.getInstance().putObject(CONFIG_KEY + cid, config);
        ChatConversation conversation = conversations.get(cid);
        if (conversation != null) {
            conversation.loadFromEntity(config);
            save(conversation);
        }
    }

    @Override
    public void updateSetting(String cid, boolean notNotify, boolean receive, DataCallback<Object> callback) {
        ConversationConfig config = getConversationConfig(cid);
        config.setNotNotify(notNotify);
        config.setReceive(receive);
        config.setNotification(notNotify);
        saveConfig(cid, config);
        callback.onDataReceived(null);
    }

    @Override
    public void setNotification(String cid, boolean enable) {
        ConversationConfig config = getConversationConfig(cid);
        config.setNotification(enable);
        saveConfig(cid, config);
    }

    @Override
    public void setChatBackground(String cid, String background) {
        ConversationConfig config = getConversationConfig(cid);
        config.setChatBackground(background);
        saveConfig(cid, config);
        EventConversationChange event = new EventConversationChange(cid);
        event.backgrougChange = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void setSecretBackground(String cid, String background) {
        ConversationConfig config = getConversationConfig(cid);
        config.setBackground(background);
        PreferenceStore.getInstance().putObject(CONFIG_KEY + cid, config);
        EventConversationChange event = new EventConversationChange(cid);
        event.backgrougChange = true;
        EventBus.getDefault().post(event);
    }

    private void pin(String cid, String name, int type, boolean top) {
        ChatConversation conversation = conversations.get(cid);
        if (conversation == null) {
            conversation = new ChatConversation(cid, type);
            conversation.setName(name);
            conversations.put(cid, conversation);
        }
        conversation.setPinned(top);
        save(conversation);
    }

    @Override
    public void setTop(String cid, String name, boolean top) {
        pin(cid, name, 1, top);
        OfflineMsgClient.get().async_setSingleTop(cid, name, top, new SetSingleTopCallback() {
            @Override
            protected void process(int code) {
            }
        });
    }

    @Override
    public void setGroupTop(long cid, String name, boolean top) {
        pin(String.valueOf(cid), name, 2, top);
    }

    /**
     * On, the launcher is asked to pin a shortcut that opens the chat (enabled again if it was
     * switched off); off, that shortcut is disabled. The choice is kept for the details screen's switch.
     */
    @Override
    public void setShortcut(long cid, String name, boolean enable) {
        PreferenceStore.getInstance().putBoolean2("shortcut_" + cid, enable);
        Context context = ApplicationHolder.getApplication();
        String id = "chat_" + cid;
        if (enable) {
            Intent intent = new Intent(context, ChatDetailActivity.class).setAction(Intent.ACTION_VIEW).putExtra("cid", String.valueOf(cid))
                    .putExtra("chatname", name).putExtra("type", AppContext.getInstance().getGroupManager().getGroup(cid) != null ? 2 : 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { // switched off before, it is disabled and may not be pinned again
                context.getSystemService(ShortcutManager.class).enableShortcuts(Collections.singletonList(id));
            }
            ShortcutManagerCompat.requestPinShortcut(context, new ShortcutInfoCompat.Builder(context, id)
                    .setShortLabel(TextUtils.isEmpty(name) ? String.valueOf(cid) : name)
                    .setIcon(IconCompat.createWithResource(context, R.mipmap.logo)).setIntent(intent).build(), null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context.getSystemService(ShortcutManager.class).disableShortcuts(Collections.singletonList(id));
        }
    }

    @Override
    public boolean isShortcut(long cid) {
        return PreferenceStore.getInstance().getBoolean("shortcut_" + cid);
    }

    @Override
    public boolean isHidden(String cid) {
        return isSystemChat(cid);
    }

    /**
     * Notices from the server (new friends, join requests, assistants) come in chats whose id is a
     * short number; people and groups have long ids.
     */
    @Override
    public boolean isSystemChat(String cid) {
        return !TextUtils.isEmpty(cid) && cid.length() <= 5 && TextUtils.isDigitsOnly(cid);
    }

    @Override
    public boolean isPedometerChat(String cid) {
        ChatConversation conversation = conversations.get(cid);
        return isSystemChat(cid) && conversation != null && conversation.getLastMessage() != null
                && conversation.getLastMessage().type == 24;
    }

    @Override
    public String getDraft(String cid) {
        return PreferenceStore.getInstance().getString(DRAFT_KEY + cid, "");
    }

    @Override
    public void saveDraft(String cid, int type, String name, String draft) {
        PreferenceStore.getInstance().putString2(DRAFT_KEY + cid, draft);
        ChatConversation conversation = conversations.get(cid);
        if (conversation == null && !TextUtils.isEmpty(draft)) {
            conversation = new ChatConversation(cid, type);
            conversation.setName(name);
            conversations.put(cid, conversation);
        }
        if (conversation != null) {
            conversation.setSortTime(System.currentTimeMillis());
            save(conversation);
        }
    }

    @Override
    public void updateConversation(String cid, int type, MessageVo lastMessage) {
        ChatConversation conversation = conversations.get(cid);
        if (conversation != null && lastMessage != null) {
            conversation.updateLastMessage(lastMessage);
            save(conversation);
        }
    }

    @Override
    public void leaveConversation(String cid) {
        ChatConversation conversation = conversations.get(cid);
        if (conversation != null) {
            conversation.clearMessages();
        }
    }

    @Override
    public void clearUnread(String cid) {
        ChatConversation conversation = conversations.get(cid);
        if (conversation != null && conversation.getUnreadCount() > 0) {
            conversation.setUnreadCount(0);
            save(conversation);
        }
    }

    @Override
    public void reportPageEvent(String cid) {
        clearUnread(cid);
    }

    /**
     * Loads the saved conversations and puts in each chat the server holds messages of the user in
     * (those this app has not had, sent while logged out, counted unread): unless the chat already
     * holds its last message, that becomes the last message, the count plus the count kept at logout
     * (keepUnread, taken once) the unread count (when higher), and its id lastMsgId; every message newer
     * than those stored is fetched into its stored messages (opened with unread messages, a chat shows
     * only those stored). A chat deleted here stays out until the server holds a newer message in it. Then
     * tells the list to refresh. The records are put in by one sync at a time (the login's and the main
     * screen's run together), so a new chat is made and its kept count taken once.
     */
    @Override
    public Observable<Boolean> syncUnread() {
        return Observable.fromCallable(() -> {
            init();
            ArrayList<ChatRecord> records = new ArrayList<>();
            OfflineMsgClient.get().getChatRecords(records);
            synchronized (this) {
                for (ChatRecord record : records) {
                    String cid = record.getChatType() == 2 ? String.valueOf(record.getGroupId()) : record.getUid();
                    if (!conversations.containsKey(cid) && record.getLastMsgId() <= PreferenceStore.getInstance().getLong(DELETED_KEY + cid, 0)) {
                        continue;
                    }
                    ChatConversation conversation = (ChatConversation) getConversation(cid, record.getName(), record.getChatType());
                    if (conversation.getLastMessage() != null && conversation.getLastMessage().messageId >= record.getLastMsgId()) {
                        continue;
                    }
                    try {
                        MessageVo vo = ChatSyncManager.parseOfflineMessage(cid, ChatSyncManager.unpack(record.getMessage(), new OfflineMsgRecord()), null, null, null);
                        if (vo != null) {
                            conversation.updateLastMessage(vo);
                        }
                    } catch (PackException e) {
                    }
                    int kept = PreferenceStore.getInstance().getInt(UNREAD_KEY + cid);
                    PreferenceStore.getInstance().remove2(UNREAD_KEY + cid);
                    conversation.setUnreadCount(Math.max(conversation.getUnreadCount(), kept + record.getUnreadCount()));
                    conversation.lastMsgId = record.getLastMsgId();
                    fetchUnstored(conversation);
                    conversation.loadMessagesBefore(null, null);
                    if (record.getTop() != 0) {
                        conversation.setPinned(true);
                    }
                    conversations.put(cid, conversation);
                    DatabaseManager.getInstance().getConversationDbManager().saveConversation(conversation);
                }
            }
            EventBus.getDefault().post(new EventConversationChange(""));
            return true;
        });
    }

    /**
     * Stores the chat's messages newer than the newest one stored: pages back from the server's newest,
     * the oldest fetched being the cursor, until a page reaches a stored message or holds no older one.
     */
    private static void fetchUnstored(ChatConversation conversation) {
        boolean group = conversation.getChatType() == 2;
        MessageDbStore<?> store = group ? DatabaseManager.getInstance().getGroupMessageDbManager() : DatabaseManager.getInstance().getSingleMessageDbManager();
        List<MessageVo> newest = store.queryLatestMessages(conversation.getConversationId(), 1);
        long stored = newest.isEmpty() ? 0 : newest.get(0).messageId;
        long cursor = 0;
        do {
            if (group) {
                conversation.fetchGroupMessages(new ArrayList<>(), cursor);
            } else {
                conversation.fetchOfflineMessages(new ArrayList<>(), cursor);
            }
            if (cursor > 0 && conversation.lastMsgId >= cursor) {
                break;
            }
            cursor = conversation.lastMsgId;
        } while (cursor > stored);
    }

    @Override
    public void deleteConversation(String cid) {
        ChatConversation deleted = conversations.get(cid);
        if (deleted != null && deleted.getLastMessage() != null) {
            PreferenceStore.getInstance().putLong2(DELETED_KEY + cid, deleted.getLastMessage().messageId);
        }
        removeConversation(cid);
        PreferenceStore.getInstance().remove2(DRAFT_KEY + cid);
    }

    @Override
    public void removeConversation(String cid) {
        ChatConversation conversation = conversations.remove(cid);
        if (conversation != null) {
            DatabaseManager.getInstance().getConversationDbManager().deleteConversation(conversation);
            EventBus.getDefault().post(new EventConversationChange(cid));
        }
    }

    @Override
    public void removeConversations(List<String> cids) {
        for (String cid : cids) {
            removeConversation(cid);
        }
    }

    @Override
    public void clearMatchedFriends() {
        clearUnread("5");
    }

    @Override
    public void createGroup(List<UserVo> users, String name, boolean isPublic, DataCallback2<String> callback) {
        AppContext.getInstance().getGroupManager().createGroup(users, name, isPublic, callback);
    }

    @Override
    public void getGroupMembers(String cid, DataCallback2<List<GroupMemberVo>> callback) {
        AppContext.getInstance().getGroupManager().getGroupMembers(cid, callback);
    }

    @Override
    public Observable<List<GroupMemberVo>> syncGroupMembers(String cid) {
        return AppContext.getInstance().getGroupManager().syncGroupMembers(cid);
    }

    @Override
    public void addGroupMembers(long cid, List<UserVo> users, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().addGroupMembers(cid, users, callback);
    }

    @Override
    public void updateGroupName(long cid, String name, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().updateGroupName(cid, name, new GroupChange(String.valueOf(cid), callback) {
            @Override
            void apply(ChatConversation conversation, EventConversationChange event) {
                conversation.setName(name);
                event.isModifyName = true;
            }
        });
    }

    @Override
    public void updateNotice(long cid, String notice, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().updateNotice(cid, notice, new GroupChange(String.valueOf(cid), callback) {
            @Override
            void apply(ChatConversation conversation, EventConversationChange event) {
                event.isModifyNotice = true;
            }
        });
    }

    @Override
    public String getGroupNick(String cid, String uid) {
        return AppContext.getInstance().getGroupManager().getGroupNick(cid, uid);
    }

    @Override
    public void setGroupNick(long cid, String nick, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().setGroupNick(cid, nick, callback);
    }

    @Override
    public void setBackMask(long cid, boolean backMask, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().setBackMask(cid, backMask, new GroupChange(String.valueOf(cid), callback) {
            @Override
            void apply(ChatConversation conversation, EventConversationChange event) {
                event.isBackMask = true;
            }
        });
    }

    @Override
    public Observable<Boolean> setJoinOnlyAdmin(long cid, boolean joinOnlyAdmin) {
        return AppContext.getInstance().getGroupManager().setJoinOnlyAdmin(cid, joinOnlyAdmin);
    }

    @Override
    public Observable<Boolean> setJoinAuth(long cid, boolean joinAuth) {
        return AppContext.getInstance().getGroupManager().setJoinAuth(cid, joinAuth);
    }

    @Override
    public void joinGroup(GroupVo group, String userId, String token, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().joinGroup(group, userId, token, new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                ChatConversation conversation = new ChatConversation();
                conversation.bindGroup(group);
                conversations.put(conversation.getConversationId(), conversation);
                save(conversation);
                callback.onDataReceived(data);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
            }
        });
    }

    @Override
    public Observable<List<JoinGroupEntity>> getJoinGroupList() {
        return AppContext.getInstance().getGroupManager().getJoinGroupList();
    }

    @Override
    public Observable<Boolean> approveJoinGroup(JoinGroupEntity entity) {
        return AppContext.getInstance().getGroupManager().approveJoinGroup(entity);
    }

    @Override
    public Observable<Boolean> removeJoinGroup(long groupId, String uid) {
        return AppContext.getInstance().getGroupManager().removeJoinGroup(groupId, uid);
    }

    @Override
    public void quitGroup(String cid, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().quitGroup(cid, new GroupLeave(cid, callback, true));
    }

    @Override
    public void dismissGroup(String cid, DataCallback2<Void> callback) {
        AppContext.getInstance().getGroupManager().dismissGroup(cid, new GroupLeave(cid, callback, false));
    }

    @Override
    public void removeDepartmentGroup(long orgId, long departId, DataCallback<Long> callback) {
        AppContext.getInstance().getGroupManager().removeDepartmentGroup(orgId, departId, new DataCallback<Long>() {
            @Override
            public void onDataReceived(Long groupId) {
                if (groupId != null) {
                    deleteConversation(String.valueOf(groupId));
                }
                callback.onDataReceived(groupId);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                callback.onException(errorCode, errorMsg);
            }
        });
    }

    /**
     * On success, changes the group's conversation, saves it and posts the change, then hands the
     * result on.
     */
    private abstract class GroupChange implements DataCallback<Void> {
        private final String cid;
        private final DataCallback<Void> callback;

        GroupChange(String cid, DataCallback<Void> callback) {
            this.cid = cid;
            this.callback = callback;
        }

        abstract void apply(ChatConversation conversation, EventConversationChange event);

        @Override
        public void onDataReceived(Void data) {
            ChatConversation conversation = conversations.get(cid);
            EventConversationChange event = new EventConversationChange(cid);
            if (conversation != null) {
                apply(conversation, event);
                DatabaseManager.getInstance().getConversationDbManager().saveConversation(conversation);
            }
            EventBus.getDefault().post(event);
            callback.onDataReceived(data);
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            callback.onException(errorCode, errorMsg);
        }
    }

    /**
     * Quitting or dismissing a group removes its conversation and tells open screens to close.
     */
    private class GroupLeave implements DataCallback<Void> {
        private final String cid;
        private final DataCallback<Void> callback;
        private final boolean quit;

        GroupLeave(String cid, DataCallback<Void> callback, boolean quit) {
            this.cid = cid;
            this.callback = callback;
            this.quit = quit;
        }

        @Override
        public void onDataReceived(Void data) {
            deleteConversation(cid);
            EventConversationChange event = new EventConversationChange(cid);
            event.isQuit = quit;
            event.isDetroy = !quit;
            EventBus.getDefault().post(event);
            callback.onDataReceived(data);
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            callback.onException(errorCode, errorMsg);
        }
    }
}
