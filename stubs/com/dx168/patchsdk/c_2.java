package com.dx168.patchsdk;

/**
 * Stand-in for the dx168 hot-fix SDK's status listener (obfuscated name kept: the SDK is not
 * served): query success/failure, download success/failure, patch success/failure, load
 * success/failure.
 */
public interface c_2 {
    void a(String response);

    void a(Throwable t);

    void b(String path);

    void b(Throwable t);

    void a();

    void b();

    void c();

    void d();
}
