/*
 * Handles a long press by recording an analytics event and opening the shared action sheet with
 * the trimmed text of its TextView, shown in the given context.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.persondetail.dialog.ActionSheet;
import com.belrebex.qoffice.file.EventTracker;

public class LongCopyAction implements View.OnLongClickListener{
	private TextView textView;
	private Context activity;

	public LongCopyAction(TextView textView, Context activity) {
		super();
		this.textView = textView;
		this.activity = activity;
	}

	public String getText(){
		return textView.getText().toString().trim(); 
	}

	@Override
	public boolean onLongClick(View v) {
		EventTracker.onEvent(AnalyticsEvents.CONTACTS_LONG_COPY);

		ActionSheet.getInstance().show(activity, getText());

		// Returning false leaves the long click unconsumed, so the view's own long-press handling
		// can still run.
		return false;
	}
}
