/*
 * Synchronous client for the WorkCircle service. Each operation has a static __pack method that
 * sizes a byte array exactly and writes a parameter count followed by a type byte and value per
 * parameter. A static __unpack method decodes the ResponseNode into caller-supplied holders and
 * lists. Two instance overloads call invoke and pass the response to __unpack, and the short one
 * fixes the timeout at 10000 and flush at true. Decoding returns a nonzero transport retcode as it
 * is. Otherwise it returns the server's result int, or -90006 when the body cannot be decoded and
 * the result was 0.
 */
package com.belrebex.protocol.workcircle;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.protocol.workcirclestruct.WQTypeInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class WorkCircleClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile WorkCircleClient uniqInstance;

    /**
     * Lazily creates the one shared client. The second null check under the lock stops two racing
     * callers from both constructing it, and volatile publishes the finished instance to callers
     * that skip the lock.
     */
    public static WorkCircleClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new WorkCircleClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetOrgInterestTypeInfos(long currentOrgId) {
        Packer packer = new Packer();
        // Two tag bytes, the parameter count of one and the long's type, plus the encoded id.
        // getOrgUserNewMsg, getOrgSensitive, getOrgGagList, getOrgShieldList, getOrgUserStatus and
        // checkOrgUserNewMsg use the same one-long layout.
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    public static int __unpackGetOrgInterestTypeInfos(ResponseNode _in_response, ArrayList<WQTypeInfo> list) {
        // A nonzero transport retcode is returned before the body is read, leaving the caller's
        // list untouched.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body opens with the server's result int; if even that cannot be read, the call
            // fails with -90006.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        // Outputs are decoded even when the result is nonzero. A decode failure returns -90006
        // only when the result was 0; otherwise the server's result wins, so result 3 with a
        // truncated list returns 3.
        try {
            // The output count byte must announce at least the one list this call returns; any
            // further outputs are accepted and left unread.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            // Counts outside 0..10485760 are rejected before the loop runs; a count of -1, for
            // example, fails here rather than quietly yielding an empty list.
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Entries are appended to the caller's list without clearing it. If an entry fails to
            // decode, the ones before it stay in the list even though the call returns an error.
            for (int i0 = 0; i0 < count0; ++i0) {
                WQTypeInfo value1 = new WQTypeInfo();
                value1.unpackData(packer);
                list.add(value1);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgInterestTypeInfos(long currentOrgId, ArrayList<WQTypeInfo> list) {
        // Sets the timeout to 10000 and flush to true; every short overload below does the same.
        return getOrgInterestTypeInfos(currentOrgId, list, 10000, true);
    }

    public int getOrgInterestTypeInfos(long currentOrgId, ArrayList<WQTypeInfo> list, int _out_timeout, boolean _out_flush) {
        // invoke returns the response directly, and any transport error arrives as its retcode,
        // which the decoder checks first.
        ResponseNode _in_response = invoke("WorkCircle", "getOrgInterestTypeInfos", __packGetOrgInterestTypeInfos(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgInterestTypeInfos(_in_response, list);
    }

    public static byte[] __packGetOrgUserNewMsg(long currentOrgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    /**
     * Decodes two list outputs into the caller's lists. Both are appended to and never cleared,
     * and both are left as they were when the retcode is nonzero.
     */
    public static int __unpackGetOrgUserNewMsg(ResponseNode _in_response, ArrayList<WorkCircleNewMessage> workCircleNewMessages, ArrayList<WorkCircleContent> workCircleContents) {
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
            // Two outputs are required, a message list and then a content list, decoded in that
            // order.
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
                WorkCircleNewMessage value1 = new WorkCircleNewMessage();
                value1.unpackData(packer);
                workCircleNewMessages.add(value1);
            }
            // The second list's type byte follows directly after the last entry of the first, so
            // an entry that reads too few or too many bytes makes this check fail.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                WorkCircleContent value11 = new WorkCircleContent();
                value11.unpackData(packer);
                // A failure in the second list leaves the first list fully filled and the second
                // partly filled.
                workCircleContents.add(value11);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgUserNewMsg(long currentOrgId, ArrayList<WorkCircleNewMessage> workCircleNewMessages, ArrayList<WorkCircleContent> workCircleContents) {
        // Because decoding appends, lists that already hold entries keep them ahead of the new
        // ones.
        return getOrgUserNewMsg(currentOrgId, workCircleNewMessages, workCircleContents, 10000, true);
    }

    public int getOrgUserNewMsg(long currentOrgId, ArrayList<WorkCircleNewMessage> workCircleNewMessages, ArrayList<WorkCircleContent> workCircleContents, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgUserNewMsg", __packGetOrgUserNewMsg(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgUserNewMsg(_in_response, workCircleNewMessages, workCircleContents);
    }

    public static byte[] __packGetOrgTalkData(long currentOrgId, long talkId, int start, int size_) {
        Packer packer = new Packer();
        // Five tag bytes: the parameter count and one type byte for each of the four parameters,
        // two longs and two ints.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(talkId);
        size += Packer.sizeOfInt(start);
        size += Packer.sizeOfInt(size_);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(talkId);
        packer.packByte((byte) 2);
        packer.packInt(start);
        packer.packByte((byte) 2);
        packer.packInt(size_);
        return data;
    }

    public static int __unpackGetOrgTalkData(ResponseNode _in_response, WorkCircleInfo output) {
        int result = _in_response.getRetcode();
        // Returned before the output is touched, so the caller's struct keeps its prior contents
        // on a transport failure.
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // At least one output, the talk struct, must be announced.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            // The single output is a struct (tag 6), decoded in place into the caller's
            // WorkCircleInfo, so a failure part way leaves it partly overwritten.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            output.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgTalkData(long currentOrgId, long talkId, int start, int size_, WorkCircleInfo output) {
        // start and size_ are passed through unchanged; the client checks neither for range.
        return getOrgTalkData(currentOrgId, talkId, start, size_, output, 10000, true);
    }

    public int getOrgTalkData(long currentOrgId, long talkId, int start, int size_, WorkCircleInfo output, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgTalkData", __packGetOrgTalkData(currentOrgId, talkId, start, size_), _out_timeout, _out_flush);
        return __unpackGetOrgTalkData(_in_response, output);
    }

    public static byte[] __packGetOrgTalkComment(long currentOrgId, long talkId, int start, int size_) {
        Packer packer = new Packer();
        // Same layout as getOrgTalkData: a count of four, then org id, talk id, start and size_,
        // each behind its type byte.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(talkId);
        size += Packer.sizeOfInt(start);
        size += Packer.sizeOfInt(size_);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(talkId);
        packer.packByte((byte) 2);
        packer.packInt(start);
        packer.packByte((byte) 2);
        packer.packInt(size_);
        return data;
    }

    public static int __unpackGetOrgTalkComment(ResponseNode _in_response, ArrayList<WorkCircleComment> commentArrayList) {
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
            // One output, a list of comment structs, bounded and appended like the other list
            // outputs.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                WorkCircleComment value1 = new WorkCircleComment();
                value1.unpackData(packer);
                commentArrayList.add(value1);
            }
        } catch (PackException ex) {
            // A failure while reading comments returns -90006 only if the result was 0; the
            // comments read so far stay in commentArrayList.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgTalkComment(long currentOrgId, long talkId, int start, int size_, ArrayList<WorkCircleComment> commentArrayList) {
        return getOrgTalkComment(currentOrgId, talkId, start, size_, commentArrayList, 10000, true);
    }

    public int getOrgTalkComment(long currentOrgId, long talkId, int start, int size_, ArrayList<WorkCircleComment> commentArrayList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgTalkComment", __packGetOrgTalkComment(currentOrgId, talkId, start, size_), _out_timeout, _out_flush);
        return __unpackGetOrgTalkComment(_in_response, commentArrayList);
    }

    public static byte[] __packDelTalk(long currentOrgId, long talkId) {
        Packer packer = new Packer();
        // Three tag bytes, the count of two and a type byte for each long, plus both encoded ids.
        int size = 3;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(talkId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(talkId);
        return data;
    }

    public static int __unpackDelTalk(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // delTalk returns no outputs, so the server's result int is the whole answer and nothing
        // after it is checked.
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public int delTalk(long currentOrgId, long talkId) {
        return delTalk(currentOrgId, talkId, 10000, true);
    }

    public int delTalk(long currentOrgId, long talkId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "delTalk", __packDelTalk(currentOrgId, talkId), _out_timeout, _out_flush);
        return __unpackDelTalk(_in_response);
    }

    public static byte[] __packSetTalkThumbup(long currentOrgId, long talkId, boolean isThumbUp, String userName) {
        Packer packer = new Packer();
        // Five tag bytes for the count and the four parameter types. The boolean adds one value
        // byte, and the longs and the string add their encoded sizes.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(talkId);
        size += 1;
        size += Packer.sizeOfString(userName);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(talkId);
        packer.packByte((byte) 1);
        // isThumbUp travels as a boolean field with tag 1, matching the single value byte counted
        // in the size.
        packer.packBool(isThumbUp);
        packer.packByte((byte) 3);
        packer.packString(userName);
        return data;
    }

    public static int __unpackSetTalkThumbup(ResponseNode _in_response) {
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

    public int setTalkThumbup(long currentOrgId, long talkId, boolean isThumbUp, String userName) {
        return setTalkThumbup(currentOrgId, talkId, isThumbUp, userName, 10000, true);
    }

    public int setTalkThumbup(long currentOrgId, long talkId, boolean isThumbUp, String userName, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "setTalkThumbup", __packSetTalkThumbup(currentOrgId, talkId, isThumbUp, userName), _out_timeout, _out_flush);
        return __unpackSetTalkThumbup(_in_response);
    }

    public static byte[] __packDelTalkComment(long currentOrgId, long commentId, int talkId) {
        Packer packer = new Packer();
        int size = 4;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(commentId);
        // talkId is an int in this call, so its sizing and packing both use the int form; changing
        // its type means changing sizeOfInt and packInt together.
        size += Packer.sizeOfInt(talkId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(commentId);
        packer.packByte((byte) 2);
        packer.packInt(talkId);
        return data;
    }

    public static int __unpackDelTalkComment(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // As with every call that has no outputs, the result int is returned as is, or -90006 if
        // the body is too short to hold it.
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public int delTalkComment(long currentOrgId, long commentId, int talkId) {
        return delTalkComment(currentOrgId, commentId, talkId, 10000, true);
    }

    public int delTalkComment(long currentOrgId, long commentId, int talkId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "delTalkComment", __packDelTalkComment(currentOrgId, commentId, talkId), _out_timeout, _out_flush);
        return __unpackDelTalkComment(_in_response);
    }

    public static byte[] __packGetOrgSensitive(long currentOrgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    public static int __unpackGetOrgSensitive(ResponseNode _in_response, ArrayList<String> sensitiveList) {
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
            // One output: a list whose elements are strings.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count0 = packer.unpackInt();
            if (count0 > 10485760 || count0 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i0 = 0; i0 < count0; ++i0) {
                // Strings are read straight after the count, with no per-entry type check, and
                // appended after any words already in sensitiveList.
                sensitiveList.add(packer.unpackString());
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgSensitive(long currentOrgId, ArrayList<String> sensitiveList) {
        return getOrgSensitive(currentOrgId, sensitiveList, 10000, true);
    }

    public int getOrgSensitive(long currentOrgId, ArrayList<String> sensitiveList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgSensitive", __packGetOrgSensitive(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgSensitive(_in_response, sensitiveList);
    }

    public static byte[] __packAddOrgSensitive(long currentOrgId, ArrayList<String> wordList) {
        Packer packer = new Packer();
        // Four tag bytes: the count, the long's type, and the list and element types of wordList.
        int size = 4;
        size += Packer.sizeOfLong(currentOrgId);
        // A null wordList is sent as a single zero byte where the count would go, so it is sized
        // as one byte; the packing below follows the same branch.
        if (wordList == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(wordList.size());
            for (String e0 : wordList) {
                size += Packer.sizeOfString(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (wordList == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(wordList.size());
            for (String e0 : wordList) {
                packer.packString(e0);
            }
        }
        return data;
    }

    public static int __unpackAddOrgSensitive(ResponseNode _in_response) {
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

    public int addOrgSensitive(long currentOrgId, ArrayList<String> wordList) {
        return addOrgSensitive(currentOrgId, wordList, 10000, true);
    }

    public int addOrgSensitive(long currentOrgId, ArrayList<String> wordList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "addOrgSensitive", __packAddOrgSensitive(currentOrgId, wordList), _out_timeout, _out_flush);
        return __unpackAddOrgSensitive(_in_response);
    }

    public static byte[] __packDelOrgSensitive(long currentOrgId, String word) {
        Packer packer = new Packer();
        // Three tag bytes for the count and the two parameter types, plus the encoded id and word.
        int size = 3;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfString(word);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 3);
        packer.packString(word);
        return data;
    }

    public static int __unpackDelOrgSensitive(ResponseNode _in_response) {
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

    public int delOrgSensitive(long currentOrgId, String word) {
        return delOrgSensitive(currentOrgId, word, 10000, true);
    }

    public int delOrgSensitive(long currentOrgId, String word, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "delOrgSensitive", __packDelOrgSensitive(currentOrgId, word), _out_timeout, _out_flush);
        return __unpackDelOrgSensitive(_in_response);
    }

    public static byte[] __packGetOrgGagList(long currentOrgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    public static int __unpackGetOrgGagList(ResponseNode _in_response, ArrayList<WQGagUserInfo> gagUserVOS) {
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
            // Each gag entry decodes itself from the shared packer, so the next entry starts where
            // the previous one stopped.
            for (int i0 = 0; i0 < count0; ++i0) {
                WQGagUserInfo value1 = new WQGagUserInfo();
                value1.unpackData(packer);
                gagUserVOS.add(value1);
            }
        } catch (PackException ex) {
            // Gag entries already appended stay in gagUserVOS when this path returns -90006.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgGagList(long currentOrgId, ArrayList<WQGagUserInfo> gagUserVOS) {
        return getOrgGagList(currentOrgId, gagUserVOS, 10000, true);
    }

    public int getOrgGagList(long currentOrgId, ArrayList<WQGagUserInfo> gagUserVOS, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgGagList", __packGetOrgGagList(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgGagList(_in_response, gagUserVOS);
    }

    public static byte[] __packDelOrgUserGag(long currentOrgId, String userId) {
        Packer packer = new Packer();
        // Same shape as delOrgSensitive, a long org id then one string, here the user id.
        int size = 3;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfString(userId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 3);
        packer.packString(userId);
        return data;
    }

    public static int __unpackDelOrgUserGag(ResponseNode _in_response) {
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

    public int delOrgUserGag(long currentOrgId, String userId) {
        return delOrgUserGag(currentOrgId, userId, 10000, true);
    }

    public int delOrgUserGag(long currentOrgId, String userId, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "delOrgUserGag", __packDelOrgUserGag(currentOrgId, userId), _out_timeout, _out_flush);
        return __unpackDelOrgUserGag(_in_response);
    }

    public static byte[] __packGetOrgShieldList(long currentOrgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    public static int __unpackGetOrgShieldList(ResponseNode _in_response, ArrayList<WQShieldUserInfo> shieldUserInfoVoArrayList, ArrayList<WQShieldDeptInfo> shieldDeptInfoVoArrayList) {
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
            // Two outputs are required: user entries first, then department entries, each count
            // bounded separately.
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
                WQShieldUserInfo value1 = new WQShieldUserInfo();
                value1.unpackData(packer);
                shieldUserInfoVoArrayList.add(value1);
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The department count is checked only after every user entry has been decoded, so a
            // bad second count still leaves the user list filled.
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                WQShieldDeptInfo value11 = new WQShieldDeptInfo();
                value11.unpackData(packer);
                shieldDeptInfoVoArrayList.add(value11);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Both lists are appended to; a nonzero retcode leaves both untouched.
     */
    public int getOrgShieldList(long currentOrgId, ArrayList<WQShieldUserInfo> shieldUserInfoVoArrayList, ArrayList<WQShieldDeptInfo> shieldDeptInfoVoArrayList) {
        return getOrgShieldList(currentOrgId, shieldUserInfoVoArrayList, shieldDeptInfoVoArrayList, 10000, true);
    }

    public int getOrgShieldList(long currentOrgId, ArrayList<WQShieldUserInfo> shieldUserInfoVoArrayList, ArrayList<WQShieldDeptInfo> shieldDeptInfoVoArrayList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgShieldList", __packGetOrgShieldList(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgShieldList(_in_response, shieldUserInfoVoArrayList, shieldDeptInfoVoArrayList);
    }

    public static byte[] __packSetOrgShield(long currentOrgId, ArrayList<Long> orgIds, ArrayList<String> uids) {
        Packer packer = new Packer();
        // Six tag bytes: the count, the long's type, and two type bytes for each of the two lists.
        // With orgIds null and uids empty, the size is 6 + sizeOfLong(currentOrgId) + 1 +
        // sizeOfInt(0).
        int size = 6;
        size += Packer.sizeOfLong(currentOrgId);
        if (orgIds == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(orgIds.size());
            for (Long e0 : orgIds) {
                size += Packer.sizeOfLong(e0);
            }
        }
        if (uids == null) {
            size += 1;
        } else {
            size += Packer.sizeOfInt(uids.size());
            for (String e0 : uids) {
                size += Packer.sizeOfString(e0);
            }
        }
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        // Each null list is written as one zero byte, matching the one byte reserved for it in the
        // sizing above; the two branches must agree, or the array length will not match what is
        // written.
        if (orgIds == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(orgIds.size());
            for (Long e0 : orgIds) {
                packer.packLong(e0);
            }
        }
        packer.packByte((byte) 4);
        packer.packByte((byte) 3);
        if (uids == null) {
            packer.packByte((byte) 0);
        } else {
            packer.packInt(uids.size());
            for (String e0 : uids) {
                packer.packString(e0);
            }
        }
        return data;
    }

    public static int __unpackSetOrgShield(ResponseNode _in_response) {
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
     * Either list may be null; each is then sent as a single zero byte rather than omitted, so the
     * request still carries three parameters.
     */
    public int setOrgShield(long currentOrgId, ArrayList<Long> orgIds, ArrayList<String> uids) {
        return setOrgShield(currentOrgId, orgIds, uids, 10000, true);
    }

    public int setOrgShield(long currentOrgId, ArrayList<Long> orgIds, ArrayList<String> uids, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "setOrgShield", __packSetOrgShield(currentOrgId, orgIds, uids), _out_timeout, _out_flush);
        return __unpackSetOrgShield(_in_response);
    }

    public static byte[] __packGetOrgUserStatus(long currentOrgId) {
        Packer packer = new Packer();
        int size = 2;
        size += Packer.sizeOfLong(currentOrgId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        return data;
    }

    public static int __unpackGetOrgUserStatus(ResponseNode _in_response, LongHolder gagFlag, LongHolder shieldFlag) {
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
            // Two long outputs, the gag flag and then the shield flag; if the second fails,
            // gagFlag has already been set.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            gagFlag.setValue(packer.unpackLong());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            shieldFlag.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Both flags arrive as longs and are stored in LongHolder values; neither is set when the
     * retcode is nonzero.
     */
    public int getOrgUserStatus(long currentOrgId, LongHolder gagFlag, LongHolder shieldFlag) {
        return getOrgUserStatus(currentOrgId, gagFlag, shieldFlag, 10000, true);
    }

    public int getOrgUserStatus(long currentOrgId, LongHolder gagFlag, LongHolder shieldFlag, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgUserStatus", __packGetOrgUserStatus(currentOrgId), _out_timeout, _out_flush);
        return __unpackGetOrgUserStatus(_in_response, gagFlag, shieldFlag);
    }

    public static byte[] __packGetOrgUpdate(long currentOrgId, long stamp, int num) {
        Packer packer = new Packer();
        // Four tag bytes, the count of three and a type byte for each of the two longs and the
        // int.
        int size = 4;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(stamp);
        size += Packer.sizeOfInt(num);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(stamp);
        packer.packByte((byte) 2);
        packer.packInt(num);
        return data;
    }

    public static int __unpackGetOrgUpdate(ResponseNode _in_response, LongHolder output, ArrayList<Long> deletedFeedIds, ArrayList<WorkCircleInfo> infoList, SignInResultHolder msgNum, WorkCircleNewMessage newMessage) {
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
            // Five outputs in fixed order: a long into output, a list of deleted ids, a list of
            // info structs, an int into msgNum and a new-message struct. An announced count below
            // five fails before any of them is read.
            if (packer.unpackByte() < 5)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            output.setValue(packer.unpackLong());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                // Deleted ids are bare longs read straight after the count, with no per-entry type
                // check.
                deletedFeedIds.add(packer.unpackLong());
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count20 = packer.unpackInt();
            if (count20 > 10485760 || count20 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Info structs are read after the deleted ids, so a failure here leaves output and
            // deletedFeedIds already set.
            for (int i20 = 0; i20 < count20; ++i20) {
                WorkCircleInfo value21 = new WorkCircleInfo();
                value21.unpackData(packer);
                infoList.add(value21);
            }
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            msgNum.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The last output is decoded in place into the caller's struct; every earlier output
            // is already set if it fails.
            newMessage.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgUpdate(long currentOrgId, long stamp, int num, LongHolder output, ArrayList<Long> deletedFeedIds, ArrayList<WorkCircleInfo> infoList, SignInResultHolder msgNum, WorkCircleNewMessage newMessage) {
        return getOrgUpdate(currentOrgId, stamp, num, output, deletedFeedIds, infoList, msgNum, newMessage, 10000, true);
    }

    public int getOrgUpdate(long currentOrgId, long stamp, int num, LongHolder output, ArrayList<Long> deletedFeedIds, ArrayList<WorkCircleInfo> infoList, SignInResultHolder msgNum, WorkCircleNewMessage newMessage, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgUpdate", __packGetOrgUpdate(currentOrgId, stamp, num), _out_timeout, _out_flush);
        return __unpackGetOrgUpdate(_in_response, output, deletedFeedIds, infoList, msgNum, newMessage);
    }

    public static byte[] __packGetOrg(long currentOrgId, long stamp, int dir, int size_) {
        Packer packer = new Packer();
        // Five tag bytes for the count and the four parameters: org id and stamp as longs, dir and
        // size_ as ints.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(stamp);
        size += Packer.sizeOfInt(dir);
        size += Packer.sizeOfInt(size_);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(stamp);
        packer.packByte((byte) 2);
        packer.packInt(dir);
        packer.packByte((byte) 2);
        packer.packInt(size_);
        return data;
    }

    public static int __unpackGetOrg(ResponseNode _in_response, LongHolder endTime, ArrayList<WorkCircleInfo> infolist) {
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
            // Two outputs, a long into endTime and then the info list; endTime is set even if the
            // list later fails.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            endTime.setValue(packer.unpackLong());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                WorkCircleInfo value11 = new WorkCircleInfo();
                value11.unpackData(packer);
                infolist.add(value11);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrg(long currentOrgId, long stamp, int dir, int size_, LongHolder endTime, ArrayList<WorkCircleInfo> infolist) {
        return getOrg(currentOrgId, stamp, dir, size_, endTime, infolist, 10000, true);
    }

    public int getOrg(long currentOrgId, long stamp, int dir, int size_, LongHolder endTime, ArrayList<WorkCircleInfo> infolist, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrg", __packGetOrg(currentOrgId, stamp, dir, size_), _out_timeout, _out_flush);
        return __unpackGetOrg(_in_response, endTime, infolist);
    }

    public static byte[] __packGetOrgUser(long currentOrgId, String uid, long start, int size_) {
        Packer packer = new Packer();
        // Same five-tag layout as getOrg, but the second parameter is the uid string and start is
        // a long, so the types run long, string, long, int.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfString(uid);
        size += Packer.sizeOfLong(start);
        size += Packer.sizeOfInt(size_);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 2);
        packer.packLong(start);
        packer.packByte((byte) 2);
        packer.packInt(size_);
        return data;
    }

    public static int __unpackGetOrgUser(ResponseNode _in_response, LongHolder refreshNewestTime, ArrayList<WorkCircleInfo> infolist) {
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
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // refreshNewestTime is set before the list is read, so it holds the server's value
            // even if list decoding fails.
            refreshNewestTime.setValue(packer.unpackLong());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                WorkCircleInfo value11 = new WorkCircleInfo();
                value11.unpackData(packer);
                infolist.add(value11);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getOrgUser(long currentOrgId, String uid, long start, int size_, LongHolder refreshNewestTime, ArrayList<WorkCircleInfo> infolist) {
        return getOrgUser(currentOrgId, uid, start, size_, refreshNewestTime, infolist, 10000, true);
    }

    public int getOrgUser(long currentOrgId, String uid, long start, int size_, LongHolder refreshNewestTime, ArrayList<WorkCircleInfo> infolist, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "getOrgUser", __packGetOrgUser(currentOrgId, uid, start, size_), _out_timeout, _out_flush);
        return __unpackGetOrgUser(_in_response, refreshNewestTime, infolist);
    }

    public static byte[] __packAddTalk(long currentOrgId, WorkCircleContent newTalk) {
        Packer packer = new Packer();
        // Three tag bytes: the count, the long's type and the struct tag 6. The struct's own
        // encoding follows, sized by newTalk.size(), so newTalk.packData must write exactly that
        // many bytes.
        int size = 3;
        size += Packer.sizeOfLong(currentOrgId);
        size += newTalk.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 6);
        newTalk.packData(packer);
        return data;
    }

    public static int __unpackAddTalk(ResponseNode _in_response, LongHolder output) {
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
            // One long output, written into output only after its tag checks as a long.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            output.setValue(packer.unpackLong());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int addTalk(long currentOrgId, WorkCircleContent newTalk, LongHolder output) {
        return addTalk(currentOrgId, newTalk, output, 10000, true);
    }

    public int addTalk(long currentOrgId, WorkCircleContent newTalk, LongHolder output, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "addTalk", __packAddTalk(currentOrgId, newTalk), _out_timeout, _out_flush);
        return __unpackAddTalk(_in_response, output);
    }

    public static byte[] __packAddTalkComment(long currentOrgId, long talkId, String replyId, String replyName, String userName, String content) {
        Packer packer = new Packer();
        // Seven tag bytes: the count of six and one type byte for each parameter, two longs
        // followed by four strings in argument order.
        int size = 7;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfLong(talkId);
        size += Packer.sizeOfString(replyId);
        size += Packer.sizeOfString(replyName);
        size += Packer.sizeOfString(userName);
        size += Packer.sizeOfString(content);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 6);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 2);
        packer.packLong(talkId);
        packer.packByte((byte) 3);
        packer.packString(replyId);
        packer.packByte((byte) 3);
        packer.packString(replyName);
        packer.packByte((byte) 3);
        packer.packString(userName);
        packer.packByte((byte) 3);
        packer.packString(content);
        return data;
    }

    public static int __unpackAddTalkComment(ResponseNode _in_response, SignInResultHolder likeCount) {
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
            // The single output is an int read into likeCount.
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            likeCount.setValue(packer.unpackInt());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int addTalkComment(long currentOrgId, long talkId, String replyId, String replyName, String userName, String content, SignInResultHolder likeCount) {
        return addTalkComment(currentOrgId, talkId, replyId, replyName, userName, content, likeCount, 10000, true);
    }

    public int addTalkComment(long currentOrgId, long talkId, String replyId, String replyName, String userName, String content, SignInResultHolder likeCount, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "addTalkComment", __packAddTalkComment(currentOrgId, talkId, replyId, replyName, userName, content), _out_timeout, _out_flush);
        return __unpackAddTalkComment(_in_response, likeCount);
    }

    public static byte[] __packCheckOrgUserNewMsg(long timestamp) {
        Packer packer = new Packer();
        // This call takes no org id, only a timestamp, packed as one long parameter.
        int size = 2;
        size += Packer.sizeOfLong(timestamp);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 2);
        packer.packLong(timestamp);
        return data;
    }

    public static int __unpackCheckOrgUserNewMsg(ResponseNode _in_response, SignInResultHolder totalNum, WorkCircleNewMessage workCircleNewMessage) {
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
            // Two outputs: an int into totalNum and a new-message struct decoded in place.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            totalNum.setValue(packer.unpackInt());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // If the struct fails part way, totalNum is already set and workCircleNewMessage is
            // partly filled.
            workCircleNewMessage.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    public int checkOrgUserNewMsg(long timestamp, SignInResultHolder totalNum, WorkCircleNewMessage workCircleNewMessage) {
        return checkOrgUserNewMsg(timestamp, totalNum, workCircleNewMessage, 10000, true);
    }

    public int checkOrgUserNewMsg(long timestamp, SignInResultHolder totalNum, WorkCircleNewMessage workCircleNewMessage, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "checkOrgUserNewMsg", __packCheckOrgUserNewMsg(timestamp), _out_timeout, _out_flush);
        return __unpackCheckOrgUserNewMsg(_in_response, totalNum, workCircleNewMessage);
    }

    public static byte[] __packSetOrgUserGag(long currentOrgId, String uid, String desc, long endTime) {
        Packer packer = new Packer();
        // Five tag bytes for the count and four parameters, typed long, string, string, long.
        int size = 5;
        size += Packer.sizeOfLong(currentOrgId);
        size += Packer.sizeOfString(uid);
        size += Packer.sizeOfString(desc);
        size += Packer.sizeOfLong(endTime);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 4);
        packer.packByte((byte) 2);
        packer.packLong(currentOrgId);
        packer.packByte((byte) 3);
        packer.packString(uid);
        packer.packByte((byte) 3);
        packer.packString(desc);
        packer.packByte((byte) 2);
        packer.packLong(endTime);
        return data;
    }

    public static int __unpackSetOrgUserGag(ResponseNode _in_response) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        // No outputs: the answer is the server's result int, or -90006 if the body is too short to
        // hold it.
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        return result;
    }

    public int setOrgUserGag(long currentOrgId, String uid, String desc, long endTime) {
        return setOrgUserGag(currentOrgId, uid, desc, endTime, 10000, true);
    }

    public int setOrgUserGag(long currentOrgId, String uid, String desc, long endTime, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("WorkCircle", "setOrgUserGag", __packSetOrgUserGag(currentOrgId, uid, desc, endTime), _out_timeout, _out_flush);
        return __unpackSetOrgUserGag(_in_response);
    }
}
