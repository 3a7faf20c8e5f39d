/*
 * Shows the orders for one status passed in the intent, titles the screen by that status and
 * reloads the list each time the screen starts. It reuses the list presenter and adapter, but only
 * answers loadMoreList, through onGetMoreListSuccess. Deletes are applied locally by removing the
 * matching item from the shared orderList.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderListAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderPhoneMoreListActivity extends SwipeBackActivity implements OrderPhoneListContract.OrderListView {


    private OrderPhoneListPresenter presenter;
    private Unbinder unbinder;


    /**
     * onCreate reads the status back under the same "orderStatus" key, so the two strings must
     * match.
     */
    public static void startActivity(Context context, int orderStatus) {
        Intent intent = new Intent(context, OrderPhoneMoreListActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private List<OrderListItemVo> orderList = new ArrayList<>();
    private int orderStatus;
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_phone_more_list);
        unbinder = ButterKnife.bind(this);
        presenter = new OrderPhoneListPresenter();
        presenter.attachView(this);
        // A missing extra defaults to 0, which gets the same title as status 1.
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        adapter = new OrderListAdapter(this, orderList, presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.INVISIBLE);
        // Only statuses 0 to 3 set a title; any other value leaves the layout's title text
        // unchanged.
        switch (orderStatus) {
            case 0:
            case 1:
                titleTv.setText(getString(R.string.order_phone_list_title_1));
                break;
            case 2:
                titleTv.setText(getString(R.string.order_phone_list_title_2));
                break;
            case 3:
                titleTv.setText(getString(R.string.order_phone_list_title_3));
                break;
        }
        setClickListeners();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the list every time the screen becomes
        // visible again, for example after returning from another screen.
        presenter.loadMoreList(orderStatus);

    }

    @Override
    protected void onDestroy() {
        // Teardown runs in reverse of onCreate: the presenter is detached, then the views are
        // unbound, then the superclass runs.
        presenter.detachView();
        unbinder.unbind();
        super.onDestroy();
    }

    private void setClickListeners() {
        setOnClickListener(backFi, v -> finish());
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

    }

    @Override
    public void onGetMoreListSuccess(List<OrderListItemVo> result) {
        // The adapter holds this same orderList instance, so it is refilled in place; a null or
        // empty result leaves the list empty.
        recyclerView.setVisibility(View.VISIBLE);
        orderList.clear();
        if (!CollectionUtils.isEmpty(result))
            orderList.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(OrderPhoneVo orderPhoneVo) {
        // An iterator lets the item be removed during the walk without a
        // ConcurrentModificationException. Items without an OrderPhoneVo are skipped, and only the
        // first item whose vo equals the deleted one is removed.
        Iterator<OrderListItemVo> iterator = orderList.iterator();
        while (iterator.hasNext()) {
            OrderListItemVo listItemVo = iterator.next();
            if (listItemVo.getOrderPhoneVo() != null) {
                if (listItemVo.getOrderPhoneVo().equals(orderPhoneVo)) {
                    iterator.remove();
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onJoinSuccess() {
        showToast(getString(R.string.order_phone_join_success));
    }

    @Override
    public void onGetOrgLeftTimeSuccess(int leftTime) {

    }


}
