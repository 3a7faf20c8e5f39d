package com.dx168.patchsdk;

import android.content.Context;

/**
 * Stand-in for the dx168 hot-fix SDK's PatchManager (obfuscated name kept: the SDK is not
 * served). There is no patch server here, so no patch is ever found, downloaded or applied, and
 * the handler and listener are never called.
 */
public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(Context context, String apiUrl, String appId, String appSecret, b_2 patchHandler) {
    }

    public void a(c_2 listener) {
    }

    public void a(String userId) {
    }
}
