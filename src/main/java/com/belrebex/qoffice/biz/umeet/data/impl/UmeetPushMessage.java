/*
 * Registers, when constructed, a handler for the server's meeting status push. The handler unpacks
 * the payload in a fixed order into a PhoneStatusVoEvent, stores it in PhoneMeetingCache as the
 * latest status, and then posts it on EventBus, where FloatService reacts to it. A payload that
 * fails any check is dropped, and is neither stored nor posted.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.core.eventbus.PhoneStatusVoEvent;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Receives the server's push of a phone meeting's status (service "PhoneMeeting", method
 * "notifyMeetingStatus": meeting id, meeting status, each member's status), keeps it as the
 * latest and posts it on EventBus; creating one registers it.
 */
public class UmeetPushMessage {

    public UmeetPushMessage() {
        AaceManager.getInstance().registerPush("PhoneMeeting", "notifyMeetingStatus", new ResponseCallback() {
            @Override
            public void __process(ResponseNode response) {
                Packer packer = new Packer();
                packer.startUnpack(response.getRspdata());
                try {
                    // A leading byte below 3 counts as a length error, and the push is dropped.
                    if (packer.unpackByte() < 3)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    PhoneStatusVoEvent event = new PhoneStatusVoEvent();
                    packer.unpackFieldType();
                    event.meetId = packer.unpackString();
                    packer.unpackFieldType();
                    event.meetingStatus = packer.unpackInt();
                    // The member list field must carry the type checked here before its length is
                    // read.
                    if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    int count = packer.unpackInt();
                    // A negative count, or one above 10485760, is rejected before the list is
                    // allocated with that count as its capacity.
                    if (count > 10485760 || count < 0)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    event.statusList = new ArrayList<>(count);
                    for (int i = 0; i < count; ++i) {
                        UserMeetingStatus status = new UserMeetingStatus();
                        status.unpackData(packer);
                        event.statusList.add(status);
                    }
                    // The cache is set before the post, so an event subscriber that reads
                    // PhoneMeetingCache finds this status there.
                    PhoneMeetingCache.setPhoneStatusEvent(event);
                    EventBus.getDefault().post(event);
                } catch (PackException ex) {
                }
            }
        });
    }
}
