/*
 * Copies the eight invoice-title fields between the service's InvoiceTitleInfo and the app's
 * InvoiceVo, in both directions. A null input gives a null output.
 */
package com.belrebex.qoffice.biz.invoice.model;

import com.belrebex.protocol.invoicetitle.InvoiceTitleInfo;

public class InvoiceMapper {
    public static final InvoiceMapper INSTANCE = new InvoiceMapper();

    /**
     * Copies titleId along with the other fields. InvoiceRepository.getInvoiceList then overwrites
     * it with the id from its parallel list.
     */
    public InvoiceVo aceToVo(InvoiceTitleInfo info) {
        if (info == null) {
            return null;
        }
        InvoiceVo vo = new InvoiceVo();
        vo.setOrgName(info.getOrgName());
        vo.setTaxNumber(info.getTaxNumber());
        vo.setAddress(info.getAddress());
        vo.setMobile(info.getMobile());
        vo.setBankName(info.getBankName());
        vo.setBankAccount(info.getBankAccount());
        vo.setIsPersonal(info.getIsPersonal());
        vo.setTitleId(info.getTitleId());
        return vo;
    }

    /**
     * Builds a fresh InvoiceTitleInfo with the vo's titleId, so the service receives the same
     * title id the vo carries.
     */
    public InvoiceTitleInfo voToAce(InvoiceVo vo) {
        if (vo == null) {
            return null;
        }
        InvoiceTitleInfo info = new InvoiceTitleInfo();
        info.setOrgName(vo.getOrgName());
        info.setTaxNumber(vo.getTaxNumber());
        info.setAddress(vo.getAddress());
        info.setMobile(vo.getMobile());
        info.setBankName(vo.getBankName());
        info.setBankAccount(vo.getBankAccount());
        info.setIsPersonal(vo.getIsPersonal());
        info.setTitleId(vo.getTitleId());
        return info;
    }
}
