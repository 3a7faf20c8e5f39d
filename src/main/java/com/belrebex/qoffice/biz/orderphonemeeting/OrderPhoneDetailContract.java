/*
 * Defines the detail screen's view callbacks and the presenter operations that trigger them. A
 * detail load ends in success or in failure with a code and message, while refuse and cancel each
 * report completion through their own callback.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

public interface OrderPhoneDetailContract {

    interface DetailView extends BaseView {

        void onGetDetailSuccess(OrderPhoneVo orderPhoneVo);

        void onGetDetailFailure(int code, String error);

        void onDeleteSuccess(OrderPhoneVo orderPhoneVo);

        void onCancelSuccess();

        void onRefuseSuccess();
    }

    /**
     * 详情页面 presenter
     */
    abstract class DetailPresenter extends BasePresenter2<DetailView> {

        /**
         * These are package-private, so only classes in this package can call or implement them.
         */
        abstract void loadDetail(long orderId);

        abstract void refuseOrder(OrderPhoneVo orderPhoneVo);

        abstract void cancelOrder(OrderPhoneVo orderPhone);


    }


}
