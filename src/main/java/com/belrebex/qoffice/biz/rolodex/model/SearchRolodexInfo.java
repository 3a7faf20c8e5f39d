/*
 * Wraps one card row found by a search, parsing it once into a RolodexInfoVo at construction so
 * the name, company, phone and job getters all read that parsed card rather than the raw row.
 */
package com.belrebex.qoffice.biz.rolodex.model;

import com.belrebex.core.db.generator.RolodexInfo;

/**
 * A card found by a search, with whether the key matched its phone number.
 */
public class SearchRolodexInfo {
    private final RolodexInfo rolodexInfo;
    private final RolodexInfoVo card;
    private final boolean phoneMatched;

    public SearchRolodexInfo(RolodexInfo rolodexInfo, boolean phoneMatched) {
        this.rolodexInfo = rolodexInfo;
        this.card = new RolodexInfoVo(rolodexInfo);
        this.phoneMatched = phoneMatched;
    }

    public RolodexInfo getRolodexInfo() {
        return rolodexInfo;
    }

    public RolodexInfoVo getCard() {
        return card;
    }

    public String getName() {
        return card.getName();
    }

    public String getOrg() {
        return card.getOrg();
    }

    /**
     * Reads the parsed card's first number; whether the search key matched a phone is kept apart
     * in phoneMatched.
     */
    public String getPhone() {
        return card.getFirstNumber();
    }

    /**
     * Type 9 is the job title item; firstValue gives "" when the card has none.
     */
    public String getJob() {
        return com.belrebex.qoffice.biz.rolodex.util.RolodexMapper.firstValue(card.getContent(), 9);
    }

    public boolean isPhoneMatched() {
        return phoneMatched;
    }
}
