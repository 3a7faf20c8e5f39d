/*
 * Settings screen for one system conversation, opened with a "cid" extra. onCreate loads the
 * conversation and its stored config, shows the name and avatar, sets the mute and pin switches,
 * and shows a receive switch only for cid "10104". The mute and receive switches share the
 * notNotify and receiveEnabled fields. Each of their updates sends both values, and on failure
 * each rolls back its own field and switch. Pin changes go straight to setTop.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.file.EventTracker;

public class SystemDetailActivity extends SwipeBackActivity {

    /**
     * These fields are package-visible because SystemDetailActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.head_image)
    AvatarImageView mAvatar;
    @BindView(R.id.tv_name)
    TextView        mName;
    @BindView(com.belrebex.uban.R.id.msg_not_notify)
    SwitchButton    mNotification;
    @BindView(com.belrebex.uban.R.id.set_top)
    SwitchButton    mTop;
    @BindView(com.belrebex.uban.R.id.set_to_receive)
    SwitchButton    mToReceive;
    @BindView(com.belrebex.uban.R.id.ll_not_receive)
    LinearLayout    mLlNotReceive;
    @BindView(com.belrebex.uban.R.id.divider_top)
    View            mDividerTop;
    @BindView(com.belrebex.uban.R.id.msg_not_notify_layout)
    View			mNotiView;

    private ConversationManager chatService;

    Conversation session;
    private ConversationConfig settingEntity;
    /**
     * These local copies of the stored flags are what each updateSetting call sends; they are
     * replaced from the config in onCreate.
     */
    private           boolean receiveEnabled      = true;
    private           boolean notNotify           = false;

    public static void startActivity(Context context, String cid){
        Intent intent = new Intent(context, SystemDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.chat_system_detail);
        ButterKnife.bind(this);

        initBack();

        String cid = getIntent().getStringExtra("cid");

        // An empty cid or a cid with no conversation closes the screen before any view is filled.
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }

        chatService = AppContext.getInstance().getConversationManager();
        session = chatService.getConversation(cid);

        if (session == null){
            finish();
            return;
        }

        // file assistant has no notification setting
        if ("19999".equals(session.getConversationId())) {
        	mDividerTop.setVisibility(View.GONE);
        	mNotiView.setVisibility(View.GONE);
        }

        mName.setText(session.getName());
        mAvatar.setAvatar(session.getName(), session.getConversationId());

        settingEntity = chatService.getConversationConfig(cid);
        // A null stored flag means notifications are not muted (false) and messages are received
        // (true).
        notNotify = settingEntity.getNotNotify() == null ? false : settingEntity.getNotNotify();
        receiveEnabled = settingEntity.getReceive() != null ? settingEntity.getReceive() : true;

        // Both switches are set before their listeners are attached, so the initial values trigger
        // no update or setTop call.
        mNotification.setChecked(notNotify);
        mTop.setChecked(session.isPinned());

        mNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                // This check stops the rollback from sending a second request. Example: notNotify
                // is false and the user checks the switch, so notNotify becomes true and the
                // request fails. onException sets notNotify to false and unchecks the switch, and
                // the listener then sees false equal to notNotify and returns.
                if (checked == notNotify) {
                    return;
                }
                notNotify = checked;
                // notNotify is set before the request, so a receive toggle made meanwhile
                // sends the new value.
                chatService.updateSetting(session.getConversationId(), checked, receiveEnabled, new DataCallback2(SystemDetailActivity.this) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        onSettingSaved((Void) data);
                    }

                    protected void onSettingSaved(Void result){
                        // Analytics fire only when muting succeeds, and only for conversations
                        // 10001, 10100 and 10102.
                        if (checked) {
                            if (session.getConversationId().equals("10001")) {
                                EventTracker.onEvent(AnalyticsEvents.MUTE_10001);
                            } else if (session.getConversationId().equals("10100")) {
                                EventTracker.onEvent(AnalyticsEvents.MUTE_10100);
                            } else if (session.getConversationId().equals("10102")) {
                                EventTracker.onEvent(AnalyticsEvents.MUTE_10102);
                            }
                        }
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        // On failure the switch goes back to the value it had before this toggle.
                        notNotify = !checked;
                        mNotification.setChecked(!checked);
                    }
                });
            }
        });

        mTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setTop runs on every change, including unpinning, and there is no rollback.
                // Events are tracked only when pinning one of the three listed ids.
                chatService.setTop(session.getConversationId(), session.getName(), isChecked);
                if (isChecked) {
                    if (session.getConversationId().equals("10001")) {
                        EventTracker.onEvent(AnalyticsEvents.TOP_10001);
                    } else if (session.getConversationId().equals("10100")) {
                        EventTracker.onEvent(AnalyticsEvents.TOP_10100);
                    } else if (session.getConversationId().equals("10102")) {
                        EventTracker.onEvent(AnalyticsEvents.TOP_10102);
                    }
                }
            }
        });

        if (cid.equals("10104")) {
            mLlNotReceive.setVisibility(View.VISIBLE);
            // The receive switch gets its value here before its listener exists, so the initial
            // state sends nothing.
            mToReceive.setChecked(receiveEnabled);
            mToReceive.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // As with the mute switch, this check keeps the rollback's setChecked from calling
                // updateSetting again.
                if (isChecked == receiveEnabled) {
                    return;
                }
                receiveEnabled = isChecked;
                // This sends the current notNotify field, so a mute change made earlier in
                // this screen is kept.
                chatService.updateSetting(session.getConversationId(), notNotify, isChecked, new DataCallback2(SystemDetailActivity.this) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        onSettingSaved((Void) data);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        // Rolls back to the value the switch had before this toggle.
                        receiveEnabled = !isChecked;
                        mToReceive.setChecked(!isChecked);
                    }

                    protected void onSettingSaved(Void result) {
                    }
                });
            });
        }
    }
}
