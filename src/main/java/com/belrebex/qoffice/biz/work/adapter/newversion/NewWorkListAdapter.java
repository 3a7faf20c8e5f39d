/*
 * Feeds the work tab's cards into a pull-style RecyclerView adapter, turning each NewListData into
 * a holder chosen by its integer type. PullAdapter asks getDataItemViewType for a position,
 * onCreateDataViewHolder inflates the matching card layout, and onBindDataViewHolder hands that
 * item's data to the holder. The context, OnItemActionListener, mode and org id stored here are
 * passed into the holders, and card clicks and load requests come back through the listener.
 * setData replaces the list and redraws, while setOrgId and setMode only store new values.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.core.widget.pullrv.PullAdapter;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.appdot.manager.AppDotManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.adapter.ShortcutGroupHolder;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.uban.R;

import java.util.List;

public class NewWorkListAdapter extends PullAdapter {

    private Context mContext;
    private List<NewListData> listData;
    private Resources resources;
    private OnItemActionListener listener;
    private AppDotManager appDotManager;
    private long orgId;
    /**
     * mode is given to AdminHolder when it is created, and to AttendanceHolder,
     * ShortcutGroupHolder and AdminHolder on each bind.
     */
    private int mode;

    public NewWorkListAdapter(Context context, List<NewListData> data, OnItemActionListener listener, int mode) {
        mContext = context;
        this.listData = data;
        this.resources = mContext.getResources();
        this.appDotManager = AppContext.getInstance().getAppDotManager();
        // orgId is handed to every ShortcutGroupHolder created later.
        this.orgId = AccountManager.getInstance().getCurrentOrgId();
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.new_item_work_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the item's getType() value from getDataItemViewType. Type 1 and any unlisted
        // value, such as 5, both get a ShortcutGroupHolder on the item_work layout.
        switch (viewType) {
            case 2:
                holder = new ApproveHandleHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_approve_handle, parent, false), listener, mContext);
                break;
            case 3:
                holder = new ApproveStartHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_approve_start, parent, false), listener, mContext);
                break;
            case 4:
                holder = new TaskHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_task, parent, false), listener, mContext);
                break;
            case 6:
                holder = new AttendanceHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_attendance, parent, false), mContext, listener);
                break;
            case 7:
                holder = new ActivationHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_activation, parent, false), listener, mContext);
                break;
            case 8:
                // Types 8 and 9 cast the context to Activity, so the adapter must be built with an
                // Activity context or creating these rows throws ClassCastException.
                holder = new AdminHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_admin, parent, false), mode, ((Activity) mContext));
                break;
            case 9:
                holder = new SettingHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_setting, parent, false), listener, (Activity) mContext);
                break;
            case 1:
                holder = new ShortcutGroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_work, parent, false), mContext, resources, null, appDotManager, orgId);
                break;
            default:
                holder = new ShortcutGroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_work, parent, false), mContext, resources, null, appDotManager, orgId);
                break;
        }
        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewListData data = listData.get(position);
        // Dispatch uses the item's type again, and each instanceof check skips binding when the
        // holder is of another class. Type 9 has no case, so the settings row is never bound here.
        // Type 8 falls through to default with no further effect.
        switch (data.getType()) {
            case 2:
                if (holder instanceof ApproveHandleHolder) {
                    ((ApproveHandleHolder)holder).bind(data);
                }
                break;
            case 6:
                if (holder instanceof AttendanceHolder) {
                    ((AttendanceHolder)holder).bindData(data, mode);
                }
                break;
            case 3:
                if (holder instanceof ApproveStartHolder) {
                    ((ApproveStartHolder)holder).bindData(data);
                }
                break;
            case 4:
                if (holder instanceof TaskHolder) {
                    ((TaskHolder)holder).bindData(data);
                }
                break;
            case 7:
                if (holder instanceof ActivationHolder) {
                    ((ActivationHolder)holder).bindData(data);
                }
                break;
            case 1:
                if (holder instanceof ShortcutGroupHolder) {
                    ((ShortcutGroupHolder) holder).bindGroup((ShortcutGroup) data.getT(), this, mode);
                }
                break;
            case 8:
                if (holder instanceof AdminHolder) {
                    ((AdminHolder)holder).setAdminType(mode);
                }
            default:
                break;
        }
    }

    @Override
    public int getDataItemCount() {
        // A null list counts as zero items, so no position-based lookup reaches it.
        if (listData != null) {
            return listData.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // There is no null check here. It is only called for positions below getDataItemCount,
        // which is zero when the list is null.
        return listData.get(position).getType();
    }

    public void setData(List<NewListData> data) {
        // The list is kept by reference, so later changes made to it show only after another
        // notify.
        listData = data;
        notifyDataSetChanged();
    }

    public void setOrgId(long orgId) {
        // This value is only stored. Existing group holders keep the org id they were built with,
        // and nothing is redrawn.
        this.orgId = orgId;
    }

    public void setMode(int mode) {
        // No notify happens here; the new mode reaches holders at their next create or bind.
        this.mode = mode;
    }

    /**
     * Callbacks from the card holders back to the host screen. Positions are adapter positions
     * read by the holder when the event happens.
     */
    public interface OnItemActionListener {
        void onOrgStatusLoaded(int position, NewListData<CardOrgStatus> listData);

        void onAttendanceClicked(int position, NewListData<List<CardAttendance>> listData, int type);

        void onApproveStartClicked(int position, NewListData<List<CardApproveStart>> listData);

        void onGroupClicked(int position, int actionType, NewListData data);

        void onApproveHandleLoaded(int position, NewListData<List<CardApproveHandle>> listData);

        void onTaskRequested(int position, NewListData<List<CardTask>> listData);

        void onTaskClicked(int position, CardTask cardTask, NewListData<List<CardTask>> listData);

        void onApproveHandleClicked(int position, CardApproveHandle cardApproveHandle, int actionType);

        void showMessage(String msg);

        void onSwitchToOldVersion();
    }
}
