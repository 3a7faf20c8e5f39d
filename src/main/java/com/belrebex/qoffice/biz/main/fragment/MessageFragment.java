package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventNetworkChanged;
import com.belrebex.core.eventbus.EventTrailRecord;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.widget.MenuPopup;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.qoffice.analytics.AnalyticsEvent;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.GroupChatDetailActivity;
import com.belrebex.qoffice.biz.im.GroupEnterInfoListActivity;
import com.belrebex.qoffice.biz.im.ImCheckNetHelpActivity;
import com.belrebex.qoffice.biz.im.LogoutDialog;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.ConversationAdapter;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.umeet.PhoneRecordsActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends MBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ConversationManager conversationData;
    View netChangeText;
    private ListView listView;
    private ConversationAdapter conversationAdapter;
    private List<Conversation> conversations;
    private MenuPopup popupMenu;
    private boolean atListEnd;
    private int firstVisiblePosition;
    private Conversation selectedConversation;//当前选中的会话
    private View plusView;//加号
    private View searchView;//搜索
    private View phoneView;//电话
    View webNotice;
    View webNoticeDivider;

    View trailStatus;

    private View phoneDotView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationData = AppContext.getInstance().getConversationData();
        conversations = conversationData.getConversations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_message, container, false);

        plusView = view.findViewById(R.id.plus);
        plusView.setOnClickListener(this);
        searchView = view.findViewById(com.belrebex.base.R.id.search);
        searchView.setOnClickListener(this);
        phoneView = view.findViewById(R.id.phone);
        phoneView.setOnClickListener(this);
        phoneDotView = view.findViewById(R.id.phone_dot_view);
        listView = (ListView) view.findViewById(android.R.id.list);
        conversationAdapter = new ConversationAdapter(getActivity(), conversations);
        addNetChangeHeader();
        listView.setAdapter(conversationAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    firstVisiblePosition = 1;
                } else {
                    firstVisiblePosition = firstVisibleItem;
                }
                atListEnd = (firstVisibleItem + listView.getFooterViewsCount() + visibleItemCount >= totalItemCount);
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        updateWebNoticeVisibility();
        updateTrailVisibility();
        return view;
    }

    private void addNetChangeHeader() {
        View headerView = View.inflate(getActivity(),
                R.layout.net_change, null);
        netChangeText = headerView.findViewById(R.id.net_change_text);
        netChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImCheckNetHelpActivity.startActivity(getActivity());
            }
        });

        webNotice = headerView.findViewById(R.id.web_notice);
        webNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.showDialog(getActivity());
            }
        });

        webNoticeDivider = headerView.findViewById(R.id.web_notice_divider);

        trailStatus = headerView.findViewById(R.id.ll_trail_status);
        trailStatus.setOnClickListener(v -> {
            EventTracker.onEvent(AnalyticsEvents.TRAIL_STATUS_CLICK);
            TrailActivity.startActivity(getActivity());
        });

        listView.addHeaderView(headerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNetChangeVisibility();
    }

    public void onEventMainThread(EventConversationChange event) {
        if (event.backgrougChange) {
            return;
        }
        if (event.isBackMask) {
            return;
        }
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    private void updateNetChangeVisibility() {
        if (netChangeText != null) {
            netChangeText
                    .setVisibility(NetworkUtils.isConnected(getActivity()) ? View.GONE : View.VISIBLE);
        }
    }

    private void updateWebNoticeVisibility() {
        if (webNotice != null) {
            if (AppContext.getInstance().getWebLoginData().isLoggedIn()) {
                webNoticeDivider.setVisibility(View.VISIBLE);
                webNotice.setVisibility(View.VISIBLE);
            } else {
                webNoticeDivider.setVisibility(View.GONE);
                webNotice.setVisibility(View.GONE);
            }
        }
    }

    private void updateTrailVisibility() {
        if (trailStatus != null) {
            if (DensityUtil.isServiceRunning(getActivity(), TrailService.class.getName())) {
                trailStatus.setVisibility(View.VISIBLE);
            } else {
                trailStatus.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(EventNetworkChanged event) {
        updateNetChangeVisibility();
    }

    public void onEventMainThread(EventWebLogin event) {
        updateWebNoticeVisibility();
    }

    public void onEventMainThread(EventTrailRecord event) {
        updateTrailVisibility();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.search:
                EventTracker.onEvent(AnalyticsEvents.MESSAGE_SEARCH_CLICK);
                SearchActivity.startActivity(getActivity(), SearchActivity.TYPE_ALL, "");
                break;

            case R.id.plus:
                EventTracker.onEvent(AnalyticsEvents.MESSAGE_PLUS_CLICK);
                togglePopupMenu(view);
                break;

            case R.id.phone:
                PreferenceStore.getInstance().putBoolean2("firstMessageTopPhone", false);
                phoneDotView.setVisibility(View.GONE);
                PhoneRecordsActivity.startActivity(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        pos -= listView.getHeaderViewsCount();
        if (pos >= 0 && pos < conversations.size()) {
            AnalyticsEvent event;
            Conversation conversation = conversations.get(pos);
            if (conversation.getConversationId().equals("1")) {
                EventTracker.onEvent(AnalyticsEvents.PHONE_RECORDS_CLICK);
                PhoneRecordsActivity.startActivity(getActivity());
                return;
            }

            if (conversation.getConversationId().equals("3")) {
                EventTracker.onEvent(AnalyticsEvents.MAIL_CONVERSATION_CLICK);
                AccountList.startActivityForImTab(getActivity(), conversation.getLastMessage());
                return;
            }

            if (conversation.getConversationId().equals("5")) {
                return;
            }

            if (conversation.getConversationId().equals("6")) {
                EventTracker.onEvent(AnalyticsEvents.NEW_FRIENDS_CLICK);
                NewFriendsActivity.startActivity(getActivity());
                return;
            }

            if (conversation.getConversationId().equals("250")) {
                GroupEnterInfoListActivity.startactivity(getActivity());
                return;
            }

            if (conversation.getConversationId().equals("10105")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10105_CLICK);
            } else if (conversation.getConversationId().equals("10104")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10104_CLICK);
            } else if (conversation.getConversationId().equals("10108")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10108_CLICK);
            } else if (conversation.getConversationId().equals("10103")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10103_CLICK);
            } else if (conversation.getConversationId().equals("10102")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10102_CLICK);
            } else if (conversation.getConversationId().equals("12000") || conversation.getConversationId().equals("20000")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_12000_CLICK);
            } else if (conversation.getConversationId().equals("10100")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10100_CLICK);
            } else if (conversation.getConversationId().equals("10106")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10106_CLICK);
            } else if (conversation.getConversationId().equals("10110")) {
                EventTracker.onEvent(AnalyticsEvents.CONVERSATION_10110_CLICK);
            }
            if (conversation.getChatType() == 3) {
                event = new AnalyticsEvent(conversation.getConversationId(), conversation.getConversationId(), "1");
                event.setExtra("0");
                EventTracker.onEvent(event);
            }

            ChatDetailActivity.startActivity(getActivity(), conversation.getConversationId(), conversation.getChatType());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        pos -= listView.getHeaderViewsCount();
        if (pos < 0 || pos >= conversations.size()) {
            return true;
        }

        final Conversation conversation = conversations.get(pos);

        final List<String> items = new ArrayList<>();
        if (conversation.getChatType() == 2 && !conversation.isSecure()) {
            items.add(getString(com.belrebex.base.R.string.group_setting));
        }
        if (!conversation.isSecure()) {
            items.add(getString(conversation.isPinned() ? com.belrebex.base.R.string.cancel_top : com.belrebex.base.R.string.top));
        }
        selectedConversation = conversation;
        items.add(getString(com.belrebex.base.R.string.delete));

        final ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setTitle(conversation.getName());
        dialog.setOnItemClickListener((view1, adapter, pos1, id) -> {
            handleMenuAction(items.get(pos1));

            dialog.dismiss();
        });
        dialog.show();

        return true;
    }

    private void handleMenuAction(String title) {
        if (title.equals(getString(com.belrebex.base.R.string.cancel_top)) ||
                title.equals(getString(com.belrebex.base.R.string.top))) {
            switch (selectedConversation.getChatType()) {
                case 2:
                    AppContext.getInstance().getConversationData().setGroupTop(Long.valueOf(selectedConversation.getConversationId()),
                            selectedConversation.getName(), !selectedConversation.isPinned());
                    break;
                case 3:
                    AppContext.getInstance().getEmailData().setTop(selectedConversation.getConversationId(), !selectedConversation.isPinned());
                    break;
                default:
                    AppContext.getInstance().getConversationData().setTop(selectedConversation.getConversationId(),
                            selectedConversation.getName(), !selectedConversation.isPinned());
                    break;
            }
        } else if (title.equals(getString(com.belrebex.base.R.string.delete))) {
            if (selectedConversation.isSecure()) {
                GroupVo group = AppContext.getInstance().getGroupData().getGroup(Long.parseLong(selectedConversation.getConversationId()));
                if (group != null && group.isSecurit) {
                    String uid = AccountManager.getInstance().getUserId();
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(group.createId) && group.createId.equals(uid)) {
                        showQuitOwnerDialog(selectedConversation.getConversationId());
                        return;
                    }
                }
            }
            AppContext.getInstance().getConversationData().deleteConversation(selectedConversation.getConversationId());
        } else if (title.equals(getString(com.belrebex.base.R.string.group_setting))) {
            GroupChatDetailActivity.startActivity(getActivity(), selectedConversation.getConversationId());
        }
    }


    private void showQuitOwnerDialog(String gid) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setConfirmListener(() -> {
            showProgressDialog();
            quitGroup(gid);
        });
        dialog.setContent(getString(com.belrebex.base.R.string.security_quit_owner)
                , getString(com.belrebex.base.R.string.security_quit_owner_desc));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void quitGroup(String gid) {
        AppContext.getInstance().getConversationData().quitGroup(gid, new DataCallback2<Void>(getActivity()) {
            @Override
            public void onDataSuccess(Void aVoid) {
                hideProgressDialog();
            }

            @Override
            public void onException(int code, String error) {
                super.onException(code, error);
                hideProgressDialog();
            }
        });
    }

    private void createPopupMenu() {
        if (popupMenu == null) {
            List<MenuPopup.MenuItem> contentList = new ArrayList<>();
            contentList.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_faxiaoxi),
                    getString(com.belrebex.base.R.string.contacts_manager_chat)));
            contentList.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_saoyisao),
                    getString(com.belrebex.base.R.string.scan)));
            contentList.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_xiaoxi),
                    getString(com.belrebex.base.R.string.guide_msg)));

            popupMenu = new MenuPopup(getActivity(), contentList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = (String) v.getTag();
                    if (text.equals(getString(com.belrebex.base.R.string.contacts_manager_chat))) {
                        EventTracker.onEvent(AnalyticsEvents.START_CHAT_CLICK);
                        SelectPersonActivity.startChatActivity(getActivity(), 1, 2, 99);
                    } else if (text.equals(getString(com.belrebex.base.R.string.scan))) {
                        QrcodeActivity.startActivity(getActivity());
                    } else if (text.equals(getString(com.belrebex.base.R.string.guide_msg))) {
                        // 直接跳转到人员选择界面
                        SelectPersonActivity.startCommonActivityForResult(getActivity(), 512,
                                50, 1, 65535, 111);
                    }
                    dismissPopupMenu();
                }
            });
        }
    }

    private void togglePopupMenu(View anchorView) {
        if (getActivity() == null) {
            return;
        }
        if (isDetached()) {
            return;
        }
        if (popupMenu != null && popupMenu.isPopupShowing()) {
            dismissPopupMenu();
            return;
        }

        showPopupMenu(anchorView);
    }

    private void showPopupMenu(View anchorView) {
        createPopupMenu();
        popupMenu.showAt(anchorView);
    }

    private void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isPopupShowing()) {
            popupMenu.dismissPopup();
        }
    }

    public void scrollToUnread() {
        if (conversations == null) {
            return;
        }
        if (conversations.size() == 0) {
            return;
        }

        int size = conversations.size();
        boolean top = false;
        for (int i = 0; i < size; i++) {
            int position = i + listView.getHeaderViewsCount();
            Conversation conversation = conversations.get(i);
            if (conversation.getUnreadCount() <= 0 || conversation.isNotification()
                    || conversation.getConversationId().equals("6") || conversation.getConversationId().equals("250")) {
                continue;
            }

            if (position > firstVisiblePosition && !atListEnd) {
                scrollToPosition(position);
                return;
            } else {
                top = true;
            }
        }

        if (top) {
            scrollToPosition(0);
            return;
        }
        // 没有符合条件的未读会话时，再在所有未读会话中查找
        for (int i = 0; i < size; i++) {
            int position = i + listView.getHeaderViewsCount();
            Conversation conversation = conversations.get(i);

            if (conversation.getUnreadCount() > 0) {
                if (position > firstVisiblePosition && !atListEnd) {
                    scrollToPosition(position);
                    return;
                }
            }

        }

        scrollToPosition(0);
    }

    private void scrollToPosition(int position) {
        listView.setSelection(position);
    }


    public void refresh() {
    }

}
