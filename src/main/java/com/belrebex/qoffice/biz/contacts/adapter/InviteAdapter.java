/*
 * Shows alphabetised contacts, with section headers from ShortNameIndexer and an invite button per
 * row that asks the server to send an activation SMS. A successful send is timestamped in
 * PreferenceStore under a key built from orgId and the contact's uid. getView reads that
 * timestamp, so a contact invited today shows a disabled "sent" button. The request runs on the IO
 * scheduler and its result is handled on the main thread. orgId defaults to 0 until setOrgId is
 * called, and it feeds both the key and the request.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.exception.ExceptionMessages;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.letter.ShortNameIndexer;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.file.EventTracker;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public class InviteAdapter extends BaseListAdapter<UserVo> implements View.OnClickListener{
	/**
	 * The indexer is queried by row position, so it must describe the same ordering as mList.
	 */
	private ShortNameIndexer shortNameIndexer;
	private long            orgId;

	public InviteAdapter(Context context, List<UserVo> userList, ShortNameIndexer shortNameIndexer) {
		super(context, userList);
		this.shortNameIndexer = shortNameIndexer;
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_item, null);
		}
		UserVo vo = mList.get(position);
		TextView titleView = ViewHolderUtils.get(convertView, R.id.tv_title);
		TextView subTitleView = ViewHolderUtils.get(convertView, R.id.tv_sub_title);
		AvatarImageView imageView = ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView invite = ViewHolderUtils.get(convertView, R.id.invite);
        View sectionLayout = ViewHolderUtils.get(convertView, R.id.section_layout);
        TextView sectionTextView = ViewHolderUtils.get(convertView, R.id.contacts_list_item_section_tv);
		// A non-negative result means this row starts a section, and that section's letter is
		// shown. A negative result hides the header.
		int section = shortNameIndexer.getAlphaSession(position);

		if (section >= 0) {
			sectionLayout.setVisibility(View.VISIBLE);
			sectionTextView.setText(shortNameIndexer.getSessionAlpha(section));
		} else {
			sectionLayout.setVisibility(View.GONE);
		}

		titleView.setText(vo.name);
		
		if (TextUtils.isEmpty(vo.title)) {
			subTitleView.setVisibility(View.GONE);
		} else {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(vo.title);
		}
		
		// The key has the form "single_invite_<orgId>_<uid>". For example, org 12 and uid 34 give
		// "single_invite_12_34". A default of 0 means no send was recorded.
		long time =PreferenceStore.getInstance().getLong("single_invite_" + orgId+"_"+vo.uid,0);
		// The button is reset before the check because rows are recycled. Without the reset, a
		// view from an invited contact would stay disabled for another contact.
		invite.setEnabled(true);
		invite.setText(mContext.getString(R.string.has_been_unsent_unactivated));
		// Only a send recorded today blocks the button, so a contact invited on an earlier day can
		// be invited again.
		if(time>0 && DensityUtil.isToday(time)){
			invite.setEnabled(false);
			invite.setText(mContext.getString(R.string.has_been_sent));
		}

        imageView.setAvatar(vo.name, String.valueOf(vo.uid));

        // The position tag lets the single shared listener find the row's contact in onClick.
        invite.setTag(position);
        invite.setOnClickListener(this);

		return convertView;
	}

	public void setOrgId(long orgId){
	    this.orgId = orgId;
	}


    @Override
    public void onClick(View v) {
        switch (v.getId()){
			case R.id.invite:
	        	EventTracker.onEvent(AnalyticsEvents.CLICK_INVITE);
				int position = (int)v.getTag();
				final UserVo userVo = mList.get(position);
				// A contact without a mobile number gets a toast and no request.
				if(TextUtils.isEmpty(userVo.mobile)){
					ToastUtils.show(mContext, R.string.call_no_phone);
					return;
				}
				// The button is disabled while the request is in flight to stop repeat taps. Only
				// the error path turns it back on.
				v.setEnabled(false);

				ContactClientWrapper.getInstance().sendActiveSmsByMobile(orgId,userVo.mobile)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new DisposableCompletableObserver() {
							@Override
							public void onComplete() {
								ToastUtils.show(mContext,R.string.active_single_success);
								// Recording the time and refreshing redraws the row through
								// getView in its disabled "sent" state.
								PreferenceStore.getInstance().putLong2("single_invite_"+orgId+"_"+userVo.uid, System.currentTimeMillis());
								notifyDataSetChanged();
							}

							@Override
							public void onError(Throwable throwable) {
								ToastUtils.show(mContext, ExceptionMessages.getMessage(mContext,(Exception)throwable));
								// Re-enabling after a failure lets the user retry the invite.
								v.setEnabled(true);
							}
						});
                break;
            default:
                break;
        }
    }
}
