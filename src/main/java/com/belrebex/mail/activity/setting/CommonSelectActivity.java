/*
 * A single-choice list screen that serves three settings, picked by the "type" extra: mail update
 * interval, image loading mode and received content mode. onCreate picks the title, the option
 * strings from a resource array and the stored index, then shows the list with that row checked. A
 * tap checks the row and saves its position as the new value, so stored values are indexes into
 * those arrays. Changing the update interval also restarts mail sync.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.SingleChoiceAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.manager.MailSyncManager;

import java.util.Arrays;

/**
 * 1.加载图片选择
 * 2.更新间隔时间选择
 * 2.收邮件内容设置
 */

public class CommonSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener{
    /**
     * The int passed as "type" is compared against these; only the first three have a branch here.
     */
    public static final int LOAD_MAIL_IMG_SELECT = 1; //img select
    public static final int UPDATA_SELECT = 2; //update
    public static final int RECEIVE_MODE_SELECT = 3; //receive content mode select
    public static final int BIND_ORG_SETTING = 4; //binding
    @BindView(R.id.select_list)
    ListView select_list;
    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    @BindView(R.id.bottom_tip)
    TextView bottomTip;
    private SingleChoiceAdapter optionAdapter;
    private AccountManager accountManager;
    private MailSettingManager settingManager;
    /**
     * Index of the checked row, which is also the stored setting value, since settings are saved
     * as list positions.
     */
    private int selectedIndex = -1;
    private int selectType;
    private Account account;
    String [] options= null;

    public static void startActivity(Activity activity,Account account, int type){
        Intent intent = new Intent(activity,CommonSelectActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_setting);
        ButterKnife.bind(this);
        initBack();
        accountManager = AccountManager.getInstance();
        account = (Account)getIntent().getSerializableExtra("Account");
        selectType = getIntent().getIntExtra("type",-1);
        // The update interval is read and written through static MailSettingManager methods and
        // does not depend on the account, so this branch never creates settingManager.
        if (selectType == UPDATA_SELECT){ //更新间隔
            title.setText(R.string.mail_updata_setting );
            options = getResources().getStringArray(R.array.updata_time_select);
            selectedIndex = MailSettingManager.getUpdateInterval();
            optionAdapter  = new SingleChoiceAdapter(this, Arrays.asList(options));
            optionAdapter.setSelected(selectedIndex);
            select_list.setAdapter(optionAdapter);
        }else {
            settingManager = new MailSettingManager(account);
            switch (selectType){
                case LOAD_MAIL_IMG_SELECT: //图片
                    title.setText(R.string.mail_receive_load_img );
                    options = getResources().getStringArray(R.array.load_mail_select);
                    selectedIndex = settingManager.getLoadImageMode();
                    // The tip under the list is shown only for the image-loading type.
                    showLoadImgTip(selectedIndex);
                    break;
                case RECEIVE_MODE_SELECT: //收邮件内容设置
                    title.setText(R.string.mail_receive_content );
                    options = getResources().getStringArray(R.array.mail_receive_mode);
                    selectedIndex = settingManager.getReceiveMode();
                    break;

            }
            // Example: for RECEIVE_MODE_SELECT with a stored mode of 1, the second string of
            // mail_receive_mode shows as checked.
            optionAdapter  = new SingleChoiceAdapter(this, Arrays.asList(options));
            optionAdapter.setSelected(selectedIndex);
            select_list.setAdapter(optionAdapter);
        }
        select_list.setOnItemClickListener(this);

    }


    /**
     * Positions 0, 1 and 2 map to the all-networks, Wi-Fi-only and do-not-load tips.
     */
    private void showLoadImgTip(int select){
        bottomTip.setVisibility(View.VISIBLE);
        int resId = 0;
        switch (select) {
            case 0:
                resId = R.string.load_img_type_for_all_net;
                break;
            case 1:
                resId = R.string.load_img_type_for_wifi;
                break;
            case 2:
                resId = R.string.load_img_type_for_not_load;
                break;
        }

        bottomTip.setText(resId);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check mark moves before the value is saved, and each tap is saved at once with no
        // confirm step.
        optionAdapter.setSelected(position);
        switch (selectType){
            case LOAD_MAIL_IMG_SELECT: //图片选择
                showLoadImgTip(position);
                settingManager.setLoadImageMode(position);
                break;
            case UPDATA_SELECT: //更新
                // The running sync is restarted right after the new interval is stored.
                MailSettingManager.setUpdateInterval(position);
                MailSyncManager.getInstance().restartSync();
                break;
            case RECEIVE_MODE_SELECT: //收邮件内容设置
                settingManager.setReceiveMode(position);
                break;

        }
    }
}
