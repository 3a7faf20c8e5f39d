/*
 * Shows the task card: a title and icon, then one of a loading panel, a failed panel, an empty
 * view, or up to five task rows, chosen by the item's showType and list. bindData first resets
 * every panel because the holder is reused across items, then fills the one that applies. Tapping
 * a row opens the task detail through TaskManager, and tapping its check icon goes to the
 * listener's onTaskClicked. Items flagged as needing a request trigger onTaskRequested once the
 * view is set.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class TaskHolder extends RecyclerView.ViewHolder {
  @BindView(com.belrebex.base.R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.sdv_icon)
  SimpleDraweeView mIcon;
  @BindView(R.id.tv_look_more)
  TextView mTvLookMore;
  @BindView(R.id.btn_create)
  Button mTvCreate;
  @BindView(R.id.ll_container)
  LinearLayout mLlContainer;
  @BindView(R.id.rl_loading_root)
  RelativeLayout mRlLoadingRoot;
  @BindView(R.id.rl_loading_failed_root)
  RelativeLayout mRlLoadingFailedRoot;
  @BindView(R.id.ll_empty)
  View mEmptyView;
  private NewWorkListAdapter.OnItemActionListener listener;
  private Context context;

  public TaskHolder(View itemView, NewWorkListAdapter.OnItemActionListener listener, Context context) {
    super(itemView);
    this.listener = listener;
    this.context = context;

    // The fields stay null until this bind, so it must come before the click listeners below.
    ButterKnife.bind(this, itemView);
    mTvLookMore.setOnClickListener(v-> {
      TaskManager.getInstance().openTaskList(context);
      AnalyticsEvents.WORK_EVENT.setLabel("card_task_click_view_more");
      EventTracker.onEvent(AnalyticsEvents.WORK_EVENT);
    });
    mTvCreate.setOnClickListener(v-> {
      // The context is cast to Activity to create a task with request code 2004, so this holder
      // needs an Activity context.
      TaskManager.getInstance().createTask((Activity)context, null, 2004);
    });

  }

  public void bindData(NewListData<List<CardTask>> data) {
    mTvTitle.setText(data.getName());
    // Everything is hidden and the container emptied first, so a reused holder never keeps panels
    // or rows from its previous item.
    mRlLoadingRoot.setVisibility(View.GONE);
    mRlLoadingFailedRoot.setVisibility(View.GONE);
    mEmptyView.setVisibility(View.GONE);
    mLlContainer.removeAllViews();
    mTvLookMore.setVisibility(View.GONE);
    mIcon.setImageURI(Uri.parse(data.getIcon()));
    // showType 0 means loading and 2 means failed; any other value shows the data.
    if (data.getShowType() == 0) {
      mRlLoadingRoot.setVisibility(View.VISIBLE);
    } else if (data.getShowType() == 2) {
      mRlLoadingFailedRoot.setVisibility(View.VISIBLE);
    } else {
      mLlContainer.removeAllViews();
      if (CollectionUtils.isEmpty(data.getT())) {
        mEmptyView.setVisibility(View.VISIBLE);
      } else {
        mLlContainer.setVisibility(View.VISIBLE);
        List<CardTask> taskList = data.getT();
        int size = taskList.size();
        // Only the first five tasks are drawn. With 8 tasks, size becomes 5 and the look-more link
        // appears; with exactly 5 tasks it stays hidden.
        if (taskList.size() > 5) {
          size = 5;
          mTvLookMore.setVisibility(View.VISIBLE);
        } else {
          mTvLookMore.setVisibility(View.GONE);
        }
        for (int i = 0; i < size; i++) {
          CardTask task = taskList.get(i);
          View view = LayoutInflater.from(context).inflate(R.layout.new_item_task_info, null);
          FontIcon icon = (FontIcon) view.findViewById(R.id.check_icon);
          ((TextView)view.findViewById(R.id.tv_task_title)).setText(task.getTitle());
          // The task and data captured here belong to this bind, but the position is read at click
          // time. The icon text changes before the listener is told, and with no listener the tap
          // does nothing.
          icon.setOnClickListener(v-> {
            if (listener != null) {
              icon.setText(context.getString(com.belrebex.base.R.string.icon_font_fangxuanzhong));
              listener.onTaskClicked(getAdapterPosition(), task, data);
              AnalyticsEvents.WORK_EVENT.setLabel("card_task_click_single_task");
              EventTracker.onEvent(AnalyticsEvents.WORK_EVENT);
            }
          });
          view.setOnClickListener(v-> {
            TaskManager.getInstance().openTaskDetail(context, task.getId(), task.getFpid());
            AnalyticsEvents.WORK_EVENT.setLabel("card_task_click_single_task");
            EventTracker.onEvent(AnalyticsEvents.WORK_EVENT);
          });
          mLlContainer.addView(view);
        }
      }
    }
    // This runs after the panels are set, so the loading panel is already showing when the
    // listener is asked to fetch.
    if (data.isNeedRequest()) {
      listener.onTaskRequested(getAdapterPosition(), data);
    }
  }
}
