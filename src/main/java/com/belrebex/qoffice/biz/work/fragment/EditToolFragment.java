/*
 * Lets the user edit a chosen set of shortcuts: a four-column grid shows the current picks, which
 * can be dragged and removed, and a vertical list of all groups lets more be added. The caller
 * must hand over both lists through setToolData before the view is created. The adapters and both
 * click handlers all work on that same shortcuts list, and every change is pushed to both adapters
 * through refreshViews.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.adapter.AddToolAdapter;
import com.belrebex.qoffice.biz.work.adapter.AllToolGroupAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.uban.R;

import java.util.List;

public class EditToolFragment extends BaseFragment {
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.recycler1_view)
    RecyclerView recycler1View;
    @BindView(R.id.recycler2_view)
    RecyclerView recycler2View;
    private Unbinder unbinder;
    /**
     * Shared with both adapters and changed in place by the click handlers; it stays null until
     * setToolData runs.
     */
    private List<Shortcut> shortcuts;
    private List<ShortcutGroup> shortcutGroups;

    private AddToolAdapter addToolAdapter;
    private AllToolGroupAdapter allToolGroupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_tool, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Removal handler: the clicked view's tag must hold its Shortcut, the first equal element
        // is removed from the shared list, and both lists redraw.
        addToolAdapter = new AddToolAdapter(getContext(), 1, shortcuts, v -> {
            Shortcut shortcut = (Shortcut) v.getTag();
            shortcuts.remove(shortcut);
            refreshViews();
        });
        recycler1View.setAdapter(addToolAdapter);
        recycler1View.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // Attaches touch handling to the grid through a callback that wraps the same adapter, so
        // chosen items can be moved by drag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(addToolAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler1View);

        // Add handler: when the list already holds CommonToolActivity.EXPECT_TOOL_SIZE items, a
        // toast naming that limit is shown and nothing changes; otherwise the tag's Shortcut is
        // appended at the end.
        allToolGroupAdapter = new AllToolGroupAdapter(getContext(), 1, shortcuts, shortcutGroups, v -> {
            if (shortcuts.size() >= CommonToolActivity.EXPECT_TOOL_SIZE) {
                showToast(getString(R.string.work_manager_common_tool_max_item, CommonToolActivity.EXPECT_TOOL_SIZE));
                return;
            }
            Shortcut shortcut = (Shortcut) v.getTag();
            shortcuts.add(shortcut);
            refreshViews();
        });
        recycler2View.setAdapter(allToolGroupAdapter);
        recycler2View.setLayoutManager(new LinearLayoutManager(getContext()));
        // Initial draw, placed after both adapters exist because refreshViews uses both adapter
        // fields and descTv.
        refreshViews();
        return rootView;
    }

    /**
     * Valid only between onCreateView and onDestroyView, since it uses the bound text view and
     * both adapters.
     */
    public void refreshViews() {
        descTv.setText(R.string.work_manager_common_tool_edit_hint);
        addToolAdapter.notifyDataSetChanged();
        allToolGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so refreshViews must not be called after this.
        unbinder.unbind();
    }

    /**
     * Stores the references without copying them. Call it before onCreateView, because the
     * adapters capture whichever lists are set at that point.
     */
    public void setToolData(List<Shortcut> shortcuts, List<ShortcutGroup> shortcutGroups) {
        this.shortcuts = shortcuts;
        this.shortcutGroups = shortcutGroups;
    }
}
