/*
 * Shows who received a meeting invite, split across three tabs by each member's status, and lets
 * the invite's owner send a reminder prompt. onCreate reads the invite passed through
 * IntentObjectStore, builds three MeetSignStatusFragment pages and their titles, then
 * classifyMembers fills the pages and puts the counts into the titles. Only after that are the
 * tabs attached to the ViewPager. A MeetPromptPresenter sends the prompt and calls back through
 * the MeetMembersView methods. On success an EventBus event is posted with the meeting id.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields and titles lists share one index order: 0 is unread, 1 is refused, 2 is read, and the
 * pager adapter and tab listener depend on it.
 */
public class MeetMembersStatusActivity extends SwipeBackActivity implements MeetMembersView {
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.split)
    View split;
    @BindView(com.belrebex.base.R.id.prompt_tv)
    TextView promptTv;
    @BindView(R.id.prompt_layout)
    LinearLayout promptLayout;
    private MeetInviteVo invite;
    private List<MeetInviteMemberVo> members;
    private Unbinder unbinder;

    /**
     * Holds the same three fragment instances for the whole life of the activity; the adapter
     * hands out these objects rather than creating new ones.
     */
    private List<MeetSignStatusFragment> fragments = new ArrayList<>(3);
    private List<String> titles = new ArrayList<>();
    private MemberStatusPagerAdapter pagerAdapter;
    private ArrayList<MemberAble> unreadMembers; // 未读人员
    private ArrayList<MemberAble> refusedMembers; // 被拒绝的人员
    private ArrayList<MemberAble> readMembers; // 已读人员

    /**
     * The presenter receives this activity as its view and is detached in onDestroy.
     */
    private MeetPromptPresenter presenter;
    /**
     * Index of the tab to open first, taken from the intent; 0 when the caller used the
     * two-argument overload.
     */
    private int currentItem = 0;

    public static void startActivityFromMeet(Context context, MeetInviteVo invite) {
        startActivityFromMeet(context, invite, 0);
    }

    /**
     * The invite goes through IntentObjectStore under the key "meetInviteVo", which onCreate must
     * read back with the same key.
     */
    public static void startActivityFromMeet(Context context, MeetInviteVo invite, int currentItem) {
        Intent intent = new Intent(context, MeetMembersStatusActivity.class);
        IntentObjectStore.putObject(intent, "meetInviteVo", invite);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetremind_member_status);
        unbinder = ButterKnife.bind(this);
        presenter = new MeetPromptPresenter(this);
        invite = (MeetInviteVo) IntentObjectStore.getObject(getIntent(), "meetInviteVo");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        // Without an invite there is nothing to show, so the activity closes before any view
        // setup. The presenter and bindings made above are still released in onDestroy.
        if (invite == null) {
            finish();
            return;
        }
        members = invite.getMembers();
        // Placeholder titles with a count of 0 keep all three indexes present. classifyMembers
        // replaces them with the real counts when there are members.
        titles.add(getString(com.belrebex.base.R.string.unread_member_num, 0));
        titles.add(getString(com.belrebex.base.R.string.refuse_num, 0));
        titles.add(getString(com.belrebex.base.R.string.read_member_num, 0));

        MeetSignStatusFragment unReadFragment = MeetSignStatusFragment.newInstance();
        fragments.add(unReadFragment);
        MeetSignStatusFragment refusefragment = MeetSignStatusFragment.newInstance();
        fragments.add(refusefragment);
        MeetSignStatusFragment readfragment = MeetSignStatusFragment.newInstance();
        fragments.add(readfragment);

        setupViewPager();
        loadMembers();
    }

    private void setupViewPager() {
        rightTv.setVisibility(View.GONE);
        titleTv.setText(getString(com.belrebex.base.R.string.receive_members));
        pagerAdapter = new MemberStatusPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive. With three pages and the middle one current, none is
        // dropped.
        viewPager.setOffscreenPageLimit(1);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Adds tabs from the titles as they are now; applyMembers later rebuilds them with
        // setupWithViewPager after the counts are known.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // The prompt bar is shown only on the tab where tab.getPosition() is 0. It also needs unread
        // members, an invite that belongs to the current user, and an invite that is not
        // cancelled. Other selections hide it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0 && !CollectionUtils.isEmpty(unreadMembers) && invite.belongMe()
                        && !invite.isCancel()) {
                    promptLayout.setVisibility(View.VISIBLE);
                } else {
                    promptLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @OnClick(com.belrebex.base.R.id.prompt_tv)
    public void sendPrompt() {
        // Enforces a 15-minute gap between prompts, using server time. 15 * 60 * 1000 is 900000
        // ms; if the last prompt was 10 minutes ago, passTime is 600000, which is below the limit,
        // so only a toast is shown and nothing is sent.
        long now = AccountManager.getInstance().getServerTime();
        long passTime = now - invite.getRemindAgainTime();
        if (passTime < 15 * 60 * 1000) {
            showToast(getString(R.string.meet_prompt_limit_hint));
            return;
        }
        EventTracker.onEvent(AnalyticsEvents.MEET_SEND_PROMPT);
        presenter.sendPrompt(invite);
    }

    private void loadMembers() {
        applyMembers(members);
    }

    /**
     * classifyMembers must run before setupWithViewPager so the tabs are built from titles that
     * already hold the counts. setCurrentItem then moves to the requested tab.
     */
    private void applyMembers(List<MeetInviteMemberVo> memberList) {
        classifyMembers(memberList);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentItem);
    }

    private void classifyMembers(List<MeetInviteMemberVo> members) {
        // With a null or empty list the member lists stay null, the fragments get no members, and
        // the titles keep their 0 counts.
        if (members == null || members.size() == 0) {
            return;
        }
        refusedMembers = new ArrayList<>();
        readMembers = new ArrayList<>();
        unreadMembers = new ArrayList<>();
        for (MeetInviteMemberVo member : members) {
            // Status 0 goes to unread, status 3 to refused, and every other value, such as 1 or 2,
            // is counted as read.
            if (member.getStatus() == 0) {
                unreadMembers.add(member);
            } else if (member.getStatus() == 3) {
                refusedMembers.add(member);
            } else {
                readMembers.add(member);
            }
        }
        // Each list is handed to the fragment at the matching index before the titles are updated.
        fragments.get(0).setMembers(unreadMembers);
        fragments.get(1).setMembers(refusedMembers);
        fragments.get(2).setMembers(readMembers);
        titles.set(0, getString(com.belrebex.base.R.string.unread_member_num, unreadMembers.size()));
        titles.set(1, getString(com.belrebex.base.R.string.refuse_num, refusedMembers.size()));
        titles.set(2, getString(com.belrebex.base.R.string.read_member_num, readMembers.size()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view fields are cleared here, after super.onDestroy(); the presenter is detached
        // last so it stops referring to this view.
        unbinder.unbind();
        presenter.detach();
    }

    @OnClick(R.id.back_fi)
    public void onClick() {
        hideKeyBoard();
        finish();
    }

    @Override
    public void onPromptSuccess() {
        showToast(getString(R.string.meet_prompt_success));
        // Posts a MeetChangeEvent carrying the meeting id and the current server time, so other
        // EventBus subscribers can react to the prompt.
        EventBus.getDefault().post(new MeetChangeEvent(invite.getMeetingId(), 1,
                AccountManager.getInstance().getServerTime()));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Inner class so it reads the activity's fragments and titles lists directly. The page count
     * follows fragments.size(), which is 3 once onCreate has run.
     */
    private class MemberStatusPagerAdapter extends FragmentPagerAdapter {
        public MemberStatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
