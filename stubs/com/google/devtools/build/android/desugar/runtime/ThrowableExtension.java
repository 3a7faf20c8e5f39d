package com.google.devtools.build.android.desugar.runtime;

/** Stand-in for desugar's ThrowableExtension (a build-time runtime class, not served). */
public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
