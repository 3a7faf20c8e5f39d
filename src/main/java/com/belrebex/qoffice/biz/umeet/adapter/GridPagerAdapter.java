/*
 * Lays out call participants as pages of a ViewPager, each page a 3-column GridView of up to 9
 * cells, where the first cell of the first page is an invite button and the other cells show
 * members in order. The caller's member list is read directly; updateMemberStatus merges server
 * statuses into it, moves members who left to its end, and records which ones changed.
 * notifyDataSetChanged then grows or shrinks the cached page GridViews to match the new page count
 * and refreshes every page. Each change also posts a join or leave text to the handler, spaced one
 * second apart.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.progress.RingProgressView;
import com.belrebex.protocol.phonemeeting.UserMeetingStatus;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter
{

	private Context context;
	private GroupPhoneCallActivity.CallHandler handler;
	/**
	 * The caller's own list, shared rather than copied: updateMemberStatus reorders it in place,
	 * and both page counts and cell contents are computed from it on every call.
	 */
	private final List<PhoneMemberVo> members;

	/**
	 * Members whose state changed in the latest updateMemberStatus call. The list stays filled
	 * until the next call, so getView can animate those members' cells and sendStateMessages can
	 * announce them.
	 */
	private List<PhoneMemberVo> changedMembers = new ArrayList<>();

	public interface ItemClickListener
	{
		void onItemClick(View view, int page, int position);
	}

	private ItemClickListener listener;

	/**
	 * One cached GridView per page, indexed by page number; the ViewPager reuses these instances
	 * instead of building new ones.
	 */
	private List<GridView> gridViews = new ArrayList<>();

	/**
	 * While true, cells show only avatar and name, with no call state or role badge.
	 */
	private boolean stateHidden = true;
	/**
	 * Member count at the previous refresh, used to work out how many pages existed before the
	 * list changed.
	 */
	private int lastMemberCount;

	public GridPagerAdapter(Context context, GroupPhoneCallActivity.CallHandler handler, List<PhoneMemberVo> members)
	{
		this.context = context;
		this.handler = handler;
		this.members = members;
        stateHidden=true;
        lastMemberCount = members.size();
	    // getCount reads members, so the list must be assigned before this loop runs.
	    for (int i = 0; i < getCount(); i++)
		{
			gridViews.add(createGridView(i));
		}
	}

	private GridView createGridView(int page)
	{
		GridView gridView = new GridView(context);
		gridView.setAdapter(new PageGridAdapter(page));
		gridView.setGravity(Gravity.CENTER);
		gridView.setClickable(true);
		gridView.setFocusable(true);
		gridView.setNumColumns(3);
		gridView.setVerticalSpacing(DensityUtil.dipToPx(context, 25));
		// A color of 0 is fully transparent, so pressing a cell draws no highlight.
		gridView.setSelector(new ColorDrawable(0));
		return gridView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// One extra slot is counted for the invite button: 8 members fill 9 cells on 1 page, while
		// 9 members need 10 cells and so 2 pages.
		int oldCount = (int) Math.ceil((lastMemberCount + 1) / 9.0);
		int newCount = (int) Math.ceil((members.size() + 1) / 9.0);
		if (oldCount != newCount)
		{
			if (oldCount > newCount)
			{
			    // Pages are dropped from the end, which keeps each remaining GridView at the index
			    // that matches its page number.
			    for (int i = oldCount - 1; i >= newCount; i--)
				{
					gridViews.remove(i);
				}
			}
			else
			{
			    for (int i = oldCount; i < newCount; i++)
			    {
			        gridViews.add(createGridView(i));
			    }
			}
			// Only runs when the page count changed; because getItemPosition returns
			// POSITION_NONE, the pager then rebuilds every page from gridViews.
			super.notifyDataSetChanged();
		}
        lastMemberCount = members.size();
		// Every page is refreshed even when the page count is unchanged, since a reorder can shift
		// members between pages.
		for (GridView gridView : gridViews)
		{
			((PageGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
		}
	}

	public void setStateHidden(boolean stateHidden)
	{
		this.stateHidden = stateHidden;
	}

	public void setListener(ItemClickListener listener)
	{
		this.listener = listener;
	}

	public void updateStatus(final List<UserMeetingStatus> statuses)
	{
		updateMemberStatus(statuses, false);
	}

	public void updateMemberStatus(final List<UserMeetingStatus> statuses, boolean restState)
	{
		changedMembers.clear();
		for (UserMeetingStatus phoneStatus : statuses)
		{
			for (PhoneMemberVo member : members)
			{
				// Members are matched by phone number, and the inner loop stops at the first
				// match, so a status updates at most one member.
				if (member.getPhone().equals(phoneStatus.getMobile()))
				{
					if (phoneStatus.getConnectStatus() != member.getState())
					{
						// States 0 and 1 show the same way, so a move between them is not counted
						// as a change.
						if (!(member.getState() <= 1 &&
								phoneStatus.getConnectStatus() <= 1))
						{
							changedMembers.add(member);
						}
					}
					member.setState(phoneStatus.getConnectStatus());
					member.setisForbidden(phoneStatus.getIsForbidden());
					member.setRole(phoneStatus.getRole());
					break;
				}
			}
		}

		// With restState the new states are still stored, but nothing is reordered, announced or
		// animated.
		if (restState)
		{
			changedMembers.clear();
		}

		for (PhoneMemberVo phoneMemberVo : changedMembers)
		{
			// A member who just ended the call is moved to the end of the list, behind the members
			// still connected.
			if (phoneMemberVo.getState() == 0 ||
					phoneMemberVo.getState() == 1)
			{
				members.remove(phoneMemberVo);
				members.add(phoneMemberVo);
			}
		}
		notifyDataSetChanged();
		sendStateMessages();
	}

	private void sendStateMessages()
	{
		for (int i = 0; i < changedMembers.size(); i++)
		{
			PhoneMemberVo vo = changedMembers.get(i);
			StringBuilder sb = new StringBuilder();
			switch (vo.getState())
			{
				case 0:
				case 1:
					sb.append(vo.getDisplayName() + context.getString(R.string.call_action_exit_metting));
					break;

				case 2:
					sb.append(vo.getDisplayName() + context.getString(R.string.call_action_join_in_metting));
					break;
			}
			if (!sb.toString().isEmpty())
			{
				// Each message uses what 0 with the text as obj and is delayed i seconds, so the
				// first goes at once, the second after 1000 ms, and so on.
				handler.sendMessageDelayed(handler.obtainMessage(0, sb.toString()), i * 1000);
			}
		}
	}

	@Override
	public int getCount()
	{
		// An empty list still gives one page, which holds only the invite button.
		return members.isEmpty() ? 1 : (int) Math.ceil((members.size() + 1) / 9.0);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(gridViews.get(position));
		return gridViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Every page reports itself as changed, so the pager rebuilds all pages whenever the
		// parent notify runs.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object o)
	{
		return view == o;
	}

	/**
	 * Supplies the cells of one page; its count and items are recomputed from the shared member
	 * list on every call.
	 */
	class PageGridAdapter extends BaseAdapter
	{
		private int page;

		public PageGridAdapter(int page)
		{
			this.page = page;
		}

		@Override
		public int getCount()
		{
			if (page == GridPagerAdapter.this.getCount() - 1)
			{
				// 最后一页
				int mod = (members.size() + 1) % 9;
				// Example: 12 members give 13 cells on 2 pages, and the last page holds 13 % 9 = 4
				// cells. A remainder of 0 means the last page is full.
				return mod == 0 ? 9 : mod;
			}
			else
			{
				// 全占满
				return 9;
			}
		}

		@Override
		public Object getItem(int position)
		{
			return PhoneMeetingUtils.getMemberAtPosition(members, page, position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{
			if (view == null)
			{
				// Recycled views are reused, so every visible property is set again below for each
				// position.
				view = View.inflate(context, R.layout.item_groupcalling, null);
			}

			final RingProgressView progressView = (RingProgressView) ViewHolderUtils.get(view, R.id.ringProgressView);
			AvatarImageView avatarIv = (AvatarImageView) ViewHolderUtils.get(view, R.id.member_avatar_view);
			avatarIv.setRadius(0);
			final TextView stateTv = (TextView) ViewHolderUtils.get(view, R.id.phone_state_tv);
			final ImageView roleIv = (ImageView) ViewHolderUtils.get(view, R.id.member_role_iv);
			final TextView nameTv = (TextView) ViewHolderUtils.get(view, R.id.member_name_tv);
			final View itemView = view;
			// The listener is attached again on every bind so it reports this cell's current page
			// and position.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener != null)
					{
						listener.onItemClick(itemView, page, position);
					}
				}
			});

			// Cell 0 of page 0 is the invite button. Its label shows 19 minus the member count,
			// and once that reaches 0 or less the button gets its disabled look.
			if (page == 0 && position == 0)
			{
			    // 添加按钮
				int cnt = 19 - members.size();
				avatarIv.setImageResource(R.drawable.group_call_add_btn_bg);
				stateTv.setVisibility(View.GONE);
				roleIv.setVisibility(View.GONE);
				nameTv.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
				nameTv.setText(String.format(context.getString(R.string.invite_member_num), cnt));
				if (19 - members.size() <= 0)
				{
					nameTv.setTextColor(context.getResources().getColor(R.color.c_88));
					avatarIv.setImageResource(R.drawable.add_disable_bg);
				}
			}
			else
			{
				PhoneMemberVo vo = (PhoneMemberVo) getItem(position);
				// Members with fromType 2 load their avatar from the business card field; all
				// others load it by user id.
				if (vo.getFromType() == 2)
				{
					avatarIv.loadAvatar(vo.getDisplayName(), vo.getBussinessCardIV());
				}
				else
				{
					avatarIv.setAvatar(vo.getDisplayName(), vo.getUserId());
				}
				nameTv.setText(vo.getDisplayName());
				if (stateHidden)
				{
					stateTv.setVisibility(View.GONE);
					roleIv.setVisibility(View.GONE);
				}
				else
				{
				    // 状态显示
					progressView.setAlpha(1);
					// The alpha is reset first because a recycled cell may still hold 0.8 from an
					// earlier bind.
					if (!changedMembers.contains(vo))
					{
						progressView.clearAnimation();
						stateTv.clearAnimation();
						switch (vo.getState())
						{
							case 0:
							case 1:
								progressView.setVisibility(View.GONE);
								stateTv.setVisibility(View.VISIBLE);
								stateTv.setText(R.string.call_over);
								nameTv.setTextColor(context.getResources().getColor(R.color.c_88));

								break;

							case 2:
								progressView.setVisibility(View.VISIBLE);
								progressView.setAlpha(0.8f);
								stateTv.setVisibility(View.GONE);
								nameTv.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_cc));
								break;

							case 3:
								progressView.setVisibility(View.GONE);
								stateTv.setVisibility(View.VISIBLE);
								stateTv.setText(R.string.ringing);
								nameTv.setTextColor(context.getResources().getColor(R.color.c_88));
								break;

							default:
								break;
						}
					}
					else
					{
						// Members that changed in the latest update take this branch, where a
						// newly connected member (state 2) gets the animated progress fade instead
						// of a static ring.
						switch (vo.getState())
						{
							case 0:
							case 1:
								progressView.setVisibility(View.GONE);
								stateTv.setVisibility(View.VISIBLE);
								stateTv.setText(R.string.call_over);
								nameTv.setTextColor(context.getResources().getColor(R.color.c_88));
								break;

							case 2:
								PhoneMeetingUtils.animateProgressFade(progressView, stateTv);
								nameTv.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_cc));
								break;

							case 3:
								progressView.setVisibility(View.GONE);
								stateTv.setVisibility(View.VISIBLE);
								stateTv.setText(R.string.ringing);
								nameTv.setTextColor(context.getResources().getColor(R.color.c_88));
								break;

							default:
								break;
						}
					}

					// The role-2 badge takes priority over the forbidden badge, and either one
					// shows only while the member is in state 2.
					if (vo.getRole() == 2 && vo.getState() == 2)
					{
						roleIv.setImageResource(R.drawable.dfth_thmb_zcr);
						roleIv.setVisibility(View.VISIBLE);
					}
					else if (vo.isForbidden() && vo.getState() == 2)
					{
						roleIv.setImageResource(R.drawable.dfth_thmb_yjy);
						roleIv.setVisibility(View.VISIBLE);
					}
					else
					{
						roleIv.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
	}
}
