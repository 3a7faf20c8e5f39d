/*
 * Shows one ShortcutGroup as a titled grid of its shortcuts, four per row, followed by an add
 * cell, with drag reordering, dismissal and per-item delete icons changing the group's shortcut
 * list in place. The title, rename icon and delete icon follow the group's name, canRename and
 * canDelete each time refreshView runs, and a null group hides every child. Renaming goes through
 * an input dialog that writes the new name into the group. Deleting the group only asks for
 * confirmation and then hands the action to the delete listener.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperViewHolder;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.VisiableVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class WorkShortcutGroupView extends FrameLayout {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edit_fi)
    FontIcon editFi;
    @BindView(R.id.delete_fi)
    FontIcon deleteFi;


    /**
     * Passed as it stands to the rename input dialog; it stays null until setEditNameRule is
     * called.
     */
    private com.annimon.stream.function.Predicate<String> editNameRule;

    /**
     * Called only after the user confirms the delete dialog, with deleteFi as the clicked view.
     */
    private OnClickListener deleteClickListener;
    private OnClickListener addClickListener;
    private OnClickListener visibleClickListener;
    private ItemTouchHelper touchHelper;
    private ShortcutAdapter adapter;
    /**
     * Shared with the caller: renames and shortcut list changes are made on this object.
     */
    private ShortcutGroup shortcutGroup;

    public WorkShortcutGroupView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WorkShortcutGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorkShortcutGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkShortcutGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    public void setOnDeleteClickListener(OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setOnAddClickListener(OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnVisiableClickListener(OnClickListener visiableClickListener) {
        this.visibleClickListener = visiableClickListener;
    }

    public void setEditNameRule(com.annimon.stream.function.Predicate<String> editNameRule) {
        this.editNameRule = editNameRule;
    }

    private void initView() {
        inflate(getContext(), R.layout.group_work_recycler_view, this);
        ButterKnife.bind(this);
        adapter = new ShortcutAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        SimpleItemTouchHelperCallback helperCallback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(helperCallback);
        touchHelper.attachToRecyclerView(recyclerView);


        // The edit icon stays hidden until a group that canRename is set, so shortcutGroup is
        // non-null when this handler reads its name.
        editFi.setOnClickListener((View v) ->
                DialogUtils.showInputDialog(getContext(), getContext().getString(R.string.work_manager_input_group_title),
                        shortcutGroup.getName(),
                        getContext().getString(R.string.work_manager_input_group_title_hint),
                        getContext().getString(R.string.work_manager_input_group_title),
                        10,
                        editNameRule, (String inputStr) -> {

                            // The new name goes straight into the group, and refreshView redraws
                            // the title; only groups of TYPE_OP report the rename event.
                            shortcutGroup.setName(inputStr);
                            refreshView();
                            if (shortcutGroup.getType()==ShortcutGroup.TYPE_OP){
                                EventTracker.onEvent(AnalyticsEvents.SHORTCUT_GROUP_RENAME);
                            }
                        }));


        // Confirming removes nothing here; the view only passes deleteFi on to the delete
        // listener, if one is set.
        deleteFi.setOnClickListener((View v) ->

                DialogUtils.showConfirmDialog(getContext(), getContext().getString(R.string.work_manager_delete_group_title),
                        getContext().getString(R.string.work_manager_delete_group_title_hint), () -> {
                    if (deleteClickListener == null) return;
                    deleteClickListener.onClick(deleteFi);
                }));

        // At construction no group is set, so this hides the title, icons and grid until
        // setShortcutGroup is called.
        refreshView();
    }

    private void refreshView() {
        // With no group, even the add cell disappears, because the whole grid is hidden.
        if (shortcutGroup == null) {
            titleTv.setVisibility(GONE);
            editFi.setVisibility(GONE);
            deleteFi.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            return;
        }
        recyclerView.setVisibility(VISIBLE);

        // TextUtils.isEmpty is true for a null name as well as an empty one, so either hides the
        // title.
        if (!TextUtils.isEmpty(shortcutGroup.getName())) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(shortcutGroup.getName());
        } else {
            titleTv.setVisibility(GONE);
        }

        // Both permission flags are read again on every refresh, so switching to a group with
        // other rights updates the icons.
        if (shortcutGroup.canRename()) {
            editFi.setVisibility(VISIBLE);
        } else {
            editFi.setVisibility(GONE);
        }

        if (shortcutGroup.canDelete()) {
            deleteFi.setVisibility(VISIBLE);
        } else {
            deleteFi.setVisibility(GONE);
        }
        // A full rebind, since the group or its shortcut list may have changed in size or order.
        adapter.notifyDataSetChanged();
    }

    /**
     * Null hides all content; any other group makes the adapter rebind against that group's
     * shortcut list.
     */
    public void setShortcutGroup(ShortcutGroup group) {
        this.shortcutGroup = group;
        refreshView();
    }

    private class ShortcutAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new ShortcutAddViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_shortcut_add, parent, false));
                case 1:
                    return new ShortcutViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_shortcut, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only shortcut cells are bound; getItemViewType returns 1 only for positions below
            // the shortcut count, so get(position) stays in range.
            if (holder instanceof ShortcutViewHolder) {
                ((ShortcutViewHolder) holder).bindData(shortcutGroup.getShortCuts().get(position));
            }
        }

        @Override
        public int getItemCount() {
            // one extra cell for the add button
            if (shortcutGroup == null) return 1;
            if (CollectionUtils.isEmpty(shortcutGroup.getShortCuts())) return 1;
            // For example, five shortcuts give six cells: positions 0 to 4 hold shortcuts and
            // position 5 the add cell.
            return 1 + shortcutGroup.getShortCuts().size();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 = add button (last cell), 1 = shortcut item
            if (getItemCount() == 1) return 0;
            // getShortCuts is read again on each call, so the add cell follows the list's current
            // size.
            return position >= shortcutGroup.getShortCuts().size() ? 0 : 1;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the entries in the list getShortCuts returns; a swap gives the same order as a
            // move only for adjacent positions.
            CollectionUtils.swap(shortcutGroup.getShortCuts(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

            // Removal is by index, so position must be a shortcut cell, not the add cell.
            shortcutGroup.getShortCuts().remove(position);
            notifyItemRemoved(position);
        }
    }

    private class ShortcutViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        SimpleDraweeView iconView;
        TextView desView;
        TextView nameView;
        FontIcon deleteIcon;

        /**
         * Listeners are set once and read the shortcut from tags written in bindData, so recycled
         * holders act on the shortcut they currently show.
         */
        ShortcutViewHolder(final View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            desView = itemView.findViewById(R.id.des_tv);
            nameView = itemView.findViewById(com.belrebex.base.R.id.name_tv);
            deleteIcon = itemView.findViewById(R.id.delete_fi);

            // Removes by object from the group's list, then rebinds everything so later cells and
            // the add cell move up.
            deleteIcon.setOnClickListener((View v) -> {
                Shortcut shortcut = (Shortcut) itemView.getTag();
                shortcutGroup.getShortCuts().remove(shortcut);
                adapter.notifyDataSetChanged();
                EventTracker.onEvent(AnalyticsEvents.SHORTCUT_DELETE);
            });
            // There is no admin-only case here: every click goes to the listener, with desView and
            // its tag as the argument.
            desView.setOnClickListener((View v) -> {
                if (visibleClickListener == null) return;

                visibleClickListener.onClick(v);
            });
        }


        void bindData(final Shortcut shortcut) {
            // The tags let the constructor's listeners find the shortcut this holder currently
            // shows.
            itemView.setTag(shortcut);
            desView.setTag(shortcut);

            // Icon failures are swallowed so the name and visibility text are still bound.
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception ignored) {
            }
            nameView.setText(shortcut.getName());

            // A missing VisiableVo counts as visible to all; the text color is not changed here.
            VisiableVo visiableVo = shortcut.getVisibleSetting();
            desView.setText(visiableVo != null && visiableVo.partVisiable() ? R.string.work_manager_visiable_part : R.string.work_manager_visiable_all);
        }


        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    private class ShortcutAddViewHolder extends RecyclerView.ViewHolder {
        ShortcutAddViewHolder(View itemView) {
            super(itemView);
            // The listener receives the clicked add cell; with no listener set, taps do nothing.
            itemView.setOnClickListener((View v) -> {
                if (addClickListener == null) return;
                addClickListener.onClick(v);
            });
        }
    }
}
