/*
 * Shows a received traffic gift in a dialog: the sender's avatar, organisation name, content and
 * title, and three buttons for claiming now, next month or the month after. Callers must call
 * setClickListener and setData before the dialog is first shown. onCreate reads both once, wiring
 * the listener in initViews and filling the views in bindData. A missing gift detail closes the
 * dialog immediately. An expired gift hides all three claim buttons. The footer text opens the
 * traffic rules web page.
 */
package com.belrebex.qoffice.biz.bonus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Locale;

public class BonusDialog extends Dialog {

    private AvatarImageView avatar;
    private TextView companyView;
    private TextView contentView;
    private TextView notesView;
    private Button nowButton;
    private Button nextMonthButton;
    private Button afterNextMonthButton;

    private GiveDetail giveDetail;
    private String uid;
    private String userName;

    private View.OnClickListener clickListener;

    public BonusDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    /**
     * The listener is read only once, in initViews during onCreate, so setting it after the dialog
     * is shown does not reach the buttons. The one listener serves all three claim buttons and has
     * to tell them apart by view id.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonusdialog);

        initViews();
        bindData();
    }

    private void initViews() {
        // Close only dismisses; nothing is reported to the click listener.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        avatar = (AvatarImageView) findViewById(com.belrebex.base.R.id.img_avatar);
        companyView = (TextView) findViewById(R.id.company_name);
        contentView = (TextView) findViewById(R.id.bonus_content);
        notesView = (TextView) findViewById(R.id.bonus_notes);
        findViewById(R.id.bottom_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.startActivity(getContext(), AppUrls.trafficRuleUrl, true, false);
            }
        });

        nowButton = (Button) findViewById(R.id.button_now);
        nowButton.setOnClickListener(clickListener);
        nextMonthButton = (Button) findViewById(R.id.button_nexmonth);
        nextMonthButton.setOnClickListener(clickListener);
        afterNextMonthButton = (Button) findViewById(R.id.button_after_nexmonth);
        afterNextMonthButton.setOnClickListener(clickListener);
    }

    /**
     * This only stores the values; the views are filled from them in bindData when onCreate runs.
     */
    public void setData(GiveDetail detail, String uid, String userName) {
        giveDetail = detail;
        this.uid = uid;
        this.userName = userName;
    }

    private void bindData() {
        avatar.setAvatar(userName, uid);



        // Without a detail there is nothing to show, so dismiss is called from inside onCreate and
        // the dialog closes right away.
        if (giveDetail == null) {
            dismiss();
            return;
        }

        // When no organisation name is found for the id, the company view keeps its layout text.
        String orgName = AccountManager.getInstance().getOrgName(giveDetail.getOrgId());
        if (!TextUtils.isEmpty(orgName)) {
            companyView.setText(orgName);
        }

        if (giveDetail.getIsExpired()) {
            // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift
            // for expired gifts.
            nowButton.setVisibility(View.INVISIBLE);
            nextMonthButton.setVisibility(View.INVISIBLE);
            afterNextMonthButton.setVisibility(View.INVISIBLE);
        } else {
            // Label the buttons with the next month and the month after, based on server time
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(AccountManager.getInstance().getServerTime());
            // add rolls past December into the next year and keeps the day within a shorter month.
            // Example: in November (MONTH 10) the labels read 12 and 1. Calendar months are 0-based,
            // hence the +1 when formatting.
            calendar.add(Calendar.MONTH, 1);
            nextMonthButton.setText(getContext().getResources().getString(com.belrebex.base.R.string.get_bonus_month, calendar.get(Calendar.MONTH) + 1));
            // The second add continues from the already advanced calendar, so in March (MONTH 2)
            // the two labels read 4 and 5.
            calendar.add(Calendar.MONTH, 1);
            afterNextMonthButton.setText(getContext().getResources().getString(com.belrebex.base.R.string.get_bonus_month, calendar.get(Calendar.MONTH) + 1));
        }

        contentView.setText(giveDetail.getContent());
        // The title goes into the notes view, below the content.
        notesView.setText(giveDetail.getTitle());
    }
}
