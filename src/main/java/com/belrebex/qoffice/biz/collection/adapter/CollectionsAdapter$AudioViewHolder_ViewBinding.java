/*
 * Attaches the record view of an audio row to its holder after the parent binding has filled the
 * shared header views, and clears it on unbind.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.progress.RecordProgressView;

public class CollectionsAdapter$AudioViewHolder_ViewBinding<T extends CollectionsAdapter.AudioViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$AudioViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.recordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'recordView'", RecordProgressView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check runs before super.unbind nulls target, so a first unbind passes and a second one
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordView = null;

    super.unbind();
  }
}
