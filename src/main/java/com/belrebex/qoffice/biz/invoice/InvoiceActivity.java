/*
 * Lists the user's invoice titles and lets them add, edit or delete them. The presenter first
 * checks admin status; the result sets tipsHidden, which hides the tips text, is passed to the
 * adapter and shapes the empty state, and then the list is loaded and arrives in showInvoiceList.
 * Adding opens AddOrEditInvoiceActivity with REQUEST_CODE, and a successful result reloads the
 * whole list, while a CODE_EDIT result replaces the matching row in place. Deletion goes from the
 * adapter's listener to the presenter, and removeDeleted drops the row by id.
 */
package com.belrebex.qoffice.biz.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.invoice.adapter.InvoiceListAdapter;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

public class InvoiceActivity extends SwipeBackActivity<InvoiceListPresenter> implements InvoiceListAdapter.OnDeleteListener, InvoiceListView {
    /**
     * Serves both as the code callers get back through startActivityForResult and as the code for
     * the add requests this screen sends.
     */
    public static final int REQUEST_CODE = 10001;
    /**
     * Result code for edits; its result carries the updated InvoiceVo under "invoice".
     */
    public static final int CODE_EDIT = 10002;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_MANAGE = 2;

    @BindView(R.id.ll_empty_container)
    View mEmptyContainer;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.txt_tips)
    TextView mTxtTips;
    @BindView(R.id.btn_add_public)
    Button mBtnAddPulic;
    @BindView(R.id.btn_add_personal)
    Button mBtnAddPersonal;

    private InvoiceListAdapter adapter;
    /**
     * True only when the admin check returns true; it stays false when the check fails.
     */
    private boolean tipsHidden;

    @Override
    public InvoiceListPresenter createPresenter() {
        return new InvoiceListPresenter();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("type", TYPE_MAIN);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("type", TYPE_MANAGE);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        ButterKnife.bind(this);

        // The list loads only after the admin check succeeds, so tipsHidden is set before the
        // adapter is built. If the check fails, the list loads as for a non-admin.
        getPresenter().checkAdmin()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(isAdmin -> {
                    tipsHidden = isAdmin;
                    if (tipsHidden) {
                        mTxtTips.setVisibility(View.GONE);
                    }
                    getPresenter().loadInvoices();
                }, error -> {
                    getPresenter().loadInvoices();
                });
    }

    @Override
    public void showInvoiceList(List<InvoiceVo> invoices) {
        // Empty list: for users who are not admins the public add button is hidden and the
        // personal button is restyled as the main action.
        if (CollectionUtils.isEmpty(invoices)) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);
            if (!tipsHidden){
                mBtnAddPulic.setVisibility(View.GONE);
                mBtnAddPersonal.setBackground(getResources().getDrawable(R.drawable.content_one_level_button_drawable));
                mBtnAddPersonal.setTextColor(getResources().getColor(R.color.c_ff));
            }
        } else {
            mEmptyContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // The adapter is built once with the tipsHidden value of that moment; later loads only
            // replace its data.
            if (adapter == null) {
                adapter = new InvoiceListAdapter(this, invoices, tipsHidden);
                adapter.setDeleteListener(this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerView.setAdapter(adapter);
            }else {
                adapter.setInvoices(invoices);
            }
        }
    }

    @OnClick({R.id.btn_add_public, R.id.btn_add_personal, R.id.back})
    public void addTitle(View view) {
        switch (view.getId()) {
            case R.id.btn_add_public:
                // false opens the form for a public title and true for a personal one; both use
                // REQUEST_CODE so a save triggers a full reload.
                AddOrEditInvoiceActivity.startAddActivity(this, false, REQUEST_CODE);
                EventTracker.onEvent(AnalyticsEvents.addPublicTitle);
                break;
            case R.id.btn_add_personal:
                AddOrEditInvoiceActivity.startAddActivity(this, true, REQUEST_CODE);
                EventTracker.onEvent(AnalyticsEvents.addPersonalTitle);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled add or edit leaves the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_CODE:
                    getPresenter().loadInvoices();
                    break;
                case CODE_EDIT:
                    InvoiceVo vo = data.getParcelableExtra("invoice");
                    // An edit result that arrives before any list was shown has no row to update.
                    if (adapter == null || adapter.getInvoices() == null) {
                        return;
                    }
                    for (int i = 0; i < adapter.getInvoices().size(); i++) {
                        // Rows are matched by title id; the first match is replaced and redrawn,
                        // and no match leaves the list unchanged.
                        if (vo.getTitleId() == adapter.getInvoices().get(i).getTitleId()){
                            adapter.getInvoices().set(i, vo);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 删除抬头
     *
     * @param titleId
     */
    @Override
    public void delete(long titleId) {
        // Only the request is sent here; the row stays until removeDeleted is called with the same
        // id.
        getPresenter().deleteInvoice(titleId);
    }

    @Override
    public void removeDeleted(long titleId) {
        // Removes the row by title id, using the adapter built in showInvoiceList.
        adapter.removeInvoice(titleId);
    }


}
