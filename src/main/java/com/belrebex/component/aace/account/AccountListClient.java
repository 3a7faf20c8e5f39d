/*
 * Client for the AccountList service's getAccountList call. It packs the account string and sends
 * it through AaceManager.invoke. It then unpacks a string into kfUrl and AccountInfo records into
 * accounts, returning a result code.
 */
package com.belrebex.component.aace.account;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AccountListClient extends AaceClient {

    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile AccountListClient uniqInstance;

    /**
     * Double-checked: the volatile field makes the unlocked first read see a fully built instance,
     * and the lock keeps two threads from creating two instances.
     */
    public static AccountListClient getInstance() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new AccountListClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }

    public static byte[] __packGetAccountList(String account) {
        Packer packer = new Packer();
        // 2 bytes for the field count and the single field's type tag, plus the packed string.
        int size = 2;
        size += Packer.sizeOfString(account);
        byte[] data = new byte[size];
        packer.startPack(data);
        // One field follows, tagged 3, the same tag AccountInfo writes before its strings.
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(account);
        return data;
    }

    public static int __unpackGetAccountList(ResponseNode _in_response, KfUrlResult kfUrl, ArrayList<AccountInfo> accounts) {
        // A nonzero transport or server code, such as -90002, is returned as is, and the holders
        // are left untouched.
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            // The body begins with the service's own int result, which is read before the fields.
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            // At least two fields are required: the kfUrl string and the account list.
            if (packer.unpackByte() < 2)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            kfUrl.setValue(packer.unpackString());
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count10 = packer.unpackInt();
            // Bounds the count to 0..10485760, so a corrupt value can't start a huge loop.
            if (count10 > 10485760 || count10 < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i10 = 0; i10 < count10; ++i10) {
                AccountInfo value11 = new AccountInfo();
                value11.unpackData(packer);
                accounts.add(value11);
            }
        } catch (PackException ex) {
            // A malformed body becomes -90006 only when the service result was 0; a nonzero
            // service result is kept. kfUrl and accounts may already hold partial data.
            if (result == 0) return -90006;
        }

        return result;
    }

    public int getAccountList(String account, KfUrlResult kfUrl, ArrayList<AccountInfo> accounts) {
        // Defaults to a 10000 ms timeout and tryAgain, so the call needs a logged-in session and
        // may be retried once.
        return getAccountList(account, kfUrl, accounts, 10000, true);
    }

    public int getAccountList(String account, KfUrlResult kfUrl, ArrayList<AccountInfo> accounts, int _out_timeout, boolean _out_flush) {
        // _out_flush is passed on as tryAgain.
        ResponseNode _in_response = invoke("AccountList", "getAccountList", __packGetAccountList(account), _out_timeout, _out_flush);
        return __unpackGetAccountList(_in_response, kfUrl, accounts);
    }
}
