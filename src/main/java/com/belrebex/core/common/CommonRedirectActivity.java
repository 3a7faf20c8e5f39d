/*
 * Turns an incoming intent into a navigation and then finishes. Share intents (ACTION_SEND and
 * ACTION_SEND_MULTIPLE) are packed into a ForwardMessageVo and passed to login or chat selection.
 * Other intents need a logged-in user and a data URI, which is routed by scheme to
 * SchemaController, the meeting sign-in screen, a RedirectHandler from RedirectResolver, an in-app
 * web page or an upgrade prompt. A handler whose prepare returns false leaves the activity open
 * behind a progress dialog until onSuccess or onFail arrives through RedirectListener.
 */
package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.uban.AppUrls;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 通用的跳转页面，用来处理跳转逻辑
 */
public class CommonRedirectActivity extends SwipeBackActivity implements RedirectListener {
    /**
     * Set only once onCreate has a handler, so onSuccess can finish the redirect; it stays null on
     * every other path.
     */
    private RedirectHandler redirectHandler;

    public static final void startActivity(Context context, String url) {
        // Empty or null URLs are ignored; otherwise the URL becomes the intent data read in
        // onCreate.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonRedirectActivity.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();
        // 处理外部分享
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ForwardMessageVo vo = new ForwardMessageVo();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                String message;
                Uri imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                message = it.getStringExtra(Intent.EXTRA_TEXT);
                // For a single share, text wins over a stream: non-empty EXTRA_TEXT becomes a type
                // 1 message even when an attachment is also present.
                if (!TextUtils.isEmpty(message)) {
                    vo.setType(1);
                    vo.setContent(message);
                } else if (imageUri != null) {
                    String imagePath;
                    // file URIs are checked with isPrivatePath so paths inside the app's own data
                    // directory are rejected; other URIs are resolved through
                    // DensityUtil.getPathFromUri.
                    if (imageUri.toString().startsWith("file")) {
                        imagePath = imageUri.getPath();
                        if (imagePath != null && isPrivatePath(imagePath)) {
                            imagePath = null;
                        }
                    } else {
                        imagePath = DensityUtil.getPathFromUri(this, imageUri);
                    }
                    // An empty or rejected path ends the activity without sharing anything.
                    if (TextUtils.isEmpty(imagePath)) {
                        finish();
                        return;
                    }
                    String[] tmpPaths = {imagePath};
                    vo.setOutSide(true);
                    vo.setPaths(tmpPaths);
                    if (type.startsWith("image/")) {
                        vo.setType(2);
                    } else {
                        vo.setType(5);
                    }
                } else {
                    finish();
                    return;
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                ArrayList<Uri> imageUris = it.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null && imageUris.size() != 0) {
                    // More than nine streams are refused with a toast; e.g. ten selected photos
                    // share nothing.
                    if (imageUris.size() > 9) {
                        showToast(getResources().getString(R.string.you_can_share_nine_pic_most));
                        finish();
                        return;
                    }
                    String[] tmpPaths = new String[imageUris.size()];
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (imageUris.get(i).toString().startsWith("file")) {
                            String path = imageUris.get(i).getPath();
                            // One private file path aborts the whole batch rather than skipping
                            // that item.
                            if (path != null && isPrivatePath(path)) {
                                finish();
                                return;
                            }
                            tmpPaths[i] = path;
                        } else {
                            tmpPaths[i] = DensityUtil.getPathFromUri(this, imageUris.get(i));
                        }
                    }
                    vo.setOutSide(true);
                    vo.setPaths(tmpPaths);
                    // The batch type comes from the intent's single MIME type, not from each item.
                    if (type.startsWith("image/")) {
                        vo.setType(2);
                    } else {
                        vo.setType(5);
                    }
                } else {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }

