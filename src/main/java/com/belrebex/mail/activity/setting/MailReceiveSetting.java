/*
 * Shows the mail receiving settings for the account passed in the "Account" extra. An auto-mode
 * switch is saved through MailSettingManager and hides the footer with the manual options while it
 * is on. The image-loading and received-content rows open CommonSelectActivity. onResume shows
 * their current choices again when the user comes back from that screen.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.MailSettingManager;

public class MailReceiveSetting extends MailBaseActivity{

    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.replying_swbt)
    SwitchButton replyingSwbt;
    @BindView(R.id.auto_mode_setting_layout)
    LinearLayout autoModeSettingLayout;
    @BindView(R.id.receive_conten_layout)
    LinearLayout receiveContenLayout;
    @BindView(R.id.foot_layout)
    LinearLayout footLayout;
    @BindView(R.id.load_img_setting_layout)
    LinearLayout loadImgSettingLayout;
    @BindView(R.id.receive_img)
    TextView receiveImgView;
    @BindView(R.id.receive_conten)
    TextView receiveContenView;
    @BindView(com.belrebex.uban.R.id.back)
    View back;
    private Account account;
    private MailSettingManager settingManager;
    public static void startActivity(Activity activity,Account account){
        Intent intent = new Intent(activity,MailReceiveSetting.class);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_setting);
        ButterKnife.bind(this);
        initBack();
        account = (Account)getIntent().getSerializableExtra("Account");
        settingManager = new MailSettingManager(account);
        // The listener is attached before the stored value is applied, so any change event from
        // that setChecked also sets footLayout's visibility to match.
        replyingSwbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingManager.setAutoMode(isChecked);
                // Switch on hides the footer; switch off shows it.
                if(isChecked){
                    footLayout.setVisibility(View.GONE);
                }else {
                    footLayout.setVisibility(View.VISIBLE);
                }
            }

        });
        replyingSwbt.setChecked(settingManager.isAutoMode());
    }

    @Override
    protected void onResume() {
        // Read again on each resume, so a choice made in CommonSelectActivity shows here after
        // returning. A value of -1 is skipped and the text stays as it was. Example: a stored
        // image mode of 2 shows the third entry of load_mail_select.
        int loadImgSelect = settingManager.getLoadImageMode();
        if (loadImgSelect != -1){
            String[] options = getResources().getStringArray(R.array.load_mail_select);
            receiveImgView.setText(options[loadImgSelect]);
        }
        int receiveSelect = settingManager.getReceiveMode();
        if (receiveSelect != -1){
            String[] options = getResources().getStringArray(R.array.mail_receive_mode);
            receiveContenView.setText(options[receiveSelect]);
        }
        super.onResume();
    }

    @OnClick(R.id.receive_conten_layout)
    void goContenSetting(){
        // Both rows open the same screen; only the type code differs.
        CommonSelectActivity.startActivity(this,account,CommonSelectActivity.RECEIVE_MODE_SELECT);
    }
    @OnClick(R.id.load_img_setting_layout)
    void goLoadImgSetting(){
        CommonSelectActivity.startActivity(this,account,CommonSelectActivity.LOAD_MAIL_IMG_SELECT);
    }


}
