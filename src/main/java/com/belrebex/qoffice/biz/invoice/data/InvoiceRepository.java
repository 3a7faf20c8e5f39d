/*
 * Reads, deletes and fetches QR content for the org's invoice titles, each as a deferred one-shot
 * Observable. Every call resolves the org through OrgManager at subscription time. Every call
 * passes the service's int result to check, which turns any nonzero code into an AceException, and
 * fromCallable delivers that to the subscriber as onError. Unlike InvoiceManager, these
 * Observables apply no schedulers, so they run on whatever thread the subscriber chooses.
 */
package com.belrebex.qoffice.biz.invoice.data;

import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.invoicetitle.InvoiceTitleClient;
import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;
import com.belrebex.qoffice.biz.invoice.model.InvoiceMapper;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The invoice titles of the org on the InvoiceTitle service.
 */
public class InvoiceRepository {
    private static InvoiceRepository instance;

    public static synchronized InvoiceRepository getInstance() {
        if (instance == null) {
            instance = new InvoiceRepository();
        }
        return instance;
    }

    public Observable<List<InvoiceVo>> getInvoiceList() {
        // The service fills two parallel lists: entry i of titleIds is the id of entry i of
        // titles.
        return Observable.fromCallable(() -> {
            ArrayList<Long> titleIds = new ArrayList<>();
            ArrayList<InvoiceTitleInfo> titles = new ArrayList<>();
            check(InvoiceTitleClient.get().getTitleList(OrgManager.getOrgId(), titleIds, titles));
            List<InvoiceVo> invoices = new ArrayList<>();
            // The loop is driven by titles.size(), so an empty reply yields an empty list, never
            // null.
            for (int i = 0; i < titles.size(); i++) {
                InvoiceVo vo = InvoiceMapper.INSTANCE.aceToVo(titles.get(i));
                // This overrides the titleId the mapper copied from the info with the id from the
                // parallel list.
                vo.setTitleId(titleIds.get(i));
                invoices.add(vo);
            }
            return invoices;
        });
    }

    public Observable<Long> deleteInvoice(long titleId) {
        return Observable.fromCallable(() -> {
            check(InvoiceTitleClient.get().delTitle(OrgManager.getOrgId(), titleId));
            return titleId;
        });
    }

    public Observable<String> getQrCode(long titleId) {
        return Observable.fromCallable(() -> {
            KfUrlResult content = new KfUrlResult();
            check(InvoiceTitleClient.get().getQrCode(OrgManager.getOrgId(), titleId, content));
            return content.getValue();
        });
    }

    /**
     * Zero is success. Any other code, for example 5, is thrown as new AceException(5) so the
     * subscriber can read it.
     */
    static void check(int result) throws AceException {
        if (result != 0) {
            throw new AceException(result);
        }
    }
}
