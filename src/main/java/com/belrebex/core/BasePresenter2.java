/*
 * A reduced presenter base that only holds the attached view and a disposables container.
 * detachView drops the view and empties the container; there are no subscribe helpers.
 */
package com.belrebex.core;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter2<V extends BaseView> {

    private V view;
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }
}
