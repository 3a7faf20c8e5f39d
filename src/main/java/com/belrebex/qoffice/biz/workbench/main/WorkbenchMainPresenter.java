/*
 * Loads workbench entries grouped into a day-keyed TreeMap, can merge in a second schedule source,
 * orders every day's list and hands the map to the view. Single-item actions go to the matching
 * repository, with loading, error and refresh callbacks to the view. A personal or team load goes
 * through loadSchedules or loadTeamSchedules, then fetchSchedules or fetchTeamSchedules, then an
 * optional fillSchedules, and ends in showSortedSchedules. Those steps share the loads counter and
 * teamMemberDetail. Member, single-team-schedule and keyword lookups skip the counter and the
 * sort, and pass the server result straight to the view.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.annimon.stream.function.Consumer;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.core.BasePresenter2;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.data.MeetInviteApi;
import com.belrebex.qoffice.biz.workbench.data.MemoRepository;
import com.belrebex.qoffice.biz.workbench.data.RemindRepository;
import com.belrebex.qoffice.biz.workbench.data.ScheduleApi;
import com.belrebex.qoffice.biz.workbench.data.TaskRepository;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleService;
import com.belrebex.qoffice.biz.workbench.data.WorkbenchRepository;
import com.belrebex.qoffice.biz.workbench.model.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Presenter for the workbench screen. It loads personal and team schedules grouped by day, sorts
 * each day's list, and forwards item actions (delete, complete, quit, cancel) to the matching
 * repository. Every request is added to disposables.
 */
public class WorkbenchMainPresenter extends BasePresenter2<WorkbenchView> {
    /**
     * Each repository is taken from the ServiceManager singleton when the presenter is built.
     * calendarRepo holds the memo repository used by completeSchedule, and teamRepo holds the
     * invite API used by quitSchedule.
     */
    private WorkbenchRepository workbenchRepo = ServiceManager.getInstance().getWorkbenchRepository();
    private TeamScheduleService scheduleRepo = ServiceManager.getInstance().getTeamScheduleService();
    private TaskRepository taskRepo = ServiceManager.getInstance().getTaskRepository();
    private MemoRepository calendarRepo = ServiceManager.getInstance().getMemoRepository();
    private MeetInviteApi teamRepo = ServiceManager.getInstance().getMeetInviteApi();
    private RemindRepository remindRepo = ServiceManager.getInstance().getRemindRepository();
    /**
     * Assigned in showSortedSchedules and read only by the comparator; while it is null, type 7
     * entries skip member ordering and fall through to title order.
     */
    private TeamMemberDetailVo teamMemberDetail;
    /**
     * Only loadSchedules and loadTeamSchedules increment this, so both kinds of load share one
     * sequence and cancel each other's stale results.
     */
    private int loads; // the number of the last load started: only its schedules are shown

    // type 6 first, all-day type 999 next, then by sort time, untimed entries, member order and title
    private Comparator<WorkbenchDetailVo> workbenchComparator = (first, second) -> {

        // Example: a type 6 entry against a type 999 all-day entry returns -1, so type 6 comes
        // first. Two type 6 entries return 0 here and never reach time or title, so the stable
        // Collections.sort keeps the order prepareSchedules left.
        if (first.getWorkbenchType() == 6) {
            return second.getWorkbenchType() == 6 ? 0 : -1;
        } else if (second.getWorkbenchType() == 6) {
            return 1;
        } else {
            // A type 999 entry that is not all-day is not pinned here; it is ordered by sort time
            // like any other entry.
            if (first.getWorkbenchType() == 999 && first.getAllDay()) {
                return (second.getWorkbenchType() == 999 && second.getAllDay()) ? 0 : -1;
            } else if (second.getWorkbenchType() == 999 && second.getAllDay()) {
                return 1;
            }
        }

        // Example: sort times 1000 and 4000 give 1000 - 4000 = -3000, so the earlier entry sorts
        // first.
        long key1 = TeamMemberManager.getSortTime(first);
        long key2 = TeamMemberManager.getSortTime(second);

        if (key1 != key2) {
            return (int) (key1 - key2);
        } else if (first.getTimeType() == 5 && second.getTimeType() != 5) {
            return -1;
        } else if (first.getTimeType() != 5 && second.getTimeType() == 5) {
            return 1;
        } else if (teamMemberDetail != null && first.getWorkbenchType() == 7 && second.getWorkbenchType() == 7) {
            ScheduleOrder firstOrder = TeamMemberManager.getScheduleOrder(first, teamMemberDetail.getMembers());
            ScheduleOrder secondOrder = TeamMemberManager.getScheduleOrder(second, teamMemberDetail.getMembers());

            if (firstOrder.getFirstOrder() != secondOrder.getFirstOrder()) {
                return firstOrder.getFirstOrder() - secondOrder.getFirstOrder();
            } else if (!firstOrder.isAllIn()) {
                return firstOrder.getSecondOrder() - secondOrder.getSecondOrder();
            }
        }

        // The title comparison is the last tiebreak, and a null title on either side makes the
        // pair compare equal.
        if (first.getTitle()==null){
            return 0;
        }
        if (second.getTitle() == null) {
            return 0;
        }

        return first.getTitle().compareTo(second.getTitle());
    };

