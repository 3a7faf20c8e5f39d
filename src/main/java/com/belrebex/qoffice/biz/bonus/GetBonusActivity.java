/*
 * Displays one received bonus from a BonusDetailVo passed in the intent. The page shows the
 * sender's avatar and organisation, the remark, the amount with its unit and a dated footer.
 * onCreate finishes at once when the extra is missing. Otherwise it sets up back navigation, looks
 * up the views and then fills them, and the views must exist before bindData runs. The rule link
 * opens the traffic rules web page.
 */
package com.belrebex.qoffice.biz.bonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.date.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.text.DecimalFormat;

public class GetBonusActivity extends SwipeBackActivity {

    private AvatarImageView avatarView;
    private TextView companyView;
    private TextView remarkView;
    private TextView numberView;
    private TextView expiryView;
    private TextView bottomTextView;
    private TextView ruleView;

    /**
     * The object is read back with getSerializableExtra under the same "bonus" key in onCreate.
     */
    public static void startActivity(Context context, BonusDetailVo vo) {
        Intent intent = new Intent(context, GetBonusActivity.class);
        intent.putExtra("bonus", vo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_getbonus);


        BonusDetailVo bonusDetailVo = (BonusDetailVo) getIntent().getSerializableExtra("bonus");
        // Returning here before initViews means no view is touched when the activity was started
        // without a bonus.
        if (bonusDetailVo == null) {
            finish();
            return;
        }

        initBack();
        initViews();
        bindData(bonusDetailVo);


    }

    /**
     * Overrides the base class colour hook to supply the bonus red.
     */
    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.bonus_red_color);
    }

    private void initViews() {
        avatarView = (AvatarImageView) findViewById(com.belrebex.base.R.id.img_avatar);
        companyView = (TextView) findViewById(R.id.bonus_company);
        remarkView = (TextView) findViewById(R.id.bonus_beizhu);
        numberView = (TextView) findViewById(R.id.bonus_number);
        expiryView = (TextView) findViewById(R.id.bonus_ex);
        bottomTextView = (TextView) findViewById(R.id.bonus_buttomtext);
        ruleView = (TextView) findViewById(R.id.bonus_rule);

        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.startActivity(GetBonusActivity.this, AppUrls.trafficRuleUrl, true, false);
            }
        });
    }

    private void bindData(BonusDetailVo vo) {
        avatarView.setAvatar(vo.userName, vo.uid);
        String orgName = AccountManager.getInstance().getOrgName(vo.orgId);
        if (!TextUtils.isEmpty(orgName)) {
            companyView.setText(orgName);
        }
        remarkView.setText(vo.content);
        String number;
        // Amounts above 1024 MB are shown in GB
        if (vo.count > 1024) {
            // The count is treated as megabytes. For example, 1536 becomes 1536 / 1024.0 = 1.5 and
            // shows "1.5" GB, and 2000 shows "2.0". The test is strict, so exactly 1024 stays
            // "1024" MB.
            number = new DecimalFormat("0.0").format(vo.count / 1024.0f);
            // The expiry view holds the unit label next to the number.
            expiryView.setText("GB");
        } else {
            number = String.valueOf(vo.count);
            expiryView.setText("MB");
        }


        numberView.setText(number);
        // The bonus date is formatted with the shared TimeUtils date format and inserted into the
        // footer string resource.
        bottomTextView.setText(getString(com.belrebex.base.R.string.bonus_buttom, TimeUtils.dateFormat.format(vo.date)));
    }
}
