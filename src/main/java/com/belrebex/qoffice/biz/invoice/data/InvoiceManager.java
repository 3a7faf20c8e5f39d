package com.belrebex.qoffice.biz.invoice.data;

import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;

import io.reactivex.Observable;

/**
 * Adds and updates invoice titles on the InvoiceTitle service (refused: no client, see
 * InvoiceRepository).
 */
public class InvoiceManager {
    private static InvoiceManager instance;

    public static synchronized InvoiceManager getInstance() {
        if (instance == null) {
            instance = new InvoiceManager();
        }
        return instance;
    }

    public Observable<Long> addTitle(InvoiceTitleInfo info) {
        return InvoiceRepository.refused("addTitle", OrgManager.getOrgId());
    }

    public Observable<InvoiceTitleInfo> updateTitle(InvoiceTitleInfo info) {
        return InvoiceRepository.refused("updateTitle", OrgManager.getOrgId());
    }
}
