/*
 * Binds the four views of a member row to the MemberViewHolder fields: the avatar, state label,
 * name and delete icon. The constructor finds each required view by id and fails if one is missing
 * or of another type. unbind nulls all four fields and throws if the bindings were already
 * cleared, so it can run only once.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class PhoneSelectAdapter$MemberViewHolder_ViewBinding<T extends PhoneSelectAdapter.MemberViewHolder> implements Unbinder
{
	protected T target;

	public PhoneSelectAdapter$MemberViewHolder_ViewBinding(T target, View source)
	{
		this.target = target;

		target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
		target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
		target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
		target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.avatarView = null;
		target.stateTv = null;
		target.nameTv = null;
		target.deleteIv = null;

		this.target = null;
	}
}
