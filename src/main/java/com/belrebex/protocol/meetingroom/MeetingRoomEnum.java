/*
 * Nine int constants with consecutive values 1301 through 1309, each named for an outcome such as
 * DB_ERR, NO_POWER or TIME_CONFLICT.
 */
package com.belrebex.protocol.meetingroom;

public class MeetingRoomEnum {
	public static final int DB_ERR = 1301;
	public static final int NO_MEETING_ROOM = 1302;
	public static final int NO_BOOKING = 1303;
	public static final int NO_POWER = 1304;
	public static final int TIME_CONFLICT = 1305;
	public static final int TIME_LIMIT = 1306;
	public static final int PARAM_ERR = 1307;
	public static final int INVOKE_ERR = 1308;
	public static final int UNAVAILABLE = 1309;
}
