/*
 * Syncs the user's organizations from the Contacts service into the local contact store and
 * answers org, department, member and person queries from that store. Callback methods go through
 * run(), which does the work on one background thread and delivers the result or error on the main
 * thread; the Observable and Completable methods do their work on whatever thread subscribes. A
 * sync posts EventOrgUpdated and then, unless it is a refresh, EventOrgLoaded on the default
 * EventBus. Frequent departments and public service phones are stored as JSON objects in
 * PreferenceStore, and each admin change fetches the admin info again once it succeeds.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.ContextHolder;
import com.belrebex.component.api.callback.BackgroundTask;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.admin.data.OrgAdminService;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The organizations, departments and members of the user: synced from the server's Contacts
 * service into the app database, then read from there; plus frequent departments (kept under
 * "frequ_departments"), admins and the contacts service calls.
 */
public class ContactManager {
    /**
     * First argument of every AaceCall made to the Contacts service here; the admin calls name
     * their own services.
     */
    private static final String SERVICE = "Contacts";
    private static final String FREQ_KEY = "frequ_departments";
    /**
     * Only isUpToMaxSize reads this cap, and addFreDepart does not check it, so callers check
     * first: with 10 saved entries isUpToMaxSize returns true.
     */
    private static final int MAX_FREQ_DEPARTMENTS = 10;
    private static final String PUBLIC_SERVICE_KEY = "public_service_phone";

    /**
     * A single thread runs run() tasks, refresh and syncContacts one after another, so a refresh
     * queued behind a running sync starts only when that sync has ended.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts each callback of run() and syncContacts to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Departments added through addMyDepartment; the list is its own lock, and checkIsMyDepartment
     * consults it before the database.
     */
    private final List<BranchVo> myDepartments = new ArrayList<>();

    /**
     * Looked up on every call, so each query uses whatever store DatabaseManager holds at that
     * moment; subclasses may return another store.
     */
    protected ContactDbStore store() {
        return DatabaseManager.getInstance().getContactsStore();
    }

    private long myUid() {
        // Throws NumberFormatException when the account uid is missing or not numeric; inside
        // run() that reaches the callback as onException(-1, ...).
        return Long.parseLong(AccountManager.getInstance().getUid());
    }

