package com.belrebex.component.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxUtils {

    public static CompositeDisposable getCompositeDisposable(CompositeDisposable disposable) {
        return disposable == null || disposable.isDisposed() ? new CompositeDisposable() : disposable;
    }

    public static CompositeDisposable checkDisposable(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static CompositeDisposable obtainComposite(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static CompositeDisposable ensure(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static CompositeDisposable ensureComposite(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static CompositeDisposable ensureDisposables(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static CompositeDisposable renew(CompositeDisposable disposable) {
        return getCompositeDisposable(disposable);
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
