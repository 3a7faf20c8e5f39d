/*
 * Shows a team's members in a list with an extra header row for picking all leaders, and returns
 * the choice to the caller. startActivity passes the team id, the current selection and the all
 * flag. onCreate reads them, looks the team up in the team manager's detail map, and closes at
 * once if the map or the team is missing. The header and the member rows exclude each other:
 * turning the header on clears the adapter's selection, and clicking a member turns the header
 * off. oncomplete sends the adapter's selection and the flag back with RESULT_OK.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Map;

public class SelectMemberActivity extends SwipeBackActivity implements Adapter.OnMemberClickListener {

    public static final String MEMBERVOS = "memberVos";

    public static final String ISALL = "ISALL";

    /**
     * Request code used by startActivity; the launching activity must match results against this
     * value.
     */
    public static int requestCode = 1000;

    @BindView(R.id.back)
    FontIcon back;
    private FontIcon allSelectIcon;

    @BindView(R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.select_list)
    ListView selectList;

    private Adapter adapter;
    /**
     * Mirrors the header row's check icon and is returned under ISALL.
     */
    private boolean isAll = false;

    private TeamMemberDetailVo teamDetail;
    private long teamId;
    private ArrayList<MemberVo> selectedMembers;


    /**
     * The extra keys here hold the same strings as MEMBERVOS and ISALL, which onCreate and the
     * caller's result reading depend on.
     */
    public static void startActivity(Activity activity, long teamId, ArrayList<MemberVo> members, boolean isAll) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("memberVos", members);
        intent.putExtra("ISALL", isAll);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_item);
        ButterKnife.bind(this);

        // Header row that toggles "all leaders"
        LinearLayout allSelectLayout = (LinearLayout) View.inflate(this, com.belrebex.base.R.layout.common_select_item, null);
        TextView name = ViewHolderUtils.get(allSelectLayout, R.id.name);
        name.setText(R.string.teamremind_select_all_leader);
        View line = ViewHolderUtils.get(allSelectLayout, com.belrebex.base.R.id.line);
        line.setVisibility(View.GONE);
        allSelectIcon = ViewHolderUtils.get(allSelectLayout, com.belrebex.base.R.id.select_iv);
        // The icon's visibility is the toggle state, so each click flips it.
        allSelectLayout.setOnClickListener(v -> setIsAllView(allSelectIcon.getVisibility() != View.VISIBLE));

        teamId = getIntent().getLongExtra("teamId", -1);
        isAll = getIntent().getBooleanExtra(ISALL, false);
        // When all leaders were chosen, the adapter gets a null selection. setIsAllView runs here
        // before the adapter exists, so its null check skips the clearing step.
        if (isAll) {
            selectedMembers = null;
            setIsAllView(isAll);
        } else {
            selectedMembers = (ArrayList<MemberVo>) getIntent().getSerializableExtra(MEMBERVOS);
        }
        Map<Long, TeamMemberDetailVo> teamDetailMap = AppContext.getInstance().getTeamManager().getTeamDetailMap();
        if (teamDetailMap == null) {
            finish();
            return;
        }
        teamDetail = teamDetailMap.get(teamId);
        if (teamDetail == null) {
            finish();
            return;
        }
        // This activity is passed as the adapter's member-click listener, so member taps come back
        // through onMemberClick.
        adapter = new Adapter(this, this, teamDetail.getMembers(), selectedMembers);
        // ListView on older platform levels accepts header views only before setAdapter, so the
        // header is added first.
        selectList.addHeaderView(allSelectLayout);
        selectList.setAdapter(adapter);
    }

    /**
     * Shared by the header click, onCreate and onMemberClick. Switching on clears the member
     * selection; switching off leaves the selection as it is.
     */
    public void setIsAllView(boolean isAll) {
        this.isAll = isAll;
        allSelectIcon.setVisibility(isAll ? View.VISIBLE : View.GONE);
        if (isAll && adapter != null) {
            adapter.setSelectedMembers(null);
        }
    }


    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void oncomplete() {
        Intent intent = new Intent();
        ArrayList<MemberVo> selectedMembers = adapter.getSelectedMembers();
        // A null or empty selection is left out, so the caller then reads null under MEMBERVOS;
        // ISALL is always sent.
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            intent.putExtra(MEMBERVOS, selectedMembers);
        }
        intent.putExtra(ISALL, isAll);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onMemberClick() {
        setIsAllView(false);
    }
}
