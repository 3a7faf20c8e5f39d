/*
 * Shows one memo, found by the id passed in the launching intent. `onCreate` reads the id, builds
 * a MemoDetailPresenter, hides the content and asks the presenter to load; the presenter answers
 * through the view methods, mainly `initUI`, plus the loading, error and success callbacks. A
 * lazily built popup menu offers edit (the editor runs for a result and the memo is reloaded when
 * it returns), copy (a new memo is prefilled from this one) and delete (behind a confirm dialog).
 * The `edited` flag decides whether leaving the screen reports RESULT_OK to the caller.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DateUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.switches.manager.AppDotManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailContract.MemoDetailView {

	/**
	 * Request code for the editor; `onActivityResult` reloads the memo only when a result comes
	 * back with this code and RESULT_OK.
	 */
	public static final int REQUEST_CODE_EDIT = 10001;
	public static final String INTENT_EXTRA_PARAM_MEMO_ID = "memoId";
	public static final String INTENT_EXTRA_PARAM_SELECTED_DATE = "selectedDate";

	@BindView(R.id.mail_layout)
	RelativeLayout mMailLayout;

	/**
	 * With a null id no extra is written, so `onCreate` reads the default -1, shows a toast and
	 * closes.
	 */
	public static Intent getCallingIntent(Context context, Long memoId) {
		Intent intent = new Intent(context, MemoDetailActivity.class);
		if (memoId != null) {
			intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
		}
		return intent;
	}

	/**
	 * `selectedDate` is stored in epoch milliseconds; `initUI` moves a repeating memo's reminder
	 * onto that day when the value is above 0.
	 */
	public static Intent getCallingIntent(Context context, Long memoId, long selectedDate) {
		Intent intent = new Intent(context, MemoDetailActivity.class);
		if (memoId != null) {
			intent.putExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
		}
		intent.putExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, selectedDate);
		return intent;
	}

	@BindView(R.id.title_tv)
	TextView mTitleTv;
	@BindView(R.id.right_tv)
	TextView mRightTv;
	@BindView(R.id.more_fi)
	FontIcon mMoreFi;
	@BindView(R.id.alert_time_tv)
	TextView mAlertTimeTv;
	@BindView(com.belrebex.base.R.id.record_view)
	com.belrebex.core.widget.progress.RecordProgressView mRecordView;
	@BindView(R.id.content_tv)
	TextView mContentTv;

	@BindView(R.id.week_report_tv)
	TextView weekReportTv;

	@BindView(R.id.msg_remind_fi)
	FontIcon msgRemindFi;

	@BindView(R.id.msg_remind_tv)
	TextView msgRemindTv;

	@BindView(R.id.phone_remind_fi)
	FontIcon phoneRemindFi;

	@BindView(R.id.phone_remind_tv)
	TextView phoneRemindTv;

	@BindView(R.id.msg_layout)
	LinearLayout msgLayout;

	@BindView(com.belrebex.base.R.id.root_layout)
	LinearLayout rootLayout;





	/**
	 * Boxed Long. The comparison with -1 in `onCreate` unboxes it, and it may be replaced with the
	 * id the editor returns.
	 */
	private Long memoId;
	private long selectedDate;
	private MemoDetailPresenter presenter;
	private StatusBarPopupWindow morePopup;
	private View editLayout;
	private View copyLayout;
	private View deleteLayout;
	private MemoVO memo;
	/**
	 * Set once the memo has been edited or copied; `onBackPressed` and the back click then return
	 * RESULT_OK.
	 */
	private boolean edited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UiStyleHelper.applyPushAnimationTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_memo);
		// Binding must come after `setContentView`, because the lookups need the inflated layout
		// and the long-click setup needs `mContentTv`.
		ButterKnife.bind(this);

		setupContentLongClick();

		// -1 is the missing-id sentinel and matches the case where `getCallingIntent` was given
		// null.
		memoId = getIntent().getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, -1l);
		if (memoId == -1) {
			showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
			finish();
			return;
		}

		selectedDate = getIntent().getLongExtra(INTENT_EXTRA_PARAM_SELECTED_DATE, 0);

		presenter = new MemoDetailPresenter(this, memoId);

		// The content stays hidden until `initUI` receives a memo with text or voice, so a failed
		// or empty load shows only the title bar.
		mRightTv.setVisibility(View.GONE);
		rootLayout.setVisibility(View.GONE);
		presenter.loadMemo();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback only when the record view is on screen and has a recording path.
		if (mRecordView.isShown() && !StringUtils.isEmpty(mRecordView.getmRecordPath())) {
			mRecordView.stopPlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No presenter when the screen closed at once for a missing id.
		if (presenter != null) {
			presenter.unsubscribe();
		}
	}

	private void setupContentLongClick() {
		// Copies the plain string of the displayed text, so smiley spans are not copied, and
		// returns true so no other long-click handling runs.
		mContentTv.setOnLongClickListener(v -> {
			ClipboardUtils.copy(mContentTv.getText().toString());
			showToast(getString(com.belrebex.base.R.string.copy_success));
			return true;
		});
	}

	@Override
	public void initUI(MemoVO memoVO) {

		// A memo with neither text nor a voice URL leaves the content hidden and `memo` unset.
		if (StringUtils.isEmpty(memoVO.getContent()) && StringUtils.isEmpty(memoVO.getVoiceUrl())) {
			return;
		}
		rootLayout.setVisibility(View.VISIBLE);
		this.memo = memoVO;

		// Repeating memos show the remind time on the selected day
		if (selectedDate > 0 && memo.getFrequencyType() != 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(selectedDate);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Keeps the time of day from the stored reminder and takes only the year, month and
			// day from `selectedDate`. For example, a weekly memo stored at 09:30 opened with a
			// selected day three days later shows 09:30 on that day. The shared `memo` object is
			// changed, so edit and delete also use the moved time.
			calendar.setTimeInMillis(memo.getRemindTime());
			calendar.set(year, month, day);
			memo.setRemindTime(calendar.getTimeInMillis());
		}
		mTitleTv.setText(com.belrebex.base.R.string.title_memo_detail);
		mMoreFi.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(memo.getVoiceUrl())) {
			mRecordView.setVisibility(View.VISIBLE);
			mRecordView.setData(memo.getVoiceUrl(),
					memo.getDuration(), memo.getVoiceBand());
			mRecordView.setDeleteViewVisible(false);
		} else {
			mRecordView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(memo.getContent())) {
			mContentTv.setText(SmileUtils.getSmiledText(this, memo.getContent()));
			mContentTv.setVisibility(View.VISIBLE);
			RichTextHelper.getInstance().linkify(this, mContentTv);
			AppDotManager appDot = AppContext.getInstance().getAppDotManager();
			// The week-report button appears only when the content contains the
			// `remind_week_report` string and the dot manager reports the app with this id.
			if (memo.getContent().contains(getString(R.string.remind_week_report))) {
				if (appDot.hasApp("19957641")) {
					weekReportTv.setVisibility(View.VISIBLE);
				} else {
					weekReportTv.setVisibility(View.GONE);
				}
			} else {
				weekReportTv.setVisibility(View.GONE);
			}
		} else {
			mContentTv.setVisibility(View.GONE);
			weekReportTv.setVisibility(View.GONE);
		}

		// For repeating memos this time-of-day text becomes the suffix behind the repeat label
		// built in the switch.
		String time = TimeUtils.formatTime(memo.getRemindTime());

		// Types 1 to 5 prepend a repeat label and also show the date. For type 3 the label carries
		// the reminder's day of month, so a reminder on the 15th passes 15 to `memo_each_month`.
		// Any other type, including 0, shows the full date and time with no repeat text.
		switch (this.memo.getFrequencyType()) {
			case 1:
				time = this.getString(R.string.memo_repeat_everyday) + time;
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), time));
				break;
			case 2:
				time = this.getString(R.string.memo_each_week, DateUtils.getWeekDayName(this.memo.getRemindTime())) + time;
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), time));
				break;
			case 3:
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(this.memo.getRemindTime());
				int day = cal.get(Calendar.DAY_OF_MONTH);
				time = this.getString(R.string.memo_each_month, day) + time;
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), time));
				break;
			case 4:
				time = this.getString(R.string.memo_each_weekday) + time;
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), time));
				break;
			case 5:
				time = this.getString(R.string.memo_each_year, TimeUtils.formatMonthDay(this.memo.getRemindTime())) + time;
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), time));
				break;
			default:
				mAlertTimeTv.setText(getString(R.string.memo_remind_with_time, TimeUtils.formatDateTime(memoVO.getRemindTime())));
		}

		boolean isMsgShow = false;
		boolean isPhoneShow = false;

		// Only remind type 1 shows the message row, and the voice flag controls the phone row. The
		// container is hidden when neither row shows, so no empty strip is left.
		if (memoVO.getRemindType() == 1) {
			isMsgShow = true;
			msgRemindFi.setVisibility(View.VISIBLE);
			msgRemindTv.setVisibility(View.VISIBLE);
		} else {
			msgRemindFi.setVisibility(View.GONE);
			msgRemindTv.setVisibility(View.GONE);
		}

		if (memoVO.getIsVoiceRemind()) {
			isPhoneShow = true;
			phoneRemindFi.setVisibility(View.VISIBLE);
			phoneRemindTv.setVisibility(View.VISIBLE);
		} else {
			phoneRemindFi.setVisibility(View.GONE);
			phoneRemindTv.setVisibility(View.GONE);
		}

		if(isMsgShow || isPhoneShow){
			msgLayout.setVisibility(View.VISIBLE);
		}else{
			msgLayout.setVisibility(View.GONE);
		}

		updateMailLayout(memoVO);
	}

	private void updateMailLayout(MemoVO memoVO) {
		// Only memos with source 1 and a non-empty extra are parsed as a ScheduleAttach. Any
		// exception during parsing or the account lookup hides the mail layout. When the message
		// lookup returns null, the layout keeps whatever visibility it had before.
		if (memoVO.getFromSource() == 1
				&& !TextUtils.isEmpty(memoVO.getExtra())) {
			try {
				Gson gson = new Gson();
				ScheduleAttach scheduleAttach = gson.fromJson(memoVO.getExtra(), ScheduleAttach.class);
				if (AccountManager.getInstance().getMessage(AccountManager.getInstance().getAccount(scheduleAttach.mailAccount),
						scheduleAttach.folder, scheduleAttach.uid) != null) {
					mMailLayout.setVisibility(View.VISIBLE);
					// The account is looked up again when the user clicks, using the attachment
					// captured at bind time.
					mMailLayout.setOnClickListener(v -> {
						MailDetailActivity.startActivity(this,
								AccountManager.getInstance().getAccount(scheduleAttach.mailAccount),
								scheduleAttach.uid,
								scheduleAttach.folder);
					});
				}
			} catch (Exception e) {
				mMailLayout.setVisibility(View.GONE);
			}
		} else {
			mMailLayout.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.back_fi)
	public void clickBack() {
		onBackPressed();
	}

	@OnClick(R.id.more_fi)
	public void clickMore() {
		// A second tap on the more icon closes an open menu instead of reopening it.
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			return;
		}
		// The menu is built once and reused, so the popup and its three row views survive across
		// openings.
		if (morePopup == null) {
			initPopupMenu();
		}
		// The dp offsets, converted to pixels, place the menu 110 dp to the left of the icon's
		// drop-down position and 34 dp above it.
		morePopup.showAsDropDown(mMoreFi, DensityUtil.dip2px(getApplicationContext(), -110), DensityUtil.dip2px(getApplicationContext(), -34));
	}

	private void initPopupMenu() {
		View view = getLayoutInflater().inflate(R.layout.pop_memo_detail, null, false);
		morePopup = new StatusBarPopupWindow(this, view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Making the popup focusable and giving it a background drawable is the usual PopupWindow
		// setup for closing it on an outside touch or the back key.
		morePopup.setTouchable(true);
		morePopup.setFocusable(true);
		morePopup.setBackgroundDrawable(new ColorDrawable());
		editLayout = view.findViewById(com.belrebex.base.R.id.edit_layout);
		copyLayout = view.findViewById(R.id.copy_layout);
		deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);

		editLayout.setOnClickListener(v -> {
			EventTracker.onEvent(AnalyticsEvents.MEMO_DETAIL_EDIT);
			morePopup.dismiss();
			// Passes the possibly moved `memo`; the editor's result comes back through
			// `onActivityResult` under REQUEST_CODE_EDIT.
			WorkbenchNavigator.getInstance().openMemoEditorForResult(this, memo, REQUEST_CODE_EDIT);
		});

		copyLayout.setOnClickListener(v -> {
			morePopup.dismiss();
			// Marks the screen as edited, so the caller gets RESULT_OK on exit even though this
			// memo is unchanged.
			edited = true;
			// The new memo takes only content and voice fields, with no id, reminder or frequency.
			// The voice band list is copied into a new ArrayList so the two memos do not share one
			// list.
			MemoVO memo = new MemoVO();
			memo.setContent(this.memo.getContent());
			memo.setVoiceUrl(this.memo.getVoiceUrl());
			memo.setDuration(this.memo.getDuration());
			if (!CollectionUtils.isEmpty(this.memo.getVoiceBand())) {
				memo.setVoiceBand(new ArrayList<>(this.memo.getVoiceBand()));
			}
			startActivity(CreateOrEditMemoActivity.getCallingIntent(this, memo));
		});

		deleteLayout.setOnClickListener(v -> {
			EventTracker.onEvent(AnalyticsEvents.MEMO_DETAIL_DELETE);
			morePopup.dismiss();
			showDeleteDialog();
		});
	}

	private void showDeleteDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this,
				() -> presenter.updateRemindTime(memoId, memo.getRemindTime()));
		confirmDialog.setContentText(getString(com.belrebex.base.R.string.dialog_delete_team_invite));
		confirmDialog.setCancelWidth(getResources().getDimensionPixelOffset(com.belrebex.base.R.dimen.dialog_cancel_width));
		confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.confirm));
		confirmDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor may return a different id; the current one is the fallback when the extra is
		// absent. The presenter is updated before reloading so the load uses the new id.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {
			memoId = data.getLongExtra(INTENT_EXTRA_PARAM_MEMO_ID, memoId);
			presenter.setMemoId(memoId);
			presenter.loadMemo();
			edited = true;
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			// A view with id `back` hides the keyboard, reports RESULT_OK when `edited` is set,
			// and finishes.
			case R.id.back:
				hideKeyBoard();
				if (edited) {
					setResult(Activity.RESULT_OK);
				}
				finish();
				break;
		}
	}

	@OnClick(R.id.week_report_tv)
	public void sendWeekReport() {
		EventTracker.onEvent(AnalyticsEvents.MEMO_SEND_WEEK_REPORT);
		// Opens the same app id that `initUI` checked before showing this button.
		AppUtils.openAppWithParams(this, "19957641", "", "", 1, true);
	}

	@Override
	public void onBackPressed() {
		// The result is set before `super.onBackPressed()`, which finishes the activity, so the
		// caller receives it.
		if (edited) {
			setResult(Activity.RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void showError(String error) {
		toast(error);
	}

	@Override
	public void showSuccess() {
		// Always reports RESULT_OK to the caller and closes the screen.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		hideProgressDialog();
	}
}
