/*
 * Holds a single memo as a serializable value object: text content, an optional voice clip with
 * its duration and band samples, a reminder time and type, a repeat frequency, a source code and
 * an extra string. It has only plain accessors and no logic of its own.
 */
package com.belrebex.qoffice.biz.workbench.model.memo;

import java.io.Serializable;
import java.util.ArrayList;

public class MemoVO implements Serializable {

    private long memoId;
    private String content;
    private String voiceUrl;
    private int duration;
    private ArrayList<Integer> voiceBand;
    private long remindTime;
    /**
     * Unlike the other numeric fields this is a boxed Integer starting at 0, so it is non-null on
     * a new object, but setRemindType(null) can make it null.
     */
    private Integer remindType = 0;
    private boolean isVoiceRemind;
    private int frequencyType;
    private int fromSource;
    private String extra;

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public ArrayList<Integer> getVoiceBand() {
        return voiceBand;
    }

    public void setVoiceBand(ArrayList<Integer> voiceBand) {
        this.voiceBand = voiceBand;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * May return null after setRemindType(null); unboxing that into an int would throw
     * NullPointerException.
     */
    public Integer getRemindType() {
        return remindType;
    }

    public void setRemindType(Integer remindType) {
        this.remindType = remindType;
    }

    public boolean getIsVoiceRemind() {
        return isVoiceRemind;
    }

    public void setIsVoiceRemind(boolean isVoiceRemind) {
        this.isVoiceRemind = isVoiceRemind;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
