/*
 * Mutable holder for an organization's fields, each reached through a plain getter and setter with
 * no checks or derived values. It declares no constructor, so a new instance starts with 0, false
 * and null, and the setters fill it in.
 */
package com.belrebex.core.db.generator;

public class OrganizationInfo {

    /**
     * Primitive long, so an id that was never set reads as 0 and cannot be told apart from a real
     * 0.
     */
    private long id;
    private String name;
    private String pinyin;
    private String avatar;
    /**
     * Primitive int, 0 until set. No allowed values are enforced here.
     */
    private int userType;
    private String customName;
    private String customerManager;
    private String customerManagerPhone;
    /**
     * Primitive long, 0 until set. The setter accepts any value without comparing it with the
     * current one.
     */
    private long userVersion;
    /**
     * The accessors are named getIsAuth and setIsAuth rather than isAuth, the same pattern the
     * boolean fields of the entity classes in this package use.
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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    public long getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(long userVersion) {
        this.userVersion = userVersion;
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
