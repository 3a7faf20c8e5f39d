/*
 * Each screen's onCreate runs in a fixed order: status bar style, then layout and view binding,
 * then presenter creation and attach, so the presenter sees bound views. Background tasks are
 * tracked by group name in taskGroups. onDestroy marks the screen finished, closes the dialog,
 * disposes subscriptions, detaches the presenter and cancels every task group. Results that arrive
 * after that pass through isFinished checks on the main thread.
 */
package com.belrebex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.ProgressDialog;
import com.belrebex.uban.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen: lays out provideLayout() and binds its views, creates and attaches the presenter,
 * styles the status bar for getColor(), and offers the back button, progress dialog, toasts, keyboard,
 * throttled clicks, background tasks and the subscriptions that end with the screen.
 */
public class AppBaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView, View.OnClickListener {

    /** Set before leaving for another app (share, camera...), so coming back is not a new foreground entry. */
    public static boolean notSave;

    protected P mPresenter;
    /**
     * Holds the throttled click subscriptions; onDestroy clears it.
     */
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private ProgressDialog progressDialog;
    /**
     * Called when the user cancels the progress dialog; may be null.
     */
    private LoadView progressDialogCallBack;
    /**
     * Set at the start of onDestroy, so task results posted afterwards are not delivered to
     * onComplete.
     */
    private boolean finished;
    /**
     * Maps a group name to the futures submitted under it. Every access synchronizes on the map
     * itself, because tasks are added by callers and cancelled from onDestroy.
     */
    private final Map<String, List<Future<?>>> taskGroups = new HashMap<>();

    public interface ProgressView {
    }

    public interface LoadView {
        void onCancel();
    }

    public interface FragmentCallback {
    }

    /**
     * Zero means no layout is set here, leaving setContentView to the subclass.
     */
    public int provideLayout() {
        return 0;
    }

    /**
     * Null means the screen has no presenter, so onCreate and onDestroy skip attach and detach.
     */
    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected int getColor() {
        return getResources().getColor(R.color.title_background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiStyleHelper.applyStatusBarStyle(this, getColor());
        if (provideLayout() != 0) {
            setContentView(provideLayout());
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Binds the views of the subclass's ButterKnife binding to the layout just set. They stay bound
     * when the screen is destroyed, so a subclass may still read them after super.onDestroy().
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notSave = false;
    }

    @Override
    protected void onDestroy() {
        finished = true;
        hideProgressDialog();
        mCompositeSubscription.clear();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        synchronized (taskGroups) {
            // The keys are copied first because cancelTaskByGroupName removes entries from the
            // map, which would break iteration over its live key set. The nested synchronized
            // block re-enters the same lock.
            for (String group : new ArrayList<>(taskGroups.keySet())) {
                cancelTaskByGroupName(group);
            }
        }
        super.onDestroy();
    }

    public boolean isFinished() {
        // isFinishing covers a screen that has called finish() but has not been destroyed yet.
        return finished || isFinishing();
    }

    public void setLockUnanable(boolean notSave) {
        // Writes the static flag shared by every screen; onResume of any screen resets it to
        // false.
        AppBaseActivity.notSave = notSave;
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initBack() {
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClickListener(View view, View.OnClickListener listener) {
        // throttleFirst passes only the first click in each 500 ms window: taps at 0, 200 and 600
        // ms fire the listener at 0 and 600.
        mCompositeSubscription.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> listener.onClick(view)));
    }

    /** Hands a result the activity received on to a fragment it shows. */
    protected void invokeOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showProgressDialog() {
        showProgressDialog(null, true);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void setProgressDialogCallBack(LoadView callBack) {
        this.progressDialogCallBack = callBack;
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // No dialog is shown once the screen is finishing or destroyed.
        if (isFinished()) {
            return;
        }
        // The dialog is created once and reused. Its cancel listener reads progressDialogCallBack
        // when it fires, so a callback set later still applies.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setOnCancelListener(dialog -> {
                if (progressDialogCallBack != null) {
                    progressDialogCallBack.onCancel();
                }
            });
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Message and cancelable are updated on every call, but show runs only while the dialog is
        // hidden, so repeated calls do not stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        // A null message, such as one from showError(null), shows nothing.
        if (msg != null) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void toast(String msg) {
        showToast(msg);
    }

    public void toast(int resId) {
        showToast(getString(resId));
    }

    public void hideKeyBoard() {
        // Without a focused view there is no window token to close the keyboard for, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyBoard(Activity activity, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void submitTask(String taskId, Runnable runnable) {
        // The task id doubles as the group name, so cancelTaskByGroupName(taskId) cancels this
        // task.
        addTask(taskId, BackgroundExecutor.submit(runnable));
    }

    public <T> void submitTask(String taskId, BackgroundTask<T> task) {
        submitTask(taskId, taskId, task);
    }

    public <T> void submitTask(String taskId, String groupName, int priority, BackgroundTask<T> task) {
        submitTask(taskId, groupName, task);
    }

    /** Runs doBackground off the main thread; the other steps of the task run on the main thread. */
    public <T> void submitTask(String taskId, String groupName, BackgroundTask<T> task) {
        // onBeforeCall runs here on the caller's thread, before the work is queued.
        task.onBeforeCall();
        addTask(groupName, BackgroundExecutor.submit(() -> {
            try {
                T result = task.doBackground();
                runOnUiThread(() -> {
                    // If the screen finished while the work ran, onComplete is skipped but
                    // onAfterCall still runs.
                    if (!isFinished()) {
                        task.onComplete(result);
                    }
                    task.onAfterCall();
                });
            } catch (InterruptedException e) {
                // An interrupt, which cancel(true) in cancelTaskByGroupName can cause, reports
                // onCancelled instead of a result.
                runOnUiThread(task::onCancelled);
            } catch (Exception e) {
                // Any other exception reaches onException and then onAfterCall, whether or not the
                // screen has finished.
                runOnUiThread(() -> {
                    task.onException(e);
                    task.onAfterCall();
                });
            }
        }));
    }

    private void addTask(String groupName, Future<?> future) {
        synchronized (taskGroups) {
            List<Future<?>> futures = taskGroups.get(groupName);
            // The first future of a group creates that group's list.
            if (futures == null) {
                futures = new ArrayList<>();
                taskGroups.put(groupName, futures);
            }
            futures.add(future);
        }
    }

    public void cancelTaskByGroupName(String groupName) {
        List<Future<?>> futures;
        synchronized (taskGroups) {
            // The group is removed under the lock and cancelled outside it; cancel(true) asks for
            // a running task to be interrupted. An unknown group name does nothing.
            futures = taskGroups.remove(groupName);
        }
        if (futures != null) {
            for (Future<?> future : futures) {
                future.cancel(true);
            }
        }
    }
}
