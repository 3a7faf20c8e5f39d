package com.belrebex.qoffice.biz.friends.data.impl;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.core.eventbus.EventMatchedFriends;
import com.belrebex.core.util.PreferenceStore;

import de.greenrobot.event.EventBus;

/**
 * Receives the server's pushes when phone contacts of the user have been matched to accounts: the
 * org info of the matched people (JSON, uid to list of MatchedPeople) is kept under
 * "friendorginfo" and the count goes out as EventMatchedFriends.
 */
public class ContactsMatching {

    public ContactsMatching() {
        AaceManager.getInstance().registerPush("PhoneContacts", "notifyContactsMatched", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    if (packer.unpackByte() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    int count = packer.unpackInt();
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 3))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    PreferenceStore.getInstance().putString2("friendorginfo", packer.unpackString());
                    EventBus.getDefault().post(new EventMatchedFriends(count));
                } catch (PackException ex) {
                }
            }
        });
    }
}
