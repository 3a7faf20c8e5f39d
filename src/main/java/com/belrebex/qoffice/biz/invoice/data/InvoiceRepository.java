package com.belrebex.qoffice.biz.invoice.data;

import com.belrebex.core.exception.AceException;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * The invoice titles of the org on the InvoiceTitle service. The protocol holds the
 * InvoiceTitleInfo struct but no InvoiceTitle client, so the calls are refused with
 * ERROR_NO_SERVICE.
 */
public class InvoiceRepository {
    public static final int ERROR_NO_SERVICE = -90004;

    private static InvoiceRepository instance;

    public static synchronized InvoiceRepository getInstance() {
        if (instance == null) {
            instance = new InvoiceRepository();
        }
        return instance;
    }

    public Observable<List<InvoiceVo>> getInvoiceList() {
        return refused("getTitleList", OrgManager.getOrgId());
    }

    public Observable<Long> deleteInvoice(long titleId) {
        return refused("delTitle", titleId);
    }

    public Observable<String> getQrCode(long titleId) {
        return refused("getQrCode", titleId);
    }

    static <T> Observable<T> refused(String method, Object arg) {
        return Observable.error(new AceException(ERROR_NO_SERVICE, "InvoiceTitle." + method + "(" + arg + "): no client"));
    }
}
