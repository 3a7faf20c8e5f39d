/*
 * Drives the invoice list screen. It fetches the list, deletes one invoice by id, and checks
 * whether the logged-in user holds one of a few roles in the current organization. The first two
 * subscribe through the base presenter and report to InvoiceListView, with any error reaching
 * showError as a message. checkAdmin instead returns its Observable for the caller to subscribe to
 * and consume.
 */
package com.belrebex.qoffice.biz.invoice;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.invoice.data.InvoiceRepository;
import com.belrebex.qoffice.biz.invoice.util.OrgManager;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.Observable;

import java.util.List;

/**
 * 我的发票列表
 */

public class InvoiceListPresenter extends BasePresenter<InvoiceListView> {
    public void loadInvoices() {
        subscribe(InvoiceRepository.getInstance().getInvoiceList(), new Callback<List<InvoiceVo>>() {
            @Override
            public void onSuccess(List<InvoiceVo> invoiceVos) {
                // The view receives the repository's list as-is.
                getView().showInvoiceList(invoiceVos);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handle(e, (code, message)->getView().showError(message));

            }
        });
    }

    public void deleteInvoice(long invoiceId) {
        subscribe(InvoiceRepository.getInstance().deleteInvoice(invoiceId), new Callback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // The view receives the id the repository emits, which removeDeleted uses to drop
                // that entry.
                getView().removeDeleted(aLong);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handle(e, (code, message)->getView().showError(message));

            }
        });
    }

    /**
     * The contacts lookup runs on the io scheduler, and the caller decides where results are
     * observed. The admin list maps to true as soon as one entry has non-empty roles, a uid equal
     * to the logged-in uid, and role 1, 0 or 5. For example, roles [2, 5] for the current user
     * give true, while an empty list or no matching uid gives false.
     */
    public Observable<Boolean> checkAdmin() {
        long orgId = OrgManager.getOrgId();
        return AppContext.getInstance().getContactsManager().getAllAdminInfosByOrgId(orgId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(infos -> {

                        for (AdminInfo info : infos) {
                            // Entries without roles are skipped before the uid is compared.
                            if (!CollectionUtils.isEmpty(info.getRoles())) {
                                if (info.getUid().equals(AccountManager.getInstance().getUid())) {
                                    List<Integer> roles = info.getRoles();
                                    if (roles.contains(1)
                                            || roles.contains(0)
                                            || roles.contains(5)) {
                                        return true;
                                    }
                                }
                            }
                        }

                        return false;
                });
    }
}
