package com.belrebex.qoffice.biz.reportform.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.reportform.adapter.FormListAdapter;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.repository.ReportRepositoryImpl;
import com.belrebex.uban.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The daily reports of my first report department for yesterday.
 */
public class DailyFormFragment extends BaseFragment {
    private TextView mTvDept;
    private TextView mTvEmpty;
    private FormListAdapter adapter;

    public static DailyFormFragment newInstance() {
        return new DailyFormFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reportform_fragment_daily, container, false);
        mTvDept = view.findViewById(R.id.reportform_tv_dept);
        mTvEmpty = view.findViewById(R.id.reportform_tv_empty);
        RecyclerView list = view.findViewById(R.id.reportform_rv_forms);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FormListAdapter(new ArrayList<>(), getContext());
        list.setAdapter(adapter);
        loadDepartments();
        return view;
    }

    private void loadDepartments() {
        mCompositeSubscription.add(ReportRepositoryImpl.getInstance().loadDepartments(1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(depts -> {
                    if (CollectionUtils.isEmpty(depts)) {
                        mTvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        loadForms(depts.get(0));
                    }
                }, this::showError));
    }

    private void loadForms(ReportDeptVo dept) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        mTvDept.setText(dept.getDeptName() + "  " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
        mCompositeSubscription.add(ReportRepositoryImpl.getInstance().loadReportData(dept.getDeptId(), day.getTimeInMillis(), 0, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(data -> {
                    mTvEmpty.setVisibility(CollectionUtils.isEmpty(data.getDataList()) ? View.VISIBLE : View.GONE);
                    adapter.addItems(data.getDataList());
                }, this::showError));
    }

    private void showError(Throwable e) {
        mTvEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.handleError(e, (code, msg) -> ToastUtils.show(getContext(), msg));
    }
}
