/*
 * Shows Shortcut entries as icon-and-name tiles in one of two modes, and lets a drag helper
 * reorder or remove them. In mode 0 a row click opens the shortcut and records an analytics event,
 * and the status icon is hidden. In any other mode the tile gets an outlined background and a
 * visible status icon. Both the row click and the icon click then go to the supplied listener,
 * which can read the Shortcut from the clicked view's tag. The adapter keeps the caller's list
 * itself, so moves and dismissals change that list directly.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.DragAdapter;
import com.belrebex.component.widget.recyclerview.draghelper.DragViewHolder;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddToolAdapter extends RecyclerView.Adapter implements DragAdapter {
    private Context context;
    /**
     * 0 selects the launch behaviour. Any other value selects the editing behaviour in both bind
     * and the row click.
     */
    private int mode;
    /**
     * The constructor replaces this initial list with the caller's list, so the caller and the
     * adapter share one list.
     */
    private List<Shortcut> items = new ArrayList<>();
    /**
     * May be null; both click paths check it before calling.
     */
    private View.OnClickListener clickListener;

    public AddToolAdapter(Context context, int mode, List<Shortcut> items, View.OnClickListener clickListener) {
        this.context = context;
        this.mode = mode;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_common_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A list that CollectionUtils.isEmpty reports as empty yields 0 rows.
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries instead of shifting the entries between them. For example, moving
        // 0 to 2 in [A,B,C] gives [C,B,A]. Returning true accepts the move.
        CollectionUtils.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is removed from the shared list before notifying, so the count the
        // RecyclerView reads afterwards is already one smaller.
        items.remove(position);
        notifyItemRemoved(position);
    }




    /**
     * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class, which
     * looks up the same ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements DragViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.status_fi)
        FontIcon statusFi;
        @BindView(com.belrebex.base.R.id.bg_layout)
        RelativeLayout bgLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener reads mode at click time, not when it is created, and gets the Shortcut
            // from the tag that bind puts on the row.
            itemView.setOnClickListener(v -> {
                if (mode == 0) {
                    Shortcut shortcut = (Shortcut) v.getTag();
                    AppUtils.openShortcut(context, shortcut);
                    EventTracker.onEvent(AnalyticsEvents.CLICK_COMMON_TOOL);
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }

            });
            // This listener can only fire outside mode 0, because bind hides this icon in mode 0.
            statusFi.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }

        private void bind(Shortcut shortcut) {
            // Both views carry the shortcut, so whichever view reaches clickListener, the listener
            // can read the item from v.getTag().
            itemView.setTag(shortcut);
            statusFi.setTag(shortcut);
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
                // an invalid icon uri leaves the image empty
            }
            nameTv.setText(shortcut.getName());
            // Every branch sets both the background and the icon's visibility, so a recycled
            // holder never keeps the previous row's look.
            if (mode == 0) {
                bgLayout.setBackgroundColor(context.getResources().getColor(com.belrebex.base.R.color.transparent));
                statusFi.setVisibility(View.GONE);
            } else {
                bgLayout.setBackgroundResource(R.drawable.edit_menu_item_line);
                statusFi.setVisibility(View.VISIBLE);
                statusFi.setText(com.belrebex.base.R.string.icon_font_jianhao);
            }
        }

        /**
         * Starting and ending a drag leave the tile's look unchanged.
         */
        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }
}
