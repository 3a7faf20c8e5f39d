package com.belrebex.qoffice.biz.im.entity;

/**
 * An "@name " mention in the input: who it names and where it stands in the text (end is the
 * index of its trailing space).
 */
public class AtSpan {
    public String uid;
    public String text;
    public int start;
    public int end;
}
