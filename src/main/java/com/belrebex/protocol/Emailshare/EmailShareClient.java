/*
 * Calls the EmailShare service: getQnUploadInfo sends a FileInfo and fills a QnInfo, and shareImg
 * sends a fileMd5 string and fills a token and a url. Each call is split into three steps: a
 * static pack helper that builds the argument bytes, invoke on the shared instance, and a static
 * unpack helper that reads the return code, the server result and the outputs. The short overloads
 * pass 10000 and flush true.
 */
package com.belrebex.protocol.Emailshare;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.concurrent.locks.ReentrantLock;

public class EmailShareClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile lets get read the instance without the lock once it is set; the lock and the second
     * null check ensure that only one instance is created when threads race on first use.
     */
    private static volatile EmailShareClient uniqInstance;

    public static EmailShareClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new EmailShareClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetQnUploadInfo(FileInfo info) {
        Packer packer = new Packer();
        // Two bytes cover the argument count and the struct type byte; info.size adds the rest.
        int size = 2;
        size += info.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        info.packData(packer);
        return data;
    }

    public static int __unpackGetQnUploadInfo(ResponseNode _in_response, QnInfo qnInfo) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // A reply too short to hold the result int is always reported as -90006.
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
            qnInfo.unpackData(packer);
        } catch (PackException ex) {
            // A payload error becomes -90006 only when the server said 0; a nonzero result is
            // kept.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getQnUploadInfo(FileInfo info, QnInfo qnInfo) {
        return getQnUploadInfo(info, qnInfo, 10000, true);
    }

    public int getQnUploadInfo(FileInfo info, QnInfo qnInfo, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("EmailShare", "getQnUploadInfo", __packGetQnUploadInfo(info), _out_timeout, _out_flush);
        return __unpackGetQnUploadInfo(_in_response, qnInfo);
    }

    public static byte[] __packShareImg(String fileMd5) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfString(fileMd5);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(fileMd5);
        return data;
    }

    public static int __unpackShareImg(ResponseNode _in_response, KfUrlResult token, KfUrlResult url) {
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
            // shareImg has two outputs, so at least two fields must be present.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // token is set before the url tag is checked, so if that check fails, token already
            // holds the new value while url does not.
            token.setValue(packer.unpackString());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int shareImg(String fileMd5, KfUrlResult token, KfUrlResult url) {
        return shareImg(fileMd5, token, url, 10000, true);
    }

    public int shareImg(String fileMd5, KfUrlResult token, KfUrlResult url, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("EmailShare", "shareImg", __packShareImg(fileMd5), _out_timeout, _out_flush);
        return __unpackShareImg(_in_response, token, url);
    }
}