            // Logged-out users go to login carrying the share, others pick a chat; either way this
            // activity finishes.
            if (!AccountManager.getInstance().isLoggedIn()) {
//                未登录设置后跳转
                LoginActivity.startActivity(this, vo);
            } else {
                SelectChatActivity.startOutSideActivity(this, vo);
            }
            finish();
            return;
        }

        // Every non-share route requires login; a logged-out user gets the plain login screen and
        // the link is dropped.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startActivity(this);
            finish();
            return;
        }
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }
        String scheme = data.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            finish();
            return;
        }
        RedirectHandler redirectHandler = null;
        if ("native".equals(scheme)
                || "ccoa".equals(scheme)
                || "belrebex".equals(scheme)) {
            SchemaController schemaController = new SchemaController(this, null);
            String managedHost = data.getHost() == null ? "" : data.getHost().toLowerCase();
            if (schemaController.contains(managedHost)) {
                // ccoa links also start MainActivity before the schema call runs.
                if ("ccoa".equals(scheme)) {
                    MainActivity.startActivity(this);
                }
                String callbackId = data.getQueryParameter("callback");
                String paramsJson = data.getQueryParameter("data");
                // An empty host that contains still accepted ends here without a schema call.
                if (TextUtils.isEmpty(managedHost)) {
                    finish();
                    return;
                }
                // A missing callback parameter is passed as an empty string, while the data
                // parameter may remain null.
                if (callbackId == null) {
                    callbackId = "";
                }
                schemaController.onSchemaCall(callbackId, managedHost, paramsJson);
                finish();
                return;
            } else if (handleMeetSignScheme(scheme, managedHost, data)) {
                //签到scheme形如ccoa://meetsign?id=xxx&code=xxx
                finish();
                return;
            }
        }
        // The encoded path starts with '/', so after splitting strArray[0] is normally empty and
        // strArray[1] is the first segment; e.g. /abc/d gives "" and "abc".
        if (scheme.startsWith("http")) {
            String encodedPath = data.getEncodedPath();
            if (!TextUtils.isEmpty(encodedPath)) {
                String[] strArray = encodedPath.split("/");
                if (strArray != null && encodedPath.length() > 1) {
                    redirectHandler = RedirectResolver.resolveHttp(data, strArray[0], strArray[1], this);
                }
            }
        } else {
            redirectHandler = RedirectResolver.resolve(data, this);
        }
        // With no handler, http(s) links open in CommonWebViewActivity and other schemes get the
        // version dialog, which finishes the activity when dismissed.
        if (redirectHandler == null) {
            if (scheme.startsWith("http")) {
                CommonWebViewActivity.startActivity(this, data.toString());
                finish();
            } else {
                showVersionDialog();
            }
            return;
        }
        this.redirectHandler = redirectHandler;
        // A true result from prepare redirects at once; otherwise the activity stays open with a
        // progress dialog and completes in onSuccess or onFail.
        if (redirectHandler.prepare(this)) {
            redirectHandler.redirect(this);
            finish();
            return;
        }
        showProgressDialog();
    }

    /**
     * 处理会议签到跳转
     */
    private boolean handleMeetSignScheme(String schemeStr, String hostStr, Uri uri) {
        if ("ccoa".equals(schemeStr) && "meetsign".equals(hostStr)) {
            long id;
            try {
                id = Long.parseLong(uri.getQueryParameter("id"));
            } catch (NumberFormatException e) {
                return true;
            }
            MainActivity.startActivity(this);
            MeetRemindDetailActivity.startActivity(this, id, uri.getQueryParameter("code"), true);
            return true;
        }
        return false;
    }

    private boolean isPrivatePath(String path) {
        try {
            // Both paths are made canonical so ".." segments and symlinks resolve first; e.g. with
            // data dir /data/user/0/pkg, /data/user/0/pkg/files/x.jpg counts as private while
            // /data/user/0/pkg2/x.jpg does not, thanks to the separator in the prefix test.
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved the file is treated as private and rejected.
            return true;
        }
    }

    private void showVersionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.DOWNLOAD_URL));
                startActivity(intent);
            }
        });
        // Dismissal finishes the activity whether or not the user confirmed.
        dialog.setOnDismissListener(dialogInterface -> {
            finish();
        });
        dialog.setContent(getString(R.string.suport_version));
        // show is skipped once the activity is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onSuccess() {
        // Callbacks that arrive after the activity has finished are ignored.
        if (isFinished()) {
            return;
        }
        hideProgressDialog();
        redirectHandler.redirect(this);
        finish();
    }

    @Override
    public void onFail(int code, String msg) {
        if (isFinished()) {
            return;
        }
        hideProgressDialog();
        // A non-empty message is shown as a toast only for code 0; every outcome finishes the
        // activity.
        if (code == 0) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            finish();
        }
    }
}
