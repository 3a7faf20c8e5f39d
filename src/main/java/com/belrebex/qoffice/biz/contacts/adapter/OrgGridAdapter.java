/*
 * Shows a list of BranchVo entries as RecyclerView items, each with an icon, a name and a
 * clickable root row. Each holder binds its views through ButterKnife when it is created, and bind
 * fills them for a position. A tap at level 1 opens the organisation screen through
 * OrgStructActivity.gridStartActivity. At any other level the tap goes to the GridClickListener
 * given to setListener, if there is one. setData replaces the list and redraws every item.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.uban.R;

import java.util.List;

public class OrgGridAdapter extends RecyclerView.Adapter<OrgGridAdapter.OrgGridHolder> {

    public static final String DEFAULT_URL = "http://statics.example/images/fl_default_dept_avatar.png";
    /**
     * Starts at 1, so taps open the activity until setLevel gives another value.
     */
    private int level = 1;
    private Context mContext;

    private List<BranchVo> mBranchVos;

    private GridClickListener mListener;

    public OrgGridAdapter(Context context, List<BranchVo> mBranchVos) {
        this.mContext = context;
        this.mBranchVos = mBranchVos;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setListener(GridClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public OrgGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgGridHolder(LayoutInflater.from(mContext).inflate(R.layout.item_org_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgGridHolder holder, int position) {
        // A null list gives a count of 0, so this is never reached without data.
        holder.bind(mBranchVos.get(position));
    }

    @Override
    public int getItemCount() {
        if (mBranchVos == null) {
            return 0;
        }
        return mBranchVos.size();
    }

    public void setData(List<BranchVo> branchVoList) {
        // The given list is stored as it is, so later changes made to it by the caller show on the
        // next bind.
        this.mBranchVos = branchVoList;
        notifyDataSetChanged();
    }

    class OrgGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_icon)
        SimpleDraweeView mSimpleDraweeView;
        @BindView(com.belrebex.base.R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.rl_root)
        LinearLayout mRlRoot;

        public OrgGridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(BranchVo vo) {
            // A null or empty icon falls back to DEFAULT_URL, so every item shows an image.
            if (!TextUtils.isEmpty(vo.icon)) {
                mSimpleDraweeView.setImageURI(Uri.parse(vo.icon));
            } else {
                mSimpleDraweeView.setImageURI(Uri.parse(DEFAULT_URL));
            }
            mTvName.setText(vo.name);
            // level and mListener are read when the tap happens, not at bind time, so later calls
            // to setLevel or setListener affect rows that are already bound.
            mRlRoot.setOnClickListener(v -> {
                if (level == 1) {
                    OrgStructActivity.gridStartActivity(mContext, vo.orgId, vo.departmentId, vo.name);
                } else {
                    if (mListener != null) {
                        mListener.onClick(vo);
                    }
                }
            });
        }
    }

    public interface GridClickListener {
        void onClick(BranchVo vo);
    }

}
