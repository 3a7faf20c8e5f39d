package com.tencent.tauth;

/** Stand-in for QQ connect's com.tencent.tauth.IUiListener (QQ open SDK, not on Maven Central). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
