/*
 * Client for the remote MeetingRoom service. For each operation, a static __pack method sizes a
 * byte array and writes a field count followed by tagged arguments, and an async_ method sends
 * that array through asyncCall under the operation's name. Most operations also have a static
 * __unpack method, which the matching callback's __process uses to read the reply: a transport
 * code, then the server's int result, then an optional tagged body. Each async_ method packs its
 * request before calling asyncCall, so an exception from packing is thrown in the caller's thread.
 * A single shared instance is obtained from get().
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

//会议室预定接口
public class MeetingRoomClient extends AaceClient {

    /**
     * Serialises the first creation of the shared instance in get(); once uniqInstance is set,
     * get() no longer takes it.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile, so a thread that sees a non-null reference in get's unlocked check also sees a
     * fully constructed client.
     */
    private static volatile MeetingRoomClient uniqInstance;

    /**
     * Returns the lazily created shared client. The outer null check avoids locking on the common
     * path. The second check under the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static MeetingRoomClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new MeetingRoomClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Packs orgId and a MeetingRoom struct as a two-field request. room must be non-null, since
     * its own size() and packData() produce the nested bytes.
     */
    public static byte[] __packAddRoom(long orgId, MeetingRoom room) {
        Packer packer = new Packer();
        // 3 is the field-count byte plus one tag byte for each of the two fields. The array is
        // allocated from this sum before anything is written, so adding a field means adding its
        // tag byte and its size here as well.
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += room.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        // Field count first, then each value behind its tag byte. The nested room uses tag 6, as
        // every struct field packed in this class does.
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        room.packData(packer);
        return data;
    }

    /**
     * Decodes an addRoom reply in three stages. A nonzero transport code from getRetcode is
     * returned as it is, and roomId is left untouched. If the result int can't be read, the method
     * returns -90006. Otherwise the body is read. If the body fails to parse, -90006 replaces a
     * zero result, but a nonzero server result is returned unchanged.
     */
    public static int __unpackAddRoom(ResponseNode _in_response, MutableLong roomId) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        // The packer starts at the beginning of the reply payload, where the server's int result
        // comes first.
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            // -90006 is the code this class returns whenever a payload can't be decoded; here,
            // even the leading result int is unreadable.
            return -90006;
        }

        try {
            // The body's field count must be at least 1; any fields after the id are not read.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The field's tag must pass Packer.matchType against 2, the tag this class writes
            // before longs, before the long is read.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            roomId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            // Example: result 0 with a truncated body becomes -90006. Result 5 with the same body
            // stays 5, and roomId keeps whatever the holder held before.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Convenience overload with timeout 10000 and flush true; it returns whatever asyncCall
     * reports.
     */
    public boolean async_addRoom(long orgId, MeetingRoom room, AddRoomCallback callback) {
        return async_addRoom(orgId, room, callback, 10000, true);
    }

    /**
     * Packs the request, then sends it as method addRoom of service MeetingRoom. The callback's
     * __process later decodes the reply with __unpackAddRoom.
     */
    public boolean async_addRoom(long orgId, MeetingRoom room, AddRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "addRoom", __packAddRoom(orgId, room), callback, _out_timeout, _out_flush);
    }

    /**
     * Three fields: orgId, roomId and the replacement room struct under tag 6. size starts at 4,
     * for the count byte and three tag bytes.
     */
    public static byte[] __packModifyRoom(long orgId, long roomId, MeetingRoom room) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(roomId);
        size += room.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        packer.packByte((byte) 6);
        room.packData(packer);
        return data;
    }

    /**
     * These replies carry only the result int, so no body is read and any bytes after it are left
     * alone.
     */
    public static int __unpackModifyRoom(ResponseNode _in_response) {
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
     * Default timeout 10000 and flush true, as in every short overload here.
     */
    public boolean async_modifyRoom(long orgId, long roomId, MeetingRoom room, ModifyRoomCallback callback) {
        return async_modifyRoom(orgId, roomId, room, callback, 10000, true);
    }

    public boolean async_modifyRoom(long orgId, long roomId, MeetingRoom room, ModifyRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "modifyRoom", __packModifyRoom(orgId, roomId, room), callback, _out_timeout, _out_flush);
    }

    /**
     * Two fields: roomId as a long under tag 2, and name as a string under tag 3. size is
     * therefore 3 plus both encoded widths.
     */
    public static byte[] __packRenameRoom(long roomId, String name) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(roomId);
        size += Packer.sizeOfString(name);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        packer.packByte((byte) 3);
        packer.packString(name);
        return data;
    }

    /**
     * Returns the transport code if it is nonzero, -90006 if the result int can't be read, and the
     * server's result otherwise.
     */
    public static int __unpackRenameRoom(ResponseNode _in_response) {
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

    public boolean async_renameRoom(long roomId, String name, RenameRoomCallback callback) {
        return async_renameRoom(roomId, name, callback, 10000, true);
    }

    public boolean async_renameRoom(long roomId, String name, RenameRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "renameRoom", __packRenameRoom(roomId, name), callback, _out_timeout, _out_flush);
    }

    /**
     * orgId and roomId, each tagged 2. __packDelRoom, __packDelBooking, __packPushBooking and
     * __packGetBooking build the same two-long layout; only the method name sent with it differs.
     */
    public static byte[] __packEnableRoom(long orgId, long roomId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(roomId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        return data;
    }

    /**
     * Same three-step outcome as __unpackRenameRoom: transport code, then -90006 on an unreadable
     * result, then the server's result.
     */
    public static int __unpackEnableRoom(ResponseNode _in_response) {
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

    public boolean async_enableRoom(long orgId, long roomId, EnableRoomCallback callback) {
        return async_enableRoom(orgId, roomId, callback, 10000, true);
    }

    public boolean async_enableRoom(long orgId, long roomId, EnableRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "enableRoom", __packEnableRoom(orgId, roomId), callback, _out_timeout, _out_flush);
    }

    /**
     * Three fields: orgId and roomId as longs, and reason as a string. size 4 covers the count
     * byte and three tags.
     */
    public static byte[] __packDisableRoom(long orgId, long roomId, String reason) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(roomId);
        size += Packer.sizeOfString(reason);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        packer.packByte((byte) 3);
        packer.packString(reason);
        return data;
    }

    /**
     * The only overload for disableRoom. It always uses timeout 10000 and flush true, and its
     * reply goes to an EnableRoomCallback, which reads it with __unpackEnableRoom.
     */
    public boolean async_disableRoom(long orgId, long roomId, String reason, EnableRoomCallback callback) {
        return asyncCall("MeetingRoom", "disableRoom", __packDisableRoom(orgId, roomId, reason), callback, 10000, true);
    }

    public static byte[] __packDelRoom(long orgId, long roomId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(roomId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        return data;
    }

    /**
     * The reply holds only a result int, so nothing past it is decoded.
     */
    public static int __unpackDelRoom(ResponseNode _in_response) {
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

    public boolean async_delRoom(long orgId, long roomId, DelRoomCallback callback) {
        return async_delRoom(orgId, roomId, callback, 10000, true);
    }

    public boolean async_delRoom(long orgId, long roomId, DelRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "delRoom", __packDelRoom(orgId, roomId), callback, _out_timeout, _out_flush);
    }

    /**
     * Four fields: orgId, lastRoomId, pageSize and time. pageSize is packed and sized as an int,
     * and the others as longs. size 5 is the count byte plus four tags.
     */
    public static byte[] __packGetRoomList(long orgId, long lastRoomId, int pageSize, long time) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(lastRoomId);
        size += Packer.sizeOfInt(pageSize);
        size += Packer.sizeOfLong(time);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(lastRoomId);
        packer.packByte((byte) 2);
        packer.packInt(pageSize);
        packer.packByte((byte) 2);
        packer.packLong(time);
        return data;
    }

    /**
     * The body is one list field: a count int followed by that many MeetingRoomEle records. Each
     * record unpacks itself and is appended to rooms, and entries already added stay there if a
     * later one fails.
     */
    public static int __unpackGetRoomList(ResponseNode _in_response, ArrayList<MeetingRoomEle> rooms) {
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
            // The list field must carry tag 4, which every list read by this class uses.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int roomsCount = packer.unpackInt();
            // Counts above 10485760 or below zero are rejected before the loop, so a corrupt count
            // can't drive a huge or negative iteration. For example, a count of -1 yields -90006
            // when the result is 0.
            if (roomsCount > 10485760 || roomsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < roomsCount; ++i) {
                MeetingRoomEle e0 = new MeetingRoomEle();
                e0.unpackData(packer);
                rooms.add(e0);
            }
        } catch (PackException ex) {
            // A parse failure only overrides a zero result; a nonzero server result is passed on
            // with whatever rooms were read.
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getRoomList(long orgId, long lastRoomId, int pageSize, long time, GetRoomListCallback callback) {
        return async_getRoomList(orgId, lastRoomId, pageSize, time, callback, 10000, true);
    }

    public boolean async_getRoomList(long orgId, long lastRoomId, int pageSize, long time, GetRoomListCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "getRoomList", __packGetRoomList(orgId, lastRoomId, pageSize, time), callback, _out_timeout, _out_flush);
    }

    /**
     * Same shape as __packAddRoom: orgId, then the booking struct behind tag 6. The booking's
     * size() is added to the 3 header bytes, so booking must be non-null.
     */
    public static byte[] __packAddBooking(long orgId, BookingInfo booking) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += booking.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        booking.packData(packer);
        return data;
    }

    /**
     * Reads the new booking id into bid. bid is set only when the body parses; on any earlier exit
     * it keeps its prior value.
     */
    public static int __unpackAddBooking(ResponseNode _in_response, MutableLong bid) {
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
            bid.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_addBooking(long orgId, BookingInfo booking, AddBookingCallback callback) {
        return async_addBooking(orgId, booking, callback, 10000, true);
    }

    public boolean async_addBooking(long orgId, BookingInfo booking, AddBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "addBooking", __packAddBooking(orgId, booking), callback, _out_timeout, _out_flush);
    }

    /**
     * Four long fields in order: orgId, bid, beginTime and endTime. The 5 header bytes are the
     * count byte plus four tags.
     */
    public static byte[] __packModifyBooking(long orgId, long bid, long beginTime, long endTime) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(bid);
        size += Packer.sizeOfLong(beginTime);
        size += Packer.sizeOfLong(endTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(bid);
        packer.packByte((byte) 2);
        packer.packLong(beginTime);
        packer.packByte((byte) 2);
        packer.packLong(endTime);
        return data;
    }

    /**
     * Parses like __unpackAddBooking, but stores the reply's long in newBid. newBid is untouched
     * if the transport code is nonzero or the body is unreadable.
     */
    public static int __unpackModifyBooking(ResponseNode _in_response, MutableLong newBid) {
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
            newBid.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_modifyBooking(long orgId, long bid, long beginTime, long endTime, ModifyBookingCallback callback) {
        return async_modifyBooking(orgId, bid, beginTime, endTime, callback, 10000, true);
    }

    public boolean async_modifyBooking(long orgId, long bid, long beginTime, long endTime, ModifyBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "modifyBooking", __packModifyBooking(orgId, bid, beginTime, endTime), callback, _out_timeout, _out_flush);
    }

    /**
     * orgId and bid as longs, then instruction as a string under tag 3. size 4 counts the
     * field-count byte and three tag bytes.
     */
    public static byte[] __packCancelBooking(long orgId, long bid, String instruction) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(bid);
        size += Packer.sizeOfString(instruction);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(bid);
        packer.packByte((byte) 3);
        packer.packString(instruction);
        return data;
    }

    /**
     * Result-only reply: transport code first, then -90006 or the server's int.
     */
    public static int __unpackCancelBooking(ResponseNode _in_response) {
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

    public boolean async_cancelBooking(long orgId, long bid, String instruction, CancelBookingCallback callback) {
        return async_cancelBooking(orgId, bid, instruction, callback, 10000, true);
    }

    public boolean async_cancelBooking(long orgId, long bid, String instruction, CancelBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "cancelBooking", __packCancelBooking(orgId, bid, instruction), callback, _out_timeout, _out_flush);
    }

    /**
     * Two-long request: orgId, then bid.
     */
    public static byte[] __packDelBooking(long orgId, long bid) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(bid);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(bid);
        return data;
    }

    /**
     * Nothing is read beyond the result int.
     */
    public static int __unpackDelBooking(ResponseNode _in_response) {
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

    public boolean async_delBooking(long orgId, long bid, DelBookingCallback callback) {
        return async_delBooking(orgId, bid, callback, 10000, true);
    }

    public boolean async_delBooking(long orgId, long bid, DelBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "delBooking", __packDelBooking(orgId, bid), callback, _out_timeout, _out_flush);
    }

    /**
     * Same two-long layout as __packDelBooking; only the method name passed by async_pushBooking
     * differs.
     */
    public static byte[] __packPushBooking(long orgId, long bid) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(bid);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(bid);
        return data;
    }

    /**
     * Result-only reply, decoded like __unpackDelBooking.
     */
    public static int __unpackPushBooking(ResponseNode _in_response) {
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

    public boolean async_pushBooking(long orgId, long bid, PushBookingCallback callback) {
        return async_pushBooking(orgId, bid, callback, 10000, true);
    }

    public boolean async_pushBooking(long orgId, long bid, PushBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "pushBooking", __packPushBooking(orgId, bid), callback, _out_timeout, _out_flush);
    }

    /**
     * orgId and lastBid as longs, then pageSize as an int. size 4 is the count byte plus three
     * tags.
     */
    public static byte[] __packGetBookingList(long orgId, long lastBid, int pageSize) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(lastBid);
        size += Packer.sizeOfInt(pageSize);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(lastBid);
        packer.packByte((byte) 2);
        packer.packInt(pageSize);
        return data;
    }

    /**
     * The body is a single list: a count int, then that many BookingInfo records. Each record is
     * decoded by BookingInfo.unpackData and appended to the caller's list, which is added to
     * rather than cleared.
     */
    public static int __unpackGetBookingList(ResponseNode _in_response, ArrayList<BookingInfo> bookings) {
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
            int bookingsCount = packer.unpackInt();
            // Same cap as for room lists: a count outside 0 to 10485760 is treated as a length
            // error before anything is allocated.
            if (bookingsCount > 10485760 || bookingsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < bookingsCount; ++i) {
                BookingInfo e0 = new BookingInfo();
                e0.unpackData(packer);
                bookings.add(e0);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getBookingList(long orgId, long lastBid, int pageSize, GetBookingListCallback callback) {
        return async_getBookingList(orgId, lastBid, pageSize, callback, 10000, true);
    }

    public boolean async_getBookingList(long orgId, long lastBid, int pageSize, GetBookingListCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "getBookingList", __packGetBookingList(orgId, lastBid, pageSize), callback, _out_timeout, _out_flush);
    }

    /**
     * Four longs in order: orgId, roomId, beginTime and endTime. 5 header bytes cover the count
     * and the four tags.
     */
    public static byte[] __packGetRoomBookingList(long orgId, long roomId, long beginTime, long endTime) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(roomId);
        size += Packer.sizeOfLong(beginTime);
        size += Packer.sizeOfLong(endTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(roomId);
        packer.packByte((byte) 2);
        packer.packLong(beginTime);
        packer.packByte((byte) 2);
        packer.packLong(endTime);
        return data;
    }

    /**
     * Decodes exactly like __unpackGetBookingList, appending a counted list of BookingInfo records
     * to bookings.
     */
    public static int __unpackGetRoomBookingList(ResponseNode _in_response, ArrayList<BookingInfo> bookings) {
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
            int bookingsCount = packer.unpackInt();
            if (bookingsCount > 10485760 || bookingsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < bookingsCount; ++i) {
                BookingInfo e0 = new BookingInfo();
                e0.unpackData(packer);
                bookings.add(e0);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getRoomBookingList(long orgId, long roomId, long beginTime, long endTime, GetRoomBookingListCallback callback) {
        return async_getRoomBookingList(orgId, roomId, beginTime, endTime, callback, 10000, true);
    }

    public boolean async_getRoomBookingList(long orgId, long roomId, long beginTime, long endTime, GetRoomBookingListCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "getRoomBookingList", __packGetRoomBookingList(orgId, roomId, beginTime, endTime), callback, _out_timeout, _out_flush);
    }

    /**
     * Two-long request: orgId and bid.
     */
    public static byte[] __packGetBooking(long orgId, long bid) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(bid);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(bid);
        return data;
    }

    /**
     * The body has two struct fields, the booking and then its room. The count must be at least 2,
     * and each field must carry tag 6. The booking is filled before the room's tag is checked, so
     * a bad room tag leaves booking complete and room untouched.
     */
    public static int __unpackGetBooking(ResponseNode _in_response, BookingInfo booking, MeetingRoom room) {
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
            // This reply needs at least 2 body fields, unlike the single-field replies above.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            booking.unpackData(packer);
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            room.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_getBooking(long orgId, long bid, GetBookingCallback callback) {
        return async_getBooking(orgId, bid, callback, 10000, true);
    }

    public boolean async_getBooking(long orgId, long bid, GetBookingCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "getBooking", __packGetBooking(orgId, bid), callback, _out_timeout, _out_flush);
    }

    /**
     * orgId, beginTime and endTime: three longs behind one count byte and three tags.
     */
    public static byte[] __packChooseRoom(long orgId, long beginTime, long endTime) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(beginTime);
        size += Packer.sizeOfLong(endTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(beginTime);
        packer.packByte((byte) 2);
        packer.packLong(endTime);
        return data;
    }

    /**
     * Reads three counted lists in fixed order: myBookings, then freeRooms, then clashRooms. The
     * body count must be at least 3. Each list is capped and tag-checked on its own, so a failure
     * leaves earlier lists filled, the failing list partial, and later lists untouched.
     */
    public static int __unpackChooseRoom(ResponseNode _in_response, ArrayList<BookingInfo> myBookings, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoomEle> clashRooms) {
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
            if (packer.unpackByte() < 3)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int myBookingsCount = packer.unpackInt();
            if (myBookingsCount > 10485760 || myBookingsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < myBookingsCount; ++i) {
                BookingInfo e0 = new BookingInfo();
                e0.unpackData(packer);
                myBookings.add(e0);
            }
            // Second list: free rooms, decoded as full MeetingRoom records rather than
            // MeetingRoomEle.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int freeRoomsCount = packer.unpackInt();
            if (freeRoomsCount > 10485760 || freeRoomsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < freeRoomsCount; ++i) {
                MeetingRoom e0 = new MeetingRoom();
                e0.unpackData(packer);
                freeRooms.add(e0);
            }
            // Third list: clashing rooms, decoded as MeetingRoomEle records.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int clashRoomsCount = packer.unpackInt();
            if (clashRoomsCount > 10485760 || clashRoomsCount < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < clashRoomsCount; ++i) {
                MeetingRoomEle e0 = new MeetingRoomEle();
                e0.unpackData(packer);
                clashRooms.add(e0);
            }
        } catch (PackException ex) {
            // As elsewhere, -90006 is returned only when the server's result was 0. A nonzero
            // result is returned with whatever the three lists already hold.
            if (result == 0) return -90006;
        }

        return result;
    }

    public boolean async_chooseRoom(long orgId, long beginTime, long endTime, ChooseRoomCallback callback) {
        return async_chooseRoom(orgId, beginTime, endTime, callback, 10000, true);
    }

    public boolean async_chooseRoom(long orgId, long beginTime, long endTime, ChooseRoomCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "chooseRoom", __packChooseRoom(orgId, beginTime, endTime), callback, _out_timeout, _out_flush);
    }

    /**
     * orgId as a long, then uid as a string under tag 3. size 3 is the count byte plus two tags.
     */
    public static byte[] __packRemindAdmin(long orgId, String uid) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(uid);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(uid);
        return data;
    }

    /**
     * Result-only reply: transport code, then -90006 if unreadable, else the server's int.
     */
    public static int __unpackRemindAdmin(ResponseNode _in_response) {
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

    public boolean async_remindAdmin(long orgId, String uid, RemindAdminCallback callback) {
        return async_remindAdmin(orgId, uid, callback, 10000, true);
    }

    /**
     * Packs orgId and uid, then sends them as method remindAdmin. The callback receives the raw
     * reply.
     */
    public boolean async_remindAdmin(long orgId, String uid, RemindAdminCallback callback, int _out_timeout, boolean _out_flush) {
        return asyncCall("MeetingRoom", "remindAdmin", __packRemindAdmin(orgId, uid), callback, _out_timeout, _out_flush);
    }
}
