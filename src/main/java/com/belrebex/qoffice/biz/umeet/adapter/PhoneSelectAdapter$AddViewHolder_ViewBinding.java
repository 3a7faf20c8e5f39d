/*
 * Links the add row's views to the AddViewHolder fields on creation and clears them again on
 * unbind. Each lookup fails with an exception when the view is missing or has another type, and
 * calling unbind a second time throws.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class PhoneSelectAdapter$AddViewHolder_ViewBinding<T extends PhoneSelectAdapter.AddViewHolder> implements Unbinder
{
	protected T target;

	public PhoneSelectAdapter$AddViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		target.optionFi = Utils.findRequiredViewAsType(source, R.id.option_fi, "field 'optionFi'", FontIcon.class);
		target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.optionFi = null;
		target.nameTv = null;

		this.target = null;
	}
}
