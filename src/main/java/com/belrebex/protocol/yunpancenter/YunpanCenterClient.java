/*
 * Client-side stubs for a remote "YunpanCenter" service. Each operation packs its arguments into
 * an exactly sized byte array with Packer, sends them through the inherited invoke under a method
 * name, and decodes the returned ResponseNode into output objects the caller supplies. Every
 * operation has a static __packX / __unpackX pair and two instance overloads. The short overload
 * forwards with a timeout of 10000 and flush true; the long one runs pack, invoke and unpack in
 * that order. Requests and responses share one layout: a field-count byte, then a one-byte type
 * tag before each field, and responses also lead with a transport code and an int result. Decoding
 * failures become return codes rather than exceptions, and a single shared client is reached
 * through get().
 */
package com.belrebex.protocol.yunpancenter;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.yunpanstruct.YPDirInfo;
import com.belrebex.protocol.yunpanstruct.YPFileBaseInfo;
import com.belrebex.protocol.yunpanstruct.YPFileInfo;
import com.belrebex.protocol.yunpanstruct.YPShareUserInfo;
import com.belrebex.protocol.yunpanstruct.YPUploadInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareFromInfo;
import com.belrebex.protocol.yunpanstruct.YPUserShareToInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The class declares only static fields; the methods keep per-call data in locals and in the
 * caller's output objects. Calls through the shared instance therefore share no state defined in
 * this class, only whatever AaceClient itself keeps.
 */
public class YunpanCenterClient extends AaceClient {

    /**
     * Serialises the first construction in get(). It is static, so every caller of get() contends
     * on the same lock.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Declared volatile so that a thread seeing a non-null value in get()'s unlocked check also
     * sees the constructor's writes; the double-checked pattern depends on this.
     */
    private static volatile YunpanCenterClient uniqInstance;

    /**
     * Builds the client lazily. The outer null check skips the lock once the instance exists. The
     * inner check, made while holding the lock, stops two threads that both saw null from each
     * creating a client. Every call after the first assignment returns that same object.
     */
    public static YunpanCenterClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new YunpanCenterClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Three fields are sent in this order: orgId, dirIdL, isRecursive. The server reads them by
     * position, so reordering the pack calls changes their meaning even though the buffer size
     * stays the same.
     */
    public static byte[] __packGetDirData(long orgId, long dirIdL, boolean isRecursive) {
        Packer packer = new Packer();
        // The fixed part counts 1 field-count byte plus one tag byte per field: 1 + 3 = 4.
        // sizeOfLong is given each value itself, so a long's width is computed per value rather
        // than assumed.
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(dirIdL);
        // The boolean adds 1 byte. If a field is added or removed, both this sum and the
        // field-count byte written next must change with it.
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        // The field count sent to the server; it must equal the number of tag/value pairs that
        // follow.
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(dirIdL);
        packer.packByte((byte) 1);
        packer.packBool(isRecursive);
        return data;
    }

    /**
     * Appends directory entries to dirs, then file entries to files. The lists are never cleared,
     * so passing non-empty lists accumulates results. A nonzero transport code returns at once and
     * leaves both lists untouched.
     */
    public static int __unpackGetDirData(ResponseNode _in_response, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The first int is the service's own result code. It is read before any fields, and
            // decoding continues even when it is nonzero.
            result = packer.unpackInt();
        } catch (PackException ex) {
            // If even the result int cannot be read, the call reports -90006.
            return -90006;
        }

