/*
 * Pairs the order list view callbacks with the presenter calls that drive them. Loading the list,
 * loading a further list, deleting an order, joining an order and fetching the organisation's left
 * time each answer through their own success method on the view.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public interface OrderPhoneListContract {

    interface OrderListView extends BaseView {

        /**
         * 获取会议列表
         */
        void onGetListSuccess(List<OrderListItemVo> result);

        /**
         * 获取更多的会议列表
         */
        void onGetMoreListSuccess(List<OrderListItemVo> result);

        void onDeleteSuccess(OrderPhoneVo orderPhoneVo);

        void onJoinSuccess();

        void onGetOrgLeftTimeSuccess(int leftTime);
    }

    /**
     * 预约列表 presenter
     */
    abstract class OrderListPresenter extends BasePresenter2<OrderListView> {

        public abstract void loadOrderList();

        /**
         * kind is treated as an order status: OrderPhoneMoreListActivity passes its orderStatus
         * extra here.
         */
        public abstract void loadMoreList(int kind);

        public abstract void deleteOrder(OrderPhoneVo vo);

        public abstract void joinOrder(OrderPhoneVo vo);

        public abstract void loadOrgLeftTime();
    }

}
