/*
 * Share screen: it offers invite and share icons and shows a QR code for the download link. Icon
 * taps reach onIconClick, which either opens a contact picker for an SMS invite or hands a title,
 * text and link to the WeChat or QQ share helpers. The picked contact comes back through
 * onActivityResult. The QR bitmap is built in a background task, set on the main thread and
 * recycled in onDestroy. Repeated taps on the QR image toggle the login log switch, using a tap
 * counter that a delayed runnable on the shared handler resets.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.share.WeChatShare;
import com.belrebex.core.share.QqShare;
import com.belrebex.core.util.LogWriter;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.imageview.IconView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.util.List;

public class ShareActivity extends SwipeBackActivity implements IconView.OnIconClickListener {

    @BindView(R.id.share_uban)
    IconView ivUban;

    @BindView(R.id.share_wechat)
    IconView ivWeChat;

    @BindView(R.id.share_moment)
    IconView ivMoment;

    @BindView(R.id.share_qq)
    IconView ivQQ;

    @BindView(R.id.scanIcon)
    ImageView erweima;

    /**
     * Held so onDestroy can recycle it; it stays null until the background task finishes, and also
     * if QR creation returns null.
     */
    private Bitmap qrBitmap;

    public static void startActivity(Context context) {
        Intent it = new Intent(context, ShareActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_setting);
        ButterKnife.bind(this);
        initBack();

        // With an empty enterprise list the invite icon is hidden and gets no listener, so only
        // the three share icons can reach onIconClick.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            ivUban.setVisibility(View.GONE);
        } else {
            ivUban.setIconClickListener(this);
            ivUban.setActionMode(IconView.MODE_CLICK_ON_UP);
        }

        ivQQ.setIconClickListener(this);
        ivQQ.setActionMode(IconView.MODE_CLICK_ON_UP);
        ivWeChat.setIconClickListener(this);
        ivWeChat.setActionMode(IconView.MODE_CLICK_ON_UP);
        ivMoment.setIconClickListener(this);
        ivMoment.setActionMode(IconView.MODE_CLICK_ON_UP);
        // QR generation runs off the main thread, and only the image assignment is posted back,
        // because views must be touched on the main thread.
        submitTask("code", () -> {
            qrBitmap = DensityUtil
                    .createQrCode(AppUrls.DOWNLOAD_URL, getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.erweima_size));
            if (qrBitmap != null) {
                ThreadUtils.runOnMainThread(() -> erweima.setImageBitmap(qrBitmap));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    private void pickContactToInvite() {
        // Request code 111 is the value onActivityResult matches when it reads the picked
        // contacts.
        SelectPersonActivity.
                startCommonActivityForResult(this, 11, 2, 1, 1, 65, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, before anything is read from data.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 111) {
            // Only the first picked user is invited, even if several come back; a null or empty
            // list sends nothing.
            List<UserVo> userList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
            if (userList != null && userList.size() > 0) {
                UserVo user = userList.get(0);
                showProgressDialog(getString(com.belrebex.base.R.string.msg_sending));
                // The SMS carries the contact's orgId, the org name looked up for that id, and the
                // contact's mobile number.
                String orgName = AccountManager.getInstance().getOrgName(user.orgId);
                AppContext.getServiceManager().getSmsService()
                        .sendInstallSms(user.orgId, orgName, user.mobile, new DataCallback2<Void>(this) {
                            @Override
                            public void onDataSuccess(Void aVoid) {
                                hideProgressDialog();
                                // The toast is skipped if the activity is already finishing, since
                                // the reply can arrive after the user has left the screen.
                                if (!isFinishing()) {
                                    showToast(getString(com.belrebex.base.R.string.send_sms_success));
                                }

                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {
                                super.onException(errorCode, errorMsg);
                                hideProgressDialog();
                            }
                        });
            }
        }

    }

    private void shareToWeChat() {
        // shareToWeChat and shareToMoments differ only in the boolean passed to shareWebpage; both
        // decode the out_share drawable as a thumbnail on each tap.
        WeChatShare.getInstance().shareWebpage(this, true, getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content),
                BitmapFactory.decodeResource(getResources(), R.drawable.out_share), AppUrls.DOWNLOAD_URL);
    }

    private void shareToMoments() {
        WeChatShare.getInstance().shareWebpage(this, false, getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content),
                BitmapFactory.decodeResource(getResources(), R.drawable.out_share), AppUrls.DOWNLOAD_URL);
    }

    private void shareToQQ() {
        // QQ gets the same title, text and download link as the WeChat shares, but no decoded
        // thumbnail.
        QqShare.getInstance().shareLink(this, getString(com.belrebex.base.R.string.share_title),
                getString(com.belrebex.base.R.string.share_content), "", AppUrls.DOWNLOAD_URL);
    }


    @Override
    public void onIconClick(IconView icon) {
        switch (icon.getId()) {
            case R.id.share_uban:
                pickContactToInvite();
                break;
            case R.id.share_wechat:
                shareToWeChat();
                break;
            case R.id.share_moment:
                shareToMoments();
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            default:
                break;
        }
    }


    /**
     * Tap-counter state for swichLog: logTapTarget taps turn logging on, and a gap of
     * tapResetDelay ms without a tap lets resetTapRunnable set tapCount back to zero.
     */
    private int logTapTarget = 8;
    private int tapResetDelay = 1000;
    private int tapCount = 0;

    Runnable resetTapRunnable = new Runnable() {
        @Override
        public void run() {
            tapCount = 0;
        }
    };


    // Repeated quick taps turn the login log on; a single tap turns it off again
    @OnClick(R.id.scanIcon)
    void swichLog(final View view) {

        // When logging is already on, a single tap turns it off, saves the setting and returns
        // without touching the counter.
        if (LogWriter.loginLogSwitch) {
            PreferenceStore.getInstance().putBoolean2("login_log_switch", false);
            LogWriter.loginLogSwitch = false;
            ToastUtils.showToast(this, getString(com.belrebex.base.R.string.close_log_switch));
            return;
        }

        // Removing and then reposting the reset runnable keeps the count alive only while taps
        // come less than 1000 ms apart.
        ComponentManager.getInstance().getHandler().removeCallbacks(resetTapRunnable);
        ComponentManager.getInstance().getHandler().postDelayed(resetTapRunnable, tapResetDelay);
        tapCount++;

        // The first two taps are silent; from the third tap on, each one either reports how many
        // taps remain or, at the eighth, turns logging on.
        if (tapCount < 3) {
            return;
        }

        // Example: the third tap shows 8 - 3 = 5 taps remaining, the seventh shows 1, and the
        // eighth enables logging.
        if (tapCount == logTapTarget) {
            PreferenceStore.getInstance().putBoolean2("login_log_switch", true);
            LogWriter.loginLogSwitch = true;
            ToastUtils.showToast(this, getString(com.belrebex.base.R.string.open_log_switch));
            // The icon is made unclickable for 2000 ms, so extra taps right after enabling cannot
            // reach the branch above that would turn logging straight off; it becomes clickable
            // again only if isFinished() returns false.
            view.setClickable(false);
            ComponentManager.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished()) {
                        view.setClickable(true);
                    }
                }
            }, 2000);
        } else {
            ToastUtils.showToast(this, getString(com.belrebex.base.R.string.open_log_prompt, logTapTarget - tapCount));
        }
    }
}
