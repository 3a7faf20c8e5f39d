/*
 * Binds the views of MainActivity's layout into the activity's fields and routes clicks on the
 * intro view to introClick. The constructor looks each view up under source by resource id. A
 * missing view or one of the wrong type makes the Utils helpers throw, naming the field in the
 * message. unbind clears the fields and the click listener. It can run once per binding: a second
 * call finds target null and throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.FragmentTabHost;
import com.belrebex.core.widget.intro.IntroView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the intro view.
   */
  private View viewSdvIntro;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabMessageIcon = Utils.findRequiredViewAsType(source, R.id.tab_message_icon, "field 'tabMessageIcon'", ImageView.class);
    target.tabAgendaIcon = Utils.findRequiredViewAsType(source, R.id.tab_agenda_icon, "field 'tabAgendaIcon'", ImageView.class);
    target.tabWorkIcon = Utils.findRequiredViewAsType(source, R.id.tab_work_icon, "field 'tabWorkIcon'", ImageView.class);
    target.tabContactsIcon = Utils.findRequiredViewAsType(source, R.id.tab_contacts_icon, "field 'tabContactsIcon'", ImageView.class);
    target.tabServiceIcon = Utils.findRequiredViewAsType(source, R.id.tab_service_icon, "field 'tabServiceIcon'", ImageView.class);
    // Looked up first as a plain View, so one reference can be cast into mSdvIntro and also
    // receive the listener. The description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.sdv_intro, "field 'mSdvIntro' and method 'introClick'");
    target.mSdvIntro = Utils.castView(view, R.id.sdv_intro, "field 'mSdvIntro'", ImageView.class);
    viewSdvIntro = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a rapid double tap calls introClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.introClick(v);
      }
    });
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'mIntroView'", IntroView.class);
    // The tab host uses the platform id android.R.id.tabhost rather than an app resource id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    // The five tab containers are bound as plain Views, with no type check.
    target.mMessageView = Utils.findRequiredView(source, R.id.tab_message, "field 'mMessageView'");
    target.mAgendaView = Utils.findRequiredView(source, R.id.tab_agenda, "field 'mAgendaView'");
    target.mWorkView = Utils.findRequiredView(source, R.id.tab_work, "field 'mWorkView'");
    target.mContactsView = Utils.findRequiredView(source, R.id.tab_contacts, "field 'mContactsView'");
    target.mServiceView = Utils.findRequiredView(source, R.id.tab_service, "field 'mServiceView'");
    target.mMessageDotView = Utils.findRequiredViewAsType(source, R.id.tab_message_dot, "field 'mMessageDotView'", TextView.class);
    target.mMessageDotNoneView = Utils.findRequiredViewAsType(source, R.id.tab_message_dot_none, "field 'mMessageDotNoneView'", ImageView.class);
    target.mAgendaDotView = Utils.findRequiredViewAsType(source, R.id.tab_agenda_dot_tv, "field 'mAgendaDotView'", TextView.class);
    target.mAgendaDotImg = Utils.findRequiredViewAsType(source, R.id.tab_agenda_dot, "field 'mAgendaDotImg'", ImageView.class);
    target.mServiceDotView = Utils.findRequiredViewAsType(source, R.id.tab_service_dot, "field 'mServiceDotView'", ImageView.class);
    target.txtWork = Utils.findRequiredViewAsType(source, R.id.txt_work, "field 'txtWork'", TextView.class);
    target.tabContactsDot = Utils.findRequiredViewAsType(source, R.id.tab_contacts_dot, "field 'tabContactsDot'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views of its layout.
    target.tabMessageIcon = null;
    target.tabAgendaIcon = null;
    target.tabWorkIcon = null;
    target.tabContactsIcon = null;
    target.tabServiceIcon = null;
    target.mSdvIntro = null;
    target.mIntroView = null;
    target.mTabHost = null;
    target.mMessageView = null;
    target.mAgendaView = null;
    target.mWorkView = null;
    target.mContactsView = null;
    target.mServiceView = null;
    target.mMessageDotView = null;
    target.mMessageDotNoneView = null;
    target.mAgendaDotView = null;
    target.mAgendaDotImg = null;
    target.mServiceDotView = null;
    target.txtWork = null;
    target.tabContactsDot = null;

    // The listener is removed before the reference is dropped, so the view no longer reaches the
    // activity through the anonymous listener.
    viewSdvIntro.setOnClickListener(null);
    viewSdvIntro = null;

    this.target = null;
  }
}
