/*
 * Shows one set of members in a ListView through MemberGridAdapter, and opens the person detail
 * screen when a row is tapped. Members can be set before the view exists; they are held in the
 * fragment's own list and handed to the adapter once onCreateView builds it.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MemberGridAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a member status screen: the members in that state; tapping one opens their card.
 */
public class MeetSignStatusFragment extends Fragment {

    /**
     * Survives view recreation, so members set before or between views are shown when the next
     * view is built.
     */
    private final List<MemberAble> members = new ArrayList<>();
    private MemberGridAdapter adapter;

    public static MeetSignStatusFragment newInstance() {
        return new MeetSignStatusFragment();
    }

    /**
     * Copies the new list into the fragment's list and, if a view exists, into the adapter, which
     * makes its own second copy.
     */
    public void setMembers(List<? extends MemberAble> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.setMembers(members);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        // A fresh adapter is made each time the view is created, seeded from the fragment's list.
        adapter = new MemberGridAdapter(getContext(), members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MemberAble member = adapter.getItem(position);
            // Passes an empty string and FriendSource.SOURCE_NULL along with the member's name and
            // uid.
            PersonDetailActivity.startActivity(getActivity(), member.getName(), member.getUid(), "", FriendSource.SOURCE_NULL);
        });
        return listView;
    }
}
