package com.belrebex.qoffice.file.request;

import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;

import java.util.Map;

/**
 * Asks the file system whether the file at the URL has the digest given in its query; the reply
 * is "true" or "false".
 */
public class CheckDigestRequest extends BaseRequest<Boolean> {

    public CheckDigestRequest(String url, Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Boolean parseJson(String s) {
        return Boolean.parseBoolean(s.trim());
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected void setHeaderParams(Map headers) {
    }
}
