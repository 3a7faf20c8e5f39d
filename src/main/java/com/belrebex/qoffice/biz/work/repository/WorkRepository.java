/*
 * Wraps blocking homepage, work-count, approval, org-stats and clock-stat client calls in RxJava
 * Observables and Completables, reached through one lazily created singleton. Each method builds a
 * cold source: on subscribe it checks connectivity with the inherited isThereInternetConnection,
 * has the client fill a fresh response holder, and then either emits the result and completes on
 * status 0 or fails with an AceException carrying the nonzero status. The two homepage loaders
 * also raise a stored version code in PreferenceStore to at least 4. Three permission checks
 * answer first from flags in WorkCacheHelper, and two of them also write those flags.
 */
package com.belrebex.qoffice.biz.work.repository;

import android.util.Log;

import com.annimon.stream.Optional;
import com.belrebex.component.aace.wrapper.BooleanHolder;
import com.belrebex.component.aace.wrapper.SignInResultHolder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BaseService;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.approvesrv.ApproveSrvClient;
import com.belrebex.protocol.approvestruct.ApproveBasicInfo;
import com.belrebex.protocol.approvestruct.OperInfo;
import com.belrebex.protocol.clockstat.ClockStatClient;
import com.belrebex.protocol.clockstat.TeamStat;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.HomepageServiceClient;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.protocol.orgstats.OrgStatsClient;
import com.belrebex.protocol.worknum.WorkNumClient;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.common.AbsRepositoryViewModel;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds no state besides the singleton reference; every method allocates its own request holders
 * and response objects inside subscribe.
 */
public class WorkRepository extends BaseService {

    /**
     * volatile so that a thread taking the unlocked read in getInstance sees a fully constructed
     * repository once another thread has published it.
     */
    private static volatile WorkRepository instance = null;

    /**
     * Private so that getInstance is the only way to obtain the repository.
     */
    private WorkRepository() {
    }

    /**
     * Lazily creates the single repository on first call and returns that same object on every
     * later call.
     */
    public static WorkRepository getInstance() {
        // The first, unlocked check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads that both saw null from each creating a
        // repository.
        if (instance == null) {
            synchronized (WorkRepository.class) {
                if (instance == null) {
                    instance = new WorkRepository();
                }
            }
        }
        return instance;
    }

