/*
 * An immutable pair of a result code and body bytes. AaceManager creates local failures with
 * -90001 or -90002 and null data.
 */
package com.belrebex.component.aace.model;

public class ResponseNode {
    private final int retcode;
    private final byte[] rspdata;

    public ResponseNode(int retcode, byte[] rspdata) {
        this.retcode = retcode;
        this.rspdata = rspdata;
    }

    public int getRetcode() {
        return retcode;
    }

    public byte[] getRspdata() {
        return rspdata;
    }
}
