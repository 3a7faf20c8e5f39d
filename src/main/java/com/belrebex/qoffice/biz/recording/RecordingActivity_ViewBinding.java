/*
 * Connects RecordingActivity's annotated fields and click methods to the views of a given source
 * view. Each required view is looked up by id and cast to the field's type. Four click targets are
 * wired through DebouncingOnClickListener to record, playOrPause, repeatRecord and use. The four
 * click views are kept so that unbind can later detach their listeners.
 */
package com.belrebex.qoffice.biz.recording;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.VoiceView;
import com.belrebex.uban.R;

public class RecordingActivity_ViewBinding<T extends RecordingActivity> implements Unbinder {
  protected T target;

  private View recordView;
  private View playView;
  private View repeatView;
  private View useView;

  /**
   * Ids come from the uban R, except the two voice views, which use the base module's R.
   * findRequiredView throws if an id is missing from source, so binding fails immediately on a
   * mismatched layout.
   */
  public RecordingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTxtRecordTime = Utils.findRequiredViewAsType(source, R.id.txt_record_time, "field 'mTxtRecordTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fi_play, "field 'mFiPlay' and method 'playOrPause'");
    target.mFiPlay = Utils.castView(view, R.id.fi_play, "field 'mFiPlay'", FontIcon.class);
    playView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap on play does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPause();
      }
    });
    target.mPlayContainer = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'mPlayContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_record, "field 'imgRecord' and method 'record'");
    target.imgRecord = Utils.castView(view, R.id.img_record, "field 'imgRecord'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.record();
      }
    });
    target.mLeftVoice = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.left_voice, "field 'mLeftVoice'", VoiceView.class);
    target.mRightVoice = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.right_voice, "field 'mRightVoice'", VoiceView.class);
    view = Utils.findRequiredView(source, R.id.txt_repeat, "method 'repeatRecord'");
    repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_use, "method 'use'");
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.use();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the activity's callbacks that run after this see null views, which
    // onPlayProgress checks for.
    target.mTxtRecordTime = null;
    target.mFiPlay = null;
    target.mPlayContainer = null;
    target.imgRecord = null;
    target.mLeftVoice = null;
    target.mRightVoice = null;
    
    // Each listener is removed before the reference is dropped, so a late click cannot reach the
    // unbound activity.
    playView.setOnClickListener(null);
    playView = null;

    recordView.setOnClickListener(null);
    recordView = null;

    repeatView.setOnClickListener(null);
    repeatView = null;

    useView.setOnClickListener(null);
    useView = null;

    this.target = null;
  }
}
