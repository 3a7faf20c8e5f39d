package com.belrebex.qoffice.biz.im.data.impl;

/**
 * Receives the server's push of a message sent to one of my groups (service "GroupChat", method
 * "sendMsg"); creating one registers it.
 */
public class PushGroupMessage {

    public PushGroupMessage() {
        PushSingleMessage.register("GroupChat", 2);
    }
}
