package com.belrebex.qoffice.file;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.analytics.AnalyticsEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports analytics events to Umeng. Events wait in a queue until the main screen's set-up
 * (loadConfig) or the keep-alive service (track) sends them; after loadConfig they go at once,
 * until release.
 */
public class EventTracker {

    // Each report keeps the event's id and its detail as they were when it happened.
    private static final List<Map.Entry<String, Map<String, String>>> pending = new ArrayList<>();
    private static boolean sendAtOnce;

    public static synchronized void onEvent(AnalyticsEvent event) {
        pending.add(new AbstractMap.SimpleEntry<>(event.getId(), event.getAttributes()));
        if (sendAtOnce) {
            track();
        }
    }

    public static synchronized void track() {
        for (Map.Entry<String, Map<String, String>> report : pending) {
            MobclickAgent.onEvent(AppContext.getContext(), report.getKey(), report.getValue());
        }
        pending.clear();
    }

    public static synchronized void loadConfig() {
        sendAtOnce = true;
        track();
    }

    public static synchronized void release() {
        track();
        sendAtOnce = false;
        MobclickAgent.onKillProcess(AppContext.getContext());
    }
}
