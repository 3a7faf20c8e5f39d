/*
 * Lists WorkData entries, each with an add/remove button, and records the choices in a selection
 * list shared with the caller. setData copies the entries to show into a list owned by the
 * adapter. selectedData is the caller's own list kept by reference, so every tap changes it at
 * once. A tap flips the entry's membership and rebinds only that row, and the rebind redraws the
 * button from the list.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkDataAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * This is the adapter's own copy, refilled by setData. The caller's list passed to setData is
     * not kept.
     */
    private List<WorkData> shownData = new ArrayList<>();
    /**
     * This is the caller's list, read by bind and changed by taps. It must be non-null by the time
     * a button can be tapped, because the listener adds to it directly.
     */
    private List<WorkData> selectedData;

    public AddWorkDataAdapter(Activity activity, List<WorkData> selectedData) {
        this.activity = activity;
        this.selectedData = selectedData;
    }

    public void setData(List<WorkData> shownData) {
        // Clears first, so a null or empty argument leaves no rows, then redraws every row.
        this.shownData.clear();
        if (!CollectionUtils.isEmpty(shownData)) {
            this.shownData.addAll(shownData);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(shownData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(shownData)) {
            return 0;
        } else {
            return shownData.size();
        }
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.desc_tv)
        TextView descTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addMoveTv.setOnClickListener(v -> {
                // the bound item is stored on the row view, not on the button
                WorkData workData = (WorkData) itemView.getTag();
                // The action comes from the button's current text. Text equal to the add string
                // adds the item and any other text removes it, so the text that bind sets is what
                // drives the toggle.
                if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                    selectedData.add(workData);
                } else {
                    // List.remove(Object) drops the first entry equal by WorkData.equals.
                    selectedData.remove(workData);
                }
                // Rebinding redraws this row from the updated list. No adapter notify is sent, so
                // other rows are not refreshed.
                bind(workData);
            });
        }

        private void bind(WorkData workData) {
            itemView.setTag(workData);
            try {
                iconView.setImageURI(workData.getIcon());
            } catch (Exception e) {
                // an invalid icon uri leaves the image empty
            }
            nameTv.setText(workData.getName());
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            if (workData.viByAdmin()) {
                descTv.setVisibility(View.VISIBLE);
            } else {
                descTv.setVisibility(View.INVISIBLE);
            }
            // contains compares with equals, so a distinct but equal WorkData counts as selected.
            if (!CollectionUtils.isEmpty(selectedData) && selectedData.contains(workData)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
                addMoveTv.setTextColor(activity.getResources().getColor(R.color.c_brand));
            }
            // Every row except the last shows a divider. With 3 rows, positions 0 and 1 show it
            // and position 2 hides it.
            if (getAdapterPosition() < getItemCount() - 1) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            // The bottom margin view is hidden on every row of this list.
            marginBottomView.setVisibility(View.GONE);
        }
    }
}
