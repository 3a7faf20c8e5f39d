/*
 * The calls a presenter makes on its screen: show or hide loading and report an error message.
 */
package com.belrebex.core;

public interface BaseView extends MvpView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
