/*
 * One attender of a vote: the uid, plus a name when known.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

public class VoteUser implements Serializable {
    public String uid;
    public String name;
}
