/*
 * Calls the "InvoiceTitle" remote service to add, update, delete and list invoice titles and to
 * fetch a QR code for one. Each public method builds its request with a static __pack method,
 * sends it through invoke, and decodes the reply with the matching __unpack method. A reply's
 * non-zero return code comes back unchanged, a decode failure gives -90006, and success gives 0.
 * Outputs go into holders and lists that the caller supplies, and get() returns one shared
 * instance.
 */
package com.belrebex.protocol.invoicetitle;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class InvoiceTitleClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile InvoiceTitleClient uniqInstance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, the
     * inner one stops two threads from each creating one, and volatile makes the finished object
     * visible to other threads.
     */
    public static InvoiceTitleClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            try {
                if (uniqInstance == null) {
                    uniqInstance = new InvoiceTitleClient();
                }
            } finally {
                uniqLock_.unlock();
            }
        }
        return uniqInstance;
    }

    /**
     * Starts reading the reply payload and discards a leading int, leaving the packer at the
     * field-count byte that callers read next.
     */
    private static Packer response(ResponseNode _in_response) throws PackException {
        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        packer.unpackInt();
        return packer;
    }

    /**
     * Reads the next field's type and throws PackException on a mismatch, which the __unpack
     * methods turn into -90006.
     */
    private static void expect(Packer packer, int type) throws PackException {
        if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    public static byte[] __packAddTitle(long orgId, InvoiceTitleInfo info) {
        Packer packer = new Packer();
        // The buffer is sized exactly: three bytes for the field count and two tags, the packed
        // orgId, and info.size(), which already includes the struct's own header bytes.
        byte[] data = new byte[3 + Packer.sizeOfLong(orgId) + info.size()];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 6);
        info.packData(packer);
        return data;
    }

    public static int __unpackAddTitle(ResponseNode _in_response, LongHolder titleId) {
        // A non-zero return code is passed back as is and nothing is decoded, so titleId is left
        // untouched.
        if (_in_response.getRetcode() != 0) return _in_response.getRetcode();
        try {
            Packer packer = response(_in_response);
            // The field count is read and ignored; only the first field, the title id, is decoded.
            packer.unpackByte();
            expect(packer, 2);
            titleId.setValue(packer.unpackLong());
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int addTitle(long orgId, InvoiceTitleInfo info, LongHolder titleId) {
        ResponseNode _in_response = invoke("InvoiceTitle", "addTitle", __packAddTitle(orgId, info), 10000, true);
        return __unpackAddTitle(_in_response, titleId);
    }

    /**
     * Uses the same request layout as addTitle: orgId, then the info struct.
     */
    public static byte[] __packUpdateTitle(long orgId, InvoiceTitleInfo info) {
        return __packAddTitle(orgId, info);
    }

    /**
     * Only the return code matters; any reply payload is ignored.
     */
    public static int __unpackUpdateTitle(ResponseNode _in_response) {
        return _in_response.getRetcode();
    }

    public int updateTitle(long orgId, InvoiceTitleInfo info) {
        return __unpackUpdateTitle(invoke("InvoiceTitle", "updateTitle", __packUpdateTitle(orgId, info), 10000, true));
    }

    public static byte[] __packDelTitle(long orgId, long titleId) {
        Packer packer = new Packer();
        byte[] data = new byte[3 + Packer.sizeOfLong(orgId) + Packer.sizeOfLong(titleId)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packLong(titleId);
        return data;
    }

    public static int __unpackDelTitle(ResponseNode _in_response) {
        return _in_response.getRetcode();
    }

    public int delTitle(long orgId, long titleId) {
        return __unpackDelTitle(invoke("InvoiceTitle", "delTitle", __packDelTitle(orgId, titleId), 10000, true));
    }

    public static byte[] __packGetTitleList(long orgId) {
        Packer packer = new Packer();
        // Two fixed bytes: the field count of 1 and the orgId tag.
        byte[] data = new byte[2 + Packer.sizeOfLong(orgId)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        return data;
    }

    /**
     * Results are appended to the caller's lists, which must be non-null and are not cleared
     * first; if decoding fails, entries read before the failure stay in them.
     */
    public static int __unpackGetTitleList(ResponseNode _in_response, ArrayList<Long> titleIds, ArrayList<InvoiceTitleInfo> titles) {
        if (_in_response.getRetcode() != 0) return _in_response.getRetcode();
        try {
            Packer packer = response(_in_response);
            packer.unpackByte();
            expect(packer, 4);
            // Counts down from the received count, so a zero or negative count adds nothing.
            for (int i = packer.unpackInt(); i > 0; i--) {
                titleIds.add(packer.unpackLong());
            }
            expect(packer, 4);
            for (int i = packer.unpackInt(); i > 0; i--) {
                InvoiceTitleInfo info = new InvoiceTitleInfo();
                info.unpackData(packer);
                titles.add(info);
            }
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int getTitleList(long orgId, ArrayList<Long> titleIds, ArrayList<InvoiceTitleInfo> titles) {
        return __unpackGetTitleList(invoke("InvoiceTitle", "getTitleList", __packGetTitleList(orgId), 10000, true), titleIds, titles);
    }

    /**
     * Same layout as delTitle: orgId then titleId, both longs.
     */
    public static byte[] __packGetQrCode(long orgId, long titleId) {
        return __packDelTitle(orgId, titleId);
    }

    public static int __unpackGetQrCode(ResponseNode _in_response, KfUrlResult content) {
        if (_in_response.getRetcode() != 0) return _in_response.getRetcode();
        try {
            Packer packer = response(_in_response);
            packer.unpackByte();
            expect(packer, 3);
            content.setValue(packer.unpackString());
        } catch (PackException ex) {
            return -90006;
        }
        return 0;
    }

    public int getQrCode(long orgId, long titleId, KfUrlResult content) {
        return __unpackGetQrCode(invoke("InvoiceTitle", "getQrCode", __packGetQrCode(orgId, titleId), 10000, true), content);
    }
}
