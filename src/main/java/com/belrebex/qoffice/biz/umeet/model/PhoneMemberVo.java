/*
 * Holds one call participant; PhoneRecordStore keeps lists of these inside records as JSON.
 * Identity rests on the phone alone: equals and hashCode ignore the name, user id, role and state,
 * so sets and removeAll treat two entries with one number as one person. The constructors fill
 * different subsets of the fields, and the rest stay at null, 0 or false.
 */
package com.belrebex.qoffice.biz.umeet.model;

import android.text.TextUtils;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.io.Serializable;

/**
 * A person in a phone call. role 2 is the host; state 0/1 calling, 2 in the call, 3 left or
 * not reached; fromType 2 is a business card, 3 a contact. Two members are the same person when
 * they have the same phone.
 */
public class PhoneMemberVo implements Serializable {
    private String userId;
    private String name;
    private String phone;
    private int role;
    private boolean isForbidden;
    private int state;
    private String bussinessCardIV;
    private int fromType;
    /**
     * Only the UserVo constructor copies these two from the contact; the other constructors leave
     * them null.
     */
    private String virtualCellPhone;
    private String virtualCode;
    private boolean isColleague;
    /**
     * Set only through setIsColleague and setIsZjMobile; no constructor sets either flag, so both
     * start false.
     */
    private boolean isZjMobile;

    public PhoneMemberVo() {
    }

    public PhoneMemberVo(String phone) {
        this.phone = phone;
    }

    public PhoneMemberVo(UserVo user) {
        // A contact becomes a member with role 0, not forbidden, state 1 (calling) and fromType 3
        // (contact); the numeric uid is turned into text.
        this(String.valueOf(user.uid), user.name, user.mobile, 0, false, 1, 3);
        virtualCellPhone = user.virtualCellPhone;
        virtualCode = user.virtualCode;
    }

    /**
     * Leaves bussinessCardIV, the virtual number fields and both flags unset.
     */
    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int state, int fromType) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.role = role;
        this.isForbidden = isForbidden;
        this.state = state;
        this.fromType = fromType;
    }

    public PhoneMemberVo(String userId, String name, String phone, int role, boolean isForbidden, int state, String bussinessCardIV, int fromType) {
        this(userId, name, phone, role, isForbidden, state, fromType);
        this.bussinessCardIV = bussinessCardIV;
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

    public String getDisplayName() {
        // A null or empty name falls back to the phone: for new PhoneMemberVo("138") this gives
        // "138".
        return TextUtils.isEmpty(name) ? phone : name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setisForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getBussinessCardIV() {
        return bussinessCardIV;
    }

    public int getFromType() {
        return fromType;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public boolean getIsColleague() {
        return isColleague;
    }

    public void setIsColleague(boolean isColleague) {
        this.isColleague = isColleague;
    }

    public boolean getIsZjMobile() {
        return isZjMobile;
    }

    public void setIsZjMobile(boolean isZjMobile) {
        this.isZjMobile = isZjMobile;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null phones as equal, so members without a phone all match
        // each other.
        return o instanceof PhoneMemberVo && TextUtils.equals(phone, ((PhoneMemberVo) o).phone);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same phone gives the same hash, and a null phone hashes to 0.
        return phone == null ? 0 : phone.hashCode();
    }
}
