package com.belrebex.component.volley;

public class AuthFailureError extends VolleyError {
}
