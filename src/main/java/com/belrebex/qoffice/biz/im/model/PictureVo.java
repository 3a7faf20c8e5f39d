/*
 * Describes one chat picture: a remote url, local and original file paths, pixel size, byte size,
 * and the original and gif flags. Parcelling writes the whole object as a single JSON string, and
 * CREATOR parses it back. Every field, including ones without getters, therefore survives the
 * trip.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class PictureVo implements Parcelable {
    private String url;
    private String path;
    private String originPath;
    private int width;
    private int height;
    /**
     * Has a setter but no getter; the value is only read back out through the JSON form.
     */
    private long size;
    private boolean isOrigin;
    private boolean isGif;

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

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.isOrigin = isOrigin;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<PictureVo> CREATOR = new Parcelable.Creator<PictureVo>() {
        @Override
        public PictureVo createFromParcel(Parcel source) {
            // A new instance comes only from parsing, so the JSON written above must stay in step
            // with these field names.
            return JsonUtils.fromJson(source.readString(), PictureVo.class);
        }

        @Override
        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };
}
