package com.dx168.patchsdk;

import android.content.Context;

/**
 * Stand-in for the dx168 hot-fix SDK's PatchManager (obfuscated name kept: the SDK is not
 * served). There is no patch server here, so no patch is ever found or downloaded by itself; the
 * handler it was given is kept, for a patch delivered by hand (handler()).
 */
public class d {
    private static final d INSTANCE = new d();

    private b_2 patchHandler;

    public static d a() {
        return INSTANCE;
    }

    public void a(Context context, String apiUrl, String appId, String appSecret, b_2 patchHandler) {
        this.patchHandler = patchHandler;
    }

    public void a(c_2 listener) {
    }

    public void a(String userId) {
    }

    /** The handler the app gave for downloaded patches and for cleaning them. */
    public b_2 handler() {
        return patchHandler;
    }
}
