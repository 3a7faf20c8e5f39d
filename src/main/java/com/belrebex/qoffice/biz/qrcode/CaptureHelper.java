/*
 * Turns the text of a scanned QR code into an in-app action. handleResult parses the content as a
 * Uri. For codes on AppUrls.siteHost it tries, in order, meeting sign-in, a person or group card,
 * and a PC login token. Two other fixed hosts, and content containing a fixed login path, lead to
 * an invoice web view or to ticket or token login flows. A branch that starts work returns early,
 * and everything else falls through to a dialog that shows the raw text. The handling flag is set
 * on entry, cleared by failure callbacks and by dismissing that dialog, and exposed through
 * getHandling.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.ContextHolder;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.DataResult;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.AddGroupActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.data.impl.MeetSignService;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetSignCodeUtil;
import com.belrebex.uban.AppUrls;

import io.reactivex.observers.DisposableObserver;

import java.net.URL;

public class CaptureHelper {

    private Activity activity;
    private boolean handling;
    /**
     * Blocks a second signMeeting while one request is running; set just before the request and
     * cleared by onComplete or onError.
     */
    private boolean signing = false;


    public CaptureHelper(Activity activity) {
        this.activity = activity;
    }

    public void setHandling(boolean handling) {
        this.handling = handling;
    }

    public boolean getHandling() {
        return handling;
    }

    /**
     * When finish is true, the success paths close the host activity after opening the next
     * screen. Empty content returns at once and leaves handling unchanged. The success paths leave
     * handling set; only failures and the fallback dialog clear it.
     */
    public void handleResult(final String content, final boolean finish) {
        if(TextUtils.isEmpty(content))
            return;

        handling = true;
        Uri uri = Uri.parse(content);
        if (uri != null) {
            String host = uri.getHost();
            // Codes on the app's own host. Each sub-case returns only when it has started work;
            // otherwise control goes on to the later checks and finally to the generic dialog.
            if (!TextUtils.isEmpty(host) && host.equals(AppUrls.siteHost)) { // 应用内二维码

                // 会议签到扫码
                String cmd = uri.getQueryParameter("cmd");
                if (!TextUtils.isEmpty(cmd) && "meetsign".equals(cmd)) {
                    String qId = uri.getQueryParameter("id");
                    String qCode = uri.getQueryParameter("code");
                    // The id and raw code go through MeetSignCodeUtil.decodeSignCode. If the id or
                    // the decoded code is empty, the scan is not treated as a sign-in and moves on
                    // to the path checks.
                    qCode = MeetSignCodeUtil.decodeSignCode(qId, qCode);
                    if (!TextUtils.isEmpty(qId) && !TextUtils.isEmpty(qCode)) {
                        signMeeting(qId, qCode);
                        return;
                    }
                }


                //跳转到群/个人名片页
                String path = uri.getPath();
                // A code with no path carries a user id in uid. openPersonDetail returns false for
                // an empty, non-numeric or zero id, and such content ends in the fallback dialog.
                if (TextUtils.isEmpty(path)) {
                    String userId = uri.getQueryParameter("uid");
                    if (openPersonDetail(userId, finish)) return;

                } else {
                    // This uses contains, not equals, so any path with "group" in it matches. If
                    // openGroup declines, the weblogin check below still runs on the same path.
                    if (path.contains("group")) {
                        String groupId = uri.getQueryParameter("groupId");
                        String userId = uri.getQueryParameter("userId");
                        String token = uri.getQueryParameter("token");
                        if (openGroup(userId, groupId, token, finish)) return;

                    }
                    if (path.contains("weblogin")) {
                        // PC登录扫码
                        String token = uri.getQueryParameter("token");
                        if (!TextUtils.isEmpty(token)) {
                            showProgressWithMessage(activity.getString(R.string.qrcode_handling));
                            // The token is sent together with the logged-in account's phone. On
                            // success, the confirmation screen opens with the description the
                            // service returned.
                            AppContext.getInstance().getLoginService().scanTwoDimensionCode(
                                    token,
                                    AccountManager.getInstance().getPhone(),
                                    new DataCallback2<String>(activity) {

                                        @Override
                                        public void onDataSuccess(String desc) {
                                            hideProgress();
                                            QrcodeLoginActivity.startActivity(activity, token, desc);
                                            if (finish) activity.finish();
                                        }

                                        @Override
                                        public void onException(int errorType, String errorDesc) {
                                            super.onException(errorType, errorDesc);
                                            hideProgress();
                                            // Clearing handling only on failure lets the next scan
                                            // be processed after an error.
                                            handling = false;
                                        }
                                    });
                            return;
                        }
                    }
                }

            } else if (!TextUtils.isEmpty(host) && "pis.baiwang.com".equals(host)) {// 百旺二维码
                String strCode = uri.getQueryParameter("encodeID");
                if (!TextUtils.isEmpty(strCode)) {
                    CommonWebViewActivity.startInvoiceActivity(activity, content, 1);
                    return;
                }

            } else if (!TextUtils.isEmpty(host) && "auth.example".equals(host)) { // ticket授权登录扫码

                final String ticket = uri.getQueryParameter("ticket");
                if(!TextUtils.isEmpty(ticket)) {
                    showProgressWithMessage(activity.getString(R.string.qrcode_handling));
                    // The ticket is checked with the login service first. Success opens the same
                    // login confirmation screen, passing the extra true argument.
                    AppContext.getInstance().getLoginService().checkLoginTicket(ticket, new DataCallback2<String>(activity) {

                        @Override
                        protected void onDataSuccess(String desc) {
                            hideProgress();
                            QrcodeLoginActivity.startActivity(activity, ticket, desc, true);
                            if (finish) activity.finish();
                        }

                        @Override
                        public void onException(int errorType, String errorDesc) {
                            super.onException(errorType, errorDesc);
                            hideProgress();
                            handling = false;
                        }
                    });
                    return;
                }

            } else if (content.contains("signin.example/l")) { // pc扫码登录
                String token = uri.getQueryParameter("token");
                if (!TextUtils.isEmpty(token)) {
                    showProgressWithMessage(activity.getString(R.string.qrcode_handling));
                    AppContext.getInstance().getLoginService().scanTwoDimensionCode(
                            token,
                            AccountManager.getInstance().getPhone(),
                            new DataCallback2<String>(activity) {

                                @Override
                                public void onDataSuccess(String desc) {
                                    hideProgress();
                                    QrcodeLoginActivity.startActivity(activity, token, desc);
                                    if (finish) activity.finish();
                                }

                                @Override
                                public void onException(int errorType, String errorDesc) {
                                    super.onException(errorType, errorDesc);
                                    hideProgress();
                                    handling = false;
                                }
                            });
                    return;
                }

            }
        }

        boolean isUrl = false;
        try {
            new URL(content);
            isUrl = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The confirm action opens the scanned content in CommonWebViewActivity.
        final ConfirmDialog dialog = new ConfirmDialog(activity, () -> CommonWebViewActivity.startActivity(activity, content));
        dialog.setTitleText(activity.getString(R.string.qrcode_result));
        TextView txtContent = (TextView) View.inflate(activity, com.belrebex.uban.R.layout.dialog_text_view, null);
        txtContent.setText(content);
        dialog.setCustomView(txtContent);
        dialog.setConfirmText(activity.getString(R.string.qrcode_goNet));
        // For text that is not a URL, the confirm label is set empty and the cancel button gets
        // the confirm string instead.
        if(!isUrl) {
            dialog.setCancelText(activity.getString(R.string.confirm));
            dialog.setConfirmText("");
        }
        dialog.show();
        // The listener is attached after show. Any dismissal of the dialog clears handling.
        dialog.setOnDismissListener(dialogInterface -> handling = false);
    }

    /**
     * Returns at once while a sign-in is running. A non-numeric id such as "x12" shows the
     * invalid-code toast and clears handling without sending a request.
     */
    private void signMeeting(String qId, String qCode) {
        if (signing) return;
        long id;
        try {
            id = Long.parseLong(qId);
        } catch (NumberFormatException e) {
            ToastUtils.show(ContextHolder.getContext(), activity.getString(com.belrebex.uban.R.string.meet_sign_qr_invalid));
            handling = false;
            return;
        }
        signing = true;

        showProgressWithMessage(activity.getString(R.string.qrcode_handling));
        // The sign-in observable is composed with RxSchedulers.ioToMain before subscribing.
        MeetSignService.getInstance().signIn(id, qCode)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new DisposableObserver<DataResult.Pair2<Integer, Long>>() {
                    @Override
                    public void onNext(DataResult.Pair2<Integer, Long> pair2) {
                        hideProgress();
                        // On success the host activity is finished whatever finish was passed. The
                        // result is shown 1000 ms later through MeetSignCodeUtil.showSignResult,
                        // with the meeting id and both values of the pair.
                        activity.finish();

                        ThreadUtils.postDelayed(() -> MeetSignCodeUtil.showSignResult(Long.valueOf(qId),
                                pair2.getFirst(), pair2.getSecond()),
                                1000);
                    }

                    @Override
                    public void onComplete() {
                        signing = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listed codes replace the server message with a local string; any
                        // other code keeps the server message. Both flags are cleared so a new scan
                        // can retry.
                        ErrorUtils.handleCode(e, (code, message) -> {
                            // Example: code 1004 toasts the local meet_sign_not_allow text, while
                            // a code such as 1020 toasts the server's own message.
                            if (code == 1007 || code == 1015) {
                                message = activity.getString(com.belrebex.uban.R.string.meet_sign_be_closed);
                            } else if (code == 1004 || code == 1014) {
                                message = activity.getString(com.belrebex.uban.R.string.meet_sign_not_allow);
                            }else if (code == 1011) {
                                message = activity.getString(com.belrebex.uban.R.string.meet_sign_qr_invalid);
                            }

                            hideProgress();
                            ToastUtils.show(ContextHolder.getContext(), message);
                            handling = false;
                            signing = false;
                        });
                    }
                });



    }

    /**
     * All three parameters must be non-empty. A group id that does not parse, such as "g1", leaves
     * gid at 0 and returns false. If the group manager already holds the group, the chat screen
     * opens with the id and the argument 2, and finish is applied. Otherwise the join screen gets
     * the group id, userId and token, and the current activity stays open.
     */
    private boolean openGroup(String userId, String groupId, String token, boolean finish) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(token)) {
            long gid = 0;
            try {
                gid = Long.valueOf(groupId);
            } catch (Exception e) {
            }
            if (gid != 0) {
                if (AppContext.getInstance().getGroupManager().getGroup(gid) != null) {
                    ChatDetailActivity.startActivity(activity, groupId, 2);
                    if (finish) activity.finish();
                    return true;
                } else {
                    AddGroupActivity.startActivity(activity, Long.valueOf(groupId), userId, token);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parses uid only to check that it is a non-zero number; the query is sent with the original
     * string. A true return means a lookup was started, not that it succeeded, and a failure only
     * hides progress and clears handling. On success, the id the callback delivers is passed to
     * the detail screen ahead of the scanned uid.
     */
    private boolean openPersonDetail(String userId, boolean finish) {
        if (!TextUtils.isEmpty(userId)) {
            long cid = 0;
            try {
                cid = Long.parseLong(userId);
            } catch (Exception e) {
            }
            if (cid != 0) {
                showProgress();
                AppContext.getInstance().getContactManager().queryScannedUser(String.valueOf(userId), new DataCallback2<String>(activity) {

                    @Override
                    public void onDataSuccess(final String cid) {
                        hideProgress();
                        PersonDetailActivity.startActivity(activity, cid, userId, "", FriendSource.SOURCE_SCAN);
                        if (finish) activity.finish();
                    }

                    @Override
                    public void onException(int errorType, String errorDesc) {
                        super.onException(errorType, errorDesc);
                        hideProgress();
                        handling = false;
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * All three progress helpers act only when the host is an AppBaseActivity. With any other
     * Activity they do nothing, and the flows still run without a progress dialog.
     */
    private void showProgress() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog();
        }
    }

    private void showProgressWithMessage(String message) {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).showProgressDialog(message);
        }
    }

    private void hideProgress() {
        if (activity != null && activity instanceof AppBaseActivity) {
            ((AppBaseActivity) activity).hideProgressDialog();
        }
    }

}
