/*
 * Splits the member list passed in the "members" extra into two tabs for MemberTabsActivity, with
 * unread first to match the tab titles.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberTabsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Who has read a team notification, reminder or calendar entry, and who has not.
 */
public class TeamMembersStatusActivity extends MemberTabsActivity {

    public static void startActivityFromTeam(Activity activity, ArrayList<? extends MemberAble> members) {
        Intent intent = new Intent(activity, TeamMembersStatusActivity.class);
        // The ArrayList goes in as a Serializable extra, so its elements must be serializable too.
        intent.putExtra("members", members);
        activity.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return getString(com.belrebex.base.R.string.receive_members);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{getString(com.belrebex.base.R.string.unread), getString(com.belrebex.uban.R.string.workbench_read)};
    }

    @Override
    protected List<List<? extends MemberAble>> getTabs() {
        List<TeamRemindMemberVo> unread = new ArrayList<>();
        List<TeamRemindMemberVo> read = new ArrayList<>();
        ArrayList<?> members = (ArrayList<?>) getIntent().getSerializableExtra("members");
        if (members != null) {
            for (Object member : members) {
                // Every element is cast to TeamRemindMemberVo, so a list of another MemberAble
                // type fails with ClassCastException here; status 0 goes to unread, and any other
                // value, such as 1 or 2, goes to read.
                TeamRemindMemberVo vo = (TeamRemindMemberVo) member;
                (vo.getStatus() == 0 ? unread : read).add(vo);
            }
        }
        // With no extra, both tabs are empty; the list order must match getTabTitles.
        return Arrays.asList(unread, read);
    }
}
