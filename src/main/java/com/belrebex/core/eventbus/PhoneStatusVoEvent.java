/*
 * Carries a meeting id, an overall meeting status and a list of per-user UserMeetingStatus
 * entries.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.phonemeeting.UserMeetingStatus;

import java.util.ArrayList;

public class PhoneStatusVoEvent {
    public String meetId;
    public int meetingStatus;
    public ArrayList<UserMeetingStatus> statusList;
}
