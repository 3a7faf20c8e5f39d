/*
 * Shows a list of order items and the remaining call time for the current organisation, with
 * buttons to start a call straight away or open the create screen. onCreate wires the views,
 * presenter and adapter and requests the list. Each onStart asks the presenter to refresh the left
 * time. An OrderPhoneListUpdateEvent on the default EventBus triggers a reload. Presenter results
 * arrive through the OrderListView callbacks, which rewrite the orderList that the adapter
 * displays.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.OrderPhoneListUpdateEvent;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderListAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingCache;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderPhoneListActivity extends SwipeBackActivity implements OrderPhoneListContract.OrderListView{

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.left_time_tv)
    TextView leftTimeTv;
    @BindView(R.id.left_time_layout)
    RelativeLayout leftTimeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.start_phone_tv)
    TextView startPhoneTv;
    @BindView(R.id.order_phone_tv)
    TextView orderPhoneTv;
    private OrderPhoneListPresenter presenter;
    private Unbinder unbinder;
    /**
     * The adapter receives this same instance, so it is cleared and refilled in place rather than
     * replaced. Assigning a new list would leave the adapter showing the old one.
     */
    private List<OrderListItemVo> orderList = new ArrayList<>();
    private OrderListAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OrderPhoneListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_order_phone_list);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this);
        // The presenter is created and attached before the adapter because the adapter receives
        // it.
        presenter = new OrderPhoneListPresenter();
        presenter.attachView(this);
        adapter = new OrderListAdapter(this, orderList, presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list stays invisible until the first onGetListSuccess, so nothing is shown before
        // data arrives.
        recyclerView.setVisibility(View.INVISIBLE);
        setClickListeners();
        // Shows the cached value straight away; onStart then requests a fresh one.
        updateLeftTime();
        presenter.loadOrderList();

    }

    private void setClickListeners() {
        setOnClickListener(backFi, v -> finish());
        setOnClickListener(startPhoneTv, v -> {
            GroupPhoneCallActivity.startCallForUserVoFromOrder(this, null);
        });

        setOnClickListener(orderPhoneTv, v -> {
            CreateOrEditOrderPhoneActivity.startActivity(this);
        });
    }

    /**
     * Reads the left time for the current org from PhoneMeetingCache and takes no argument. A
     * negative value hides the whole row: -1 hides it, while 0 shows "0".
     */
    private void updateLeftTime() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        int leftTime = PhoneMeetingCache.getOrgLeftTime(orgId);
        if (leftTime < 0)
            leftTimeLayout.setVisibility(View.GONE);
        else {
            leftTimeLayout.setVisibility(View.VISIBLE);
            leftTimeTv.setText("" + leftTime);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, not only after creation. The result comes back
        // through onGetOrgLeftTimeSuccess.
        presenter.loadOrgLeftTime();
    }

    /**
     * greenrobot EventBus delivers matching events to methods named onEventMainThread on the main
     * thread, for as long as the activity stays registered between onCreate and onDestroy.
     */
    public void onEventMainThread(OrderPhoneListUpdateEvent orderPhoneListUpdateEvent) {
        presenter.loadOrderList();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate's bind, EventBus registration and presenter attach.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onGetListSuccess(List<OrderListItemVo> result) {
        recyclerView.setVisibility(View.VISIBLE);
        orderList.clear();
        if (!CollectionUtils.isEmpty(result))
            orderList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(OrderPhoneVo orderPhoneVo) {
        // The deleted item is not removed locally; the whole list is reloaded instead.
        presenter.loadOrderList();
    }

    @Override
    public void onJoinSuccess() {
        showToast(getString(R.string.order_phone_join_success));
    }

    @Override
    public void onGetOrgLeftTimeSuccess(int leftTime) {
        // The passed value is ignored because updateLeftTime rereads the cache.
        updateLeftTime();
    }

    @Override
    public void onGetMoreListSuccess(List<OrderListItemVo> result) {

    }


}
