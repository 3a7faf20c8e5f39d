/*
 * Shows a three-column grid of call participants with the current user fixed at index 0, lets the
 * user add or remove people, and enables the call options that fit the current selection. onCreate
 * builds the member list from the intent extra and then starts three background loads: each
 * member's contact details, the user's own virtual code, and member status. Each load updates the
 * shared members list or selfVirtualCode and then calls refreshView. refreshView always disables
 * all four call options first and then enables them based on member count and per-member flags.
 * The click handlers read members.get(1), or filter members, to start a call and then finish the
 * screen.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataResult;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneSelectAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneSelectActivity extends SwipeBackActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.short_call_icon)
    FontIcon shortCallIcon;
    @BindView(R.id.short_call_tv)
    TextView shortCallTv;
    @BindView(R.id.short_call_layout)
    LinearLayout shortCallLayout;
    @BindView(R.id.phone_call_icon)
    FontIcon phoneCallIcon;
    @BindView(R.id.phone_call_tv)
    TextView phoneCallTv;
    @BindView(R.id.phone_call_layout)
    LinearLayout phoneCallLayout;
    @BindView(R.id.bussiness_call_icon)
    FontIcon bussinessCallIcon;
    @BindView(R.id.bussiness_call_tv)
    TextView bussinessCallTv;
    @BindView(R.id.bussiness_call_layout)
    LinearLayout bussinessCallLayout;
    @BindView(R.id.group_call_icon)
    FontIcon groupCallIcon;
    @BindView(R.id.group_call_tv)
    TextView groupCallTv;
    @BindView(R.id.group_call_layout)
    LinearLayout groupCallLayout;
    @BindView(R.id.quit_tv)
    TextView quitTv;
    @BindView(R.id.choice_desc_tv)
    TextView choiceDescTv;

    private Unbinder unbinder;
    /**
     * After onCreate, index 0 is the current user and the later entries are the people to call.
     * Several methods start their loops at 1 for this reason.
     */
    private List<PhoneMemberVo> members = new ArrayList<>();
    private PhoneSelectAdapter adapter;

    /**
     * Stays empty until loadSelfVirtualCode delivers a value, so sharesVirtualCode returns false
     * and short call stays disabled until then.
     */
    private String selfVirtualCode = "";

    /**
     * Opens the screen with an empty list, so only the current user is present and refreshView
     * shows the hint with every call option disabled.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, PhoneSelectActivity.class);
        i.putExtra("members", new ArrayList<PhoneMemberVo>());
        context.startActivity(i);
    }

    public static void startCallForUserVo(Context context, ArrayList<UserVo> members) {
        startActivity(context, PhoneMeetingUtils.toPhoneMembers(members, false));
    }

    public static void startActivity(Context context, PhoneMemberVo member) {
        Intent i = new Intent(context, PhoneSelectActivity.class);
        ArrayList<PhoneMemberVo> members = new ArrayList<>(1);
        members.add(member);
        i.putExtra("members", members);
        context.startActivity(i);
    }

    /**
     * The cast throws ClassCastException if the list's runtime class is not Serializable.
     */
    public static void startActivity(Context context, List<PhoneMemberVo> members) {
        Intent i = new Intent(context, PhoneSelectActivity.class);
        i.putExtra("members", (Serializable) members);
        context.startActivity(i);
    }


    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.base.R.color.status_black_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_select);
        unbinder = ButterKnife.bind(this);
        List<PhoneMemberVo> vos = (List<PhoneMemberVo>) getIntent().getSerializableExtra("members");
        // members has to be filled before the loads below start, because each of them reads it.
        // Their callbacks check adapter for null because it is created afterwards.
        members.addAll(withSelfMember(vos));
        fetchMemberDetails();
        loadSelfVirtualCode();
        queryZjMobileStatus();
        adapter = new PhoneSelectAdapter(this, members, new PhoneSelectAdapter.PhoneSelectListener() {
            @Override
            public void onAddClick(View view) {
                ArrayList<UserVo> list = PhoneMeetingUtils.toUserVos(members);

                // onActivityResult handles request code 80, which matches the last argument here.
                SelectPersonActivity.startCommonActivityForResult(PhoneSelectActivity.this,
                        7, 128, 20, 1,
                        PhoneMeetingUtils.getCallMode(),
                        list, 0, 80);
            }

            @Override
            public void onDeleteClick(View view) {
                // Switches the adapter between mode 1 and mode 2. Tapping empty grid space forces
                // mode 1 again.
                if (adapter.getMode() == 1) {
                    adapter.setMode(2);
                } else {
                    adapter.setMode(1);
                }
            }

            @Override
            public void onMemberDeleteClick(View view) {
                // Each delete control carries its member as the view tag. remove then drops the
                // first entry equal to that member.
                PhoneMemberVo vo = (PhoneMemberVo) view.getTag();
                members.remove(vo);
                adapter.notifyDataSetChanged();
                refreshView();
            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A touch that lands on no child resets the adapter to mode 1 and is consumed, so
                // the RecyclerView does not handle that gesture further.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    adapter.setMode(1);
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Posting defers the scroll until after the first layout, so the last member is brought
        // into view.
        recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
        refreshView();
    }

    private void loadSelfVirtualCode() {
        // Runs the local database query through the scheduler transformer and adds the
        // subscription to the base class's mCompositeSubscription.
        mCompositeSubscription.add(Observable.create((ObservableOnSubscribe<Object>) e -> {
            String uid = AccountManager.getInstance().getUid();
            List<UserVo> userVos = DatabaseManager.getInstance().getUserManager().queryUsersByUid(Long.valueOf(uid));
            String virtualCode = "";
            if (!CollectionUtils.isEmpty(userVos)) {
                for (UserVo userVo : userVos) {
                    // Stops at the first user row with a non-empty virtual code. Rows with an
                    // empty code are overwritten by the next row.
                    if (!TextUtils.isEmpty(virtualCode)) {
                        break;
                    }
                    virtualCode = userVo.virtualCode;
                }
            }
            e.onNext(virtualCode);
            e.onComplete();
        }).compose(RxSchedulers.applySchedulers()).subscribe(code -> {
            selfVirtualCode = (String) code;
            if (adapter != null) {
                adapter.setVirtualCode(selfVirtualCode);
            }
            refreshView();
        }));
    }

    private void fetchMemberDetails() {
        // index 0 holds the current user
        for (int i = 1; i < members.size(); i++) {
            loadMemberDetail(members.get(i));
        }
    }

    /**
     * Looks up a member by the real phone, or by the virtual cell phone if the real one is empty.
     * A member with neither is never looked up.
     */
    private void loadMemberDetail(PhoneMemberVo vo) {
        String phone;
        if (!TextUtils.isEmpty(vo.getPhone())) {
            phone = vo.getPhone();
        } else {
            phone = vo.getVirtualCellPhone();
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        mCompositeSubscription.add(AppContext.getInstance().getContactsManager().getPersonDetail(vo.getUserId(), phone)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    if (!CollectionUtils.isEmpty(list)) {
                        // If several rows come back, each overwrites the name, phone and id in
                        // turn, so the last row's values remain. The virtual fields are filled
                        // only when still empty.
                        for (UserVo userVo : list) {
                            vo.setName(userVo.getName());
                            vo.setPhone(userVo.mobile);
                            // A uid of 0 or less is treated as a non-colleague and stored as an
                            // empty user id.
                            vo.setUserId(userVo.getUid() > 0 ? String.valueOf(userVo.getUid()) : "");
                            vo.setIsColleague(userVo.getUid() > 0);
                            if (TextUtils.isEmpty(vo.getVirtualCode())) {
                                vo.setVirtualCode(userVo.virtualCode);
                            }
                            if (TextUtils.isEmpty(vo.getVirtualCellPhone())) {
                                vo.setVirtualCellPhone(userVo.virtualCellPhone);
                            }
                        }
                    } else {
                        vo.setUserId("");
                        vo.setIsColleague(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshView();
                }, throwable -> ErrorUtils.handleError(throwable, (errorCode, errorMessage) -> showToast(errorMessage))));
    }

    /**
     * Checks only the real phone and skips the current user at index 0.
     */
    private boolean hasMemberPhone() {
        for (int i = 1; i < members.size(); i++) {
            if (!TextUtils.isEmpty(members.get(i).getPhone())) {
                return true;
            }
        }
        return false;
    }

    private void queryZjMobileStatus() {
        // No request is sent unless some callee has a real phone. When one does, the whole members
        // list, including the current user, is sent.
        if (!hasMemberPhone()) {
            return;
        }
        mCompositeSubscription.add(AppContext.getInstance().getPhoneMeetingManager()
                .queryMemberStatus(AccountManager.getInstance().getCurrentOrgId(), members)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object data) {
                        updateZjStatus((DataResult.Pair2<List<String>, List<String>>) data);
                    }

                    // Rewrites both flags on every member, including index 0, from the two
                    // returned lists, and then redraws.
                    public void updateZjStatus(DataResult.Pair2<List<String>, List<String>> data) {
                        List<String> zjmobiles = data.first();
                        List<String> colleagues = data.second();
                        for (PhoneMemberVo vo : members) {
                            if (zjmobiles.contains(vo.getPhone())) {
                                vo.setIsZjMobile(false);
                            } else {
                                vo.setIsZjMobile(true);
                            }

                            if (colleagues.contains(vo.getPhone())) {
                                vo.setIsColleague(false);
                            } else {
                                vo.setIsColleague(true);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        refreshView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMessage) -> showToast(errorMessage));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * A null or empty input yields a list that holds only the current user. remove relies on
     * PhoneMemberVo's equals to drop an existing entry for the current user, so that user appears
     * once, at index 0.
     */
    private List<PhoneMemberVo> withSelfMember(List<PhoneMemberVo> vos) {
        List<PhoneMemberVo> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(vos)) {
            result.addAll(vos);
        }
        PhoneMemberVo vo = new PhoneMemberVo();
        vo.setUserId(AccountManager.getInstance().getUid());
        vo.setPhone(AccountManager.getInstance().getPhone());
        vo.setName(AccountManager.getInstance().getUserName());
        result.remove(vo);
        result.add(0, vo);
        return result;
    }

    private void disableShortCall() {
        shortCallIcon.setTextColor(getResources().getColor(R.color.c_66));
        shortCallTv.setTextColor(getResources().getColor(R.color.c_66));
        shortCallLayout.setClickable(false);
    }

    private void enableShortCall() {
        shortCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        shortCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        shortCallLayout.setClickable(true);
    }

    private void disablePhoneCall() {
        phoneCallIcon.setTextColor(getResources().getColor(R.color.c_66));
        phoneCallTv.setTextColor(getResources().getColor(R.color.c_66));
        phoneCallLayout.setClickable(false);
    }

    private void enablePhoneCall() {
        phoneCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        phoneCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        phoneCallLayout.setClickable(true);
    }

    private void disableBusinessCall() {
        bussinessCallIcon.setTextColor(getResources().getColor(R.color.c_66));
        bussinessCallTv.setTextColor(getResources().getColor(R.color.c_66));
        bussinessCallLayout.setClickable(false);
    }

    private void enableBusinessCall() {
        bussinessCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        bussinessCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        bussinessCallLayout.setClickable(true);
    }

    private void disableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(R.color.c_66));
        groupCallTv.setTextColor(getResources().getColor(R.color.c_66));
        groupCallLayout.setClickable(false);
    }

    private void enableGroupCall() {
        groupCallIcon.setTextColor(getResources().getColor(R.color.c_o_green));
        groupCallTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        groupCallLayout.setClickable(true);
    }

    /**
     * Example: with members [self, A, B], where only A has a phone and both status flags set, the
     * count is 1. Group call is enabled, and since 1 < 2 the text is phone_select_group_2
     * formatted with 3.
     */
    private void refreshView() {
        disableShortCall();
        disablePhoneCall();
        disableBusinessCall();
        disableGroupCall();
        // With only the current user there is nobody to call, so the hint is shown and every
        // option stays disabled.
        if (members.size() < 2) {
            choiceDescTv.setText(R.string.phone_select_hint);
            return;
        }
        if (members.size() > 2) {
            int selectedColleagueCount = countSelectedColleagues();
            if (selectedColleagueCount > 0) {
                enableGroupCall();
            }
            if (selectedColleagueCount < members.size() - 1) {
                choiceDescTv.setText(getString(R.string.phone_select_group_2, members.size()));
            } else {
                choiceDescTv.setText(getString(R.string.phone_select_group, members.size()));
            }
            return;
        }

        // This point is reached only with exactly one callee, at index 1, so the single-call
        // handlers can read members.get(1).
        choiceDescTv.setText(R.string.phone_select_hint);

        PhoneMemberVo vo = members.get(1);
        if (sharesVirtualCode(vo)) {
            enableShortCall();
        }
        if (!TextUtils.isEmpty(vo.getPhone())) {
            enablePhoneCall();
        }
        // Business and group call both need the callee to have a phone, the isZjMobile flag and
        // the isColleague flag.
        if (countSelectedColleagues() > 0) {
            enableBusinessCall();
            enableGroupCall();
        }
    }

    /**
     * Counts callees, skipping index 0, that have a real phone and both isZjMobile and isColleague
     * set.
     */
    private int countSelectedColleagues() {
        int result = 0;
        for (int i = 1; i < members.size(); i++) {
            PhoneMemberVo vo = members.get(i);
            if (!TextUtils.isEmpty(vo.getPhone()) && vo.getIsZjMobile() && vo.getIsColleague()) {
                result++;
            }
        }
        return result;
    }

    /**
     * Requires the member's virtual code to equal the user's own virtual code and a virtual cell
     * phone to dial.
     */
    private boolean sharesVirtualCode(PhoneMemberVo vo) {
        return !TextUtils.isEmpty(vo.getVirtualCode())
                && vo.getVirtualCode().equals(selfVirtualCode)
                && !TextUtils.isEmpty(vo.getVirtualCellPhone());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 80 && data != null) {

            // The selected users are read from IntentObjectStore under "userList", not from the
            // intent's extras directly.
            ArrayList<UserVo> users = (ArrayList<UserVo>) IntentObjectStore.getObject(data, "userList");

            List<PhoneMemberVo> vos = PhoneMeetingUtils.toPhoneMembers(users, false);
            if (CollectionUtils.isEmpty(vos)) {
                return;
            }
            // Drops picked people who are already listed, using equals, and then appends the rest
            // after the existing members.
            vos.removeAll(members);
            members.addAll(vos);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            refreshView();
            // Only the status query is re-run here, so newly added members do not get a
            // loadMemberDetail lookup.
            queryZjMobileStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.quit_tv)
    public void quit() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.short_call_layout)
    public void shortCall() {
        // Dials the single callee's virtual cell phone, which sharesVirtualCode required to be
        // non-empty.
        AppUtils.dialNumberWithRecord(this, members.get(1).getVirtualCellPhone(), members.get(1).getName(), members.get(1).getUserId());
        finish();
    }

    @OnClick(R.id.phone_call_layout)
    public void phoneCall() {
        // If the callee's phone is not visible to this user, a toast is shown and the screen stays
        // open.
        if (AccountManager.getInstance().isPhoneVisible(members.get(1).getUserId())) {
            AppUtils.dialNumberWithRecord(this, members.get(1).getPhone(), members.get(1).getName(), members.get(1).getUserId());
            finish();
        } else {
            toast(R.string.phone_call_hide_phone);
        }
    }

    @OnClick(R.id.bussiness_call_layout)
    public void bussinessCall() {
        PhoneMemberVo vo = members.get(1);
        SinglePhoneCallActivity.startActivity(this, vo.getUserId(), vo.getName(), vo.getPhone());
        finish();
    }

    @OnClick(R.id.group_call_layout)
    public void groupCall() {
        List<PhoneMemberVo> vos = new ArrayList<>();
        // Unlike countSelectedColleagues, this loop also checks the current user at index 0.
        for (PhoneMemberVo vo : members) {
            if (!TextUtils.isEmpty(vo.getPhone()) && vo.getIsZjMobile() && vo.getIsColleague()) {
                vos.add(vo);
            }
        }
        GroupPhoneCallActivity.startCallForMemberVo(this, vos);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views. Calling unbind a second time would throw.
        unbinder.unbind();
    }
}
