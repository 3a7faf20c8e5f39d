/*
 * Feeds a pull-list RecyclerView with shortcut groups for the work tab. PullAdapter uses
 * getDataCount and getDataViewType for the data rows. A group of type 4 becomes an icon-grid row
 * (view type 3); every other group becomes a ShortcutGroupHolder row (view type 1). Any view type
 * other than 1 or 3 gets the settings row, whose confirm dialog can ask the listener to refresh.
 * setShortcutGroups replaces the list and redraws. setGroupId changes only holders created later,
 * because the id is handed to each ShortcutGroupHolder's constructor.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.pullrv.PullAdapter;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.app.manager.AppDotManager;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class WorkListAdapter extends PullAdapter {
  private Context context;
  private List<ShortcutGroup> shortcutGroups;
  private Resources resources;
  /**
   * getCount returns this value as given to the constructor, not the size of shortcutGroups;
   * nothing else in the class changes it.
   */
  private int count;
  private WorkCallback listener;
  private long groupId;
  private AppDotManager appDotManager;
  private int listType;

  public WorkListAdapter(Context context, List<ShortcutGroup> shortcutGroups, int count, WorkCallback listener, long groupId, int listType) {
    this.context = context;
    resources = this.context.getResources();
    this.shortcutGroups = shortcutGroups;
    this.count = count;
    this.listener = listener;
    this.groupId = groupId;
    appDotManager = AppContext.getInstance().getAppDotManager();
    this.listType = listType;
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    // Each ShortcutGroupHolder gets the groupId current at the moment it is created.
    if (viewType == 1) {
      return new ShortcutGroupHolder(LayoutInflater.from(context).inflate(R.layout.item_work, parent, false), context, resources, listener, appDotManager, groupId);
    } else if (viewType == 3) {
      return new DemoHolder(LayoutInflater.from(context).inflate(R.layout.item_work_matrix, parent, false));
    } else {
      return new SettingHolder(LayoutInflater.from(context).inflate(R.layout.item_work_setting, parent, false));
    }
  }

  public void setGroupId(long groupId) {
    this.groupId = groupId;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders are matched by class, not by view type. A SettingHolder gets no data, and position
    // indexes shortcutGroups directly.
    if (holder instanceof ShortcutGroupHolder) {
      ShortcutGroup shortcutGroup = shortcutGroups.get(position);
      ((ShortcutGroupHolder) holder).bindGroup(shortcutGroup, this, 3);
    } else if (holder instanceof DemoHolder) {
      ((DemoHolder) holder).bindGroup(shortcutGroups.get(position));
    }
  }

  @Override
  public int getDataCount() {
    return shortcutGroups == null ? 0 : shortcutGroups.size();
  }

  @Override
  public int getDataViewType(int position) {
    // Example: a group whose getType() is 4 maps to view type 3 (DemoHolder); a group of type 1, 2
    // or any other value maps to view type 1.
    return shortcutGroups.get(position).getType() == 4 ? 3 : 1;
  }

  public void setShortcutGroups(List<ShortcutGroup> shortcutGroups, int listType) {
    this.shortcutGroups = shortcutGroups;
    this.listType = listType;
    notifyDataSetChanged();
  }

  /**
   * Row with a group title and up to four shortcut icons; tapping an icon opens its shortcut.
   */
  class DemoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.sdv_1)
    SimpleDraweeView mSdv1;
    @BindView(R.id.sdv_2)
    SimpleDraweeView mSdv2;
    @BindView(R.id.sdv_3)
    SimpleDraweeView mSdv3;
    @BindView(R.id.sdv_4)
    SimpleDraweeView mSdv4;
    private SimpleDraweeView[] imageViews;

    public DemoHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The array must be built after ButterKnife.bind, or it would hold four nulls.
      imageViews = new SimpleDraweeView[]{mSdv1, mSdv2, mSdv3, mSdv4};
    }

    public void bindGroup(ShortcutGroup group) {
      if (group == null) {
        return;
      }

      mTxtTitle.setText(group.getName());
      // A recycled holder may still show icons and click listeners from an earlier group, so all
      // four slots are cleared before filling.
      for (SimpleDraweeView imageView : imageViews) {
        imageView.setImageURI((Uri) null);
        imageView.setOnClickListener(null);
      }
      List<Shortcut> shortCuts = group.getShortCuts();
      // With no shortcuts, only the title is updated and the slots stay empty.
      if (CollectionUtils.isEmpty(shortCuts)) {
        return;
      }

      int equipSize = shortCuts.size();

      // at most four icons are shown
      if (equipSize > 4) {
        shortCuts = shortCuts.subList(0, 4);
      }

      // Any exception while filling is ignored; slots filled before it stay filled, and the rest
      // stay cleared.
      try {
        // Example: 6 shortcuts are cut to the first 4, filling slots 0 to 3. With 2 shortcuts,
        // only slots 0 and 1 are filled and slots 2 and 3 stay empty.
        for (int i = 0; i < shortCuts.size(); i++) {
          Shortcut shortcut = shortCuts.get(i);
          // A null icon leaves the slot without an image; otherwise the icon string is parsed as a
          // URI.
          imageViews[i].setImageURI(shortcut.getIcon() == null ? null : Uri.parse(shortcut.getIcon()));
          // Each pass captures its own shortcut, so every slot opens the shortcut shown in it.
          imageViews[i].setOnClickListener(v -> {
            AppUtils.openShortcut(context, shortcut);
          });
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Row with an underlined link that shows a confirm dialog and records the click for analytics.
   */
  class SettingHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_go_new)
    TextView mTvGoNew;
    @BindView(R.id.ll_go_new)
    LinearLayout mLlGoNew;

    public SettingHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // OR-ing keeps the paint's existing flags and adds the underline.
      mTvGoNew.getPaint().setFlags(mTvGoNew.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

      mLlGoNew.setOnClickListener(v -> {
        // The lambda given to the dialog calls refresh only when a listener exists. The two
        // tracking calls below run on every click, right after the dialog is requested, whatever
        // that lambda does.
        DialogUtils.showConfirmDialog(context, context.getString(R.string.work_go_new_version), context.getString(R.string.work_go_new_version_tips), () -> {
          if (listener != null) {
            listener.refresh();
          }
        });
        AnalyticsEvents.backToNewVersion.track("worktab_click_back_to_new");
        EventTracker.onEvent(AnalyticsEvents.backToNewVersion);
      });
    }
  }
}
