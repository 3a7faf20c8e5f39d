package com.belrebex.qoffice.biz.im.picture;

public class PictureGroup {
}
