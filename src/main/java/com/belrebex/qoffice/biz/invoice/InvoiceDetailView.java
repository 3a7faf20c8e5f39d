/*
 * Callback through which the detail presenter delivers the fetched QR code text.
 */
package com.belrebex.qoffice.biz.invoice;

import com.belrebex.core.BaseView;

/**
 * 发票详情
 */

public interface InvoiceDetailView extends BaseView {
    void showQRCode(String qrCode);
}