        try {
            // The response must declare at least two fields. A response declaring more passes this
            // check; the extra trailing fields are simply not read.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The first field must carry type 4, the same tag this client writes before a list in
            // __packAddUserShare. A different tag means the layout does not match and decoding
            // stops.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Counts below 0 or above 10485760 are rejected before the loop. A corrupt count
            // therefore cannot drive billions of element reads.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Each element decodes itself from the packer's current position, so elements must be
            // read strictly one after another. If one fails, the entries already added stay in
            // dirs.
            for (int i0 = 0; i0 < count0; ++i0) {
                YPDirInfo value1 = new YPDirInfo();
                value1.unpackData(packer);
                dirs.add(value1);
            }
            // The second list is checked only after the whole first list is consumed, so a
            // miscount in the first list shows up here as a type mismatch.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                YPFileInfo value11 = new YPFileInfo();
                value11.unpackData(packer);
                files.add(value11);
            }
        } catch (PackException ex) {
            // A decode failure yields -90006 only when the service reported success. A nonzero
            // service result takes priority, so callers see the server's own code even when its
            // payload was short or malformed. The output lists may be partly filled either way.
            if (result == 0) return -90006;
        }

        // Returns 0 after a complete decode, or the service's nonzero code, whether or not its
        // payload decoded fully.
        return result;
    }

    /**
     * Convenience overload that uses a timeout of 10000 and flush enabled.
     */
    public int getDirData(long orgId, long dirIdL, boolean isRecursive, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files) {
        return getDirData(orgId, dirIdL, isRecursive, dirs, files, 10000, true);
    }

    /**
     * The request is packed before sending, and invoke's ResponseNode goes straight to the
     * unpacker, which checks its retcode before reading anything. dirs and files must be non-null
     * lists owned by the caller.
     */
    public int getDirData(long orgId, long dirIdL, boolean isRecursive, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getDirData", __packGetDirData(orgId, dirIdL, isRecursive), _out_timeout, _out_flush);
        return __unpackGetDirData(_in_response, dirs, files);
    }

    /**
     * This request takes no arguments, so the whole message is the single field-count byte 0 and
     * the buffer is exactly 1 byte.
     */
    public static byte[] __packGetPublicData() {
        Packer packer = new Packer();
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    /**
     * Expects at least one declared field, a list of YPFileInfo, which is appended to files. Any
     * fields after it are ignored.
     */
    public static int __unpackGetPublicData(ResponseNode _in_response, ArrayList<YPFileInfo> files) {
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
            // Only one field is needed here, so a response declaring zero fields is rejected as a
            // length error.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Same bounds as the other list reads: a count from 0 through 10485760 passes. For
            // example, a count of 3 runs the loop three times.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // With a count of 0 the loop body never runs, files keeps what it held, and the method
            // returns the service result.
            for (int i0 = 0; i0 < count0; ++i0) {
                YPFileInfo value1 = new YPFileInfo();
                value1.unpackData(packer);
                files.add(value1);
            }
        } catch (PackException ex) {
            // If the list fails partway and the service result was 0, -90006 is returned; files
            // may already contain the entries decoded before the failure.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Uses the default timeout of 10000 with flush enabled.
     */
    public int getPublicData(ArrayList<YPFileInfo> files) {
        return getPublicData(files, 10000, true);
    }

    /**
     * The method name sent is "getPublicData"; the request bytes are identical to
     * __packGetUserShare's.
     */
    public int getPublicData(ArrayList<YPFileInfo> files, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getPublicData", __packGetPublicData(), _out_timeout, _out_flush);
        return __unpackGetPublicData(_in_response, files);
    }

    /**
     * An empty request like __packGetPublicData's: one zero field-count byte. Only the method name
     * passed to invoke tells the two calls apart.
     */
    public static byte[] __packGetUserShare() {
        Packer packer = new Packer();
        int size = 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 0);
        return data;
    }

    /**
     * Reads two lists in a fixed order: YPUserShareToInfo entries into fileToShareds1, then
     * YPUserShareFromInfo entries into fileToShareds3. Swapping the reads would decode each list
     * with the wrong struct type.
     */
    public static int __unpackGetUserShare(ResponseNode _in_response, ArrayList<YPUserShareToInfo> fileToShareds1, ArrayList<YPUserShareFromInfo> fileToShareds3) {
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
            // The first declared field must be a list (tag 4).
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Entries are appended, not replaced, so fileToShareds1 should be empty if the caller
            // wants only this response's entries.
            for (int i0 = 0; i0 < count0; ++i0) {
                YPUserShareToInfo value1 = new YPUserShareToInfo();
                value1.unpackData(packer);
                fileToShareds1.add(value1);
            }
            // The second list's tag is read only after every element of the first list is
            // consumed; a short first list surfaces here as a type mismatch.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                YPUserShareFromInfo value11 = new YPUserShareFromInfo();
                value11.unpackData(packer);
                fileToShareds3.add(value11);
            }
        } catch (PackException ex) {
            // Both lists may be partly filled when -90006 is returned, because the entries are
            // added as they decode.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int getUserShare(ArrayList<YPUserShareToInfo> fileToShareds1, ArrayList<YPUserShareFromInfo> fileToShareds3) {
        return getUserShare(fileToShareds1, fileToShareds3, 10000, true);
    }

    /**
     * Both output lists must be non-null, since the unpacker calls add on them directly.
     */
    public int getUserShare(ArrayList<YPUserShareToInfo> fileToShareds1, ArrayList<YPUserShareFromInfo> fileToShareds3, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getUserShare", __packGetUserShare(), _out_timeout, _out_flush);
        return __unpackGetUserShare(_in_response, fileToShareds1, fileToShareds3);
    }

    /**
     * Five fields: three longs, then the string fromUserId, then param4. Size starts at 6, which
     * is 1 count byte plus 5 tags. If each long took a bytes and the string s bytes, the buffer
     * would be 6 + 4a + s.
     */
    public static byte[] __packCollectOtherShare(long orgId, long targetDirId, long fromOrgId, String fromUserId, long param4) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(targetDirId);
        size += Packer.sizeOfLong(fromOrgId);
        size += Packer.sizeOfString(fromUserId);
        size += Packer.sizeOfLong(param4);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 5);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(targetDirId);
        packer.packByte((byte) 2);
        packer.packLong(fromOrgId);
        // Tag 3 precedes the string; its byte length comes from sizeOfString above, so the two
        // must describe the same encoding.
        packer.packByte((byte) 3);
        packer.packString(fromUserId);
        packer.packByte((byte) 2);
        packer.packLong(param4);
        return data;
    }

    /**
     * Decodes a single struct field (tag 6) into the caller's info, filling it in place rather
     * than replacing the object.
     */
    public static int __unpackCollectOtherShare(ResponseNode _in_response, YPFileInfo info) {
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
            // The field must be typed 6, the tag this client writes before a struct such as
            // YPFileBaseInfo.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // If unpackData fails partway, info may keep a mix of old values and newly decoded
            // ones.
            info.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int collectOtherShare(long orgId, long targetDirId, long fromOrgId, String fromUserId, long param4, YPFileInfo info) {
        return collectOtherShare(orgId, targetDirId, fromOrgId, fromUserId, param4, info, 10000, true);
    }

    /**
     * The method name sent is "collectOtherShare"; info must be a non-null object that the
     * unpacker fills.
     */
    public int collectOtherShare(long orgId, long targetDirId, long fromOrgId, String fromUserId, long param4, YPFileInfo info, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "collectOtherShare", __packCollectOtherShare(orgId, targetDirId, fromOrgId, fromUserId, param4), _out_timeout, _out_flush);
        return __unpackCollectOtherShare(_in_response, info);
    }

    /**
     * Four fields: three longs then a boolean. The size is 5 (1 count byte plus 4 tags), plus
     * three long widths, plus 1 for the boolean.
     */
    public static byte[] __packCollectDir(long orgId, long param1, long targetDirId, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(param1);
        size += Packer.sizeOfLong(targetDirId);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(param1);
        packer.packByte((byte) 2);
        packer.packLong(targetDirId);
        // Tag 1 precedes the boolean, which takes exactly the 1 byte counted above.
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Same two-list response shape as __unpackGetDirData: directories into dirs, then files into
     * files, both appended.
     */
    public static int __unpackCollectDir(ResponseNode _in_response, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files) {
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
            // At least two fields must be declared, since two lists are read.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Counts are limited to 0 through 10485760, as in the other list reads.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                YPDirInfo value1 = new YPDirInfo();
                value1.unpackData(packer);
                dirs.add(value1);
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                YPFileInfo value11 = new YPFileInfo();
                value11.unpackData(packer);
                files.add(value11);
            }
        } catch (PackException ex) {
            // A nonzero service result is returned unchanged even if the lists failed to decode.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int collectDir(long orgId, long param1, long targetDirId, boolean param3, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files) {
        return collectDir(orgId, param1, targetDirId, param3, dirs, files, 10000, true);
    }

    /**
     * Sends "collectDir"; dirs and files receive the decoded entries.
     */
    public int collectDir(long orgId, long param1, long targetDirId, boolean param3, ArrayList<YPDirInfo> dirs, ArrayList<YPFileInfo> files, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "collectDir", __packCollectDir(orgId, param1, targetDirId, param3), _out_timeout, _out_flush);
        return __unpackCollectDir(_in_response, dirs, files);
    }

    /**
     * The byte layout is identical to __packCollectDir; only the method name given to invoke and
     * the response shape differ.
     */
    public static byte[] __packCollectFile(long orgId, long param1, long targetDirId, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(param1);
        size += Packer.sizeOfLong(targetDirId);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(param1);
        packer.packByte((byte) 2);
        packer.packLong(targetDirId);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Unlike collectDir, this response carries one struct that is decoded into info.
     */
    public static int __unpackCollectFile(ResponseNode _in_response, YPFileInfo info) {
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
            // The struct tag 6 must come first; any other type aborts with a type-match error.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            info.unpackData(packer);
        } catch (PackException ex) {
            // info may be partly written when this returns -90006.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int collectFile(long orgId, long param1, long targetDirId, boolean param3, YPFileInfo info) {
        return collectFile(orgId, param1, targetDirId, param3, info, 10000, true);
    }

    /**
     * Sends "collectFile"; info is filled in place.
     */
    public int collectFile(long orgId, long param1, long targetDirId, boolean param3, YPFileInfo info, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "collectFile", __packCollectFile(orgId, param1, targetDirId, param3), _out_timeout, _out_flush);
        return __unpackCollectFile(_in_response, info);
    }

    /**
     * Three fields: two longs and a boolean. The size is 4 (count byte plus 3 tags), plus two long
     * widths, plus 1.
     */
    public static byte[] __packDelFile(long orgId, long id, boolean param2) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 1);
        packer.packBool(param2);
        return data;
    }

    /**
     * Deletion reports only a result code. No field count is read, so any payload after the int is
     * ignored.
     */
    public static int __unpackDelFile(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            // A missing or short result int maps to -90006.
            return -90006;
        }

        // Returns the service result as is; 0 means success here.
        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int delFile(long orgId, long id, boolean param2) {
        return delFile(orgId, id, param2, 10000, true);
    }

    /**
     * Sends "delFile" and returns only the result code.
     */
    public int delFile(long orgId, long id, boolean param2, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "delFile", __packDelFile(orgId, id, param2), _out_timeout, _out_flush);
        return __unpackDelFile(_in_response);
    }

    /**
     * Same bytes as __packDelFile; the call is routed by the "delDir" method name.
     */
    public static byte[] __packDelDir(long orgId, long id, boolean param2) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 1);
        packer.packBool(param2);
        return data;
    }

    /**
     * Result-only response, read the same way as __unpackDelFile.
     */
    public static int __unpackDelDir(ResponseNode _in_response) {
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
     * Defaults: timeout 10000, flush true.
     */
    public int delDir(long orgId, long id, boolean param2) {
        return delDir(orgId, id, param2, 10000, true);
    }

    /**
     * Sends "delDir".
     */
    public int delDir(long orgId, long id, boolean param2, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "delDir", __packDelDir(orgId, id, param2), _out_timeout, _out_flush);
        return __unpackDelDir(_in_response);
    }

    /**
     * Four fields in the order orgId, id, newName, param3. newName is tagged 3 and sized by
     * sizeOfString so the buffer matches what packString writes.
     */
    public static byte[] __packModifyFileName(long orgId, long id, String newName, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += Packer.sizeOfString(newName);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(newName);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Only the result int is read; a successful rename returns 0 with no further data.
     */
    public static int __unpackModifyFileName(ResponseNode _in_response) {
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
     * Defaults: timeout 10000, flush true.
     */
    public int modifyFileName(long orgId, long id, String newName, boolean param3) {
        return modifyFileName(orgId, id, newName, param3, 10000, true);
    }

    /**
     * Sends "modifyFileName".
     */
    public int modifyFileName(long orgId, long id, String newName, boolean param3, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "modifyFileName", __packModifyFileName(orgId, id, newName, param3), _out_timeout, _out_flush);
        return __unpackModifyFileName(_in_response);
    }

    /**
     * Same layout as __packModifyFileName: two longs, the new name, then the boolean.
     */
    public static byte[] __packModifyDirName(long orgId, long id, String newName, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += Packer.sizeOfString(newName);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(newName);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Result-only response, like the other rename.
     */
    public static int __unpackModifyDirName(ResponseNode _in_response) {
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
     * Defaults: timeout 10000, flush true.
     */
    public int modifyDirName(long orgId, long id, String newName, boolean param3) {
        return modifyDirName(orgId, id, newName, param3, 10000, true);
    }

    /**
     * Sends "modifyDirName".
     */
    public int modifyDirName(long orgId, long id, String newName, boolean param3, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "modifyDirName", __packModifyDirName(orgId, id, newName, param3), _out_timeout, _out_flush);
        return __unpackModifyDirName(_in_response);
    }

    /**
     * A single long field, so the size is 2 (count byte plus one tag) plus the long's width.
     */
    public static byte[] __packDelUserShare(long shareId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(shareId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(shareId);
        return data;
    }

    /**
     * Only the result int is read; the response carries no other data this client uses.
     */
    public static int __unpackDelUserShare(ResponseNode _in_response) {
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
     * Defaults: timeout 10000, flush true.
     */
    public int delUserShare(long shareId) {
        return delUserShare(shareId, 10000, true);
    }

    /**
     * Sends "delUserShare".
     */
    public int delUserShare(long shareId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "delUserShare", __packDelUserShare(shareId), _out_timeout, _out_flush);
        return __unpackDelUserShare(_in_response);
    }

    /**
     * baseInfo is packed as a struct. It adds its own size() to the buffer and writes itself with
     * packData after tag 6, so baseInfo must be non-null and its size() must match what packData
     * writes.
     */
    public static byte[] __packGetUploadInfo(long orgId, long parentId, YPFileBaseInfo baseInfo, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(parentId);
        // Calling size() on the struct is what allows an exact buffer before any bytes are
        // written.
        size += baseInfo.size();
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(parentId);
        packer.packByte((byte) 6);
        baseInfo.packData(packer);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Fills info in place from a single struct field.
     */
    public static int __unpackGetUploadInfo(ResponseNode _in_response, YPUploadInfo info) {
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
            // Requires the struct tag 6 before decoding into info.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            info.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int getUploadInfo(long orgId, long parentId, YPFileBaseInfo baseInfo, boolean param3, YPUploadInfo info) {
        return getUploadInfo(orgId, parentId, baseInfo, param3, info, 10000, true);
    }

    /**
     * Sends "getUploadInfo"; info receives the decoded upload details.
     */
    public int getUploadInfo(long orgId, long parentId, YPFileBaseInfo baseInfo, boolean param3, YPUploadInfo info, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getUploadInfo", __packGetUploadInfo(orgId, parentId, baseInfo, param3), _out_timeout, _out_flush);
        return __unpackGetUploadInfo(_in_response, info);
    }

    /**
     * Four fields: two longs then two booleans. Each boolean adds 1 byte, so the size is 5 plus
     * two long widths plus 2.
     */
    public static byte[] __packUploadEnd(long orgId, long id, boolean param2, boolean isSuccess) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += 1;
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        // param2 is written before isSuccess; both are tagged 1 and their order is positional.
        packer.packByte((byte) 1);
        packer.packBool(param2);
        packer.packByte((byte) 1);
        packer.packBool(isSuccess);
        return data;
    }

    /**
     * Result-only response.
     */
    public static int __unpackUploadEnd(ResponseNode _in_response) {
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
     * Defaults: timeout 10000, flush true.
     */
    public int uploadEnd(long orgId, long id, boolean param2, boolean isSuccess) {
        return uploadEnd(orgId, id, param2, isSuccess, 10000, true);
    }

    /**
     * Sends "uploadEnd".
     */
    public int uploadEnd(long orgId, long id, boolean param2, boolean isSuccess, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "uploadEnd", __packUploadEnd(orgId, id, param2, isSuccess), _out_timeout, _out_flush);
        return __unpackUploadEnd(_in_response);
    }

    /**
     * Same four-field shape as the collect requests: orgId, fileId, targetId, then the boolean.
     */
    public static byte[] __packMoveDir(long orgId, long fileId, long targetId, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(fileId);
        size += Packer.sizeOfLong(targetId);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(fileId);
        packer.packByte((byte) 2);
        packer.packLong(targetId);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * The one expected field is a string (tag 3), stored into result_ with setValue. The service
     * result code stays in the local int and is what the method returns.
     */
    public static int __unpackMoveDir(ResponseNode _in_response, KfUrlResult result_) {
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
            // A field typed other than string aborts decoding, and result_ is left unchanged.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int moveDir(long orgId, long fileId, long targetId, boolean param3, KfUrlResult result_) {
        return moveDir(orgId, fileId, targetId, param3, result_, 10000, true);
    }

    /**
     * Sends "moveDir".
     */
    public int moveDir(long orgId, long fileId, long targetId, boolean param3, KfUrlResult result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "moveDir", __packMoveDir(orgId, fileId, targetId, param3), _out_timeout, _out_flush);
        return __unpackMoveDir(_in_response, result_);
    }

    /**
     * Same layout as __packMoveDir; only the method name differs.
     */
    public static byte[] __packMoveFile(long orgId, long fileId, long targetId, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(fileId);
        size += Packer.sizeOfLong(targetId);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(fileId);
        packer.packByte((byte) 2);
        packer.packLong(targetId);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Decoded exactly like __unpackMoveDir: one string into result_.
     */
    public static int __unpackMoveFile(ResponseNode _in_response, KfUrlResult result_) {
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
            result_.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int moveFile(long orgId, long fileId, long targetId, boolean param3, KfUrlResult result_) {
        return moveFile(orgId, fileId, targetId, param3, result_, 10000, true);
    }

    /**
     * Sends "moveFile".
     */
    public int moveFile(long orgId, long fileId, long targetId, boolean param3, KfUrlResult result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "moveFile", __packMoveFile(orgId, fileId, targetId, param3), _out_timeout, _out_flush);
        return __unpackMoveFile(_in_response, result_);
    }

    /**
     * Here the string sits between two longs: orgId, dirName, parentIdL, then param3. The tags
     * follow the same order: 2, 3, 2, 1.
     */
    public static byte[] __packAddDir(long orgId, String dirName, long parentIdL, boolean param3) {
        Packer packer = new Packer();
        int size = 5;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(dirName);
        size += Packer.sizeOfLong(parentIdL);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(dirName);
        packer.packByte((byte) 2);
        packer.packLong(parentIdL);
        packer.packByte((byte) 1);
        packer.packBool(param3);
        return data;
    }

    /**
     * Reads two fields in order: a long into result_, then a string into result2. If the string
     * read fails, result_ keeps the long already stored.
     */
    public static int __unpackAddDir(ResponseNode _in_response, LongHolder result_, KfUrlResult result2) {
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
            // The first field must be a long (tag 2).
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.setValue(packer.unpackLong());
            // The second field must be a string (tag 3).
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result2.setValue(packer.unpackString());
        } catch (PackException ex) {
            // A failure after the first field still leaves result_ set, so callers should check
            // the return code before using either holder.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int addDir(long orgId, String dirName, long parentIdL, boolean param3, LongHolder result_, KfUrlResult result2) {
        return addDir(orgId, dirName, parentIdL, param3, result_, result2, 10000, true);
    }

    /**
     * Sends "addDir"; both holders must be non-null.
     */
    public int addDir(long orgId, String dirName, long parentIdL, boolean param3, LongHolder result_, KfUrlResult result2, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "addDir", __packAddDir(orgId, dirName, parentIdL, param3), _out_timeout, _out_flush);
        return __unpackAddDir(_in_response, result_, result2);
    }

    /**
     * Three fields: two longs and a boolean, the same layout as __packDelFile.
     */
    public static byte[] __packGetDownUrl(long orgId, long id, boolean param2) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += 1;
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 1);
        packer.packBool(param2);
        return data;
    }

    /**
     * One string field is stored into result_.
     */
    public static int __unpackGetDownUrl(ResponseNode _in_response, KfUrlResult result_) {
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
            result_.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int getDownUrl(long orgId, long id, boolean param2, KfUrlResult result_) {
        return getDownUrl(orgId, id, param2, result_, 10000, true);
    }

    /**
     * Sends "getDownUrl".
     */
    public int getDownUrl(long orgId, long id, boolean param2, KfUrlResult result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getDownUrl", __packGetDownUrl(orgId, id, param2), _out_timeout, _out_flush);
        return __unpackGetDownUrl(_in_response, result_);
    }

    /**
     * Three fields with no boolean: two longs and the string key. The size is 4 plus two long
     * widths plus sizeOfString(key).
     */
    public static byte[] __packGetDownUrlPublic(long orgId, long id, String key) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(id);
        size += Packer.sizeOfString(key);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 3);
        packer.packString(key);
        return data;
    }

    /**
     * One string field is stored into path.
     */
    public static int __unpackGetDownUrlPublic(ResponseNode _in_response, KfUrlResult path) {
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
            path.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int getDownUrlPublic(long orgId, long id, String key, KfUrlResult path) {
        return getDownUrlPublic(orgId, id, key, path, 10000, true);
    }

    /**
     * Sends "getDownUrlPublic".
     */
    public int getDownUrlPublic(long orgId, long id, String key, KfUrlResult path, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getDownUrlPublic", __packGetDownUrlPublic(orgId, id, key), _out_timeout, _out_flush);
        return __unpackGetDownUrlPublic(_in_response, path);
    }

    /**
     * Three long fields. The size is 4 plus three long widths, and no booleans or strings are
     * added.
     */
    public static byte[] __packGetDownUrlFromOther(long orgId, long fromOrgId, long id) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfLong(fromOrgId);
        size += Packer.sizeOfLong(id);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(fromOrgId);
        packer.packByte((byte) 2);
        packer.packLong(id);
        return data;
    }

    /**
     * Reads a struct, then a string. fileInfo is filled first and result_ second, so a failure on
     * the string leaves fileInfo already filled.
     */
    public static int __unpackGetDownUrlFromOther(ResponseNode _in_response, YPFileInfo fileInfo, KfUrlResult result_) {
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
            // The first field must be the struct tag 6.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            fileInfo.unpackData(packer);
            // Only checked after fileInfo has consumed its bytes, so a struct that reads too much
            // or too little shows up here.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int getDownUrlFromOther(long orgId, long fromOrgId, long id, YPFileInfo fileInfo, KfUrlResult result_) {
        return getDownUrlFromOther(orgId, fromOrgId, id, fileInfo, result_, 10000, true);
    }

    /**
     * Sends "getDownUrlFromOther".
     */
    public int getDownUrlFromOther(long orgId, long fromOrgId, long id, YPFileInfo fileInfo, KfUrlResult result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "getDownUrlFromOther", __packGetDownUrlFromOther(orgId, fromOrgId, id), _out_timeout, _out_flush);
        return __unpackGetDownUrlFromOther(_in_response, fileInfo, result_);
    }

    /**
     * Four fields, with the last a list of structs. The size starts at 6: 1 count byte, 4 field
     * tags, and 1 extra byte for the element tag written after the list tag.
     */
    public static byte[] __packAddUserShare(long id, long orgId, String userName, ArrayList<YPShareUserInfo> userInfos) {
        Packer packer = new Packer();
        int size = 6;
        size += Packer.sizeOfLong(id);
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfString(userName);
        // A null list costs 1 byte, matching the single 0 byte written for it below.
        if (userInfos == null) {
            size += 1;
        } else {
            // A non-null list adds sizeOfInt of its length plus each element's own size(). For
            // example, two elements of sizes 10 and 12 add sizeOfInt(2) + 22.
            size += Packer.sizeOfInt(userInfos.size());
            for (YPShareUserInfo e0 : userInfos) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(id);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(userName);
        // List tag 4 followed by element tag 6; each element is a struct.
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        // Must mirror the size branch above: the null case writes exactly one byte, and the other
        // case writes the count and then every element in list order.
        if (userInfos == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(userInfos.size());
            for (YPShareUserInfo e0 : userInfos) {
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * One long field is stored into result_.
     */
    public static int __unpackAddUserShare(ResponseNode _in_response, LongHolder result_) {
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
            // The field must be a long (tag 2); otherwise result_ is left as it was.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            result_.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Defaults: timeout 10000, flush true.
     */
    public int addUserShare(long id, long orgId, String userName, ArrayList<YPShareUserInfo> userInfos, LongHolder result_) {
        return addUserShare(id, orgId, userName, userInfos, result_, 10000, true);
    }

    /**
     * Sends "addUserShare"; result_ receives the returned long.
     */
    public int addUserShare(long id, long orgId, String userName, ArrayList<YPShareUserInfo> userInfos, LongHolder result_, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("YunpanCenter", "addUserShare", __packAddUserShare(id, orgId, userName, userInfos), _out_timeout, _out_flush);
        return __unpackAddUserShare(_in_response, result_);
    }
}
