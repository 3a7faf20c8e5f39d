/*
 * Lets an admin add one contact to the forbid (gag) list. The caller passes a UserVo through
 * start, and onCreate shows that user's avatar and name and preloads a deadline thirty days ahead.
 * The date picker can replace that deadline. onConfirm packs the uid, name, deadline and note into
 * a WQGagUserInfo for ForbidPresenter.addGag. When the presenter reports back through
 * addOrgUserGag, the forbid list screen opens; the other GagListView callbacks do nothing here.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.timepicker.DateTimePicker;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.mvp.ForbidPresenter;
import com.belrebex.qoffice.biz.circle.mvp.GagListView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.List;

public class AddForbidUserActivity extends AppBaseActivity<ForbidPresenter> implements GagListView {

    public final static String PARAM_USER = "user";
    /**
     * Notes longer than this many characters are refused in onConfirm; exactly 100 passes because
     * the check is strictly greater than.
     */
    public final static int MAX_DESC = 100;

    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView mImgAvatar;

    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_deadline)
    TextView mTvDeadline;

    @BindView(R.id.et_desc)
    EditText mEtDesc;

    private UserVo  user;
    /**
     * End time in epoch milliseconds; it holds -1 only until onCreate sets the thirty-day default,
     * so onConfirm sends a set time.
     */
    private long deadline = -1;

    private DateTimePicker timePicker;

    public static void start(Context context, UserVo user) {
        Intent intent = new Intent(context, AddForbidUserActivity.class);
        intent.putExtra(PARAM_USER, user);
        context.startActivity(intent);
    }

    @Override
    public ForbidPresenter createPresenter() {
        return new ForbidPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_forbid);
        ButterKnife.bind(this);

        initBack();
        // The extra is dereferenced straight away, so this screen must be opened with a user, as
        // start does.
        user = getIntent().getParcelableExtra(PARAM_USER);
        mImgAvatar.setAvatar(user.name, String.valueOf(user.uid));
        mTvName.setText(user.name);

        // The picker hands back formatted text, which is parsed back to milliseconds; if parsing
        // yields no time, the user is told to pick again and the previous deadline is kept.
        timePicker = new DateTimePicker(this, timeText -> {

            long time = TimeUtils.parse(timeText);
            if (com.belrebex.core.util.TimeUtils.isNull(time)) {
                ToastUtils.show(this, getString(R.string.select_forbid_time_hint));
                return;
            }
            this.deadline = time;
            mTvDeadline.setText(timeText);
        });

        // The default is thirty days ahead: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is
        // beyond int range, so the long literal 30L keeps the product from overflowing.
        deadline = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        mTvDeadline.setText(TimeUtils.format(deadline));

    }

    @OnClick(R.id.ll_deadline_time)
    public void onClickTime() {
        // The picker is set to the current deadline, so reopening it starts from the last chosen
        // value.
        timePicker.show();
        timePicker.setTime(deadline);
    }

    @OnClick(R.id.right_tv)
    public void onConfirm() {

        if (mEtDesc.getText().length() > MAX_DESC) {
            ToastUtils.show(this, getString(R.string.forbid_desc_hint));
            return;
        }

        WQGagUserInfo userGag = new WQGagUserInfo();
        userGag.setUid(String.valueOf(user.uid));
        userGag.setName(user.name);
        // The deadline goes out as the end time in epoch milliseconds, the same unit the picker
        // callback stores.
        userGag.setEndTime(deadline);
        userGag.setDesc(mEtDesc.getText().toString());
        getPresenter().addGag(userGag);
    }

    @Override
    public void showForbidList(List<WQGagUserInfo> users) {

    }

    /**
     * The presenter calls this after a gag is added, and the screen then moves to the forbid list.
     */
    @Override
    public void addOrgUserGag(WQGagUserInfo userGag) {
        ForbidMainActivity.start(this);
    }

    @Override
    public void delOrgUserGag(WQGagUserInfo userGag) {

    }
}
