/*
 * Custom sticker payload: an icon id, a remote url, a local path, its width and height, and
 * whether it is a GIF. It crosses a Parcel as a single JSON string written and read through
 * JsonUtils.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class CustomSmileVo implements Parcelable {
    private long iconId;
    private String url;
    private String path;
    private int width;
    private int height;
    private boolean gif;

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * path has a getter but no setter, so it is only filled when the object is built from JSON.
     */
    public String getPath() {
        return path;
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

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string; createFromParcel must read exactly one string back, and it returns a
        // new instance built by JsonUtils.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<CustomSmileVo> CREATOR = new Parcelable.Creator<CustomSmileVo>() {
        @Override
        public CustomSmileVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), CustomSmileVo.class);
        }

        @Override
        public CustomSmileVo[] newArray(int size) {
            return new CustomSmileVo[size];
        }
    };
}
