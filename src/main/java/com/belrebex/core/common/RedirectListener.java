package com.belrebex.core.common;

/**
 * Told when a redirect that needed work first (RedirectHandler.prepare) is ready, or failed (code 0
 * with a message to show).
 */
public interface RedirectListener {
    void onSuccess();

    void onFail(int code, String msg);
}
