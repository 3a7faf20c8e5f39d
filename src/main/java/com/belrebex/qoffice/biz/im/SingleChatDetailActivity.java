/*
 * Builds the settings screen of a single chat from the cid and name extras, through loadData, then
 * initViews, then refreshView. Each of these is protected so GroupChatDetailActivity can swap in
 * its own. The pin and do-not-disturb switches write through the conversation manager when the
 * user flips them. They are guarded by the refreshing flag, so setting them from stored state
 * writes nothing back. The activity listens on the default EventBus from onCreate to onDestroy and
 * closes itself when this conversation is quit or destroyed.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Settings of a single chat: the peer (with a button to start a group from this chat), search of
 * the history, pin, do-not-disturb, home-screen shortcut and background. GroupChatDetailActivity
 * builds on it with its own layout and group entries.
 */
public class SingleChatDetailActivity extends AppBaseActivity {

    /**
     * Conversation id from the intent; the shortcut and add-member paths parse it as a long, so
     * they need a numeric cid.
     */
    protected String cid;
    protected String name;
    protected View addMemberView;
    protected LinearLayout avatarContainer;
    protected SwitchButton topSwitch;
    protected SwitchButton notifySwitch;
    protected SwitchButton shortcutSwitch;
    /**
     * True only while refreshView sets the switches, so their listeners skip the write to the
     * manager.
     */
    protected boolean refreshing;

    public static void startActivity(Context context, String cid, String name) {
        Intent intent = new Intent(context, SingleChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getIntent().getStringExtra("cid");
        name = getIntent().getStringExtra("name");
        // Paired with unregister in onDestroy so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called from onCreate; because the content view is set here, a subclass can supply another
     * layout and reuse the rest.
     */
    protected void loadData() {
        setContentView(R.layout.im_single_chat_detail);
        initViews();
        refreshView();
    }

    protected void initViews() {
        initBack();
        avatarContainer = (LinearLayout) findViewById(R.id.avatar_layout);
        addMemberView = findViewById(R.id.im_add_member);
        topSwitch = (SwitchButton) findViewById(R.id.im_top_switch);
        notifySwitch = (SwitchButton) findViewById(R.id.im_notify_switch);
        shortcutSwitch = (SwitchButton) findViewById(R.id.im_shortcut_switch);
        // The activity is the click listener; onClick dispatches on the view id.
        addMemberView.setOnClickListener(this);
        findViewById(R.id.im_search_history).setOnClickListener(this);
        findViewById(R.id.im_change_background).setOnClickListener(this);
        topSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!refreshing) setTop(isChecked);
        });
        notifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!refreshing) setNotifyEnabled(isChecked);
        });
        // The state is set before the listener is attached, so the initial state triggers no
        // setShortcut and needs no refreshing guard.
        shortcutSwitch.setChecked(AppContext.getInstance().getConversationManager().isShortcut(Long.valueOf(cid)));
        shortcutSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setShortcut(isChecked));
    }

    protected void refreshView() {
        // Inserted at index 0, so the peer's avatar comes before any views the layout already put
        // in the container.
        avatarContainer.addView(createAvatarView(cid, name, getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.group_avatar_margin)), 0);
        Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(cid);
        refreshing = true;
        // A missing conversation shows both switches off.
        topSwitch.setChecked(conversation != null && conversation.isPinned());
        notifySwitch.setChecked(conversation != null && conversation.isNotification());
        refreshing = false;
    }

    /**
     * A group is pinned under its group id; a single chat is pinned on the server too.
     */
    private void setTop(boolean top) {
        Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(cid);
        // Chat type 2 goes to setGroupTop with the conversation's own name; any other type, or no
        // conversation, goes to setTop with the name from the intent.
        if (conversation != null && conversation.getChatType() == 2) {
            AppContext.getInstance().getConversationManager().setGroupTop(Long.valueOf(cid), conversation.getName(), top);
        } else {
            AppContext.getInstance().getConversationManager().setTop(cid, name, top);
        }
    }

    protected View createAvatarView(String uid, String name, int margin) {
        // The view is inflated against avatarContainer without being attached, so it gets
        // LinearLayout params whose right margin can be set; the caller adds the view.
        View view = getLayoutInflater().inflate(R.layout.im_member_avatar, avatarContainer, false);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = margin;
        ((AvatarImageView) view.findViewById(R.id.user_avatar)).loadUserAvatar(name, uid);
        ((TextView) view.findViewById(R.id.user_name)).setText(name);
        return view;
    }

    protected void setNotifyEnabled(boolean enable) {
        AppContext.getInstance().getConversationManager().setNotification(cid, enable);
    }

    protected void setShortcut(boolean enable) {
        AppContext.getInstance().getConversationManager().setShortcut(Long.valueOf(cid), name, enable);
    }

    /**
     * Starts a group with the peer and the people picked next.
     */
    protected void onAddMember() {
        UserVo peer = new UserVo();
        // Long.parseLong throws NumberFormatException for a non-numeric cid.
        peer.setUid(Long.parseLong(cid));
        peer.setName(name);
        ArrayList<UserVo> users = new ArrayList<>();
        users.add(peer);
        // The peer is handed over as already chosen, together with this cid.
        SelectPersonActivity.startChatAddActivity(this, 3, 2, 99, users, cid);
    }

    protected void onChangeBackground() {
        SelectBackgroudActivity.startActivity(this, cid, 0);
    }

    protected void onOpenJunge() {
        // Opens the history search for this conversation.
        ChatJungeActivity.startActivity(this, cid, 1);
    }

    /**
     * EventBus calls onEventMainThread on the main thread; the screen closes only for a quit or
     * destroy event carrying this cid.
     */
    public void onEventMainThread(EventConversationChange ev) {
        if ((ev.isQuit || ev.isDetroy) && cid.equals(ev.cid)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored here.
        if (v.getId() == R.id.im_add_member) {
            onAddMember();
        } else if (v.getId() == R.id.im_search_history) {
            onOpenJunge();
        } else if (v.getId() == R.id.im_change_background) {
            onChangeBackground();
        }
    }
}
