package com.belrebex.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.exception.NetworkConnectionException;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;

/**
 * Base of the services that call the server: the connection checks fail the stream with
 * NetworkConnectionException when the device is offline, or showNetError tells the user.
 */
public class BaseService {

    protected boolean isThereInternetConnection() {
        return NetworkUtils.isConnected(AppContext.getContext());
    }

    protected boolean isThereInternetConnection(ObservableEmitter<?> emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(new NetworkConnectionException());
        return false;
    }

    protected boolean isThereInternetConnection(CompletableEmitter emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(new NetworkConnectionException());
        return false;
    }

    protected void showNetError() {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppContext.getContext(),
                R.string.core_error_network, Toast.LENGTH_SHORT).show());
    }
}
