/*
 * Callback pair letting another object ask its owner to persist the work data or reload it.
 */
package com.belrebex.qoffice.biz.work;

public interface WorkCallback {

    void saveWorkData();

    void refresh();
}
