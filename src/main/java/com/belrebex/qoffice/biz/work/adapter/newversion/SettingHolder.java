/*
 * Builds the settings row of the work card list. An underlined link asks the listener to switch to
 * the old layout after a confirm dialog. The icon and the label both open the card settings
 * screen. Each tap is also reported through the shared WORK_EVENT analytics object.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.NewWorkSettingActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class SettingHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.tv_go_old)
  TextView mTvGoOld;
  @BindView(R.id.ll_go_old)
  LinearLayout mLlGoOld;
  @BindView(R.id.fi_setting)
  FontIcon mFiSetting;
  @BindView(R.id.tv_setting)
  TextView mTvSetting;

  public SettingHolder(View itemView, NewWorkListAdapter.OnItemActionListener listener, Activity activity) {
    super(itemView);

    ButterKnife.bind(this, itemView);

    // The underline flag is added to the paint's existing flags rather than replacing them.
    mTvGoOld.getPaint().setFlags(mTvGoOld.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    mLlGoOld.setOnClickListener(v -> {
      // The tracking event is sent as soon as the dialog is shown, whether or not the user
      // confirms. Only confirming reaches the listener, and with a null listener confirming does
      // nothing.
      DialogUtils.showConfirmDialog(activity, activity.getString(R.string.work_go_old_version), activity.getString(R.string.work_go_old_version_tips), () -> {
        if (listener != null) {
          listener.onSwitchToOldVersion();
        }
      });
      // The label is set on the shared event object right before sending, because other holders
      // reuse the same object with their own labels.
      AnalyticsEvents.WORK_EVENT.setLabel("worktab_click_back_to_old");
      EventTracker.onEvent(AnalyticsEvents.WORK_EVENT);
    });

    View.OnClickListener settingClickListener = v -> {
      // 2003 is the request code passed with the start call.
      NewWorkSettingActivity.startActivity(activity, 2003);
      AnalyticsEvents.WORK_EVENT.setLabel("worktab_click_customize");
      EventTracker.onEvent(AnalyticsEvents.WORK_EVENT);
    };

    mFiSetting.setOnClickListener(settingClickListener);
    mTvSetting.setOnClickListener(settingClickListener);
  }
}
