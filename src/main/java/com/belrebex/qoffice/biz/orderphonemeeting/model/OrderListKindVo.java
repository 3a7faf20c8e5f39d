package com.belrebex.qoffice.biz.orderphonemeeting.model;

import java.util.List;

/** The org's orders grouped by section. */
public class OrderListKindVo {
    public List<OrderPhoneVo> unbegin;
    public List<OrderPhoneVo> over;
    public List<OrderPhoneVo> cancel;
}