    /**
     * An AceException keeps its own code and message; any other Exception is reported as code -1
     * with its message; in both cases the callback runs on the main thread.
     */
    private <T> void run(Callable<T> work, DataCallback<T> callback) {
        executor.execute(() -> {
            try {
                T data = work.call();
                handler.post(() -> callback.onDataReceived(data));
            } catch (AceException e) {
                handler.post(() -> callback.onException(e.getCode(), e.getMessage()));
            } catch (Exception e) {
                handler.post(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }

    /**
     * Fetches each of the user's organizations ({"org", "departments", "users"}) and replaces the
     * local copy; the new list goes out as EventOrgUpdated, then EventOrgLoaded (the local index is
     * ready, "indextFinishFlag", once one was saved). A refresh, which the EventOrgLoaded handlers ask for,
     * announces only EventOrgUpdated.
     */
    public void syncOrgStruct() {
        syncOrgStruct(true);
    }

    private void syncOrgStruct(boolean announceLoaded) {
        // Becomes true once at least one organization was fetched and saved; it decides both the
        // index flag and EventOrgLoaded.isSuccess.
        boolean loaded = false;
        // Each org is fetched on its own, and a failure is printed and skipped, so one broken org
        // does not stop the others.
        for (Long orgId : OrgHelper.getInstance().getOrgIds()) {
            try {
                String json = (String) AaceCall.call(SERVICE, "getOrgStruct", orgId);
                // A null reply counts as no data: the org is left as stored and does not set
                // loaded.
                if (json == null) {
                    continue;
                }
                // The reply must hold "org", "departments" and "users"; Gson's JsonObject.get
                // returns null for a missing key, so toString() throws and the catch below skips
                // that org.
                JsonObject struct = JsonUtils.fromJson(json, JsonObject.class);
                OrganizationVo org = JsonUtils.fromJson(struct.get("org").toString(), OrganizationVo.class);
                List<BranchVo> branches = JsonUtils.fromJson(struct.get("departments").toString(), new TypeToken<List<BranchVo>>() {
                }.getType());
                List<UserVo> users = JsonUtils.fromJson(struct.get("users").toString(), new TypeToken<List<UserVo>>() {
                }.getType());
                store().saveOrg(org, branches, users);
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Built from the database through getOrgStruct, so even when every fetch failed, listeners
        // get the orgs stored before.
        EventOrgUpdated event = new EventOrgUpdated();
        event.orgList = getOrgStruct();
        EventBus.getDefault().post(event);
        // Set only on success, and a failed sync never resets it, so one earlier success keeps the
        // flag true.
        if (loaded) {
            PreferenceStore.getInstance().putBoolean2("indextFinishFlag", true);
        }
        // A refresh stops here, so EventOrgLoaded handlers that call refresh do not trigger
        // themselves again.
        if (!announceLoaded) {
            return;
        }
        EventOrgLoaded done = new EventOrgLoaded();
        // False when there are no org ids or when every fetch failed; orgList is the same list
        // instance as in EventOrgUpdated.
        done.isSuccess = loaded;
        done.orgList = event.orgList;
        EventBus.getDefault().post(done);
    }

    /**
     * Runs the full sync, with both events, on the subscriber's thread rather than the executor,
     * and emits true even when no org was saved.
     */
    public Observable<Boolean> syncOrgs() {
        return Observable.fromCallable(() -> {
            syncOrgStruct();
            return true;
        });
    }

    public void refresh() {
        // Queued on the executor behind any running sync; it posts only EventOrgUpdated.
        executor.execute(() -> syncOrgStruct(false));
    }

    /**
     * force is not read: every call does a full sync, and the task's onAfterCall runs on the main
     * thread afterwards whatever the outcome.
     */
    public void syncContacts(boolean force, BackgroundTask task) {
        executor.execute(() -> {
            syncOrgStruct();
            handler.post(task::onAfterCall);
        });
    }

    public List<OrganizationVo> getMyOrg() {
        List<OrganizationVo> orgs = new ArrayList<>();
        // Keeps the order of OrgHelper's ids; an id that has never been saved to the store is left
        // out.
        for (Long orgId : OrgHelper.getInstance().getOrgIds()) {
            OrganizationVo org = store().queryOrgById(orgId);
            if (org != null) {
                orgs.add(org);
            }
        }
        return orgs;
    }

    /**
     * Each of the user's organizations with the departments the user is in.
     */
    public List<OrgAndBranchVO> getOrgStruct() {
        List<OrgAndBranchVO> list = new ArrayList<>();
        for (OrganizationVo org : getMyOrg()) {
            list.add(new OrgAndBranchVO(org, queryMyDepartments(org.id, myUid())));
        }
        return list;
    }

    /**
     * The user has one row in the org for each department membership, each row holding a
     * departmentId; those ids are then resolved to branches.
     */
    public List<BranchVo> queryMyDepartments(long orgId, long uid) {
        List<Long> deptIds = new ArrayList<>();
        for (UserVo user : store().queryUsersByOrgIdAndUid(orgId, uid)) {
            deptIds.add(user.departmentId);
        }
        // An empty id list returns at once, so searchBranchsByIds never gets an empty list.
        return deptIds.isEmpty() ? new ArrayList<>() : store().searchBranchsByIds(orgId, deptIds);
    }

    /**
     * The ids of the user's departments in the organization.
     */
    public Observable<List<Long>> getMyDepart(long orgId) {
        return Observable.fromCallable(() -> {
            List<Long> ids = new ArrayList<>();
            for (BranchVo branch : queryMyDepartments(orgId, myUid())) {
                ids.add(branch.departmentId);
            }
            return ids;
        });
    }

    public void addMyDepartment(List<BranchVo> branches) {
        synchronized (myDepartments) {
            // Duplicates are found with BranchVo.equals; checkIsMyDepartment looks entries up with
            // a BranchVo whose name is null, so the lookup matches only if equals leaves the name
            // out.
            for (BranchVo branch : branches) {
                if (!myDepartments.contains(branch)) {
                    myDepartments.add(branch);
                }
            }
        }
    }

    public boolean isMyDepartment(long orgId, long deptId, long uid) {
        // Checks direct membership only; being in a sub-department of deptId does not count.
        for (UserVo user : store().queryUsersByOrgIdAndUid(orgId, uid)) {
            if (user.departmentId == deptId) {
                return true;
            }
        }
        return false;
    }

    public boolean checkIsMyDepartment(long orgId, long deptId) {
        synchronized (myDepartments) {
            // The in-memory list answers first; only a miss queries the store for the current uid.
            if (myDepartments.contains(new BranchVo(orgId, deptId, null))) {
                return true;
            }
        }
        return isMyDepartment(orgId, deptId, myUid());
    }

    public void queryBranchByParentId(long orgId, long parentId, DataCallback<List<BranchVo>> callback) {
        run(() -> store().queryChildDepartments(orgId, parentId), callback);
    }

    /**
     * The sub-departments and the members of a department (of the whole org at 0, its top ones).
     */
    public void queryOrgItems(long orgId, long deptId, DataCallback<EventQueryOrgItems> callback) {
        // Both queries run in one background task, so the callback gets sub-departments and
        // members together.
        run(() -> {
            EventQueryOrgItems items = new EventQueryOrgItems();
            items.branchVoList = store().queryChildDepartments(orgId, deptId);
            items.userVoList = store().queryDeptUsers(orgId, deptId);
            return items;
        }, callback);
    }

    public Observable<Long> queryUserCount(long orgId, boolean distinct) {
        return Observable.fromCallable(() -> {
            List<UserVo> users = store().searchUsers(orgId, "");
            if (!distinct) {
                return (long) users.size();
            }
            // Distinct counts people, not rows: rows with uids 5, 5 and 7 count 3 without distinct
            // and 2 with it.
            return users.stream().map(u -> u.uid).distinct().count();
        });
    }

    /**
     * Fills the caller's map. With allOrg, one org-wide entry goes under key 0 and branchIds is
     * ignored; otherwise each branch id gets its members, and a repeated id overwrites its own
     * entry.
     */
    public void queryAllBranchUser(Map<Long, List<UserVo>> userMap, boolean allOrg, long orgId, List<Long> branchIds) {
        if (allOrg) {
            userMap.put(0L, store().searchUsers(orgId, ""));
            return;
        }
        for (Long branchId : branchIds) {
            userMap.put(branchId, store().queryDeptUsers(orgId, branchId));
        }
    }

    public void querySingleBranchUser(Map<BranchVo, List<UserVo>> usersMap, List<UserVo> users, long orgId, BranchVo branch) {
        // The members are added to users as well as stored under the branch, so a person in
        // several branches added over several calls shows up once for each branch in users.
        List<UserVo> list = store().queryDeptUsers(orgId, branch.departmentId);
        users.addAll(list);
        usersMap.put(branch, list);
    }

    public void searchAllDept(List<Long> orgIds, String key, DataCallback<List<ViewItem>> callback) {
        run(() -> {
            List<ViewItem> items = new ArrayList<>();
            for (Long orgId : orgIds) {
                for (BranchVo branch : store().queryDepartments(orgId)) {
                    // Case-sensitive substring match; departments without a name are skipped, and
                    // a null key throws inside run() and arrives as onException(-1).
                    if (branch.name != null && branch.name.contains(key)) {
                        ViewItem item = new ViewItem();
                        item.branchVo = branch;
                        items.add(item);
                    }
                }
            }
            return items;
        }, callback);
    }

    public Observable<List<Contacts>> getPhoneContacts(ContactsLoader.LoaderType type) {
        // Reads the phone's address book on the subscriber's thread.
        return Observable.fromCallable(() -> ContactsLoader.load(ContextHolder.getContext(), type));
    }

    /**
     * Fills users with the person's entries in my organizations; true when there is none (the person is no
     * colleague of mine).
     */
    public boolean getPersonDetail(List<UserVo> users, long uid) {
        // The result is about the whole list: if users already held entries, false comes back even
        // when this uid matched nothing.
        users.addAll(store().queryUsersByUid(uid));
        return users.isEmpty();
    }

    public boolean getPersonDetail(List<UserVo> users, String phone) {
        users.addAll(store().queryUsersByMobile(phone));
        return users.isEmpty();
    }

    /**
     * The entries grouped by organization name, in the order given; an entry without its org's name is
     * given it, as the group is keyed.
     */
    public LinkedHashMap<String, List<UserVo>> getPersonDetail(List<UserVo> users) {
        // LinkedHashMap keeps groups in the order their org first appears in users.
        LinkedHashMap<String, List<UserVo>> groups = new LinkedHashMap<>();
        for (UserVo user : users) {
            if (user.orgName == null) {
                // The name is written onto the caller's UserVo; an org missing from the store
                // gives its users the empty-named group.
                OrganizationVo org = store().queryOrgById(user.orgId);
                user.orgName = org == null ? "" : org.name;
            }
            groups.computeIfAbsent(user.orgName, k -> new ArrayList<>()).add(user);
        }
        return groups;
    }

    public LinkedHashMap<String, List<UserVo>> getPersonDetail(long uid) {
        return getPersonDetail(store().queryUsersByUid(uid));
    }

    public Observable<List<UserVo>> getPersonDetail(String uid, String phone) {
        return Observable.fromCallable(() -> {
            List<UserVo> users = new ArrayList<>();
            // An empty uid or "0" skips the uid lookup; a non-numeric uid makes Long.parseLong
            // fail, and the Observable emits that error.
            if (uid != null && !uid.isEmpty() && !"0".equals(uid)) {
                getPersonDetail(users, Long.parseLong(uid));
            }
            // The phone is used only when the uid found nobody or was skipped.
            if (users.isEmpty() && phone != null) {
                getPersonDetail(users, phone);
            }
            return users;
        });
    }

    /**
     * The users of the ids, in their order: the colleague, else the accepted friend; an id that is
     * neither is left out.
     */
    public ArrayList<UserVo> getContactsAndFriend(List<Long> ids) {
        ArrayList<UserVo> users = new ArrayList<>();
        for (Long id : ids) {
            // A local colleague wins over a friend with the same uid.
            UserVo user = store().getUserByUid(id);
            if (user == null) {
                user = friend(id);
            }
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * The accepted friend with this uid as a user, or null. The friends are loaded, when they are not
     * yet, on another thread, as the callers run on the main one.
     */
    private UserVo friend(long uid) {
        FriendsRepository friends = AppContext.getInstance().getFriendsRepository();
        try {
            // Blocks the calling thread until loadFriends finishes on the io scheduler; an error,
            // or a null result that fromCallable turns into an error, makes this uid count as no
            // friend.
            Observable.fromCallable(friends::loadFriends).subscribeOn(Schedulers.io()).blockingFirst();
        } catch (Exception e) {
            return null;
        }
        FriendVo friend = friends.getFriend(String.valueOf(uid));
        if (friend == null) {
            return null;
        }
        // Only the name and mobile are copied from the friend; the other UserVo fields stay at
        // their defaults.
        UserVo user = new UserVo(uid, friend.getName());
        user.mobile = friend.getMobile();
        return user;
    }

    public List<BranchVo> getFreqDepartList() {
        // Deserialized again on each call, so callers get a fresh list they may change and then
        // save.
        List<BranchVo> list = PreferenceStore.getInstance().getObject(FREQ_KEY, new TypeToken<List<BranchVo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isFreDepart(long orgId, long deptId) {
        return getFreqDepartList().contains(new BranchVo(orgId, deptId, null));
    }

    /**
     * Both arguments are ignored; only the size of the saved list counts.
     */
    public boolean isUpToMaxSize(long orgId, long deptId) {
        return getFreqDepartList().size() >= MAX_FREQ_DEPARTMENTS;
    }

    /**
     * The callback gets the new version of the frequent list.
     */
    public void addFreDepart(BranchVo branch, DataCallback<Long> callback) {
        List<BranchVo> list = getFreqDepartList();
        // Appended at the end, and only when no equal entry is present, yet the list is saved and
        // the event posted either way.
        if (!list.contains(branch)) {
            list.add(branch);
        }
        saveFreqDepartments(list, callback);
        EventBus.getDefault().post(new EventFreqDepart());
    }

    public void removeFreDepart(BranchVo branch, boolean notify, DataCallback<Long> callback) {
        List<BranchVo> list = getFreqDepartList();
        // Removes the first equal entry; when there is none, the unchanged list is still saved and
        // the callback still called.
        list.remove(branch);
        saveFreqDepartments(list, callback);
        if (notify) {
            EventBus.getDefault().post(new EventFreqDepart());
        }
    }

    /**
     * The callback runs at once on the caller's thread, with the current time as the list's
     * version.
     */
    private void saveFreqDepartments(List<BranchVo> list, DataCallback<Long> callback) {
        PreferenceStore.getInstance().putObject(FREQ_KEY, list);
        callback.onDataReceived(System.currentTimeMillis());
    }

    public Observable<List<AdminInfo>> getAllAdminInfosByOrgId(long orgId) {
        return Observable.fromCallable(() -> {
            Map<String, List<AdminInfo>> map = AccountManager.getInstance().getAdminInfoMap();
            // The admin map is keyed by the org id as text; a missing map or org gives an empty
            // list.
            List<AdminInfo> admins = map == null ? null : map.get(String.valueOf(orgId));
            return admins == null ? new ArrayList<AdminInfo>() : admins;
        });
    }

    public Observable<List<UserVo>> getOrgAdminsByOrgId(long orgId, int limit) {
        // Passes the admins to the store with offset 0, the caller's limit and a fixed int array.
        return getAllAdminInfosByOrgId(orgId).map(admins -> store().syncQueryAdmins(orgId, admins, 0, limit, new int[]{0, 5, 9}));
    }

    public Observable<List<Integer>> getMyOrgRole(long orgId) {
        return Observable.fromCallable(() -> {
            List<Integer> roles = AccountManager.getInstance().getAdminRoles(orgId, AccountManager.getInstance().getUid());
            return roles == null ? new ArrayList<Integer>() : roles;
        });
    }

    /**
     * 2 when the user administers the organization (and may invite directly), 1 otherwise.
     */
    public Observable<Integer> getAdminStatus(long orgId) {
        return Observable.fromCallable(() -> AccountManager.getInstance().hasAdminRole(orgId, AccountManager.getInstance().getUid()) ? 2 : 1);
    }

    /**
     * Whether the department, or one of its parents, is among those an admin manages.
     */
    public boolean atDeptAdminScope(long orgId, long deptId, List<Long> adminDeptIds) {
        // A null scope means the caller manages no department.
        if (adminDeptIds == null) {
            return false;
        }
        if (adminDeptIds.contains(deptId)) {
            return true;
        }
        // A department missing from the store is out of scope, even when its parents are managed.
        BranchVo branch = store().getDepartment(orgId, deptId);
        // Any shared id counts: a department whose parent ids are [1, 4], checked against admin
        // departments [4], is in scope.
        return branch != null && !Collections.disjoint(branch.getParentIdList(), adminDeptIds);
    }

    public void storeOrgAdminInfoFormNet() {
        // The emitted map is discarded here, and errors are only printed.
        new OrgAdminService().fetchAdminInfo(new ArrayList<>(OrgHelper.getInstance().getOrgIds())).subscribe(map -> {
        }, Throwable::printStackTrace);
    }

    public Completable addOrgAdmin(long orgId, String uid, String mobile, String name, int role, boolean notify) {
        // The role is widened to long for the call, and admin info is fetched again only after the
        // call succeeds.
        return Completable.fromAction(() -> AaceCall.call("OrgAdmin", "addOrgAdmin", orgId, uid, mobile, name, (long) role, notify))
                .doOnComplete(this::storeOrgAdminInfoFormNet);
    }

    public Completable delAdmin(long orgId, List<String> uids, int role) {
        return Completable.fromAction(() -> {
            // One call per uid; the first failure ends the Completable with an error, so later
            // uids are skipped and doOnComplete does not refresh, while admins already removed
            // stay removed.
            for (String uid : uids) {
                AaceCall.call("OrgAdmin", "delOrgAdmin", orgId, uid, (long) role);
            }
        }).doOnComplete(this::storeOrgAdminInfoFormNet);
    }

    /**
     * Adds each admin with its first role; emits each one added.
     */
    public Observable<AdminInfo> addAdmins(long orgId, List<AdminInfo> admins, boolean notify) {
        // An admin without roles makes get(0) throw, ending the stream with an error; admins added
        // before that stay added, and the admin info is not fetched again.
        return Observable.fromIterable(admins).map(admin -> {
            AaceCall.call("OrgAdmin", "addOrgAdmin", orgId, admin.getUid(), admin.getMobile(), admin.getUserName(),
                    (long) admin.getRoles().get(0), notify);
            return admin;
        }).doOnComplete(this::storeOrgAdminInfoFormNet);
    }

    public Completable recommendAdmin(String uid, long orgId, String reason) {
        return Completable.fromAction(() -> AaceCall.call("OrgAdminApplyCenter", "addRecommend", orgId, uid, reason));
    }

    public Completable recommendDeptAdmin(String uid, long orgId, long deptId, String reason) {
        return Completable.fromAction(() -> AaceCall.call("OrgAdminApplyCenter", "addDeptRecommend", orgId, deptId, uid, reason));
    }

    public Completable applyDeptAdmin(long orgId, long deptId, String reason) {
        return Completable.fromAction(() -> AaceCall.call("OrgAdminApplyCenter", "addDeptApply", orgId, deptId, reason));
    }

    /** A checked number stays visible for a day ("CHECK_PHONE_<uid>", see AccountManager.isPhoneVisible). */
    public Completable checkPhone(ArrayList<Long> orgIds, String uid, String phone, String name) {
        return Completable.fromAction(() -> {
            AaceCall.call(SERVICE, "checkPhone", JsonUtils.toJson(orgIds), uid, phone, name);
            // Stored only after checkPhone returns without throwing.
            PreferenceStore.getInstance().putLong2("CHECK_PHONE_" + uid, System.currentTimeMillis());
        });
    }

    public void hasLongin(String uid, DataCallback<Boolean> callback) {
        // Any reply other than Boolean.TRUE, null included, gives false; a non-numeric uid fails
        // in Long.valueOf and arrives as onException(-1).
        run(() -> Boolean.TRUE.equals(AaceCall.call(SERVICE, "hasLogin", Long.valueOf(uid))), callback);
    }

    public void hasLongin(long uid, DataCallback<Boolean> callback) {
        hasLongin(String.valueOf(uid), callback);
    }

    public void getInstallSms(String orgName, DataCallback<String> callback) {
        run(() -> (String) AaceCall.call(SERVICE, "getInstallSms", orgName), callback);
    }

    public void sendInstallSms(long orgId, String orgName, String mobile, DataCallback<Void> callback) {
        run(() -> {
            AaceCall.call(SERVICE, "sendInstallSms", orgId, orgName, mobile);
            return null;
        }, callback);
    }

    /**
     * The name of a user whose QR code was scanned.
     */
    public void queryScannedUser(String uid, DataCallback<String> callback) {
        run(() -> {
            UserVo user = store().getUserByUid(Long.parseLong(uid));
            // The server is asked only when the user is not in the local store.
            return user != null ? user.name : (String) AaceCall.call(SERVICE, "getUserName", Long.valueOf(uid));
        }, callback);
    }

    /**
     * The list as last synced (kept under "public_service_phone"), fetched when there is none.
     */
    public List<ServiceVO> loadPublicServicePhone() throws Exception {
        List<ServiceVO> list = PreferenceStore.getInstance().getObject(PUBLIC_SERVICE_KEY, new TypeToken<List<ServiceVO>>() {
        }.getType());
        // With nothing cached, the fetch blocks the calling thread; through
        // queryPublicServicePhone that is the executor thread.
        return list == null ? syncPublicServicePhone().blockingFirst() : list;
    }

    public Observable<List<ServiceVO>> syncPublicServicePhone() {
        return Observable.fromCallable(() -> {
            String json = (String) AaceCall.call(SERVICE, "getPublicServicePhone");
            List<ServiceVO> list = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<ServiceVO>>() {
            }.getType());
            // A null reply gives an empty list and is not stored, so the next load asks the server
            // again.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                PreferenceStore.getInstance().putObject(PUBLIC_SERVICE_KEY, list);
            }
            return list;
        });
    }

    public void queryPublicServicePhone(DataCallback<List<ServiceVO>> callback) {
        run(this::loadPublicServicePhone, callback);
    }
}
