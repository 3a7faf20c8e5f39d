package com.belrebex.core.common;

import com.belrebex.core.common.action.Action;

/**
 * Told when a page action has run.
 */
public interface Listener {
    void onAction(Action action);
}
