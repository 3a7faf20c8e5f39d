/*
 * Pairs a view with a presenter for creating, editing, cancelling and loading one phone meeting
 * order: the view gets callbacks, and the presenter's package-private abstract methods trigger
 * them through BasePresenter2.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.BaseView;
import com.belrebex.core.BasePresenter2;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public interface OrderPhoneContract {

    interface OrderPhoneView extends BaseView {
        void OnCreateSuccess();
        void onCancelSuccess();
        void onEditSuccess();
        void onGetDetailSuccess(OrderPhoneVo vo);
        /**
         * Receives the members who cannot be called, reported instead of a create or edit success.
         */
        void onMemberCallDisableAble(List<OrderMemberVo> members);
    }

    abstract class OrderPhonePresenter extends BasePresenter2<OrderPhoneView> {

        abstract void loadDetail(long orderId);
        abstract void cancelOrder(OrderPhoneVo vo);
        abstract void saveOrder(OrderPhoneVo vo, boolean checkMember);
        abstract void updateOrder(OrderPhoneVo vo, boolean checkMember);
    }

}
