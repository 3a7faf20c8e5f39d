/*
 * Carries the CloudContactVo given to its constructor, in a public field that stays mutable
 * afterwards.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;

public class EventCloudContactDelete {
    public CloudContactVo cloudContact;

    public EventCloudContactDelete(CloudContactVo cloudContact) {
        this.cloudContact = cloudContact;
    }
}
