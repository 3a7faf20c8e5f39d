/*
 * Grid adapter that shows media items as square thumbnails, three per row, each with a duration
 * label and, in multi-select mode, a checkbox. Rows carry their position as a view tag, so the
 * shared click listeners given to the constructor can find which item was tapped. Checked state is
 * not held here: each bind asks the SelectChecker. The checker must therefore be set before rows
 * are drawn unless selectMode is 1, and a change in selection shows only when rows are bound
 * again.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.selector.support.MediaItem;

import java.util.List;

public class MediaSelectAdapter extends BaseAdapter {
    private Context context;
    private List<MediaItem> items;
    private View.OnClickListener checkListener;
    private View.OnClickListener itemClickListener;
    private SelectChecker selectChecker;
    private LruCache bitmapCache;
    private int selectMode;
    private int itemSize;

    public MediaSelectAdapter(Context context, List<MediaItem> items,
                              View.OnClickListener checkListener,
                              View.OnClickListener itemClickListener,
                              int selectMode) {
        this.context = context;
        this.items = items;
        this.checkListener = checkListener;
        // With no separate item listener, tapping the thumbnail does the same as tapping the
        // checkbox.
        if (itemClickListener == null) {
            this.itemClickListener = checkListener;
        } else {
            this.itemClickListener = itemClickListener;
        }
        this.selectMode = selectMode;
        // Screen width minus padding on both sides, split into three; for example, a 1080 px
        // screen with 30 px padding gives (1080 - 60) / 3 = 340 px per side.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels
                - 2 * context.getResources().getDimensionPixelSize(R.dimen.picture_select_padding)) / 3;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        bitmapCache = new LruCache<String, Bitmap>(maxMemory / 6) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return sizeOfBitmap(key, bitmap);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public int getCount() {
        return items.size();
    }

    public void setSelectChecker(SelectChecker checker) {
        this.selectChecker = checker;
    }

    public Object getItem(int position) {
        // With no items, the position itself is returned instead of an element, since indexing the
        // empty list would throw.
        if (items.isEmpty()) {
            return position;
        }
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemLayout;
        // Recycled rows are reused as they are, so every visibility and image below is set again
        // on each bind.
        if (convertView == null) {
            itemLayout = View.inflate(context, com.belrebex.uban.R.layout.multi_video_selector_selected_item, null);
        } else {
            itemLayout = convertView;
        }

        LinearLayout layout = ViewHolderUtils.get(itemLayout, com.belrebex.uban.R.id.layout);
        ImageView imageView = ViewHolderUtils.get(itemLayout, com.belrebex.uban.R.id.image_checkbox);
        TextView durationTxt = ViewHolderUtils.get(itemLayout, com.belrebex.uban.R.id.duration);
        MagicImageView imgPic = ViewHolderUtils.get(itemLayout, com.belrebex.uban.R.id.image_item);
        // One square params object is shared by the thumbnail, the selection overlay and the
        // camera view, so all three cover the same cell.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        imgPic.setLayoutParams(layoutParams);
        layout.setLayoutParams(layoutParams);
        MediaItem item = items.get(position);

        final View multiCamera = ViewHolderUtils.get(itemLayout, com.belrebex.uban.R.id.multi_camera);
        multiCamera.setLayoutParams(layoutParams);
        multiCamera.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imgPic.setVisibility(View.VISIBLE);
        imgPic.loadUrl(item.getPath(), 300,
                context.getResources().getDrawable(R.drawable.uc_video_jiazai), null);
        // This position tag is what the click listeners read to find the item.
        imgPic.setTag(position);
        imgPic.setOnClickListener(itemClickListener);
        // Mode 1 selects a single item, so no checkbox is shown
        if (selectMode == 1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setOnClickListener(checkListener);
            // Selected items show the checked icon and the overlay layout; unselected ones hide
            // the overlay.
            if (selectChecker.isSelect(item)) {
                imageView.setImageResource(R.drawable.contacts_select);
                layout.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.contacts_unselect);
                layout.setVisibility(View.GONE);
            }
            imageView.setTag(position);
        }
        durationTxt.setText(formatDuration(item.getDuration()));
        return itemLayout;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, pads minutes and seconds to two digits
     * and leaves the hour out when it is zero. For example, 3,725,000 ms gives hour 1, minutes
     * 125,000 / 60,000 = 2 and seconds 5, so "1:02:05"; 65,000 ms gives "01:05".
     */
    public String formatDuration(long ms) {
        long hour = ms / (3600 * 1000);
        String hourStr = hour == 0 ? "" : hour + ":";

        long min = ms % (3600 * 1000) / (1000 * 60);
        String minStr = min == 0 ? "00:" : (min >= 10 ? min + ":" : "0" + min + ":");

        long second = ms % (1000 * 60) / 1000;
        String secondStr = second == 0 ? "00" : (second >= 10 ? second + "" : "0" + second);
        return hourStr + minStr + secondStr;
    }

    /**
     * Tells the adapter whether an item is currently selected; called on each bind in multi-select
     * mode.
     */
    public interface SelectChecker {
        boolean isSelect(MediaItem item);
    }
}
