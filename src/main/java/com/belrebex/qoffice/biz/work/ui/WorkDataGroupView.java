/*
 * Shows a fixed-title grid of WorkData items, four per row, followed by one add cell, and lets the
 * user reorder items by dragging, dismiss them, or delete them with each item's delete icon.
 * setData keeps the caller's list, and moves, dismissals and deletions change that list in place
 * before the adapter is notified. The add cell and the visibility text of non-admin items forward
 * clicks to listeners set from outside, while deletions are reported to EventTracker.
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
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.model.VisiableVo;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class WorkDataGroupView extends FrameLayout {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edit_fi)
    FontIcon editFi;
    @BindView(R.id.delete_fi)
    FontIcon deleteFi;


    private OnClickListener addClickListener;
    private OnClickListener visibleClickListener;
    private ItemTouchHelper touchHelper;
    private DataAdapter adapter;
    /**
     * The same list object the caller passed to setData; reordering, dismissing and deleting
     * change it directly.
     */
    private List<WorkData> data;

    public WorkDataGroupView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WorkDataGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorkDataGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkDataGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setOnAddClickListener(OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setOnVisiableClickListener(OnClickListener visiableClickListener) {
        this.visibleClickListener = visiableClickListener;
    }

    /**
     * Inflation has to come before ButterKnife.bind, since the binding looks the four annotated
     * views up among the children just inflated into this view.
     */
    private void initView() {
        inflate(getContext(), R.layout.group_work_recycler_view, this);
        ButterKnife.bind(this);
        adapter = new DataAdapter();
        recyclerView.setAdapter(adapter);
        // Four equal columns; for example, five items plus the add cell fill one full row and two
        // cells of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The callback is given the adapter as its ItemTouchHelperAdapter, the interface that
        // declares onItemMove and onItemDismiss.
        SimpleItemTouchHelperCallback helperCallback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(helperCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Applied at construction so the title and hidden icons are in place before setData is
        // ever called.
        refreshView();
    }

    private void refreshView() {

        // The title never depends on the data, and the edit and delete icons stay hidden for this
        // group.
        titleTv.setText(R.string.work_manager_work_data);
        editFi.setVisibility(GONE);
        deleteFi.setVisibility(GONE);
        // A full rebind is used because setData may bring a list of a different size or order.
        adapter.notifyDataSetChanged();
    }

    public void setData(List<WorkData> data) {
        this.data = data;
        refreshView();
    }


    private class DataAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types come from getItemViewType, which only returns 0 or 1, so the null fallback is
            // not reached.
            switch (viewType) {
                case 0:
                    return new AddViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_data_add, parent, false));
                case 1:
                    return new DataViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_manager_work_data, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only data cells are bound; getItemViewType gives type 1 only for positions below
            // data.size(), so data.get(position) stays in range.
            if (holder instanceof DataViewHolder) {
                ((DataViewHolder) holder).bindData(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // one extra cell for the add button
            if (CollectionUtils.isEmpty(data)) return 1;
            // For example, three items give four cells: positions 0 to 2 hold the items and
            // position 3 the add cell.
            return 1 + data.size();
        }

        @Override
        public int getItemViewType(int position) {
            // 0 = add button (last cell), 1 = data item
            if (getItemCount() == 1) return 0;
            // Compares against the live list size, so after a deletion the add cell takes the new
            // last position.
            return position >= data.size() ? 0 : 1;
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the two entries and reports a move; a swap and a move give the same order only
            // when the positions are adjacent.
            CollectionUtils.swap(data, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

            // Removal is by index, so position must map to an item rather than the add cell; only
            // this one removal is animated instead of rebinding everything.
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    private class DataViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView desView;
        FontIcon deleteIcon;

        /**
         * Listeners are set once here and read the current item from tags written in bindData, so
         * a recycled holder acts on the item it last showed.
         */
        DataViewHolder(final View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon_view);
            nameView = itemView.findViewById(com.belrebex.base.R.id.name_tv);
            desView = itemView.findViewById(R.id.des_tv);
            deleteIcon = itemView.findViewById(R.id.delete_fi);

            // Removes by object, dropping the first element equal to the tagged item, then rebinds
            // the whole grid so later items and the add cell shift.
            deleteIcon.setOnClickListener((View v) -> {
                WorkData data = (WorkData) itemView.getTag();
                WorkDataGroupView.this.data.remove(data);
                adapter.notifyDataSetChanged();
                // The event is sent after the list has already changed.
                EventTracker.onEvent(AnalyticsEvents.WORK_DATA_DELETE);
            });
            desView.setOnClickListener((View v) -> {
                if (visibleClickListener == null) return;
                // Admin-only items display exactly this text, so matching it keeps their clicks
                // from the listener; this depends on bindData using the same string resource.
                String adminOnlyText = getContext().getString(R.string.work_manager_work_data_visiable_by_admin);
                if (adminOnlyText.equals(desView.getText().toString()))
                    return;

                // The listener gets desView itself, whose tag holds the bound WorkData.
                visibleClickListener.onClick(v);
            });
        }


        void bindData(final WorkData data) {
            // Both tags are needed: the delete handler reads itemView's tag, and the visibility
            // listener receives desView with its tag.
            itemView.setTag(data);
            desView.setTag(data);

            // Any exception from setting the icon is dropped so the name and description are still
            // bound.
            try {
                iconView.setImageURI(data.getIcon());
            } catch (Exception ignored) {
            }
            nameView.setText(data.getName());

            // Admin-only items get the gray admin label; other items get blue text that reads
            // partly visible only when a VisiableVo exists and reports partVisiable, otherwise
            // visible to all.
            if (data.viByAdmin()){
                desView.setText(R.string.work_manager_work_data_visiable_by_admin);
                desView.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                VisiableVo visiableVo = data.getVisibleSetting();
                desView.setTextColor(getResources().getColor(R.color.c_o_blue));
                desView.setText(visiableVo != null && visiableVo.partVisiable() ? R.string.work_manager_visiable_part : R.string.work_manager_visiable_all);
            }
        }


        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    private class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
            // The listener receives the clicked cell view; with no listener set, taps do nothing.
            itemView.setOnClickListener((View v) -> {
                if (addClickListener == null) return;
                addClickListener.onClick(v);
            });
        }
    }
}
