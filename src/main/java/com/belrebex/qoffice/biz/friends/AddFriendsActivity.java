/*
 * Shows the add-friends hub, which also serves as a general "add" screen when started with
 * TYPE_FROM_TAB. onCreate reads the "type" extra to decide which sections and title to show, and
 * builds a shareable invite URL from the current account. One onClick switch handles every option.
 * It logs analytics according to the entry type, then opens search, contacts matching, the QR
 * scanner or your card, sends invites through WeChat, QQ or SMS, or starts the organization flows.
 * Adding people goes through chooseOrganization and checkAdminStatus. The SMS invite picks
 * recipients in another activity and sends the texts in onActivityResult.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.share.QqShare;
import com.belrebex.core.share.WeChatShare;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.util.ViewVisibilityHelper;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.admin.ui.AddUserActivity;
import com.belrebex.qoffice.biz.contacts.InvitingPeopleActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.especially.EspeciallyListActivity;
import com.belrebex.qoffice.biz.main.frequent.FrequentListActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.net.URLEncoder;
import java.util.List;

public class AddFriendsActivity extends com.belrebex.core.widget.swipeback.SwipeBackActivity {

    /**
     * The values passed in the "type" extra; any value other than TYPE_FROM_FRIEND shows the extra
     * sections with the shorter title.
     */
    public static final int TYPE_FROM_TAB = 1;
    public static final int TYPE_FROM_FRIEND = 2;

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.mingpian_red_dot)
    ImageView redDot;

    /**
     * Invite page link carrying the current uid and URL-encoded user name; it is fixed for the
     * activity's life.
     */
    private String inviteUrl;

    private String userName;

    /**
     * Starts as TYPE_FROM_FRIEND and is replaced in onCreate by the extra, which falls back to the
     * same value.
     */
    private int fromType = TYPE_FROM_FRIEND;

    public static void startActivity(Activity context, int type) {

        Intent intent = new Intent(context, AddFriendsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that the theme is in effect when the window and layout
        // are created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        inviteUrl = AppUrls.inviteSharePageUrl
                + "?uid=" + AccountManager.getInstance().getUid()
                + "&userName=" + URLEncoder.encode(AccountManager.getInstance().getUserName());
        userName = AccountManager.getInstance().getUserName();
        setContentView(R.layout.activity_add_friends);
        ButterKnife.bind(this);
        fromType = getIntent().getIntExtra("type", TYPE_FROM_FRIEND);
        // The friend entry hides other_layout, the block of organization and invite options, and
        // uses the add-friends title.
        if (fromType == TYPE_FROM_FRIEND) {
            findViewById(R.id.other_layout).setVisibility(View.GONE);
            titleTv.setText(com.belrebex.base.R.string.add_friends);
        } else {
            findViewById(R.id.other_layout).setVisibility(View.VISIBLE);
            titleTv.setText(com.belrebex.base.R.string.add);
        }
        // The red dot shows or hides according to the saved "red_dot_add_friend" preference;
        // opening the QR card hides it and saves that choice.
        ViewVisibilityHelper.setVisibleByPref(redDot, "red_dot_add_friend");
        // With no enterprises loaded, the QR card entry is hidden.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            findViewById(R.id.qrcode_card).setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.number_layout, R.id.add_book_layout, R.id.scanning_layout,
            R.id.qrcode_card, R.id.add_people, R.id.weixin_invite, R.id.qq_invite, R.id.sms_invite,
            R.id.create_team, R.id.add_especially, R.id.add_frequent})
    @Override
    public void onClick(View v) {
        // The first three options log separate friend and tab events; the rest log only when the
        // screen was not opened from friends.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.number_layout:
                EventTracker.onEvent(fromType == TYPE_FROM_FRIEND ? AnalyticsEvents.FRIEND_SEARCH_NUMBER : AnalyticsEvents.TAB_SEARCH_NUMBER);
                FriendsSearchActivity.startActivity(this, FriendsSearchActivity.TYPE_ALL_MOBILE);
                break;
            case R.id.add_book_layout:
                EventTracker.onEvent(fromType == TYPE_FROM_FRIEND ? AnalyticsEvents.FRIEND_ADDRESS_BOOK : AnalyticsEvents.TAB_ADDRESS_BOOK);
                MatchContactsActivity.startActivity(this);
                break;
            case R.id.scanning_layout:
                EventTracker.onEvent(fromType == TYPE_FROM_FRIEND ? AnalyticsEvents.FRIEND_SCAN : AnalyticsEvents.TAB_SCAN);
                QrcodeActivity.startActivity(this);
                break;
            // Opens the card and clears the red dot; from friends it returns before logging, so
            // only the tab entry records TAB_QRCODE_CARD.
            case R.id.qrcode_card:
                ShowCodeDoalogActivity.startActivity(this);
                ViewVisibilityHelper.hideAndSavePref(redDot, "red_dot_add_friend");
                if (fromType == TYPE_FROM_FRIEND) {
                    return;
                }
                EventTracker.onEvent(AnalyticsEvents.TAB_QRCODE_CARD);
                break;

            case R.id.add_people:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_ADD_PEOPLE);
                }
                chooseOrganization();
                break;

            case R.id.weixin_invite:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_WEIXIN_INVITE);
                }
                // Both the title and the content include the user's name; the URL shared is the
                // invite link built in onCreate.
                String title = getString(com.belrebex.base.R.string.other_invite_title, userName);
                String content = getString(com.belrebex.base.R.string.other_invite_content, userName);
                WeChatShare.getInstance().shareWebpageFromUrl(this, true, title, content, "", inviteUrl);
                break;
            case R.id.qq_invite:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_QQ_INVITE);
                }
                QqShare.getInstance().shareLink(this, getString(com.belrebex.base.R.string.other_invite_title, userName),
                        getString(com.belrebex.base.R.string.other_invite_content, userName), "", inviteUrl);
                break;
            case R.id.sms_invite:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_SMS_INVITE);
                }
                // Opens a person picker; the last argument, 1000, is the request code that
                // onActivityResult checks before sending the SMS invites.
                SelectPersonActivity.startCommonActivityForResult(this, 520, 50, 0, 65, 1000);
                break;
            case R.id.create_team:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_CREATE_TEAM);
                }
                CreateTeamActivity.startActivity(this);
                break;
            case R.id.add_especially:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_ADD_ESPECIALLY);
                }
                EspeciallyListActivity.startActivity(this);
                break;
            case R.id.add_frequent:
                if (fromType != TYPE_FROM_FRIEND) {
                    EventTracker.onEvent(AnalyticsEvents.TAB_ADD_FREQUENT);
                }
                FrequentListActivity.startActivity(this);
                break;
        }
    }

    /**
     * Held as a field so that the item listener can dismiss the dialog after a choice.
     */
    ListDialog orgDialog;

    /**
     * With no organizations nothing happens. With exactly one, its admin status is checked at
     * once; with more, a dialog lets the user pick one first.
     */
    private void chooseOrganization() {
        final List<OrganizationVo> orgs = AccountManager.getInstance().getMyOrgs();
        if (CollectionUtils.isNotEmpty(orgs)) {
            if (orgs.size() == 1) {
                checkAdminStatus(orgs.get(0));
            } else {
                orgDialog = new ListDialog(this, getString(com.belrebex.base.R.string.select_org), orgs);
                orgDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OrganizationVo organizationVo = orgs.get(position);
                        checkAdminStatus(organizationVo);
                        orgDialog.dismiss();

                    }
                });
                orgDialog.show();
            }
        }
    }

    /**
     * Looks up the user's admin status for the organization. Status 1 shows a call dialog with the
     * inviting title, 2 opens InvitingPeopleActivity and 3 opens AddUserActivity; other values,
     * completion and errors leave the screen unchanged. The subscription is added to
     * mCompositeSubscription.
     */
    private void checkAdminStatus(final OrganizationVo organizationVo) {
        mCompositeSubscription.add(AppContext.getInstance().getAdminManager().getAdminStatus(organizationVo.id)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        switch (status) {
                            case 1:
                                AppUtils.showCallDialogWithTitle(AddFriendsActivity.this, getString(com.belrebex.base.R.string.inviting_people_to_join_org_title));
                                break;
                            case 2:
                                InvitingPeopleActivity.startActivity(AddFriendsActivity.this, organizationVo.id, 0L, organizationVo.name);
                                break;
                            case 3:
                                AddUserActivity.startActivity(AddFriendsActivity.this, organizationVo.id, 0L, organizationVo.name);
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the SMS picker's result; a non-empty user list gets one invite text
        // containing the user's name and the download URL.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            List userList = IntentObjectStore.getObject(data, "userList");
            if (CollectionUtils.isNotEmpty(userList)) {
                AppUtils.sendSmsToUsers(AddFriendsActivity.this, userList, getString(com.belrebex.base.R.string.sms_invite_content, userName, AppUrls.downloadUrl));
            }
        }
    }
}
