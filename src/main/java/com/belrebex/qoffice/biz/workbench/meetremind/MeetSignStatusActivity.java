/*
 * MemberTabsActivity supplies the screen. This class gives it a title, two tab titles and two
 * member lists, splitting the members of the invite in the intent by each member's isSign flag.
 * startActivityFromMeet is the entry point that puts that invite into the intent.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberTabsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The organiser's view of a meeting's sign-in: who has signed in and who has not.
 */
public class MeetSignStatusActivity extends MemberTabsActivity {

    public static void startActivityFromMeet(Context context, MeetInviteVo invite) {
        Intent intent = new Intent(context, MeetSignStatusActivity.class);
        intent.putExtra("meetInviteVo", invite);
        context.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return getString(com.belrebex.uban.R.string.workbench_sign_status);
    }

    @Override
    protected String[] getTabTitles() {
        // The order matches getTabs: signed first, then unsigned.
        return new String[]{getString(com.belrebex.uban.R.string.workbench_signed), getString(com.belrebex.uban.R.string.workbench_unsigned)};
    }

    @Override
    protected List<List<? extends MemberAble>> getTabs() {
        List<MeetInviteMemberVo> signed = new ArrayList<>();
        List<MeetInviteMemberVo> unsigned = new ArrayList<>();
        // The invite is read from the intent on every call; a missing invite or member list gives
        // two empty tabs.
        MeetInviteVo invite = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        if (invite != null && invite.getMembers() != null) {
            for (MeetInviteMemberVo member : invite.getMembers()) {
                (member.isSign() ? signed : unsigned).add(member);
            }
        }
        // Arrays.asList gives a fixed-size outer list, but the member lists inside it can still be
        // changed.
        return Arrays.asList(signed, unsigned);
    }
}
