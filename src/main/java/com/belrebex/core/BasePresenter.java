/*
 * Every subscribe and execute overload that takes a Callback funnels into one of the two run
 * methods, chosen by Observable or Completable, with one flag for showing loading and one for
 * hiding it. The BaseSubscriber overloads attach the caller's observer directly. Each subscription
 * goes into mCompositeSubscription, which detachView empties. In the run paths the view field is
 * checked on every event, so callbacks and loading calls stop once the view is detached.
 */
package com.belrebex.core;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the view and the subscriptions of one screen. Work runs on io and reports on the main
 * thread; the WithLoading forms show the view's loading while it runs, the plain forms only hide it
 * at the end (unless told not to), the Silently forms leave it alone. detachView disposes whatever is still running.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Null before attachView and after detachView.
     */
    private V view;
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // Unlike dispose, clear leaves the composite usable, so the presenter can be attached
        // again and subscribe anew.
        mCompositeSubscription.clear();
    }

    public V getView() {
        return view;
    }

    /**
     * Hides loading at the end but does not show it.
     */
    public <T> void subscribe(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, false, true);
    }

    public <T> void subscribe(Observable<T> observable, Callback<T> callback, boolean hideLoading) {
        run(observable, callback, false, hideLoading);
    }

    /**
     * No loading is shown or hidden, and the subscriber gets its events whether or not a view is
     * attached.
     */
    public <T> void subscribe(Observable<T> observable, BaseSubscriber<T> subscriber) {
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber));
    }

    /**
     * The callback is raw; a completed Completable passes null to onSuccess.
     */
    public void subscribe(Completable completable, Callback callback) {
        run(completable, callback, false, true);
    }

    public <T> void subscribeWithLoading(Observable<T> observable, BaseSubscriber<T> subscriber) {
        if (view != null) {
            view.showLoading();
        }
        // doOnTerminate hides loading on both completion and error, before the subscriber's own
        // handler runs; disposal does not trigger it.
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnTerminate(this::hideLoading).subscribeWith(subscriber));
    }

    public <T> void subscribeWithLoading(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, true, true);
    }

    public <T> void subscribeSilently(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, false, false);
    }

    public void subscribeSilently(Completable completable, Callback callback) {
        run(completable, callback, false, false);
    }

    public void subscribeCompletable(Completable completable, Callback callback) {
        run(completable, callback, false, true);
    }

    /**
     * Each execute overload behaves exactly like the matching subscribe overload.
     */
    public <T> void execute(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, false, true);
    }

    public <T> void execute(Observable<T> observable, Callback<T> callback, boolean hideLoading) {
        run(observable, callback, false, hideLoading);
    }

    public void execute(Completable completable, Callback callback) {
        run(completable, callback, false, true);
    }

    public <T> void executeWithLoading(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, true, true);
    }

    public void executeWithLoading(Completable completable, Callback callback) {
        run(completable, callback, true, true);
    }

    public <T> void executeSilently(Observable<T> observable, Callback<T> callback) {
        run(observable, callback, false, false);
    }

    public void executeSilently(Completable completable, Callback callback) {
        run(completable, callback, false, false);
    }

    /**
     * The flags map to the public forms as follows: WithLoading passes true, true; the plain forms
     * pass false, true unless hideLoading is given as false; Silently passes false, false.
     */
    private <T> void run(Observable<T> observable, Callback<T> callback, boolean showLoading, boolean hideLoading) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        // onSuccess runs for each item, while loading is hidden only at
                        // completion. An Observable of three items calls onSuccess three times and
                        // hides loading once.
                        if (view != null) {
                            callback.onSuccess(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the callback hears of the error.
                        if (hideLoading) {
                            hideLoading();
                        }
                        if (view != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (hideLoading) {
                            hideLoading();
                        }
                    }
                }));
    }

    private void run(Completable completable, Callback callback, boolean showLoading, boolean hideLoading) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        mCompositeSubscription.add(completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // Completion hides loading first and then reports success with null.
                        if (hideLoading) {
                            hideLoading();
                        }
                        if (view != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hideLoading) {
                            hideLoading();
                        }
                        if (view != null) {
                            callback.onError(e);
                        }
                    }
                }));
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * onError does nothing by default, so an error is dropped unless a subclass overrides it.
     */
    public abstract static class Callback<T> {

        public abstract void onSuccess(T t);

        public void onError(Throwable e) {
        }
    }

    /**
     * Adds nothing to Callback.
     */
    public abstract static class ResultCallback<T> extends Callback<T> {
    }

    /**
     * Renames the two hooks: onSuccess forwards to onDataReceived, and onError to onException.
     */
    public abstract static class BaseCallback<T> extends Callback<T> {

        public abstract void onDataReceived(T data);

        public void onException(Throwable e) {
        }

        @Override
        public void onSuccess(T t) {
            onDataReceived(t);
        }

        @Override
        public void onError(Throwable e) {
            onException(e);
        }
    }

    /**
     * Empty terminal handlers let a subclass implement only onNext; errors are swallowed unless it
     * overrides onError.
     */
    public abstract static class BaseSubscriber<T> extends DisposableObserver<T> {

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
