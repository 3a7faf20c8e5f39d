/*
 * Client calls to the AACE services "MailConf" and "EmailShare", all made through the one shared
 * instance. Each call packs its arguments into a byte array sized exactly in advance and invokes
 * the method by name with the same timeout. If the transport return code is nonzero, it is passed
 * straight back. Otherwise the reply's leading int is the result; for getMailConfig and
 * shareEmail, string fields follow and are written into the caller's KfUrlResult holders. A reply
 * that cannot be unpacked turns a zero result into -90006.
 */
package com.belrebex.mail.protocol;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.Emailshare.EmailShareReq;

/**
 * The AACE service "MailConf": mail server configs shared per domain and protocol, and the address
 * bound to the user in an organization; and the sharing of a mail.
 */
public class MailConfClient extends AaceClient {
    /**
     * One shared instance, created when the class loads and handed out by get().
     */
    private static final MailConfClient INSTANCE = new MailConfClient();

    public static MailConfClient get() {
        return INSTANCE;
    }

    /**
     * Sends the domain and fills incoming and outgoing from the reply's two strings; if the
     * transport call fails, its code is returned and neither holder is touched.
     */
    public int getMailConfig(String domain, KfUrlResult incoming, KfUrlResult outgoing) {
        Packer packer = new Packer();
        // Two bytes come before the string: the field count packed first, then the type byte ahead
        // of the string.
        byte[] data = new byte[2 + Packer.sizeOfString(domain)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(domain);
        ResponseNode response = invoke("MailConf", "getMailConfig", data, 10000, true);
        int result = response.getRetcode();
        if (result != 0) return result;
        // The reply holds the result int, then a field count that must be at least 2, then two
        // string fields, each checked by its type byte before it is read.
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            incoming.setValue(packer.unpackString());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            outgoing.setValue(packer.unpackString());
        } catch (PackException ex) {
            // If unpacking fails after the result int was read, that result is kept and incoming
            // may already hold its value; only a zero result becomes -90006.
            if (result == 0) return -90006;
        }
        return result;
    }

    /**
     * Packs three string fields, key, incoming and outgoing; the 4 extra bytes are one count byte
     * plus one type byte per string.
     */
    public int uploadMailConfig(String key, String incoming, String outgoing) {
        Packer packer = new Packer();
        byte[] data = new byte[4 + Packer.sizeOfString(key) + Packer.sizeOfString(incoming) + Packer.sizeOfString(outgoing)];
        packer.startPack(data);
        packer.packByte((byte) 3);
        packer.packByte((byte) 3);
        packer.packString(key);
        packer.packByte((byte) 3);
        packer.packString(incoming);
        packer.packByte((byte) 3);
        packer.packString(outgoing);
        return unpackResult(invoke("MailConf", "uploadMailConfig", data, 10000, true));
    }

    /**
     * Packs two fields, the org id as a long and the email as a string; the 3 extra bytes are the
     * count byte plus two type bytes.
     */
    public int modifyUserEmail(long orgId, String email) {
        Packer packer = new Packer();
        byte[] data = new byte[3 + Packer.sizeOfLong(orgId) + Packer.sizeOfString(email)];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 3);
        packer.packString(email);
        return unpackResult(invoke("MailConf", "modifyUserEmail", data, 10000, true));
    }

    /**
     * Stores a shared mail on the server ("EmailShare" service) and gives the link to it.
     */
    public int shareEmail(EmailShareReq req, KfUrlResult url) {
        Packer packer = new Packer();
        // The request packs its own fields after a count byte and a type byte, so the buffer is
        // req.size() plus 2.
        byte[] data = new byte[2 + req.size()];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        req.packData(packer);
        ResponseNode response = invoke("EmailShare", "shareEmail", data, 10000, true);
        int result = response.getRetcode();
        if (result != 0) return result;
        packer.startUnpack(response.getRspdata());
        try {
            result = packer.unpackInt();
            // The reply must carry at least one field, the link string, which goes into url.
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            url.setValue(packer.unpackString());
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }
        return result;
    }

    /**
     * Reads replies that carry only a result int: the transport code if nonzero, else that int, or
     * -90006 if it cannot be read.
     */
    private static int unpackResult(ResponseNode response) {
        int result = response.getRetcode();
        if (result != 0) return result;
        Packer packer = new Packer();
        packer.startUnpack(response.getRspdata());
        try {
            return packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }
    }
}
