/*
 * Callbacks the presenter uses to deliver each loaded section as its mapped view object.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

public interface EnterpriseServiceView extends BaseView {
    void showChinaMobileInfo(ChinaMobileInfoVO info);

    void showEntServerInfo(EntServerInfoVO entServerInfo);
}
