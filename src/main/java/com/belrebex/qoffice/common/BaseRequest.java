/*
 * Lets common-package code extend the analytics BaseRequest. The constructor passes the method,
 * URL and both listeners straight through.
 */
package com.belrebex.qoffice.common;

import com.belrebex.component.volley.Response;

public abstract class BaseRequest<T> extends com.belrebex.qoffice.analytics.BaseRequest<T> {

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
