package com.belrebex.qoffice.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One kind of user action that EventTracker reports. Shared events take the detail of each
 * report (name, label, extra) just before it is sent.
 */
public class AnalyticsEvent {

    private final String id;
    private String eventName;
    private String type;
    private String label;
    private String extra;

    public AnalyticsEvent(String id, String eventName, String type) {
        this.id = id;
        this.eventName = eventName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void track(String label) {
        setLabel(label);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("name", eventName);
        attributes.put("type", type);
        if (label != null) {
            attributes.put("label", label);
        }
        if (extra != null) {
            attributes.put("extra", extra);
        }
        return attributes;
    }
}
