/*
 * Keeps the footer's text and progress bar mutually exclusive. Callers must pair each showLoad
 * with a hideLoad, whether the page load succeeds or fails, or the progress bar stays shown.
 */
package com.belrebex.qoffice.biz.trail.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer: its text, or its progress while a page loads.
 */
public class LoadMoreView {
    private TextView txtLoad;
    private ProgressBar progressBar;

    public LoadMoreView(TextView txtLoad, ProgressBar progressBar) {
        this.txtLoad = txtLoad;
        this.progressBar = progressBar;
    }

    public void showLoad() {
        txtLoad.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoad() {
        progressBar.setVisibility(View.GONE);
        txtLoad.setVisibility(View.VISIBLE);
    }
}
