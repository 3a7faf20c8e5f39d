/*
 * Calls the remote HomepageService. Each operation packs its arguments into a byte array, sends it
 * through the inherited invoke with the service and method name, and decodes the reply into an
 * object or list that the caller supplies. A request starts with an argument-count byte, and each
 * argument is preceded by a type code. A reply body starts with a result int; for operations that
 * return data, a count byte, a type code and the packed value follow. Every operation returns an
 * int: the transport retcode if it is nonzero, otherwise the service result, or -90006 when the
 * reply body cannot be parsed.
 */
package com.belrebex.protocol.homepage;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One shared instance is reached through get(); the pack and unpack helpers are static and keep no
 * state, so they work without an instance.
 */
public class HomepageServiceClient extends AaceClient {

    /**
     * Guards only the first creation in get(); later calls read the volatile field without
     * locking.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * Volatile, so a thread that sees a non-null value after the unlocked first check also sees a
     * fully constructed client.
     */
    private static volatile HomepageServiceClient uniqInstance;

    /**
     * Double-checked lazy creation: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building a client.
     */
    public static HomepageServiceClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new HomepageServiceClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    /**
     * Buffer layout: one count byte (1 argument), one type-code byte, then the request struct,
     * giving a size of 2 + reqvo.size(). The buffer is allocated at exactly this size, so
     * reqvo.size() must match the bytes that reqvo.packData writes.
     */
    public static byte[] __packDashboard(HRequestVo reqvo) {
        Packer packer = new Packer();
        // The 2 covers the count byte and the type byte written before reqvo. For example, if
        // reqvo.size() is 40, the array is 42 bytes.
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * Decoding runs in two stages. A nonzero transport retcode is returned at once without reading
     * the body; otherwise the leading int of the body becomes the result, and the Homepage value
     * that follows is unpacked into respvo.
     */
    public static int __unpackDashboard(ResponseNode _in_response, Homepage respvo) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // If even the result int cannot be read, the reply is unusable, and -90006 is returned
            // before respvo is touched.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // The count byte must announce at least one returned value, or the body is treated as
            // malformed.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The returned value's type code has to be the one expected for a struct here. A
            // mismatch is raised as a PackException, so it ends up in the catch below like any
            // other parse error.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // respvo is filled in place. If unpacking fails partway, fields already read stay set.
            respvo.unpackData(packer);
        } catch (PackException ex) {
            // A parse error overrides the result only when the service reported 0. For example, a
            // result of 3 with a damaged body still returns 3, while a result of 0 with a damaged
            // body returns -90006.
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Convenience overload that passes a timeout of 10000 and flush true to the full overload.
     */
    public int dashboard(HRequestVo reqvo, Homepage respvo) {
        return dashboard(reqvo, respvo, 10000, true);
    }

    /**
     * invoke carries the packed request and the timeout and flush values. Its ResponseNode is then
     * decoded by the matching static unpack method.
     */
    public int dashboard(HRequestVo reqvo, Homepage respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "dashboard", __packDashboard(reqvo), _out_timeout, _out_flush);
        return __unpackDashboard(_in_response, respvo);
    }

    /**
     * Two arguments: the count byte is 2, and each argument gets its own type byte, so size = 3 +
     * reqvo.size() + changed.size().
     */
    public static byte[] __packSaveDashboard(HRequestVo reqvo, Homepage changed) {
        Packer packer = new Packer();
        int size = 3;
        size += reqvo.size();
        size += changed.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        // Type byte for the second argument. changed must be packed after reqvo, because the
        // server reads the arguments by position.
        packer.packByte((byte) 6);
        changed.packData(packer);
        return data;
    }

    /**
     * Same reply handling as __unpackDashboard: the retcode, then the result int, then one
     * Homepage struct into respvo.
     */
    public static int __unpackSaveDashboard(ResponseNode _in_response, Homepage respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            respvo.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int saveDashboard(HRequestVo reqvo, Homepage changed, Homepage respvo) {
        return saveDashboard(reqvo, changed, respvo, 10000, true);
    }

    /**
     * Sends both the request and the changed Homepage; the server's copy comes back in respvo.
     */
    public int saveDashboard(HRequestVo reqvo, Homepage changed, Homepage respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "saveDashboard", __packSaveDashboard(reqvo, changed), _out_timeout, _out_flush);
        return __unpackSaveDashboard(_in_response, respvo);
    }

