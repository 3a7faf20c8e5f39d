/*
 * Shows one team schedule remark: its content, which leaders it applies to, and a "more" menu for
 * editing or deleting it. onCreate reads the TeamRemarkVo from the launching intent and calls
 * refreshView, which fills the views and works out the current user's role from the team's member
 * detail. The "more" icon opens a lazily built popup whose rows start the edit screen or confirm
 * and run the delete call. An edited remark comes back through onActivityResult, replaces remarkVo
 * and is redrawn, and the back button then reports RESULT_OK so the caller knows to reload.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberAdapter;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.List;

public class ScheduleRemarkDetailActivity extends SwipeBackActivity {

    /**
     * Request code for the edit screen; onActivityResult accepts any request code that returns
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Intent extra key used both for the remark passed in and for the edited remark handed back by
     * the edit screen.
     */
    public static final String DATA = "TeamRemarkVo";

    //1 创建者 2 秘书  3 成员
    public static final int create = 1;
    public static final int secretary = 2;
    public static final int member = 3;

    /**
     * Remark on screen; replaced by the edited copy after a successful edit.
     */
    private TeamRemarkVo remarkVo;

    private MemberAdapter leaderAdapter;

    private StatusBarPopupWindow popupWindow;
    private View editLayout;
    private View deleteLayout;
    /**
     * Set after an edited remark comes back, so that pressing back returns RESULT_OK to the
     * caller.
     */
    private boolean contentModified = false;
    /**
     * Holds create, secretary or member as chosen in refreshView; it keeps its old value when the
     * user matches none of them.
     */
    private int role;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.more)
    FontIcon more;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;

    /**
     * The caller receives this screen's result under the given request code: RESULT_OK after a
     * delete or after an edit followed by back.
     */
    public static void startActivity(Activity activity, TeamRemarkVo data, int requestCode) {
        Intent intent = new Intent(activity, ScheduleRemarkDetailActivity.class);
        intent.putExtra(DATA, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_detail);

        ButterKnife.bind(this);
        // Must run after binding and before refreshView, which reads every part of the remark from
        // this field.
        remarkVo = (TeamRemarkVo) getIntent().getSerializableExtra(DATA);

        refreshView();
    }

    /**
     * Runs again after each edit, so it builds a fresh adapter and resets visibility in both
     * branches rather than relying on earlier state.
     */
    private void refreshView() {
        leaderAdapter = new MemberAdapter(this);

        leaderMembersGridview.setAdapter(leaderAdapter);
        // Tapping a leader opens that person's detail page; the null check covers positions for
        // which the adapter returns no member.
        leaderMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            MemberVo member = leaderAdapter.getMember(position);
            if (member != null){
                PersonDetailActivity.startActivity(this, member.getName(), member.getUid(), "", FriendSource.SOURCE_NULL);
            }
        });

        // When every member is a leader, only a summary text is shown and the grid is hidden;
        // otherwise the text shows the leader count (for example 3 leaders gives the "num" string
        // with 3) and the grid lists them.
        if (TeamMemberManager.isAllLeaders(remarkVo)) {
            leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            leaderMembersGridview.setVisibility(View.GONE);
        } else {
            List<MemberVo> leaders = remarkVo.getLeaders();
            leaderMembersTv.setText(getString(R.string.team_schedule_leaders_num, leaders.size()));
            leaderAdapter.setMembers(leaders);
            leaderMembersGridview.setVisibility(View.VISIBLE);
        }

        contentTv.setText(remarkVo.getContent());
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String content = contentTv.getText().toString();
                if(!TextUtils.isEmpty(content)){
                    ClipboardUtils.copy(content);
                    ToastUtils.show(ScheduleRemarkDetailActivity.this, R.string.copy_remark_content);
                }
                // Returning false leaves the long press unconsumed, so the view's own long-press
                // handling still runs after the copy.
                return false;
            }
        });

        final TeamMemberDetailVo teamDetail = TeamMemberManager.getTeamMemberDetail(remarkVo.getTeamId());
        // A MemberVo carrying only the current uid, used as the probe for the equals and contains
        // checks below.
        MemberVo selfVo = new MemberVo();
        selfVo.setUid(AccountManager.getInstance().getUid());

        // The checks run in order creator, secretary, member, so a creator who is also listed as a
        // secretary gets the create role; anyone else has the menu hidden.
        if (remarkVo.getCreator().equals(selfVo)) {
            more.setVisibility(View.VISIBLE);
            role = create;
        }else {
            if (teamDetail.getSecretarys().contains(selfVo)) {
                more.setVisibility(View.VISIBLE);
                role = secretary;
            }else if (teamDetail.getMembers().contains(selfVo)) {
                more.setVisibility(View.VISIBLE);
                role = member;
            }else {
                more.setVisibility(View.GONE);
            }
        }
    }

    public void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_teamremark_detail, null, false);
        // A touch on the popup body dismisses it; returning false lets the touch still reach the
        // edit and delete rows.
        contentView.setOnTouchListener((v, event) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        });
        popupWindow = new StatusBarPopupWindow(this, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key events, so the back key closes it before it reaches
        // the activity.
        popupWindow.setFocusable(true);

        editLayout = contentView.findViewById(com.belrebex.base.R.id.edit_layout);
        deleteLayout = contentView.findViewById(com.belrebex.base.R.id.delete_layout);

        editLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            // Opens the edit screen for the current remark; its result comes back through
            // onActivityResult with REQUEST_CODE_EDIT.
            CreateScheduleRemarkActivity.startActivity(this, remarkVo, REQUEST_CODE_EDIT);
        });

        deleteLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            showDeleteDialog();
        });

    }

    private void showDeleteDialog(){
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        textView.setText(getText(R.string.dialog_delete_team_remark));

        // The delete request is sent only from the dialog's confirm callback.
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                () -> deleteRemark());
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
    }


    /**
     * Each tap on "more" alternates between showing and dismissing; the popup is built on the
     * first show and reused afterwards.
     */
    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                initPopupWindow();
            }

            editLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);

            // Negative offsets move the drop-down 110dp to the left and 34dp up from the anchor's
            // lower-left corner, so it sits over the "more" icon.
            int offsetX = DensityUtil.dip2px(getApplicationContext(), -110);
            int offsetY = DensityUtil.dip2px(getApplicationContext(), -34);
            popupWindow.showAsDropDown(more, offsetX, offsetY);
        }
    }

    /**
     * On success the screen finishes with RESULT_OK so the caller can remove the remark; on
     * failure ErrorUtils hands back a message that is shown as a toast and the screen stays open.
     */
    private void deleteRemark(){
        AppContext.getInstance().getTeamScheduleManager().deleteRemark(remarkVo.getRemarkId(), remarkVo.getTeamId())
                .compose(RxSchedulers.applyCompletableSchedulers())
                .subscribeWith(new DisposableCompletableObserver(){
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) -> {
                            hideProgressDialog();
                            toast(message);
                        });
                    }
                });
    }

    @OnClick({R.id.back, R.id.more})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // RESULT_OK is set only when an edit has been applied; otherwise the screen closes
                // without setting a result.
                if (contentModified){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.more:
                togglePopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled edit, leaves the remark and the
        // views as they were.
        if(resultCode == RESULT_OK){
            remarkVo = (TeamRemarkVo) data.getSerializableExtra(DATA);
            refreshView();
            contentModified = true;
        }
    }
}
