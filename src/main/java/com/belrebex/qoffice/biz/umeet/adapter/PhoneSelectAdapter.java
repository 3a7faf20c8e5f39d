/*
 * Fills a RecyclerView with the chosen call members, then an add cell and a delete cell, with
 * which of them appear depending on the member count. Mode 2 shows a delete icon on each member
 * except the current user, and tapping the body of any row returns to mode 1. Member rows can also
 * carry a label explaining why that member cannot be phoned, judged from the phone fields, the
 * adapter's virtual code and the member count.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.R;

import java.util.List;

public class PhoneSelectAdapter extends RecyclerView.Adapter
{
	private Context context;
	/**
	 * Read live on every count, type and bind, so the caller must call notifyDataSetChanged after
	 * editing it.
	 */
	private List<PhoneMemberVo> members;
	private PhoneSelectListener listener;

	private int mode = 1; //1是普通模式，2是删除模式

	/**
	 * Compared against each member's virtual code in MemberViewHolder.bind; setting it rebinds all
	 * rows.
	 */
	private String virtualCode = "";

	public interface PhoneSelectListener
	{
		void onAddClick(View view);

		void onDeleteClick(View view);

		void onMemberDeleteClick(View view);
	}

	public PhoneSelectAdapter(Context context, List<PhoneMemberVo> members, PhoneSelectListener listener)
	{
		this.context = context;
		this.members = members;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 1:
			{
				View v = LayoutInflater.from(context).inflate(R.layout.item_phone_members, null);
				return new MemberViewHolder(v);
			}

			case 2:
			{
				View v = LayoutInflater.from(context).inflate(R.layout.item_phone_option, null);
				return new AddViewHolder(v);
			}

			case 3:
			{
				View v = LayoutInflater.from(context).inflate(R.layout.item_phone_option, null);
				return new DeleteViewHolder(v);
			}
			default:
				return null;
		}
	}

	public void setVirtualCode(String virtualCode)
	{
		this.virtualCode = virtualCode;
		notifyDataSetChanged();
	}

	public void setMode(int mode)
	{
		// Setting the same mode again does nothing, so taps on rows that are already in mode 1 do
		// not rebind the list.
		if (mode == this.mode)
		{
			return;
		}
		this.mode = mode;
		notifyDataSetChanged();
	}

	public int getMode()
	{
		return mode;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof MemberViewHolder)
		{
			MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
			memberViewHolder.bind(members.get(position));
		}
		else if (holder instanceof AddViewHolder)
		{
			AddViewHolder addViewHolder = (AddViewHolder) holder;
			addViewHolder.bindHint();
		}
		else if (holder instanceof DeleteViewHolder)
		{
			// The delete row needs no binding, because its icon and text are set once in its
			// constructor.
			DeleteViewHolder deleteViewHolder = (DeleteViewHolder) holder;
		}
	}

	@Override
	public int getItemCount()
	{
		// Example: 0 members give 1 row (add only), 1 member gives 2 rows (member, add), 5 members
		// give 7 rows (members, add, delete), and 20 or more members give members plus one delete
		// row.
		if (CollectionUtils.isEmpty(members))
		{
			return 1;
		}
		else if (members.size() >= 20 || members.size() < 2)
		{
			return 1 + members.size();
		}
		else
		{
			return 2 + members.size();
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		if (CollectionUtils.isEmpty(members))
		{
			return 2;
		}
		else
		{
			// Past the members, a list of 20 or more members gets only the delete row. Between 2
			// and 19 members, the first extra slot is add and the second is delete, while a single
			// member gets only the add row.
			if (position < members.size())
			{
				return 1;
			}
			else if (members.size() >= 20)
			{
				return 3;
			}
			else if (members.size() >= 2 && position != members.size())
			{
				return 3;
			}
			else
			{
				return 2;
			}
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class MemberViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.avatar_view)
		AvatarImageView avatarView;
		@BindView(R.id.state_tv)
		TextView stateTv;
		@BindView(com.belrebex.base.R.id.name_tv)
		TextView nameTv;
		@BindView(R.id.delete_iv)
		ImageView deleteIv;

		private MemberViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The delete icon carries the member as its tag (set in bind), so the listener can
			// read which member to remove from view.getTag().
			this.deleteIv.setOnClickListener(view ->
			{
				if (listener != null)
				{
					listener.onMemberDeleteClick(view);
				}
			});
			// Tapping the row body leaves delete mode.
			itemView.setOnClickListener(view ->
			{
				setMode(1);
			});
			// 空监听，头像和状态的点击不传给条目
			this.avatarView.setOnClickListener(view ->
			{
			});
			this.stateTv.setOnClickListener(view ->
			{
			});
		}

		private void bind(PhoneMemberVo member)
		{
			// The tag is set before the null check, so a null member also replaces a stale tag
			// left on a recycled row.
			deleteIv.setTag(member);
			if (member == null)
			{
				return;
			}
			this.avatarView.setAvatar(member.getDisplayName(), member.getUserId());

			if (AccountManager.getInstance().getUid().equals(member.getUserId()))
			{
				this.nameTv.setText(com.belrebex.base.R.string.me);
			}
			else
			{
				this.nameTv.setText(member.getDisplayName());
			}

			// Only mode 2 shows the delete icon, and the current user's row never gets one.
			if (2 == mode && !AccountManager.getInstance().getUid().equals(member.getUserId()))
			{
				this.deleteIv.setVisibility(View.VISIBLE);
			}
			else
			{
				this.deleteIv.setVisibility(View.GONE);
			}
			this.stateTv.setVisibility(View.GONE);
			// The current user's row never shows a state label.
			if (AccountManager.getInstance().getUid().equals(member.getUserId()))
			{
				return;
			}

			// The first matching rule sets the label. Without a phone, a member is reachable only
			// if the virtual code matches virtualCode and a virtual cell phone exists. With more
			// than 2 members, a phone number, getIsZjMobile and getIsColleague are all required as
			// well.
			if (TextUtils.isEmpty(member.getPhone()) && (TextUtils.isEmpty(member.getVirtualCode()) || !member.getVirtualCode().equals(virtualCode) || TextUtils.isEmpty(member.getVirtualCellPhone())))
			{
				this.stateTv.setVisibility(View.VISIBLE);
				this.stateTv.setText(R.string.phone_no_phone);
			}
			else if (members.size() > 2 && TextUtils.isEmpty(member.getPhone()))
			{
				this.stateTv.setVisibility(View.VISIBLE);
				this.stateTv.setText(R.string.phone_no_phone);
			}
			else if (members.size() > 2 && !(member.getIsZjMobile()))
			{
				this.stateTv.setVisibility(View.VISIBLE);
				this.stateTv.setText(R.string.phone_not_zj);
			}
			else if (members.size() > 2 && !(member.getIsColleague()))
			{
				this.stateTv.setVisibility(View.VISIBLE);
				this.stateTv.setText(R.string.phone_not_colleague);
			}
		}
	}

	class AddViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.option_fi)
		FontIcon optionFi;
		@BindView(com.belrebex.base.R.id.name_tv)
		TextView nameTv;

		private AddViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			optionFi.setOnClickListener(view ->
			{
				if (listener != null)
				{
					listener.onAddClick(view);
				}
			});
			itemView.setOnClickListener(view ->
			{
				setMode(1);
			});
			this.optionFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
		}

		private void bindHint()
		{
			// The hint shows 20 minus the member count, for example 15 with 5 members.
			this.nameTv.setText(context.getString(R.string.phone_add_member_hint, 20 - members.size()));
		}
	}

	class DeleteViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.option_fi)
		FontIcon optionFi;
		@BindView(com.belrebex.base.R.id.name_tv)
		TextView nameTv;

		private DeleteViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
			optionFi.setOnClickListener(view ->
			{
				if (listener != null)
				{
					listener.onDeleteClick(view);
				}
			});
			itemView.setOnClickListener(view ->
			{
				setMode(1);
			});
			// The icon and text never change, so they are set once here rather than in a bind
			// step.
			this.optionFi.setText(com.belrebex.base.R.string.icon_font_dianhua_yichu);
			this.nameTv.setText(R.string.phone_delete_member_hint);
		}
	}
}
