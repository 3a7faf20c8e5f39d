/*
 * Base for screens that show tabs of members, such as unread and read. A subclass supplies the
 * screen title, the tab titles and one member list per tab. Each page is a MeetSignStatusFragment
 * given that tab's list, and each tab title shows its member count.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.fragement.MeetSignStatusFragment;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

import java.util.List;

/**
 * A screen of member tabs (for example unread and read), each listing its members.
 */
public abstract class MemberTabsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.workbench_member_status);
        initBack();
        ((TextView) findViewById(com.belrebex.uban.R.id.workbench_status_title)).setText(getScreenTitle());
        String[] titles = getTabTitles();
        // Lists are matched to titles by index. The page count comes from titles, so tabs needs at
        // least as many lists as there are titles.
        List<List<? extends MemberAble>> tabs = getTabs();
        ViewPager pager = (ViewPager) findViewById(com.belrebex.uban.R.id.workbench_status_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MeetSignStatusFragment fragment = MeetSignStatusFragment.newInstance();
                fragment.setMembers(tabs.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A tab titled "Unread" with three members reads "Unread(3)".
                return titles[position] + "(" + tabs.get(position).size() + ")";
            }
        });
    }

    protected abstract String getScreenTitle();

    protected abstract String[] getTabTitles();

    /**
     * Each inner list is one tab's members, in the same order as getTabTitles.
     */
    protected abstract List<List<? extends MemberAble>> getTabs();
}
