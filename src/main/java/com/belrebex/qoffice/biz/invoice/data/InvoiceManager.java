/*
 * Adds or changes one invoice title of the org on the InvoiceTitle service, each as a one-shot
 * Observable. OrgManager.getOrgId() is read inside the callable, so the org is the one in effect
 * when the caller subscribes, not when the Observable was built. A nonzero service result becomes
 * an error through InvoiceRepository.check. Threading comes from RxSchedulers.applySchedulers().
 */
package com.belrebex.qoffice.biz.invoice.data;

import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.invoicetitle.InvoiceTitleClient;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;

import io.reactivex.Observable;

/**
 * Adds and updates invoice titles on the InvoiceTitle service; an update names its title by the
 * InvoiceTitleInfo's title id.
 */
public class InvoiceManager {
    /**
     * Created lazily; the synchronized getter keeps two threads from building two instances.
     */
    private static InvoiceManager instance;

    public static synchronized InvoiceManager getInstance() {
        if (instance == null) {
            instance = new InvoiceManager();
        }
        return instance;
    }

    public Observable<Long> addTitle(InvoiceTitleInfo info) {
        // The client fills the LongHolder with the id the service gave the new title. That id is
        // read only after check has passed, so a failed add emits an error, never an id.
        return Observable.fromCallable(() -> {
            LongHolder titleId = new LongHolder();
            InvoiceRepository.check(InvoiceTitleClient.get().addTitle(OrgManager.getOrgId(), info, titleId));
            return titleId.getValue();
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * On success this emits the same info object the caller passed, unchanged, so the caller can
     * update its list with what it sent.
     */
    public Observable<InvoiceTitleInfo> updateTitle(InvoiceTitleInfo info) {
        return Observable.fromCallable(() -> {
            InvoiceRepository.check(InvoiceTitleClient.get().updateTitle(OrgManager.getOrgId(), info));
            return info;
        }).compose(RxSchedulers.applySchedulers());
    }
}
