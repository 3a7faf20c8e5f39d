/*
 * A dialog built on AlertDialog that shows a custom layout with a progress bar and a message. Its
 * setters can run before or after the dialog is created. Before onCreate there is no progress bar
 * yet, so each setter stores its value in a field. onCreate inflates the layout, finds the views
 * and replays the stored values. After that, the setters write straight to the views. The static
 * show helpers configure the dialog and then show it, which is the path that relies on this
 * deferral.
 */
package com.belrebex.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * The progressBar field doubles as the "created" flag: it stays null until onCreate, and every
 * setter checks it to choose between storing a value and applying it.
 */
public class ProgressDialog extends AlertDialog {
    private ProgressBar progressBar;

    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    private TextView messageView;

    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * All setters here run before dialog.show(), so onCreate has not run yet. Their values go into
     * the pending fields and are applied once the layout exists.
     */
    public static ProgressDialog show(Context context, CharSequence title,
                                      CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up first so that the setter calls below see a non-null progressBar
        // and apply the stored values directly instead of storing them again.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.progress_dialog, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        messageView = (TextView) view.findViewById(R.id.message);
        // setView is called before super.onCreate so the custom view is in place when AlertDialog
        // builds its content.
        setView(view);
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // This is applied without a null check because a boolean always has a value; if it was
        // never set, the bar is switched to determinate (false).
        setIndeterminate(indeterminate);
        super.onCreate(savedInstanceState);
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            messageView.setText(message);
        } else {
            this.message = message;
        }
    }
}
