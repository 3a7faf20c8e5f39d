/*
 * Holds one booking record (ids, room and user names, begin and end times, four flags and a nested
 * DisableInfo) and converts it to and from the Packer format. On the wire a record is a
 * field-count byte followed by a tag byte and a value for each field, in the order names() lists.
 * size() follows the same branches as packData() to give the byte count it writes. unpackData()
 * reads that order back, checks every tag and accepts any count from 7 up. The count lets a reader
 * take records with fewer or more trailing fields than it knows: missing ones keep their current
 * values and extra ones are skipped.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;

public class BookingInfo implements Packable {
    /**
     * The seven fields from bid_ to endTime_ are always written and required on read; isOver_
     * through disableInfo_ are optional trailing fields.
     */
    protected long bid_;
    protected long roomId_;
    protected String roomName_;
    protected String uid_;
    protected String userName_;
    protected long beginTime_;
    protected long endTime_;
    /**
     * The four flags default to false, the value packData() treats as absent when disableInfo_ is
     * null.
     */
    protected boolean isOver_ = false;
    protected boolean isPushed_ = false;
    protected boolean isCanceled_ = false;
    protected boolean isDisabled_ = false;
    /**
     * Starts non-null, so by default packData() writes all twelve fields; the shortened form
     * applies only after this is set to null.
     */
    protected DisableInfo disableInfo_ = new DisableInfo();

    /**
     * Field names in wire order, twelve entries, one per packed field; each call builds a new
     * list.
     */
    static public ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(12);
        fields.add("bid");
        fields.add("roomId");
        fields.add("roomName");
        fields.add("uid");
        fields.add("userName");
        fields.add("beginTime");
        fields.add("endTime");
        fields.add("isOver");
        fields.add("isPushed");
        fields.add("isCanceled");
        fields.add("isDisabled");
        fields.add("disableInfo");
        return fields;
    }

    public BookingInfo() {
    }


    public long getBid() {
        return bid_;
    }

    public void setBid(long bid_) {
        this.bid_ = bid_;
    }

    public long getRoomId() {
        return roomId_;
    }

    public void setRoomId(long roomId_) {
        this.roomId_ = roomId_;
    }

    public String getRoomName() {
        return roomName_;
    }

    public void setRoomName(String roomName_) {
        this.roomName_ = roomName_;
    }

    public String getUid() {
        return uid_;
    }

    public void setUid(String uid_) {
        this.uid_ = uid_;
    }

    public String getUserName() {
        return userName_;
    }

    public void setUserName(String userName_) {
        this.userName_ = userName_;
    }

    public long getBeginTime() {
        return beginTime_;
    }

    public void setBeginTime(long beginTime_) {
        this.beginTime_ = beginTime_;
    }

    public long getEndTime() {
        return endTime_;
    }

    public void setEndTime(long endTime_) {
        this.endTime_ = endTime_;
    }

    public boolean getIsOver() {
        return isOver_;
    }

    public void setIsOver(boolean isOver_) {
        this.isOver_ = isOver_;
    }

    public boolean getIsPushed() {
        return isPushed_;
    }

    public void setIsPushed(boolean isPushed_) {
        this.isPushed_ = isPushed_;
    }

    public boolean getIsCanceled() {
        return isCanceled_;
    }

    public void setIsCanceled(boolean isCanceled_) {
        this.isCanceled_ = isCanceled_;
    }

    public boolean getIsDisabled() {
        return isDisabled_;
    }

    public void setIsDisabled(boolean isDisabled_) {
        this.isDisabled_ = isDisabled_;
    }

    public DisableInfo getDisableInfo() {
        return disableInfo_;
    }

    /**
     * Passing null switches packing to the shortened form, in which trailing false flags are
     * dropped.
     */
    public void setDisableInfo(DisableInfo disableInfo_) {
        this.disableInfo_ = disableInfo_;
    }


    // Trailing optional fields that still hold their default values are left out of the packed form.
    @Override
    public int size() {
        // The constant 8 is one count byte plus the seven tag bytes of the required fields; each
        // flag adds 2 for its tag and value, and disableInfo adds 1 tag byte plus its own size.
        // The checks run from the last flag backwards because a true flag forces every flag before
        // it to be written too. Example: disableInfo_ null and only isPushed_ true gives 8 + the
        // seven value sizes + 2 + 2, covering isOver and isPushed.
        if (disableInfo_ == null) {
            if (isDisabled_)
                return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_) + 2 + 2 + 2 + 2;
            if (isCanceled_)
                return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_) + 2 + 2 + 2;
            if (isPushed_)
                return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_) + 2 + 2;
            if (isOver_)
                return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_) + 2;
            return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_);
        }
        // With disableInfo_ present, all twelve fields are counted whatever the flags hold.
        return 8 + Packer.sizeOfLong(bid_) + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(roomName_) + Packer.sizeOfString(uid_) + Packer.sizeOfString(userName_) + Packer.sizeOfLong(beginTime_) + Packer.sizeOfLong(endTime_) + 2 + 2 + 2 + 2 + 1 + this.disableInfo_.size();
    }


    @Override
    public void packData(Packer packer_) {
        // n_ is the number of fields written; trailing default-valued fields are skipped
        byte n_ = 12;
        {
            // When disableInfo_ is null, n_ starts at 11 and drops by one for each trailing false
            // flag, from isDisabled_ back to isOver_; the first true flag writes the count and
            // every field up to and including itself, then returns. Example: only isCanceled_ true
            // gives n_ 10 and writes isOver_, isPushed_ and isCanceled_ after the seven required
            // fields.
            if (disableInfo_ == null) {
                n_ = 11;
                if (!isDisabled_) n_--;
                else {
                    packer_.putByte(n_);
                    // Each value is preceded by a tag byte: 2 before longs, 3 before strings and 1
                    // before booleans, the same tags unpackData() checks.
                    packer_.putByte((byte) 2);
                    packer_.putLong(bid_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(roomId_);
                    packer_.putByte((byte) 3);
                    packer_.putString(roomName_);
                    packer_.putByte((byte) 3);
                    packer_.putString(uid_);
                    packer_.putByte((byte) 3);
                    packer_.putString(userName_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(beginTime_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(endTime_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isOver_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isPushed_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isCanceled_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isDisabled_);
                    return;
                }
                // n_ is 10 here; a true isCanceled_ writes ten fields, otherwise the count falls
                // to 9 and the scan moves on to isPushed_.
                if (!isCanceled_) n_--;
                else {
                    packer_.putByte(n_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(bid_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(roomId_);
                    packer_.putByte((byte) 3);
                    packer_.putString(roomName_);
                    packer_.putByte((byte) 3);
                    packer_.putString(uid_);
                    packer_.putByte((byte) 3);
                    packer_.putString(userName_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(beginTime_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(endTime_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isOver_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isPushed_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isCanceled_);
                    return;
                }
                if (!isPushed_) n_--;
                else {
                    packer_.putByte(n_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(bid_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(roomId_);
                    packer_.putByte((byte) 3);
                    packer_.putString(roomName_);
                    packer_.putByte((byte) 3);
                    packer_.putString(uid_);
                    packer_.putByte((byte) 3);
                    packer_.putString(userName_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(beginTime_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(endTime_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isOver_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isPushed_);
                    return;
                }
                // n_ is 8 here; if isOver_ is also false it falls to 7, which is the smallest
                // count unpackData() accepts.
                if (!isOver_) n_--;
                else {
                    packer_.putByte(n_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(bid_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(roomId_);
                    packer_.putByte((byte) 3);
                    packer_.putString(roomName_);
                    packer_.putByte((byte) 3);
                    packer_.putString(uid_);
                    packer_.putByte((byte) 3);
                    packer_.putString(userName_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(beginTime_);
                    packer_.putByte((byte) 2);
                    packer_.putLong(endTime_);
                    packer_.putByte((byte) 1);
                    packer_.putBoolean(isOver_);
                    return;
                }
                // All four flags are false, so only the seven required fields go out, with n_
                // equal to 7.
                packer_.putByte(n_);
                packer_.putByte((byte) 2);
                packer_.putLong(bid_);
                packer_.putByte((byte) 2);
                packer_.putLong(roomId_);
                packer_.putByte((byte) 3);
                packer_.putString(roomName_);
                packer_.putByte((byte) 3);
                packer_.putString(uid_);
                packer_.putByte((byte) 3);
                packer_.putString(userName_);
                packer_.putByte((byte) 2);
                packer_.putLong(beginTime_);
                packer_.putByte((byte) 2);
                packer_.putLong(endTime_);
                return;
            }
        }
        {
            // Full form: n_ is still 12, all four flags are written whatever their values, then
            // tag 6 and the nested DisableInfo, which packs itself into the same packer right
            // after.
            packer_.putByte(n_);
            packer_.putByte((byte) 2);
            packer_.putLong(bid_);
            packer_.putByte((byte) 2);
            packer_.putLong(roomId_);
            packer_.putByte((byte) 3);
            packer_.putString(roomName_);
            packer_.putByte((byte) 3);
            packer_.putString(uid_);
            packer_.putByte((byte) 3);
            packer_.putString(userName_);
            packer_.putByte((byte) 2);
            packer_.putLong(beginTime_);
            packer_.putByte((byte) 2);
            packer_.putLong(endTime_);
            packer_.putByte((byte) 1);
            packer_.putBoolean(isOver_);
            packer_.putByte((byte) 1);
            packer_.putBoolean(isPushed_);
            packer_.putByte((byte) 1);
            packer_.putBoolean(isCanceled_);
            packer_.putByte((byte) 1);
            packer_.putBoolean(isDisabled_);

            packer_.putByte((byte) 6);
            this.disableInfo_.packData(packer_);
        }
    }

    @Override
    public void unpackData(Packer packer_)
            throws PackException {

        // The count byte tells how many fields follow; fewer than 7 means a required field is
        // missing, so it fails with code 3 before any field is read.
        byte length_ = packer_.getByte();
        if (length_ < 7) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // Each value is read only after its tag passes Packer.matchType against the expected type;
        // a mismatch throws code 5, by which point the fields before it have already been
        // overwritten.
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        bid_ = packer_.getLong();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        roomId_ = packer_.getLong();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        roomName_ = packer_.getString();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        uid_ = packer_.getString();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 3)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        userName_ = packer_.getString();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        beginTime_ = packer_.getLong();
        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        endTime_ = packer_.getLong();

        // Optional fields are read in nested order only while the count covers them; any not
        // present keep whatever value this object already had, so a reused instance can carry over
        // old flags.
        if (length_ >= 8) {
            if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 1)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            isOver_ = packer_.getBoolean();
            if (length_ >= 9) {
                if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 1)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                isPushed_ = packer_.getBoolean();
                if (length_ >= 10) {
                    if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 1)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    isCanceled_ = packer_.getBoolean();
                    if (length_ >= 11) {
                        if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 1)) {
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        isDisabled_ = packer_.getBoolean();
                        if (length_ >= 12) {
                            if (!Packer.matchType(packer_.getFieldType().baseType, (byte) 6)) {
                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                            }
                            // An existing DisableInfo is filled in place; a new one is made only
                            // when the field is null.
                            if (null == disableInfo_) {
                                disableInfo_ = new DisableInfo();
                            }
                            disableInfo_.unpackData(packer_);
                        }
                    }
                }
            }
        }
        // skip fields added by newer versions of the protocol
        int left_ = length_ - 12;
        // left_ is the count minus the twelve known fields; a count of 14 skips two unknown
        // fields, and counts of 12 or less make left_ zero or negative, so nothing is skipped.
        for (int i_ = 0; i_ < left_; i_++) {
            packer_.skipField();
        }
    }
}
