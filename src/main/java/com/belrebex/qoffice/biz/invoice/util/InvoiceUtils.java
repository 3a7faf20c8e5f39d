/*
 * Gives the default org name and address for a new invoice title. Both are looked up through
 * AccountManager for the org OrgManager resolves.
 */
package com.belrebex.qoffice.biz.invoice.util;

import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

/**
 * Defaults of a new invoice title, taken from the org.
 */
public class InvoiceUtils {

    public static String getOrgName() {
        return AccountManager.getInstance().getOrgName(OrgManager.getOrgId());
    }

    public static String getOrgAddress() {
        OrganizationVo org = AccountManager.getInstance().getOrganization(OrgManager.getOrgId());
        // An org AccountManager does not know yields a null address instead of a
        // NullPointerException.
        return org == null ? null : org.address;
    }
}
