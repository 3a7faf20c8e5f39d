/*
 * Name and reason are set only in the constructor and have no setters. Serializable so it can be
 * stored in BookRoomVo and RoomVo.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/** Who suspended a room and why. */
public class DisableInfoVo implements Serializable {
    private String name;
    private String reason;

    public DisableInfoVo(String name, String reason) {
        this.name = name;
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }
}
