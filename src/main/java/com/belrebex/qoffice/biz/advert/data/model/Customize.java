/*
 * Holds one banner ad as stored locally: its type, image URL, action and a free-form extra JSON
 * string. Type and location constants classify banners. Each derived getter parses extra afresh
 * and reads one key, falling back to an empty string, -1, false or null when extra is empty, is
 * not valid JSON or lacks the key. getPositionDesc turns the parsed location into a short label.
 */
package com.belrebex.qoffice.biz.advert.data.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Customize {

    public static final int TYPE_APP = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_POPUP = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_SERVICENUMBER = 4;
    public static final int TYPE_CONTACTS = 5;
    public static final int TYPE_CREATE_TEAM = 6;
    /**
     * Passed as a location to CustomizeLocalStore.queryCustomizes, this selects rows whose
     * location column is "*".
     */
    public static final int TYPE_ALL = -1;
    
    // 0:服务 1:工作 2:全部 3:步数 4:通讯录 5:行业
    public static final int LOCATION_SERVICE_TAB = 0; //服务tab
    public static final int LOCATION_WORK_TAB = 1; //工作tab
    public static final int LOCATION_ALL = 2; //所有地方
    public static final int LOCATION_PEDOMETER = 3; //步数
    public static final int LOCATION_COMMUNICATION = 4; //通讯录
    public static final int LOCATION_INDUSTRY = 5; //行业

    private int type;
    private String name;
    private String description;
    private String img_url;
    private String action;
    private String extra;
    private String appver;// 版本号
    private Long beginMs;
    private Long endMs;
    private String tip;
    private String abstractStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String image) {
        this.img_url = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public Long getBeginMs() {
        return beginMs;
    }

    public void setBeginMs(Long beginMs) {
        this.beginMs = beginMs;
    }

    public Long getEndMs() {
        return endMs;
    }

    public void setEndMs(Long endMs) {
        this.endMs = endMs;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAbstractStr() {
        return abstractStr;
    }

    public void setAbstractStr(String abstractStr) {
        this.abstractStr = abstractStr;
    }

    /**
     * Returns "" when extra is empty, does not parse or has no uuid; the shown-flag keys in the
     * repository are built from this value.
     */
    public String getUUid() {
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                return object.optString("uuid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns null, not an empty array, when the key is missing or does not hold an array.
     */
    public JSONArray getActions() {
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                return object.optJSONArray("actions");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getButtonName() {
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                return object.optString("buttonName");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * -1 means no location and matches none of the LOCATION_ constants, so getPositionDesc maps it
     * to "all" and the repository location filters skip it.
     */
    public int getLocation() {
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                return object.optInt("location", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public boolean getOpenAccountSwitch(){
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                // The key is read in all lower case, "openaccountswitch".
                return object.optBoolean("openaccountswitch", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getFontColor(){
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                return object.optString("fontColor");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Both slots stay null when extra is empty or does not parse. When extra parses, a missing key
     * gives "" because optString does not return null. The dotted names are read as flat keys, not
     * nested paths.
     */
    public String[] getSkinTime() {
        String[] timeRet = new String[2];

        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                timeRet[0] = object.optString("skin.starttime");
                timeRet[1] = object.optString("skin.endtime");

                return timeRet;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return timeRet;
    }

    public Customize getFooterBanner() {
        if(!TextUtils.isEmpty(getExtra())){
            try {
                JSONObject object = new JSONObject(getExtra());
                // optString turns the enterpriseCustomization value into text that is parsed
                // again, so it may be stored either as an object or as a JSON string. When the
                // value is missing, optString gives "", the JSONObject constructor throws, and the
                // method returns null.
                JSONObject custom = new JSONObject(object.optString("enterpriseCustomization"));
                if(custom != null){
                    // Copies title, icon, url, tip and abstract into name, imgUrl, action, tip and
                    // abstractStr; any missing key becomes "".
                    Customize customize = new Customize();
                    customize.setName(custom.optString("title"));
                    customize.setImgUrl(custom.optString("icon"));
                    customize.setAction(custom.optString("url"));
                    customize.setTip(custom.optString("tip"));
                    customize.setAbstractStr(custom.optString("abstract"));
                    return customize;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getPositionDesc(){
        // Locations outside 0 to 5, including the -1 returned for a missing or bad extra, fall to
        // the default label "all".
        String position = "all";
        switch (getLocation()){
            case Customize.LOCATION_SERVICE_TAB:
                position = "serviceTab";
                break;
            case Customize.LOCATION_WORK_TAB:
                position = "workTab";
                break;
            case Customize.LOCATION_ALL:
                position = "all";
                break;
            case Customize.LOCATION_PEDOMETER:
                position = "pedometer";
                break;
            case Customize.LOCATION_COMMUNICATION:
                position = "communication";
                break;
            case Customize.LOCATION_INDUSTRY:
                position = "industry";
                break;
            default:
                position = "all";
                break;
        }

        return position;
    }

    @Override
    public String toString() {
        // tip and abstractStr are not part of the printed form.
        return "Customize{" +
               "type=" + type +
               ", name='" + name + '\'' +
               ", description='" + description + '\'' +
               ", img_url='" + img_url + '\'' +
               ", action='" + action + '\'' +
               ", extra='" + extra + '\'' +
               ", appver='" + appver + '\'' +
               ", beginMs=" + beginMs +
               ", endMs=" + endMs +
               '}';
    }
}
