/*
 * Builds a tab bar and a container in code, places one TaskListFragment in it, and drives that
 * fragment only through TaskListActivityCallback. Picking a tab restyles the tabs and asks the
 * fragment to filter again from page 0. A RESULT_OK from any screen started here reloads the first
 * page.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.task.tasklist.fragment.TaskListFragment;

/**
 * The task list: an unfinished and a finished tab over one TaskListFragment, and a button for a
 * new task.
 */
public class TaskListActivity extends SwipeBackActivity {

    /**
     * Commands the fragment takes from the activity. onCreate assigns the TaskListFragment to
     * callback through this interface.
     */
    public interface TaskListActivityCallback {

        void setTabIndex(int tabIndex);

        void setPageNo(int pageNo);

        void loadTasks(int pageNo, int listType, boolean isTab);

        void updateFilter(int tabIndex, int pageNo, boolean isTab);
    }

    /**
     * List type given to the fragment at creation and used again when reloading.
     */
    private static final int LIST_TYPE = 101;

    private TaskListActivityCallback callback;
    /**
     * Index 0 is the unfinished tab and 1 the finished tab, matching titles.
     */
    private final TextView[] tabs = new TextView[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        int[] titles = {com.belrebex.uban.R.string.workbench_task_undone, com.belrebex.uban.R.string.workbench_task_done};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(padding, padding, padding, padding);
            tabs[i].setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the row evenly between the two tabs, while the "+"
            // button takes only its own width.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView addView = new TextView(this);
        addView.setText("+");
        addView.setPadding(padding, padding, padding, padding);
        // Opens task creation through TaskManager, passing null as the second argument.
        addView.setOnClickListener(v -> TaskManager.getInstance().startCreateTask(this, null));
        tabBar.addView(addView);
        FrameLayout container = new FrameLayout(this);
        // A generated id is needed because the fragment transaction places the fragment by
        // container id.
        container.setId(View.generateViewId());
        layout.addView(tabBar);
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        TaskListFragment fragment = TaskListFragment.newInstance(LIST_TYPE, true);
        callback = fragment;
        // commitNow runs the transaction at once, so the fragment is attached before selectTab
        // calls into it below.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        selectTab(0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            // Unselected tabs are dimmed to half opacity.
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
        // Resets to page 0 whenever a tab is picked, including the first call from onCreate. isTab
        // is false here.
        callback.updateFilter(index, 0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen that returns RESULT_OK triggers a reload
        // of page 0 with isTab true.
        if (resultCode == RESULT_OK) {
            callback.loadTasks(0, LIST_TYPE, true);
        }
    }
}
