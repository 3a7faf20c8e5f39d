package com.dx168.patchsdk;

import android.content.Context;

/** Stand-in for the dx168 hot-fix SDK's patch handler (obfuscated name kept: the SDK is not served). */
public interface b_2 {
    void a(Context context, String patchPath);

    void a(Context context);
}
