package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An option of a vote: its text and optional picture (a local path until uploaded, then its URL).
 */
public class VoteOption implements Serializable, Comparable<VoteOption> {
    public int optionId;
    public String name;
    public String imgUrl;
    /** The uids of those who chose this option, as the server counts them. */
    public ArrayList<String> voters = new ArrayList<>();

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
