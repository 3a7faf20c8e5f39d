/*
 * Binds eight views of TopicPageFragment's layout and sends clicks from the search view and the
 * department switcher to onBtnClick, which tells them apart by id. Each of those two views is
 * found once, cast into its field and kept here so its listener can be removed. unbind nulls every
 * field, detaches both listeners and drops the target, so a second call throws. The imported R
 * resolves tab_layout and search, and the other ids use the full package of the other R class.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class TopicPageFragment_ViewBinding<T extends TopicPageFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listeners from these views.
     */
    private View searchClickView;
    private View deptSwitchClickView;

    public TopicPageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A scratch variable reused for each view that is both a field and a click source.
        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // The text names both the field and the method, so a missing view reports every binding
        // that needs it.
        view = Utils.findRequiredView(source, R.id.search, "field 'mSearchView' and method 'onBtnClick'");
        // castView checks that the found view is a TextView before it is stored in the field.
        target.mSearchView = Utils.castView(view, R.id.search, "field 'mSearchView'", TextView.class);
        searchClickView = view;
        // The debouncing listener collapses rapid repeated clicks into a single onBtnClick call.
        searchClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });

        target.mTvDeptName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_dept_name, "field 'mTvDeptName'", TextView.class);
        target.mFiArrow = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.fi_arrow, "field 'mFiArrow'", FontIcon.class);
        view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_dept_switch, "field 'mDeptSwitch' and method 'onBtnClick'");
        target.mDeptSwitch = Utils.castView(view, com.belrebex.uban.R.id.ll_dept_switch, "field 'mDeptSwitch'", LinearLayout.class);
        deptSwitchClickView = view;
        // Same handler as search, so onBtnClick receives this view and switches on its id.
        deptSwitchClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnClick(v);
            }
        });

        // Both of these are bound as plain views with no cast, since the fragment only changes
        // their visibility.
        target.mRlTopContainer = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_top_container, "field 'mRlTopContainer'");
        target.mEmptyView = Utils.findRequiredView(source, com.belrebex.uban.R.id.sev_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.mViewPager = null;
        target.mSearchView = null;
        target.mTvDeptName = null;
        target.mFiArrow = null;
        target.mDeptSwitch = null;
        target.mRlTopContainer = null;
        target.mEmptyView = null;

        // Detaching the listeners drops the anonymous classes' hold on the fragment before the
        // target is cleared.
        searchClickView.setOnClickListener(null);
        searchClickView = null;
        deptSwitchClickView.setOnClickListener(null);
        deptSwitchClickView = null;

        this.target = null;
    }
}
