package com.belrebex.component.volley;

public final class ResponseCallbacks {

    public interface Listener<T> extends Response.Listener<T> {
    }

    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
