/*
 * Packs a meeting-room entry together with a list of BookingTime structs, in the same Packer
 * format of a count byte plus tagged values, with fields in names() order. Unlike MeetingRoom, the
 * shortened form depends on isDisabled_ and bookingTimes_: only when the flag is false and the
 * list is null are trailing empty strings and a zero holdCounts dropped. size() follows packData()
 * branch for branch, including how a null list is written when the flag forces it. unpackData()
 * requires only roomId, bounds the list count and skips fields beyond eight.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packable;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;

public class MeetingRoomEle implements Packable {
    protected long roomId_;
    protected String name_ = "";
    protected String location_ = "";
    protected int holdCounts_ = 0;
    protected String equipments_ = "";
    protected String remark_ = "";
    /**
     * Starts null, meaning not set: a null list lets packing drop it and, with isDisabled_ false,
     * the default fields before it too; an empty list is still written.
     */
    protected ArrayList<BookingTime> bookingTimes_;
    /**
     * Last on the wire, so when true it forces the list to be written even if null.
     */
    protected boolean isDisabled_ = false;

    /**
     * Eight names in wire order; bookingTimes comes before isDisabled, while in MeetingRoom the
     * flag follows remark directly.
     */
    static public ArrayList<String> names() {
        ArrayList<String> fields = new ArrayList<String>(8);
        fields.add("roomId");
        fields.add("name");
        fields.add("location");
        fields.add("holdCounts");
        fields.add("equipments");
        fields.add("remark");
        fields.add("bookingTimes");
        fields.add("isDisabled");
        return fields;
    }

    public MeetingRoomEle() {
    }


    public long getRoomId() {
        return roomId_;
    }

    public void setRoomId(long roomId_) {
        this.roomId_ = roomId_;
    }

    public String getName() {
        return name_;
    }

    public void setName(String name_) {
        this.name_ = name_;
    }

    public String getLocation() {
        return location_;
    }

    public void setLocation(String location_) {
        this.location_ = location_;
    }

    public int getHoldCounts() {
        return holdCounts_;
    }

    public void setHoldCounts(int holdCounts_) {
        this.holdCounts_ = holdCounts_;
    }

    public String getEquipments() {
        return equipments_;
    }

    public void setEquipments(String equipments_) {
        this.equipments_ = equipments_;
    }

    public String getRemark() {
        return remark_;
    }

    public void setRemark(String remark_) {
        this.remark_ = remark_;
    }

    /**
     * Returns the held list itself, so changes made through it change what is packed next.
     */
    public ArrayList<BookingTime> getBookingTimes() {
        return bookingTimes_;
    }

    public void setBookingTimes(ArrayList<BookingTime> bookingTimes_) {
        this.bookingTimes_ = bookingTimes_;
    }

    public boolean getIsDisabled() {
        return isDisabled_;
    }

    public void setIsDisabled(boolean isDisabled_) {
        this.isDisabled_ = isDisabled_;
    }


    // Trailing optional fields that still hold their default values are left out of the packed form.
    @Override
    public int size() {
        // Shortened case: the constants are one count byte plus one tag per field kept, from 7 for
        // six fields down to 2 for roomId alone.
        if (!isDisabled_ && null == bookingTimes_) {
            if (!"".equals(remark_))
                return 7 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_) + Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_);
            if (!"".equals(equipments_))
                return 6 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_) + Packer.sizeOfString(equipments_);
            if (holdCounts_ != 0)
                return 5 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_);
            if (!"".equals(location_))
                return 4 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_);
            if (!"".equals(name_))
                return 3 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_);
            return 2 + Packer.sizeOfLong(roomId_);
        }
        // Cost of the list apart from its tags: a null list is written as one zero byte, so 1;
        // otherwise the encoded count plus each BookingTime's own size(). Example: two entries of
        // sizes 10 and 12 give sizeOfInt(2) + 22.
        int bookingTimes_size = 0;
        if (null == bookingTimes_){
            bookingTimes_size = 1;
        }
        else {
            bookingTimes_size = Packer.sizeOfInt(this.bookingTimes_.size());
            for (int i_ = 0; i_ < this.bookingTimes_.size(); i_++){
                bookingTimes_size += this.bookingTimes_.get(i_).size();
            }
        }

        // 9 is one count byte, seven field tags and the element tag written after the list tag; a
        // true flag adds 2 for its tag and value.
        if (!isDisabled_)
            return 9 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_) + Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_) + bookingTimes_size;
        return 9 + Packer.sizeOfLong(roomId_) + Packer.sizeOfString(name_) + Packer.sizeOfString(location_) + Packer.sizeOfInt(holdCounts_) + Packer.sizeOfString(equipments_) + Packer.sizeOfString(remark_) + bookingTimes_size + 2;
    }


    @Override
    public void packData(Packer packer_) {
        // n_ is the number of fields written; trailing default-valued fields are skipped
        byte n_ = 8;
        // With the flag false, n_ starts at 7 and the flag is not written; a non-null list, even
        // an empty one, writes all seven fields, otherwise the scan falls through the strings and
        // holdCounts as in MeetingRoom.
        if (!isDisabled_){
            n_ = 7;
            if (null == bookingTimes_) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                packer_.putByte((byte)3);
                packer_.putString(location_);
                packer_.putByte((byte)2);
                packer_.putInt(holdCounts_);
                packer_.putByte((byte)3);
                packer_.putString(equipments_);
                packer_.putByte((byte)3);
                packer_.putString(remark_);
                // A list is tagged 4 and then 6 for its struct elements, followed by the count via
                // putInt and each element packed in order.
                packer_.putByte((byte)4);
                packer_.putByte((byte)6);
                if( null == bookingTimes_ )
                {
                    packer_.putByte((byte)0);
                }
                else
                {
                    packer_.putInt(this.bookingTimes_.size());
                    for(int i_=0; i_<this.bookingTimes_.size(); i_++)
                    {
                        this.bookingTimes_.get(i_).packData(packer_);
                    }
                }
                return;}
            // From here the list is null and omitted: n_ is 6 and each default field lowers it
            // once more.
            if ("".equals(remark_)) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                packer_.putByte((byte)3);
                packer_.putString(location_);
                packer_.putByte((byte)2);
                packer_.putInt(holdCounts_);
                packer_.putByte((byte)3);
                packer_.putString(equipments_);
                packer_.putByte((byte)3);
                packer_.putString(remark_);
                return;}
            if ("".equals(equipments_)) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                packer_.putByte((byte)3);
                packer_.putString(location_);
                packer_.putByte((byte)2);
                packer_.putInt(holdCounts_);
                packer_.putByte((byte)3);
                packer_.putString(equipments_);
                return;}
            if (holdCounts_ == 0) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                packer_.putByte((byte)3);
                packer_.putString(location_);
                packer_.putByte((byte)2);
                packer_.putInt(holdCounts_);
                return;}
            if ("".equals(location_)) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                packer_.putByte((byte)3);
                packer_.putString(location_);
                return;}
            if ("".equals(name_)) n_--;
            else{
                packer_.putByte(n_);
                packer_.putByte((byte)2);
                packer_.putLong(roomId_);
                packer_.putByte((byte)3);
                packer_.putString(name_);
                return;}
            // All optional fields are at their defaults: n_ has reached 1 and only roomId_ goes
            // out.
            packer_.putByte(n_);
            packer_.putByte((byte)2);
            packer_.putLong(roomId_);
            return;
        }
        {packer_.putByte(n_);
        // Flag set: all eight fields are written with n_ 8; a null list still takes its slot as a
        // single 0 byte in place of the count, keeping the flag in eighth position.
        packer_.putByte((byte)2);
        packer_.putLong(roomId_);
        packer_.putByte((byte)3);
        packer_.putString(name_);
        packer_.putByte((byte)3);
        packer_.putString(location_);
        packer_.putByte((byte)2);
        packer_.putInt(holdCounts_);
        packer_.putByte((byte)3);
        packer_.putString(equipments_);
        packer_.putByte((byte)3);
        packer_.putString(remark_);
        packer_.putByte((byte)4);
        packer_.putByte((byte)6);
        if( null == bookingTimes_ )
        {
            packer_.putByte((byte)0);
        }
        else
        {
            packer_.putInt(this.bookingTimes_.size());
            for(int i_=0; i_<this.bookingTimes_.size(); i_++)
            {
                this.bookingTimes_.get(i_).packData(packer_);
            }
        }
        // The flag goes after the list as the eighth field.
        packer_.putByte((byte)1);
        packer_.putBoolean(isDisabled_);

        }
    }

    @Override
    public void unpackData(Packer packer_)
            throws PackException {

        // Only roomId is required, so any count of 1 or more passes; lower values fail with code
        // 3.
        byte length_ = packer_.getByte();
        if (length_ < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        if (!Packer.matchType(packer_.getFieldType().baseType,(byte)2)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
        roomId_ = packer_.getLong();
        // Each optional field is read only when the count reaches it, after its tag is checked;
        // fields not present keep their current values.
        if (length_ >= 2) {
            if (!Packer.matchType(packer_.getFieldType().baseType,(byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            name_ = packer_.getString();
            if (length_ >= 3) {
                if (!Packer.matchType(packer_.getFieldType().baseType,(byte)3)) {
                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                }
                location_ = packer_.getString();
                if (length_ >= 4) {
                    if (!Packer.matchType(packer_.getFieldType().baseType,(byte)2)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    holdCounts_ = packer_.getInt();
                    if (length_ >= 5) {
                        if (!Packer.matchType(packer_.getFieldType().baseType,(byte)3)) {
                            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        }
                        equipments_ = packer_.getString();
                        if (length_ >= 6) {
                            if (!Packer.matchType(packer_.getFieldType().baseType,(byte)3)) {
                                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                            }
                            remark_ = packer_.getString();
                            if (length_ >= 7) {
                                if (!Packer.matchType(packer_.getFieldType().baseType,(byte)4)) {
                                    throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                }
                                int size_ = packer_.getInt();
                                // Counts below 0 or above 10485760 fail with code 3 before any
                                // ArrayList capacity is reserved.
                                if( size_ > 10*1024*1024 || size_ < 0 )
                                    throw new PackException(3, "PACK_LENGTH_ERROR");
                                // A new list is created for every count, including 0, so an
                                // empty list replaces any previous value.
                                if( size_ >= 0)
                                    bookingTimes_ = new ArrayList<BookingTime>(size_);

                                // Each element is a fresh BookingTime that unpacks its own fields
                                // from the shared packer, so elements are read back to back in the
                                // order written.
                                for (int i_ = 0; i_ < size_; i_++) {
                                    BookingTime bookingTimes_ele = new BookingTime();
                                    bookingTimes_ele.unpackData(packer_);
                                    bookingTimes_.add(bookingTimes_ele);
                                }
                                // The flag appears only in eight-field records, which packData()
                                // writes only when isDisabled_ is true; otherwise the current
                                // value stays.
                                if (length_ >= 8) {
                                    if (!Packer.matchType(packer_.getFieldType().baseType,(byte)1)) {
                                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                    }
                                    isDisabled_ = packer_.getBoolean();

                                }
                            }
                        }
                    }
                }
            }
        }
        // skip fields added by newer versions of the protocol
        int left_ = length_ - 8;
        // Fields past the eighth are skipped; for counts of eight or less left_ is zero or
        // negative and nothing is skipped.
        for (int i_ = 0; i_ < left_; i_++) {
            packer_.skipField();
        }
    }
}
