/*
 * Binds the delete row's option icon and label to the DeleteViewHolder fields, and nulls them on
 * unbind. Lookups fail if a view is missing or has the wrong type, and a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class PhoneSelectAdapter$DeleteViewHolder_ViewBinding<T extends PhoneSelectAdapter.DeleteViewHolder> implements Unbinder
{
	protected T target;

	public PhoneSelectAdapter$DeleteViewHolder_ViewBinding(T target, View source)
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
