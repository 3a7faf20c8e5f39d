package com.belrebex.core.widget.pullrv;

/**
 * Refresh callback whose only method has an empty default body, so implementers override it only
 * when needed.
 */
public interface PullListener {

    default void onRefresh() {
    }
}
