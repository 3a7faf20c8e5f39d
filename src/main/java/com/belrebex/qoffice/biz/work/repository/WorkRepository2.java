/*
 * Builds the data behind the work page by pairing a cached read with a server call and returning
 * both through Observable.concat, so subscribers get the cached value first and the server value
 * second. Server replies from WorkRepository are mapped by WorkMapper and written back to
 * WorkCacheHelper, PreferenceStore or the app-info table, which the cached readers use on the next
 * load. The card methods take a NewListData holder. They pick a source from a server flag and the
 * holder's clicked value, set its showType, store the resulting list and clear needRequest. Each
 * call reads the current org id from AccountManager, so results follow whichever org is current at
 * call time.
 */
package com.belrebex.qoffice.biz.work.repository;

import com.annimon.stream.Optional;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.approvestruct.OperInfo;
import com.belrebex.protocol.clockstat.TeamStat;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.router.Router;
import com.belrebex.router.RouteContract;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-instance state, so every method works only from its arguments, AccountManager and
 * the shared caches and managers it calls.
 */
public class WorkRepository2 implements WorkDataSource {

    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile WorkRepository2 instance;

    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private WorkRepository2() {

    }

    /**
     * Uses double-checked locking. The outer null check avoids the lock once the instance exists,
     * and the inner check stops two threads that both passed the outer check from creating two
     * instances.
     */
    public static WorkRepository2 getInstance() {
        if (instance == null) {
            synchronized (WorkRepository2.class) {
                if (instance == null) {
                    instance = new WorkRepository2();
                }
            }
        }
        return instance;
    }

    /**
     * Because concat subscribes to the second source only after the first completes, the cached
     * list always arrives first. That cached item is an empty Optional when nothing is cached. The
     * later item comes from loadWorkListLocal, which calls the server. A server error ends the
     * stream after the cached item has already been delivered.
     */
    @Override
    public Observable<Optional<WorkListData>> loadWorkList() {

        Observable<Optional<WorkListData>> local = loadLocalWorkList();

        Observable<Optional<WorkListData>> remote = loadWorkListLocal();

        return Observable.concat(local, remote);
    }

    /**
     * The admin-view counterpart of loadWorkList. It emits the cached manager list first, then the
     * server's admin dashboard.
     */
    @Override
    public Observable<Optional<WorkListData>> loadWorkListRemote() {
        Observable<Optional<WorkListData>> local = loadLocalAdminWorkList();
        Observable<Optional<WorkListData>> remote = fetchAdminWorkList();

        return Observable.concat(local, remote);
    }


    /**
     * Flags the request as an admin view with 1. A present reply is marked TYPE_SERVER, its tool
     * size is stored, and it is cached as the manager list that loadLocalAdminWorkList reads next
     * time. An absent reply yields an empty Optional and leaves the cache untouched.
     */
    private Observable<Optional<WorkListData>> fetchAdminWorkList() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        vo.setIsAdminView(1);

