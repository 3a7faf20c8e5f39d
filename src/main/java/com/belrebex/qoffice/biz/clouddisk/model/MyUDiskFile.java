package com.belrebex.qoffice.biz.clouddisk.model;

/** A file of my own upload space, named by its digest. */
public class MyUDiskFile {
    private String digest;
    private String name;
    private long size;
    private String mimeType;

    public String getDigest() {
        return digest;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }
}
