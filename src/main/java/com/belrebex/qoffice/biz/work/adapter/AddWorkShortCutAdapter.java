/*
 * Shows a flat list of Shortcut entries as top-level rows and child rows, each with an add/remove
 * button that edits a selection list shared with the caller. getItemViewType picks the first
 * layout for parentId 0 and the second layout otherwise, and onBindViewHolder sends each holder to
 * its own bind according to its class. Both holders decide add or remove from the button's text
 * and then rebind their own row. Both also draw separators by looking at the next entry's
 * parentId, so a bottom margin appears just before each top-level row.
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
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddWorkShortCutAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * This is the adapter's own copy, refilled by setData. The order of the entries decides the
     * grouping and separators, so children should follow their top-level entry.
     */
    private List<Shortcut> shownShortcuts = new ArrayList<>();
    /**
     * This is the caller's list kept by reference. Taps add to and remove from it directly, so it
     * must be non-null once rows can be tapped.
     */
    private List<Shortcut> selectedShortcuts;

    public AddWorkShortCutAdapter(Activity activity, List<Shortcut> selectedShortcuts) {
        this.activity = activity;
        this.selectedShortcuts = selectedShortcuts;
    }

    public void setData(List<Shortcut> shortcuts) {
        // Clears first, so a null or empty argument leaves no rows, then redraws every row.
        shownShortcuts.clear();
        if (!CollectionUtils.isEmpty(shortcuts)) {
            shownShortcuts.addAll(shortcuts);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These cases match getItemViewType: 0 inflates the top-level row and 1 inflates the child
        // row.
        switch (viewType) {
            case 0:
                return new FirstViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_first, parent, false));
            case 1:
                return new SecondViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_work_second, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FirstViewHolder) {
            ((FirstViewHolder) holder).bind(shownShortcuts.get(position));
        } else if (holder instanceof SecondViewHolder) {
            ((SecondViewHolder) holder).bind(shownShortcuts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(shownShortcuts)) {
            return 0;
        } else {
            return shownShortcuts.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // parentId 0 marks a top-level entry. Any other value, for example 7, gives type 1.
        if (shownShortcuts.get(position).getParentId() == 0) type = 0;
        else type = 1;
        return type;
    }

    /**
     * This is the row for an entry whose parentId is 0.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private FirstViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            addMoveTv.setOnClickListener(v -> {
                // the bound item is stored on the row view, not on the button
                Shortcut shortcut = (Shortcut) itemView.getTag();
                // Text equal to the add string means the entry is not yet selected, so it is
                // added; any other text removes it.
                if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                    selectedShortcuts.add(shortcut);
                } else {
                    // List.remove(Object) drops the first entry equal by Shortcut.equals.
                    selectedShortcuts.remove(shortcut);
                }
                // Rebinding redraws this row from the updated list. No adapter notify is sent.
                bind(shortcut);
            });
        }

        private void bind(Shortcut shortcut) {
            itemView.setTag(shortcut);
            iconView.setImageURI(shortcut.getIcon());
            nameTv.setText(shortcut.getName());
            // contains compares with equals, so an equal but distinct Shortcut counts as selected.
            if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setTextColor(activity.getResources().getColor(R.color.c_brand));
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
            }
            // Looks one row ahead. If the next entry is top-level, the divider is replaced by a
            // bottom margin that separates the groups; otherwise the divider stays. The last row
            // keeps the divider and has no margin. For parentIds [0,5,5,0], rows 0 and 1 show
            // dividers, row 2 shows the margin, and row 3 shows a divider.
            if (getAdapterPosition() < getItemCount() - 1) {
                if (shownShortcuts.get(getAdapterPosition() + 1).getParentId() == 0) {
                    dividerView.setVisibility(View.GONE);
                    marginBottomView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    marginBottomView.setVisibility(View.GONE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
                marginBottomView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is the row for an entry whose parentId is not 0. It uses the same toggle and separator
     * rules as the top-level row, except that setting its icon is wrapped in a try.
     */
    class SecondViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_view)
        SimpleDraweeView iconView;
        @BindView(com.belrebex.base.R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.add_move_tv)
        TextView addMoveTv;
        @BindView(R.id.divider_view)
        View dividerView;
        @BindView(R.id.margin_bottom_view)
        View marginBottomView;

        private SecondViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Same text-driven toggle as the top-level row, writing into the shared
            // selectedShortcuts.
            addMoveTv.setOnClickListener(v -> {
                // the bound item is stored on the row view, not on the button
                Shortcut shortcut = (Shortcut) itemView.getTag();
                if (activity.getString(com.belrebex.base.R.string.add).equals(addMoveTv.getText().toString())) {
                    selectedShortcuts.add(shortcut);
                } else {
                    selectedShortcuts.remove(shortcut);
                }
                // Rebinding only this row refreshes its button; other rows are not notified.
                bind(shortcut);
            });
        }

        private void bind(Shortcut shortcut) {
            itemView.setTag(shortcut);
            try {
                iconView.setImageURI(shortcut.getIcon());
            } catch (Exception e) {
                // an invalid icon uri leaves the image empty
            }
            nameTv.setText(shortcut.getName());
            // contains compares with equals, so an equal but distinct Shortcut counts as selected.
            if (!CollectionUtils.isEmpty(selectedShortcuts) && selectedShortcuts.contains(shortcut)) {
                addMoveTv.setText(com.belrebex.base.R.string.remove);
                addMoveTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
                addMoveTv.setBackgroundResource(R.drawable.brand_color_round_bg);
            } else {
                addMoveTv.setText(com.belrebex.base.R.string.add);
                addMoveTv.setTextColor(activity.getResources().getColor(R.color.c_brand));
                addMoveTv.setBackgroundResource(R.drawable.add_icon_bg);
            }
            // Uses the same look-ahead as the top-level row. In [0,5,5,0], the child at position 2
            // is followed by a top-level entry, so it shows the margin instead of a divider.
            if (getAdapterPosition() < getItemCount() - 1) {
                if (shownShortcuts.get(getAdapterPosition() + 1).getParentId() == 0) {
                    dividerView.setVisibility(View.GONE);
                    marginBottomView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                    marginBottomView.setVisibility(View.GONE);
                }
            } else {
                dividerView.setVisibility(View.VISIBLE);
                marginBottomView.setVisibility(View.GONE);
            }
        }
    }
}
