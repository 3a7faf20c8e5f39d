/*
 * Lists the user's chat groups and either opens a group chat or, when launched with one or more
 * messages to forward, sends them to the chosen group. onCreate reads the forwarding extras before
 * initView and initData, because both the add/search visibility and the filtering in refresh
 * depend on them. Groups come first from the group manager's cache observable and later from
 * conversation-change events. refresh rebuilds mGroupList in place, sorts it and notifies the
 * adapter, and item clicks find the group by the position stored in the row view's tag.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.widget.dialog.AssistantDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog2;
import com.belrebex.core.widget.dialog.ForwardShareDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.MyGroupAdapter;
import com.belrebex.qoffice.biz.contacts.data.IGroupManager;
import com.belrebex.qoffice.biz.contacts.data.impl.GroupManager;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.file.EventTracker;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyGroupActivity extends SwipeBackActivity {
    private RecyclerView mListView;
    private MyGroupAdapter mAdapter;
    /**
     * The adapter is given this same instance, so refresh must change its contents rather than
     * assign a new list.
     */
    private List<GroupVo> mGroupList = new ArrayList<>();
    private View mAddView;
    private View mSearchView;
    private IGroupManager mGroupManager;

    /**
     * Forwards a single message. The caller gets RESULT_OK only after a forward goes through;
     * leaving any other way yields the default cancelled result.
     */
    public static void startActivity(Activity context, ForwardMessageVo messageVo, int requestCode,
                                     boolean isSend, boolean isOutside) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putExtra("message", messageVo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("fromOutside", isOutside);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * Same as above for a batch. The list goes under its own key, and refresh and the item click
     * treat a non-empty list like a single message.
     */
    public static void startActivity(Activity context, ArrayList<ForwardMessageVo> list, int requestCode,
                                     boolean isSend, boolean isOutside) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putParcelableArrayListExtra("messageList", list);
        intent.putExtra("isSend", isSend);
        intent.putExtra("fromOutside", isOutside);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * This is plain browsing mode with no forwarding extras, so every group is shown and tapping
     * one opens its chat.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        context.startActivity(intent);
    }

    private ForwardMessageVo mMessageVo;
    private ArrayList<ForwardMessageVo> mMessageVoList;
    private boolean mIsSend;
    private boolean isOutSide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_group);
        mMessageVo = getIntent().getParcelableExtra("message");
        mIsSend = getIntent().getBooleanExtra("isSend", false);
        mMessageVoList = getIntent().getParcelableArrayListExtra("messageList");
        isOutSide = getIntent().getBooleanExtra("fromOutside", false);
        mGroupManager = AppContext.getInstance().getGroupManager();
        // Registered here and unregistered in onDestroy, so conversation changes refresh the list
        // for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        initBack();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each conversation change and reloads from getGroups rather than
     * the cache observable used in initData.
     */
    public void onEventMainThread(EventConversationChange event) {
        refresh(AppContext.getInstance().getGroupManager().getGroups());
    }

    private void initView() {
        mListView = findViewById(android.R.id.list);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyGroupAdapter(this, mGroupList, mItemClickListener);
        mListView.setAdapter(mAdapter);
        mAddView = findViewById(R.id.group_add);
        // The activity itself handles these clicks through onClick below.
        mAddView.setOnClickListener(this);
        mSearchView = findViewById(R.id.group_search);
        mSearchView.setOnClickListener(this);

        // While forwarding, or when opened with fromOutside, creating and searching groups are
        // hidden, so the screen only picks a target.
        if (mMessageVo != null || !CollectionUtils.isEmpty(mMessageVoList)) {
            mAddView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
        }

        if (isOutSide) {
            mAddView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The subscription is added to the inherited mCompositeSubscription, so it is tracked with
        // the activity's other subscriptions.
        mCompositeSubscription.add(
                AppContext.getInstance().getGroupManager().getGroupFromCache()
                        .compose(RxSchedulers.<List<GroupVo>>io_main())
                        .subscribeWith(new DisposableObserver<List<GroupVo>>() {
                            @Override
                            public void onNext(List<GroupVo> tribeVos) {
                                refresh(tribeVos);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * A null list is ignored and leaves the current rows as they are. Groups with isSecurit set
     * are left out whenever the screen is forwarding or opened from outside; only plain browsing
     * keeps them. For example, three groups with one flagged give two rows when forwarding and
     * three when browsing.
     */
    private void refresh(List<GroupVo> tribeVos) {
        if (tribeVos != null) {
            mGroupList.clear();
            if (!isOutSide) {
                if (mMessageVo == null && CollectionUtils.isEmpty(mMessageVoList)) {
                    mGroupList.addAll(tribeVos);
                } else {
                    for (GroupVo vo : tribeVos) {
                        if (!vo.isSecurit) {
                            mGroupList.add(vo);
                        }
                    }
                }
            } else {
                for (GroupVo vo : tribeVos) {
                    if (!vo.isSecurit) {
                        mGroupList.add(vo);
                    }
                }
            }
            // Sorting after every rebuild keeps the order the same whether rows came from the
            // cache or from an event.
            Collections.sort(mGroupList, GroupManager.tribeComparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_add:
                EventTracker.onEvent(AnalyticsEvents.MY_GROUP_ADD);
                SelectPersonActivity.startChatActivity(MyGroupActivity.this, 1, 2, 99);
                break;
            case R.id.group_search:
                EventTracker.onEvent(AnalyticsEvents.MY_GROUP_SEARCH);
                SearchActivity.startActivity(MyGroupActivity.this, SearchActivity.TYPE_TRIB, "");
                break;
            default:
                break;
        }
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.onEvent(AnalyticsEvents.MY_GROUP_ITEM_CLICK);
            // The adapter must store the row position as an Integer tag. The bounds check covers a
            // tag that no longer fits after refresh shrank the list.
            int position = (int) v.getTag();
            if (position >= 0 && position < mGroupList.size()) {
                GroupVo group = mGroupList.get(position);
                // With nothing to forward, a tap opens the group's chat; otherwise it starts the
                // forward flow.
                if (mMessageVo == null && CollectionUtils.isEmpty(mMessageVoList)) {
                    ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(group.cid), 2);
                } else {
                    forward(group);
                }
            }
        }
    };


    private void forward(final GroupVo group) {
        // A single message of type 10 opened from outside takes the share-dialog path, which lets
        // the user add a note and then choose to stay or go back. Every other case falls through
        // to the confirmation dialog below.
        if (mMessageVo != null
                && isOutSide
                && mMessageVo.getType() == 10) {
            //应用消息
            ForwardShareDialog forwardShareDialog =
                    new ForwardShareDialog(this, text -> {
                        // Reuses the existing conversation for the group id, or builds one bound
                        // to the group so the message can be sent even if no chat exists yet.
                        ChatConversation conversation = (ChatConversation) AppContext.getInstance()
                                .getConversationManager().getConversation(String.valueOf(group.cid));
                        if (conversation == null) {
                            conversation = new ChatConversation();
                            conversation.bindGroup(group);
                        }
                        conversation.forwardMessage(mMessageVo, false, false);
                        // The optional note is sent as a separate text message after the forwarded
                        // one, and only when it is non-empty.
                        if (!TextUtils.isEmpty(text)) {
                            conversation.sendTextMessage(text, false, null, null, false, false);
                        }

                        new AssistantDialog(this, new AssistantDialog.AssistantDialogListener() {
                            @Override
                            public void onStay() {
                                // onStay opens the main screen before finishing, while onBack only
                                // finishes; both report RESULT_OK.
                                MainActivity.startActivity(MyGroupActivity.this);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onBack() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, mMessageVo.getAssistant().getFrom()).show();
                    }, mMessageVo);
            if (!forwardShareDialog.isShowing()) {
                forwardShareDialog.show();
            }

            return;
        }

        // With isSend the messages go out at once and a toast confirms. Otherwise the group chat
        // opens with the messages attached, and sending happens there. When both a single message
        // and a list are present, the single message wins.
        ConfirmDialog2 dialog = new ConfirmDialog2(this, () -> {
            if (mIsSend) {
                ChatConversation conversation = (ChatConversation) AppContext.getInstance()
                        .getConversationManager().getConversation(String.valueOf(group.cid));
                if (conversation == null) {
                    conversation = new ChatConversation();
                    conversation.bindGroup(group);
                }

                if (mMessageVo != null) {
                    conversation.forwardMessage(mMessageVo, false, false);
                } else if (!CollectionUtils.isEmpty(mMessageVoList)) {
                    conversation.forwardMessages(mMessageVoList);
                }
                ToastUtils
                        .show(MyGroupActivity.this,
                                getString(R.string.send_success));
            } else {
                if (mMessageVo != null) {
                    ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(group.cid),
                            group.name, 2, mMessageVo, isOutSide);
                } else if (!CollectionUtils.isEmpty(mMessageVoList)) {
                    ChatDetailActivity.startActivity(MyGroupActivity.this, String.valueOf(group.cid),
                            group.name, 2, mMessageVoList, isOutSide);
                }
            }
            // Both branches end here, returning RESULT_OK to the caller that used
            // startActivityForResult.
            setResult(Activity.RESULT_OK);
            finish();
        });
        // The dialog is given the group's id, members and name, so the user can check the target
        // before confirming.
        dialog.setGroupInfo(String.valueOf(group.cid), group.members, group.name);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