        return WorkRepository.getInstance().loadDashboard(vo).map(response -> {
            if (response.isPresent()) {
                WorkListData workListData = WorkMapper.INSTANCE.aceToVo(response.get());
                workListData.setType(WorkListData.TYPE_SERVER);
                WorkCacheHelper.saveToolSize(workListData.getCommonUtilSize());
                WorkCacheHelper.saveManagerWorkList(workListData);
                return Optional.ofNullable(workListData);
            }
            return Optional.empty();
        });
    }


    private Observable<Optional<WorkListData>> loadLocalAdminWorkList() {
        // Observable.create runs this body on every subscription, so the cache is read at
        // subscribe time, not when the Observable is built.
        return Observable.create((ObservableOnSubscribe<Optional<WorkListData>>) emitter -> {
            WorkListData workListData = WorkCacheHelper.getManagerWorkList();
            if (workListData != null) {
                workListData.setType(WorkListData.TYPE_LOCAL);
            }
            emitter.onNext(Optional.ofNullable(workListData));
            emitter.onComplete();
        });
    }


    /**
     * Calls loadNewHomePage on the server. A present reply pushes all its shortcuts into the app
     * manager and is marked TYPE_SERVER, but this method does not write the list to the work-list
     * cache. An absent reply still yields a non-empty Optional holding a blank WorkListData typed
     * TYPE_CACHED, so callers tell this case apart by type, not by presence.
     */
    @Override
    public Observable<Optional<WorkListData>> loadWorkListLocal() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        return WorkRepository.getInstance().loadNewHomePage(vo).map(response -> {
            if (response.isPresent()) {
                WorkListData workListData = WorkMapper.INSTANCE.aceToVo(response.get());
                AppContext.getInstance().getAppManager().updateAppInfos(WorkMapper.INSTANCE.shortcutsToAppInfo(workListData.getAllShortcuts()));
                workListData.setType(WorkListData.TYPE_SERVER);
                WorkCacheHelper.saveToolSize(workListData.getCommonUtilSize());
                return Optional.ofNullable(workListData);
            } else {
                WorkListData workListData = new WorkListData();
                workListData.setType(WorkListData.TYPE_CACHED);
                return Optional.ofNullable(workListData);
            }
        });
    }

    /**
     * Reads the cached work list and, when one exists, also pushes its shortcuts into the app
     * manager. That way app infos are updated from the cache before the server answers. With no
     * cache it emits an empty Optional without touching the app manager.
     */
    private Observable<Optional<WorkListData>> loadLocalWorkList() {
        return Observable.create((ObservableOnSubscribe<Optional<WorkListData>>) emitter -> {
            WorkListData workListData = WorkCacheHelper.getWorkList();

            if (workListData != null) {
                workListData.setType(WorkListData.TYPE_LOCAL);
                AppContext.getInstance().getAppManager().updateAppInfos(WorkMapper.INSTANCE.shortcutsToAppInfo(workListData.getAllShortcuts()));
            }

            emitter.onNext(Optional.ofNullable(workListData));
            emitter.onComplete();
        });
    }

    /**
     * A null card still yields a single 0. The zip in loadWorkDatasById needs one item from every
     * source, and this keeps the other counts flowing when no matching card was passed in.
     */
    private Observable<Integer> fetchPendingCount(WorkData data) {
        if (data == null) {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                emitter.onNext(0);
                emitter.onComplete();
            });
        }

        return Router.getService(RouteContract.PendingCountService.class).getPendingCount();
    }

    /**
     * Same null handling as fetchPendingCount. Otherwise the count comes from the local user
     * table, scoped to the current org.
     */
    private Observable<Integer> fetchInactivatedUserCount(WorkData data) {
        if (data == null) {
            return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                emitter.onNext(0);
                emitter.onComplete();
            });
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        return DatabaseManager.getInstance().getUserManager().getInactivatedUserCount(orgId);
    }

    /**
     * Sorts the cards into three groups. A card with src 1 and referTo 1 gets the pending count. A
     * card with src 1 and any other referTo gets the inactivated-user count. Cards with src 2 get
     * per-id numbers from the server. Cards with any other src are left as they are. If several
     * cards fall into a src-1 group, only the last one seen receives a number.
     */
    @Override
    public Observable<List<WorkData>> loadWorkDatasById(List<WorkData> workDatas) {

        List<WorkData> commonUtilDatas = new ArrayList<>();
        WorkData referData = null;
        WorkData inactivatedData = null;

        for (WorkData workData : workDatas) {
            if (workData.getSrc() == 1) {
                if (workData.getReferTo() == 1) {
                    referData = workData;
                } else {
                    inactivatedData = workData;
                }
            } else if (workData.getSrc() == 2) {
                commonUtilDatas.add(workData);
            }
        }

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        WorkData finalReferData = referData;
        WorkData finalInactivatedData = inactivatedData;
        // Zip pairs the first item of each of the three sources, so a failure in any one fails the
        // whole result. The callback mutates the caller's WorkData objects and returns the same
        // list instance. For example, with A(src 1, referTo 1) and B(src 2, dataId 7), a server
        // map {7:3} and a pending count of 5 give A the number 5 and B the number 3. A card whose
        // id is missing from the map keeps its old number.
        return Observable.zip(WorkRepository.getInstance().getWorkNums(commonUtilDatas,
                orgId), fetchPendingCount(finalReferData), fetchInactivatedUserCount(finalInactivatedData), (map, pendingCount, inactivatedUserCount) -> {

            for (WorkData workData : commonUtilDatas) {
                Integer number = map.get(workData.getDataId());
                if (number != null) {
                    workData.setNumber(number);
                }
            }

            if (finalReferData != null) {
                finalReferData.setNumber(pendingCount);
            }

            if (finalInactivatedData != null) {
                finalInactivatedData.setNumber(inactivatedUserCount);
            }

            return workDatas;
        });
    }

    /**
     * The server echoes the saved homepage. The echo is mapped back and stored in PreferenceStore
     * under "work_list_data" plus the org id, the same key reloadWorkList writes. The Completable
     * created here completes at once, so the result finishes after that write.
     */
    @Override
    public Completable saveWorkList(WorkListData workList) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();

        return WorkRepository.getInstance().saveDashboard2(vo, WorkMapper.INSTANCE.voToAce(workList)).flatMapCompletable(homepage -> {
            WorkListData data = WorkMapper.INSTANCE.aceToVo(homepage);
            PreferenceStore.getInstance().putObject("work_list_data" + vo.getOrgId(), data);
            return Completable.create((CompletableOnSubscribe) CompletableEmitter::onComplete);
        });
    }

    @Override
    public Observable<Optional<WorkListData>> reloadWorkList() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        // The org id is taken from the request built at call time, so the cache key still matches
        // the org that was reset even if the current org changes before the reply arrives.
        long orgId = vo.getOrgId();

        return WorkRepository.getInstance().resetDashboard2(vo).map(homepage -> {
            WorkListData data = WorkMapper.INSTANCE.aceToVo(homepage);
            PreferenceStore.getInstance().putObject("work_list_data" + orgId, data);
            return Optional.ofNullable(data);
        });
    }

    @Override
    public Observable<List<WorkData>> loadAllWorkDatas() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();

        // Maps the server's data cards. A null mapping becomes an empty list so subscribers never
        // receive null.
        return WorkRepository.getInstance().loadAllData(vo).map(dataVos -> {
            List<WorkData> workDatas = WorkMapper.INSTANCE.aceDataToVo(dataVos);
            if (workDatas == null) {
                workDatas = new ArrayList<>();
            }

            return workDatas;
        });
    }

    /**
     * Emits the cached shortcuts for this group, then the server's. The remote request object is
     * built when this method is called.
     */
    @Override
    public Observable<List<Shortcut>> loadShortcuts(int groupId) {
        Observable<List<Shortcut>> remote = fetchRemoteShortcuts(groupId);

        Observable<List<Shortcut>> local = loadLocalShortcuts(groupId);

        return Observable.concat(local, remote);
    }

    /**
     * The group id goes out as the request type. For group 0, the reply also replaces the current
     * org's app-info rows of type 1, which loadLocalAppInfos reads. Every group's mapped list,
     * empty when the mapping is null, is cached per group for loadLocalShortcuts.
     */
    private Observable<List<Shortcut>> fetchRemoteShortcuts(int groupId) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        vo.setType(groupId);

        return WorkRepository.getInstance().loadShortcutsByType(vo).map(shortCutVos -> {
            if (groupId == 0) {
                List<AppInfoEntity> entities = WorkMapper.INSTANCE.shortcutsToEntities(shortCutVos, AccountManager.getInstance().getCurrentOrgId());
                DatabaseManager.getInstance().getAppInfoRepository().replaceAppsByType(entities, 1);
            }

            List<Shortcut> shortcuts = WorkMapper.INSTANCE.actShortcutToVo(shortCutVos);
            if (shortcuts == null) {
                shortcuts = new ArrayList<>();
            }

            WorkCacheHelper.saveShortcutsByGroup(groupId, shortcuts);
            return shortcuts;
        });
    }

    private Observable<List<Shortcut>> loadLocalShortcuts(int groupId) {
        return Observable.create((ObservableOnSubscribe<List<Shortcut>>) emitter -> {
            // Depends on getShortcutsByGroup returning a non-null list, because RxJava 2 rejects
            // null items passed to onNext.
            emitter.onNext(WorkCacheHelper.getShortcutsByGroup(groupId));
            emitter.onComplete();
        });
    }


    /**
     * Only forwards the mapped list to the server. No local cache is updated here.
     */
    @Override
    public Completable saveShortcuts(List<Shortcut> shortcuts) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        List<ShortCutVo> list = WorkMapper.INSTANCE.voShortcutToAce(shortcuts);
        return WorkRepository.getInstance().saveCommonUtils2(vo, list);
    }

    /**
     * Asks the server for the visibility setting of this shortcut and writes the result into the
     * caller's Shortcut object. The Completable finishes when the server stream completes.
     */
    @Override
    public Completable saveShortcut(Shortcut shortcut) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        ShortCutVo shortCutVo = WorkMapper.INSTANCE.voShortcutToAce(shortcut);
        return WorkRepository.getInstance().getShortcutVisibleSetting(vo, shortCutVo).flatMapCompletable(settingVo -> {
            shortcut.setVisibleSetting(WorkMapper.INSTANCE.aceVisiableToVo(settingVo));
            return Completable.complete();
        });
    }

    /**
     * Same pattern as saveShortcut, for a data card. The caller's WorkData receives the visibility
     * setting returned by the server.
     */
    @Override
    public Completable saveWork(WorkData workData) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        DataVo dataVo = WorkMapper.INSTANCE.voDataToAce(workData);
        return WorkRepository.getInstance().getDataVisibleSetting(vo, dataVo).flatMapCompletable(settingVo -> {
            workData.setVisibleSetting(WorkMapper.INSTANCE.aceVisiableToVo(settingVo));
            return Completable.complete();
        });
    }

    /**
     * Emits the shortcuts stored as app-info rows first. It then fetches group 0, which also
     * rewrites those same rows.
     */
    public Observable<List<Shortcut>> loadAppShortcuts() {

        Observable<List<Shortcut>> local = loadLocalAppInfos();
        Observable<List<Shortcut>> remote = fetchRemoteShortcuts(0);

        return Observable.concat(local, remote);
    }

    private Observable<List<Shortcut>> loadLocalAppInfos() {
        return Observable.create((ObservableOnSubscribe<List<Shortcut>>) emitter -> {
            List<AppInfoEntity> infos = DatabaseManager.getInstance().getAppInfoRepository().queryAppsByType(1);

            // A null or empty query result becomes an empty list instead of going through the
            // mapper.
            List<Shortcut> shortcuts = CollectionUtils.isEmpty(infos) ? new ArrayList<>() : WorkMapper.INSTANCE.appInfoToVo(infos);
            emitter.onNext(shortcuts);
            emitter.onComplete();
        });
    }

    /**
     * Scans the current org's admin entries for the current user's uid, skipping entries with no
     * roles. The first such entry holding role 0 or 5 gives 1, otherwise the first holding role 3
     * gives 2. If no entry matches, the result is 3. Roles 0 and 5 are checked first, so a user
     * with roles [3, 5] gets 1.
     */
    public Observable<Integer> fetchAdminRole() {

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        return AppContext.getInstance().getContactsManager().getAllAdminInfosByOrgId(orgId).map(adminInfos -> {
            for (AdminInfo info : adminInfos) {
                if (!CollectionUtils.isEmpty(info.getRoles()) && info.getUid().equals(AccountManager.getInstance().getUid())) {
                    List<Integer> roles = info.getRoles();
                    if (roles.contains(0) || roles.contains(5)) {
                        return 1;
                    } else if (roles.contains(3)) {
                        return 2;
                    }
                    // no matching role for this entry, keep looking
                }
            }
            return 3;
        });
    }

    @Override
    public Observable<Integer> countShortcuts(int dataId) {
        // Both branches use the org id read at call time.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Data id 44 is counted from the local user table, the same count used for the
        // inactivated card. All other ids come from the server.
        if (dataId == WorkData.DATA_ID_INACTIVE) {
            return DatabaseManager.getInstance().getUserManager().getInactivatedUserCount(orgId);
        } else {
            return WorkRepository.getInstance().getWorkNum(dataId, orgId);
        }
    }

    /**
     * Emits the cached default tool groups, an empty list if none are cached, followed by the
     * server's groups.
     */
    @Override
    public Observable<List<ShortcutGroup>> loadShortcutGroups() {
        Observable<List<ShortcutGroup>> local = loadLocalShortcutGroups();
        Observable<List<ShortcutGroup>> remote = fetchRemoteShortcutGroups();

        return Observable.concat(local, remote);
    }

    private Observable<List<ShortcutGroup>> loadLocalShortcutGroups() {
        return Observable.create((ObservableOnSubscribe<List<ShortcutGroup>>) emitter -> {
            List<ShortcutGroup> shortcutGroups = WorkCacheHelper.getDefaultToolGroups();
            if (shortcutGroups == null) {
                shortcutGroups = new ArrayList<>();
            }

            emitter.onNext(shortcutGroups);
            emitter.onComplete();
        });
    }

    private Observable<List<ShortcutGroup>> fetchRemoteShortcutGroups() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        return WorkRepository.getInstance().getDefaultGroups2(vo).map(actShortcutGroups -> {
            // Copies the server collection into an ArrayList before mapping. A null mapping
            // becomes an empty list, and the result is cached for the next
            // loadLocalShortcutGroups.
            ArrayList<ShortcutGroup> shortcutGroups = WorkMapper.INSTANCE.aceGroupToVo(new ArrayList<>(actShortcutGroups));
            if (shortcutGroups == null) {
                shortcutGroups = new ArrayList<>();
            }
            WorkCacheHelper.saveDefaultToolGroups(shortcutGroups);
            return shortcutGroups;
        });
    }


    @Override
    public Observable<CardOrgStatus> loadOrgStatus() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Passes the request straight through for the current org, with no caching.
        return WorkRepository.getInstance().getOrgStatus(orgId);
    }


    /**
     * Chooses the approval-start source. If the server reports isApproveDone true, the source is
     * the created approvals with showType 3. If the holder's clicked value is nonzero, it is an
     * empty list with showType 3. Otherwise it is the list from WorkCacheHelper.mockApproveStarts
     * with showType 1. For example, false with clicked 2 gives an empty list and showType 3.
     */
    @Override
    public Completable saveApproveStarts(NewListData<List<CardApproveStart>> data) {

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        return WorkRepository.getInstance().isApproveDone(orgId).flatMap(new Function<Boolean, ObservableSource<? extends List<CardApproveStart>>>() {
            @Override
            public ObservableSource<List<CardApproveStart>> apply(Boolean aBoolean) throws Exception {
                Observable<List<CardApproveStart>> source;

                if (aBoolean) {
                    // showType is set in doOnNext, so it changes only when the chosen source
                    // emits. If the source emits nothing, the holder is left as it was.
                    source = WorkRepository.getInstance().getCreatedApprovals(orgId).doOnNext(new Consumer<List<CardApproveStart>>() {
                        @Override
                        public void accept(List<CardApproveStart> cardApproveStarts) throws Exception {
                            data.setShowType(3);
                        }
                    });

                } else if (data.getClicked() != 0) {
                    source = loadEmptyApproveStarts().doOnNext(new Consumer<List<CardApproveStart>>() {
                        @Override
                        public void accept(List<CardApproveStart> cardApproveStarts) throws Exception {
                            data.setShowType(3);
                        }
                    });

                } else {
                    source = loadLocalApproveStarts().doOnNext(new Consumer<List<CardApproveStart>>() {
                        @Override
                        public void accept(List<CardApproveStart> cardApproveStarts) throws Exception {
                            data.setShowType(1);
                        }
                    });
                }
                return source;
            }
        }).flatMapCompletable(cardApproveStarts -> {
            data.setT(cardApproveStarts);
            data.setNeedRequest(false);
            return Completable.complete();
        });
    }

    /**
     * Emits one empty list so the clicked branch still reaches setT and needRequest is cleared.
     */
    private Observable<List<CardApproveStart>> loadEmptyApproveStarts() {
        return Observable.create((ObservableOnSubscribe<List<CardApproveStart>>) emitter -> {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        });
    }

    private Observable<List<CardApproveStart>> loadLocalApproveStarts() {
        return Observable.create((ObservableOnSubscribe<List<CardApproveStart>>) emitter -> {
            // Like loadLocalShortcuts, this needs a non-null list from WorkCacheHelper, since
            // RxJava 2 rejects a null onNext.
            List<CardApproveStart> cardApproveStarts = WorkCacheHelper.mockApproveStarts();
            emitter.onNext(cardApproveStarts);
            emitter.onComplete();
        });
    }


    /**
     * Sends the mapped card to the server through clickDataCard2. No local cache is changed here.
     */
    @Override
    public Completable deleteWork(WorkData workData) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        return WorkRepository.getInstance().clickDataCard2(vo, WorkMapper.INSTANCE.voDataToAce(workData));
    }

    /**
     * Sends the key to the server for the current org. Nothing is stored locally.
     */
    @Override
    public Completable saveCacheKey(String key) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return WorkRepository.getInstance().sendPrompt2(orgId, key);
    }

    /**
     * The approver is set only when the card has a nextTo value. Otherwise OperInfo keeps whatever
     * default it has for that field.
     */
    @Override
    public Completable saveApproveHandle(CardApproveHandle card, int operType) {
        OperInfo info = new OperInfo();
        info.setOperType(operType);
        if (card.getNextTo() != null) {
            info.setApprover(card.getNextTo());
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return WorkRepository.getInstance().doWorkFlow2(orgId, card.getId(), info);
    }


    /**
     * Mirrors saveApproveStarts. The flag comes from isApproveDoneOther, the server branch asks
     * getMyApprovals filtered by billType, and the fallback list comes from
     * WorkCacheHelper.mockApproveHandles. Branch selection and showType values are otherwise the
     * same.
     */
    @Override
    public Completable saveApproveHandles(NewListData<List<CardApproveHandle>> data, int billType) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();

        return WorkRepository.getInstance().isApproveDoneOther(orgId).flatMap(new Function<Boolean, ObservableSource<? extends List<CardApproveHandle>>>() {
            @Override
            public ObservableSource<List<CardApproveHandle>> apply(Boolean aBoolean) throws Exception {
                Observable<List<CardApproveHandle>> source;

                if (aBoolean) {
                    source = WorkRepository.getInstance().getMyApprovals(orgId, billType).doOnNext(new Consumer<List<CardApproveHandle>>() {
                        @Override
                        public void accept(List<CardApproveHandle> cardApproveStarts) throws Exception {
                            data.setShowType(3);
                        }
                    });

                } else if (data.getClicked() != 0) {
                    source = loadEmptyApproveHandles().doOnNext(new Consumer<List<CardApproveHandle>>() {
                        @Override
                        public void accept(List<CardApproveHandle> cardApproveStarts) throws Exception {
                            data.setShowType(3);
                        }
                    });

                } else {
                    source = loadLocalApproveHandles().doOnNext(new Consumer<List<CardApproveHandle>>() {
                        @Override
                        public void accept(List<CardApproveHandle> cardApproveStarts) throws Exception {
                            data.setShowType(1);
                        }
                    });
                }

                return source;
            }
        }).flatMapCompletable(cardApproveHandles -> {
            data.setT(cardApproveHandles);
            data.setNeedRequest(false);

            return Completable.complete();
        });
    }

    private Observable<List<CardApproveHandle>> loadEmptyApproveHandles() {
        return Observable.create((ObservableOnSubscribe<List<CardApproveHandle>>) emitter -> {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        });
    }

    private Observable<List<CardApproveHandle>> loadLocalApproveHandles() {
        return Observable.create((ObservableOnSubscribe<List<CardApproveHandle>>) emitter -> {
            List<CardApproveHandle> cardApproveHandles = WorkCacheHelper.mockApproveHandles();
            emitter.onNext(cardApproveHandles);
            emitter.onComplete();
        });
    }


    /**
     * Fetches every available data card from the server. A null mapping becomes an empty list.
     */
    @Override
    public Observable<List<WorkData>> loadDefaultWorkDatas() {
        HRequestVo vo = WorkCacheHelper.createRequestVo();
        return WorkRepository.getInstance().getAllDataCards2(vo).map(dataVos -> {
            List<WorkData> workDatas = WorkMapper.INSTANCE.aceDataToVo(dataVos);
            if (workDatas == null) {
                workDatas = new ArrayList<>();
            }

            return workDatas;
        });
    }

    @Override
    public Completable saveWorkDatas(List<WorkData> workList) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();

        // A null mapping becomes an empty list, so the server call is always made with a list.
        List<DataVo> dataVos = WorkMapper.INSTANCE.voDataToAce(workList);
        if (dataVos == null) {
            dataVos = new ArrayList<>();
        }

        // The work-list version is reset only after the server save completes without error. A
        // failed save leaves it unchanged.
        return WorkRepository.getInstance().saveMyDataCards2(vo, new ArrayList<>(dataVos)).doOnComplete(() -> WorkCacheHelper.resetWorkListVersion());
    }


    /**
     * Type 2 asks for the current user's departments in the current org. Every other type asks for
     * the single id 0. Stats are requested for today's date, in the format TimeUtils.DATE_FORMAT
     * produces.
     */
    public Observable<List<CardAttendance>> loadTeamStatCards(final int type) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();

        ArrayList<Long> orgIds = new ArrayList<>();

        List<BranchVo> branches = new ArrayList<>();

        if (type == 2) {
            branches = AppContext.getInstance().getContactsManager().queryMyDepartments(AccountManager.getInstance().getCurrentOrgId(),
                    Long.valueOf(AccountManager.getInstance().getUid()));
            for (BranchVo vo : branches) {
                orgIds.add(vo.departmentId);
            }

        } else {
            orgIds.add(0L);
        }

        String date = TimeUtils.DATE_FORMAT.format(TimeUtils.getCurrentTime());

        final List<BranchVo> finalBranches = branches;
        return WorkRepository.getInstance().getTeamStatByDay(orgId, orgIds, date).map(teamStatMap -> {

            // Type 2 gives every requested department an entry, blank if the server left it out.
            // Other types add a blank entry only when the map is empty, and that entry is keyed by
            // the org id, not by the 0 that was requested.
            if (type == 2) {
                for (Long id : orgIds) {
                    if (!teamStatMap.containsKey(id)) {
                        teamStatMap.put(id, new TeamStat());
                    }
                }
            } else {
                if (teamStatMap.size() == 0) {
                    teamStatMap.put(orgId, new TeamStat());
                }
            }

            // department cards are limited to five
            List<CardAttendance> cardAttendances = new ArrayList<>();
            // Counts only type 2 cards. For other types it stays 0, so those are never capped.
            int size = 0;
            // The map's iteration order decides which departments fill the five slots. The inner
            // break stops scanning branches and the outer check then stops scanning entries. For
            // example, with seven departments all present, only the first five entries visited
            // become cards.
            for (Map.Entry<Long, TeamStat> entry : teamStatMap.entrySet()) {

                if (type == 2) {

                    // Names each card after the branch whose department id matches the entry key.
                    // A department listed twice in branches yields two cards.
                    for (BranchVo vo : finalBranches) {
                        if (vo.departmentId == entry.getKey()) {
                            CardAttendance cardAttendance = WorkMapper.INSTANCE.aceToCardAttendance(type, vo.name, entry.getValue(), entry.getKey());
                            cardAttendances.add(cardAttendance);
                            size++;
                            if (size == 5) {
                                break;
                            }
                        }
                    }

                } else {
                    // Non-department stats get one card per entry, with an empty name.
                    CardAttendance cardAttendance = WorkMapper.INSTANCE.aceToCardAttendance(type, "", entry.getValue(), entry.getKey());
                    cardAttendances.add(cardAttendance);
                }

                if (size == 5) {
                    break;
                }
            }

            return cardAttendances;
        });
    }

    /**
     * Unlike the approval methods, showType is set here before the source emits. With permission,
     * the source is today's team stats. With a nonzero clicked value, it is an empty list.
     * Otherwise it is the list from WorkCacheHelper.mockAttendanceCards for this type.
     */
    @Override
    public Completable saveAttendance(NewListData<List<CardAttendance>> data, int type) {

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        return WorkRepository.getInstance().hasOrgPermission(orgId).flatMap(hasPermission -> {
            Observable<List<CardAttendance>> source;

            if (hasPermission) {
                data.setShowType(3);
                source = loadTeamStatCards(type);
            } else if (data.getClicked() != 0) {
                data.setShowType(3);
                source = loadLocalAttendanceCards(0, type);
            } else {
                data.setShowType(1);
                source = loadLocalAttendanceCards(1, type);
            }
            return source;
        }).flatMapCompletable(cardAttendances -> {
            data.setT(cardAttendances);
            data.setNeedRequest(false);

            return Completable.complete();
        });
    }


    private Observable<List<CardAttendance>> loadLocalAttendanceCards(int state, int type) {
        return Observable.create((ObservableOnSubscribe<List<CardAttendance>>) emitter -> {
            // State 0 yields an empty list. Any other state yields the list that
            // WorkCacheHelper.mockAttendanceCards returns for the type.
            List<CardAttendance> cardAttendances = state == 0 ? new ArrayList<>() : WorkCacheHelper.mockAttendanceCards(type);
            emitter.onNext(cardAttendances);
            emitter.onComplete();
        });
    }


    @Override
    public Observable<List<CardTask>> loadTasks() {
        // Maps each server task list to cards, with no caching.
        return WorkRepository.getInstance().getTaskList().map(tasks -> WorkMapper.INSTANCE.tasksToCard(tasks));
    }


    @Override
    public Completable markAsRead(long taskId, long firstId) {
        // Delegates to the approve manager, passing both ids on unchanged.
        return AppContext.getInstance().getApproveManager().markAsRead(taskId, firstId);
    }

    @Override
    public Completable removeCacheKey(String cacheKey) {
        HRequestVo vo = WorkCacheHelper.createRequestVo();

        // Sends the cache key with a freshly built request through saveHomepageV2. No local cache
        // is changed here.
        return WorkRepository.getInstance().saveHomepageV2(vo, cacheKey);
    }

}
