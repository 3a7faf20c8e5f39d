/*
 * Builds request payloads for the remote service "PhoneMeeting" and decodes its replies, for
 * meeting and business-call operations. Each operation has three pieces. A static __pack method
 * computes the exact byte size, then writes a field count followed by tagged fields. A static
 * __unpack method reads a ResponseNode into an int status plus output holders or lists supplied by
 * the caller. Instance wrappers send the packed bytes through the AaceClient base. Most wrappers
 * are asynchronous and pass a callback to asyncCall, while prepareCreateMeeting and getOrgLeftTime
 * call invoke and decode the reply before returning. One shared instance is reached through get().
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Adds no instance fields, so the instance methods rely only on what they inherit: asyncCall for
 * the callback-based operations and invoke for the blocking ones.
 */
public class PhoneMeetingClient extends AaceClient {

    /**
     * Static, so every caller of get() contends on this single lock while the shared instance is
     * first created.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Marked volatile so that a thread seeing a non-null value on the unlocked first check in
     * get() also sees a fully constructed client.
     */
    private static volatile PhoneMeetingClient uniqInstance;

    /**
     * Returns the lazily created shared client. The outer null check skips locking once the
     * instance exists. The inner check, made while holding the lock, stops two threads that both
     * saw null from each building a client.
     */
    public static PhoneMeetingClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new PhoneMeetingClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Encodes the createMeeting arguments as field count 5, then tag 2 and orgId, tag 6 and the
     * creator's own encoding, tag 4 with element tag 6 and the attender list, tag 2 and
     * caiyunType, and tag 2 and meetingType. creator must be non-null because its size() and
     * packData are called directly.
     */
    public static byte[] __packCreateMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList, int caiyunType, int meetingType) {
        Packer packer = new Packer();
        // The 7 counts every byte written outside the values themselves: one field-count byte,
        // five field tags and the list's element tag. Each byte packed below must be counted here,
        // because the array is allocated once at this size and the packer fills it.
        int size = 7;
        size += Packer.sizeOfLong(orgId);
        size += creator.size();
        // A null list costs one byte, matching the single 0 byte written for it later. A non-null
        // list costs its count plus each element. With two attenders, for example, this adds
        // sizeOfInt(2) plus both CallUser sizes.
        if (attenderList == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                size += e0.size();
            }
        }
        size += Packer.sizeOfInt(caiyunType);
        size += Packer.sizeOfInt(meetingType);
        byte[] data = new byte[size];
        packer.startPack(data);
        // The first byte is the number of fields that follow, and the receiving side reads it
        // before any field.
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        creator.packData(packer);
        // A list field is written as tag 4 followed by the tag of its elements, here 6 for
        // CallUser entries.
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        // The order of these writes must mirror both the size sum above and the field order the
        // service expects. A null list is sent as one zero byte in place of a count and elements.
        if (attenderList == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                e0.packData(packer);
            }
        }
        // Both ints and longs carry tag 2 in this encoding, as orgId shows earlier.
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        packer.packByte((byte) 2);
        packer.packInt(meetingType);
        return data;
    }

    /**
     * Decodes the createMeeting reply into meetingId and uidList and returns the status. A nonzero
     * transport retcode is returned untouched, and no data is read. Otherwise the body starts with
     * an int result, then a field count of at least 2, a string, and a list of strings. Entries
     * are appended, so uidList keeps whatever it already held.
     */
    public static int __unpackCreateMeeting(ResponseNode _in_response, KfUrlResult meetingId, ArrayList<String> uidList) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // If even the leading int cannot be read, the body is unusable, so -90006 is returned
            // whatever the rest holds.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The count only has to be at least the 2 fields read here. A larger count passes, and
            // fields after the second are left unread.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // meetingId is set before the list is checked. After a later decoding error it can
            // therefore be filled while uidList is only partly filled.
            meetingId.setValue(packer.unpackString());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            // A negative count or one above 10485760 is rejected as a length error before the loop
            // runs, so a corrupt count cannot drive a huge or negative loop.
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                uidList.add(packer.unpackString());
            }
        } catch (PackException ex) {
            // A decoding error only overrides a success. If the leading int was 0, the call
            // reports -90006, but a nonzero server result is returned as is, with the outputs
            // possibly partial. For example, result 0 with a list tag mismatch gives -90006 with
            // meetingId already set, while result 7 with the same mismatch gives 7.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Convenience overload that passes timeout 10000 and flush true. The unit of the timeout is
     * whatever asyncCall uses.
     */
    public boolean async_createMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList, int caiyunType, int meetingType, CreateMeetingCallback callback) {
        return async_createMeeting(orgId, creator, attenderList, caiyunType, meetingType, callback, 10000, true);
    }

    /**
     * The arguments are packed at once on the calling thread, so a packing failure such as a null
     * creator is thrown here rather than reaching the callback. asyncCall then sends the bytes
     * under service "PhoneMeeting" and method "createMeeting", and its boolean is returned as is.
     */
    public boolean async_createMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList, int caiyunType, int meetingType, CreateMeetingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "createMeeting", __packCreateMeeting(orgId, creator, attenderList, caiyunType, meetingType), callback, _out_timeout, _out_flush);
    }

    /**
     * The closeMeeting request has field count 2: tag 2 with orgId, then tag 3 with meetingId. The
     * 3 bytes of overhead are the count byte plus the two tags.
     */
    public static byte[] __packCloseMeeting(long orgId, String meetingId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        return data;
    }

    /**
     * A closeMeeting reply carries only the leading int, so that int, or a nonzero retcode, is the
     * whole result. No field count is read, and any bytes after the int are ignored.
     */
    public static int __unpackCloseMeeting(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    /**
     * Uses the same defaults as the other async overloads: timeout 10000 and flush true.
     */
    public boolean async_closeMeeting(long orgId, String meetingId, CloseMeetingCallback callback) {
        return async_closeMeeting(orgId, meetingId, callback, 10000, true);
    }

    public boolean async_closeMeeting(long orgId, String meetingId, CloseMeetingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "closeMeeting", __packCloseMeeting(orgId, meetingId), callback, _out_timeout, _out_flush);
    }

    /**
     * The addPeople request has three fields: orgId, meetingId and a list of CallUser with element
     * tag 6. The 5 bytes of overhead are the count byte, three tags and one element tag. A null
     * list is written as one zero byte.
     */
    public static byte[] __packAddPeople(long orgId, String meetingId, ArrayList<CallUser> attenderList) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        if (attenderList == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        if (attenderList == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * Decodes the addPeople reply. After the leading int it needs at least one field, a list of
     * strings appended to uidList. A parse failure becomes -90006 only when the result was 0.
     */
    public static int __unpackAddPeople(ResponseNode _in_response, ArrayList<String> uidList) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // Only one field is required here, unlike the two for createMeeting, because this
            // reply has no meeting id before the list.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                uidList.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Default overload for addPeople, with timeout 10000 and flush true.
     */
    public boolean async_addPeople(long orgId, String meetingId, ArrayList<CallUser> attenderList, AddPeopleCallback callback) {
        return async_addPeople(orgId, meetingId, attenderList, callback, 10000, true);
    }

    public boolean async_addPeople(long orgId, String meetingId, ArrayList<CallUser> attenderList, AddPeopleCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "addPeople", __packAddPeople(orgId, meetingId, attenderList), callback, _out_timeout, _out_flush);
    }

    /**
     * delPeople identifies the person to remove by meetingId, uid and phone, each a tag 3 string
     * after the tag 2 orgId. The 5 bytes of overhead are the count byte plus four tags.
     */
    public static byte[] __packDelPeople(long orgId, String meetingId, String uid, String phone) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        size += Packer.sizeOfString(uid);
        size += Packer.sizeOfString(phone);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 3);
        packer.packString(phone);
        return data;
    }

    /**
     * Like closeMeeting, this reply's status is only the leading int. Nothing after it is read.
     */
    public static int __unpackDelPeople(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    /**
     * Default overload for delPeople, with timeout 10000 and flush true.
     */
    public boolean async_delPeople(long orgId, String meetingId, String uid, String phone, DelPeopleCallback callback) {
        return async_delPeople(orgId, meetingId, uid, phone, callback, 10000, true);
    }

    public boolean async_delPeople(long orgId, String meetingId, String uid, String phone, DelPeopleCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "delPeople", __packDelPeople(orgId, meetingId, uid, phone), callback, _out_timeout, _out_flush);
    }

    /**
     * The mute request holds orgId, meetingId and two separate string lists, uid and phone. Each
     * list is written as tag 4, element tag 3, then a count and strings, or one 0 byte when null.
     * The lists are independent, so one can be null while the other has entries.
     */
    public static byte[] __packMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone) {
        Packer packer = new Packer();
        // The 7 bytes are the count byte, four tags and two element tags. For example, uid with
        // one entry and phone null adds sizeOfInt(1) plus that string's size for uid, and 1 byte
        // for phone.
        int size = 7;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        if (uid == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(uid.size());
            for (String e0 : uid) {
                size += Packer.sizeOfString(e0);
            }
        }
        if (phone == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(phone.size());
            for (String e0 : phone) {
                size += Packer.sizeOfString(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (uid == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(uid.size());
            for (String e0 : uid) {
                packer.packString(e0);
            }
        }
        // The phone list follows the uid list in the same list encoding, and the receiver relies
        // on this order to tell them apart.
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (phone == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(phone.size());
            for (String e0 : phone) {
                packer.packString(e0);
            }
        }
        return data;
    }

    /**
     * Decodes the mute reply. After the leading int, one string list is appended to attenderInfos
     * under the same count bounds and error rule as the other list replies.
     */
    public static int __unpackMute(ResponseNode _in_response, ArrayList<String> attenderInfos) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                attenderInfos.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Default overload for mute, with timeout 10000 and flush true.
     */
    public boolean async_mute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, MuteCallback callback) {
        return async_mute(orgId, meetingId, uid, phone, callback, 10000, true);
    }

    public boolean async_mute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, MuteCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "mute", __packMute(orgId, meetingId, uid, phone), callback, _out_timeout, _out_flush);
    }

    /**
     * For the same arguments this writes exactly the same bytes as __packMute. The two operations
     * differ only in the method name that async_cancelMute sends.
     */
    public static byte[] __packCancelMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone) {
        Packer packer = new Packer();
        int size = 7;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        if (uid == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(uid.size());
            for (String e0 : uid) {
                size += Packer.sizeOfString(e0);
            }
        }
        if (phone == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(phone.size());
            for (String e0 : phone) {
                size += Packer.sizeOfString(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (uid == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(uid.size());
            for (String e0 : uid) {
                packer.packString(e0);
            }
        }
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (phone == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(phone.size());
            for (String e0 : phone) {
                packer.packString(e0);
            }
        }
        return data;
    }

    /**
     * Decodes the reply exactly as __unpackMute does, appending strings to attenderInfos.
     */
    public static int __unpackCancelMute(ResponseNode _in_response, ArrayList<String> attenderInfos) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                attenderInfos.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Default overload for cancelMute, with timeout 10000 and flush true.
     */
    public boolean async_cancelMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, CancelMuteCallback callback) {
        return async_cancelMute(orgId, meetingId, uid, phone, callback, 10000, true);
    }

    public boolean async_cancelMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, CancelMuteCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "cancelMute", __packCancelMute(orgId, meetingId, uid, phone), callback, _out_timeout, _out_flush);
    }

    /**
     * The newBusinessCall request carries two CallUser structs, creator and attender, each under
     * tag 6. Both must be non-null because size() and packData are called on each. caiyunType
     * follows as a tag 2 int.
     */
    public static byte[] __packNewBusinessCall(long orgId, CallUser creator, CallUser attender, int caiyunType) {
        Packer packer = new Packer();
        // The 5 bytes of overhead are the count byte plus four field tags. There are no lists
        // here, so there is no element tag.
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += creator.size();
        size += attender.size();
        size += Packer.sizeOfInt(caiyunType);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        creator.packData(packer);
        packer.packByte((byte) 6);
        attender.packData(packer);
        packer.packByte((byte) 2);
        packer.packInt(caiyunType);
        return data;
    }

    /**
     * Decodes the newBusinessCall reply. It needs at least one field, a tag 3 string that is
     * stored in meetId. If that field is missing or has the wrong type, meetId is left unchanged
     * and -90006 is returned when the result was 0.
     */
    public static int __unpackNewBusinessCall(ResponseNode _in_response, KfUrlResult meetId) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            meetId.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Default overload for newBusinessCall, with timeout 10000 and flush true.
     */
    public boolean async_newBusinessCall(long orgId, CallUser creator, CallUser attender, int caiyunType, NewBusinessCallCallback callback) {
        return async_newBusinessCall(orgId, creator, attender, caiyunType, callback, 10000, true);
    }

    public boolean async_newBusinessCall(long orgId, CallUser creator, CallUser attender, int caiyunType, NewBusinessCallCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "newBusinessCall", __packNewBusinessCall(orgId, creator, attender, caiyunType), callback, _out_timeout, _out_flush);
    }

    /**
     * The finishBusinessCall request holds orgId, meetingId and the int userType. The 4 bytes of
     * overhead are the count byte plus three tags.
     */
    public static byte[] __packFinishBusinessCall(long orgId, String meetingId, int userType) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        size += Packer.sizeOfInt(userType);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 2);
        packer.packInt(userType);
        return data;
    }

    /**
     * The reply status is only the leading int, and nothing after it is read.
     */
    public static int __unpackFinishBusinessCall(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    /**
     * Default overload for finishBusinessCall, with timeout 10000 and flush true.
     */
    public boolean async_finishBusinessCall(long orgId, String meetingId, int userType, FinishBusinessCallCallback callback) {
        return async_finishBusinessCall(orgId, meetingId, userType, callback, 10000, true);
    }

    public boolean async_finishBusinessCall(long orgId, String meetingId, int userType, FinishBusinessCallCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "finishBusinessCall", __packFinishBusinessCall(orgId, meetingId, userType), callback, _out_timeout, _out_flush);
    }

    /**
     * Unlike the other requests, this one has a single field, meetingId under tag 3, with no
     * orgId. The 2 bytes of overhead are the count byte plus one tag.
     */
    public static byte[] __packGetMeeetingStatus(String meetingId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfString(meetingId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        return data;
    }

    /**
     * Decodes one tag 2 int into the status holder. The holder is set only after both the field
     * count and the type check pass.
     */
    public static int __unpackGetMeeetingStatus(ResponseNode _in_response, SignInResultHolder status) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            status.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Default overload for getMeeetingStatus, with timeout 10000 and flush true.
     */
    public boolean async_getMeeetingStatus(String meetingId, GetMeeetingStatusCallback callback) {
        return async_getMeeetingStatus(meetingId, callback, 10000, true);
    }

    public boolean async_getMeeetingStatus(String meetingId, GetMeeetingStatusCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "getMeeetingStatus", __packGetMeeetingStatus(meetingId), callback, _out_timeout, _out_flush);
    }

    /**
     * The setUserRole request has five fields in order: orgId, meetingId, uid, the int role and
     * nickname. The strings use tag 3 and the numbers tag 2. The 6 bytes of overhead are the count
     * byte plus five tags.
     */
    public static byte[] __packSetUserRole(long orgId, String meetingId, String uid, int role, String nickname) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(meetingId);
        size += Packer.sizeOfString(uid);
        size += Packer.sizeOfInt(role);
        size += Packer.sizeOfString(nickname);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(meetingId);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 2);
        packer.packInt(role);
        packer.packByte((byte) 3);
        packer.packString(nickname);
        return data;
    }

    /**
     * A setUserRole reply carries only the leading int status.
     */
    public static int __unpackSetUserRole(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    /**
     * Default overload for setUserRole, with timeout 10000 and flush true.
     */
    public boolean async_setUserRole(long orgId, String meetingId, String uid, int role, String nickname, SetUserRoleCallback callback) {
        return async_setUserRole(orgId, meetingId, uid, role, nickname, callback, 10000, true);
    }

    public boolean async_setUserRole(long orgId, String meetingId, String uid, int role, String nickname, SetUserRoleCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("PhoneMeeting", "setUserRole", __packSetUserRole(orgId, meetingId, uid, role, nickname), callback, _out_timeout, _out_flush);
    }

    /**
     * Encodes the same first three fields as __packCreateMeeting, without caiyunType and
     * meetingType. The field count is 3, and the 5 bytes of overhead are the count byte, three
     * tags and the list's element tag.
     */
    public static byte[] __packPrepareCreateMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += creator.size();
        if (attenderList == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        creator.packData(packer);
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        if (attenderList == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(attenderList.size());
            for (CallUser e0 : attenderList) {
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * Decodes two string lists in order, the first appended to unmemberEnList and the second to
     * unmemberCnList. At least 2 fields are required, and each list count is bounded on its own.
     */
    public static int __unpackPrepareCreateMeeting(ResponseNode _in_response, ArrayList<String> unmemberEnList, ArrayList<String> unmemberCnList) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                unmemberEnList.add(packer.unpackString());
            }
            // The second list is read only after the first is fully consumed. If its tag or count
            // is bad, unmemberEnList is already filled while unmemberCnList gets nothing, and a 0
            // result becomes -90006.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                unmemberCnList.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking overload with timeout 10000 and flush true. It returns only after the reply has
     * been decoded.
     */
    public int prepareCreateMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList, ArrayList<String> unmemberEnList, ArrayList<String> unmemberCnList) {
        return prepareCreateMeeting(orgId, creator, attenderList, unmemberEnList, unmemberCnList, 10000, true);
    }

    /**
     * invoke waits for the reply, which is decoded at once, so both output lists are filled before
     * this method returns. The int is the status from __unpackPrepareCreateMeeting.
     */
    public int prepareCreateMeeting(long orgId, CallUser creator, ArrayList<CallUser> attenderList, ArrayList<String> unmemberEnList, ArrayList<String> unmemberCnList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("PhoneMeeting", "prepareCreateMeeting", __packPrepareCreateMeeting(orgId, creator, attenderList), _out_timeout, _out_flush);
        return __unpackPrepareCreateMeeting(_in_response, unmemberEnList, unmemberCnList);
    }

    /**
     * The getOrgLeftTime request is a single tag 2 field carrying orgId. The 2 bytes of overhead
     * are the count byte plus one tag.
     */
    public static byte[] __packGetOrgLeftTime(long orgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(orgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    /**
     * Decodes one tag 2 int into resultHolder, using the same holder type as the meeting status
     * reply. The holder is untouched if the count or type check fails.
     */
    public static int __unpackGetOrgLeftTime(ResponseNode _in_response, SignInResultHolder resultHolder) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            resultHolder.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking overload with timeout 10000 and flush true.
     */
    public int getOrgLeftTime(long orgId, SignInResultHolder resultHolder) {
        return getOrgLeftTime(orgId, resultHolder, 10000, true);
    }

    /**
     * Sends the request through invoke and decodes it immediately, so resultHolder is set, when
     * decoding succeeds, before the status is returned.
     */
    public int getOrgLeftTime(long orgId, SignInResultHolder resultHolder, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("PhoneMeeting", "getOrgLeftTime", __packGetOrgLeftTime(orgId), _out_timeout, _out_flush);
        return __unpackGetOrgLeftTime(_in_response, resultHolder);
    }
}
