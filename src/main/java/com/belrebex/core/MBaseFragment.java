/*
 * Gives fragments a shared lifecycle. onActivityCreated registers the fragment on the default
 * EventBus once and passes a saved Bundle to restoreAdapterState, while onSaveInstanceState feeds
 * saveAdapterState, so subclasses override that pair together. Click subscriptions made through
 * setOnClickListener are held in mCompositeSubscription and cleared with the view in
 * onDestroyView, together with the progress dialog. EventBus unregistration waits until onDestroy,
 * so events still arrive while the view is torn down and rebuilt.
 */
package com.belrebex.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.belrebex.core.widget.ProgressDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the fragments: progress dialog, toasts, throttled clicks and the subscriptions that end with
 * the fragment's view. A fragment with onEvent* methods hears the EventBus while it lives.
 */
public class MBaseFragment extends Fragment {

    /**
     * clear() disposes the held subscriptions but keeps the container usable, so a recreated view
     * can add new clicks to it.
     */
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    /**
     * Created by the first showProgressDialog call and reused after that, so the fragment keeps at
     * most one dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Clearing here ends click subscriptions bound to views of the hierarchy being destroyed.
        mCompositeSubscription.clear();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass state goes into the same bundle, after the framework has written its own.
        saveAdapterState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // a subclass that registers itself in onCreate is registered already
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (EventBusException noHandlers) {
            // a fragment without onEvent* methods has nothing to hear
        }
        if (savedInstanceState != null) {
            restoreAdapterState(savedInstanceState);
        }
    }

    protected void saveAdapterState(Bundle outState) {
    }

    protected void restoreAdapterState(Bundle savedInstanceState) {
    }

    public void setOnClickListener(View view, View.OnClickListener listener) {
        // throttleFirst passes the first click and drops further clicks for the next 500 ms, so a
        // double tap runs the listener once.
        mCompositeSubscription.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> listener.onClick(view)));
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        // Without a live activity there is no window the dialog could attach to.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
        }
        // The message is set on every call, so the no-argument overload hands null to the reused
        // dialog.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null && msg != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The string is resolved only while attached, because getString needs the fragment's context.
     */
    public void showToast(int resId) {
        if (getActivity() != null) {
            showToast(getString(resId));
        }
    }

    /**
     * Both toast overloads forward to the matching showToast.
     */
    public void toast(String msg) {
        showToast(msg);
    }

    public void toast(int resId) {
        showToast(resId);
    }
}
