/*
 * Call-record screen with a normal mode that lists records and a delete mode that lets the user
 * select records and delete them. Both adapters get the same `records` list and, for delete mode,
 * the `selectedRecords` set. Presenter callbacks change that data, and `refreshViewState` then
 * redraws the title bar, buttons and adapter to match `mode`. An event-bus event and screen start
 * trigger reloads, and back in delete mode leaves that mode instead of closing the screen.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.UmeetHistoryTagEvent;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.DeleteRecordAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.RecordAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneRecordsActivity extends SwipeBackActivity implements View.OnClickListener, PhoneRecordsView {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_DELETE = 1;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.search_fi)
    FontIcon searchFi;
    @BindView(R.id.delete_mode_fi)
    FontIcon deleteModeFi;
    @BindView(R.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R.id.dail_number_layout)
    LinearLayout dailNumberLayout;
    @BindView(R.id.contact_layout)
    LinearLayout contactLayout;
    @BindView(R.id.delete_tv)
    TextView deleteTv;

    private Unbinder unbinder;
    private RecordAdapter recordAdapter;
    private DeleteRecordAdapter deleteAdapter;

    /**
     * Cleared and refilled in place rather than replaced, so both adapters keep seeing the current
     * records.
     */
    private List<PhoneRecordVo> records = new ArrayList<>();
    /**
     * Membership tests depend on `PhoneRecordVo` equality, both for the toggle and for
     * `retainAll`/`removeAll`.
     */
    private Set<PhoneRecordVo> selectedRecords = new HashSet<>();
    private int mode = MODE_NORMAL;
    private PhoneRecordsPresenter presenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PhoneRecordsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record);
        // Registration lets `onEventMainThread` receive `UmeetHistoryTagEvent`, and `onDestroy`
        // unregisters it.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);

        presenter = new PhoneRecordsPresenter();
        presenter.attachView(this);

        recordAdapter = new RecordAdapter(this, records);
        deleteAdapter = new DeleteRecordAdapter(this, records, selectedRecords, view -> {
            // The tapped row's tag is the record, and each tap toggles whether that record is
            // selected.
            PhoneRecordVo recordVo = (PhoneRecordVo) view.getTag();
            boolean contain = selectedRecords.contains(recordVo);
            if (contain) {
                selectedRecords.remove(recordVo);
            } else {
                selectedRecords.add(recordVo);
            }
            refreshViewState();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);

        loadData();
        refreshViewState();
    }

    private void refreshViewState() {
        if (mode == MODE_DELETE) {
            titleTv.setText(com.belrebex.base.R.string.cancel);
            searchFi.setVisibility(View.GONE);
            deleteModeFi.setVisibility(View.GONE);
            selectAllTv.setVisibility(View.VISIBLE);
            // The label switches to cancel once the selection covers the list: with 3 records and
            // 3 selected it shows cancel, and with 0 records and 0 selected it also shows cancel.
            selectAllTv.setText(selectedRecords.size() >= records.size() ?
                    R.string.phone_select_all_cancel : R.string.phone_select_all);
            // The delete adapter is set only on entering delete mode. After that, selection
            // changes just call `notifyDataSetChanged`.
            if (recyclerView.getAdapter() == deleteAdapter) {
                deleteAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(deleteAdapter);
            }
            deleteTv.setVisibility(View.VISIBLE);
            // The delete button shows the count and is clickable only while something is selected.
            if (!CollectionUtils.isEmpty(selectedRecords)) {
                deleteTv.setText(getString(R.string.phone_delete_num, selectedRecords.size()));
                deleteTv.setTextColor(getResources().getColor(R.color.c_brand));
                deleteTv.setClickable(true);
            } else {
                deleteTv.setText(R.string.phone_delete);
                deleteTv.setTextColor(getResources().getColor(R.color.workbench_tips_fg));
                deleteTv.setClickable(false);
            }
            bottomLayout.setVisibility(View.GONE);
        } else {
            titleTv.setText(com.belrebex.base.R.string.phone_record);
            searchFi.setVisibility(View.VISIBLE);
            // Delete mode can be entered only when there are records to delete.
            if (!CollectionUtils.isEmpty(records)) {
                deleteModeFi.setVisibility(View.VISIBLE);
            } else {
                deleteModeFi.setVisibility(View.GONE);
            }
            selectAllTv.setVisibility(View.GONE);
            if (recyclerView.getAdapter() == recordAdapter) {
                recordAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(recordAdapter);
            }
            deleteTv.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The cached remaining time is shown at once, and `onGetOrgLeftTime` replaces it when the
        // presenter returns a fresh value.
        int orgLeftTime = PhoneMeetingCache.getOrgLeftTime(orgId);
        recordAdapter.setOrgLeftTime(orgLeftTime);
        presenter.loadOrgLeftTime();
        presenter.loadAllRecords();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Frequent contacts are reloaded each time the screen starts, not only when it is created.
        presenter.loadLatestMostContacts();
    }

    public void onEventMainThread(UmeetHistoryTagEvent event) {
        // Reloads the full record list in response to the event.
        presenter.loadAllRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back leaves that mode and drops the selection instead of finishing.
        if (mode == MODE_DELETE) {
            mode = MODE_NORMAL;
            selectedRecords.clear();
            refreshViewState();
        } else {
            hideKeyBoard();
            finish();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onGetAllRecord(List<PhoneRecordVo> list) {
        records.clear();
        if (!CollectionUtils.isEmpty(list)) {
            records.addAll(list);
            // Sorting relies on the natural ordering of `PhoneRecordVo`.
            Collections.sort(records);
        }
        // Selections whose records are no longer in the reloaded list are dropped, so the
        // selection count stays valid.
        selectedRecords.retainAll(records);
        recordAdapter.setLoadFinished(true);
        refreshViewState();
    }

    @Override
    public void onGetAllRecordFail(String error) {
        showToast(error);
        recordAdapter.setLoadFinished(true);
        refreshViewState();
    }

    @Override
    public void onGetOrgLeftTime(int leftTime) {
        recordAdapter.setOrgLeftTime(leftTime);
    }

    @Override
    public void onGetLastestMostContacts(List<PhoneMemberVo> vos) {
        recordAdapter.setLatestMostContacts(vos);
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(com.belrebex.base.R.string.delete_success));
        // Deleted records are removed from the local list, with no reload.
        records.removeAll(selectedRecords);
        selectedRecords.clear();
        mode = MODE_NORMAL;
        refreshViewState();
    }

    @OnClick({R.id.back, R.id.search_fi, R.id.delete_mode_fi,
            R.id.select_all_tv, R.id.delete_tv, R.id.dail_number_layout,
            R.id.contact_layout, R.id.recycler_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the list itself are ignored.
            case R.id.recycler_view:
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search_fi:
                SelectPersonActivity.startCommonActivity(this, 5,
                        128, 19,
                        1, PhoneMeetingUtils.getCallMode(), null, 1, true);
                break;
            case R.id.delete_mode_fi:
                mode = MODE_DELETE;
                refreshViewState();
                break;
            case R.id.select_all_tv:
                // The choice follows the label that `refreshViewState` last set: if it reads
                // "select all", every record is added, otherwise the selection is cleared.
                if (getString(R.string.phone_select_all).equals(selectAllTv.getText().toString())) {
                    selectedRecords.addAll(records);
                } else {
                    selectedRecords.clear();
                }
                refreshViewState();
                break;
            case R.id.delete_tv:
                // A full selection goes through `deleteAllRecords`, and a partial one sends only
                // the chosen records.
                if (selectedRecords.size() == records.size()) {
                    //全部删除
                    presenter.deleteAllRecords();
                } else if (!CollectionUtils.isEmpty(selectedRecords)) {
                    //指定删除
                    presenter.deleteRecords(selectedRecords);
                }
                break;
            case R.id.contact_layout:
                // Starts the same picker as the search icon, but without that call's final `true`
                // argument.
                SelectPersonActivity.startCommonActivity(this, 5,
                        128, 19,
                        1, PhoneMeetingUtils.getCallMode(), null, 1);
                break;
            case R.id.dail_number_layout:
                PhoneDailActivity.startActivity(this);
                break;
        }
    }
}
