/*
 * Shows the settings screen for one group conversation and keeps it in step with the group's
 * state. `loadData` reads the group from the group cache and the current user id, wires the views,
 * then calls `refreshView`. `refreshView` chooses between the type-2 layout (tied to an org and
 * department) and the ordinary layout, where the creator gets management controls. `refreshView`
 * also fetches members asynchronously into the shared `members` list, which `refreshMembers`
 * reorders and draws as a single row of avatars. Conversation-change events, switch toggles and
 * results from child screens feed back into the same `group`, `members` and view state.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.MyCodeActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * Extends the single-chat detail screen and reuses its inherited views and fields, such as `cid`,
 * `addMemberView`, `avatarContainer`, the notify and top switches and the `refreshing` flag. It
 * overrides the parent's hooks with group-specific behaviour.
 */
public class GroupChatDetailActivity extends SingleChatDetailActivity {
    private TextView groupNameView;
    private TextView changeGroupNameView;
    private TextView memberCountView;
    private TextView quitGroupView;

    private View permissionMoveView;
    private View deleteMemberView;
    private ConfirmDialog quitDialog;
    /**
     * Group record taken from the group cache; `loadData` and `refreshGroup` reassign it. Most
     * methods dereference it without a null check, so they rely on `loadData` having already
     * finished the screen when it was missing.
     */
    private GroupVo group;
    /**
     * Working copy of the member list, replaced by the fetch in `refreshView` and edited in place
     * by events; `refreshMembers` reorders it so the creator comes first.
     */
    private ArrayList<GroupMemberVo> members = new ArrayList<>();
    /**
     * Logged-in user's id; creator checks compare it with `group.createId`.
     */
    private String currentUid;
    private com.belrebex.qoffice.biz.im.data.ConversationManager chatManager = AppContext.getInstance().getConversationManager();
    protected SwitchButton msgShadowSwitch;
    private SwitchButton onlyAdminSwitch;
    private SwitchButton enterAuthSwitch;
    private TextView groupNickView;

