/*
 * Shows a QR code for the signed-in user, or for a group when a non-zero "groupId" extra is given,
 * and lets the user share or save it as an image. onCreate resolves the group and closes the
 * screen if the id is unknown. initCodeView then fills in the avatar and name, builds the share
 * URL and renders the QR bitmap in a submitted task. Sharing and saving both go through
 * prepareShareImage, which needs the QR bitmap and captures the code_content view once into
 * contentBitmap. Both bitmaps are recycled in onDestroy.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ImageUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.share.QqShare;
import com.belrebex.core.share.WeChatShare;
import com.belrebex.core.util.ViewUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MyCodeActivity extends SwipeBackActivity implements IconView.IconClickListener {

    @BindView(com.belrebex.base.R.id.head_image)
    AvatarImageView mAvatarView;
    @BindView(R.id.code_group_avatar)
    GroupAvatarListView mGridView;
    @BindView(R.id.heand_name)
    TextView mNameView;
    @BindView(R.id.my_code_image)
    ImageView mCodeView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.share_uban)
    IconView ivUban;
    @BindView(R.id.share_qq)
    IconView ivQQ;
    @BindView(R.id.share_wechat)
    IconView ivWeChat;
    @BindView(R.id.share_moment)
    IconView ivMoment;

    /**
     * Null means the personal code is shown.
     */
    private GroupVo group;
    /**
     * Set by the QR task; it stays null until that task finishes or if creating the code fails,
     * and while it is null sharing is blocked.
     */
    private Bitmap qrBitmap;
    /**
     * A capture of the code area, taken on the first share or save and reused after that.
     */
    private Bitmap contentBitmap;

    /**
     * Passing gid 0 opens the personal code, because onCreate treats 0 as no group.
     */
    public static void startActivity(Context context, long gid) {
        Intent intent = new Intent(context, MyCodeActivity.class);
        intent.putExtra("groupId", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_code);
        ButterKnife.bind(this);
        long gid = getIntent().getLongExtra("groupId", 0);
        // Finishing and returning here keeps initCodeView from running with an unknown group.
        if (gid != 0) {
            group = AppContext.getInstance().getGroupManager()
                    .getGroup(gid);
            if (group == null) {
                finish();
                return;
            }
        }
        initBack();
        initCodeView();
        if (group != null) {
            mTitleView.setText(getString(com.belrebex.base.R.string.group_code));
        }
    }

    private void initCodeView() {
        String uid = AccountManager.getInstance().getUserId();
        // The group branch shows a member avatar grid capped at 10 and a name with the member
        // count, for example "Team(5)".
        if (group != null) {
            mGridView.setVisibility(View.VISIBLE);
            mAvatarView.setVisibility(View.GONE);
            final GroupAvatarAdapter adapter = new GroupAvatarAdapter(this);
            adapter.setMaxCount(10);
            mGridView.setAdapter(adapter);
            // This is the group's own member list, so the placeholder below is added to it
            // directly.
            List<GroupUser> users = group.members;
            // a two-member group gets an empty placeholder avatar
            if (users.size() == 2) {
                GroupUser groupUser = new GroupUser();
                groupUser.setUserId("0");
                users.add(groupUser);
            }
            adapter.setUsers(users);
            adapter.setListView(mGridView);
            adapter.refresh();
            mNameView.setText(group.name + "(" + group.memberCount + ")");
        } else {
            mGridView.setVisibility(View.GONE);
            mAvatarView.setVisibility(View.VISIBLE);
            String userName = AccountManager.getInstance().getUserName();
            mAvatarView.setAvatar(userName, uid);
            mNameView.setText(userName);
        }
        // Group links append the cid, the user id and the group token, while personal links append
        // only the user id.
        submitTask("code", () -> {
            String url = group != null ? AppUrls.groupShareUrl + group.cid + "&userId=" + uid + "&token=" + group.groupToken
                    : AppUrls.userShareUrl + uid;
            // The size comes from the code_size dimension; a null result leaves the image view
            // unchanged.
            qrBitmap = DensityUtil.createQrCode(url, getResources()
                            .getDimensionPixelSize(com.belrebex.base.R.dimen.code_size));
            if (qrBitmap != null) {
                // The image is set through the UI thread because views must be updated there.
                ThreadUtils.runOnUiThread(() -> mCodeView.setImageBitmap(qrBitmap));
            }
        });
        // Each share icon reports its clicks to onIconClick and fires when the touch is released.
        ivUban.setActionMode(IconView.MODE_CLICK_ON_UP);
        ivUban.setIconClickListener(this);
        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(IconView.MODE_CLICK_ON_UP);
        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(IconView.MODE_CLICK_ON_UP);
        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(IconView.MODE_CLICK_ON_UP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            // Each recycled bitmap's field is set to null so no later path can reuse it.
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (contentBitmap != null) {
            contentBitmap.recycle();
            contentBitmap = null;
        }
    }

    @Override
    public void onIconClick(IconView iconView) {
        // Does nothing until the QR code exists and the content view has been captured.
        if (!prepareShareImage()) return;
        switch (iconView.getId()) {
            case R.id.share_uban:
                PictureVo pictureVo = new PictureVo();
                pictureVo.setWidth(contentBitmap.getWidth());
                pictureVo.setHeight(contentBitmap.getHeight());
                // A random UUID name keeps earlier shared images in the cache directory from being
                // overwritten.
                File file = new File(FileUtils.getCacheDir(this), UUID.randomUUID() + ".jpg");
                // Saved as a JPEG at quality 90; if saving fails, a toast is shown and nothing is
                // forwarded.
                if (!ImageUtil.saveBitmap(file.getAbsolutePath(), contentBitmap, 90)) {
                    ToastUtils.show(this, com.belrebex.base.R.string.save_image_fail);
                    break;
                }
                pictureVo.setPath(file.getAbsolutePath());
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                forwardMessageVo.setPicture(pictureVo);
                // The forward message carries the picture's path, width and height.
                forwardMessageVo.setType(2);
                SelectChatActivity.startActivity(this, forwardMessageVo);
                break;
            case R.id.share_wechat:
                // The two WeChat targets differ only in the boolean passed to shareImage.
                WeChatShare.getInstance().shareImage(this, true, contentBitmap);
                break;
            case R.id.share_moment:
                WeChatShare.getInstance().shareImage(this, false, contentBitmap);
                break;
            case R.id.share_qq:
                // The QQ listener ignores every outcome.
                QqShare.getInstance().shareImage(this, contentBitmap, new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onComplete(Object o) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }

    private boolean prepareShareImage() {
        if (qrBitmap == null) return false;
        if (contentBitmap == null) {
            // The view is captured only once, and later calls reuse the cached bitmap.
            contentBitmap = ViewUtils.captureView(findViewById(R.id.code_content));
        }
        if (contentBitmap == null) {
            return false;
        }
        return true;
    }

    /**
     * Saves the captured code image at quality 100 under DCIM/Camera on external storage with a
     * random name, then adds it to the gallery.
     */
    @OnClick(R.id.img_share)
    void saveClick() {
        if (!prepareShareImage()) return;
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
        File imgDir = new File(path);
        // The folder must already exist or be created; otherwise the no-storage toast is shown and
        // the method returns.
        if (imgDir.exists() || imgDir.mkdirs()) {
            ImageUtil.saveBitmap(path + File.separator + fileName, contentBitmap, 100);
            boolean isSave = false;
            File img = new File(path, fileName);
            // The save counts as a success only if the file exists and the gallery call returns
            // non-null; anything else falls through to the failure toast.
            if (img.exists()) {
                String url = DensityUtil.saveImageToGallery(this, path, fileName);
                if (url != null) {
                    isSave = true;
                    ToastUtils.show(this, com.belrebex.base.R.string.save_image_success);
                }
            }
            if (isSave) {
                return;
            }
        } else {
            ToastUtils.show(this, com.belrebex.base.R.string.no_store_device);
            return;
        }
        ToastUtils.show(this, com.belrebex.base.R.string.save_image_fail);
    }
}
