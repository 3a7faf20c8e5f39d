/*
 * Screen for creating a team: the user enters a name, picks an area, an industry and members, then
 * submits. Picks come back through onActivityResult with request codes 101 (area), 102 (industry)
 * and 103 (members); each result, like each name edit, re-evaluates whether the create button is
 * enabled. submitTeam builds an OrgTeamInfo from the stored codes and selected members and hands
 * it to CreateTeamPresenter. The outcome arrives in showData, which either reports an error or
 * opens the success web page, finishes this screen and posts a CreateTeamEvent.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.CreateTeamEvent;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.TeamMemberInfo;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.TreeMap;

public class CreateTeamActivity extends SwipeBackActivity<CreateTeamPresenter> implements CreateTeamView {

    @BindView(R.id.edt_team_name)
    EditText mEdtTeamName;
    @BindView(R.id.txt_area)
    TextView mTxtArea;
    @BindView(R.id.txt_industry)
    TextView mTxtIndustry;
    @BindView(R.id.smv_member)
    SelectMemberView mSelectMemberView;
    @BindView(R.id.btn_create_team)
    Button mBtnCreateTeam;

    /**
     * Codes taken from the second half of the picker's "name,code" result; null until a pick with
     * exactly two parts arrives, which keeps the create button disabled.
     */
    private String        areaCode;
    private String        industryCode;

    public static void startActivity(Context context) {
        // In the Caiyun UI style, only accounts in a special region may create a team; everyone
        // else gets a toast and the screen is not opened.
        if (UiStyleHelper.isCaiyun() && !AccountManager.getInstance().isSpecialRegion()) {
            ToastUtils.show(context, context.getString(com.belrebex.base.R.string.create_team_invalid));
            return;
        }
        context.startActivity(new Intent(context, CreateTeamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        initBack();
        // With no members chosen yet, the plain person picker opens; otherwise the receiver picker
        // opens preloaded with the current selection. Both return under request code 103.
        mSelectMemberView.setMyOnClickListener(view -> {
            if (CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())) {
                SelectPersonActivity.startCommonActivityForResult(CreateTeamActivity.this, 2, 19, 1, 37, 103);
            } else {
                SelectReceiverActivity.startCommonActivityForResult(CreateTeamActivity.this, 2, 19, 1, 37, mSelectMemberView.getSelectMember(), 103);
            }
        });
        mEdtTeamName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every keystroke so that clearing the name disables the button at
                // once.
                updateCreateButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnClickListener(mBtnCreateTeam, view -> submitTeam());
    }

    @Override
    public CreateTeamPresenter createPresenter() {
        return new CreateTeamPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_team;
    }

    @OnClick({R.id.ll_select_area,R.id.ll_select_industry})
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_area:
                PickAreaActivity.startActivity(this, 101);
                break;
            case R.id.ll_select_industry:
                PickIndustryActivity.startActivity(this, 102);
                break;
        }
    }

    private void submitTeam() {
        EventTracker.onEvent(AnalyticsEvents.SUBMIT_TEAM_CLICK);
        // The button can be enabled with a single member, so the minimum of two is enforced here;
        // with one member the toast is formatted with 2 - 1 = 1 more needed.
        int count = mSelectMemberView.getSelectMember().size();
        if (count < 2) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.create_member_count_error,2 - count));
            return;
        }
        OrgTeamInfo teamInfo = new OrgTeamInfo();
        teamInfo.setCity(areaCode);
        teamInfo.setEnterprise(industryCode);
        teamInfo.setMobile(AccountManager.getInstance().getPhone());
        teamInfo.setTeamName(mEdtTeamName.getText().toString().trim());
        // Members are keyed by mobile number, so two selected users with the same number collapse
        // into one entry, the later one replacing the earlier.
        TreeMap<String, TeamMemberInfo> memberInfoTreeMap = new TreeMap<>();
        for (UserVo userVo : mSelectMemberView.getSelectMember()) {
            TeamMemberInfo memberInfo = new TeamMemberInfo();
            memberInfo.setMobile(userVo.mobile);
            memberInfo.setName(userVo.name);
            memberInfoTreeMap.put(userVo.mobile, memberInfo);
        }
        teamInfo.setMembers(memberInfoTreeMap);

        getPresenter().createTeam(teamInfo);

        // Logged once the request has been handed to the presenter, not when the server answers;
        // the answer comes through showData.
        EventTracker.onEvent(AnalyticsEvents.SUBMIT_TEAM_DONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing, including the button state.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    String info = data.getStringExtra(PickAreaActivity.AREA_INFO);
                    String[] area = info.split(",");
                    // A result that does not split into exactly two parts, such as "A," which
                    // split() turns into one part, leaves the earlier area untouched.
                    if (area.length == 2) {
                        areaCode = area[1];
                        mTxtArea.setText(area[0]);
                    }
                    EventTracker.onEvent(AnalyticsEvents.SELECT_AREA);
                    break;
                case 102:
                    String industry = data.getStringExtra("selectIndustry");
                    String[] divs = industry.split(",");
                    if (divs.length == 2) {
                        industryCode = divs[1];
                        mTxtIndustry.setText(divs[0]);
                    }
                    EventTracker.onEvent(AnalyticsEvents.SELECT_INDUSTRY);
                    break;
                case 103:
                    ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentObjectStore.getObject(data, "userList");
                    mSelectMemberView.setSelectMember(userVos);
                    EventTracker.onEvent(AnalyticsEvents.SELECT_MEMBER);
                    break;
                default:
                    break;
            }
            // Runs after every successful pick, whichever request code it was.
            updateCreateButton();
        }
    }

    private void updateCreateButton() {
        String name = mEdtTeamName.getText().toString().trim();
        // Enabled only when area code, industry code, a trimmed non-blank name and at least one
        // member are all present; a name of only spaces counts as empty.
        if(!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(industryCode) && !TextUtils.isEmpty(name)
                && !CollectionUtils.isEmpty(mSelectMemberView.getSelectMember())) {

            mBtnCreateTeam.setEnabled(true);
        }else{
            mBtnCreateTeam.setEnabled(false);
        }
    }

    @Override
    public void showData(long orgId) {
        // An org id of -1 signals failure and keeps the user on this screen with the form intact.
        if(orgId == -1){
            ToastUtils.show(this,getString(com.belrebex.base.R.string.create_team_error));
        }else{
            CommonWebViewActivity.startActivity(this, AppUrls.CREATE_ORG_SUCCESS_URL, orgId);
            finish();
            // Posted after finish() so that other screens listening for team creation refresh;
            // finish() does not stop the rest of this method from running.
            EventBus.getDefault().post(new CreateTeamEvent());
        }
    }
}
