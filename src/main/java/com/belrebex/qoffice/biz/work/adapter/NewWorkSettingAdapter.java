/*
 * Builds a card settings list: position 0 is a header holding a nested reorderable list of added
 * cards, and each later position previews one not-added card with an add button. Both WorkData
 * lists are shared by reference with the nested adapter, so adding moves an item from notAddedList
 * to addedList and deleting in the header moves it back. Each preview holder builds a NewListData
 * from mock content plus the card's icon, name and more target, then hands it to its base holder's
 * binder. The attendance preview also depends on selectedType, which setSelectedType changes
 * before rebinding every row.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.SpaceItemDecoration;
import com.belrebex.component.widget.recyclerview.draghelper.OnStartDragListener;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.component.widget.recyclerview.layoutmanager.NoScrollLinearLayoutManager;
import com.belrebex.qoffice.biz.work.adapter.newversion.ActivationHolder;
import com.belrebex.qoffice.biz.work.adapter.newversion.ApproveHandleHolder;
import com.belrebex.qoffice.biz.work.adapter.newversion.ApproveStartHolder;
import com.belrebex.qoffice.biz.work.adapter.newversion.AttendanceHolder;
import com.belrebex.qoffice.biz.work.adapter.newversion.TaskHolder;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.presenter.WorkAdminPresenter;
import com.belrebex.uban.R;

import java.util.List;

public class NewWorkSettingAdapter extends RecyclerView.Adapter {
    private Activity activity;

    private List<WorkData> addedList;

    private List<WorkData> notAddedList;

    /**
     * Read only by the attendance preview's mock data and binder; stays 0 until setSelectedType is
     * called.
     */
    private int selectedType;

    private WorkAdminPresenter listener;

    public NewWorkSettingAdapter(Activity activity, List<WorkData> addedList,
            List<WorkData> notAddedList, WorkAdminPresenter listener) {
        this.activity = activity;
        this.addedList = addedList;
        this.notAddedList = notAddedList;
        this.listener = listener;
    }

    /**
     * Rebinds every row, since an attendance preview may sit at any position.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // View types come from getItemViewType: 0 is the header and 1 to 5 are card previews; any
        // other type returns null.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(activity).inflate(
                        R.layout.item_new_setting_header, parent, false));
            case 1:
                return new ApproveHandleCardHolder(LayoutInflater.from(activity).inflate(
                        R.layout.new_item_approve_handle, parent, false));
            case 2:
                return new ApproveStartCardHolder(LayoutInflater.from(activity).inflate(
                        R.layout.new_item_approve_start, parent, false));
            case 3:
                return new TaskCardHolder(LayoutInflater.from(activity).inflate(
                        R.layout.item_new_setting_task, parent, false));
            case 4:
                return new AttendanceCardHolder(LayoutInflater.from(activity).inflate(
                        R.layout.item_new_setting_attendance, parent, false));
            case 5:
                return new ActivationCardHolder(LayoutInflater.from(activity).inflate(
                        R.layout.item_new_setting_activation, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card rows are offset by one because the header owns position 0, so position 3 binds
        // notAddedList.get(2).
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).updateVisibility();
        } else if (holder instanceof ApproveHandleCardHolder) {
            ((ApproveHandleCardHolder) holder).bindData(notAddedList.get(position - 1));
        } else if (holder instanceof ApproveStartCardHolder) {
            ((ApproveStartCardHolder) holder).bindData(notAddedList.get(position - 1));
        } else if (holder instanceof TaskCardHolder) {
            ((TaskCardHolder) holder).bindData(notAddedList.get(position - 1));
        } else if (holder instanceof AttendanceCardHolder) {
            ((AttendanceCardHolder) holder).bindData(notAddedList.get(position - 1));
        } else if (holder instanceof ActivationCardHolder) {
            ((ActivationCardHolder) holder).bindData(notAddedList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always present, so a null or empty not-added list still gives one row.
        if (CollectionUtils.isEmpty(notAddedList)) {
            return 1;
        }
        return 1 + notAddedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a card's data id to a view type: 10 gives 1, 11 gives 2, 12 gives 3, 14 gives 4,
        // and every other id, such as 13, falls back to 5.
        if (position == 0) {
            return 0;
        }
        switch (notAddedList.get(position - 1).getDataId()) {
            case 10:
                return 1;
            case 11:
                return 2;
            case 12:
                return 3;
            case 14:
                return 4;
        }
        return 5;
    }

    /**
     * Also serves as the drag listener for the nested adapter, forwarding handle presses to this
     * holder's own ItemTouchHelper.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements OnStartDragListener {

        @BindView(R.id.added_card_tv)
        TextView addedCardTv;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.not_add_tv)
        TextView notAddTv;

        /**
         * Built once per header holder over the shared addedList, so list changes appear once it
         * is notified.
         */
        private NewAddedCardAdapter addedCardAdapter;

        private final ItemTouchHelper itemTouchHelper;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The delete listener reads the WorkData from the delete view's tag, appends it to the
            // end of notAddedList and rebinds the outer adapter; a missing tag changes nothing.
            addedCardAdapter = new NewAddedCardAdapter(activity, addedList, this, view -> {
                WorkData workData = (WorkData) view.getTag();
                if (workData != null) {
                    addedList.remove(workData);
                    notAddedList.add(workData);
                    // This is the outer adapter's notify, so the header rebinds through
                    // updateVisibility, which also refreshes the nested list, and a preview row
                    // appears for the returned card.
                    notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(addedCardAdapter);
            recyclerView.setLayoutManager(new NoScrollLinearLayoutManager(activity));
            recyclerView.addItemDecoration(new SpaceItemDecoration(2));
            // The callback is given the nested adapter, which carries the move and dismiss hooks
            // that change addedList.
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(addedCardAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        /**
         * Hides the added section when addedList is empty and the not-added label when
         * notAddedList is empty; the nested adapter is refreshed only while its list is shown.
         */
        private void updateVisibility() {
            if (CollectionUtils.isEmpty(addedList)) {
                addedCardTv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                addedCardTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                addedCardAdapter.notifyDataSetChanged();
            }
            if (CollectionUtils.isEmpty(notAddedList)) {
                notAddTv.setVisibility(View.GONE);
            } else {
                notAddTv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            // Starts the drag on the helper attached to the nested list, the only list holding
            // draggable rows.
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Reuses the approve-handle card as a preview: its agree button becomes the add button, and
     * the divider and reject button are hidden.
     */
    class ApproveHandleCardHolder extends ApproveHandleHolder {

        private ApproveHandleCardHolder(View itemView) {
            super(itemView, null, activity);
            tvAgree.setOnClickListener(view -> {
                // The WorkData comes from the item view's tag set in bindData, and the holder's
                // current adapter position decides which row is removed.
                WorkData workData = (WorkData) itemView.getTag();
                moveToAddedList(workData, getAdapterPosition());
            });
        }

        private void bindData(WorkData workData) {
            itemView.setTag(workData);
            // Preview content is mock data from WorkCacheHelper; only icon, more target and name
            // come from the real card, and show type is 1 on every preview.
            NewListData<List<CardApproveHandle>> data = new NewListData<>();
            data.setShowType(1);
            List<CardApproveHandle> handleList = WorkCacheHelper.mockApproveHandles();
            data.setT(handleList);
            data.setIcon(workData.getIcon());
            data.setMoreTarget(workData.getMoreTarget());
            data.setName(workData.getName());
            // The overrides below come after bind so they win over whatever the base binder sets
            // on these views.
            bind(data);
            tvAgree.setText(R.string.work_manager_new_setting_add_card);
            dividerOperation.setVisibility(View.GONE);
            tvReject.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the approve-start card as a preview, with its prompt text acting as the add button.
     */
    class ApproveStartCardHolder extends ApproveStartHolder {

        private ApproveStartCardHolder(View itemView) {
            super(itemView, null, activity);
            tvPrompt.setOnClickListener(view -> {
                WorkData workData = (WorkData) itemView.getTag();
                moveToAddedList(workData, getAdapterPosition());
            });
        }

        private void bindData(WorkData workData) {
            itemView.setTag(workData);
            NewListData<List<CardApproveStart>> data = new NewListData<>();
            data.setShowType(1);
            List<CardApproveStart> startList = WorkCacheHelper.mockApproveStarts();
            data.setT(startList);
            data.setIcon(workData.getIcon());
            data.setMoreTarget(workData.getMoreTarget());
            data.setName(workData.getName());
            // Resolves to the base holder's bindData taking NewListData, not this WorkData
            // overload, because the argument type differs.
            bindData(data);
            tvPrompt.setText(R.string.work_manager_new_setting_add_card);
        }
    }

    /**
     * Reuses the task card as a preview; the add button is found by id in the item view rather
     * than by annotation binding.
     */
    class TaskCardHolder extends TaskHolder {

        private TextView addCardTv;

        private TaskCardHolder(View itemView) {
            super(itemView, null, activity);
            addCardTv = (TextView) itemView.findViewById(R.id.add_card_tv);
            addCardTv.setOnClickListener(view -> {
                WorkData workData = (WorkData) itemView.getTag();
                moveToAddedList(workData, getAdapterPosition());
            });
        }

        private void bindData(WorkData workData) {
            itemView.setTag(workData);
            NewListData<List<CardTask>> data = new NewListData<>();
            data.setShowType(1);
            List<CardTask> taskList = WorkCacheHelper.mockTasks();
            data.setT(taskList);
            data.setIcon(workData.getIcon());
            data.setMoreTarget(workData.getMoreTarget());
            data.setName(workData.getName());
            // Like the other previews, this hands the filled data to the base holder's overload.
            bindData(data);
        }
    }

    /**
     * Reuses the attendance card as a preview with an add button found by id.
     */
    class AttendanceCardHolder extends AttendanceHolder {

        private TextView addCardTv;

        private AttendanceCardHolder(View itemView) {
            super(itemView, activity, null);
            addCardTv = (TextView) itemView.findViewById(R.id.add_card_tv);
            addCardTv.setOnClickListener(view -> {
                WorkData workData = (WorkData) itemView.getTag();
                moveToAddedList(workData, getAdapterPosition());
            });
        }

        private void bindData(WorkData workData) {
            itemView.setTag(workData);
            NewListData<List<CardAttendance>> data = new NewListData<>();
            data.setShowType(1);
            // Both the mock data and the binder take selectedType, so setSelectedType changes what
            // this preview shows.
            List<CardAttendance> attendanceList = WorkCacheHelper.mockAttendanceCards(selectedType);
            data.setT(attendanceList);
            data.setIcon(workData.getIcon());
            data.setMoreTarget(workData.getMoreTarget());
            data.setName(workData.getName());
            bindData(data, selectedType);
        }
    }

    /**
     * Reuses the activation card as a preview with an add button found by id.
     */
    class ActivationCardHolder extends ActivationHolder {

        private TextView addCardTv;

        private ActivationCardHolder(View itemView) {
            super(itemView, null, activity);
            addCardTv = (TextView) itemView.findViewById(R.id.add_card_tv);
            addCardTv.setOnClickListener(view -> {
                WorkData workData = (WorkData) itemView.getTag();
                moveToAddedList(workData, getAdapterPosition());
            });
        }

        private void bindData(WorkData workData) {
            itemView.setTag(workData);
            // Unlike the list-based previews, this one wraps a single CardOrgStatus.
            NewListData<CardOrgStatus> data = new NewListData<>();
            data.setShowType(1);
            CardOrgStatus orgStatus = WorkCacheHelper.mockOrgStatus();
            data.setT(orgStatus);
            data.setIcon(workData.getIcon());
            data.setMoreTarget(workData.getMoreTarget());
            data.setName(workData.getName());
            bindData(data);
        }
    }

    /**
     * Moves a card from the preview list into the added list; a null tag or a holder with no
     * adapter position changes nothing, so a holder already being removed does not add its card
     * again.
     */
    private void moveToAddedList(WorkData workData, int position) {
        if (workData != null && position != RecyclerView.NO_POSITION) {
            notAddedList.remove(workData);
            addedList.add(workData);
            // The header rebinds to show the new added card; the card sat at list index position -
            // 1, so notifying removal at position keeps rows aligned, e.g. index 2 leaves position
            // 3.
            notifyItemChanged(0);
            notifyItemRemoved(position);
        }
    }
}