    //工作台(业务+APP+APP组)
    public Observable<Optional<Homepage>> loadDashboard(HRequestVo reqvo) {
        // The request runs only when subscribed, not when this method returns, and every new
        // subscription repeats the network call.
        return Observable.create(new ObservableOnSubscribe<Optional<Homepage>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<Homepage>> e) throws Exception {
                // When this inherited check returns false, this block emits nothing; the emitter
                // is handed to the check, so any signal for the offline case is left to it.
                if (isThereInternetConnection(e)) {
                    Homepage respvo = new Homepage();
                    // The client fills respvo in place and returns a status code; 0 means success,
                    // and any other value is turned into an AceException.
                    final int err = HomepageServiceClient.get().dashboard(reqvo, respvo);
                    if (err == 0) {
                        Optional<Homepage> optional;
                        // Only the normal (non-admin) view treats an empty response specially. The
                        // admin view always emits Optional.ofNullable(respvo), even when both shortcuts and data
                        // are null.
                        if (reqvo.getIsAdminView() == 0) {
                            //如果是普通视角
                            int version = PreferenceStore.getFallbackStore().getInt("current_version_code", 0);
                            // Lifts the stored version code, read with default 0, to 4 when it is
                            // lower: a stored 2 becomes 4, while a stored 5 stays as it is. This
                            // runs before the empty check, so it also happens when the dashboard
                            // comes back empty.
                            if (version < 4) {
                                PreferenceStore.getFallbackStore().putInt2("current_version_code", 4);
                            }

                            // Empty only when both the shortcut list and the data list are null; a
                            // response whose lists are empty but non-null still produces a present
                            // Optional.
                            if (respvo.getShortCuts() == null && respvo.getData() == null) {
                                optional = Optional.empty();
                            } else {
                                // respvo is created in this method and is never null, so
                                // ofNullable here always yields a present Optional.
                                optional = Optional.ofNullable(respvo);
                            }
                        } else {
                            optional = Optional.ofNullable(respvo);
                        }

                        // Exactly one item followed by completion, so a subscriber sees either a
                        // single Optional or an error, never both.
                        e.onNext(optional);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    //获取首页所有数据的聚合数据
    public Observable<TreeMap<Integer, Integer>> getWorkNums(List<WorkData> workDatas, long clientTime) {
        // Sends the data id of every card, in list order and with duplicates kept, in one batched
        // count request. It then emits the TreeMap the client filled, whose Integer keys iterate
        // in ascending order.
        return Observable.create(new ObservableOnSubscribe<TreeMap<Integer, Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<Integer, Integer>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    TreeMap<Integer, Integer> respvo = new TreeMap<>();
                    ArrayList<Integer> dataIds = new ArrayList<>();
                    // A null workDatas throws NullPointerException here inside subscribe, and
                    // Observable.create passes it to onError rather than throwing it to the
                    // caller.
                    for (WorkData workData : workDatas) {
                        dataIds.add(workData.getDataId());
                    }

                    // clientTime is forwarded as given; this repository neither checks it nor
                    // derives it.
                    final int err = WorkNumClient.get().getNums(dataIds, clientTime, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });

    }

    //获取单个卡片的数据
    public Observable<Integer> getWorkNum(int dataId, long clientTime) {
        // Single-card counterpart of getWorkNums: the count arrives in a SignInResultHolder, and
        // its value is emitted as the Integer.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    SignInResultHolder respvo = new SignInResultHolder();
                    final int err = WorkNumClient.get().getNum(dataId, clientTime, respvo);
                    if (err == 0) {
                        e.onNext(respvo.getValue());
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Sends the changed homepage with the request and emits the homepage the server returns, not
     * the changed argument.
     */
    public Observable<Homepage> saveDashboard2(HRequestVo reqvo, Homepage changed) {
        return Observable.create(new ObservableOnSubscribe<Homepage>() {
            @Override
            public void subscribe(ObservableEmitter<Homepage> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    Homepage respvo = new Homepage();
                    final int err = HomepageServiceClient.get().saveDashboard(reqvo, changed, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern as saveDashboard2 but sends no changed homepage; the homepage
     * returned by the reset is what gets emitted.
     */
    public Observable<Homepage> resetDashboard2(HRequestVo reqvo) {
        return Observable.create(new ObservableOnSubscribe<Homepage>() {
            @Override
            public void subscribe(ObservableEmitter<Homepage> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    Homepage respvo = new Homepage();
                    final int err = HomepageServiceClient.get().resetDashboard(reqvo, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    //获取所有卡片数据
    public Observable<List<DataVo>> loadAllData(HRequestVo reqvo) {
        // Emits the filled list even when it is empty, unlike getDefaultGroups2, which skips
        // emission for an empty result.
        return Observable.create(new ObservableOnSubscribe<List<DataVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DataVo>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    ArrayList<DataVo> respvo = new ArrayList<>();
                    final int err = HomepageServiceClient.get().getAllData(reqvo, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    //获取所有应用数据
    public Observable<List<ShortCutVo>> loadShortcutsByType(HRequestVo reqvo) {
        // Which shortcuts come back is decided by reqvo and the server; the list is emitted as
        // filled, empty lists included.
        return Observable.create(new ObservableOnSubscribe<List<ShortCutVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShortCutVo>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    ArrayList<ShortCutVo> respvo = new ArrayList<>();
                    final int err = HomepageServiceClient.get().getShortcutsByType(reqvo, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    //批量单独保存应用布局
    public Completable saveCommonUtils2(HRequestVo reqvo, List<ShortCutVo> homeShortcuts) {
        // Signals success only by completion; nothing is emitted.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    // Passes a new ArrayList holding the same elements, so the client receives a
                    // separate list object instead of the caller's List.
                    final int err = HomepageServiceClient.get().saveCommonUtils(reqvo, new ArrayList<>(homeShortcuts));
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    public Observable<VisibleSetting> getShortcutVisibleSetting(HRequestVo reqvo, ShortCutVo shortcut) {
        // Looks up the visibility setting for one shortcut, which is sent as given, and emits the
        // VisibleSetting the client filled.
        return Observable.create(new ObservableOnSubscribe<VisibleSetting>() {
            @Override
            public void subscribe(ObservableEmitter<VisibleSetting> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    VisibleSetting respvo = new VisibleSetting();
                    final int err = HomepageServiceClient.get().getShortcutVisiableSetting(reqvo, shortcut, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    public Observable<VisibleSetting> getDataVisibleSetting(HRequestVo reqvo, DataVo dataVo) {
        // Data-card counterpart of getShortcutVisibleSetting, using the same fill-then-emit steps.
        return Observable.create(new ObservableOnSubscribe<VisibleSetting>() {
            @Override
            public void subscribe(ObservableEmitter<VisibleSetting> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    VisibleSetting respvo = new VisibleSetting();
                    final int err = HomepageServiceClient.get().getDataVisiableSetting(reqvo, dataVo, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Package-private, so only code in this package can request the default shortcut groups.
     */
    Observable<List<ShortCutGroup>> getDefaultGroups2(HRequestVo reqvo) {
        return Observable.create(new ObservableOnSubscribe<List<ShortCutGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShortCutGroup>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    ArrayList<ShortCutGroup> respvo = new ArrayList<>();
                    final int err = HomepageServiceClient.get().getDefaultGroups(reqvo, respvo);
                    if (err == 0) {
                        // Because respvo is created here, this skips only the empty case: an empty
                        // server result reaches subscribers as completion alone, so a caller that
                        // needs a value must supply a default, for example with defaultIfEmpty.
                        if (!CollectionUtils.isEmpty(respvo)) {
                            e.onNext(respvo);
                        }
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    //获取首页数据（v65接口）
    Observable<Optional<Homepage>> loadNewHomePage(HRequestVo reqVo) {
        // Package-private v65 variant of loadDashboard with no admin branch: it always applies the
        // empty check, and for an empty response it also announces the server's homepage version.
        return Observable.create(new ObservableOnSubscribe<Optional<Homepage>>() {
            @Override
            public void subscribe(ObservableEmitter<Optional<Homepage>> e) throws Exception {

                // As in the other methods, an offline result leaves signalling to the inherited
                // check.
                if (isThereInternetConnection(e)) {
                    Homepage respvo = new Homepage();
                    final int err = HomepageServiceClient.get().dashboard_v65(reqVo, respvo);
                    if (err == 0) {

                        // The same raise-to-4 step as in loadDashboard, done before the empty
                        // check, so both outcomes apply it.
                        int version = PreferenceStore.getFallbackStore().getInt("current_version_code", 0);
                        if (version < 4) {
                            PreferenceStore.getFallbackStore().putInt2("current_version_code", 4);
                        }

                        // The same rule as loadDashboard: empty only when both lists are null.
                        if (respvo.getShortCuts() == null && respvo.getData() == null) {
                            // The empty Optional is emitted first, and then an
                            // EventWorkVersionChanged carrying respvo.getHomepageV() is posted on
                            // the default EventBus. A non-empty response posts no event.
                            e.onNext(Optional.empty());
                            //发消息，Version变化了
                            EventWorkVersionChanged changedEvent = new EventWorkVersionChanged(respvo.getHomepageV());
                            EventBus.getDefault().post(changedEvent);
                            Log.d("tag", "#### loadNewHomePage post ");
                        } else {
                            e.onNext(Optional.ofNullable(respvo));
                        }

                        e.onComplete();

                    } else {
                        e.onError(new AceException(err));
                    }
                }

            }
        });
    }

    /**
     * Combines three out-parameters filled by one call into a single CardOrgStatus through
     * WorkMapper. timestamp is the only argument the caller supplies; the other call arguments are
     * fixed here.
     */
    Observable<CardOrgStatus> getOrgStatus(long timestamp) {

        return Observable.create(new ObservableOnSubscribe<CardOrgStatus>() {
            @Override
            public void subscribe(ObservableEmitter<CardOrgStatus> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    SignInResultHolder clockin_users = new SignInResultHolder();
                    SignInResultHolder clockin_rate = new SignInResultHolder();
                    ArrayList<Integer> log_users = new ArrayList<>();

                    // On a nonzero status the holders are discarded and only the error is
                    // signalled.
                    final int err = OrgStatsClient.get().getOrgActiveInfo(timestamp, false, 7, clockin_users, clockin_rate, log_users);
                    if (err == 0) {
                        e.onNext(WorkMapper.INSTANCE.getCardOrgStatus(clockin_users.getValue(), clockin_rate.getValue(), log_users));
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Completes on status 0 and emits nothing; approveId and comment pass straight through, with a
     * fixed trailing argument of 1.
     */
    Completable sendPrompt2(long approveId, String comment) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    final int err = ApproveSrvClient.get().sendPrompt(approveId, comment, 1);
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Applies the given OperInfo and comment to the approval; success is signalled only by
     * completion.
     */
    Completable doWorkFlow2(long approveId, String comment, OperInfo operInfo) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    final int err = ApproveSrvClient.get().doWorkFlow(approveId, comment, operInfo, 1);
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Answers from the cache first: when card flag 11 is already set, it emits true with no
     * network call. Otherwise one server call returns both the create and the done flags.
     */
    Observable<Boolean> isApproveDone(long approveId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The cached path skips the connectivity check entirely, so it still answers while
                // offline.
                if (WorkCacheHelper.isCardUsed(11)) {
                    e.onNext(true);
                    e.onComplete();
                } else {
                    if (isThereInternetConnection(e)) {
                        BooleanHolder isCreateApprove = new BooleanHolder();
                        BooleanHolder isDoneApprove = new BooleanHolder();

                        // Both holders are filled by this single request, so one response settles
                        // both flags.
                        final int err = ApproveSrvClient.get().isDoneApprove(approveId, isCreateApprove, isDoneApprove);
                        if (err == 0) {
                            // Caches both flags from this one response, including flag 10, which
                            // is the flag isApproveDoneOther checks first.
                            WorkCacheHelper.setCardUsed(11, isCreateApprove.getValue());
                            WorkCacheHelper.setCardUsed(10, isDoneApprove.getValue());

                            // Emits the create flag; isApproveDoneOther emits the done flag from
                            // the same kind of response.
                            e.onNext(isCreateApprove.getValue());
                            e.onComplete();
                        } else {
                            e.onError(new AceException(err));
                        }
                    }
                }

            }
        });

    }

    /**
     * Mirror of isApproveDone keyed on flag 10: a set flag short-circuits to true, and otherwise
     * the same server call caches both flags and emits the done flag.
     */
    Observable<Boolean> isApproveDoneOther(long approveId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Like isApproveDone, the cached answer needs no connection.
                if (WorkCacheHelper.isCardUsed(10)) {
                    e.onNext(true);
                    e.onComplete();
                } else {
                    if (isThereInternetConnection(e)) {
                        BooleanHolder isCreateApprove = new BooleanHolder();
                        BooleanHolder isDoneApprove = new BooleanHolder();

                        final int err = ApproveSrvClient.get().isDoneApprove(approveId, isCreateApprove, isDoneApprove);
                        if (err == 0) {
                            WorkCacheHelper.setCardUsed(11, isCreateApprove.getValue());
                            WorkCacheHelper.setCardUsed(10, isDoneApprove.getValue());

                            e.onNext(isDoneApprove.getValue());
                            e.onComplete();
                        } else {
                            e.onError(new AceException(err));
                        }
                    }
                }

            }
        });
    }

    /**
     * Package-private; builds the list of started-approval cards from one server query.
     */
    Observable<List<CardApproveStart>> getCreatedApprovals(long timestamp) {

        return Observable.create(new ObservableOnSubscribe<List<CardApproveStart>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CardApproveStart>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    // The list receives the approvals and is mapped to card models before
                    // emission.
                    ArrayList<ApproveBasicInfo> approvals = new ArrayList<>();
                    // Only timestamp varies; the remaining query arguments are constants in this
                    // call.
                    final int err = ApproveSrvClient.get().getCreateApproveList(timestamp, 0, 0, 6, 0, approvals);
                    if (err == 0) {
                        e.onNext(WorkMapper.INSTANCE.getCardApproveStarts(approvals));
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });

    }

    /**
     * Works like getCreatedApprovals, except that the caller's status is passed in the fourth
     * position and the results are mapped to handle cards.
     */
    Observable<List<CardApproveHandle>> getMyApprovals(long timestamp, int status) {
        return Observable.create(new ObservableOnSubscribe<List<CardApproveHandle>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CardApproveHandle>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    ArrayList<ApproveBasicInfo> approvals = new ArrayList<>();
                    // The approvals list stays empty if the server returns none, and the mapper
                    // then receives an empty list.
                    final int err = ApproveSrvClient.get().getMyApproveList(timestamp, 0, 0, status, 0, approvals);
                    if (err == 0) {
                        e.onNext(WorkMapper.INSTANCE.getCardApproveHandle(approvals));
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });

    }

    /**
     * Sends updateData to the server; it completes on status 0, emits nothing and changes no local
     * cache here.
     */
    public Completable clickDataCard2(HRequestVo reqvo, DataVo updateData) {

        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    final int err = HomepageServiceClient.get().clickDataCard(reqvo, updateData);
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Differs from loadAllData only in the client method it calls; both emit the filled list,
     * empty included.
     */
    public Observable<List<DataVo>> getAllDataCards2(HRequestVo reqvo) {
        return Observable.create(new ObservableOnSubscribe<List<DataVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DataVo>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    ArrayList<DataVo> respvo = new ArrayList<>();
                    final int err = HomepageServiceClient.get().getAllDataCards(reqvo, respvo);
                    if (err == 0) {
                        e.onNext(respvo);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Sends dataVos as given, without copying, unlike saveCommonUtils2, which wraps its list in a
     * new ArrayList.
     */
    public Completable saveMyDataCards2(HRequestVo reqvo, ArrayList<DataVo> dataVos) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    final int err = HomepageServiceClient.get().saveMyDataCards(reqvo, dataVos);
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * A set card flag 14 short-circuits to true; otherwise the server is asked for the
     * organization's permission.
     */
    public Observable<Boolean> hasOrgPermission(long orgId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // This method only reads flag 14 and never writes it, so while the flag is unset,
                // every subscription repeats the permission request.
                if (WorkCacheHelper.isCardUsed(14)) {
                    e.onNext(true);
                    e.onComplete();
                } else {
                    if (isThereInternetConnection(e)) {
                        BooleanHolder hasPermission = new BooleanHolder();
                        // The server's answer is emitted as is, false included, and it is not
                        // cached.
                        final int err = ClockStatClient.get().checkOrgPermission(orgId, hasPermission);
                        if (err == 0) {
                            e.onNext(hasPermission.getValue());
                            e.onComplete();
                        } else {
                            e.onError(new AceException(err));
                        }
                    }
                }

            }
        });
    }

    /**
     * Fetches the stats for every uid on the given day in one batched request and emits the map
     * the client filled, keyed by Long in ascending order.
     */
    public Observable<TreeMap<Long, TeamStat>> getTeamStatByDay(long orgId, ArrayList<Long> uids, String day) {
        return Observable.create(new ObservableOnSubscribe<TreeMap<Long, TeamStat>>() {
            @Override
            public void subscribe(ObservableEmitter<TreeMap<Long, TeamStat>> e) throws Exception {
                if (isThereInternetConnection(e)) {
                    TreeMap<Long, TeamStat> map = new TreeMap<>();
                    // uids and day are passed through unchanged; an unknown uid only affects what
                    // the server puts in the map.
                    final int err = ClockStatClient.get().getTeamStatByDayBatch(orgId, uids, day, map);
                    if (err == 0) {
                        e.onNext(map);
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }

    /**
     * Delegates to the task service reached through AbsRepositoryViewModel, with no connectivity
     * check in this method; the arguments 101 and 0 are passed as they stand.
     */
    public Observable<List<TaskVO>> getTaskList() {
        return AbsRepositoryViewModel.getInstance().getTaskService().fetchTasks(101, 0);
    }

    /**
     * Sends the version string with the request and completes on status 0; unlike loadNewHomePage,
     * it posts no event and leaves the stored version code alone.
     */
    public Completable saveHomepageV2(HRequestVo reqVo, String version) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                if (isThereInternetConnection(e)) {
                    final int err = HomepageServiceClient.get().saveHomepageV(reqVo, version);
                    if (err == 0) {
                        e.onComplete();
                    } else {
                        e.onError(new AceException(err));
                    }
                }
            }
        });
    }
}
