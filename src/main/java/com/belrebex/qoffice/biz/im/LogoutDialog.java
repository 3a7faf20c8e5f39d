/*
 * Full-screen panel for a web login session. It lets the user mute notifications for that session,
 * open the chat with id "19999", or log the web session out after a confirmation. Every control
 * goes through the single onClick switch. Both server calls go through the WebLoginManager from
 * AppContext, with DataCallback2 callbacks.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;

/**
 * 注销
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

    private FontIcon backIcon;
    private SwitchButton notifySwitch;
    private Button logoutButton;

    public static void showDialog(Context context) {
        LogoutDialog dialog = new LogoutDialog(context, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window animation is set before show() so that it applies when the dialog appears.
        dialog.getWindow().setWindowAnimations(com.belrebex.base.R.style.webloginoutAnimation);
        dialog.show();
    }

    public LogoutDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_webloginout);

        backIcon = (FontIcon) findViewById(R.id.back);
        notifySwitch = (SwitchButton) findViewById(R.id.msg_not_notify);
        logoutButton = (Button) findViewById(R.id.loginout);

        backIcon.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        notifySwitch.setOnClickListener(this);

        // The switch shows the inverse of isNotifyEnabled: checked means muted.
        boolean muted = !AppContext.getInstance().getWebLoginManager().isNotifyEnabled();
        notifySwitch.setChecked(muted);

        findViewById(R.id.msg_file_assistant).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                dismiss();
                break;
            case R.id.msg_not_notify:
                // The switch has already flipped when the click arrives, so its state is the new
                // choice. setNotify takes "notify enabled" and so gets the opposite; for example,
                // turning the switch on gives muted true and calls setNotify(false).
                final boolean muted = notifySwitch.isChecked();
                AppContext.getInstance().getWebLoginManager().setNotify(!muted, new DataCallback2(getContext()) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        onResult((Void) data);
                    }

                    protected void onResult(Void result) {

                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {

                        // Errors are handled only while this dialog is still visible. The switch
                        // is then set back to !muted, its state before the click.
                        if (LogoutDialog.this.isShowing()) {
                            super.onException(errorCode, errorMsg);
                            notifySwitch.setChecked(!muted);
                        }
                    }
                });

                break;
            case R.id.msg_file_assistant:
                // Opens that chat, titled with the web_file_assistant string, and closes this
                // panel.
                ChatDetailActivity.startActivity(getContext(), "19999", getContext().getResources().getString(com.belrebex.base.R.string.web_file_assistant), 1);
                dismiss();
                break;
            case R.id.loginout:
            	// Logging out first asks for confirmation in a ConfirmDialog, whose cancel
            	// listener only closes that dialog.
            	ConfirmDialog dialog = new ConfirmDialog(getContext());
                dialog.setTitleAndContent(getContext().getString(com.belrebex.base.R.string.edit_menu_title), getContext().getString(com.belrebex.base.R.string.weblogin_out));
                dialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {
					@Override
					public void onCancel() {
						dialog.dismiss();
					}
				});
                
                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
		                // kickOut runs only on confirm, and this panel closes only in the success
		                // callback, so it stays open if the call fails.
		                AppContext.getInstance().getWebLoginManager().kickOut(new DataCallback2(LogoutDialog.this.getContext()) {
		                    @Override
		                    protected void onDataSuccess(Object data) {
		                        onResult((Void) data);
		                    }

		                    protected void onResult(Void result) {
		                    	LogoutDialog.this.dismiss();
		                    }
		                });						
					}
				});
                dialog.show();
                break;
        }
    }
}
