/*
 * Decides whether a skin is currently active from the start and end times given by a
 * router-provided customize service. The skin is off when the service, its date, or either time is
 * unavailable or cannot be parsed.
 */
package com.belrebex.core.util;

import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;
import com.belrebex.router.model.SkinDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SkinUtils {

    public static boolean isSkinEnabled() {
        RouteContract.CustomizeProvider provider = Router.getService(RouteContract.CustomizeProvider.class);
        SkinDate skinDate = provider == null ? null : provider.getSkinDate();
        if (skinDate == null) {
            return false;
        }
        long start = parse(skinDate.getStartTime());
        long end = parse(skinDate.getEndTime());
        long now = System.currentTimeMillis();
        // Both bounds must parse to a positive time, and the window includes both endpoints.
        return start > 0 && end > 0 && now >= start && now <= end;
    }

    /**
     * Patterns are tried from the most to the least detailed. A date-only string fails the first
     * two and is read as the first instant of that day in the default time zone. A null or
     * unparsable string makes every attempt fail, so it returns 0, which isSkinEnabled treats as
     * disabled.
     */
    private static long parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return 0;
    }
}
