/*
 * Mutable holder for a contact card's fields, each reached through a plain getter and setter with
 * no checks. Every field, numeric and boolean ones included, uses a reference type (Long, Integer,
 * Boolean or String), so any of them may be null. A new instance therefore starts with all fields
 * null, not 0 or false. Callers that unbox a getter result must handle that null case.
 */
package com.belrebex.core.db.generator;

public class RolodexInfo {

    /**
     * Boxed Long, so null can mean "no id yet", distinct from 0.
     */
    private Long id;
    private String userId;
    private String name;
    private String org;
    /**
     * Boxed Long. Assigning getManagerPerson() to a primitive long while it is null throws
     * NullPointerException.
     */
    private Long managerPerson;
    private String ecid;
    private String cardId;
    private String phoneNum;
    private String address;
    /**
     * Boxed Integer. Unboxing a null type, for example in a switch or int assignment, throws
     * NullPointerException.
     */
    private Integer type;
    private String account;
    private String headAddress;
    /**
     * Kept as text with no parsing, so comparing two dates here compares strings, not moments in
     * time.
     */
    private String createDate;
    private String updateDate;
    private String remarks;
    /**
     * Boxed Boolean with three states: null, true and false. Writing if (getIsEffective()) throws
     * NullPointerException when it is null.
     */
    private Boolean isEffective;
    private String headImagePath;
    /**
     * Boxed Long, null until set, so a card can exist with no group.
     */
    private Long groupId;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public Long getManagerPerson() {
        return managerPerson;
    }

    public void setManagerPerson(Long managerPerson) {
        this.managerPerson = managerPerson;
    }

    public String getEcid() {
        return ecid;
    }

    public void setEcid(String ecid) {
        this.ecid = ecid;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getHeadAddress() {
        return headAddress;
    }

    public void setHeadAddress(String headAddress) {
        this.headAddress = headAddress;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Boolean isEffective) {
        this.isEffective = isEffective;
    }

    public String getHeadImagePath() {
        return headImagePath;
    }

    public void setHeadImagePath(String headImagePath) {
        this.headImagePath = headImagePath;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
