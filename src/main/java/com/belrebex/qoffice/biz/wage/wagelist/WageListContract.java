/*
 * Declares the callbacks WageListPresenter makes on its screen: show the salary list, or open the
 * screen for applying as admin of an organization.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.salarynote.SalaryListCo;

import java.util.ArrayList;

public interface WageListContract{
    interface WageListView extends BaseView {

        void showList(ArrayList<SalaryListCo> list);
        void goApplyAdminActivity(long orgId);


    }
}
