/*
 * Talks to the Group service through AaceCall and keeps the user's groups in memory, keyed by cid
 * in server order. syncGroups replaces that cache and hands the list to the conversation manager;
 * the other calls change one cached group in place after the server call returns. Callback methods
 * run one at a time on a background thread and report on the main thread, with AceException codes
 * turned into messages by ErrorMessages; Observable methods run on the subscriber's thread. Member
 * lists are cached on each GroupVo and refreshed by syncGroupMembers.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManagerImpl;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.google.gson.reflect.TypeToken;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/**
 * The user's groups on the server's Group service, kept in memory by cid after each sync; changes
 * made here update the cached group too.
 */
public class GroupManager implements IGroupManager {
    private static final String SERVICE = "Group";

    /**
     * Department and org groups (type other than 0) come first, then by name in the locale's order.
     */
    public static final Comparator<GroupVo> tribeComparator = (a, b) -> {
        if ((a.type == 0) != (b.type == 0)) {
            return a.type == 0 ? 1 : -1;
        }
        return Collator.getInstance().compare(a.name == null ? "" : a.name, b.name == null ? "" : b.name);
    };

    /**
     * The map is guarded by this object's monitor, but the GroupVo objects it holds are handed to
     * callers and edited in place without that lock.
     */
    private final Map<Long, GroupVo> groups = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Errors reach the callback on the main thread: an AceException gets the text ErrorMessages
     * gives for its code, and any other Exception gets code -1.
     */
    private <T> void run(Callable<T> work, DataCallback<T> callback) {
        executor.execute(() -> {
            try {
                T data = work.call();
                handler.post(() -> callback.onDataReceived(data));
            } catch (AceException e) {
                handler.post(() -> callback.onException(e.getCode(), ErrorMessages.getMessage(e.getCode())));
            } catch (Exception e) {
                handler.post(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }

    @Override
    public synchronized List<GroupVo> getGroups() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(groups.values());
    }

    @Override
    public synchronized GroupVo getGroup(long cid) {
        return groups.get(cid);
    }

    @Override
    public synchronized GroupVo getSecurityGroup() {
        // The first flagged group in server order wins.
        for (GroupVo group : groups.values()) {
            if (group.isSecurit) {
                return group;
            }
        }
        return null;
    }

    @Override
    public synchronized void removeFromCache(Long cid) {
        groups.remove(cid);
    }

    @Override
    public Observable<List<GroupVo>> getGroupFromCache() {
        // Reads the cache only, with no server call.
        return Observable.fromCallable(this::getGroups);
    }

    @Override
    public Observable<List<GroupVo>> syncGroups() {
        return Observable.fromCallable(() -> {
            String json = (String) AaceCall.call(SERVICE, "getGroupList");
            List<GroupVo> list = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<GroupVo>>() {
            }.getType());
            // A null reply keeps the old cache. Otherwise the map is rebuilt from the reply alone,
            // so a group added by joinGroup but missing from the reply is dropped.
            if (list != null) {
                synchronized (this) {
                    groups.clear();
                    for (GroupVo group : list) {
                        groups.put(group.cid, group);
                    }
                }
                ((ConversationManagerImpl) AppContext.getInstance().getConversationManager()).groupsSynced(list);
            }
            return getGroups();
        });
    }

    @Override
    public void getBasicInfo(long cid, String token, String userId, DataCallback<GroupVo> callback) {
        run(() -> {
            GroupVo group = JsonUtils.fromJson((String) AaceCall.call(SERVICE, "getGroupBasicInfo", cid, token, userId), GroupVo.class);
            // A missing or unparsable reply becomes AceException(-1), reported through
            // ErrorMessages.
            if (group == null) {
                throw new AceException(-1);
            }
            return group;
        }, callback);
    }

    private static String uids(List<UserVo> users) {
        StringBuilder sb = new StringBuilder();
        for (UserVo user : users) {
            // A comma goes before every uid except the first.
            sb.append(sb.length() == 0 ? "" : ",").append(user.uid);
        }
        return sb.toString();
    }

    private static List<GroupMemberVo> members(GroupVo group) {
        return members(group == null ? null : group.members);
    }

    private static List<GroupMemberVo> members(List<GroupUser> users) {
        List<GroupMemberVo> list = new ArrayList<>();
        // Null members give an empty list, never null.
        if (users != null) {
            for (GroupUser user : users) {
                GroupMemberVo member = new GroupMemberVo();
                member.uid = user.getUserId();
                member.name = user.getUserName();
                list.add(member);
            }
        }
        return list;
    }

    /**
     * The new group's cid.
     */
    @Override
    public void createGroup(List<UserVo> users, String name, boolean isPublic, DataCallback<String> callback) {
        run(() -> {
            Object cid = AaceCall.call(SERVICE, "createGroup", name, uids(users), isPublic);
            if (cid == null) {
                // A null cid fails with code -1. Otherwise the full group list is synced before
                // the callback, so getGroup finds the new cid.
                throw new AceException(-1);
            }
            syncGroups().blockingFirst();
            return String.valueOf(cid);
        }, callback);
    }

    @Override
    public void getGroupMembers(String cid, DataCallback<List<GroupMemberVo>> callback) {
        GroupVo group = getGroup(Long.parseLong(cid));
        // Cached members are delivered at once on the caller's thread; otherwise the callback
        // comes later, from the main thread, after a fetch.
        if (group != null && group.members != null) {
            callback.onDataReceived(members(group));
            return;
        }
        run(() -> syncGroupMembers(cid).blockingFirst(), callback);
    }

    @Override
    public Observable<List<GroupMemberVo>> syncGroupMembers(String cid) {
        return Observable.fromCallable(() -> {
            String json = (String) AaceCall.call(SERVICE, "getGroupMembers", Long.valueOf(cid));
            List<GroupUser> users = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<GroupUser>>() {
            }.getType());
            GroupVo group = getGroup(Long.parseLong(cid));
            // Members are cached only on a group already in the cache. If the reply is null, a
            // cached group returns its old members.
            if (group != null && users != null) {
                group.members = users;
                group.memberCount = users.size();
            }
            return group != null ? members(group) : members(users);
        });
    }

    /**
     * The members who may become the group's creator: everyone but the creator.
     */
    @Override
    public void getManagerCandidates(String cid, DataCallback<List<GroupMemberVo>> callback) {
        run(() -> {
            GroupVo group = getGroup(Long.parseLong(cid));
            List<GroupMemberVo> list = syncGroupMembers(cid).blockingFirst();
            if (group != null) {
                // Members whose uid is null are kept.
                list.removeIf(member -> member.uid != null && member.uid.equals(group.createId));
            }
            return list;
        }, callback);
    }

    /**
     * Added members show in the group's cached members and reach open screens as addMemberList.
     */
    @Override
    public void addGroupMembers(long cid, List<UserVo> users, DataCallback<Void> callback) {
        run(() -> {
            String ids = uids(users);
            AaceCall.call(SERVICE, "addGroupMembers", cid, ids);
            // Splits the same string that was sent, so matching uses exactly the ids added; an
            // added uid missing from the fresh member list is left out of the event.
            List<String> added = Arrays.asList(ids.split(","));
            EventConversationChange event = new EventConversationChange(String.valueOf(cid));
            event.addMemberList = new ArrayList<>();
            for (GroupMemberVo member : syncGroupMembers(String.valueOf(cid)).blockingFirst()) {
                if (added.contains(member.uid)) {
                    event.addMemberList.add(member);
                }
            }
            EventBus.getDefault().post(event);
            return null;
        }, callback);
    }

    /**
     * Removed members leave the group's cached members and reach open screens as kickoutMemberIdList.
     */
    @Override
    public void deleteMembers(Long cid, List<GroupMemberVo> members, DataCallback<Void> callback) {
        run(() -> {
            EventConversationChange event = new EventConversationChange(String.valueOf(cid));
            event.kickoutMemberIdList = new ArrayList<>();
            for (GroupMemberVo member : members) {
                event.kickoutMemberIdList.add(member.uid);
            }
            // The cached members are resynced before the event is posted, so listeners already
            // read the new list.
            AaceCall.call(SERVICE, "delGroupMembers", cid, TextUtils.join(",", event.kickoutMemberIdList));
            syncGroupMembers(String.valueOf(cid)).blockingFirst();
            EventBus.getDefault().post(event);
            return null;
        }, callback);
    }

    @Override
    public void transferCreator(Long cid, String uid, String name, DataCallback<Void> callback) {
        run(() -> {
            // The cache changes only after the server call returns; a failure skips it, and a
            // group not in the cache changes only on the server.
            AaceCall.call(SERVICE, "modifyGroupCreator", cid, uid);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.createId = uid;
            }
            return null;
        }, callback);
    }

