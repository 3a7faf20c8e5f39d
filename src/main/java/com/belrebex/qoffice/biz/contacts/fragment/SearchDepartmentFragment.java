/*
 * Shows department search results in a plain ListView using the picker's adapter. setData has to
 * run before onCreateView, because the adapter is built there from the result list and the
 * selected list. A later setData refills the result list in place, but the change only shows after
 * notifyChange.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.core.BaseFragment;
import com.belrebex.qoffice.biz.contacts.adapter.SelectDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments found by the department picker's search box.
 */
public class SearchDepartmentFragment extends BaseFragment {
    /**
     * Final and refilled in place, so an adapter that already holds this list sees new results.
     */
    private final List<BranchVo> result = new ArrayList<>();
    /**
     * Holds the caller's own list, not a copy; a setData call after onCreateView replaces this
     * reference, but the adapter keeps the list it was given.
     */
    private List<BranchVo> selectedList = new ArrayList<>();
    private int mode;
    private SelectDepartmentAdapter adapter;

    public static SearchDepartmentFragment newInstance() {
        return new SearchDepartmentFragment();
    }

    public void setData(ArrayList<BranchVo> selectedList, List<BranchVo> result, String key, int mode) {
        this.selectedList = selectedList;
        this.result.clear();
        this.result.addAll(result);
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new SelectDepartmentAdapter(getActivity(), result, selectedList, mode);
        listView.setAdapter(adapter);
        return listView;
    }

    public void notifyChange() {
        // Before onCreateView there is no adapter yet, so the call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
