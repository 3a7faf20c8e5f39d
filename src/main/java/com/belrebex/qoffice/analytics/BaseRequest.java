package com.belrebex.qoffice.analytics;

import com.belrebex.component.volley.Request;
import com.belrebex.component.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request of the app: the reply is read as text and parsed by parseJson; the subclass
 * gives the form parameters and fills in the headers.
 */
public abstract class BaseRequest<T> extends Request<T> {

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    protected abstract T parseJson(String s);

    protected abstract Map<String, String> getPostParams();

    protected abstract void setHeaderParams(Map headers);

    @Override
    public T parseNetworkResponse(byte[] data) {
        return parseJson(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    protected Map<String, String> getParams() {
        return getPostParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        setHeaderParams(headers);
        return headers;
    }
}
