/*
 * Describes a shared location: coordinates, a title and address, plus a url and a local path. It
 * is parcelled as one JSON string of the whole object and rebuilt by parsing that string. The
 * field set and the JSON keys must therefore match on both ends.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class PositionVo implements Parcelable {
    /**
     * Coordinates are doubles; when absent from the JSON they stay 0.0.
     */
    private double latitude;
    private double longitude;
    private String title;
    private String address;
    private String url;
    private String path;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is unused; the whole state goes in one string.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<PositionVo> CREATOR = new Parcelable.Creator<PositionVo>() {
        @Override
        public PositionVo createFromParcel(Parcel source) {
            // Reads the single string written above and parses a new PositionVo from it.
            return JsonUtils.fromJson(source.readString(), PositionVo.class);
        }

        @Override
        public PositionVo[] newArray(int size) {
            return new PositionVo[size];
        }
    };
}
