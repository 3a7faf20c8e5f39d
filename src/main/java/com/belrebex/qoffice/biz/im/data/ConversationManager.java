/*
 * Declares the signed-in user's conversation list service: looking up or creating chats by id,
 * per-chat settings such as notification, pinning, background and shortcuts, drafts, unread counts
 * and removal, and the group operations started from the chat screens. Chat ids are strings in
 * most calls, while several group calls take the same id as a long. Group calls report through
 * DataCallback2 or return an Observable, so their outcome arrives asynchronously. Push handling
 * casts the instance to ConversationManagerImpl, and the login sync calls init to bring the list
 * up.
 */
package com.belrebex.qoffice.biz.im.data;

import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import io.reactivex.Observable;

import java.util.List;

/**
 * The conversation list of the signed-in user: each chat, its settings, drafts and unread counts,
 * and the group operations the chat screens start.
 */
public interface ConversationManager {

    Conversation getConversation(String cid);

    /**
     * Push handling passes the sender's name only for a single chat (type 1) with a parsed
     * message, and null for groups or unparsed bodies.
     */
    Conversation getConversation(String cid, String name, int type);

    List<Conversation> getConversations();

    /**
     * The sync code walks this list to pick system chats and group chats, casting each element to
     * ChatConversation.
     */
    List<Conversation> getAllConversations();

    boolean isConfigured(String cid);

    ConversationConfig getConversationConfig(String cid);

    void updateSetting(String cid, boolean notNotify, boolean receive, DataCallback<Object> callback);

    void setNotification(String cid, boolean enable);

    void setChatBackground(String cid, String background);

    void setSecretBackground(String cid, String background);

    void setTop(String cid, String name, boolean top);

    /**
     * Group calls take the id as a long, unlike the string cid of setTop.
     */
    void setGroupTop(long cid, String name, boolean top);

    void setShortcut(long cid, String name, boolean enable);

    boolean isShortcut(long cid);

    boolean isHidden(String cid);

    /**
     * The assistant sync uses this test to choose which chats refresh their newest page.
     */
    boolean isSystemChat(String cid);

    boolean isPedometerChat(String cid);

    String getDraft(String cid);

    void saveDraft(String cid, int type, String name, String draft);

    void updateConversation(String cid, int type, MessageVo lastMessage);

    void leaveConversation(String cid);

    void clearUnread(String cid);

    Observable<Boolean> syncUnread();

    void deleteConversation(String cid);

    void removeConversation(String cid);

    void removeConversations(List<String> cids);

    void clearMatchedFriends();

    void reportPageEvent(String cid);

    ConversationManager getMessageManager();

    /**
     * ImSyncManager.syncChatList calls this after login.
     */
    void init();

    void createGroup(List<UserVo> users, String name, boolean isPublic, DataCallback2<String> callback);

    void getGroupMembers(String cid, DataCallback2<List<GroupMemberVo>> callback);

    Observable<List<GroupMemberVo>> syncGroupMembers(String cid);

    void addGroupMembers(long cid, List<UserVo> users, DataCallback2<Void> callback);

    void updateGroupName(long cid, String name, DataCallback2<Void> callback);

    void updateNotice(long cid, String notice, DataCallback2<Void> callback);

    String getGroupNick(String cid, String uid);

    void setGroupNick(long cid, String nick, DataCallback2<Void> callback);

    void setBackMask(long cid, boolean backMask, DataCallback2<Void> callback);

    Observable<Boolean> setJoinOnlyAdmin(long cid, boolean joinOnlyAdmin);

    Observable<Boolean> setJoinAuth(long cid, boolean joinAuth);

    void joinGroup(GroupVo group, String userId, String token, DataCallback2<Void> callback);

    Observable<List<JoinGroupEntity>> getJoinGroupList();

    Observable<Boolean> approveJoinGroup(JoinGroupEntity entity);

    Observable<Boolean> removeJoinGroup(long groupId, String uid);

    void quitGroup(String cid, DataCallback2<Void> callback);

    void dismissGroup(String cid, DataCallback2<Void> callback);

    void removeDepartmentGroup(long orgId, long departId, DataCallback<Long> callback);
}
