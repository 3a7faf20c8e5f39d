/*
 * Cells are the chosen pictures in list order, followed by one add cell while fewer than MAX_COUNT
 * are chosen. The list is kept by reference, so onItemMove and onItemDismiss change the caller's
 * list in place. Drags and removals reach it through ItemTouchHelperAdapter.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.uban.R;

import java.util.Collections;
import java.util.List;

/**
 * The pictures of a feed being written, at most MAX_COUNT, then an "add" cell that opens the
 * picture picker (its answer comes back to the screen under 10001). Pictures can be dragged into
 * another order and removed.
 */
public class PublishPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private static final int MAX_COUNT = 9;

    private final Activity activity;
    private List<ImageVO> images;

    public PublishPicAdapter(Activity activity, List<ImageVO> images) {
        this.activity = activity;
        this.images = images;
    }

    public void setImages(List<ImageVO> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    private int imageCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemCount() {
        // With 3 pictures there are 4 cells. With 9 there are 9 cells and no add cell.
        return imageCount() < MAX_COUNT ? imageCount() + 1 : MAX_COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.circle_publish_pic_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        ImageView pic = item.findViewById(R.id.circle_pic);
        // The add cell is the one right after the last picture. With 9 pictures there are only 9
        // cells, positions 0 to 8, so no position equals imageCount.
        boolean add = position == imageCount();
        item.findViewById(R.id.circle_pic_add).setVisibility(add ? View.VISIBLE : View.GONE);
        item.findViewById(R.id.circle_pic_delete).setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            pic.setImageDrawable(null);
            // The picker is asked for at most the free slots, for example 9 - 3 = 6.
            item.setOnClickListener(v -> MultiPictureSelectorActivity.startActivity(activity, 0, MAX_COUNT - imageCount(), 0, 10001));
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, one sixteenth of the
            // pixels. getUrl is read as a local file path.
            options.inSampleSize = 4;
            pic.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getUrl(), options));
            // Clearing the listener stops a recycled former add cell from still opening the
            // picker.
            item.setOnClickListener(null);
            // getAdapterPosition is read at tap time, so the picture removed is the one now in
            // that cell, even after earlier moves or removals.
            item.findViewById(R.id.circle_pic_delete).setOnClickListener(v -> onItemDismiss(holder.getAdapterPosition()));
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Refuses moves that involve the add cell. Only two picture positions are swapped.
        if (fromPosition >= imageCount() || toPosition >= imageCount()) {
            return false;
        }
        Collections.swap(images, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        images.remove(position);
        // Removing from a full list brings the add cell back. For example, 9 pictures become 8
        // pictures plus the add cell, so the count stays at 9 and every cell is redrawn.
        notifyDataSetChanged();
    }
}
