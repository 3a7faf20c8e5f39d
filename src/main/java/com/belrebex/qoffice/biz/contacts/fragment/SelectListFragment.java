/*
 * Base of the picker pages that list people. onCreateView builds a ListView whose adapter is bound
 * to the shared users list, then calls reload. reload runs the subclass's loadUsers through an Rx
 * Observable composed with RxSchedulers.io_main and copies the result into users before redrawing.
 * Subclasses either override loadUsers or fill users directly and override reload.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberReceiverAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

/**
 * A picker page listing people: they are loaded off the main thread, and a tap posts the person
 * as an EventSelectPerson.
 */
abstract class SelectListFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.OnSelectListener {
    /**
     * The adapter holds this very list object, so it is changed in place (cleared and refilled)
     * and never replaced.
     */
    protected final List<UserVo> users = new ArrayList<>();
    private SelectMemberReceiverAdapter adapter;

    /**
     * Returns a copy because reload clears users before adding the result; returning users itself
     * would empty the list it is about to copy from.
     */
    protected List<UserVo> loadUsers() {
        return new ArrayList<>(users);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new SelectMemberReceiverAdapter(getActivity(), users, selectedMap, defaultSelectedMap, mMode, mType, selectMeType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the adapter exists, so the onRefresh at the end of reload reaches a non-null
        // adapter.
        reload();
        return listView;
    }

    protected void reload() {
        // On failure the old contents of users stay and the list is only redrawn.
        mCompositeSubscription.add(Observable.fromCallable(this::loadUsers).compose(RxSchedulers.<List<UserVo>>io_main())
                .subscribe(list -> {
                    users.clear();
                    users.addAll(list);
                    onRefresh();
                }, error -> onRefresh()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes users directly because the adapter shows that same list.
        EventBus.getDefault().post(new EventSelectPerson(users.get(position)));
    }

    @Override
    public void onRefresh() {
        // The adapter is null until onCreateView runs, so a refresh before the view exists does
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
