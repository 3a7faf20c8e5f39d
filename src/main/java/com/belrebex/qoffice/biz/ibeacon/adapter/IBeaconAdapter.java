/*
 * Shows each IBeaconVo with its name and device id. Tapping a row starts IBeaconConfigActivity for
 * that beacon and its orgId, and the result returns to the activity given here.
 */
package com.belrebex.qoffice.biz.ibeacon.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.ibeacon.IBeaconConfigActivity;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The beacons found nearby that the org has not bound yet; picking one opens its config.
 */
public class IBeaconAdapter extends RecyclerView.Adapter<IBeaconAdapter.Holder> {
    private List<IBeaconVo> list;
    private Activity activity;

    public IBeaconAdapter(List<IBeaconVo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void updateData(List<IBeaconVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.ibeacon_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IBeaconVo vo = list.get(position);
        // The device id stands in when the name is null or empty.
        holder.name.setText(TextUtils.isEmpty(vo.getName()) ? vo.getDeviceId() : vo.getName());
        holder.deviceId.setText(vo.getDeviceId());
        // The listener captures this row's vo, so a recycled holder opens the beacon it now shows.
        holder.itemView.setOnClickListener(v -> IBeaconConfigActivity.startActivityForResult(activity, vo, vo.getOrgId()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the two text views so binding needs no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView deviceId;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ibeacon_tv_name);
            deviceId = itemView.findViewById(R.id.ibeacon_tv_device_id);
        }
    }
}
