package com.belrebex.qoffice.file.request;

import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.Response;

/**
 * GETs a file and delivers its bytes as they came.
 */
public class DownloadRequest extends Request<byte[]> {

    public DownloadRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    public byte[] parseNetworkResponse(byte[] data) {
        return data;
    }
}