    @Override
    public void updateGroupName(long cid, String name, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "modifyGroupName", cid, name);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.name = name;
            }
            return null;
        }, callback);
    }

    @Override
    public void updateNotice(long cid, String notice, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "modifyGroupNotice", cid, notice);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.notice = notice;
            }
            return null;
        }, callback);
    }

    /**
     * The nick the member set in the group, as the server's member list holds it.
     */
    @Override
    public synchronized String getGroupNick(String cid, String uid) {
        // Null when the group is not cached, its members were never loaded, or the uid is not a
        // member.
        GroupUser member = member(getGroup(Long.parseLong(cid)), uid);
        return member == null ? null : member.getNick();
    }

    private static GroupUser member(GroupVo group, String uid) {
        if (group != null && group.members != null) {
            for (GroupUser user : group.members) {
                if (user.getUserId() != null && user.getUserId().equals(uid)) {
                    return user;
                }
            }
        }
        return null;
    }

    @Override
    public void setGroupNick(long cid, String nick, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "setGroupNick", cid, nick);
            synchronized (this) {
                // Updates the signed-in account's own entry, the one whose nick was set.
                GroupUser member = member(getGroup(cid), com.belrebex.qoffice.biz.login.data.AccountManager.getInstance().getUid());
                if (member != null) {
                    member.setNick(nick);
                }
            }
            return null;
        }, callback);
    }

    @Override
    public void setBackMask(long cid, boolean backMask, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "setBackMask", cid, backMask);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.backMask = backMask;
            }
            return null;
        }, callback);
    }

    @Override
    public Observable<Boolean> setJoinOnlyAdmin(long cid, boolean joinOnlyAdmin) {
        return Observable.fromCallable(() -> {
            // Runs on the subscriber's thread and emits true only after the server call returns.
            AaceCall.call(SERVICE, "setJoinOnlyAdmin", cid, joinOnlyAdmin);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.joinOnlyAdmin = joinOnlyAdmin;
            }
            return true;
        });
    }

    @Override
    public Observable<Boolean> setJoinAuth(long cid, boolean joinAuth) {
        return Observable.fromCallable(() -> {
            AaceCall.call(SERVICE, "setJoinAuth", cid, joinAuth);
            GroupVo group = getGroup(cid);
            if (group != null) {
                group.joinAuth = joinAuth;
            }
            return true;
        });
    }

    @Override
    public void joinGroup(GroupVo group, String userId, String token, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "joinGroup", group.cid, userId, token);
            synchronized (this) {
                // The passed object is cached as it is, replacing any cached group with the same
                // cid, until the next syncGroups rebuilds the map.
                groups.put(group.cid, group);
            }
            return null;
        }, callback);
    }

    @Override
    public Observable<List<JoinGroupEntity>> getJoinGroupList() {
        return Observable.fromCallable(() -> {
            String json = (String) AaceCall.call(SERVICE, "getJoinGroupList");
            List<JoinGroupEntity> list = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<JoinGroupEntity>>() {
            }.getType());
            // A null reply gives an empty list.
            return list == null ? new ArrayList<JoinGroupEntity>() : list;
        });
    }

    @Override
    public Observable<Boolean> approveJoinGroup(JoinGroupEntity entity) {
        return Observable.fromCallable(() -> {
            AaceCall.call(SERVICE, "approveJoinGroup", entity.getGroupId(), entity.getUid());
            return true;
        });
    }

    @Override
    public Observable<Boolean> removeJoinGroup(long groupId, String uid) {
        return Observable.fromCallable(() -> {
            AaceCall.call(SERVICE, "delJoinGroup", groupId, uid);
            return true;
        });
    }

    @Override
    public void quitGroup(String cid, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "quitGroup", Long.valueOf(cid));
            // Removed from the cache only after the server accepted the request.
            removeFromCache(Long.valueOf(cid));
            return null;
        }, callback);
    }

    @Override
    public void dismissGroup(String cid, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "dismissGroup", Long.valueOf(cid));
            removeFromCache(Long.valueOf(cid));
            return null;
        }, callback);
    }

    /**
     * The callback gets the cid of the removed department group (null when there was none).
     */
    @Override
    public void removeDepartmentGroup(long orgId, long departId, DataCallback<Long> callback) {
        run(() -> {
            Long cid = null;
            // Scans a copy of the cached groups; type 0 groups never match, and if several match,
            // the last one in order is dismissed.
            for (GroupVo group : getGroups()) {
                if (group.type != 0 && group.orgId == orgId && group.departmentId == departId) {
                    cid = group.cid;
                }
            }
            if (cid != null) {
                AaceCall.call(SERVICE, "dismissGroup", cid);
                removeFromCache(cid);
            }
            return cid;
        }, callback);
    }
}
