/*
 * Shows the minutes of one meeting (text, attachments, author and update time) for a MeetInviteVo
 * handed over through IntentObjectStore, and hands that object back to the caller when the screen
 * closes. onCreate reads the object, binds the listeners and calls refreshViews, which rebuilds
 * the whole screen from meetInviteVo.getMinutes(). For the creator, the overflow menu opens the
 * edit screen or asks the presenter to delete. An OK result from editing calls
 * presenter.loadDetail, whose callback onGetDetailSuccess swaps in the reloaded object and
 * refreshes again. A successful delete also leaves through onBackPressed, so the caller always
 * receives the current object under the "meetInviteVo" key.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MeetMinutesDetailActivity extends SwipeBackActivity implements MeetInviteDetailContract.View2 {
    /**
     * Request code for the edit screen opened from the popup; onActivityResult reacts only to this
     * code.
     */
    public static final int REQUEST_CODE_EDIT_MINUTES = 20000;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;

    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.file_layout)
    LinearLayout fileLayout;

    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(com.belrebex.base.R.id.name_tv)
    TextView nameTv;
    @BindView(com.belrebex.base.R.id.time_tv)
    TextView timeTv;

    @BindView(com.belrebex.base.R.id.content_layout)
    ScrollView contentLayout;

    private MeetInviteVo meetInviteVo;
    private MeetInviteDetailPresenter presenter;
    private StatusBarPopupWindow popupWindow;

    /**
     * Uses the same "meetInviteVo" key that onCreate reads and onBackPressed writes back, so the
     * caller receives the possibly updated object in its result for requestCode.
     */
    public static void startActivity(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, MeetMinutesDetailActivity.class);
        IntentObjectStore.putObject(intent, "meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_minutes_detail);
        // Fills the @BindView fields through MeetMinutesDetailActivity_ViewBinding; it must follow
        // setContentView and come before any use of those fields.
        ButterKnife.bind(this);

        presenter = new MeetInviteDetailPresenter(this);
        // The presenter is created before this check, so onDestroy can detach it even when the
        // screen finishes at once because the object is missing.
        meetInviteVo = (MeetInviteVo) IntentObjectStore.getObject(getIntent(), "meetInviteVo");
        if (meetInviteVo == null) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            // Returning here skips bindListeners and refreshViews, both of which would dereference
            // the null meetInviteVo.
            return;
        }

        bindListeners();

        titleTv.setText(R.string.meet_minutes);
        rightTv.setVisibility(View.GONE);
        // refreshViews hides this icon again at once and shows it only when minutes exist and
        // belong to the current user.
        moreFi.setVisibility(View.VISIBLE);

        refreshViews();
    }

    private void bindListeners() {
        // A long press copies the whole minutes text; returning true consumes the event so no
        // click follows.
        contentTv.setOnLongClickListener(view -> {
            ClipboardUtils.copyText(contentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        backFi.setOnClickListener(view -> onBackPressed());
        moreFi.setOnClickListener(v -> {
            togglePopupWindow();
        });
    }

    /**
     * A second tap on the icon closes an open menu; the window is built only once and reused on
     * later taps.
     */
    private void togglePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (popupWindow == null) {
            initPopupWindow();
        }
        // The negative offsets of -110dp and -34dp move the menu left and up from the icon's
        // bottom-left corner.
        popupWindow.showAsDropDown(moreFi, DensityUtil.dp2px(getApplicationContext(), -110.0F), DensityUtil.dp2px(getApplicationContext(), -34.0F));
    }

    public void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_meet_minutes_detail, null, false);
        // Any touch on the menu content dismisses it; returning false still lets the edit and
        // delete rows receive their clicks.
        view.setOnTouchListener((v, event) -> {
            //如果窗口存在，销毁
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        });

        popupWindow = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        View editLayout = view.findViewById(com.belrebex.base.R.id.edit_layout);
        View deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);
        editLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            // The menu is reachable only after refreshViews found non-null minutes, which is why
            // minutesVo is not null-checked here.
            MeetingMinutesVo minutesVo = meetInviteVo.getMinutes();
            // 跳转编辑纪要界面
            WorkbenchNavigator.getInstance().openCommentWithAttachments(
                    this,
                    meetInviteVo.getMeetingId(),
                    minutesVo.getContent(),
                    minutesVo.getFiles(), REQUEST_CODE_EDIT_MINUTES);
        });

        deleteLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            // Deletion runs only after the user confirms; on success the presenter calls
            // onDeleteSuccess.
            DialogUtils.showConfirmDialog(this, getString(R.string.meet_minutes_delete_confirm), () -> presenter.deleteMeeting(meetInviteVo));
        });
    }

    /**
     * Everything is hidden first, so null minutes leave an empty screen with no menu.
     */
    private void refreshViews() {
        moreFi.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        MeetingMinutesVo minutesVo = meetInviteVo.getMinutes();
        if (minutesVo == null) {
            return;
        }

        contentLayout.setVisibility(View.VISIBLE);
        // Null or empty text hides the view, so no blank block is left above the attachments.
        if (!TextUtils.isEmpty(minutesVo.getContent())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(minutesVo.getContent());
            RichTextHelper.getInstance().linkify(this, contentTv);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        showFiles(minutesVo.getFiles());

        avatarView.setAvatar(meetInviteVo.getCreatorName(), meetInviteVo.getCreatorUid());
        // The same belongMe check decides both the "me" label and, further down, whether the edit
        // and delete menu appears.
        if (meetInviteVo.belongMe()) {
            nameTv.setText(com.belrebex.base.R.string.me);
        } else {
            nameTv.setText(meetInviteVo.getCreatorName());
        }
        timeTv.setText(getString(R.string.meet_minutes_time, TimeUtils.formatTime(minutesVo.getUpdateTime())));

        if (meetInviteVo.belongMe()) {
            moreFi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attachments with source 1 get a picture row and all others get a file row; the index and the
     * list are passed along so each row can tell whether it is the last one.
     */
    private void showFiles(List<AttachmentVO> fileList) {
        if (CollectionUtils.isEmpty(fileList)) {
            fileLayout.setVisibility(View.GONE);

        } else {
            fileLayout.setVisibility(View.VISIBLE);
            // Clears the old rows so that a refresh after editing does not add the attachments a
            // second time.
            fileLayout.removeAllViews();
            for (int i = 0; i < fileList.size(); i++) {
                AttachmentVO attachmentVO = fileList.get(i);
                View view;
                if (attachmentVO.getSource() == 1) {
                    view = createPicAttachmentView(attachmentVO, i, fileList);
                } else {
                    view = createFileAttachmentView(attachmentVO, i, fileList);
                }

                fileLayout.addView(view);
            }
        }
    }

    private View createPicAttachmentView(AttachmentVO attachmentVO, int i, List<AttachmentVO> fileList) {
        View view = LayoutInflater.from(MeetMinutesDetailActivity.this).inflate(R.layout.item_meet_content_pic_attachment, fileLayout, false);

        SimpleDraweeView picView = view.findViewById(R.id.pic_view);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView sizeTv = view.findViewById(R.id.size_tv);
        View bottomLine = view.findViewById(R.id.bottom_line);

        loadThumbnail(picView, attachmentVO.getOriginalUrl());
        titleTv.setText(attachmentVO.getName());
        sizeTv.setText(DiskFileLoader.formatSize(attachmentVO.getFileSize()));

        // Hides the divider only under the last row; with three attachments, i = 0 and 1 show it
        // and i = 2 hides it.
        if (i >= fileList.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(v -> {
            // The viewer gets only the picture attachments, so the clicked entry's position is
            // found again in that filtered list; for [file, pic, pic], the last picture has i = 2
            // but index 1. If indexOf fails, the viewer starts at 0.
            ArrayList<AttachmentVO> picList = new ArrayList<>();
            for (AttachmentVO vo : fileList) {
                if (vo.getSource() == 1) {
                    picList.add(vo);
                }
            }

            int index = picList.indexOf(attachmentVO);
            ShowImageActivity.startActivity(this, picList, index < 0 ? 0 : index, 1);
        });
        return view;
    }

    private void loadThumbnail(SimpleDraweeView simpleDraweeView, String url) {
        int width = DensityUtil.dp2px(this, 35.0F);
        // Appends a query that asks for a square thumbnail whose side is 35dp in pixels, for
        // example about 105 at density 3.
        url = url + String.format("?imageView2/1/w/%s/h/%s", width, width);
        Uri uri = Uri.parse(url);

        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // The placeholder stays visible until the thumbnail has loaded.
        hierarchy.setPlaceholderImage(R.drawable.chat_picture_holder);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();

        simpleDraweeView.setController(draweeController);
    }

    private View createFileAttachmentView(AttachmentVO attachmentVO, int i, List<AttachmentVO> fileList) {
        View view = LayoutInflater.from(MeetMinutesDetailActivity.this).inflate(R.layout.item_meet_content_file_attachment, fileLayout, false);

        ImageView iconIv = view.findViewById(R.id.icon_iv);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView sizeTv = view.findViewById(R.id.size_tv);
        View bottomLine = view.findViewById(R.id.bottom_line);

        // The icon resource is chosen from the attachment's file name.
        iconIv.setImageResource(FileIconResolver.getIconResByName(attachmentVO.getName()));
        titleTv.setText(attachmentVO.getName());
        sizeTv.setText(DiskFileLoader.formatSize(attachmentVO.getFileSize()));

        if (i >= fileList.size() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(v -> {
            AppUtils.openAttachment(this, attachmentVO);
        });

        return view;
    }


    /**
     * Always sets RESULT_OK with the current meetInviteVo, which may have been reloaded after an
     * edit, and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        IntentObjectStore.putObject(intent, "meetInviteVo", meetInviteVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the presenter instead of reading the returned data; a cancelled edit
        // changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_MINUTES:
                if (resultCode == RESULT_OK) {
                    presenter.loadDetail(meetInviteVo.getMeetingId());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onGetDetailSuccess(MeetInviteVo meetInviteVo) {
        // Replacing the whole object means later edits, deletes and the result in onBackPressed
        // all use the reloaded data.
        this.meetInviteVo = meetInviteVo;
        refreshViews();
    }

    @Override
    public void onDeleteSuccess() {
        // Returns through onBackPressed, so the caller still gets RESULT_OK together with the
        // deleted meeting's object.
        showToast(getString(com.belrebex.base.R.string.special_mailbox_name_deleted));
        onBackPressed();
    }
}