    /**
     * Package-private, so only code in this package creates the presenter.
     */
    WorkbenchMainPresenter() {
    }

    /**
     * The load number is captured before the asynchronous fetch so the result can later be checked
     * against the newest load. With needFill set, entries from ScheduleApi are merged into the
     * same map before sorting. The error callback passed here does nothing; fetchSchedules has
     * already shown the message.
     */
    void loadSchedules(long startTime, long endTime, boolean needFill) {
        // Example: two quick calls get load numbers 1 and 2. If the first result arrives after the
        // second call, 1 != loads (2), so it is dropped in showSortedSchedules.
        int load = ++loads;
        fetchSchedules(startTime, endTime, schedules -> {
            if (needFill) {
                // fillSchedules runs its callback on success and on failure, so the fetched
                // entries are still shown when the fill request fails.
                fillSchedules(startTime, endTime, schedules, () -> showSortedSchedules(schedules, load));
            } else {
                showSortedSchedules(schedules, load);
            }
        }, () -> {

        });
    }

    /**
     * teamMemberDetail must be assigned before any sort runs, because the comparator reads it for
     * type 7 ordering. prepareSchedules runs on each day's list before that list is sorted. The
     * map is sorted in place and the same instance is passed to the view. If this fails, or a later
     * load has started meanwhile, the view is not updated.
     */
    private void showSortedSchedules(TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, int load) {
        // Assigning teamMemberDetail and sorting both happen inside the Completable body, so they
        // run on whatever thread RxSchedulers.mainThread() subscribes on. The view is touched only
        // in onComplete.
        disposables.add(Completable.create((CompletableOnSubscribe) e -> {
            teamMemberDetail = ServiceManager.getInstance().getTeamScheduleService().getMemberDetail();
            for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry: schedules.entrySet()) {
                TeamMemberManager.prepareSchedules(entry.getValue());
                Collections.sort(entry.getValue(), workbenchComparator);
            }
            e.onComplete();
        }).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Both checks are needed: the view may have detached during the work, and a newer
                // load may have started since this one began.
                if (getView() != null && load == loads) {
                    // No remarks are passed for day-grouped loads; only the getScheduleObserver
                    // path supplies them.
                    getView().showWorkbenches(schedules, null);
                }
            }
        }));
    }

    /**
     * Works like loadSchedules but fetches team entries. Because it shares the loads counter, a
     * personal load started afterwards hides this result, and the reverse also holds.
     */
    void loadTeamSchedules(long startTime, long endTime, boolean needFill) {
        int load = ++loads;
        fetchTeamSchedules(startTime, endTime, schedules -> {
            if (needFill) {
                fillSchedules(startTime, endTime, schedules, () -> {
                    showSortedSchedules(schedules, load);
                });
            } else {
                showSortedSchedules(schedules, load);
            }
        }, () -> {

        });
    }

    /**
     * action runs once per onNext emission, so each emitted map starts its own fill and sort.
     * afterAction runs only on error, after the message has been passed to the view.
     */
    private void fetchSchedules(long startTime, long endTime, Consumer<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> action, Runnable afterAction) {
        disposables.add(workbenchRepo.getSchedules(startTime, endTime).subscribeWith(new DisposableObserver<TreeMap<Long, ArrayList<WorkbenchDetailVo>>>() {
            @Override
            public void onNext(TreeMap<Long, ArrayList<WorkbenchDetailVo>> result) {
                if (action != null) {
                    action.accept(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // handleError turns the throwable into a message; the view check covers a detach
                // before the error arrives.
                ErrorUtils.handleError(e, (code, msg) -> {
                    if (getView() != null) {
                        getView().showError(msg);
                    }
                });
                if (afterAction != null) {
                    afterAction.run();
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    private void fillSchedules(long startTime, long endTime, TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, Runnable callback) {
        // Only the end is widened to the end of its day, so items on the last day are requested in
        // full; startTime is sent unchanged.
        endTime = com.belrebex.component.util.date.TimeUtils.getDayEnd(endTime);
        disposables.add(ScheduleApi.getInstance().getSchedules(startTime, endTime).subscribeWith(new DisposableObserver<List<WorkbenchDetailVo>>() {
            @Override
            public void onNext(List<WorkbenchDetailVo> result) {
                // Each item is bucketed by the day start of its start time. It joins an existing
                // list only when that value equals an existing map key exactly; otherwise a new
                // day entry is created.
                if (!result.isEmpty()) {
                    for (WorkbenchDetailVo item : result) {
                        long date = com.belrebex.component.util.date.TimeUtils.getDayStart(item.getStartTime());
                        if (schedules.get(date) != null) {
                            schedules.get(date).add(item);
                        } else {
                            ArrayList<WorkbenchDetailVo> arrayList = new ArrayList<>();
                            arrayList.add(item);
                            // Because the map is a TreeMap, a newly added day takes its place in
                            // ascending key order without any extra sorting.
                            schedules.put(date, arrayList);
                        }
                    }
                }

                // The callback runs after the merge even when the result is empty, so the fetched
                // map is always shown.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed fill is not reported to the user; the callback still runs so the
                // fetched entries appear.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Mirrors fetchSchedules but reads from the team endpoint, with the same error and callback
     * handling.
     */
    private void fetchTeamSchedules(long startTime, long endTime, Consumer<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> action, Runnable afterAction) {
        disposables.add(workbenchRepo.getTeamSchedules(startTime, endTime).subscribeWith(new DisposableObserver<TreeMap<Long, ArrayList<WorkbenchDetailVo>>>() {
            @Override
            public void onNext(TreeMap<Long, ArrayList<WorkbenchDetailVo>> result) {
                if (action != null) {
                    action.accept(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    if (getView() != null) {
                        getView().showError(msg);
                    }
                });
                if (afterAction != null) {
                    afterAction.run();
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * This lookup and the two below skip the load counter and the sort, so overlapping requests
     * may each reach the view in the order they finish.
     */
    void loadMemberSchedules(long startTime, long endTime, long memberId) {
        disposables.add(scheduleRepo.getMemberSchedules(startTime, endTime, memberId).subscribeWith(getScheduleObserver()));
    }

    void loadTeamSchedule(long startTime, long endTime, long itemId) {
        disposables.add(scheduleRepo.getTeamSchedule(startTime, endTime, itemId).subscribeWith(getScheduleObserver()));
    }

    void loadSchedulesByKeyword(long itemId, String keyword, long startTime, long endTime) {
        disposables.add(scheduleRepo.getSchedulesByKeyword(itemId, keyword, startTime, endTime).subscribeWith(getScheduleObserver()));
    }

    /**
     * A new observer is built for each call because a DisposableObserver can be subscribed only
     * once.
     */
    private DisposableObserver<TeamScheduleList> getScheduleObserver() {
        return new DisposableObserver<TeamScheduleList>() {
            @Override
            public void onNext(TeamScheduleList result) {
                if (getView() != null) {
                    // Passes the server's schedules and remarks through unchanged.
                    getView().showWorkbenches(result.getSchedules(), result.getRemarks());
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    if (getView() != null) {
                        getView().showError(msg);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        };
    }

    void dismissRemind(WorkbenchDetailVo workbench) {
        // Subscribed without callbacks, so neither completion nor failure updates the view.
        disposables.add(workbenchRepo.dismiss(workbench).compose(RxSchedulers.mainThread()).subscribe());
    }

    void deleteWorkbench(WorkbenchDetailVo workbench) {
        // Nothing is deleted here. The method either opens the time-range view with the type, bid
        // and remind time, or shows a toast explaining why it can't. Types 5, 2, 1 and 7 always
        // open it, types 4 and 999 always toast, and any other type does nothing.
        if (workbench.getWorkbenchType() == 5) {
            getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
        } else if (workbench.getWorkbenchType() == 2) {
            getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
        } else if (workbench.getWorkbenchType() == 1) {
            getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
        } else if (workbench.getWorkbenchType() == 10) {
            // Type 10 is allowed if it is cancelled, if the user is not its creator, or if its end
            // time has passed. Example: a creator's uncancelled entry ending in the future shows
            // the toast.
            if (workbench.getCancelStatus() == 1 || !TeamMemberManager.isCreator(workbench) || TimeUtils.isPast(workbench.getEndTime())) {
                getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
            } else {
                getView().showToast(AppContext.getInstance().getString(R.string.delete_team_remind_tips));
            }
        } else if (workbench.getWorkbenchType() == 3) {
            // Same rule as type 10, except that type 3 checks its start time instead of its end
            // time.
            if (workbench.getCancelStatus() == 1 || !TeamMemberManager.isCreator(workbench) || TimeUtils.isPast(workbench.getStartTime())) {
                getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
            } else {
                getView().showToast(AppContext.getInstance().getString(R.string.delete_team_remind_tips));
            }
        } else if (workbench.getWorkbenchType() == 7) {
            getView().showTimeRange(workbench.getWorkbenchType(), workbench.getBid(), workbench.getRemindTime());
        } else if (workbench.getWorkbenchType() == 4) {
            getView().showToast(AppContext.getInstance().getString(R.string.delete_task_remind_tips));
        } else if (workbench.getWorkbenchType() == 999) {
            getView().showToast(AppContext.getInstance().getString(R.string.delete_system_calendar_tips));
        }
    }

    /**
     * Uses the same taskRepo.remove call as removeTask, with member id 0.
     */
    void updateTaskStatus(long taskId) {
        // Loading is shown before the request starts; each outcome handler hides it again.
        getView().showLoading();
        disposables.add(taskRepo.remove(taskId, 0L).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                // hideLoading sits inside the handleError callback, so the spinner clears only
                // when handleError invokes that callback.
                ErrorUtils.handleError(e, (code, msg) -> {
                    getView().hideLoading();
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                // On success the view is asked to refresh so the changed item is reloaded.
                getView().finishRefresh();
            }
        }));
    }

    /**
     * Marks a memo entry complete through the memo repository, with the same loading, error and
     * refresh pattern.
     */
    void completeSchedule(long uid, long id) {
        getView().showLoading();
        disposables.add(calendarRepo.complete(uid, id).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    getView().hideLoading();
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishRefresh();
            }
        }));
    }

    /**
     * Removes a task for the given member id; a member id of 0 is the form updateTaskStatus uses.
     */
    void removeTask(long bid, long memberId) {
        getView().showLoading();
        disposables.add(taskRepo.remove(bid, memberId).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    getView().hideLoading();
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishRefresh();
            }
        }));
    }

    /**
     * Cancels a reminder by id, with the same loading, error and refresh pattern.
     */
    void cancelRemind(long remindId) {
        getView().showLoading();
        disposables.add(remindRepo.cancel(remindId).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    getView().hideLoading();
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishRefresh();
            }
        }));
    }

    /**
     * Leaves a team schedule through the invite API, with the same loading, error and refresh
     * pattern.
     */
    void quitSchedule(long scheduleId) {
        getView().showLoading();
        disposables.add(teamRepo.quit(scheduleId).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, msg) -> {
                    getView().hideLoading();
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishRefresh();
            }
        }));
    }

    /**
     * Deletes a team schedule. The error path uses handleErrorWithCode so the code can be
     * inspected.
     */
    void deleteTeamSchedule(long scheduleId) {
        getView().showLoading();
        disposables.add(scheduleRepo.delete(scheduleId).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleErrorWithCode(e, (code, msg) -> {
                    getView().hideLoading();
                    if (code == 1003) {// schedule no longer exists: drop the local copy
                        String noSchedule = AppContext.getInstance().getResources().getString(com.belrebex.uban.R.string.teamschedule_no_schedule);
                        // The cached row is deleted locally, and the resource message is shown
                        // instead of the server's.
                        DatabaseManager.getInstance().getTeamScheduleDao().deleteSchedule(scheduleId);
                        getView().showError(noSchedule);
                        return;
                    }
                    // Any code other than 1003 shows the server message, and the local copy is
                    // kept.
                    getView().showError(msg);
                });
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().finishRefresh();
            }
        }));
    }
}
