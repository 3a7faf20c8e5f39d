/*
 * Screen for adding work items, started for a result in one of two modes: with a shortcut group,
 * listing shortcuts for that group, or with a list of work data. onCreate chooses the adapter by
 * which extra is present, sets the description and asks the presenter for the matching data. That
 * data comes back through onGetAllShortcutData or onGetAllWorkData and goes into the adapter.
 * Pressing back returns the group or the list with RESULT_OK.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.adapter.AddWorkDataAdapter;
import com.belrebex.qoffice.biz.work.adapter.AddWorkShortCutAdapter;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.presenter.ShortcutWorkView;
import com.belrebex.qoffice.biz.work.presenter.WorkDataPresenter;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddWorkActivity extends AppBaseActivity<WorkDataPresenter> implements ShortcutWorkView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.desc_tv)
    TextView descTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * These keys serve both for the launching extras and for the result intent built in
     * onBackPressed.
     */
    public static final String SHORTCUTGROUP="shortcutGroup";
    public static final String WORKDATALIST="workDataList";
    private ShortcutGroup shortcutGroup;
    private RecyclerView.Adapter adapter;
    private ArrayList<WorkData> workDataList =new ArrayList<>();
    @Override
    public int provideLayout() {
        return R.layout.activity_addwork;
    }

    public static void startActivity(Activity activity, ShortcutGroup shortcutGroup,int requestCode){
        Intent intent=new Intent(activity, AddWorkActivity.class);
        intent.putExtra(SHORTCUTGROUP,shortcutGroup);
        activity.startActivityForResult(intent,requestCode);
    }
    public static void startActivity(Activity activity, List<WorkData> workDataList,int requestCode){
        Intent intent=new Intent(activity, AddWorkActivity.class);
        // The cast selects the Serializable overload of putExtra, so the list passed in must be
        // serializable at runtime.
        intent.putExtra(WORKDATALIST, (Serializable) workDataList);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public WorkDataPresenter createPresenter() {
        return new WorkDataPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(R.string.work_manager_work_add_title);
        rightTv.setVisibility(View.GONE);
        shortcutGroup = (ShortcutGroup) getIntent().getSerializableExtra(SHORTCUTGROUP);
        // In group mode this extra is absent and the field becomes null; it is only read when the
        // work data adapter is in use.
        workDataList = (ArrayList<WorkData>) getIntent().getSerializableExtra(WORKDATALIST);
        // If both extras were present, the group mode wins.
        if (shortcutGroup !=null){
            // A null shortcut list is replaced with an empty one before it goes to the adapter,
            // and the group keeps that same list, so the group returned on back holds whatever
            // that list contains at that moment.
            if (shortcutGroup.getShortCuts() == null){
                shortcutGroup.setShortCuts(new ArrayList<>());
            }
            adapter=new AddWorkShortCutAdapter(this, shortcutGroup.getShortCuts());
            descTv.setText(getString(R.string.work_manager_work_group_desc,shortcutGroup.getName()));
            mPresenter.loadShortcuts(0);
        }else{
            if (workDataList == null){
                workDataList=new ArrayList<>();
            }
            adapter=new AddWorkDataAdapter(this, workDataList);
            descTv.setText(getString(R.string.work_manager_work_data_desc));
            mPresenter.loadAllWorkData();
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        back.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        // The adapter type stands in for the mode, so the result carries the same extra that the
        // screen was opened with.
        if (adapter instanceof AddWorkShortCutAdapter){
            intent.putExtra(SHORTCUTGROUP,shortcutGroup);
        }else {
            intent.putExtra(WORKDATALIST, workDataList);
        }

        // The result is always RESULT_OK, whether or not anything was changed.
        setResult(RESULT_OK,intent);
        finish();
    }



    @Override
    public void onGetAllWorkData(List<WorkData> workDatas) {
        // Data for the other mode is ignored, so a late callback cannot reach the wrong adapter.
        if (adapter instanceof AddWorkDataAdapter){
            ((AddWorkDataAdapter) adapter).setData(workDatas);
        }
    }

    @Override
    public void onGetAllShortcutData(List<Shortcut> shortcuts) {
        if (adapter instanceof AddWorkShortCutAdapter){
            ((AddWorkShortCutAdapter) adapter).setData(shortcuts);
        }

    }
}
