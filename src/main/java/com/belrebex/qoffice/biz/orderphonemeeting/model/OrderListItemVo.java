package com.belrebex.qoffice.biz.orderphonemeeting.model;

/**
 * A row of the order list: 1-3 section titles (not started, over, cancelled), 4-6 their "more"
 * rows, 7-9 an order of each section, 0 the empty row.
 */
public class OrderListItemVo {
    private final int type;
    private OrderPhoneVo orderPhoneVo;

    public OrderListItemVo(int type) {
        this.type = type;
    }

    public OrderListItemVo(OrderPhoneVo orderPhoneVo, int type) {
        this.orderPhoneVo = orderPhoneVo;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public OrderPhoneVo getOrderPhoneVo() {
        return orderPhoneVo;
    }
}
