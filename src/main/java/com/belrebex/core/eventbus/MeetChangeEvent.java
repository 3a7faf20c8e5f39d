/*
 * Carries a meeting change. The constructor sets the id, status and remind-again time, while the
 * sign model, code and flag are assigned afterwards and default to 0, null and false.
 */
package com.belrebex.core.eventbus;

public class MeetChangeEvent {
    public long meetId;
    public int status;
    public long remindAgainTime;
    public int signModel;
    public String signCode;
    public boolean isSign;

    public MeetChangeEvent(long meetId, int status, long remindAgainTime) {
        this.meetId = meetId;
        this.status = status;
        this.remindAgainTime = remindAgainTime;
    }
}
