/*
 * Pairs an OpenAccountVo with a change kind. The constructor stores type without checking it, so
 * only the constants 1, 2 and 3 name the defined add, delete and update kinds.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

public class EventChangeOpenAccount {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPDATE = 3;

    public int type;
    public OpenAccountVo account;

    public EventChangeOpenAccount(int type, OpenAccountVo account) {
        this.type = type;
        this.account = account;
    }
}