    /**
     * Starts this screen for the conversation id passed as the "cid" extra.
     */
    public static void startActivity(Context context, String cid) {
        Intent intent = new Intent(context, GroupChatDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    /**
     * Runs the setup sequence: layout first, then the group lookup, then the views, then their
     * content. `initViews` and `refreshView` need both the inflated layout and a non-null `group`.
     */
    @Override
    protected void loadData() {
        setContentView(R.layout.chat_group_detail);
        // `Long.valueOf` throws `NumberFormatException` if `cid` is not numeric.
        group = AppContext.getInstance().getGroupCacheManager().getGroup(Long.valueOf(cid));
        // Without a cached group there is nothing to show, so the screen closes before any view is
        // touched.
        if (null == group) {
            finish();
            return;
        }
        currentUid = AccountManager.getInstance().getUserId();
        initViews();
        refreshView();
    }

    /**
     * Applies conversation-change events to this screen; one event can carry several kinds of
     * change, and each is handled in turn.
     */
    @Override
    public void onEventMainThread(EventConversationChange ev) {
        // A back-mask event ends handling at once, so nothing else it carries is applied.
        if (ev.isBackMask) {
            return;
        }
        // Only copies `name` from the group object already held; the group is not fetched again
        // here.
        if (ev.isModifyName) {
            groupNameView.setText(group.name);
        }
        // A change of creator alters who sees the admin controls, so the group is re-read and the
        // member row, which calls `applyPermissions`, is redrawn.
        if (ev.isModifyCreator) {
            refreshGroup();
            refreshMembers();
        }
        // Removes each kicked uid from the local list at most once, then redraws the row.
        if (null != ev.kickoutMemberIdList) {
            for (String uid : ev.kickoutMemberIdList) {
                for (GroupMemberVo member : members) {
                    if (member.uid.equals(uid)) {
                        // The `break` right after `remove` leaves the for-each before its iterator
                        // is used again, which avoids a `ConcurrentModificationException`.
                        members.remove(member);
                        break;
                    }
                }
            }
            refreshMembers();
        }
        // New members are appended without a duplicate check; `refreshMembers` then moves the
        // creator back to the front.
        if (null != ev.addMemberList) {
            members.addAll(ev.addMemberList);
            refreshMembers();
        }
        // A change of join type can alter the visibility of the add button and the group code, so
        // both the group and the row are refreshed.
        if (ev.modifyJoinType) {
            refreshGroup();
            refreshMembers();
        }
    }

    /**
     * Looks up the group-specific views, registers this activity as the click handler and attaches
     * listeners to the three group switches.
     */
    @Override
    protected void initViews() {
        // The parent sets up the shared views first; `addMemberView` and `avatarContainer` are
        // used later in this class.
        super.initViews();
        groupNameView = (TextView) findViewById(R.id.group_name);
        changeGroupNameView = (TextView) findViewById(R.id.change_group_name);
        memberCountView = (TextView) findViewById(R.id.group_all_layout);
        quitGroupView = (TextView) findViewById(R.id.quit_group);
        quitGroupView.setOnClickListener(this);
        findViewById(R.id.group_code).setOnClickListener(this);
        findViewById(R.id.chat_nick).setOnClickListener(this);
        groupNickView = (TextView) findViewById(R.id.group_nick);
        permissionMoveView = findViewById(R.id.permission_move);
        permissionMoveView.setOnClickListener(this);
        msgShadowSwitch = (SwitchButton) findViewById(R.id.msg_shadow);
        deleteMemberView = findViewById(R.id.delete_member);
        deleteMemberView.setOnClickListener(this);
        msgShadowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Returns when the switch already matches the stored value. This way, the
                // `setChecked` call in `setShadowVisible` does not send a request to the server.
                if (group.backMask == isChecked) {
                    return;
                }
                EventTracker.onEvent(AnalyticsEvents.CHAT_MSG_SHADOW);
                // The success callback does nothing, so the switch keeps the state the user chose.
                AppContext.getInstance().getConversationManager().setBackMask(group.cid, isChecked, new DataCallback2<Void>(GroupChatDetailActivity.this) {
                    @Override
                    protected void onDataSuccess(Void aVoid) {

                    }
                });
            }
        });
        onlyAdminSwitch = (SwitchButton) findViewById(R.id.only_admin_manager);
        onlyAdminSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The equality guard stops `setAdminVisible` from sending a request, and it also
                // stops the revert in `onError` from sending one.
                if (group.joinOnlyAdmin == isChecked) {
                    return;
                }
                // The subscription is added to the inherited composite so its disposal follows the
                // parent's lifecycle handling.
                mCompositeSubscription.add(AppContext.getInstance().getConversationManager().setJoinOnlyAdmin(group.cid, isChecked).subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the switch is set back to the stored value; the guard above
                        // then makes this a no-op for the listener.
                        onlyAdminSwitch.setChecked(group.joinOnlyAdmin);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

            }
        });

        enterAuthSwitch = (SwitchButton) findViewById(R.id.enter_auth);
        enterAuthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same pattern as the only-admin switch: ignore a change that already
                // matches, and revert to `group.joinAuth` if the request fails.
                if (group.joinAuth == isChecked) {
                    return;
                }
                mCompositeSubscription.add(AppContext.getInstance().getConversationManager().setJoinAuth(group.cid, isChecked).subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        enterAuthSwitch.setChecked(group.joinAuth);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
            }
        });
    }

    /**
     * Fills the screen from `group`, then requests the member list. The avatar row is drawn only
     * when that request returns a non-empty list.
     */
    @Override
    protected void refreshView() {
        // The remove-from-department row is hidden by default; only the type-2 branch shows it
        // again.
        setChatRemoveVisible(false);
        groupNameView.setText(group.name);
        ((FontIconWidget)findViewById(R.id.notice_widget)).setColor(getResources().getColor(R.color.c_o_red));
        // Type-2 groups hide the quit, add, delete, admin, group code and nickname controls. The
        // shadow and remove rows appear only when `getAdminLevel` returns something other than -1
        // for the current user.
        if (group.type == 2) {
            findViewById(R.id.group_in).setVisibility(View.VISIBLE);
            findViewById(R.id.qiut_layout).setVisibility(View.GONE);
            addMemberView.setVisibility(View.GONE);
            deleteMemberView.setVisibility(View.GONE);
            setAdminVisible(false);
            if (AccountManager.getInstance().getAdminLevel(group.orgId, group.departmentId, currentUid) != -1) {
                setShadowVisible(true);
                setChatRemoveVisible(true);
            }
            findViewById(R.id.group_code_layout).setVisibility(View.GONE);
            findViewById(R.id.group_code_devide).setVisibility(View.GONE);
            findViewById(R.id.chat_nick_layout).setVisibility(View.GONE);
        } else {
            // Other groups get the creator or member controls from `applyPermissions` and show the
            // user's nickname in this group.
            applyPermissions();
            findViewById(R.id.group_in).setVisibility(View.GONE);
            setGroupNick(AppContext.getInstance().getConversationManager().getGroupNick(cid, AccountManager.getInstance().getUserId()));
        }

        findViewById(R.id.group_notice).setOnClickListener(this);
        ((FontIconWidget)findViewById(R.id.file_widget)).setColor(getResources().getColor(R.color.c_o_green));
        ((FontIconWidget)findViewById(R.id.pic_widget)).setColor(getResources().getColor(R.color.c_o_green));
        // The inherited `refreshing` flag stays raised while the notify and top switches are set
        // from stored state, and is lowered right after.
        refreshing = true;
        notifySwitch.setChecked(group.isNotification);

        // The top switch is checked only when a conversation exists and is pinned; a missing
        // conversation leaves it unchecked.
        Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(String.valueOf(group.cid));
        if (conversation != null && conversation.isPinned()) {
            topSwitch.setChecked(true);
        } else {
            topSwitch.setChecked(false);
        }
        refreshing = false;
        // `refreshGroup` runs before the members come back, so `addMemberView` already has its
        // final visibility when `refreshMembers` measures the row.
        refreshGroup();
        // The callback is bound to this activity through `DataCallback2`.
        chatManager.getGroupMembers(cid, new DataCallback2<List<GroupMemberVo>>(this) {
            @Override
            public void onDataSuccess(List<GroupMemberVo> vos) {
                if (null != vos) {
                    // A null or empty result keeps the current list and does not redraw.
                    if (vos.size() == 0) {
                        return;
                    }
                    members.clear();
                    members.addAll(vos);
                    refreshMembers();
                }
            }
        });
    }

    /**
     * Shows the nickname in the main text colour, or the "not setting" text in grey when the
     * nickname is null or empty.
     */
    private void setGroupNick(final String nick) {
        if (!TextUtils.isEmpty(nick)) {
            groupNickView.setText(nick);
            groupNickView.setTextColor(getResources().getColor(R.color.c_33));
        } else {
            groupNickView.setText(getString(com.belrebex.base.R.string.not_setting));
            groupNickView.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        }
    }

    /**
     * Shows or hides the message-shadow row and its divider. When shown, it syncs the switch to
     * `group.backMask`, and the listener's guard makes that a silent update.
     */
    private void setShadowVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.chat_shadow_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.msg_shadow_divide).setVisibility(View.VISIBLE);
            msgShadowSwitch.setChecked(group.backMask);
        } else {
            findViewById(R.id.chat_shadow_ly).setVisibility(View.GONE);
            findViewById(R.id.msg_shadow_divide).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the creator-only rows: only admin can add, join auth and change creator. When
     * shown, it syncs both switches from the group.
     */
    private void setAdminVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.only_admin_manager_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.only_admin_manager_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_autu_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.enter_autu_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.cgd_change_creater).setVisibility(View.VISIBLE);

            onlyAdminSwitch.setChecked(group.joinOnlyAdmin);
            enterAuthSwitch.setChecked(group.joinAuth);
        } else {
            findViewById(R.id.only_admin_manager_layout).setVisibility(View.GONE);
            findViewById(R.id.only_admin_manager_divider).setVisibility(View.GONE);
            findViewById(R.id.enter_autu_layout).setVisibility(View.GONE);
            findViewById(R.id.enter_autu_divider).setVisibility(View.GONE);
            findViewById(R.id.cgd_change_creater).setVisibility(View.GONE);
        }
    }

    /**
     * Switches the ordinary-group controls between creator mode and member mode. Creator mode
     * enables renaming, labels the button as destroying the group, and shows delete and shadow.
     * Member mode reverses each of these.
     */
    private void applyPermissions() {
        if (null != group) {
            // Creator mode needs a non-empty `createId` equal to the current user and a type other
            // than 2; every other case falls to member mode.
            if (!TextUtils.isEmpty(group.createId) && group.createId.equals(currentUid) && group.type != 2) {

                setAdminVisible(true);
                changeGroupNameView.setEnabled(true);
                changeGroupNameView.setOnClickListener(this);
                quitGroupView.setText(getResources().getString(com.belrebex.base.R.string.destroy_group));
                changeGroupNameView.setTextColor(getResources().getColor(R.color.s_text_main_color));
                groupNameView.setTextColor(getResources().getColor(R.color.s_text_main_color));
                findViewById(R.id.group_name_divide).setVisibility(View.VISIBLE);
                deleteMemberView.setVisibility(View.VISIBLE);
                setShadowVisible(true);
            } else {
                setAdminVisible(false);
                deleteMemberView.setVisibility(View.GONE);
                changeGroupNameView.setEnabled(false);

                quitGroupView.setText(getResources().getString(com.belrebex.base.R.string.quit_group));
                changeGroupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
                groupNameView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
                findViewById(R.id.group_name_divide).setVisibility(View.GONE);
                setShadowVisible(false);
            }
        }
    }

    /**
     * Re-reads the group from the cache, then decides the add button and group code visibility for
     * plain members only. Creators and type-2 groups keep their current visibility.
     */
    private void refreshGroup() {
        group = AppContext.getInstance().getGroupCacheManager().getGroup(Long.valueOf(cid));
        // For a plain member, `joinOnlyAdmin` hides both the add button and the group code. For
        // example, with `joinOnlyAdmin` true, the add button and code are GONE; with it false,
        // both are VISIBLE.
        if (group != null && !TextUtils.isEmpty(group.createId) && !group.createId.equals(currentUid) && group.type != 2) {
            if (group.joinOnlyAdmin) {
                addMemberView.setVisibility(View.GONE);
                findViewById(R.id.group_code_layout).setVisibility(View.GONE);
            } else {
                addMemberView.setVisibility(View.VISIBLE);
                findViewById(R.id.group_code_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws as many member avatars as fit in one row beside the add and delete buttons. The count
     * label shows the full count even when the row is cut short.
     */
    private void refreshMembers() {
        int size = members.size();

        // the creator is always shown first
        if (!TextUtils.isEmpty(group.createId)) {
            // Moves the first member whose uid matches `createId` to index 0; the list size does
            // not change.
            for (int i = 0; i < size; i++) {
                if (members.get(i).uid.equals(group.createId)) {
                    GroupMemberVo member = members.remove(i);
                    members.add(0, member);
                    break;
                }
            }
        }

        // Permissions are applied before measuring, because the visibility of the delete button
        // decides how much width the avatars get.
        applyPermissions();
        avatarContainer.removeAllViews();
        memberCountView.setText(getString(com.belrebex.base.R.string.group_members, String.valueOf(size)));
        // `padding` covers both side margins. `width` is one avatar plus one gap, the horizontal
        // space each slot takes.
        int padding = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.activity_horizontal_margin)*2;
        int width = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size) + getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        LinearLayout avatarLayout = (LinearLayout) findViewById(R.id.avatar_layout);
        int avatarSlots;
        // Slot count depends on which buttons share the row. For example, with width 1080, padding
        // 96 and slot 150: no add button gives 984/150 = 6; add only gives 834/150 = 5; add and
        // delete give 684/150 = 4.
        if(group.type == 2 || addMemberView.getVisibility() == View.GONE){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarLayout.getLayoutParams();
            params.rightMargin = 0;
            avatarLayout.setLayoutParams(params);
            avatarSlots = (getResources().getDisplayMetrics().widthPixels - padding)/width ;
        } else if (deleteMemberView.getVisibility() != View.GONE){
            avatarSlots = (getResources().getDisplayMetrics().widthPixels - padding - width*2) /width;
        } else {
            avatarSlots = (getResources().getDisplayMetrics().widthPixels - padding - width)/width ;
        }
        // `size` now means the number of avatars to draw, never more than fit.
        if (size > avatarSlots) {
            size = avatarSlots;
        }

        int margin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        // When both buttons are shown, the add button keeps one gap to its right to separate it
        // from the delete button.
        if(addMemberView.getVisibility() == View.VISIBLE && deleteMemberView.getVisibility() == View.VISIBLE){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) addMemberView.getLayoutParams();
            params.rightMargin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        }

        // spread the avatars over the full row when it is filled
        if (size == avatarSlots) {
            // A full row spreads the leftover width as gaps between avatars. For example, with add
            // only, size 5 and avatar 120: (984 - 120*6)/5 = 52.
            if(addMemberView.getVisibility() == View.VISIBLE){
                if(deleteMemberView.getVisibility() == View.VISIBLE) {
                    margin = (getResources().getDisplayMetrics().widthPixels - padding - getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size)*(size+2) - getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin))/size ;
                } else {
                    margin = (getResources().getDisplayMetrics().widthPixels - padding - getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size)*(size+1))/size ;
                }
            } else {
                // With no buttons, the gaps sit between avatars, hence `size - 1`. For example, 6
                // avatars give (984 - 720)/5 = 52, so 6*120 + 5*52 = 980.
                margin = (getResources().getDisplayMetrics().widthPixels - padding - getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size) * size) / (size - 1);
            }
        }
        // Integer division can leave zero or less; the default gap is used instead.
        if (margin <= 0) {
            margin = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin);
        }

        for (int i = 0; i < size; i++) {
            // With no add button after it, the last avatar gets no trailing gap, so the row ends
            // flush.
            if (i == size - 1 &&  addMemberView.getVisibility() ==View.GONE) {
                margin = 0;
            }
            View v = createAvatarView(members.get(i).uid, members.get(i).name, margin);
            if (group.type == 2) {
                AppUtils.setDeptAdminTag((ImageView) v.findViewById(com.belrebex.base.R.id.img_badge), group.orgId, group.departmentId, members.get(i).uid);
                // In type-2 groups, when not all members fit, the last slot shows the last-avatar
                // marker in place of that member's picture and name.
                if (size < members.size() && i == size - 1) {
                    v.findViewById(com.belrebex.base.R.id.last_avatar).setVisibility(View.VISIBLE);
                    v.findViewById(com.belrebex.base.R.id.user_name).setVisibility(View.INVISIBLE);
                    (v.findViewById(com.belrebex.base.R.id.user_avatar)).setVisibility(View.GONE);
                }
            } else {
                // In other groups, index 0 gets the creator badge; this matches the creator when
                // the reorder above found one.
                if (i == 0) {
                    ImageView imageView = (ImageView) v.findViewById(com.belrebex.base.R.id.img_badge);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(com.belrebex.base.R.drawable.tag_qz);
                }
            }
            avatarContainer.addView(v);
        }
        memberCountView.setOnClickListener(this);
        avatarContainer.setOnClickListener(this);

    }

    /**
     * Override hook that writes the notification setting for this conversation through the
     * conversation manager.
     */
    @Override
    protected void setNotifyEnabled(boolean enable) {
        chatManager.setNotification(cid, enable);
    }

    /**
     * Override hook that passes the group id and name, so the shortcut can be created or removed.
     */
    @Override
    protected void setShortcut(boolean enable) {
        chatManager.setShortcut(group.cid, group.name, enable);
    }

    /**
     * Opens the person picker for adding members. The current members are passed along, except the
     * logged-in user.
     */
    @Override
    protected void onAddMember() {
        // Groups at or above 1000 members show an error toast and do not open the picker.
        if (members.size() >= 1000) {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.add_member_error));
            return;
        }
        ArrayList<UserVo> userVos = new ArrayList<>();
        for (GroupMemberVo member : members) {
            if(member.uid.equals(AccountManager.getInstance().getUserId())) {
                continue;
            }
            UserVo userVo = new UserVo();
            // Member uids are strings here, and `Long.valueOf` throws `NumberFormatException` if
            // one is not numeric.
            userVo.uid = Long.valueOf(member.uid);
            userVo.name = member.name;
            userVos.add(userVo);
        }
        SelectPersonActivity.startChatAddActivity(this, 3, 2, 99, userVos, cid);
    }

    @Override
    protected void onChangeBackground() {
        SelectBackgroudActivity.startActivity(this, cid, 2);
    }

    /**
     * The parent handles its own ids first; this switch covers the group-only views and ignores
     * any others.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_notice:
                EventTracker.onEvent(AnalyticsEvents.GROUP_NOTICE);
                GroupNoticeActivity.startActivity(this, "" + group.cid);
                break;
            case R.id.avatar_layout:
            case R.id.group_all_layout:
                ChatMemberActivity.startActivity(this, group.cid);
                break;
            case R.id.change_group_name:
                GroupModifyNameActivity.startAcitivity(this, group.cid, group.name);
                break;
            case R.id.group_code:
                EventTracker.onEvent(AnalyticsEvents.GROUP_CODE);
                MyCodeActivity.startActivity(this, group.cid);
                break;
            case R.id.permission_move:
                EventTracker.onEvent(AnalyticsEvents.PERMISSION_MOVE);
                SelectMemberActivity.startActivity(this, cid, SelectMemberActivity.TYPE_CREATE, 111);
                break;
            case R.id.delete_member:
                SelectMemberActivity.startActivity(this, cid, SelectMemberActivity.TYPE_MEMBER_DELETE, 1000);
                break;
            case R.id.chat_nick:
                ModifyNickActivity.startActivity(this, cid, 111);
                break;
            case R.id.quit_group:
                // The dialog is built on first use and reused afterwards. Its title is chosen
                // once, from the creator status at that moment.
                if (quitDialog == null) {
                    quitDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            quitOrDestroyGroup();
                        }
                    });
                    // The creator is asked to confirm destroying the group; anyone else is asked
                    // to confirm leaving it.
                    if (!TextUtils.isEmpty(group.createId) && group.createId.equals(currentUid)) {
                        quitDialog.setTitle(getString(com.belrebex.base.R.string.sure_to_destroy));
                    } else {
                        quitDialog.setTitle(getString(com.belrebex.base.R.string.sure_to_quit));
                    }
                }
                // The `isShowing` check stops repeated taps from showing the dialog twice.
                if (!quitDialog.isShowing()) {
                    quitDialog.show();
                }
                break;
            case R.id.chat_remove:
                removeFromDepartment(group.orgId, group.departmentId);
                break;
            default:
                break;
        }
    }

    /**
     * Every OK result with request code 111 is read as a nickname from the "nick" extra. A null
     * nickname shows the "not setting" text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 111) {
            String nick = data.getStringExtra("nick");
            setGroupNick(nick);
        }

    }

    /**
     * The creator dismisses the group and everyone else quits it. The progress dialog is hidden on
     * success and on failure, and the screen closes only on success.
     */
    private void quitOrDestroyGroup() {
        showProgressDialog();
        // Uses the same creator test as the dialog title, so the action matches the question the
        // user confirmed.
        if (!TextUtils.isEmpty(group.createId) && group.createId.equals(currentUid)) {
            chatManager.dismissGroup(cid, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    super.onException(errorCode, errorMessage);
                    hideProgressDialog();
                }
            });
        } else {
            chatManager.quitGroup(String.valueOf(group.cid), new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    super.onException(errorCode, errorMessage);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Opens the screen reached through the parent's junge entry for this conversation, passing 2
     * as in the background picker.
     */
    @Override
    protected void onOpenJunge() {
        ChatJungeActivity.startActivity(this, cid, 2);
    }

    /**
     * Showing the row also registers this activity as its click handler; hiding it leaves the
     * listener in place.
     */
    private void setChatRemoveVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.chat_remove).setVisibility(View.VISIBLE);
            findViewById(R.id.chat_remove).setOnClickListener(this);
            findViewById(R.id.chat_remove_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chat_remove).setVisibility(View.GONE);
            findViewById(R.id.chat_remove_divider).setVisibility(View.GONE);
        }

    }

    /**
     * Asks for confirmation, then removes the department group identified by `orgId` and
     * `departId`. Success shows a toast and closes the screen, and failure shows the server's
     * message.
     */
    private void removeFromDepartment(final long orgId, final long departId) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(com.belrebex.base.R.string.groupremove_title));
        dialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // `DataCallback` is not bound to this activity, unlike the `DataCallback2` calls
                // elsewhere. Both of its paths call `hideProgressDialog`.
                AppContext.getInstance().getConversationManager().removeDepartmentGroup(orgId, departId, new DataCallback<Long>() {
                    @Override
                    public void onDataReceived(Long aLong) {
                        hideProgressDialog();
                        ToastUtils.show(GroupChatDetailActivity.this, getString(com.belrebex.base.R.string.delete_depart_group_success));
                        finish();
                    }

                    @Override
                    public void onException(int errorCode, String errorMessage) {
                        ToastUtils.show(GroupChatDetailActivity.this, errorMessage);
                        hideProgressDialog();
                    }
                });
            }
        });
        dialog.show();
    }
}
