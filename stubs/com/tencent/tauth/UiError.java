package com.tencent.tauth;

/** Stand-in for QQ connect's com.tencent.tauth.UiError (QQ open SDK, not on Maven Central). */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
