/*
 * Holds one row of the OPEN_ACCOUNT_ENTITY table as plain mutable fields. OpenAccountEntityDao
 * builds an instance through the nine-argument constructor, or refills one through the setters,
 * when reading rows, and reads the getters when writing rows. No field is validated or derived.
 * Reference fields may be null, while the boolean, int and long fields always hold a value.
 */
package com.belrebex.core.db.generator;

/**
 * A subscribed service account; status 1 is followed.
 */
public class OpenAccountEntity {

    /**
     * Primary key of the table. The DAO only ever takes the key from this field and never replaces
     * it with the SQLite row id, so it has to be set before an insert.
     */
    private String openId;
    private String name;
    private String pinyin;
    private String logoUrl;
    /**
     * Stored as 1 or 0 in a NOT NULL INTEGER column.
     */
    private boolean isMute;
    private int status;
    /**
     * Primitive, so an entity that never had it set is stored with 0.
     */
    private long updateTime;
    private String function;
    private String menus;

    /**
     * Leaves every field at its Java default: null, false or 0.
     */
    public OpenAccountEntity() {
    }

    /**
     * Argument order is the column order the DAO reads, cursor offsets 0 to 8, so reordering
     * parameters here silently swaps columns in readEntity.
     */
    public OpenAccountEntity(String openId, String name, String pinyin, String logoUrl, boolean isMute, int status, long updateTime, String function, String menus) {
        this.openId = openId;
        this.name = name;
        this.pinyin = pinyin;
        this.logoUrl = logoUrl;
        this.isMute = isMute;
        this.status = status;
        this.updateTime = updateTime;
        this.function = function;
        this.menus = menus;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getMenus() {
        return menus;
    }

    public void setMenus(String menus) {
        this.menus = menus;
    }
}
