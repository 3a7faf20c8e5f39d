/*
 * Renders one group of shortcuts as a title, an optional operate button and rows of icon cells
 * inside a container whose fixed children are kept across rebinds. bindGroup first sets up the
 * operate button by group type, then strips rows left from an earlier bind and inflates new rows
 * of four cells, or three when the stored font size setting is 3 or more. Collapsed groups show at
 * most two rows. Each cell opens its shortcut on click, clears its new or app dot through the dot
 * manager, asks the adapter to rebind this holder, and logs an analytics event.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.appdot.switches.AppDotManager;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.WorkCallback;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShortcutGroupHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_container)
    LinearLayout container;
    @BindView(R.id.txt_operate)
    TextView txtOperate;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.fi_edit)
    FontIcon fiEdit;

    private Context context;

    private Resources resources;

    private WorkCallback callback;

    private AppDotManager dotManager;

    /**
     * Passed with each app id to the dot manager when checking and clearing app dots.
     */
    private long ownerId;

    public ShortcutGroupHolder(View itemView,
            Context context, Resources resources, WorkCallback callback, AppDotManager dotManager, long ownerId) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.resources = resources;
        this.callback = callback;
        this.dotManager = dotManager;
        this.ownerId = ownerId;
    }

    public void bindGroup(ShortcutGroup group, RecyclerView.Adapter adapter, int index) {
        txtTitle.setText(group.getName());
        // Type 2 shows an edit button that opens the common tools. Type 1 shows no operate button.
        // Other types show expand or shrink only for more than two full rows of shortcuts, which is
        // 8 at four per row or 6 at three per row.
        if (group.getType() == ShortcutGroup.TYPE_TOOL) {
            txtOperate.setVisibility(View.VISIBLE);
            txtOperate.setText(resources.getString(R.string.work_edit));
            fiEdit.setVisibility(View.VISIBLE);
            // Set again on each bind of this type, replacing the listener from the holder's
            // previous group.
            llOperate.setOnClickListener(view -> {
                CommonToolActivity.startActivity(context, CommonToolActivity.MODE_EDIT);
                EventTracker.onEvent(AnalyticsEvents.COMMON_TOOLS_EDIT_CLICK);
            });
        } else if (group.getType() == ShortcutGroup.TYPE_OP) {
            txtOperate.setVisibility(View.GONE);
            fiEdit.setVisibility(View.GONE);
        } else {
            fiEdit.setVisibility(View.GONE);
            // The threshold matches the row width chosen below, so the button shows only when
            // collapsing hides shortcuts: at font size 3, seven shortcuts exceed six and show it.
            if (group.getShortCuts() != null && group.getShortCuts().size()
                    > (PreferenceStore.getInstance().getInt("custom_font_size", 1) >= 3 ? 6 : 8)) {
                txtOperate.setVisibility(View.VISIBLE);
                if (group.getIsExpand()) {
                    txtOperate.setText(resources.getString(R.string.work_shrink));
                } else {
                    txtOperate.setText(resources.getString(R.string.work_expand));
                }
                llOperate.setOnClickListener(view -> {
                    // Flipping the flag and rebinding this position redraws the rows under the new
                    // limit; the callback then saves the changed state.
                    group.setIsExpand(!group.getIsExpand());
                    adapter.notifyItemChanged(getAdapterPosition());
                    if (callback != null) {
                        callback.saveWorkData();
                    }
                });
            } else {
                txtOperate.setVisibility(View.GONE);
            }
        }
        // A RelativeLayout at index 0 is removed before counting, so the trimming below sees only
        // the fixed children and old rows.
        if (container.getChildAt(0) instanceof RelativeLayout) {
            container.removeViewAt(0);
        }
        // For example, two fixed leading children, three old rows and one trailing child give a
        // count of 6, so three views are removed from index 2.
        int count = container.getChildCount();
        // keep the first two children and the last one, drop the rows added before
        container.removeViews(2, count - 3);
        // With only fixed children left, count is 3 and new rows go in at count - 1, just before
        // the trailing child.
        count = container.getChildCount();
        List<Shortcut> shortCuts = group.getShortCuts();
        LinearLayout llContainer = null;
        int rowNum = 0;
        // Cells per row: 4 by default and 3 for font size 3 or more; i % modeIndex gives the cell
        // slot, and slot 0 starts a new row.
        int modeIndex = 4;
        int type = PreferenceStore.getInstance().getInt("custom_font_size", 1);
        if (type >= 3) {
            modeIndex = 3;
        }
        if (shortCuts != null) {
            for (int i = 0; i < shortCuts.size(); i++) {
                // With 4 per row, i = 4 has slot 0 and opens row 2, while i = 8 opens row 3, which
                // ends the loop for a collapsed group.
                int vindex = i % modeIndex;
                if (vindex == 0) {
                    ++rowNum;
                    if (rowNum > 2 && !group.getIsExpand()) {
                        break;
                    }
                    if (type >= 3) {
                        llContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_work_row_big, container, false);
                    } else {
                        llContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_work_row, container, false);
                    }
                    // Inserted before the trailing child, and count is refreshed so the next row
                    // lands after this one.
                    container.addView(llContainer, count - 1);
                    count = container.getChildCount();
                }
                View item;
                // A white panel flag of 1 picks the bordered cell layout; any other value uses the
                // normal one.
                if (group.getIsWhitePanel() == 1) {
                    item = LayoutInflater.from(context)
                            .inflate(R.layout.item_white_border_icon, llContainer, false);
                } else {
                    item = LayoutInflater.from(context)
                            .inflate(R.layout.item_normal_icon, llContainer, false);
                }
                Shortcut shortcut = shortCuts.get(i);
                SimpleDraweeView icon = (SimpleDraweeView) item.findViewById(com.belrebex.base.R.id.icon);
                TextView txtName = (TextView) item.findViewById(com.belrebex.base.R.id.txt_name);
                // The exception from a bad or null icon string is ignored, so the cell still gets
                // its name and click handling.
                try {
                    icon.setImageURI(Uri.parse(shortcut.getIcon()));
                } catch (Exception e) {

                }
                txtName.setText(shortcut.getName());
                // Each row layout needs at least modeIndex child groups, since slot vindex
                // receives this cell.
                if (llContainer != null) {
                    ((ViewGroup) llContainer.getChildAt(vindex)).addView(item);
                }
                // Read once at bind time, so the click handler acts on the dot state as of this
                // bind.
                boolean hasAppDot = dotManager.hasAppDot(shortcut.getAppId(), ownerId);
                item.setOnClickListener(view -> {
                    AppUtils.openShortcut(context, shortcut);
                    // Only a shortcut that shows a new dot or app dot clears it and rebinds this
                    // holder; others just open.
                    if (shortcut.getIsNew() || hasAppDot) {
                        dotManager.clearNewDot(shortcut.getUniqueId(), shortcut.getIsNew(), shortcut.getIsHot(), (TextView) item.findViewById(R.id.app_dot_new));
                        if (hasAppDot) {
                            dotManager.setAppDot(shortcut.getAppId(), ownerId, 0, false);
                        }
                        adapter.notifyItemChanged(getAdapterPosition());
                    }

                    String eventId = group.getType() == ShortcutGroup.TYPE_TOOL ? "worktab_commontools_click" : "worktab_othergroup_click";
                    // The label is the app id for type 1 shortcuts and otherwise the shortcut id
                    // prefixed with sh_.
                    String label = shortcut.getType() == 1 ? shortcut.getAppId() : "sh_" + shortcut.getShortCutId();
                    MobclickAgent.onEvent(context, eventId, label);
                });
                // Dots are set on every bind, since the cell views are freshly inflated each time.
                dotManager.showNewDot(shortcut.getUniqueId(), shortcut.getIsNew(), shortcut.getIsHot(), (TextView) item.findViewById(R.id.app_dot_new));
                if (hasAppDot) {
                    item.findViewById(R.id.app_dot).setVisibility(View.VISIBLE);
                } else {
                    item.findViewById(R.id.app_dot).setVisibility(View.GONE);
                }
            }
        }
    }
}
