package com.belrebex.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Adapter over DataCallback that forwards success to onDataSuccess and shows an error message as a
 * short toast. Subclasses implement only the success path.
 */
public abstract class DataCallback2<T> implements DataCallback<T> {

    private final Context context;

    public DataCallback2(Context context) {
        this.context = context;
    }

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onException(int errorCode, String errorMsg) {
        // Nothing is shown when the context is null or the message is null or empty, and errorCode
        // is ignored.
        if (context != null && errorMsg != null && errorMsg.length() > 0) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
