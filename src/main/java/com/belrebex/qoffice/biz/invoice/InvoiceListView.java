/*
 * View contract for the invoice list: replace the shown list, or drop one invoice by id after a
 * delete succeeds.
 */
package com.belrebex.qoffice.biz.invoice;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.List;

/**
 * 我的发票列表
 */

public interface InvoiceListView extends BaseView {
    void showInvoiceList(List<InvoiceVo> vos);

    void removeDeleted(long invoiceId);
}
