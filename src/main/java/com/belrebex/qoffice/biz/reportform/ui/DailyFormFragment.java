/*
 * Shows a paged list of daily reports for one department and day, loading through
 * ReportRepositoryImpl with RxJava. onCreateView wires the views, moves the shared Calendar back
 * one day and loads the departments; their arrival selects the first one and calls loadForms(0).
 * The department and date pickers change the shared dept and day and also call loadForms(0), while
 * the list's load-more callback passes the id of the last report shown. Both page callbacks set
 * the empty label and the load-more flag from forms, the list the adapter was built on.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.reportform.adapter.FormListAdapter;
import com.belrebex.qoffice.biz.reportform.model.ReportDataVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.belrebex.qoffice.biz.reportform.repository.ReportRepositoryImpl;
import com.belrebex.uban.R;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The daily reports of a report department for a day, at first my first department and yesterday; tapping the
 * department or the day picks another. A page at a time: the end of the list loads the page after its last report
 * until the server says the day's list has ended.
 */
public class DailyFormFragment extends BaseFragment {
    private TextView mTvDept;
    private TextView mTvDate;
    private TextView mTvEmpty;
    private AutoLoadRecyclerView mList;
    private FormListAdapter adapter;
    /**
     * Backing list of the adapter; loadForms clears it for a new department or day, and the
     * load-more callback reads its last entry.
     */
    private final List<ReportDataVo> forms = new ArrayList<>();
    /**
     * Departments from loadDepartments; while null or empty, pickDept does nothing.
     */
    private List<ReportDeptVo> depts;
    /**
     * The selected department; while it is null, loadForms returns without loading.
     */
    private ReportDeptVo dept;
    /**
     * The shown day. Only its date fields are ever changed, so its millis keep the time of day at
     * which the fragment was created.
     */
    private final Calendar day = Calendar.getInstance();
    /**
     * The latest page request, kept so that a restart can dispose a page still in flight.
     */
    private Disposable page;

    public static DailyFormFragment newInstance() {
        return new DailyFormFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reportform_fragment_daily, container, false);
        mTvDept = view.findViewById(R.id.reportform_tv_dept);
        mTvDate = view.findViewById(R.id.reportform_tv_date);
        mTvEmpty = view.findViewById(R.id.reportform_tv_empty);
        mList = view.findViewById(R.id.reportform_rv_forms);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FormListAdapter(forms, getContext());
        mList.setAdapter(adapter);
        // loadForms turns load-more on only while forms is non-empty, so get(size - 1) has an
        // entry to read.
        mList.setLoadMoreListener(() -> loadForms(forms.get(forms.size() - 1).getId()));
        mTvDept.setOnClickListener(v -> pickDept());
        // The picker opens on the shown day; Calendar months are 0-based on both sides, so the
        // picked month is stored unchanged.
        mTvDate.setOnClickListener(v -> new DatePickerDialog(getContext(), (picker, year, month, date) -> {
            day.set(year, month, date);
            loadForms(0);
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show());
        // Runs after the listeners are set and before any load, so the first list shows the day
        // before today.
        day.add(Calendar.DATE, -1);
        loadDepartments();
        return view;
    }

    private void pickDept() {
        // Departments not loaded yet, or none returned: tapping the department label does nothing.
        if (CollectionUtils.isEmpty(depts)) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (ReportDeptVo d : depts) {
            names.add(d.getDeptName());
        }
        ListDialog dialog = new ListDialog(getActivity(), names);
        // position indexes depts directly because names was built from it in the same order.
        dialog.setOnItemClickListener((parent, row, position, id) -> {
            dialog.dismiss();
            dept = depts.get(position);
            loadForms(0);
        });
        dialog.show();
    }

    private void loadDepartments() {
        mCompositeSubscription.add(ReportRepositoryImpl.getInstance().loadDepartments(1)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(depts -> {
                    // An empty result shows the empty label and leaves dept null, so no reports
                    // are requested.
                    if (CollectionUtils.isEmpty(depts)) {
                        mTvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // Only a non-empty list is kept, which is the case pickDept checks for.
                        this.depts = depts;
                        dept = depts.get(0);
                        loadForms(0);
                    }
                }, this::showError));
    }

    /** The page after the report lastReportId of the shown department and day; 0 starts the list again. */
    private void loadForms(long lastReportId) {
        if (dept == null) {
            return;
        }
        // A restart disposes the previous request first, so a late page of the old department or
        // day cannot be added to the new list; then it clears the list and updates both labels.
        if (lastReportId == 0) {
            if (page != null) {
                page.dispose();
            }
            forms.clear();
            adapter.notifyDataSetChanged();
            mTvDept.setText(dept.getDeptName());
            mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
        }
        // Load-more stays off while this request runs, so reaching the end of the list cannot
        // request the same page twice.
        mList.setHasMore(false);
        page = ReportRepositoryImpl.getInstance().loadReportData(dept.getDeptId(), day.getTimeInMillis(), 0, lastReportId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(data -> {
                    adapter.addItems(data.getDataList());
                    mTvEmpty.setVisibility(forms.isEmpty() ? View.VISIBLE : View.GONE);
                    // More pages are offered only when the server has not flagged the end and
                    // there is a report to page after; for example, an empty first page with isEnd
                    // false still turns load-more off.
                    mList.setHasMore(!data.isEnd() && !forms.isEmpty());
                    mList.setLoading(false);
                }, e -> {
                    showError(e);
                    mTvEmpty.setVisibility(forms.isEmpty() ? View.VISIBLE : View.GONE);
                    // After a failure, load-more is turned back on whenever the list has entries,
                    // so reaching the end again retries the same page.
                    mList.setHasMore(!forms.isEmpty());
                    mList.setLoading(false);
                });
        // page remembers only the latest request; every request is also added to
        // mCompositeSubscription.
        mCompositeSubscription.add(page);
    }

    private void showError(Throwable e) {
        // Shows the empty label on any error; inside loadForms the error path then resets it from
        // forms, while a department error leaves it shown.
        mTvEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.handleError(e, (code, msg) -> ToastUtils.show(getContext(), msg));
    }
}
