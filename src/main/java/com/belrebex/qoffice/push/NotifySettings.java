package com.belrebex.qoffice.push;

import com.belrebex.core.util.PreferenceStore;

import java.util.Calendar;

/**
 * The do-not-disturb settings for new-message notices: the switch, and the quiet period given in
 * minutes of the day (22:00 to 08:00 unless set), which may run past midnight.
 */
public class NotifySettings {

    public boolean isAllMuted() {
        return PreferenceStore.getInstance().getBoolean("NoDisturb", false);
    }

    public boolean isQuietHours() {
        int start = PreferenceStore.getInstance().getInt("NoDisturbStart", 22 * 60);
        int end = PreferenceStore.getInstance().getInt("NoDisturbEnd", 8 * 60);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return start <= end ? minute >= start && minute < end : minute >= start || minute < end;
    }
}
