/*
 * Drives the individual cards of the work screen. Each load method fetches through the shared
 * WorkDataSource singleton, writes the outcome into the adapter's NewListData (showType,
 * needRequest, T), and asks the view to redraw the card at its position with onCardCountChanged.
 * On success it also stores the card as a string in the cached WorkListData through
 * updateLocalCard, which finds the card by its fixed dataId. Removing a card goes the other way:
 * findLocalCard must locate it in the cache first, and markCardClicked then rewrites the cached
 * entry. The workListCallback and its refreshOnFinish flag are shared by loadWorkList and
 * reloadWorkList.
 */
package com.belrebex.qoffice.biz.work.presenter;

import android.util.Log;

import com.annimon.stream.Optional;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.repository.WorkDataSource;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presenter for the work cards
 */
public class CardPresenter extends BasePresenter<WorkListView2> {

    private WorkDataSource workService;
    /**
     * Set by reloadWorkList; while true, the shared callback calls onRefresh after both success
     * and failure, and only then shows load errors.
     */
    private boolean refreshOnFinish;

    public CardPresenter() {
        workService = WorkRepository2.getInstance();
    }

    private Callback<Optional<WorkListData>> workListCallback = new Callback<Optional<WorkListData>>() {
        @Override
        public void onSuccess(Optional<WorkListData> response) {
            // get work list data from callback
            if (response.isPresent()) {
                getView().onWorkListLoaded(response.get());
            } else {
                // An empty Optional reaches the view as null.
                getView().onWorkListLoaded(null);
            }

            if (refreshOnFinish) {
                getView().onRefresh();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (refreshOnFinish) {
                ErrorUtils.handleError(throwable, (integer, s) -> getView().showError(s));
                getView().onRefresh();
            }
        }
    };

    /**
     * Load the new work-card data silently
     */
    public void loadWorkList() {
        executeSilently(workService.loadWorkList(), workListCallback);
    }

    /**
     * Reload the new work-card data with loading
     */
    public void reloadWorkList() {
        // The flag is set before the request is issued, so the callback sees it whichever way the
        // local load ends.
        refreshOnFinish = true;
        executeWithLoading(workService.loadWorkListLocal(), workListCallback);
    }

    /**
     * 加载工作卡片数据
     *
     * @param workList 工作卡片列表
     */
    public void saveWorkCards(List<WorkData> workList) {
        // A null or empty list is handed back to the view as is (possibly null), and no request is
        // made.
        if (CollectionUtils.isEmpty(workList)) {
            getView().onWorkDataLoaded(workList);
            return;
        }

        executeWithLoading(workService.loadWorkDatasById(workList), new Callback<List<WorkData>>() {
            @Override
            public void onSuccess(List<WorkData> result) {
                getView().onWorkDataLoaded(result);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * Load the number of app bubble
     *
     * @param dataId The data id of the card
     */
    public void loadCardBadge(int dataId) {
        // Failures are ignored, so the view's badge for dataId changes only when a count arrives.
        execute(workService.countShortcuts(dataId), new Callback<Integer>() {
            @Override
            public void onSuccess(Integer unread) {
                getView().onVisibilityChanged(dataId, unread);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        }, false);
    }

    /**
     * Load the activation card
     *
     * @param position The position of the card
     * @param data The data of this card
     */
    public void loadActivation(int position, NewListData<CardOrgStatus> data) {
        executeWithLoading(workService.loadOrgStatus(), new Callback<CardOrgStatus>() {
            @Override
            public void onSuccess(CardOrgStatus result) {
                Log.d("tag","@@@@ loadActivation processData");
                // On success the card takes showType 3 with the loaded status; on failure it takes
                // showType 2 without data. Both paths clear needRequest before the redraw, and
                // only success rewrites the cached card with dataId 15.
                data.setShowType(3);
                data.setT(result);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);

                // update the cache
                updateLocalCard(15, DensityUtil.wrap(result), 3);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag","@@@@ loadActivation processError");
                data.setShowType(2);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);
            }
        });
    }

    /**
     * Rewrites the first cached card whose dataId matches with the given string and showType, then
     * saves the whole cached list. If the cache or its card list is null, nothing is saved; if no
     * card matches, the list is saved back unchanged. For example, updateLocalCard(12, json, 3) on
     * cards with dataIds [10, 12, 12] changes only the first 12.
     */
    private void updateLocalCard(int dataId, String json, int showType) {
        WorkListData data = WorkCacheHelper.getWorkList();
        if (data == null) return;
        if (data.getDataCards() == null) return;
        for (WorkData workData : data.getDataCards()) {
            if (workData.getDataId() == dataId) {
                workData.setCardData(json);
                workData.setShowType(showType);
                break;
            }
        }
        WorkCacheHelper.saveWorkList(data);
    }

    /**
     * Resets the first cached card with this dataId to showType 3, clicked 1 and no card data,
     * then saves the list; the null and no-match behaviour is the same as in updateLocalCard.
     */
    private void markCardClicked(int dataId) {
        WorkListData data = WorkCacheHelper.getWorkList();
        if (data == null) return;
        if (data.getDataCards() == null) return;

        for (WorkData workData : data.getDataCards()) {
            if (workData.getDataId() != dataId) continue;
            workData.setCardData(null);
            workData.setShowType(3);
            workData.setClicked(1);
            break;
        }
        WorkCacheHelper.saveWorkList(data);
    }

    /**
     * Returns the first cached card with this dataId, or null when the cache, its card list or a
     * matching card is absent.
     */
    private WorkData findLocalCard(int dataId) {
        WorkListData data = WorkCacheHelper.getWorkList();
        if (data == null) return null;
        if (data.getDataCards() == null) return null;
        for (WorkData workData : data.getDataCards()) {
            if (workData.getDataId() == dataId) {
                return workData;
            }
        }
        return null;
    }

    /**
     * Load the cards of approve start
     *
     * @param position The position of the card
     * @param data The data of this card
     */
    public void loadApproveStart(int position, NewListData<List<CardApproveStart>> data) {
        // saveApproveStarts receives the card data itself; when the call succeeds, the cache
        // stores whatever T and showType that data then holds, under dataId 11.
        execute(workService.saveApproveStarts(data), new Callback() {
            @Override
            public void onSuccess(Object result) {
                Log.d("tag","@@@@ loadApproveStart processData");
                getView().onCardCountChanged(position);

                // update the cache
                updateLocalCard(11, DensityUtil.wrap(data.getT()), data.getShowType());
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag","@@@@ loadApproveStart processError");
                // A failure keeps a card already at showType 3 or 1 as it is; only other values
                // drop to showType 2. For example, showType 0 becomes 2 and is redrawn, while
                // showType 3 returns without a redraw.
                if(data.getShowType() == 3 || data.getShowType() == 1) {
                    return;
                }

                data.setShowType(2);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);
            }
        });
    }

    /**
     * Load the cards of approve handle
     *
     * @param position The position of the card
     * @param data The data of this card
     */
    public void loadApproveHandle(int position, NewListData<List<CardApproveHandle>> data) {
        // Same flow as loadApproveStart, with 20 passed to saveApproveHandles; the cached card is
        // the one with dataId 10.
        execute(workService.saveApproveHandles(data, 20), new Callback<List<CardApproveHandle>>() {
            @Override
            public void onSuccess(List<CardApproveHandle> result) {
                Log.d("tag","@@@@ loadApproveHandle processData");
                getView().onCardCountChanged(position);

                // update the cache
                updateLocalCard(10, DensityUtil.wrap(data.getT()), data.getShowType());
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag","@@@@ loadApproveHandle processError");
                // Same failure rule as loadApproveStart: a card at showType 3 or 1 is left
                // untouched.
                if(data.getShowType() == 3 || data.getShowType() == 1) {
                    return;
                }

                data.setShowType(2);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);
            }
        });
    }

    /**
     * Get the cards of attendance
     *
     * @param position The position of the card
     * @param data The data of this card
     */
    public void loadAttendance(int position, NewListData<List<CardAttendance>> data, int type) {
        // Cached under dataId 14 on success; type is handed on to saveAttendance unchanged.
        execute(workService.saveAttendance(data, type), new Callback() {
            @Override
            public void onSuccess(Object result) {
                Log.d("tag","@@@@ loadAttendance processData");

                getView().onCardCountChanged(position);

                // update the cache
                updateLocalCard(14, DensityUtil.wrap(data.getT()), data.getShowType());

            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag","@@@@ loadAttendance processError");

                // Stricter than the approve cards: any showType other than 0, including 2, returns
                // early, so the failure state is written only while showType is still 0.
                if(data.getShowType() != 0) {
                    return;
                }

                data.setShowType(2);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);
            }
        });
    }

    /**
     * Finish the details action of the card
     *
     * @param position The card position
     * @param dataId The data id of the card
     * @param data   The data of the card
     */
    public void finishCardAction(int position, int dataId, NewListData data) {
        // Looks up the cached card by dataId, not position. Nothing is deleted if that card is not
        // cached.
        WorkData workData = findLocalCard(dataId);
        if (workData == null) return;
        // The card data reset, the view removal and the cache update run in doOnComplete, so they
        // happen only when deleteWork completes and not on error. onItemRemoved is keyed by
        // dataId, while the later redraw uses position.
        execute(workService.deleteWork(workData).doOnComplete(() -> {
            data.setShowType(3);
            data.setClicked(1);
            data.setT(null);
            getView().onItemRemoved(dataId);
            markCardClicked(dataId);
        }), new Callback() {
            @Override
            public void onSuccess(Object response) {
                getView().onCardCountChanged(position);
            }

            @Override
            public void onError(Throwable error) {
                ErrorUtils.handleError(error, (integer, s) -> getView().showError(s));
            }
        });
    }

    /**
     * Submit the given key and show the result tip
     */
    public void submitAttendance(String key) {
        // Only an AceException with code 3012 gets the repeat tip; any other failure is not
        // reported to the view.
        executeWithLoading(workService.saveCacheKey(key), new Callback() {
            @Override
            public void onSuccess(Object response) {
                getView().onGroupChanged(R.string.work_card_approve_tips);
            }

            @Override
            public void onError(Throwable error) {
                if(error instanceof AceException && ((AceException) error).getCode() == 3012) {
                    getView().onGroupChanged(R.string.work_card_approve_repeat);
                }
            }
        });
    }

    /**
     * Handle clicking approve card
     *
     * @param position the position of the card
     * @param approve the approve
     * @param status the approve status
     */
    public void handleApprove(int position, final CardApproveHandle approve, int status) {
        // Success and an AceException with code 3002 both hide the approval through markHandled.
        // The 3002 case also shows the approve_handled tip, and every other error goes to
        // showError.
        executeWithLoading(workService.saveApproveHandle(approve, status), new Callback() {
            @Override
            public void onSuccess(Object response) {
                markHandled(approve, position);
            }

            @Override
            public void onError(Throwable error) {
                if(error instanceof AceException && ((AceException) error).getCode() == 3002) {
                    markHandled(approve, position);
                    getView().onGroupChanged(R.string.approve_handled);
                } else {
                    ErrorUtils.handleError(error, (integer, s) -> getView().showError(s));
                }
            }
        });
    }

    /**
     * Hides the item, redraws its card, then reloads the badge count for the approve-handle card
     * so the count matches the hidden item.
     */
    private void markHandled(CardApproveHandle approve, int position) {
        approve.setGone(true);
        getView().onCardCountChanged(position);
        loadCardBadge(WorkData.DATA_ID_APPROVE_HANDLE);//刷新工作台角标
    }

    /**
     * Load the cards of task
     *
     * @param position The position of the card
     * @param data The data of this card
     */
    public void loadTasks(int position, NewListData<List<CardTask>> data) {
        executeWithLoading(workService.loadTasks(), new Callback<List<CardTask>>() {
            @Override
            public void onSuccess(List<CardTask> tasks) {
                Log.d("tag","@@@@ loadTask processData");
                data.setShowType(3);
                data.setNeedRequest(false);
                data.setT(tasks);

                List<CardTask> list = data.getT();
                getView().onCardCountChanged(position);
                // update the cache for card_task
                if(list != null && list.size() > 6) {
                    list = list.subList(0, 7);
                }
                updateLocalCard(12, DensityUtil.wrap(list), 3);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag","@@@@ loadTask processError");
                // As with attendance, only a card still at showType 0 is switched to showType 2.
                if(data.getShowType() != 0) {
                    return;
                }

                data.setShowType(2);
                data.setNeedRequest(false);
                getView().onCardCountChanged(position);
            }
        });

    }

    /**
     * Complete task action
     *
     * @param position The position of the task card
     */
    public void completeTask(int position, CardTask task, NewListData<List<CardTask>> data) {
        // The task leaves the card's list only after markAsRead succeeds; List.remove matches it
        // by equals. A failure leaves the list unchanged and shows a fixed message.
        executeSilently(workService.markAsRead(task.getId(), task.getFpid()), new Callback() {

            @Override
            public void onSuccess(Object response) {
                // remove the completed task from the list view
                List<CardTask> list = data.getT();
                list.remove(task);
                // Reload the task list next time
                data.setNeedRequest(true);
                getView().onCardCountChanged(position);
                getView().onGroupChanged(R.string.task_tips_complete);
            }

            @Override
            public void onError(Throwable e) {
                getView().showError("完成任务失败，请稍后重试");
            }
        });
    }

    /**
     * 检测版本更新
     */
    public void updateVersion() {
        // Same pattern as BannerPresenter.updateVersion with its own version string: the event is
        // posted only after removeCacheKey succeeds, and a failure shows a fixed message.
        executeWithLoading(workService.removeCacheKey("6.0.0"), new Callback() {
            @Override
            public void onSuccess(Object result) {
                EventBus.getDefault().post(new EventWorkVersionChanged("6.0.0"));
            }

            @Override
            public void onError(Throwable throwable) {
                getView().showError("操作失败，请稍后重试");
            }
        });
    }

}
