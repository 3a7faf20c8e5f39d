/*
 * Carries one organization's profile: a long id, name strings (name, shortPinyin, customName), an
 * avatar string, a userType int, a customer-manager name and phone, an isAuth flag and an address.
 * It has only the default constructor and plain getters and setters, with no validation of any
 * value.
 */
package com.belrebex.core.db.entity;

public class ShareOrganization {

    /**
     * A primitive long, so an unset id reads as 0 and there is no null state.
     */
    private long id;
    private String name;
    private String shortPinyin;
    private String avatar;
    private int userType;
    private String customName;
    private String customerManager;
    private String customerManagerPhone;
    /**
     * Its accessors are getIsAuth and setIsAuth, the same get/set naming the other entities in
     * this package use for their boolean flags.
     */
    private boolean isAuth;
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomerManager() {
        return customerManager;
    }

    public void setCustomerManager(String customerManager) {
        this.customerManager = customerManager;
    }

    public String getCustomerManagerPhone() {
        return customerManagerPhone;
    }

    public void setCustomerManagerPhone(String customerManagerPhone) {
        this.customerManagerPhone = customerManagerPhone;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
