package com.belrebex.qoffice.biz.invoice.data;

/**
 * The org the invoice app was opened for.
 */
public class InvoiceHelper {
    private static long orgId;

    public static void setOrgId(long id) {
        orgId = id;
    }

    public static long getOrgId() {
        return orgId;
    }
}
