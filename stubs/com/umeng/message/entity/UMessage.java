package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Umeng push's UMessage (see com.umeng.message.PushAgent): a message parsed from its JSON. */
public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
