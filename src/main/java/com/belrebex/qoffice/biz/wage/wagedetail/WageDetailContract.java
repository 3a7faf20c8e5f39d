/*
 * Declares the view side of the wage detail screen: the callbacks a presenter uses to hand over a
 * loaded slip, report errors, confirm a deletion and say the slip is already gone.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.salarynote.SalaryDetailCo;

public interface WageDetailContract {

    interface WageDetailView extends BaseView {
        /**
         * 薪资详情
         *
         * @param salaryDetailCo detil
         */
        void showDetail(SalaryDetailCo salaryDetailCo);

        /**
         * 错误提示
         */
        @Override
        void showError(String errMsg);

        /**
         * 删除成功
         */
        void onDel();

        /**
         * 薪资已被删除
         */
        void wageIsDeleted();

    }
}
