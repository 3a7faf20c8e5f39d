/*
 * Builds the ranking page from two child RankFragments, one per tab, stacked in one container with
 * only the selected one shown. The type and date arguments from newInstance decide whether both
 * tabs rank by month and which date they use. A sticky RankPageEvent, read at view creation or
 * delivered to onEventMainThread, picks the tab and asks that tab to jump to a user.
 */
package com.belrebex.pedometer.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.MBaseFragment;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.RankPageEvent;

import de.greenrobot.event.EventBus;

/**
 * The ranking page: a tab for the whole organization and one for my department (type 2 ranks by
 * month, otherwise by day). A RankPageEvent "1.tab" selects the tab and jumps to its user.
 */
public class PedometerRankFragment extends MBaseFragment {
    private RankFragment[] tabs;
    private View[] tabViews;
    private int currentTab;

    public static PedometerRankFragment newInstance(int type, long rankDate) {
        PedometerRankFragment fragment = new PedometerRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("date", rankDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pedometer_rank, container, false);
        boolean isMonth = getArguments().getInt("type") == 2;
        long rankDate = getArguments().getLong("date");
        // After recreation the child manager still holds the tabs under these tags; reusing them
        // avoids adding a second copy of each.
        RankFragment orgTab = (RankFragment) getChildFragmentManager().findFragmentByTag("rank_tab_0");
        RankFragment deptTab = (RankFragment) getChildFragmentManager().findFragmentByTag("rank_tab_1");
        tabViews = new View[]{view.findViewById(R.id.tab_rank_org), view.findViewById(R.id.tab_rank_dept)};
        if (orgTab != null && deptTab != null) {
            tabs = new RankFragment[]{orgTab, deptTab};
        } else {
            tabs = new RankFragment[]{RankFragment.newInstance(1, isMonth, rankDate), RankFragment.newInstance(2, isMonth, rankDate)};
            // commitNow attaches the tabs at once, so the show and hide in selectTab below find
            // them added.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.rank_content, tabs[0], "rank_tab_0")
                    .add(R.id.rank_content, tabs[1], "rank_tab_1")
                    .commitNow();
        }
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        // currentTab starts at 0 and keeps its value when only the view is rebuilt, so the last
        // chosen tab returns.
        selectTab(currentTab);
        RankPageEvent pending = EventBus.getDefault().getStickyEvent(RankPageEvent.class);
        if (pending != null) {
            onEventMainThread(pending);
        }
        return view;
    }

    private void selectTab(int index) {
        currentTab = index;
        // Hiding tabs[1 - index] relies on there being exactly two tabs, so index must be 0 or 1.
        getChildFragmentManager().beginTransaction()
                .show(tabs[index])
                .hide(tabs[1 - index])
                .commitNow();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    public void onEventMainThread(RankPageEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        String[] parts = event.pageIndex.split("\\.");
        // The number after the first dot picks the tab. For example, "2.1" gives 1, the department
        // tab, while no dot or any other number gives the organization tab.
        int tab = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        selectTab(tab == 1 ? 1 : 0);
        if (!TextUtils.isEmpty(event.fromUid)) {
            tabs[currentTab].selectUser(event.fromUid);
        }
    }
}
