package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * An option of a vote: its text and optional picture (a local path until uploaded, then its URL).
 */
public class VoteOption implements Serializable, Comparable<VoteOption> {
    public int optionId;
    public String name;
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int compareTo(VoteOption o) {
        return Integer.compare(optionId, o.optionId);
    }
}
