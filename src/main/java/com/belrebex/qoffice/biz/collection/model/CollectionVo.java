/*
 * Carries one collected item between components; its fields are plain getters and setters.
 * Parceling goes through JSON: the whole object is written as one JSON string and read back into a
 * new instance. The merged-message payload sits in content as a string, which getList hands to
 * MultiMessageVo to turn into messages.
 */
package com.belrebex.qoffice.biz.collection.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;

import java.util.List;

/**
 * One collected item: where it came from (uid, uidType 1 for a group), when, its content type (1 text, 2 picture, 3 voice, 10 link, 26 position, 31 merged messages) and the payload of that type.
 */
public class CollectionVo implements Parcelable {
    /**
     * The identity the local repository uses to replace or delete an item.
     */
    private String uniqueId;
    private String uid;
    private int uidType;
    private String name;
    /**
     * The sort key of the stored list and the paging cursor: a page asks for items strictly older
     * than a given collect time.
     */
    private long collectTime;
    private int contentType;
    /**
     * The raw payload string; only getList reads it, so it has no getter.
     */
    private String content;
    private String textVo;
    private PictureVo pictureVo;
    private AudioVo audioVo;
    private AssistantVo assistantVo;
    private PositionVo positionVo;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUidType() {
        return uidType;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextVo() {
        return textVo;
    }

    public void setTextVo(String textVo) {
        this.textVo = textVo;
    }

    public PictureVo getPictureVo() {
        return pictureVo;
    }

    public void setPictureVo(PictureVo pictureVo) {
        this.pictureVo = pictureVo;
    }

    public AudioVo getAudioVo() {
        return audioVo;
    }

    public void setAudioVo(AudioVo audioVo) {
        this.audioVo = audioVo;
    }

    public AssistantVo getAssistantVo() {
        return assistantVo;
    }

    public void setAssistantVo(AssistantVo assistantVo) {
        this.assistantVo = assistantVo;
    }

    public PositionVo getPositionVo() {
        return positionVo;
    }

    public void setPositionVo(PositionVo positionVo) {
        this.positionVo = positionVo;
    }

    /**
     * Parses content again on every call; nothing is cached.
     */
    public List<MessageVo> getList() {
        return MultiMessageVo.getList(content);
    }

    @Override
    public int describeContents() {
        // Only a string is written, with no file descriptors, so there are no special contents to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested payloads included, goes out as one JSON string, so
        // createFromParcel must read back exactly this one string.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<CollectionVo> CREATOR = new Parcelable.Creator<CollectionVo>() {
        @Override
        public CollectionVo createFromParcel(Parcel source) {
            // Reads the single string written by writeToParcel and builds a fresh object from it;
            // both sides must stay in step.
            return JsonUtils.fromJson(source.readString(), CollectionVo.class);
        }

        @Override
        public CollectionVo[] newArray(int size) {
            return new CollectionVo[size];
        }
    };
}
