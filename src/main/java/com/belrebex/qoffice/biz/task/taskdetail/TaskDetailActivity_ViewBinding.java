/*
 * Binds the task detail screen's views to fields of a TaskDetailActivity and routes clicks on six
 * of them to its onClick. The constructor looks up each view by resource id in the source view and
 * assigns it to the target. For each clickable view it also keeps a private reference so unbind
 * can later detach the listener. unbind clears all fourteen target fields and the six listeners,
 * then drops the target, so it may be called only once per binding.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.task.SectionSeekBar;
import com.belrebex.uban.R;

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Views that received click listeners, kept only so unbind can remove them; the back view has no
   * target field of its own.
   */
  private View viewMore;

  private View viewPrompt;

  private View viewBack;

  private View viewPhone;

  private View viewMail;

  private View viewComment;

  public TaskDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the description string in its message when the id is missing
    // from the layout, so every id looked up here must exist.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = view;
    viewMore = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled. It forwards the view to the activity's single onClick, which receives every button
    // and has to branch on the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListTaskDetail = Utils.findRequiredViewAsType(source, R.id.list_task_detail, "field 'mListTaskDetail'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_prompt, "field 'llPrompt' and method 'onClick'");
    // castView checks that the view found under btn_prompt is a LinearLayout, so the layout
    // element must be of that type.
    target.llPrompt = Utils.castView(view, R.id.btn_prompt, "field 'llPrompt'", LinearLayout.class);
    viewPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPrompt = Utils.findRequiredViewAsType(source, R.id.fi_prompt, "field 'fiPrompt'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.btn_comment, "field 'llComment'", LinearLayout.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiComment = Utils.findRequiredViewAsType(source, R.id.fi_comment, "field 'fiComment'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.btn_phone, "field 'llPhone'", LinearLayout.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPhone = Utils.findRequiredViewAsType(source, R.id.fi_phone, "field 'fiPhone'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.btn_mail, "field 'llMail' and method 'onClick'");
    target.llMail = Utils.castView(view, R.id.btn_mail, "field 'llMail'", LinearLayout.class);
    viewMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiMail = Utils.findRequiredViewAsType(source, R.id.fi_mail, "field 'fiMail'", FontIcon.class);
    target.rlProgressContainer = Utils.findRequiredViewAsType(source, R.id.rl_progress_container, "field 'rlProgressContainer'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.ssb_progress, "field 'mSeekBar'", SectionSeekBar.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mTxtProgress'", TextView.class);
    target.mBtnSetProgress = Utils.findRequiredViewAsType(source, R.id.btn_set_progress, "field 'mBtnSetProgress'", Button.class);
    // The back view is bound for its click only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws rather than touching null listener
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnMore = null;
    target.mListTaskDetail = null;
    target.llPrompt = null;
    target.fiPrompt = null;
    target.llComment = null;
    target.fiComment = null;
    target.llPhone = null;
    target.fiPhone = null;
    target.llMail = null;
    target.fiMail = null;
    target.rlProgressContainer = null;
    target.mSeekBar = null;
    target.mTxtProgress = null;
    target.mBtnSetProgress = null;

    viewMore.setOnClickListener(null);
    viewMore = null;
    viewPrompt.setOnClickListener(null);
    viewPrompt = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewMail.setOnClickListener(null);
    viewMail = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
