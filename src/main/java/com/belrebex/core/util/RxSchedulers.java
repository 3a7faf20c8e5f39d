/*
 * Supplies RxJava 2 transformers that subscribe upstream work on the io scheduler and optionally
 * move results to the Android main thread. One Transformer class covers Observable, Single, Maybe,
 * Flowable and Completable, so any factory result can be passed to compose() on any of these. Each
 * factory call returns a new Transformer with no shared state. Every factory delivers on the main
 * thread except applyIoObservable and ioScheduler, which leave emissions on the thread that
 * produced them.
 */
package com.belrebex.core.util;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

public class RxSchedulers {

    /**
     * The type parameter is unused for Completable, so a Transformer of any T works with
     * Completable.compose.
     */
    public static class Transformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
            MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {

        /**
         * Null means no observeOn step, so downstream callbacks run on the io thread that did the
         * work.
         */
        private final Scheduler observeOn;

        Transformer(Scheduler observeOn) {
            this.observeOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // Each apply method is built the same way: subscribeOn first, then an optional
            // observeOn. Any change should be made to all five.
            Observable<T> o = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? o : o.observeOn(observeOn);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            Single<T> o = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? o : o.observeOn(observeOn);
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            Maybe<T> o = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? o : o.observeOn(observeOn);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            Flowable<T> o = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? o : o.observeOn(observeOn);
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            Completable o = upstream.subscribeOn(Schedulers.io());
            return observeOn == null ? o : o.observeOn(observeOn);
        }
    }

    /**
     * All the aliases with main-thread delivery lead here.
     */
    private static <T> Transformer<T> ioMain() {
        return new Transformer<>(AndroidSchedulers.mainThread());
    }

    /**
     * Only applyIoObservable and ioScheduler use this no-handoff variant.
     */
    private static <T> Transformer<T> ioOnly() {
        return new Transformer<>(null);
    }

    public static <T> Transformer<T> applySchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> applyObservableSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> applyCompletableSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> applyMaybeSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> applyIoSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> applyObservable() {
        return ioMain();
    }

    public static <T> Transformer<T> applyCompletable() {
        return ioMain();
    }

    public static <T> Transformer<T> applyIoObservable() {
        return ioOnly();
    }

    public static <T> Transformer<T> ioScheduler() {
        return ioOnly();
    }

    public static <T> Transformer<T> mainThread() {
        return ioMain();
    }

    public static <T> Transformer<T> main() {
        return ioMain();
    }

    /**
     * In spite of its name, this delivers on the main thread like ioMain.
     */
    public static <T> Transformer<T> io() {
        return ioMain();
    }

    public static <T> Transformer<T> io2Main() {
        return ioMain();
    }

    public static <T> Transformer<T> io_main() {
        return ioMain();
    }

    public static <T> Transformer<T> ioToMain() {
        return ioMain();
    }

    public static <T> Transformer<T> ioToMainThread() {
        return ioMain();
    }

    public static <T> Transformer<T> completableIoToMain() {
        return ioMain();
    }

    public static <T> Transformer<T> completableIoMain() {
        return ioMain();
    }

    public static <T> Transformer<T> completableSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> observableSchedulers() {
        return ioMain();
    }

    public static <T> Transformer<T> observableTransformer() {
        return ioMain();
    }

    public static <T> Transformer<T> completableTransformer() {
        return ioMain();
    }

    public static <T> Transformer<T> forObservable() {
        return ioMain();
    }

    public static <T> Transformer<T> forCompletable() {
        return ioMain();
    }
}
