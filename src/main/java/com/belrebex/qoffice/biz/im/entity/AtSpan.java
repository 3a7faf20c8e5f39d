package com.belrebex.qoffice.biz.im.entity;

public class AtSpan {
}
