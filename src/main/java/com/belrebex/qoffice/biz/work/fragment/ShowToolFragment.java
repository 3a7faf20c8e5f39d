/*
 * Shows all shortcut groups in a vertical list; the adapter gets flag 0 and no click listener.
 * Both lists start empty and are replaced only through setToolData. The adapter keeps the lists it
 * received in onCreateView, so lists set after the view exists are not shown. refreshAdapter only
 * redraws what the adapter already holds.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.work.adapter.AllToolGroupAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ShowToolFragment extends BaseFragment {
    @BindView(R.id.recycler2_view)
    RecyclerView recycler2View;
    private Unbinder unbinder;
    /**
     * Start empty so the view can be built before any data arrives.
     */
    private List<Shortcut> shortcuts = new ArrayList<>();
    private List<ShortcutGroup> shortcutGroups = new ArrayList<>();
    private AllToolGroupAdapter allToolGroupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_tool, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        allToolGroupAdapter = new AllToolGroupAdapter(getContext(), 0, shortcuts, shortcutGroups, null);
        recycler2View.setAdapter(allToolGroupAdapter);
        recycler2View.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshAdapter();
        return rootView;
    }

    /**
     * Redraws only: changes made inside the lists passed earlier become visible, but lists
     * replaced through setToolData do not.
     */
    public void refreshAdapter() {
        allToolGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Replaces the field references; this affects the display only if called before onCreateView.
     */
    public void setToolData(List<Shortcut> shortcuts, List<ShortcutGroup> shortcutGroups) {
        this.shortcuts = shortcuts;
        this.shortcutGroups = shortcutGroups;
    }
}
