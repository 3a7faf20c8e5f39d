/*
 * Payload of an assistant message: display text, an image, a link, an action with its state, a
 * count, a source with its icon, a share flag, an organisation id and styling. It crosses a Parcel
 * as a single JSON string. writeToParcel writes the whole object through JsonUtils, and CREATOR
 * reads that one string back into a new object. Some fields have only a getter, and fromIcon has
 * only a setter.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

public class AssistantVo implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String url;
    private String action;
    private int state;
    private int count;
    private String from;
    private String fromIcon;
    private int isShare;
    private long orgId;
    private String preTitle;
    private String color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public int getIsShare() {
        return isShare;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getPreTitle() {
        return preTitle;
    }

    public String getColor() {
        return color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string; createFromParcel reads exactly one string, so the two must stay in
        // step.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<AssistantVo> CREATOR = new Parcelable.Creator<AssistantVo>() {
        @Override
        public AssistantVo createFromParcel(Parcel source) {
            // Returns a new instance built by JsonUtils from the string, not an object filled
            // field by field.
            return JsonUtils.fromJson(source.readString(), AssistantVo.class);
        }

        @Override
        public AssistantVo[] newArray(int size) {
            return new AssistantVo[size];
        }
    };
}
