/*
 * Work-card record carrying an id, display data, a navigation target, visibility settings and card
 * content; it is both Parcelable and Serializable. The Parcel constructor reads the eighteen
 * fields in exactly the order writeToParcel writes them. The nested VisiableVo is written with
 * writeParcelable and read back using its class loader. Equality rests on dataId alone, so two
 * cards with the same id count as the same card in lists and sets whatever their other fields
 * hold.
 */
package com.belrebex.qoffice.biz.work.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WorkData implements Parcelable, Serializable {

    public WorkData() {
    }

    /**
     * The read order must mirror writeToParcel exactly; adding or moving one read shifts every
     * later field into the wrong slot.
     */
    protected WorkData(Parcel in) {
        dataId = in.readInt();
        name = in.readString();
        icon = in.readString();
        src = in.readInt();
        sequence = in.readInt();
        referTo = in.readInt();
        number = in.readInt();
        viByAdmin = in.readInt();
        targetType = in.readInt();
        target = in.readString();
        // Uses the VisiableVo class loader so the nested object can be recreated from its recorded
        // class name.
        visibleSetting = in.readParcelable(VisiableVo.class.getClassLoader());
        isVisibleModified = in.readInt();

        cardData = in.readString();
        clicked = in.readInt();
        deletable = in.readInt();
        showType = in.readInt();
        moreTarget = in.readString();
        moreTargetType = in.readInt();
    }

    public static final Creator<WorkData> CREATOR = new Creator<WorkData>() {
        @Override
        public WorkData createFromParcel(Parcel in) {
            return new WorkData(in);
        }

        @Override
        public WorkData[] newArray(int size) {
            return new WorkData[size];
        }
    };

    /**
     * True only when the flag is exactly 1.
     */
    public boolean viByAdmin(){
        return viByAdmin == 1;
    }
    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkData workData = (WorkData) o;

        // Only dataId is compared; name, number and every other field are ignored.
        return dataId == workData.dataId;

    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }

    private int dataId;

    private String name;

    private String icon;

    private int src;

    private int sequence;

    /**
     * Starts at Integer.MIN_VALUE rather than 0 for objects built with the no-arg constructor, so
     * an unset count differs from a stored 0; the parcel carries the value unchanged.
     */
    private int number = Integer.MIN_VALUE;

    private int referTo;

    private int viByAdmin;

    protected int targetType;

    protected String target;

    /**
     * Serialized along with the card, but its id lists are transient and drop out of Java
     * serialization.
     */
    private VisiableVo visibleSetting;

    private int isVisibleModified;

    private String cardData;

    private int clicked;

    private int deletable;

    private int showType;

    private String moreTarget;

    private int moreTargetType;

    public static final int DATA_ID_INACTIVE = 44;
    public static final int DATA_ID_PEDOMETER = 43;
    public static final int DATA_ID_APPROVE_HANDLE = 42;
    public static final int DATA_ID_APPROVE_START = 41;
    public static final int DATA_ID_ANNO = 38;
    public static final int DATA_ID_WORK_CIRCLE = 46;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getReferTo() {
        return referTo;
    }

    public void setReferTo(int referTo) {
        this.referTo = referTo;
    }

    public int getViByAdmin() {
        return viByAdmin;
    }

    public void setViByAdmin(int viByAdmin) {
        this.viByAdmin = viByAdmin;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public VisiableVo getVisibleSetting() {
        return visibleSetting;
    }

    public void setVisibleSetting(VisiableVo visibleSetting) {
        this.visibleSetting = visibleSetting;
    }

    public int getIsVisibleModified() {
        return isVisibleModified;
    }

    public void setIsVisibleModified(int isVisibleModified) {
        this.isVisibleModified = isVisibleModified;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public int getClicked() {
        return clicked;
    }

    public void setClicked(int clicked) {
        this.clicked = clicked;
    }

    public int getDeletable() {
        return deletable;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMoreTarget() {
        return moreTarget;
    }

    public void setMoreTarget(String moreTarget) {
        this.moreTarget = moreTarget;
    }

    public int getMoreTargetType() {
        return moreTargetType;
    }

    public void setMoreTargetType(int moreTargetType) {
        this.moreTargetType = moreTargetType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here needs a matching read at the same position in the Parcel constructor.
        dest.writeInt(dataId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(src);
        dest.writeInt(sequence);
        dest.writeInt(referTo);
        dest.writeInt(number);
        dest.writeInt(viByAdmin);
        dest.writeInt(targetType);
        dest.writeString(target);
        // writeParcelable also records the class name, so the reader needs a class loader; a null
        // written here reads back as null.
        dest.writeParcelable(visibleSetting, flags);
        dest.writeInt(isVisibleModified);
        dest.writeString(cardData);
        dest.writeInt(clicked);
        dest.writeInt(deletable);
        dest.writeInt(showType);
        dest.writeString(moreTarget);
        dest.writeInt(moreTargetType);
    }
}
