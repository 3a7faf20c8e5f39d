package com.belrebex.component.volley;

public class NetworkError extends VolleyError {

    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
