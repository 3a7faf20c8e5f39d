package com.belrebex.qoffice.biz.contacts.cloudcontact;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;

import java.util.List;

import io.reactivex.Observable;

/**
 * The contacts the user backed up to the server's CloudContact service.
 */
public class CloudContactService {

    public Observable<Object> delCloundContacts(List<Long> contactIds) {
        return Observable.fromCallable(() -> {
            AaceCall.call("CloudContact", "delCloudContacts", JsonUtils.toJson(contactIds));
            return contactIds;
        });
    }
}
