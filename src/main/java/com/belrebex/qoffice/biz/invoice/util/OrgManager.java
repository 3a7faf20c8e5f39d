package com.belrebex.qoffice.biz.invoice.util;

import com.belrebex.qoffice.biz.invoice.data.InvoiceHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * The org whose invoice titles are shown: the one the app was opened for, else the current one.
 */
public class OrgManager {

    public static long getOrgId() {
        long orgId = InvoiceHelper.getOrgId();
        return orgId > 0 ? orgId : AccountManager.getInstance().getCurrentOrgId();
    }
}
