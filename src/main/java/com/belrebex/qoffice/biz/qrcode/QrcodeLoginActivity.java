/*
 * Asks the user to confirm a login started by scanning a code, using token and confirmToken read
 * from the launching intent. On confirm, both tokens go to the login manager through one of two
 * calls, chosen by the isOpen extra. On success it posts EventQrcodeSuccess(true) on EventBus,
 * hides the progress dialog and closes. On failure it only hides the dialog, so the user can try
 * again or cancel. Cancel closes the screen without contacting the login manager.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;

import de.greenrobot.event.EventBus;

public class QrcodeLoginActivity extends SwipeBackActivity {
    private String token;
    private String confirmToken;
    private boolean openFlag;

    /**
     * No isOpen extra is put here, so onCreate's default makes openFlag false and selects
     * confirmTwoDimensionCode.
     */
    public static void startActivity(Activity activity, String token, String confirmToken) {
        Intent intent = new Intent(activity, QrcodeLoginActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("confirmToken", confirmToken);
        activity.startActivity(intent);
    }

    /**
     * isOpen selects the confirmScanLogin path. The three-argument overload leaves it false.
     */
    public static void startActivity(Activity activity, String token, String confirmToken, boolean isOpen) {
        Intent intent = new Intent(activity, QrcodeLoginActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("confirmToken", confirmToken);
        intent.putExtra("isOpen", isOpen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login);
        // Binding runs the generated binding class, which wires btnConfirm and btnCancel to the
        // two click methods below.
        ButterKnife.bind(this);
        initBack();
        token = getIntent().getStringExtra("token");
        confirmToken = getIntent().getStringExtra("confirmToken");
        openFlag = getIntent().getBooleanExtra("isOpen", false);
    }

    @OnClick(com.belrebex.uban.R.id.btnConfirm)
    void confrimLogin() {
        // The dialog is shown before either request, and both callbacks hide it, whichever call
        // was chosen.
        showProgressDialog(getString(com.belrebex.uban.R.string.loading));
        if (openFlag) {
            AppContext.getInstance().getLoginManager().confirmScanLogin(token, confirmToken, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void result) {
                    // The event is posted before finish, so subscribers learn of the success even
                    // though this screen closes at once.
                    EventBus.getDefault().post(new EventQrcodeSuccess(true));
                    hideProgressDialog();
                    finish();
                }


                @Override
                public void onException(int code, String msg) {
                    // The base handling of the error is kept; this override only adds hiding the
                    // dialog and leaves the screen open for a retry.
                    super.onException(code, msg);
                    hideProgressDialog();
                }
            });
        } else {
            AppContext.getInstance().getLoginManager().confirmTwoDimensionCode(token, confirmToken, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void result) {
                    EventBus.getDefault().post(new EventQrcodeSuccess(true));
                    hideProgressDialog();
                    finish();
                }


                @Override
                public void onException(int code, String msg) {
                    super.onException(code, msg);
                    hideProgressDialog();
                }
            });
        }

    }

    @OnClick(com.belrebex.uban.R.id.btnCancel)
    void cancelLogin() {
        finish();
    }
}
