/*
 * Converts AMap locations to JSON objects holding latitude, longitude, time, accuracy and address,
 * and back again, for single points and whole paths. It also builds readable addresses from a
 * location's parts, measures point-to-point and path distances, and tells whether two times fall
 * on different days. Parsing never throws: bad or empty input gives a blank location or an empty
 * list.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.uban.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trail helpers: locations to and from JSON (as stored and uploaded), addresses, distances.
 */
public class TrailUtils {

    public static String locationToJson(AMapLocation location) {
        // A null location gives null rather than a JSON string.
        return location == null ? null : toJsonObject(location).toString();
    }

    public static String locationsToJson(List<AMapLocation> locations) {
        // A null list gives "[]".
        JSONArray array = new JSONArray();
        if (locations != null) {
            for (AMapLocation location : locations) {
                array.put(toJsonObject(location));
            }
        }
        return array.toString();
    }

    public static AMapLocation jsonToLocation(String json) {
        if (TextUtils.isEmpty(json)) {
            // Empty or malformed JSON gives a new blank location rather than null, so callers need
            // no null check.
            return new AMapLocation("");
        }
        try {
            return fromJsonObject(new JSONObject(json));
        } catch (JSONException e) {
            return new AMapLocation("");
        }
    }

    public static List<AMapLocation> jsonToLocations(String json) {
        List<AMapLocation> locations = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    locations.add(fromJsonObject(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // One bad element empties the whole result instead of returning the points parsed
                // so far.
                locations.clear();
            }
        }
        return locations;
    }

    private static JSONObject toJsonObject(AMapLocation location) {
        JSONObject object = new JSONObject();
        try {
            object.put("lat", location.getLatitude());
            object.put("lng", location.getLongitude());
            object.put("time", location.getTime());
            object.put("accuracy", location.getAccuracy());
            // A null address is written as an empty string, so the key is always present.
            object.put("address", location.getAddress() == null ? "" : location.getAddress());
        } catch (JSONException e) {
            // only finite numbers and strings are put
        }
        return object;
    }

    private static AMapLocation fromJsonObject(JSONObject object) {
        AMapLocation location = new AMapLocation("");
        // A missing lat or lng reads back as NaN (optDouble's default), a missing time as 0 and a
        // missing address as an empty string.
        location.setLatitude(object.optDouble("lat"));
        location.setLongitude(object.optDouble("lng"));
        location.setTime(object.optLong("time"));
        location.setAccuracy((float) object.optDouble("accuracy", 0));
        location.setAddress(object.optString("address"));
        return location;
    }

    /**
     * The location's address, or one made of its province, city, district and street.
     */
    public static String getAddress(AMapLocation location) {
        if (location == null) {
            return "";
        }
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet(), location.getStreetNum()}) {
            // A part equal to the end of what is built so far is skipped. For example, province X,
            // city X and district Y give XY. A repeat further back is still added.
            if (!TextUtils.isEmpty(part) && !builder.toString().endsWith(part)) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String getLocationAddress(AMapLocation location) {
        return formatAddress(getAddress(location));
    }

    public static String formatAddress(String address) {
        // Also treats the literal text null as empty, and trims everything else.
        return TextUtils.isEmpty(address) || "null".equals(address) ? "" : address.trim();
    }

    /**
     * Distance in metres between two points. AMapLocation keeps its coordinates in fields of its
     * own, so Location.distanceTo would measure between zeros.
     */
    public static float getDistance(AMapLocation from, AMapLocation to) {
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
        return results[0];
    }

    /**
     * Length of the path in kilometres.
     */
    public static float getPathDistance(List<AMapLocation> points) {
        float metres = 0;
        if (points != null) {
            // Sums the legs between neighbouring points. Fewer than two points give 0, and legs of
            // 300 m and 450 m give 0.75.
            for (int i = 1; i < points.size(); i++) {
                metres += getDistance(points.get(i - 1), points.get(i));
            }
        }
        return metres / 1000f;
    }

    public static boolean isCrossDay(long startTime, long endTime) {
        // Compares calendar year and day in the device's default time zone. So 23:50 and 00:10 the
        // next day count as different days, while 00:00 and 23:59 on the same day do not.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        return start.get(Calendar.YEAR) != end.get(Calendar.YEAR)
                || start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Asks the user to confirm that the trail is sent to the chosen colleagues; emits true once
     * confirmed, nothing if the dialog is dismissed.
     */
    public static Observable<Boolean> confirmInformMembers(Activity activity) {
        // The dialog opens on each subscription, not when this method is called.
        return Observable.create(emitter -> DialogUtils.showConfirmDialog(activity,
                activity.getString(R.string.trail_confirm_inform_members), () -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                }));
    }
}
