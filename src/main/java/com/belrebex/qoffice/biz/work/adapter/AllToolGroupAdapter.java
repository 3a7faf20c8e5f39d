/*
 * Lists tool groups in a RecyclerView: in mode 0 a header row showing the shortcuts list comes
 * first, followed by one row per ShortcutGroup, while other modes show only the group rows.
 * getItemViewType marks the header as type 0 and groups as 1, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder shifts positions back by one in mode 0 so they index
 * shortcutGroups from zero. Both row kinds hand mode and shortcuts to ToolGroupView.setData, and
 * only group rows forward add clicks to the supplied listener.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AllToolGroupAdapter extends RecyclerView.Adapter {

    private Context                context;
    /**
     * Only the value 0 is distinguished: it adds the header row and offsets group positions, and
     * the value is also passed on to each ToolGroupView.
     */
    private int                    mode;
    private List<Shortcut>         shortcuts;
    private List<ShortcutGroup>    shortcutGroups;
    private View.OnClickListener addClickListener;

    public AllToolGroupAdapter(Context context, int mode, List<Shortcut> shortcuts, List<ShortcutGroup> shortcutGroups, View.OnClickListener addClickListener) {
        this.context = context;
        this.mode = mode;
        this.shortcuts = shortcuts;
        this.shortcutGroups = shortcutGroups;
        this.addClickListener = addClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_tool_header, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_tool, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // in mode 0 position 0 is taken by the header
            int pos = mode == 0 ? position - 1 : position;
            // Example: mode 0 with three groups gives four items, and position 2 binds group index
            // 1.
            ShortcutGroup shortcutGroup = shortcutGroups.get(pos);
            ((ViewHolder) holder).bindGroup(shortcutGroup);

        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader();
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (mode == 0 && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty groups still give one row in mode 0, the header, but zero rows in any
        // other mode.
        if (mode == 0) {
            if (CollectionUtils.isEmpty(shortcutGroups)) {
                return 1;
            }
            return shortcutGroups.size() + 1;
        } else {
            if (CollectionUtils.isEmpty(shortcutGroups)) {
                return 0;
            }
            return shortcutGroups.size();
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tool_group_view)
        ToolGroupView toolGroupView;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener field is checked at click time, so a null addClickListener just ignores
            // taps; header rows get no add listener at all.
            toolGroupView.setOnAddClickListener((v) -> {
                if (null != addClickListener) {
                    addClickListener.onClick(v);
                }
            });
        }

        private void bindGroup(ShortcutGroup group) {
            itemView.setTag(group);
            // Group rows get an empty hint, unlike the header.
            toolGroupView.setData(group, "", mode, shortcuts);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tool_group_view)
        ToolGroupView toolGroupView;

        private HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void bindHeader() {
            // A new group is built on every bind, named from a string resource and holding the
            // shared shortcuts list.
            ShortcutGroup group = new ShortcutGroup();
            group.setName(context.getString(R.string.work_manager_all_frequence_tool));
            // The cast requires shortcuts to be an ArrayList or null; any other List type throws
            // ClassCastException.
            group.setShortCuts((ArrayList<Shortcut>) shortcuts);
            toolGroupView.setData(group, context.getString(R.string.work_manager_common_tool_normal_hint), mode, shortcuts);
        }
    }
}