    /**
     * Same one-argument layout as __packDashboard; only the method name passed to invoke differs.
     */
    public static byte[] __packResetDashboard(HRequestVo reqvo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * Decodes a single Homepage struct, exactly like the dashboard reply.
     */
    public static int __unpackResetDashboard(ResponseNode _in_response, Homepage respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            respvo.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int resetDashboard(HRequestVo reqvo, Homepage respvo) {
        return resetDashboard(reqvo, respvo, 10000, true);
    }

    public int resetDashboard(HRequestVo reqvo, Homepage respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "resetDashboard", __packResetDashboard(reqvo), _out_timeout, _out_flush);
        return __unpackResetDashboard(_in_response, respvo);
    }

    /**
     * One-argument request; the reply, not the request, carries a list.
     */
    public static byte[] __packGetAllData(HRequestVo reqvo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * Decodes a list reply. After the result int and count byte, the type code must be the list
     * code (4 here rather than the struct code), then an element count, then that many DataVo
     * structs.
     */
    public static int __unpackGetAllData(ResponseNode _in_response, ArrayList<DataVo> respvo) {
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
            // Element count of the list. It is read only after the type check has passed.
            int count0 = packer.unpackInt();
            // Counts that are negative or above 10485760 are rejected before the loop, so a
            // corrupt count cannot drive millions of element reads.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Elements are appended to respvo and the list is never cleared. A caller that passes
            // a non-empty list gets the new items after the existing ones, and on a parse error
            // the items already added stay in the list.
            for (int i0 = 0; i0 < count0; ++i0) {
                DataVo value1 = new DataVo();
                value1.unpackData(packer);
                respvo.add(value1);
            }
        } catch (PackException ex) {
            // As in the struct case, a list parse error turns only a zero result into -90006.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getAllData(HRequestVo reqvo, ArrayList<DataVo> respvo) {
        return getAllData(reqvo, respvo, 10000, true);
    }

    /**
     * respvo must be a non-null list, because decoding calls add on it directly.
     */
    public int getAllData(HRequestVo reqvo, ArrayList<DataVo> respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getAllData", __packGetAllData(reqvo), _out_timeout, _out_flush);
        return __unpackGetAllData(_in_response, respvo);
    }

    public static byte[] __packGetShortcutsByType(HRequestVo reqvo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * Same list decoding as __unpackGetAllData, with ShortCutVo elements instead of DataVo.
     */
    public static int __unpackGetShortcutsByType(ResponseNode _in_response, ArrayList<ShortCutVo> respvo) {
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
                ShortCutVo value1 = new ShortCutVo();
                value1.unpackData(packer);
                respvo.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getShortcutsByType(HRequestVo reqvo, ArrayList<ShortCutVo> respvo) {
        return getShortcutsByType(reqvo, respvo, 10000, true);
    }

    /**
     * Default overload at 273 uses a timeout of 10000 and flush true; the results are appended to
     * respvo.
     */
    public int getShortcutsByType(HRequestVo reqvo, ArrayList<ShortCutVo> respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getShortcutsByType", __packGetShortcutsByType(reqvo), _out_timeout, _out_flush);
        return __unpackGetShortcutsByType(_in_response, respvo);
    }

    /**
     * Packs the request struct plus a list argument. The second argument's header takes two bytes,
     * the list code followed by the element code, so the fixed part is 4: the count byte, the
     * reqvo type byte and those two.
     */
    public static byte[] __packSaveCommonUtils(HRequestVo reqvo, ArrayList<ShortCutVo> param1) {
        Packer packer = new Packer();
        int size = 4;
        size += reqvo.size();
        // A null list is accounted as one byte, the single zero written below. Otherwise the size
        // is the encoded length of the element count plus each element's own size. For example, a
        // list of two elements of sizes 10 and 12 adds sizeOfInt(2) + 22.
        if (param1 == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(param1.size());
            for (ShortCutVo e0 : param1) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        // List header: the list code, then the code for its elements.
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        // A null list is written as one zero byte rather than a count. This must agree with the
        // one byte counted in the size loop above, or the buffer length would be wrong.
        if (param1 == null) {
            packer.packByte((byte) 0);
        } else {
            // Non-null list: the element count, then each element packed in iteration order.
            packer.packInt(param1.size());
            for (ShortCutVo e0 : param1) {
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * Reply with no data: only the retcode and the result int are read, and anything after the int
     * is ignored.
     */
    public static int __unpackSaveCommonUtils(ResponseNode _in_response) {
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

    public int saveCommonUtils(HRequestVo reqvo, ArrayList<ShortCutVo> param1) {
        return saveCommonUtils(reqvo, param1, 10000, true);
    }

    /**
     * Returns only a status; nothing is written back to param1.
     */
    public int saveCommonUtils(HRequestVo reqvo, ArrayList<ShortCutVo> param1, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "saveCommonUtils", __packSaveCommonUtils(reqvo, param1), _out_timeout, _out_flush);
        return __unpackSaveCommonUtils(_in_response);
    }

    /**
     * Two struct arguments, laid out like __packSaveDashboard: 3 fixed bytes plus both sizes.
     */
    public static byte[] __packGetShortcutVisiableSetting(HRequestVo reqvo, ShortCutVo shortcut) {
        Packer packer = new Packer();
        int size = 3;
        size += reqvo.size();
        size += shortcut.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        packer.packByte((byte) 6);
        shortcut.packData(packer);
        return data;
    }

    /**
     * Decodes one VisibleSetting struct into respvo, with the same error rules as the Homepage
     * replies.
     */
    public static int __unpackGetShortcutVisiableSetting(ResponseNode _in_response, VisibleSetting respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            respvo.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getShortcutVisiableSetting(HRequestVo reqvo, ShortCutVo shortcut, VisibleSetting respvo) {
        return getShortcutVisiableSetting(reqvo, shortcut, respvo, 10000, true);
    }

    /**
     * shortcut is sent as the second argument and the server's setting fills respvo.
     */
    public int getShortcutVisiableSetting(HRequestVo reqvo, ShortCutVo shortcut, VisibleSetting respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getShortcutVisiableSetting", __packGetShortcutVisiableSetting(reqvo, shortcut), _out_timeout, _out_flush);
        return __unpackGetShortcutVisiableSetting(_in_response, respvo);
    }

    /**
     * Same two-struct layout, with a DataVo as the second argument.
     */
    public static byte[] __packGetDataVisiableSetting(HRequestVo reqvo, DataVo dataVo) {
        Packer packer = new Packer();
        int size = 3;
        size += reqvo.size();
        size += dataVo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        packer.packByte((byte) 6);
        dataVo.packData(packer);
        return data;
    }

    /**
     * Identical decoding to __unpackGetShortcutVisiableSetting; only the caller's method name
     * differs.
     */
    public static int __unpackGetDataVisiableSetting(ResponseNode _in_response, VisibleSetting respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            respvo.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getDataVisiableSetting(HRequestVo reqvo, DataVo dataVo, VisibleSetting respvo) {
        return getDataVisiableSetting(reqvo, dataVo, respvo, 10000, true);
    }

    /**
     * The reply goes into respvo; a nonzero return means respvo may be unchanged or only partly
     * filled.
     */
    public int getDataVisiableSetting(HRequestVo reqvo, DataVo dataVo, VisibleSetting respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getDataVisiableSetting", __packGetDataVisiableSetting(reqvo, dataVo), _out_timeout, _out_flush);
        return __unpackGetDataVisiableSetting(_in_response, respvo);
    }

    /**
     * One-argument request whose reply is a list of ShortCutGroup.
     */
    public static byte[] __packGetDefaultGroups(HRequestVo reqvo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * List decoding with ShortCutGroup elements. Each element's own unpackData checks and skips
     * its inner fields, so a malformed group raises a PackException that reaches the catch here.
     */
    public static int __unpackGetDefaultGroups(ResponseNode _in_response, ArrayList<ShortCutGroup> respvo) {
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
                ShortCutGroup value1 = new ShortCutGroup();
                value1.unpackData(packer);
                respvo.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getDefaultGroups(HRequestVo reqvo, ArrayList<ShortCutGroup> respvo) {
        return getDefaultGroups(reqvo, respvo, 10000, true);
    }

    /**
     * Groups are appended to respvo, following the same append-without-clear rule as the other
     * list calls.
     */
    public int getDefaultGroups(HRequestVo reqvo, ArrayList<ShortCutGroup> respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getDefaultGroups", __packGetDefaultGroups(reqvo), _out_timeout, _out_flush);
        return __unpackGetDefaultGroups(_in_response, respvo);
    }

    /**
     * Same layout as __packDashboard; the two differ only in the method name used at invoke.
     */
    public static byte[] __packDashboard_v65(HRequestVo reqVo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqVo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqVo.packData(packer);
        return data;
    }

    /**
     * Same Homepage decoding as __unpackDashboard.
     */
    public static int __unpackDashboard_v65(ResponseNode _in_response, Homepage respvo) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            respvo.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int dashboard_v65(HRequestVo reqVo, Homepage respvo) {
        return dashboard_v65(reqVo, respvo, 10000, true);
    }

    /**
     * Separate remote method from dashboard, with the same request and reply shapes.
     */
    public int dashboard_v65(HRequestVo reqVo, Homepage respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "dashboard_v65", __packDashboard_v65(reqVo), _out_timeout, _out_flush);
        return __unpackDashboard_v65(_in_response, respvo);
    }

    /**
     * Two-struct request: the request plus the DataVo being reported.
     */
    public static byte[] __packClickDataCard(HRequestVo reqvo, DataVo updateData) {
        Packer packer = new Packer();
        int size = 3;
        size += reqvo.size();
        size += updateData.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        packer.packByte((byte) 6);
        updateData.packData(packer);
        return data;
    }

    /**
     * Status-only reply; only the result int is read.
     */
    public static int __unpackClickDataCard(ResponseNode _in_response) {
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

    public int clickDataCard(HRequestVo reqvo, DataVo updateData) {
        return clickDataCard(reqvo, updateData, 10000, true);
    }

    /**
     * Returns only the result; updateData is sent but not refreshed from the reply.
     */
    public int clickDataCard(HRequestVo reqvo, DataVo updateData, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "clickDataCard", __packClickDataCard(reqvo, updateData), _out_timeout, _out_flush);
        return __unpackClickDataCard(_in_response);
    }

    /**
     * One-argument request with a DataVo list reply, matching getAllData's shape.
     */
    public static byte[] __packGetAllDataCards(HRequestVo reqvo) {
        Packer packer = new Packer();
        int size = 2;
        size += reqvo.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        return data;
    }

    /**
     * Same bounded list decoding as __unpackGetAllData, appending into respvo.
     */
    public static int __unpackGetAllDataCards(ResponseNode _in_response, ArrayList<DataVo> respvo) {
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
                DataVo value1 = new DataVo();
                value1.unpackData(packer);
                respvo.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getAllDataCards(HRequestVo reqvo, ArrayList<DataVo> respvo) {
        return getAllDataCards(reqvo, respvo, 10000, true);
    }

    /**
     * Different remote method name from getAllData, with identical packing and decoding.
     */
    public int getAllDataCards(HRequestVo reqvo, ArrayList<DataVo> respvo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "getAllDataCards", __packGetAllDataCards(reqvo), _out_timeout, _out_flush);
        return __unpackGetAllDataCards(_in_response, respvo);
    }

    /**
     * Same layout as __packSaveCommonUtils, with DataVo elements. A null dataVos is sent as one
     * zero byte instead of a count and elements.
     */
    public static byte[] __packSaveMyDataCards(HRequestVo reqvo, ArrayList<DataVo> dataVos) {
        Packer packer = new Packer();
        int size = 4;
        size += reqvo.size();
        if (dataVos == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(dataVos.size());
            for (DataVo e0 : dataVos) {
                size += e0.size();
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqvo.packData(packer);
        packer.packByte((byte) 4);
        packer.packByte((byte) 6);
        // This null branch has to stay in step with the one-byte size adjustment above, because
        // the buffer is sized exactly.
        if (dataVos == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(dataVos.size());
            for (DataVo e0 : dataVos) {
                e0.packData(packer);
            }
        }
        return data;
    }

    /**
     * Status-only reply handling: the retcode, then the result int.
     */
    public static int __unpackSaveMyDataCards(ResponseNode _in_response) {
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

    public int saveMyDataCards(HRequestVo reqvo, ArrayList<DataVo> dataVos) {
        return saveMyDataCards(reqvo, dataVos, 10000, true);
    }

    public int saveMyDataCards(HRequestVo reqvo, ArrayList<DataVo> dataVos, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "saveMyDataCards", __packSaveMyDataCards(reqvo, dataVos), _out_timeout, _out_flush);
        return __unpackSaveMyDataCards(_in_response);
    }

    /**
     * The second argument is a string, so its size comes from Packer.sizeOfString. The 3 fixed
     * bytes are the count byte and one type byte for each argument.
     */
    public static byte[] __packSaveHomepageV(HRequestVo reqVo, String version) {
        Packer packer = new Packer();
        int size = 3;
        size += reqVo.size();
        size += Packer.sizeOfString(version);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 6);
        reqVo.packData(packer);
        // Type code written before the string. It differs from the struct code used for reqVo.
        packer.packByte((byte) 3);
        packer.packString(version);
        return data;
    }

    public static int __unpackSaveHomepageV(ResponseNode _in_response) {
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

    public int saveHomepageV(HRequestVo reqVo, String version) {
        return saveHomepageV(reqVo, version, 10000, true);
    }

    /**
     * Sends the request and the version string; only a status comes back.
     */
    public int saveHomepageV(HRequestVo reqVo, String version, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("HomepageService", "saveHomepageV", __packSaveHomepageV(reqVo, version), _out_timeout, _out_flush);
        return __unpackSaveHomepageV(_in_response);
    }
}
