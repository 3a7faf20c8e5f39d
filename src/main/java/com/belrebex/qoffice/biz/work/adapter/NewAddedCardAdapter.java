/*
 * Shows a reorderable list of WorkData cards, each row with an icon, a title, a delete button and
 * a drag handle. The list is held by reference, so moves and removals made here change the
 * caller's list directly. Pressing the drag handle asks the drag listener to start a drag, and
 * later move and dismiss hooks update the list and notify the view. Delete clicks go to the
 * supplied listener with the delete view, whose tag holds that row's WorkData.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.OnStartDragListener;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.uban.R;

import java.util.List;

public class NewAddedCardAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    private Activity activity;

    private List<WorkData> items;

    private OnStartDragListener dragCallback;

    private View.OnClickListener deleteClickListener;

    public NewAddedCardAdapter(Activity activity, List<WorkData> items,
            OnStartDragListener dragCallback, View.OnClickListener deleteClickListener) {
        this.activity = activity;
        this.items = items;
        this.dragCallback = dragCallback;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_new_setting_header_add_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so RecyclerView never asks to bind or move one.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list is changed before notifying so each row binds to the item now at its position;
        // returning true tells the caller the move was taken.
        CollectionUtils.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removing from the shared list means the owner of the list sees the card gone as well.
        items.remove(position);
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_iv)
        ImageView deleteIv;
        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.drag_fi)
        FontIcon dragFi;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is read at click time, so with a null listener the delete button does
            // nothing.
            deleteIv.setOnClickListener(view -> {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(deleteIv);
                }
            });
            // Only the press starts a drag; returning false leaves the touch event unconsumed for
            // other handlers.
            dragFi.setOnTouchListener((view, motionEvent) -> {
                if (MotionEventCompat.getActionMasked(motionEvent)
                        == MotionEvent.ACTION_DOWN) {
                    // Passes this holder so the listener can start the drag on this exact row.
                    dragCallback.onStartDrag(ViewHolder.this);
                }
                return false;
            });
        }

        private void bindData(WorkData workData) {
            // The delete listener reads the item back from deleteIv's tag to know which card to
            // remove, so both tags must be set on every bind.
            itemView.setTag(workData);
            deleteIv.setTag(workData);
            // Any exception while setting the icon is swallowed, so a bad icon value does not stop
            // the title from being set.
            try {
                iconView.setImageURI(workData.getIcon());
            } catch (Exception e) {
            }
            titleTv.setText(workData.getName());
        }
    }
}
