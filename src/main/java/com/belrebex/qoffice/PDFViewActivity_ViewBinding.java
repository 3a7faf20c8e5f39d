/*
 * Binds the five views of PDFViewActivity's layout into its fields by id and clears them again.
 * The constructor fails if any view is missing or has the wrong type. unbind nulls each field and
 * the target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.uban.R;

public class PDFViewActivity_ViewBinding<T extends PDFViewActivity> implements Unbinder {
  protected T target;

  public PDFViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the view cannot be found or cast to the
    // given type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButton1'", Button.class);
    target.mButton2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mButton2'", Button.class);
    target.mButton3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'mButton3'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mPdfView = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;

    this.target = null;
  }
}
