package com.belrebex.qoffice.biz.rolodex.model;

import java.io.Serializable;

/**
 * One entry of a card: type 1 mobile, 2 telephone, 3 fax, 4 e-mail, 5 company, 6 address, 7 web
 * address, 8 social account, 9 job title.
 */
public class RolodexItemVo implements Serializable {
    private int type;
    private String value;

    public RolodexItemVo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
