/*
 * Loads the QR text for one invoice from InvoiceRepository and passes it to the view's showQRCode.
 * On failure, ErrorUtils turns the error into a message for the view's showError.
 */
package com.belrebex.qoffice.biz.invoice;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.invoice.data.InvoiceRepository;

/**
 * 发票详情
 */

public class InvoiceDetailPresenter extends BasePresenter<InvoiceDetailView> {
    public void loadQrCode(long invoiceId) {

        subscribe(InvoiceRepository.getInstance().getQrCode(invoiceId), new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                getView().showQRCode(s);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handle(e, (code, message)->getView().showError(message));

            }
        });
    }
}
