/*
 * Async result contract for data or an error, plus an optional progress hook that defaults to a
 * no-op.
 */
package com.belrebex.core.util;

public interface DataCallback<T> {

    void onDataReceived(T data);

    void onException(int errorCode, String errorMsg);

    default void onProgress(Object data, int progress) {
    }
}
