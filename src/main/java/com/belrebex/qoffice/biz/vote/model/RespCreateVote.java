package com.belrebex.qoffice.biz.vote.model;

/**
 * The server's answer to a new vote: its id.
 */
public class RespCreateVote {
    public long id;
}
