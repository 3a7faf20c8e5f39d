package com.belrebex.qoffice.biz.recording;

import java.util.Locale;

/**
 * Shows a recording's length in seconds as minutes and seconds, e.g. 75 as "01:15".
 */
class RecordTimeUtils {

    static String format(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
