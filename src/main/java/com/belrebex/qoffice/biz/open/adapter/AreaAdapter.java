/*
 * Shows a list of AreaModel rows in a RecyclerView and reports taps to an AreaSelectListener. A
 * tapped row that has districts asks the listener to drill into them, handing over the current
 * list so it can be restored later; a row with no districts is reported as a final "name,code"
 * choice. setAreas swaps the list in place, which is how one adapter serves every level of the
 * area tree.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.open.model.AreaModel;
import com.belrebex.uban.R;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AreaModel> areas;
    private AreaSelectListener listener;

    public AreaAdapter(List<AreaModel> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAreaHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAreaHolder((AreaHolder)holder,position);
    }

    public AreaHolder createAreaHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
        return new AreaHolder(view);
    }

    public void bindAreaHolder(AreaHolder holder, int position) {
        final AreaModel areaModel = areas.get(position);
        holder.txtAreaName.setText(areaModel.getName());
        // The listener is read when the click happens, not when the row is bound, so a listener
        // set after binding still receives clicks and a null listener makes taps do nothing.
        holder.container.setOnClickListener(v->{
            if (listener != null) {
                // A null or empty district list counts as a leaf; for a row named "A" with code
                // "100" the listener gets "A,100".
                if(!CollectionUtils.isEmpty(areaModel.getDistricts())) {
                    listener.showNext(areas,areaModel.getDistricts(),areaModel.getName());
                }else{
                    listener.selected(areaModel.getName() + "," + areaModel.getCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return areas == null ? 0 : areas.size();
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_area_name)
        TextView txtAreaName;

        @BindView(R.id.rl_container)
        View container;

        AreaHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public void setAreas(List<AreaModel> models) {
        this.areas = models;
        // Notifies a full data change because the whole list is replaced, not edited.
        notifyDataSetChanged();
    }

    public interface AreaSelectListener {
        void selected(String info);
        void showNext(List<AreaModel> models, List<AreaModel> districts,String currentName);
    }
}
