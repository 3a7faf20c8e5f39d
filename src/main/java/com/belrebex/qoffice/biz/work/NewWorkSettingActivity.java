/*
 * Lets the user edit and save the list of work cards. onCreate gives the adapter dataList and
 * extraData and asks the presenter for the cards and the admin type, which come back through
 * onGetData and onGetAdminType. onGetData refills those same list objects and keeps a snapshot in
 * originalDataList; back compares the two and asks before discarding changes. The right text
 * button sends dataList to the presenter, and onSaveSuccess returns RESULT_OK and closes.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.adapter.NewWorkSettingAdapter;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.presenter.WorkAdminPresenter;
import com.belrebex.qoffice.biz.work.presenter.WorkAdminView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class NewWorkSettingActivity extends AppBaseActivity<WorkAdminPresenter> implements WorkAdminView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private NewWorkSettingAdapter adapter;
    private List<WorkData> extraData = new ArrayList<>();

    private List<WorkData> dataList = new ArrayList<>();
    private List<WorkData> originalDataList = new ArrayList<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewWorkSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The request code lets the caller receive the RESULT_OK set after a successful save.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, NewWorkSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public WorkAdminPresenter createPresenter() {
        return new WorkAdminPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NewWorkSettingAdapter(this, dataList, extraData, getPresenter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        back.setOnClickListener(v -> onBackPressed());

        rightTv.setOnClickListener(v -> {
            getPresenter().saveWorkCards(dataList);
        });

        getPresenter().loadWorkCards();
        getPresenter().loadAdminType();

    }

    @Override
    public void onBackPressed() {
        // List.equals compares element by element in order, so a reordering also counts as a
        // change and brings up the give-up dialog.
        if (originalDataList.equals(dataList)) {
            finish();
        } else {
            DialogUtils.showConfirmDialog(this, getString(R.string.work_manager_common_tool_give_up),
                    this::finish);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_newworksetting;
    }


    @Override
    public void onGetData(List<WorkData> data, List<WorkData> extraData) {
        // All three lists are cleared first and refilled in place, so null or empty input leaves
        // them empty.
        dataList.clear();
        originalDataList.clear();
        this.extraData.clear();
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
            originalDataList.addAll(data);
        }
        if (!CollectionUtils.isEmpty(extraData)) {
            this.extraData.addAll(extraData);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetAdminType(int type) {
        // The admin type only changes the adapter's selected type once it exists.
        if (adapter != null)
            adapter.setSelectedType(type);
    }
}
