/*
 * Holds one invoice title and can travel between activities as a Parcelable, as
 * SelectInvoiceAdapter does with its result. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Equality and hashing use titleId alone.
 */
package com.belrebex.qoffice.biz.invoice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invoice title: the org's (shared) or a personal one.
 */
public class InvoiceVo implements Parcelable {
    /**
     * Stays 0 when built with the no-argument constructor. Since equals compares only this field,
     * two such vos are equal whatever their other fields hold.
     */
    private long titleId;
    private String orgName;
    private String taxNumber;
    private String address;
    private String mobile;
    private String bankName;
    private String bankAccount;
    private boolean isPersonal;

    public InvoiceVo() {
    }

    public InvoiceVo(long titleId) {
        this.titleId = titleId;
    }

    /**
     * The read order must match writeToParcel field for field. Swapping two reads would shift
     * every later value, for example putting the address into taxNumber.
     */
    protected InvoiceVo(Parcel in) {
        titleId = in.readLong();
        orgName = in.readString();
        taxNumber = in.readString();
        address = in.readString();
        mobile = in.readString();
        bankName = in.readString();
        bankAccount = in.readString();
        // The boolean travels as one byte. Any nonzero byte reads back as true.
        isPersonal = in.readByte() != 0;
    }

    public static final Creator<InvoiceVo> CREATOR = new Creator<InvoiceVo>() {
        @Override
        public InvoiceVo createFromParcel(Parcel in) {
            return new InvoiceVo(in);
        }

        @Override
        public InvoiceVo[] newArray(int size) {
            return new InvoiceVo[size];
        }
    };

    /**
     * flags are ignored, since every field is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(titleId);
        dest.writeString(orgName);
        dest.writeString(taxNumber);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeString(bankName);
        dest.writeString(bankAccount);
        dest.writeByte((byte) (isPersonal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTitleId() {
        return titleId;
    }

    public void setTitleId(long titleId) {
        this.titleId = titleId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public boolean getIsPersonal() {
        return isPersonal;
    }

    public void setIsPersonal(boolean isPersonal) {
        this.isPersonal = isPersonal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only titleId counts. A title whose name was edited still equals its old copy, so list
        // lookups and removals match by id.
        return titleId == ((InvoiceVo) o).titleId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does. For example, titleId 5
        // hashes to 5, and titleId 2^32 hashes to 1.
        return (int) (titleId ^ (titleId >>> 32));
    }
}
