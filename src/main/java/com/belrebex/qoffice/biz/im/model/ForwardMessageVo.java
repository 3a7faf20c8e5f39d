/*
 * Carries a forward or share request between screens as one Parcelable. Callers set type and
 * content plus the payload object that type needs; any payload left unset stays null. The whole
 * object, nested payloads included, crosses a Parcel as one JSON string written by writeToParcel
 * and parsed by CREATOR, so the nested objects' own Parcelable code is not used here.
 */
package com.belrebex.qoffice.biz.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrebex.component.util.JsonUtils;

/**
 * What is forwarded or shared into a chat: the message type, its text and the payload of that type.
 */
public class ForwardMessageVo implements Parcelable {
    private int type;
    private String content;
    private boolean bida;
    private boolean outSide;
    private String[] paths;
    private PictureVo picture;
    private AudioVo audio;
    private DiskVo disk;
    private ImVoteVo vote;
    private CardVo card;
    private AssistantVo assistant;
    private SmileVo smile;
    private MailVo mailVo;
    private ImScheduleVo scheduleVo;
    private AppMsgVo appMsgVo;
    private MultiImageTxtVo multiImageTxtVo;
    private OpenVo openVo;
    private LogVo logVo;
    private StepVo stepVo;
    private PositionVo positionVo;
    private ImTrailVo trailVo;
    private CustomSmileVo customSmileVo;
    /**
     * A raw JSON string kept as text rather than parsed into an object, so it rides as a nested
     * string inside this object's JSON.
     */
    private String multijson;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isBida() {
        return bida;
    }

    public void setBida(boolean bida) {
        this.bida = bida;
    }

    public void setOutSide(boolean outSide) {
        this.outSide = outSide;
    }

    public String[] getPaths() {
        return paths;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show here.
     */
    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    public PictureVo getPicture() {
        return picture;
    }

    public void setPicture(PictureVo picture) {
        this.picture = picture;
    }

    public AudioVo getAudio() {
        return audio;
    }

    public void setAudio(AudioVo audio) {
        this.audio = audio;
    }

    public DiskVo getDisk() {
        return disk;
    }

    public void setDisk(DiskVo disk) {
        this.disk = disk;
    }

    public ImVoteVo getVote() {
        return vote;
    }

    public void setVote(ImVoteVo vote) {
        this.vote = vote;
    }

    public CardVo getCard() {
        return card;
    }

    public void setCard(CardVo card) {
        this.card = card;
    }

    public AssistantVo getAssistant() {
        return assistant;
    }

    public void setAssistant(AssistantVo assistant) {
        this.assistant = assistant;
    }

    public SmileVo getSmile() {
        return smile;
    }

    public void setSmile(SmileVo smile) {
        this.smile = smile;
    }

    public MailVo getMailVo() {
        return mailVo;
    }

    public void setMailVo(MailVo mailVo) {
        this.mailVo = mailVo;
    }

    public ImScheduleVo getScheduleVo() {
        return scheduleVo;
    }

    public void setScheduleVo(ImScheduleVo scheduleVo) {
        this.scheduleVo = scheduleVo;
    }

    /**
     * appMsgVo and multiImageTxtVo have getters but no setters, so in this class they are only
     * filled when an instance is rebuilt from JSON, as in createFromParcel.
     */
    public AppMsgVo getAppMsgVo() {
        return appMsgVo;
    }

    public MultiImageTxtVo getMultiImageTxtVo() {
        return multiImageTxtVo;
    }

    public OpenVo getOpenVo() {
        return openVo;
    }

    public void setOpenVo(OpenVo openVo) {
        this.openVo = openVo;
    }

    public LogVo getLogVo() {
        return logVo;
    }

    public void setLogVo(LogVo logVo) {
        this.logVo = logVo;
    }

    public StepVo getStepVo() {
        return stepVo;
    }

    public void setStepVo(StepVo stepVo) {
        this.stepVo = stepVo;
    }

    public PositionVo getPositionVo() {
        return positionVo;
    }

    public void setPositionVo(PositionVo positionVo) {
        this.positionVo = positionVo;
    }

    public ImTrailVo getTrailVo() {
        return trailVo;
    }

    public void setTrailVo(ImTrailVo trailVo) {
        this.trailVo = trailVo;
    }

    public CustomSmileVo getCustomSmileVo() {
        return customSmileVo;
    }

    public void setCustomSmileVo(CustomSmileVo customSmileVo) {
        this.customSmileVo = customSmileVo;
    }

    public String getMultijson() {
        return multijson;
    }

    public void setMultijson(String multijson) {
        this.multijson = multijson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object as one string; createFromParcel reads exactly one string back,
        // so nothing else may be written before or after it.
        dest.writeString(JsonUtils.toJson(this));
    }

    public static final Parcelable.Creator<ForwardMessageVo> CREATOR = new Parcelable.Creator<ForwardMessageVo>() {
        @Override
        public ForwardMessageVo createFromParcel(Parcel source) {
            return JsonUtils.fromJson(source.readString(), ForwardMessageVo.class);
        }

        @Override
        public ForwardMessageVo[] newArray(int size) {
            return new ForwardMessageVo[size];
        }
    };
}
