/*
 * Fills in the header of a meeting invitation detail list and routes its clicks. bindData stores
 * the meeting and calls refreshViews. That fans out to refreshDetails (voice, text, time, place,
 * attachments, creator, reminders), to refreshSignViews (owner-only member status and sign-in
 * controls) and to the minutes and comment rows. Every method reads the shared meetInvite field.
 * bindData must run before onClick, startSignBlink or stopRecordPlayback can act on real data,
 * since onClick and startSignBlink dereference meetInvite without a null check. Clicks open the
 * related screens, or ask the presenter to open sign-in after the user picks a sign type.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMembersStatusActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetMinutesDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignQrCodeActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignStatusActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetInvitePresenter;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignCodeUtil;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One listener object serves all seven clickable rows registered in the constructor, and onClick
 * tells them apart by view id.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.alert_time_layout)
    LinearLayout alertTimeLayout;

    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;

    @BindView(R.id.attach_title_layout)
    RelativeLayout attachTitleLayout;

    @BindView(R.id.attach_title_tv)
    TextView attachTitleTv;

    @BindView(R.id.content_attach_layout)
    LinearLayout contentAttachLayout;

    @BindView(com.belrebex.base.R.id.content_layout)
    LinearLayout contentLayout;

    @BindView(R.id.content_tv)
    TextView contentTv;

    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;

    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;

    @BindView(R.id.divide_line)
    View divideLine;

    @BindView(R.id.location_tv)
    TextView locationTv;

    @BindView(R.id.mail_fi)
    FontIcon mailFi;

    @BindView(R.id.mail_layout)
    LinearLayout mailLayout;

    @BindView(R.id.mail_tv)
    TextView mailTv;

    @BindView(R.id.member_arrow_iv)
    FontIcon memberArrowIv;

    @BindView(R.id.member_statue_tv)
    TextView memberNumTv;

    @BindView(R.id.member_status_layout)
    RelativeLayout memberStatusLayout;

    @BindView(R.id.member_statuses_layout)
    LinearLayout memberStatusesLayout;

    @BindView(R.id.minutes_layout)
    RelativeLayout minutesLayout;

    @BindView(R.id.minutes_statue_tv)
    TextView minutesStatueTv;

    @BindView(R.id.minutes_title_tv)
    TextView minutesTitleTv;

    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;

    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;

    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;

    @BindView(R.id.number_code_tv)
    TextView numberCodeTv;

    @BindView(R.id.open_sign_layout)
    LinearLayout openSignLayout;

    @BindView(R.id.open_sign_tv)
    TextView openSignTv;

    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;

    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;

    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;

    @BindView(R.id.publish_time_tv)
    TextView publishTimeTv;

    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;

    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;

    @BindView(R.id.refuse_status_layout)
    MemberStatusLayout refuseStatusLayout;

    @BindView(R.id.show_number_code_layout)
    RelativeLayout showNumberCodeLayout;

    @BindView(R.id.show_qr_code_layout)
    RelativeLayout showQrCodeLayout;

    @BindView(R.id.sign_number_tv)
    TextView signNumberTv;

    @BindView(R.id.sign_status_layout)
    RelativeLayout signStatusLayout;

    @BindView(R.id.sign_status_tv)
    TextView signStatusTv;

    @BindView(com.belrebex.base.R.id.status_iv)
    ImageView statusIv;

    @BindView(R.id.time_count_tv)
    TextView timeCountTv;

    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;

    @BindView(R.id.unread_status_layout)
    MemberStatusLayout unreadStatusLayout;

    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;
    
    /**
     * Used only to call openSignModel once the user has chosen a sign type.
     */
    private MeetInvitePresenter presenter;
    /**
     * Serves as context for inflating views and reading resources, as the source of toasts and as
     * the starting point for every screen this header opens.
     */
    private SwipeBackActivity activity;

    /**
     * Null until bindData runs. refreshViews hides the whole item when it is still null after
     * binding.
     */
    private MeetInviteVo meetInvite;
    private List<MeetCommentListVo> comments;

    public HeaderViewHolder(SwipeBackActivity activity, MeetInvitePresenter presenter, View view) {
        super(view);
        // Binding must come first, because every listener below is attached to a field that
        // ButterKnife fills here.
        ButterKnife.bind(this, view);

        this.activity = activity;
        this.presenter = presenter;

        contentLayout.setOnLongClickListener(v -> {
            // Copies the text as currently shown, after smiley and link processing, converted to a
            // plain string.
            ClipboardUtils.copy(contentTv.getText().toString());
            activity.showToast(activity.getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        locationTv.setOnLongClickListener(v -> {
            // This copies the text built from the meet_address_info format, not the raw address
            // alone.
            ClipboardUtils.copy(locationTv.getText().toString());
            activity.showToast(activity.getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        memberStatusLayout.setOnClickListener(this);
        unreadStatusLayout.setOnClickListener(this);
        refuseStatusLayout.setOnClickListener(this);
        openSignTv.setOnClickListener(this);
        signStatusLayout.setOnClickListener(this);
        showQrCodeLayout.setOnClickListener(this);
        minutesLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse_status_layout:
                // The refused-members row passes an extra argument of 1, while the unread and
                // member rows use the two-argument overload without it.
                MeetMembersStatusActivity.startActivityFromMeet(activity, meetInvite, 1);
                break;
            case R.id.unread_status_layout:
            case R.id.member_status_layout:
                MeetMembersStatusActivity.startActivityFromMeet(activity, meetInvite);
                break;
            case R.id.open_sign_tv:
                // The event is logged as soon as the button is tapped, before the user picks
                // anything or cancels the dialog.
                EventTracker.onEvent(AnalyticsEvents.MEET_OPEN_SIGN);

                // The dialog lists the entries of the meetSignType array. Position 0 sets sign
                // type 2 (the QR code branch in refreshSignViews), and position 1 sets sign type 1
                // (the number code branch). Any other position leaves the type as it was.
                ListDialog listDialog = new ListDialog(activity, activity.getResources()
                        .getStringArray(com.belrebex.base.R.array.meetSignType));
                listDialog.setOnItemClickListener((parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            EventTracker.onEvent(AnalyticsEvents.MEET_SIGN_TYPE_QR_CODE);
                            meetInvite.setSignType(2);
                            break;
                        case 1:
                            EventTracker.onEvent(AnalyticsEvents.MEET_SIGN_TYPE_NUMBER_CODE);
                            meetInvite.setSignType(1);
                            break;
                    }
                    // Ask for confirmation when the meeting starts more than a day from now
                    if (meetInvite.getBeginTime() - AccountManager.getInstance().getServerTime() >= 24 * 60 * 60 * 1000L) {
                        // 24 * 60 * 60 * 1000L is 86,400,000 ms, and the L keeps the product a
                        // long. A meeting starting 90,000,000 ms after server time takes this
                        // branch, and so does one exactly 86,400,000 ms away, because the test is
                        // >=. Here openSignModel is given to the dialog as its confirm action
                        // instead of being called directly.
                        DialogUtils.showConfirmDialog(activity, activity.getText(R.string.meet_open_sign_tip), () -> presenter.openSignModel(meetInvite));
                    } else {
                        presenter.openSignModel(meetInvite);
                    }
                    // The sign type has already been written to the shared meetInvite by this
                    // point. The list dialog closes after either branch.
                    listDialog.dismiss();
                });
                listDialog.show();
                break;
            case R.id.sign_status_layout:
                EventTracker.onEvent(AnalyticsEvents.MEET_SIGN_STATUS);
                MeetSignStatusActivity.startActivityFromMeet(activity, meetInvite);
                break;
            case R.id.show_qr_code_layout:
                MeetSignQrCodeActivity.startActivity(activity, meetInvite);
                break;
            case R.id.minutes_layout:
                MeetingMinutesVo meetingMinutesVo = meetInvite.getMinutes();
                // This matches refreshViews. With no minutes, the layout is only visible to the
                // owner, who goes to the add screen with REQUEST_CODE_ADD_MINUTES. Non-owners get
                // no action. Existing minutes open the detail screen with
                // REQUEST_CODE_MINUTES_DETAIL.
                if (meetingMinutesVo == null || meetingMinutesVo.isEmpty()) {
                    if (meetInvite.belongMe()) {
                        WorkbenchNavigator.getInstance().openCommentTypeTwo(activity, meetInvite.getMeetingId(),
                                MeetRemindDetailActivity.REQUEST_CODE_ADD_MINUTES);
                    }

                } else {
                    // The detail screen starts with a request code, so the hosting activity can
                    // react to its result.
                    MeetMinutesDetailActivity.startActivity(activity, meetInvite, MeetRemindDetailActivity.REQUEST_CODE_MINUTES_DETAIL);
                }

                break;
            default:
                break;
        }
    }

    void stopRecordPlayback() {
        // isShown is false when this view or any ancestor is not visible. refreshDetails hides the
        // record view when the meeting has no voice URL, so in that case nothing is stopped.
        if (recordView.isShown() && !StringUtils.isEmpty(recordView.getmRecordPath())) {
            recordView.stop();
        }
    }

    // Flashes the sign code area a few times to draw attention to it
    void startSignBlink() {
        // Sign type 0 has no code area to flash: refreshSignViews shows neither the number nor the
        // QR layout for it.
        if (meetInvite.getSignType() == 0) {
            return;
        }
        // The interval first fires after 300 ms and then every 300 ms, emitting 0, 1, 2 and so on.
        // observeOn moves each tick to the main thread so the views can change, and its true
        // argument delays errors until queued items are delivered.
        Observable.interval(300, 300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long t) {
                        // Ticks 0 to 3 alternate the background: 0 sets c_cc, 1 sets c_ff, 2 sets
                        // c_cc and 3 sets c_ff. The area ends on c_ff at about 1200 ms, and tick 4
                        // at about 1500 ms stops the stream.
                        blink(t);
                    }

                    void blink(Long t) {
                        if (t >= 4) {
                            // The disposable from subscribeWith is not kept anywhere, so this
                            // self-disposal on tick 4 is the only thing that ends the interval.
                            this.dispose();
                        } else {
                            // The sign type is read again on every tick, so whichever layout
                            // matches the current type is the one that flashes.
                            if (meetInvite.getSignType() == 1) {
                                if (t % 2 == 0) {
                                    showNumberCodeLayout.setBackgroundResource(R.color.c_cc);
                                } else {
                                    showNumberCodeLayout.setBackgroundResource(R.color.c_ff);
                                }
                            } else if (meetInvite.getSignType() == 2) {
                                if (t % 2 == 0) {
                                    showQrCodeLayout.setBackgroundResource(R.color.c_cc);
                                } else {
                                    showQrCodeLayout.setBackgroundResource(R.color.c_ff);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both arguments are stored before redrawing. Passing a null meeting hides the whole header.
     */
    public void bindData(MeetInviteVo meetInvite, List<MeetCommentListVo> comments) {
        this.meetInvite = meetInvite;
        this.comments = comments;
        refreshViews();
    }

    private void refreshViews() {
        if (meetInvite == null) {
            // GONE removes the item from layout entirely. The early return skips every refresh
            // step that would dereference meetInvite.
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        // Month, day and weekday all come from the begin time, not the end time.
        dateMonthTv.setText(TimeUtils.formatMonth(meetInvite.getBeginTime()));
        dateDayTv.setText(TimeUtils.formatDay(meetInvite.getBeginTime()));
        weekdayTv.setText(TimeUtils.formatWeekday(meetInvite.getBeginTime()));

        statusIv.setVisibility(View.VISIBLE);
        // A cancelled meeting shows the cancel emblem even if it is also signed. The signed emblem
        // appears only for meetings the current user does not own. In all other cases the emblem
        // is hidden.
        if (meetInvite.isCancel()) {
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_cancel);
        } else if (meetInvite.isSign() &&
                !meetInvite.belongMe()) {
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_sign);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        refreshDetails();

        // Only the owner sees the all-read label. Everyone else, and the owner while some members
        // are unread, sees the member count. For example, five members show "5", and a null or
        // empty list shows "0".
        if (meetInvite.isAllReaded() &&
                meetInvite.belongMe()) {
            memberNumTv.setText(R.string.meet_all_readed_label);
        } else {
            int num = 0;
            if (!CollectionUtils.isEmpty(meetInvite.getMembers())) {
                num = meetInvite.getMembers().size();
            }
            memberNumTv.setText(num + "");
        }

        refreshSignViews();
        MeetingMinutesVo meetingMinutesVo = meetInvite.getMinutes();
        // This uses the same null-or-empty test on the minutes as the minutes_layout click. An
        // owner with no minutes sees an add prompt without a status, a non-owner with no minutes
        // sees no row, and existing minutes show the title and status for everyone.
        if (meetingMinutesVo == null || meetingMinutesVo.isEmpty()) {
            if (meetInvite.belongMe()) {
                minutesLayout.setVisibility(View.VISIBLE);
                minutesTitleTv.setText(R.string.meet_minutes_add);
                minutesStatueTv.setVisibility(View.GONE);
            } else {
                minutesLayout.setVisibility(View.GONE);
            }
        } else {
            minutesLayout.setVisibility(View.VISIBLE);
            minutesTitleTv.setText(R.string.meet_minutes);
            minutesStatueTv.setVisibility(View.VISIBLE);
        }

        // A comment count of zero or below hides the row. A count of 3, for example, is passed to
        // meet_comment_num.
        if (meetInvite.getComments() <= 0) {
            attachTitleLayout.setVisibility(View.GONE);
        } else {
            attachTitleLayout.setVisibility(View.VISIBLE);
            attachTitleTv.setText(activity.getString(R.string.meet_comment_num, meetInvite.getComments()));
        }
    }

    private void refreshAttachments() {
        // A null or empty attachment list hides the list and shows the divider instead. When
        // attachments exist, the list replaces the divider.
        if (CollectionUtils.isEmpty(meetInvite.getAttachments())) {
            contentAttachLayout.setVisibility(View.GONE);
            divideLine.setVisibility(View.VISIBLE);
            return;
        } else {
            divideLine.setVisibility(View.GONE);
            contentAttachLayout.setVisibility(View.VISIBLE);
        }

        // Rows are cleared before rebuilding, so binding the same holder again does not duplicate
        // attachments.
        contentAttachLayout.removeAllViews();
        List<AttachmentVO> attachmentVOs = meetInvite.getAttachments();
        View attachmentView;
        for (int i = 0; i < attachmentVOs.size(); i++) {
            AttachmentVO attachmentVO = attachmentVOs.get(i);
            // Source 1 gives a picture row, and any other source value gives a file row.
            if (attachmentVO.getSource() == 1) {
                attachmentView = createPicAttachmentView(attachmentVO, i);
            } else {
                attachmentView = createFileAttachmentView(attachmentVO, i);
            }
            contentAttachLayout.addView(attachmentView);
        }
    }

    private View createPicAttachmentView(final AttachmentVO attachmentVO, int index) {
        View attachmentView = LayoutInflater.from(activity)
                .inflate(R.layout.item_meet_content_pic_attachment,
                        contentAttachLayout, false);
        SimpleDraweeView picView = (SimpleDraweeView) attachmentView.findViewById(R.id.pic_view);
        TextView titleTv = (TextView) attachmentView.findViewById(R.id.title_tv);
        TextView sizeTv = (TextView) attachmentView.findViewById(R.id.size_tv);
        View bottomLine = attachmentView.findViewById(R.id.bottom_line);

        loadPicture(picView, attachmentVO.getOriginalUrl());
        titleTv.setText(attachmentVO.getName());
        sizeTv.setText(DiskFileLoader.formatSize(attachmentVO.getFileSize()));

        // Only the last row hides its bottom line. With three attachments, indices 0 and 1 keep it
        // and index 2 (size - 1) hides it. The index counts all attachments, pictures and files
        // together.
        if (index >= meetInvite.getAttachments().size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        attachmentView.setOnClickListener(v -> {
            // The viewer is given only the source-1 attachments, so it pages through pictures
            // alone. With [file, picA, picB], tapping picB passes [picA, picB] and index 1. If
            // indexOf finds no match it returns -1, and the viewer then opens at 0.
            ArrayList<AttachmentVO> imageAttaches = new ArrayList<>();
            for (AttachmentVO attach : meetInvite.getAttachments()) {
                if (attach.getSource() == 1) {
                    imageAttaches.add(attach);
                }
            }
            int currentIndex = imageAttaches.indexOf(attachmentVO);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            ShowImageActivity.startActivity(activity, imageAttaches, currentIndex, 1);
        });

        return attachmentView;
    }

    private void loadPicture(SimpleDraweeView view, String uri) {
        // The thumbnail size is 35 dp converted to pixels. If the conversion gives 105, for
        // example, the URL gets "?imageView2/1/w/105/h/105" appended, asking the image server for
        // a square image.
        int size = DensityUtil.dpToPx(activity, 35);
        Uri pic = Uri.parse(uri + String.format("?imageView2/1/w/%s/h/%s", size, size));
        // The placeholder shows until Fresco loads the image, and auto-play lets animated images
        // run without further calls.
        view.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(pic).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }

    private View createFileAttachmentView(final AttachmentVO attachmentVO, int index) {
        View attachmentView = LayoutInflater.from(activity)
                .inflate(R.layout.item_meet_content_file_attachment, contentAttachLayout, false);
        ImageView iconIv = (ImageView) attachmentView.findViewById(R.id.icon_iv);
        TextView titleTv = (TextView) attachmentView.findViewById(R.id.title_tv);
        TextView sizeTv = (TextView) attachmentView.findViewById(R.id.size_tv);
        View bottomLine = attachmentView.findViewById(R.id.bottom_line);

        // The icon is chosen from the file name alone. A tap hands the whole attachment to
        // AppUtils.openAttachment.
        iconIv.setImageResource(FileIconResolver.getIconResByName(attachmentVO.getName()));
        titleTv.setText(attachmentVO.getName());
        sizeTv.setText(DiskFileLoader.formatSize(attachmentVO.getFileSize()));

        if (index >= meetInvite.getAttachments().size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        attachmentView.setOnClickListener(v -> AppUtils.openAttachment(activity, attachmentVO));

        return attachmentView;
    }

    private void refreshSignViews() {
        // Non-owners never see member statuses or any sign-in control.
        if (!meetInvite.belongMe()) {
            memberStatusesLayout.setVisibility(View.GONE);
            openSignLayout.setVisibility(View.GONE);
            signStatusLayout.setVisibility(View.GONE);
            showNumberCodeLayout.setVisibility(View.GONE);
            showQrCodeLayout.setVisibility(View.GONE);
        } else {
            memberStatusesLayout.setVisibility(View.VISIBLE);

            List<MemberAble> refuseMembers = new ArrayList<>();
            List<MemberAble> unreadMembers = new ArrayList<>();

            if (!CollectionUtils.isEmpty(meetInvite.getMembers())) {
                // Members with status 0 are treated as unread and those with status 3 as refused.
                // Members with any other status go into neither list.
                for (MeetInviteMemberVo member : meetInvite.getMembers()) {
                    if (member.getStatus() == 0) {
                        unreadMembers.add(member);

                    } else if (member.getStatus() == 3) {
                        refuseMembers.add(member);
                    }
                }
            }

            refuseStatusLayout.setTitle(activity.getString(com.belrebex.base.R.string.refuse));
            refuseStatusLayout.setMembers(refuseMembers);

            unreadStatusLayout.setTitle(activity.getString(R.string.unread));
            unreadStatusLayout.setMembers(unreadMembers);

            // The owner's sign-in rows have three states. If sign-in has not been opened, only the
            // open button shows. If it is closed, the status and sign count show without any code.
            // Otherwise it is open: the status and count show, plus the number code for type 1,
            // the QR code for type 2, or neither for any other type.
            if (meetInvite.isSignUnopen()) {
                openSignLayout.setVisibility(View.VISIBLE);
                signStatusLayout.setVisibility(View.GONE);
                showNumberCodeLayout.setVisibility(View.GONE);
                showQrCodeLayout.setVisibility(View.GONE);
            } else {
                if (meetInvite.isSignClosed()) {
                    showNumberCodeLayout.setVisibility(View.GONE);
                    signStatusLayout.setVisibility(View.VISIBLE);
                    showQrCodeLayout.setVisibility(View.GONE);
                    openSignLayout.setVisibility(View.GONE);
                    signStatusTv.setText(R.string.meet_sign_closed);
                    signNumberTv.setText(activity.getString(R.string.meet_sign_count_detail, meetInvite.getSigns()));
                } else {
                    openSignLayout.setVisibility(View.GONE);
                    signStatusLayout.setVisibility(View.VISIBLE);
                    signStatusTv.setText(R.string.meet_sign_2);
                    signNumberTv.setText(activity.getString(R.string.meet_sign_count_detail, meetInvite.getSigns()));
                    if (meetInvite.getSignType() == 1) {
                        showNumberCodeLayout.setVisibility(View.VISIBLE);
                        showQrCodeLayout.setVisibility(View.GONE);
                        numberCodeTv.setText(meetInvite.getSignCode());
                    } else if (meetInvite.getSignType() == 2) {
                        showNumberCodeLayout.setVisibility(View.GONE);
                        showQrCodeLayout.setVisibility(View.VISIBLE);

                        int size = activity.getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.meet_sign_qr_code_size);
                        // The QR bitmap is generated again on every bind from the meeting id and
                        // sign code, at the pixel size of the meet_sign_qr_code_size dimension.
                        Bitmap qrCode = DensityUtil.createQrCode(MeetSignCodeUtil.getSignQrCodeContent(meetInvite.getMeetingId(), meetInvite.getSignCode()),
                                size);
                        qrCodeIv.setImageBitmap(qrCode);

                    } else {
                        showNumberCodeLayout.setVisibility(View.GONE);
                        showQrCodeLayout.setVisibility(View.GONE);
                    }
                }
            }

            // This runs after all the state branches, so a cancelled meeting never shows the
            // open-sign button, even while sign-in is unopened.
            if (meetInvite.isCancel()) {
                openSignLayout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshTimePeriod() {
        final long startTime = meetInvite.getBeginTime();
        final long endTime = meetInvite.getEndTime();
        // A meeting that starts and ends on the same day shows "start - end" with no day count.
        // Otherwise only the start is shown, together with the days_count text built from
        // DateUtils.daysBetween.
        if (DateUtils.isSameDay(meetInvite.getBeginTime(), meetInvite.getEndTime())) {
            String start = DateUtils.formatDate(startTime);
            String end = DateUtils.formatDate(endTime);
            timePeriodTv.setText(start + " - " + end);
            timeCountTv.setVisibility(View.GONE);
        } else {
            timePeriodTv.setText(DateUtils.formatDate(startTime));
            timeCountTv.setVisibility(View.VISIBLE);
            timeCountTv.setText(activity.getString(R.string.days_count,
                    DateUtils.daysBetween(startTime, endTime)));
        }
    }

    private void refreshDetails() {

        // The voice row appears only when a voice URL exists, and the record view's delete control
        // is hidden here.
        if (!TextUtils.isEmpty(meetInvite.getVoiceUrl())) {
            recordView.setRecord(meetInvite.getVoiceUrl(),
                    meetInvite.getVoiceLength(), meetInvite.getVoiceWave());
            recordView.setVisibility(View.VISIBLE);
            recordView.setDeleteViewVisible(false);
        } else {
            recordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(meetInvite.getContent())) {
            // Smileys are applied first, and links are then detected on the text already in the
            // view.
            contentTv.setText(SmileUtils.addSmiles(activity, meetInvite.getContent()));
            contentTv.setVisibility(View.VISIBLE);
            RichTextHelper.getInstance().linkify(activity, contentTv);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        refreshTimePeriod();

        if (!TextUtils.isEmpty(meetInvite.getAddress())) {
            locationTv.setText(activity.getString(R.string.meet_address_info, meetInvite.getAddress()));
            locationTv.setVisibility(View.VISIBLE);
        } else {
            locationTv.setVisibility(View.GONE);
        }

        refreshAttachments();

        // getUid is called first, so equals works even when the creator uid is null. A matching
        // uid shows the "me" string instead of the creator's name.
        if (AccountManager.getInstance().getUid().equals(meetInvite.getCreatorUid())) {
            ownerNameTv.setText(activity.getString(com.belrebex.base.R.string.me));
        } else {
            ownerNameTv.setText(meetInvite.getCreatorName());
        }

        publishTimeTv.setText(activity.getString(R.string.publish_time, TimeUtils.formatDateTime(meetInvite.getCreateTime())));

        // If the meeting includes the current user and personal reminders are off, the
        // team-reminder-closed text is shown. Otherwise the reminder minutes choose the text: 0
        // gives the at-time text with no suffix, and 30, 60 and 1440 (24 * 60) use fixed strings.
        // Any other value, such as 15, is formatted into remind_before_xmin, and the remind suffix
        // is added to every case except 0.
        if (!meetInvite.isPersonRemind() && meetInvite.includeMe()) {
            alertTimeTv.setText(activity.getString(R.string.team_remind_time_close));
        } else {
            String remindStr = activity.getString(R.string.remind);
            switch (meetInvite.getRemindMin()) {
                case 0:
                    alertTimeTv.setText(activity.getString(R.string.remind_at_time));
                    break;
                case 30:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_30min) + remindStr);
                    break;
                case 60:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_60min) + remindStr);
                    break;
                case 24 * 60:
                    alertTimeTv.setText(activity.getString(R.string.remind_before_1day) + remindStr);
                    break;
                default:
                    alertTimeTv.setText(String.format(activity.getString(R.string.remind_before_xmin), meetInvite.getRemindMin()) + remindStr);
                    break;
            }
        }

        boolean hasMsgRemind = false;
        // Message reminders show only when the remind type is 1 and either the user is not in the
        // meeting or personal reminders are on. The voice reminder below uses the same audience
        // test.
        if (meetInvite.getRemindType() == 1
                && (!meetInvite.includeMe() || meetInvite.isPersonRemind())) {
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            hasMsgRemind = true;
        } else {
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
        }

        boolean hasVoiceRemind = false;
        if (meetInvite.getIsVoiceRemind()
                && (!meetInvite.includeMe() || meetInvite.isPersonRemind())) {
            phoneRemindFi.setVisibility(View.VISIBLE);
            phoneRemindTv.setVisibility(View.VISIBLE);
            hasVoiceRemind = true;
        } else {
            phoneRemindFi.setVisibility(View.GONE);
            phoneRemindTv.setVisibility(View.GONE);
        }

        // The shared message and phone row stays visible if either reminder kind is shown, and is
        // hidden only when both are.
        if (hasVoiceRemind || hasMsgRemind) {
            msgMailLayout.setVisibility(View.VISIBLE);
        } else {
            msgMailLayout.setVisibility(View.GONE);
        }

        // The mail row uses the same audience test but is toggled on its own, separately from the
        // message and phone row.
        if (meetInvite.isPushMail() && (meetInvite.isPersonRemind() || !meetInvite.includeMe())) {
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }
}
