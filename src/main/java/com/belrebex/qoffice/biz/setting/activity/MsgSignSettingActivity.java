/*
 * Edits a signature added to chat messages, made of a switch stored under msg_sign and the
 * signature text stored under MsgSignCustom. refreshSettings loads both into the views, and
 * saveSettings writes them back with the text trimmed. While the switch is off, the text field is
 * disabled and drawn at half opacity. Tapping its container opens the keyboard only while the
 * switch is on.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.uban.R;

/**
 * 在聊天信息中添加签名
 */
public class MsgSignSettingActivity extends BasicSettingActivity {
    @BindView(R.id.switch_btn_msg_sign)
    SwitchButton btnMsgSign;
    @BindView(R.id.etMsgSign)
    EditText etMsgSign;
    @BindView(R.id.setting_msg_group_virtual_advance)
    RelativeLayout mySignContainer;

    public static void startActivity(Activity context) {

        Intent intent = new Intent(context, MsgSignSettingActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_sign_setting);
        ButterKnife.bind(this);
        initBack();

        // Toggling updates the field at once; the stored value changes only in saveSettings.
        this.btnMsgSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean onOrOff) {
                etMsgSign.setEnabled(onOrOff);
                if (onOrOff) {
                    etMsgSign.setAlpha(1f);
                } else {
                    etMsgSign.setAlpha(0.5f);
                }
            }
        });

        mySignContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while the switch is off, since the field is disabled then.
                if (btnMsgSign.isChecked()) {
                    etMsgSign.requestFocus();
                    DensityUtil.showKeyboard(MsgSignSettingActivity.this, etMsgSign);
                }
            }
        });
    }

    @Override
    protected void refreshSettings() {
        // setChecked may also run the listener above, which sets the field's enabled state and
        // alpha again.
        if (settings.getBoolean("msg_sign")) {
            btnMsgSign.setChecked(true);
            etMsgSign.setEnabled(true);
        } else {
            btnMsgSign.setChecked(false);
            etMsgSign.setEnabled(false);
            etMsgSign.setAlpha(0.5f);
        }

        etMsgSign.setText(settings.getString("MsgSignCustom"));
    }


    @Override
    protected void saveSettings() {

        settings.putBoolean2("msg_sign", btnMsgSign.isChecked());
        // Leading and trailing spaces are trimmed, so a signature of only spaces is stored as an
        // empty string.
        settings.putString2("MsgSignCustom", etMsgSign.getText().toString().trim());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyBoard();
    }
}
