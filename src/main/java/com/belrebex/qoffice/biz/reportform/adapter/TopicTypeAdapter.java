/*
 * Feeds a pager one TopicFragment per report type of a department. Each fragment is created with
 * its type's code, and the type's name is the tab title.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.belrebex.qoffice.biz.reportform.ui.TopicFragment;

import java.util.List;

/**
 * One topic page per report type of a department; the tab shows the type's name.
 */
public class TopicTypeAdapter extends FragmentStatePagerAdapter {
    private long deptId;
    private List<ReportTypeVo> types;

    public TopicTypeAdapter(FragmentManager fm, long deptId, List<ReportTypeVo> types) {
        super(fm);
        this.deptId = deptId;
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        return TopicFragment.newInstance(deptId, types.get(position).getType());
    }

    @Override
    public int getCount() {
        // A null type list gives an empty pager, so getItem and getPageTitle are not asked for any
        // position.
        return types == null ? 0 : types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
