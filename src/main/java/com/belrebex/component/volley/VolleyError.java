package com.belrebex.component.volley;

public class VolleyError extends Exception {

    public int code;

    public VolleyError() {
    }

    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
