package com.belrebex.qoffice.biz.im.data.impl;

public class PushSingleMessage {
}
