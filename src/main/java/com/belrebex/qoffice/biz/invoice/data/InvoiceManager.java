package com.belrebex.qoffice.biz.invoice.data;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.invoicetitle.InvoiceTitleClient;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;

import io.reactivex.Observable;

/**
 * Adds and updates invoice titles on the InvoiceTitle service. InvoiceTitleInfo carries no title
 * id to name the title to update, so an update is refused with ERROR_NO_ID.
 */
public class InvoiceManager {
    public static final int ERROR_NO_ID = -90004;

    private static InvoiceManager instance;

    public static synchronized InvoiceManager getInstance() {
        if (instance == null) {
            instance = new InvoiceManager();
        }
        return instance;
    }

    public Observable<Long> addTitle(InvoiceTitleInfo info) {
        return Observable.fromCallable(() -> {
            LongHolder titleId = new LongHolder();
            InvoiceRepository.check(InvoiceTitleClient.get().addTitle(OrgManager.getOrgId(), info, titleId));
            return titleId.getValue();
        }).compose(RxSchedulers.applySchedulers());
    }

    public Observable<InvoiceTitleInfo> updateTitle(InvoiceTitleInfo info) {
        return Observable.error(new AceException(ERROR_NO_ID, "InvoiceTitle.updateTitle(" + OrgManager.getOrgId() + "): no title id"));
    }
}
