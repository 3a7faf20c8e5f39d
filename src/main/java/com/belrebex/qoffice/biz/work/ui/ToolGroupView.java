/*
 * Custom view that shows one shortcut group: a title, an optional description and a four-column
 * grid of shortcut cells. Each constructor inflates the layout, binds the views and attaches
 * ToolAdapter. setData then stores the group, description, mode and selected list and calls
 * refreshView, which sets visibility and refreshes the grid. In mode 0 a tap on a cell opens its
 * shortcut and logs an analytics event. In any other mode each cell shows a status icon, a plus
 * while the shortcut is not selected and a check once it is, and a tap on an enabled plus goes to
 * the listener from setOnAddClickListener. The selected list is kept by reference from the caller
 * and only read here.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class ToolGroupView extends FrameLayout {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.edit_fi)
    FontIcon editFi;
    @BindView(R.id.delete_fi)
    FontIcon deleteFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Context context;

    /**
     * 0 means browse mode; the holder treats every other value as edit mode.
     */
    private int mode;
    private ShortcutGroup group;
    private String desc;
    /**
     * Shortcuts already chosen; its size compared with CommonToolActivity.EXPECT_TOOL_SIZE decides
     * whether more can be added.
     */
    private List<Shortcut> selected;
    private ToolAdapter itemAdapter;
    /**
     * Receives taps on an enabled plus, from either the whole cell or the icon itself; while null,
     * those taps do nothing.
     */
    private View.OnClickListener addClickListener;

    public void setOnAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public ToolGroupView(Context context) {
        super(context);
        initView();
    }

    public ToolGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ToolGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ToolGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.group_work_recycler_view, this);
        ButterKnife.bind(this);
        this.context = getContext();
        // The adapter reads group, mode and selected straight from this view, so later setData
        // calls need only a data-set refresh.
        itemAdapter = new ToolAdapter();
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // group is still null at this point, so this call hides every child until setData runs.
        refreshView();
    }

    private void refreshView() {
        // With no group, everything is hidden, the grid included, and the adapter refresh is
        // skipped.
        if (group == null) {
            titleTv.setVisibility(GONE);
            descTv.setVisibility(GONE);
            editFi.setVisibility(GONE);
            deleteFi.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(group.getName())) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(group.getName());
        } else {
            titleTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            descTv.setVisibility(VISIBLE);
            descTv.setText(desc);
        } else {
            descTv.setVisibility(GONE);
        }

        // The edit and delete icons stay hidden in every state this method reaches.
        editFi.setVisibility(GONE);
        deleteFi.setVisibility(GONE);
        // Rebinds every cell so that changes to mode and selection show.
        itemAdapter.notifyDataSetChanged();
    }

    public void setData(ShortcutGroup group, String desc, int mode, List<Shortcut> selected) {
        this.group = group;
        this.desc = desc;
        this.mode = mode;
        this.selected = selected;
        refreshView();
    }

    private class ToolAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_common_tool, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                // The position is used directly as an index into the group's shortcut list, whose
                // size getItemCount reports.
                List<Shortcut> shortcuts = group.getShortCuts();
                ((ViewHolder) holder).bindShortcut(shortcuts.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // There are zero cells when no group is set or CollectionUtils reports its shortcut
            // list as empty.
            if (group == null || CollectionUtils.isEmpty(group.getShortCuts())) {
                return 0;
            } else {
                return group.getShortCuts().size();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(com.belrebex.base.R.id.bg_layout)
        RelativeLayout bgLayout;
        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.status_fi)
        FontIcon statusFi;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cell's tag holds the shortcut set in bindShortcut, so a tap acts on the cell's
            // current binding.
            itemView.setOnClickListener(view -> {
                if (mode == 0) {
                    Shortcut shortcut = (Shortcut) itemView.getTag();
                    AppUtils.openShortcut(context, shortcut);
                    EventTracker.onEvent(AnalyticsEvents.CLICK_COMMON_TOOL);
                } else {
                    // In edit mode the tap is passed on only when the icon shows the plus glyph,
                    // is visible and the selected list is still under the limit; a selected cell
                    // shows the check glyph and so fails the first test.
                    if (context.getResources().getString(com.belrebex.base.R.string.icon_font_jiahao).equals(statusFi.getText().toString())
                            && statusFi.getVisibility() == VISIBLE
                            && (CollectionUtils.isEmpty(selected) || selected.size() < CommonToolActivity.EXPECT_TOOL_SIZE)) {
                        if (addClickListener != null) {
                            addClickListener.onClick(view);
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Only the status icon id is handled; bindShortcut registers this listener on the icon
            // only for an enabled plus.
            switch (view.getId()) {
                case R.id.status_fi: {
                    if (addClickListener != null) {
                        addClickListener.onClick(view);
                    }
                    break;
                }
            }
        }

        private void bindShortcut(Shortcut shortcut) {
            // Both tags hold the shortcut so the cell and icon listeners can read it back.
            itemView.setTag(shortcut);
            statusFi.setTag(shortcut);
            // Any exception while setting the icon is swallowed, so the name and status still get
            // bound.
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
            }
            nameTv.setText(shortcut.getName());

            // Browse mode gives a transparent background and hides the status icon.
            if (mode == 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(com.belrebex.base.R.color.transparent));
                statusFi.setVisibility(GONE);
            } else {
                bgLayout.setBackgroundResource(R.drawable.edit_menu_item_line);
                statusFi.setVisibility(View.VISIBLE);
                // Not selected: the plus is green and clickable while under the limit, and grey
                // and inert once the limit is reached.
                if (CollectionUtils.isEmpty(selected) || !selected.contains(shortcut)) {
                    if (CollectionUtils.isEmpty(selected) || selected.size() < CommonToolActivity.EXPECT_TOOL_SIZE) {
                        statusFi.setText(com.belrebex.base.R.string.icon_font_jiahao);
                        statusFi.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_success));
                        // The listener, or null, is set on every bind so a recycled cell does not
                        // keep an earlier click state.
                        statusFi.setOnClickListener(this);
                    } else {
                        statusFi.setText(com.belrebex.base.R.string.icon_font_jiahao);
                        statusFi.setTextColor(context.getResources().getColor(R.color.c_cc));
                        statusFi.setOnClickListener(null);
                    }
                } else {
                    // Already selected: a grey check mark with no click listener.
                    statusFi.setText(com.belrebex.base.R.string.icon_font_duigou11);
                    statusFi.setTextColor(context.getResources().getColor(R.color.c_cc));
                    statusFi.setOnClickListener(null);
                }
            }
        }
    }
}
