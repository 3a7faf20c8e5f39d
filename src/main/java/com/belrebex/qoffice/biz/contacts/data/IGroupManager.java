/*
 * Contract for reading and changing the user's groups. Cached lookups return values directly,
 * while server operations either report through a DataCallback or return an RxJava Observable.
 * Members, join requests, nicknames and settings such as join rules are handled per group, mostly
 * identified by its cid.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.List;

import io.reactivex.Observable;

/**
 * The user's groups: the cached list and the group operations of the server.
 */
public interface IGroupManager {

    List<GroupVo> getGroups();

    /**
     * The group id is a long here but a Long or String in other methods, so callers convert it to
     * each signature's type.
     */
    GroupVo getGroup(long cid);

    GroupVo getSecurityGroup();

    void removeFromCache(Long cid);

    /**
     * Returns the same list type as syncGroups, so either can feed the same subscriber.
     */
    Observable<List<GroupVo>> getGroupFromCache();

    Observable<List<GroupVo>> syncGroups();

    void getBasicInfo(long cid, String token, String userId, DataCallback<GroupVo> callback);

    void createGroup(List<UserVo> users, String name, boolean isPublic, DataCallback<String> callback);

    void getGroupMembers(String cid, DataCallback<List<GroupMemberVo>> callback);

    Observable<List<GroupMemberVo>> syncGroupMembers(String cid);

    void getManagerCandidates(String cid, DataCallback<List<GroupMemberVo>> callback);

    void addGroupMembers(long cid, List<UserVo> users, DataCallback<Void> callback);

    void deleteMembers(Long cid, List<GroupMemberVo> members, DataCallback<Void> callback);

    void transferCreator(Long cid, String uid, String name, DataCallback<Void> callback);

    void updateGroupName(long cid, String name, DataCallback<Void> callback);

    void updateNotice(long cid, String notice, DataCallback<Void> callback);

    String getGroupNick(String cid, String uid);

    void setGroupNick(long cid, String nick, DataCallback<Void> callback);

    void setBackMask(long cid, boolean backMask, DataCallback<Void> callback);

    Observable<Boolean> setJoinOnlyAdmin(long cid, boolean joinOnlyAdmin);

    Observable<Boolean> setJoinAuth(long cid, boolean joinAuth);

    void joinGroup(GroupVo group, String userId, String token, DataCallback<Void> callback);

    Observable<List<JoinGroupEntity>> getJoinGroupList();

    Observable<Boolean> approveJoinGroup(JoinGroupEntity entity);

    Observable<Boolean> removeJoinGroup(long groupId, String uid);

    void quitGroup(String cid, DataCallback<Void> callback);

    void dismissGroup(String cid, DataCallback<Void> callback);

    /**
     * The only method keyed by organization and department ids instead of a group id. Its callback
     * yields a Long.
     */
    void removeDepartmentGroup(long orgId, long departId, DataCallback<Long> callback);
}
