/*
 * Dialog built entirely in code, pinned to the bottom at full width: an optional title, a row of
 * equally wide share cells and a cancel text. setItems fills the row. Each cell and the cancel
 * text first dismiss the dialog and then report to the listener given at construction.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.List;

public class ShareDialog extends Dialog {

    /**
     * Receives the chosen item or the cancel tap, always after the dialog has already been
     * dismissed.
     */
    public interface ShareItemListener {
        void onItemClick(ShareItem item);

        void onItemCancel();
    }

    /**
     * Holds only resource ids; the icon and title are resolved when the cell is built.
     */
    public static class ShareItem {
        public final int iconRes;
        public final int titleRes;

        public ShareItem(int iconRes, int titleRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }
    }

    /**
     * Every click handler calls this without a null check, so it must be non-null.
     */
    private final ShareItemListener listener;
    private final TextView titleTv;
    private final LinearLayout itemsLayout;

    public ShareDialog(Context context, ShareItemListener listener) {
        super(context, R.style.core_dialog);
        this.listener = listener;
        // 16 dp in pixels; at density 3.0 this gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.c_ff));
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(padding, padding, padding, 0);
        itemsLayout = new LinearLayout(context);
        // The title has no bottom padding; the top padding of this row provides the gap.
        itemsLayout.setPadding(0, padding, 0, padding);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.core_cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(v -> {
            dismiss();
            listener.onItemCancel();
        });
        root.addView(titleTv);
        root.addView(itemsLayout);
        root.addView(cancel);
        setContentView(root);
        // Pins the dialog to the bottom edge and stretches it to the full width, with the height
        // wrapping the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces rather than appends: earlier cells are removed first. An empty list leaves the row
     * blank.
     */
    public void setItems(List<ShareItem> items) {
        itemsLayout.removeAllViews();
        for (ShareItem item : items) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            TextView text = new TextView(getContext());
            text.setText(item.titleRes);
            text.setGravity(Gravity.CENTER);
            cell.addView(icon);
            cell.addView(text);
            cell.setOnClickListener(v -> {
                dismiss();
                listener.onItemClick(item);
            });
            // Width 0 with weight 1 splits the row equally; with four items, each cell takes a
            // quarter.
            itemsLayout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
