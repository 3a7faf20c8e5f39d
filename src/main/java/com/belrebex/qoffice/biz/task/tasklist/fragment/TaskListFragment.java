/*
 * Shows one list of tasks in a RecyclerView and hands all loading to a TaskListPresenter that it
 * builds with itself as the view. The host activity drives it through setTabIndex, setPageNo and
 * updateFilter, which all go through loadCurrentTab. The presenter answers through
 * onTaskFirstLoaded, onMoreTasksLoaded and onTaskRefreshed, which rewrite the taskVos list that
 * was given to the adapter at setup. Row actions from the adapter go back to the presenter or to
 * TaskManager, and EventTaskMessage deletions remove a task and, for type 2, its descendants from
 * that same list.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.base.R;
import com.belrebex.component.widget.animator.OvershootInLeftAnimator;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListCallbacks;
import com.belrebex.qoffice.biz.task.tasklist.adapter.TaskListAdapter;
import com.belrebex.qoffice.biz.task.tasklist.TaskListPresenter;
import com.belrebex.qoffice.biz.task.tasklist.other.WrapContentLinearLayoutManager;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class TaskListFragment extends MBaseFragment implements TaskListActivity.TaskListActivityCallback, TaskListCallbacks.TaskListItemListener, TaskListAdapter.TaskListAdapterCallback {

    @BindView(R.id.emptyview)
    StandardEmptyView emptyview;

    private Activity activity;
    private boolean firstLoad = false;
    /**
     * The one list instance handed to the adapter in setupList; replaceTasks and the delete
     * handler change it in place and never reassign it.
     */
    private List<TaskVO> taskVos = new ArrayList<>();

    /**
     * Stays 101 unless the "TYPE" argument read in onCreate is anything other than -1.
     */
    private int listType = 101;
    private int pageNo = 0;
    /**
     * Chooses the load path in loadCurrentTab: 0 loads by page number, 1 loads by cursor, and any
     * other value loads nothing.
     */
    private int tabIndex = 0;
    /**
     * Only read, never assigned in this class, so tab 1 always asks the presenter with cursor 0.
     */
    private long cursorId = 0;
    private TaskListAdapter adapter;
    private Unbinder unbinder;
    private ListDialog progressDialog = null;

    TaskListPresenter presenter;

    @BindView(com.belrebex.uban.R.id.task_list)
    RecyclerView taskList;

    /**
     * The values are stored as fragment arguments under "TYPE" and "isFirst", so onCreate reads
     * them back even when the system recreates the fragment.
     */
    public static TaskListFragment newInstance(int listType, boolean firstLoad) {
        TaskListFragment taskListFragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", listType);
        bundle.putBoolean("isFirst", firstLoad);
        taskListFragment.setArguments(bundle);
        return taskListFragment;
    }


    public int getListType() {
        return listType;
    }

    public boolean isDefaultTab() {
        return this.tabIndex == 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so listType is already set when the presenter
        // is built two lines later.
        if (getArguments() != null) {
            if (getArguments().getInt("TYPE") != -1)
                this.listType = getArguments().getInt("TYPE");

            firstLoad = getArguments().getBoolean("isFirst", false);
        }


        activity = getActivity();
        // Built here for each fragment instance; loadTasks rebuilds it only if it is somehow still
        // null.
        presenter = new TaskListPresenter(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout_* attributes are not resolved against container.
        View view = inflater.inflate(com.belrebex.uban.R.layout.fragment_task_list, null);
        // Fills taskList and emptyview through TaskListFragment_ViewBinding; setupList must run
        // after this because it uses both fields right away.
        unbinder = ButterKnife.bind(this, view);
        setupList();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupList() {

        emptyview.setMainButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskManager.getInstance().startCreateTask(activity, null);
            }
        });

        // The adapter gets the shared taskVos list, the empty view and this fragment as its item
        // and adapter callback.
        adapter = new TaskListAdapter(activity, taskVos, emptyview, this);

        taskList.setLayoutManager(new LinearLayoutManager(activity));
        // This replaces the manager set on the previous line, so the vertical, non-reversed
        // WrapContentLinearLayoutManager is the one in effect.
        taskList.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        taskList.setAdapter(adapter);

        taskList.setItemAnimator(new OvershootInLeftAnimator());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, once the fragment will take no further presenter results.
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls taskList and emptyview; a second call throws IllegalStateException from the
        // binding.
        unbinder.unbind();
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        loadCurrentTab(false);
    }

    @Override
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        loadCurrentTab(false);
    }

    @Override
    public void loadTasks(int pageNo, int listType, boolean isTab) {
        if (presenter == null)
            presenter = new TaskListPresenter(this);

        presenter.loadTasks(pageNo, listType, isTab);
    }

    @Override
    public void onTaskStatusChanged(TaskVO vo, boolean isRecover) {
        if (isRecover) {
            showToast(tabIndex == 1 ? com.belrebex.uban.R.string.task_status_un_done : com.belrebex.uban.R.string.task_status_done);
            insertTask(vo);

            // The Handler binds to the calling thread's Looper. The delayed reload still runs
            // after the view is destroyed, but the presenter then drops its load.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Passes true as the third flag, whereas tab switches through setTabIndex and
                    // setPageNo pass false.
                    presenter.loadTasks(pageNo, listType, true);
                }
            }, 1000);

        } else {
            refreshList();
        }
    }

    @Override
    public void showHigherLevelError() {
        showToast(com.belrebex.uban.R.string.error_higher_level_is_finished);
    }

    private void insertTask(TaskVO vo) {
        adapter.updateItem(vo);
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateFilter(int tabIndex, int pageNo, boolean isTab) {
        this.tabIndex = tabIndex;
        this.pageNo = pageNo;
        loadCurrentTab(isTab);
    }

    /**
     * Does nothing before onCreate has built the presenter. Example: updateFilter(1, 3, true) sets
     * tabIndex 1, so loadTasksByCursor runs, and pageNo 3 and the flag are unused.
     */
    private void loadCurrentTab(boolean forceReload) {
        if (presenter == null) return;
        switch (tabIndex) {
            case 0:
                presenter.loadTasks(pageNo, listType, forceReload);
                break;
            case 1:
                presenter.loadTasksByCursor(cursorId, listType);
                break;
        }
    }


    /**
     * Clears and refills the shared list, then redraws the whole adapter.
     */
    private void replaceTasks(List<TaskVO> newVos) {
        taskVos.clear();
        taskVos.addAll(newVos);
        refreshList();
    }

    @Override
    public void onTaskClick(TaskVO task) {
        finishTask(task);
    }

    @Override
    public void onTaskExpand(TaskVO task) {
        // The id comes from adapter.getCurrentTask(), not from the task argument.
        this.presenter.loadSubTasks(adapter.getCurrentTask().getTaskId(), this.listType);
    }

    @Override
    public void onTaskRemoved(TaskVO task) {
    }

    @Override
    public void onTaskSubmit(TaskVO vo) {
        EventTracker.onEvent(AnalyticsEvents.TASK_SEND_PROMPT);
        // The success payload is cast to Void, so only null is expected back from sendPrompt.
        presenter.sendPrompt(vo, new DataCallback2(activity) {
            @Override
            public void onDataSuccess(Object o) {
                onSendSuccess((Void) o);
            }

            public void onSendSuccess(Void value) {
                showToast(com.belrebex.uban.R.string.send_prompt_success);
                refreshList();
            }

            @Override
            public void onException(int error, String msg) {
                showToast(com.belrebex.uban.R.string.send_prompt_failed);
            }
        });
    }

    @Override
    public void onTaskEdit(TaskVO vo) {
        EventTracker.onEvent(AnalyticsEvents.TASK_EDIT);
        TaskManager.getInstance().startEditTask(this, vo);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onTaskRefreshed(List<TaskVO> tasks) {
        // Refresh results are applied only on tab 0 and dropped on any other tab.
        if (this.tabIndex == 0)
            replaceTasks(tasks);
    }

    @Override
    public void onTaskFirstLoaded(List<TaskVO> tasks, boolean isLastPage) {
        // The last-page flag is set before the rows are replaced.
        adapter.setLastPage(isLastPage);
        replaceTasks(tasks);
    }

    @Override
    public void onMoreTasksLoaded(List<TaskVO> tasks, boolean isLastPage) {
        // Appends to the shared list, then gives the whole grown list to the adapter with the flag
        // false.
        taskVos.addAll(tasks);
        if (adapter != null) {
            adapter.setLastPage(isLastPage);
            adapter.setTasks(false, taskVos);
        }

    }

    /**
     * On tab 1 the task is restored at once. On other tabs a task with child tasks needs
     * confirmation first: with getSubTaskCounts() of 2 the dialog opens, and changeTaskStatus runs
     * only from onConfirm.
     */
    private void finishTask(TaskVO vo) {
        if (this.tabIndex == 1) {
            EventTracker.onEvent(AnalyticsEvents.TASK_RESTORE);
            presenter.changeTaskStatus(vo);
        } else {
            EventTracker.onEvent(AnalyticsEvents.TASK_FINISH);
            if (vo.getSubTaskCounts() > 0) {
                ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.changeTaskStatus(vo);
                    }
                });
                dialog.setTitleText(getString(com.belrebex.uban.R.string.finish_task_title));
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(com.belrebex.uban.R.layout.dialog_text_view, null);
                textView.setText(getString(com.belrebex.uban.R.string.finish_task_content));
                dialog.setCustomView(textView);
                dialog.show();
            } else {
                presenter.changeTaskStatus(vo);
            }
        }
    }

    /**
     * Acts only on operType -1. Type 2 removes the task and every list entry below it; other types
     * remove only event.taskVo. removeAll matches entries by equals.
     */
    public void onEventMainThread(EventTaskMessage event) {
        if(taskVos != null && event.operType == -1) {
            ArrayList<TaskVO> removeList =  new ArrayList<>();
            if(event.type == 2) {
                removeList.addAll(collectSubTasks(event.taskVo.getTaskId()));
            } else {
                removeList.add(event.taskVo);
            }
            taskVos.removeAll(removeList);
            refreshList();
        }
    }

    /**
     * Walks the list depth first. Example: A (id 1), B (id 2, parent 1), C (id 3, parent 2);
     * collectSubTasks(1) adds A, finds B under 1 and recurses to add B, and that call finds C
     * under 2 and adds C, so it returns [A, B, C].
     */
    private ArrayList<TaskVO> collectSubTasks(long taskId) {
        ArrayList<TaskVO> removeList =  new ArrayList<>();
        for(TaskVO aVo : taskVos) {
            if(aVo.getTaskId() == taskId) {
                removeList.add(aVo);
            } else if(aVo.getParentId() == taskId) {
                removeList.addAll(collectSubTasks(aVo.getTaskId()));
            }
        }
        return removeList;
    }
}
