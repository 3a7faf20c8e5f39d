package com.umeng.message;

/** Stand-in for Umeng push's IUmengRegisterCallback (see PushAgent). */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
