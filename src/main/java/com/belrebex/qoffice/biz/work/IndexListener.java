/*
 * Callback that reports a new integer index to whoever implements it.
 */
package com.belrebex.qoffice.biz.work;

public interface IndexListener {
    void onIndexChanged(int index);
}
