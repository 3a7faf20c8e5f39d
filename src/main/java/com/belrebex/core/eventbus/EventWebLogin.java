/*
 * Carries one isLogin flag in a public field.
 */
package com.belrebex.core.eventbus;

public class EventWebLogin {
    public boolean isLogin;
}
