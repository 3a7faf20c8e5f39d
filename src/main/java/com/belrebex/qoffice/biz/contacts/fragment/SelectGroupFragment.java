/*
 * Shows the user's groups by name, sorted with the group manager's comparator. A tap posts an
 * EventSelectPerson carrying the tapped group's cid on the default EventBus. The names are built
 * from the sorted list in the same order, so a row position indexes the groups list directly.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The user's groups; a tap opens the group's members (EventSelectPerson with the groupId).
 */
public class SelectGroupFragment extends BaseFragment {

    public static SelectGroupFragment newInstance() {
        return new SelectGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<GroupVo> groups = AppContext.getInstance().getGroupManager().getGroups();
        // Sorting has to happen before the names are built; otherwise row 2 in the view would not
        // match groups.get(2) in the click handler.
        groups.sort(GroupManager.tribeComparator);
        List<String> names = new ArrayList<>();
        for (GroupVo group : groups) {
            names.add(group.name);
        }
        ListView listView = new ListView(getContext());
        // simple_list_item_1 shows one line of text per row, which here is the group name.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EventSelectPerson event = new EventSelectPerson();
            // The group's cid is sent as the event's groupId.
            event.groupId = groups.get(position).cid;
            EventBus.getDefault().post(event);
        });
        return listView;
    }
}
