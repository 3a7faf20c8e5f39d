/*
 * Top-level topic screen. When its view is created, it links the tabs to the pager and loads the
 * departments once. On success it shows the first department, or an empty state if there is none.
 * Showing a department sets its name and builds a new TopicTypeAdapter from the department id and
 * its type list. The department switcher opens a list dialog of names and shows the chosen one,
 * and the search view opens TopicSearchActivity. The load's subscription is added to
 * mCompositeSubscription, inherited from BaseFragment.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.reportform.TopicSearchActivity;
import com.belrebex.qoffice.biz.reportform.adapter.TopicTypeAdapter;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.model.ReportTypeVo;
import com.belrebex.qoffice.biz.reportform.repository.ReportRepositoryImpl;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TopicPageFragment extends BaseFragment {


    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(com.belrebex.base.R.id.search)
    TextView mSearchView;
    @BindView(R.id.tv_dept_name)
    TextView mTvDeptName;
    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;
    @BindView(R.id.ll_dept_switch)
    LinearLayout mDeptSwitch;
    @BindView(R.id.rl_top_container)
    View mRlTopContainer;
    @BindView(R.id.sev_empty)
    View mEmptyView;

    public static TopicPageFragment newInstance() {
        return new TopicPageFragment();
    }

    /**
     * Null until the load returns. Dialog positions map straight to indexes in this list, because
     * the names are built from it in order.
     */
    private List<ReportDeptVo> deptList;
    private TopicTypeAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_page, container, false);
        ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupTabs() {
        mTabLayout.setupWithViewPager(mViewPager);
        // The pager keeps up to three pages on each side of the current one alive instead of
        // recreating them.
        mViewPager.setOffscreenPageLimit(3);

        // The result is composed with RxSchedulers.mainThread() before onNext touches any views.
        mCompositeSubscription.add(ReportRepositoryImpl.getInstance().loadDepartments(2)
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object result) {
                        // The observer is raw, so the result arrives as Object and is cast without
                        // a check. A value that is not a list throws ClassCastException here.
                        onDeptsLoaded((List<ReportDeptVo>) result);
                    }

                    public void onDeptsLoaded(List<ReportDeptVo> reportDeptVos) {
                        if (reportDeptVos != null && reportDeptVos.size() > 0) {
                            // showState runs before showDept because it makes the tabs visible,
                            // and showDept may then hide them for a department with one type. In
                            // the other order, a single tab would stay visible.
                            showState(2);
                            deptList = reportDeptVos;
                            showDept(reportDeptVos.get(0));
                            // With one department there is nothing to switch to, so the arrow is
                            // hidden and the switcher stops taking clicks.
                            if (deptList.size() == 1) {
                                mFiArrow.setVisibility(View.GONE);
                                mDeptSwitch.setClickable(false);
                            } else {
                                mFiArrow.setVisibility(View.VISIBLE);
                                mDeptSwitch.setClickable(true);
                            }
                        } else {
                            // A null or empty department list shows only the empty view.
                            showState(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only raise a toast, and the views keep whatever state the layout
                        // gave them.
                        ErrorUtils.handle(e, (code, error) -> ToastUtils.show(getActivity(), error));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @OnClick({com.belrebex.base.R.id.search, R.id.ll_dept_switch})
    void onBtnClick(View view) {
        // Both bound views share this handler, so it tells them apart by view id.
        switch (view.getId()) {
            case com.belrebex.base.R.id.search:
                TopicSearchActivity.startActivity(getActivity());
                return;
            case R.id.ll_dept_switch:
                // Before the load returns, deptList is null, and the click does nothing.
                if (!CollectionUtils.isEmpty(deptList)) {
                    List<String> list = new ArrayList<>();
                    for (ReportDeptVo reportDeptVo : deptList) {
                        list.add(reportDeptVo.getDeptName());
                    }
                    ListDialog listDialog = new ListDialog(getActivity(), list);
                    // The dialog is dismissed first, then the chosen position picks the department
                    // at the same index.
                    listDialog.setOnItemClickListener((parent, itemView, position, id) -> {
                        listDialog.dismiss();
                        ReportDeptVo reportDeptVo = deptList.get(position);
                        mTvDeptName.setText(reportDeptVo.getDeptName());
                        showDept(reportDeptVo);
                    });
                    listDialog.show();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every call builds a new adapter and replaces the pager's pages with those of the given
     * department.
     */
    public void showDept(ReportDeptVo reportDeptVo) {
        mTvDeptName.setText(reportDeptVo.getDeptName());
        List<ReportTypeVo> types = reportDeptVo.getTypeList();
        // Tabs appear only for more than one type. For example, two types show tabs, while one
        // type, no types or a null list hide them.
        if (types != null && types.size() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new TopicTypeAdapter(getFragmentManager(), reportDeptVo.getDeptId(), types);
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 控制空视图显示
     */
    private void showState(int state) {
        // 1 shows the empty state, and any other value, as with the 2 used by the loader, shows
        // the content.
        if (state == 1) {
            mRlTopContainer.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);

            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            // The tabs are made visible here. showDept, called right after, may hide them again.
            mEmptyView.setVisibility(View.GONE);
            mRlTopContainer.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

}
