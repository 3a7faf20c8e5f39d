package com.belrebex.core.widget.pullrv;

/**
 * Receives pull-to-refresh stages from PullRecycleView: the current pull offset during a drag,
 * then either refresh or finish on release.
 */
public interface PullHeader {

    void onPull(int offset);

    void onRefresh();

    void onFinish();
}
