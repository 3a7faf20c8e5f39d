/*
 * Shows one person's detail screen, identified by a deep-link URI, by uid, phone or mail extras,
 * or by a serialized cloud contact. onCreate runs parseIntent, which may redirect to the user's
 * own profile and stop. It then registers for EventBus, binds views and calls showContent, which
 * tries a cloud contact, the colleague directory, the local contact table and finally a mail or
 * bare view. Each step picks a content fragment and a header type. Identity fields are shared
 * state rewritten through updateState. userGroups and selectedPage hold the loaded colleague data
 * for the header, the page events and the "more" action sheet.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.ContactRecord;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventCloudContactDelete;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.headerviewpage.ViewPagerHeaderLayout;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.biz.contacts.cloudcontact.BackupContactManager;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.LoginDataManager;
import com.belrebex.qoffice.biz.main.especially.EspeciallyManager;
import com.belrebex.qoffice.biz.persondetail.util.InstallSmsHelper;
import com.belrebex.qoffice.biz.persondetail.util.PersonDetailUtils;
import com.belrebex.qoffice.biz.persondetail.widget.ActionSheet;
import com.belrebex.qoffice.biz.persondetail.fragment.CloudContactFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MailPersonDetailFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.MullFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NoInfoFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueIsFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.NotColleagueNotFriendsFragment;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;
import com.belrebex.qoffice.biz.persondetail.view.PersonDetailHeader;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PersonDetailActivity extends SwipeBackActivity {
    /**
     * Extra keys read back by parseIntent; the static launchers below write them, so a key renamed
     * on one side silently yields null on the other.
     */
    public static final String PHONEEXTRA = "PHONEEXTRA";
    public static final String UIDEXTRA = "UID";
    public static final String NAME = "NAME";
    public static final String CURRENTORGID = "current_orgId";
    public static final String SIMPLE = "issimpleuser";
    public static final String FROM_TYPE = "FROM_TYPE"; //friend_source
    public static final String MAIL_NAME = "MAIL_NAME";//邮件相关
    public static final String MAMAIL_MAIL = "MAMAIL_MAIL";//邮件相关
    public static final String COLUD_CONECT = "cloudcontact";
    public static final String TRIBE_NAME = "TRIBE_NAME";
    /**
     * onActivityResult forwards to the chat screen only when this request code comes back with
     * RESULT_OK.
     */
    public static final int BIDA_REQUESTCODE = 100;
    /**
     * Set from the result of loadPersonDetailByKey in showContent: true when a directory record
     * was found by uid, phone or mail.
     */
    public boolean iscolleage = false;
    /**
     * Set when the local contact table matches, and again whenever a NotColleagueIsFriendsFragment
     * is shown through replaceFragment.
     */
    public boolean isFriend = false;
    private String name;
    private String uid;
    private String phone;
    private String mail;
    /**
     * Stays -1 until updateState receives a positive org id; updateState ignores zero and negative
     * ids, so once set it only changes to another positive id.
     */
    private long orgId = -1;
    /**
     * Read from CURRENTORGID with -1 when absent; only handed to MullFragment when several groups
     * are shown.
     */
    private long currentOrgId;
    public boolean issimpleuser = false;
    private FriendSource sourceType = FriendSource.SOURCE_MOBILE;
    private FragmentManager fragmentManager;
    private PersonDetailHeader personHeader;
    private ContactRecord contact = null;
    private boolean isCloudContact = false;
    private CloudContactVo cloudContact;
    private String virtualCode;
    private String virtualCellPhone;
    private String mailName;

    /**
     * Key into userGroups for the page the user is on; written by setPageSelect, from recivedata
     * (the picked user's orgName) or from an EventPerson event.
     */
    private String selectedPage = "";
    private String tribeName = "";

    private FontIcon backButton;
    private LinearLayout topLayout;
    private View apTip;
    /**
     * 更多按钮及弹出菜单，选择要进行功能
     */
    private ActionSheet popupMenu;
    private View moreButton;
    /**
     * Grouped directory results from the contact service. recivedata replaces it and may set it to
     * null or empty. The send-card, save and install-SMS actions read it, as does the deletion
     * event.
     */
    private Map<String, List<UserVo>> userGroups;
    private List<UserVo> selectedUsers = null;
    /**
     * Result of the uid directory lookup; the action sheet hides the "frequent" entry when it is
     * true, and it is passed to the single or multi-group fragment.
     */
    private boolean personFound = false;
    private ViewPagerHeaderLayout headerLayout;

    private EspeciallyManager especiallyManager;

    /**
     * Puts only the cloud contact in the bundle. parseIntent then takes the name and an
     * 11-character phone from it, and showContent takes the cloud branch.
     */
    public static void startActivityForCold(Context context, CloudContactVo cloudContactVo){
        Intent intent = new Intent(context, PersonDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(COLUD_CONECT,cloudContactVo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * TRIBE_NAME is only put when non-null; when it is absent, parseIntent still assigns null to
     * tribeName, replacing its empty default.
     */
    public static void startActivity(Context context, String name, String uid,
                                     String phone, FriendSource fSource, String tribeName) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(UIDEXTRA, uid);
        intent.putExtra(PHONEEXTRA, phone);
        intent.putExtra(NAME, name);
        intent.putExtra(FROM_TYPE, fSource);
        if (null != tribeName) {
            intent.putExtra(TRIBE_NAME, tribeName);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String name, String uid,
                                     String phone, FriendSource fSource) {
        startActivity(context, name, uid, phone, fSource, null);
    }

    /**
     * The org id goes into CURRENTORGID, so it ends up in currentOrgId, not in the orgId field
     * that updateState manages.
     */
    public static void startActivity(Context context, long orgId, String name, String uid,
                                     String phone, FriendSource fSource) {
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(CURRENTORGID, orgId);
        intent.putExtra(UIDEXTRA, uid);
        intent.putExtra(PHONEEXTRA, phone);
        intent.putExtra(NAME, name);
        intent.putExtra(FROM_TYPE, fSource);
        context.startActivity(intent);
    }

    /**
     * friendVo wins when both are given. Only the simpleuser path sets SIMPLE, which makes
     * showContent show the non-friend fragment without checking mail. When both arguments are null
     * nothing is started.
     */
    public static void startActivity(Context context, FriendVo friendVo, SimpleUser simpleuser, FriendSource fSource) {
        if (friendVo != null) {
            PersonDetailActivity.startActivity(context, friendVo.getName(), friendVo.getUid(),
                    friendVo.getMobile(), fSource);
        } else if (simpleuser != null) {
            Intent intent = new Intent(context, PersonDetailActivity.class);
            intent.putExtra(SIMPLE, true);
            intent.putExtra(UIDEXTRA, simpleuser.getUid());
            intent.putExtra(PHONEEXTRA, simpleuser.getMobile());
            intent.putExtra(NAME, simpleuser.getName());
            intent.putExtra(FROM_TYPE, fSource);
            context.startActivity(intent);
        }
    }

    /**
     * @param mailname 名称
     */
    public static void startActivityForMail(Context context, String mail, String mailname) {
        EventTracker.onEvent(AnalyticsEvents.PERSON_MAIL_DETAIL);
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra(MAMAIL_MAIL, mail);
        intent.putExtra(MAIL_NAME, mailname);
        context.startActivity(intent);
    }


    /**
     * Only the first non-empty key is compared, in the order uid, phone, mail: with uid "42" and a
     * phone equal to the user's own, the result depends on the uid alone. A mail counts as self
     * when a mail account is registered for it.
     */
    private boolean isSelf(String uid, String phone, String mail) {
        if (!StringUtils.isEmpty(uid)) {
            return LoginDataManager.getInstance().getUid().equals(String.valueOf(uid));
        } else if (!StringUtils.isEmpty(phone)) {
            return LoginDataManager.getInstance().getPhone().equals(phone);
        } else if (!StringUtils.isEmpty(mail)) {
            return AccountManager.getInstance().findAccount(mail) != null;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and before setContentView, so the theme is in place when
        // the window and views are created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        especiallyManager = AppContext.getInstance().getEspeciallyManager();
        // false means parseIntent already started MycenterActivity and called finish, so nothing
        // is registered or inflated here.
        if (!parseIntent())
            return;
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_persondetail);
        initViews();
        showContent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On a deletion the screen closes only when no groups were loaded or exactly one was; with two
     * or more groups it stays open and nothing is reloaded. Any other change reruns the whole
     * showContent decision.
     */
    public void onEventMainThread(EventUserInfoChange event) {
        if (event.isDel) {
            if (null == userGroups || userGroups.size() == 1) {
                finish();
            }
            return;
        }
        showContent();
    }

    /**
     * Events with an empty key are ignored; otherwise the header is rebound to the first user of
     * that group, if it has one.
     */
    public void onEventMainThread(EventPerson event) {
        if (!TextUtils.isEmpty(event.key)) {
            setPageSelect(event.key);
        }
    }

    /**
     * Click handling goes to this activity's onClick; ap_tip starts hidden and is only shown by
     * checkLoginStatus.
     */
    private void initViews() {
        personHeader = (PersonDetailHeader) findViewById(com.belrebex.base.R.id.header_layout);
        apTip = findViewById(R.id.ap_tip);
        headerLayout = (ViewPagerHeaderLayout) findViewById(R.id.view_page_header_layout);

        apTip.setVisibility(View.GONE);
        topLayout = (LinearLayout) findViewById(R.id.rl_top);
        backButton = (FontIcon) findViewById(R.id.back);
        moreButton = findViewById(R.id.img_more);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        apTip.setOnClickListener(this);
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public FriendSource getSourceEnum() {
        return sourceType;
    }

    public String getTribeName() {
        return tribeName;
    }

    /**
     * Assigns fragmentManager first, because replaceFragment depends on it. A URI launch reads
     * only name and uid from its query, leaves phone and mail null and marks the source
     * SOURCE_NULL. Returns false after redirecting when the person is the logged-in user.
     */
    private boolean parseIntent() {
        fragmentManager = getSupportFragmentManager();

        Uri uri = getIntent().getData();
        if (uri != null) {
            name = uri.getQueryParameter("name");
            uid = uri.getQueryParameter("uid");
            sourceType = FriendSource.SOURCE_NULL;

        } else {
            //决定是否显示 发送消息
            issimpleuser = getIntent().getBooleanExtra(SIMPLE, false);
            // -1 when the extra is absent.
            currentOrgId = getIntent().getLongExtra(CURRENTORGID, -1);

            uid = getIntent().getStringExtra(UIDEXTRA);
            phone = getIntent().getStringExtra(PHONEEXTRA);
            name = getIntent().getStringExtra(NAME);
            // Null when the launcher set no FROM_TYPE, as startActivityForMail does; the later ==
            // comparisons tolerate that.
            sourceType = (FriendSource) getIntent().getSerializableExtra(FROM_TYPE);

            mail = getIntent().getStringExtra(MAMAIL_MAIL);
            mail = PersonDetailUtils.normalize(mail);
            mailName = getIntent().getStringExtra(MAIL_NAME);
            mailName = PersonDetailUtils.normalize(mailName);
            if (!StringUtils.isEmpty(mailName) && mailName.indexOf("@") > 0) {
                mailName = mailName.substring(0, mailName.indexOf("@"));
            }

            tribeName = getIntent().getStringExtra(TRIBE_NAME);

            Bundle bundle = this.getIntent().getExtras();
            if (null != bundle) {
                Serializable temp = bundle.getSerializable(COLUD_CONECT);
                if (temp != null) {
                    cloudContact = (CloudContactVo) temp;
                    // Needs at least one phone: the name comes from the cloud username, and phone
                    // becomes the first entry exactly 11 characters long. For ["010-1234",
                    // "13800000000"] that is the second entry; when none matches, phone keeps the
                    // PHONEEXTRA value.
                    if (cloudContact != null && cloudContact.phonesary != null && cloudContact.phonesary.size() > 0) {
                        name = cloudContact.username;

                        for (int i = 0; i < cloudContact.phonesary.size(); i++) {
                            if (cloudContact.phonesary.get(i).length() == 11) {
                                phone = cloudContact.phonesary.get(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Runs for URI and extras launches alike. For a cloud contact the 11-character phone
        // picked above is what gets compared, since showContent later replaces it.
        if (isSelf(uid, phone, mail)) {
            MycenterActivity.startactivity(this);
            finish();
            return false;
        }

        return true;
    }

    /**
     * The first branch that matches decides both the fragment and the header type. Those are 5 for
     * a cloud contact, 2 for a directory match, 1 for a local contact, 3 for a SOURCE_TRIB launch,
     * 4 for a mail lookup, and 6 for a simple user or a person with no mail.
     */
    private void showContent() {
        int type = 0;

        if (cloudContact != null) {
            isCloudContact = true;

            if(CollectionUtils.isNotEmpty(cloudContact.phonesary)){
                // Overrides parseIntent's choice with the first listed number, whatever its
                // length.
                phone = cloudContact.phonesary.get(0);
            }

            // The uid argument "0" is non-empty, so uid becomes "0"; mail is cleared to "" because
            // updateState always assigns it.
            updateState(orgId, cloudContact.username, phone, "", "", "0", "", "");

            replaceFragment(CloudContactFragment.newInstance(cloudContact));

            type = 5;
        } else {
            // This call also loads userGroups and shows the colleague fragment itself through
            // recivedata, so only the header type is set here.
            iscolleage = loadPersonDetailByKey(uid, phone, mail);
            if (iscolleage) {
                type = 2;
                initIsFOrIsCButtom();
            } else {
                // A local contact match returns early with header type 1, keeping the more button
                // visible.
                if (loadContactFromDb(uid, phone)) {
                    isFriend = true;
                    initIsFOrIsCButtom();
                    replaceFragment(NotColleagueIsFriendsFragment.newInstance(phone, uid));
                    refreshHeader(1);
                    return;
                }
                // Every path from here on has no "more" menu.
                moreButton.setVisibility(View.GONE);
                if (sourceType == FriendSource.SOURCE_TRIB) {
                    initIsFOrIsCButtom();
                    // The phone argument is "" on this path, so the fragment gets only the uid.
                    replaceFragment(NotColleagueNotFriendsFragment.newInstance(uid, ""));
                    type = 3;
                } else {
                    if (issimpleuser) {
                        replaceFragment(NotColleagueNotFriendsFragment.newInstance(uid, phone));
                        refreshHeader(6);
                        return;
                    }
                    if (TextUtils.isEmpty(mail)) {
                        replaceFragment(NotColleagueNotFriendsFragment.newInstance(uid, phone));
                        refreshHeader(6);
                        return;
                    } else {
                        replaceFragment(MailPersonDetailFragment.newInstance(mail));
                        type = 4;
                    }
                }

            }
        }
        refreshHeader(type);

    }

    private void refreshHeader(int type) {
        personHeader.bindPerson(this, orgId, uid, phone, name, virtualCode, virtualCellPhone);
        // bindPerson uses the fields as they stand after the chosen branch's updateState calls, so
        // it must come after the fragment decision.
        personHeader.setViewByType(type);
    }

    /**
     * 查询该用户是否登录过，未登录过则显示激活提示
     *
     * @param uid
     */
    private void checkLoginStatus(long uid) {
        // Asynchronous; the callback is tied to this activity through DataCallback2. Only a false
        // answer changes the UI.
        AppContext.getInstance().getContactService().hasLongin(uid, new DataCallback2(PersonDetailActivity.this) {

            @Override
            public void onDataSuccess(Object result) {
                onLoginChecked((Boolean) result);
            }

            public void onLoginChecked(Boolean islogin) {
                if (!islogin) {
                    // Posted through topLayout so the view changes run on the UI thread. The tip's
                    // click listener is set again here, the hint text is replaced and the tip's
                    // own button is hidden.
                    topLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.ap_tip).setVisibility(View.VISIBLE);
                            findViewById(R.id.ap_tip).setOnClickListener(PersonDetailActivity.this);
                            ((TextView) findViewById(com.belrebex.base.R.id.no_admin_tip)).setText(getString(com.belrebex.base.R.string.active_hint));
                            findViewById(com.belrebex.base.R.id.button).setVisibility(View.GONE);
                        }
                    });

                }
            }
        });
    }

    /**
     * Looks up the person by the first non-empty key, uid, then phone, then mail. For uid and
     * phone the service fills selfData, whose first entry seeds the state. It then groups selfData
     * into per-key lists that recivedata shows. Returns false when nothing is found, so
     * showContent moves on to the local contacts.
     */
    private boolean loadPersonDetailByKey(String uid, String phone, String mail) {
        LinkedHashMap<String, List<UserVo>> data;
        List<UserVo> selfData = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            // getPersonDetail returns the found flag and fills selfData; Long.valueOf requires uid
            // to be numeric text.
            personFound = AppContext.getInstance().getContactService().getPersonDetail(selfData, Long.valueOf(uid));
            if (CollectionUtils.isEmpty(selfData) || selfData.get(0) == null) {
                return false;
            }
            updateState(selfData.get(0).orgId, selfData.get(0).name, selfData.get(0).mobile, selfData.get(0).email, "", "" + selfData.get(0).uid, selfData.get(0).virtualCode, selfData.get(0).virtualCellPhone);
            // On the uid path the activation check runs only when the flag is false and the first
            // user has never logged in.
            if (!personFound && !CollectionUtils.isEmpty(selfData) && selfData.get(0) != null) {

                if (!selfData.get(0).isLogin) {
                    checkLoginStatus(selfData.get(0).uid);
                }
            }
            data = AppContext.getInstance().getContactService().getPersonDetail(selfData);

            recivedata(personFound, data);
        } else if (!StringUtils.isEmpty(phone)) {
            // The flag is not reassigned here, so recivedata gets whatever personFound already
            // holds, false unless set earlier.
            AppContext.getInstance().getContactService().getPersonDetail(selfData, phone);
            if (CollectionUtils.isEmpty(selfData) || selfData.get(0) == null) {
                return false;
            }

            updateState(selfData.get(0).orgId, selfData.get(0).name, selfData.get(0).mobile, selfData.get(0).email, "", "" + selfData.get(0).uid, selfData.get(0).virtualCode, selfData.get(0).virtualCellPhone);
            if (!selfData.get(0).isLogin) {
                checkLoginStatus(selfData.get(0).uid);
            }
            data = AppContext.getInstance().getContactService().getPersonDetail(selfData);
            recivedata(personFound, data);
        } else if (!StringUtils.isEmpty(mail)) {
            //用mail来找
            UserVo mailUser = DatabaseManager.getInstance().getUserDao().getUserByMail(mail);
            if (mailUser != null) {
                updateState(mailUser.orgId, mailUser.name, mailUser.mobile, mailUser.email, "", "" + mailUser.uid, mailUser.virtualCode, mailUser.virtualCellPhone);

                if (!mailUser.isLogin) {
                    checkLoginStatus(mailUser.uid);
                }

                loadPersonDetailByUid(mailUser.uid);
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Falls back to the local contact table by uid, else by phone. On a match it overwrites phone
     * with the contact's number, clears mail to "" and takes the contact's uid.
     */
    private boolean loadContactFromDb(String uid, String phone) {
        if (!StringUtils.isEmpty(uid)) {
            contact = AppContext.getInstance().getContactDao().getByUid(uid);
            if (contact == null) {
                return false;
            }
            updateState(orgId, contact.getName(), contact.getPhone(), "", "", contact.getUid()
                    , "", "");
        } else if (!StringUtils.isEmpty(phone)) {
            contact = AppContext.getInstance().getContactDao().getByPhone(phone);
            if (contact == null) {
                return false;
            }
            updateState(orgId, contact.getName(), contact.getPhone(), "", "", contact.getUid()
                    , "", "");
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_more:
                showPopupMenu();
                break;
            case R.id.ap_tip:
                // Nothing happens until colleague data has loaded.
                if (null == userGroups) {
                    return;
                }

                final UserVo user = PersonDetailUtils.pickUser(userGroups);
                if (null != user) {
                    final String orgName = LoginDataManager.getInstance().getOrgName(user.orgId);
                    // With no org name for the picked user no request is made and no progress
                    // dialog appears.
                    if (!TextUtils.isEmpty(orgName)) {
                        showProgressDialog();
                        // The progress dialog is hidden on both outcomes: in onException after the
                        // base handling, and in onInstallSms before sending.
                        AppContext.getInstance().getContactService().getInstallSms(orgName, new DataCallback2(PersonDetailActivity.this) {
                            @Override
                            public void onDataSuccess(Object result) {
                                onInstallSms((String) result);
                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {
                                super.onException(errorCode, errorMsg);
                                hideProgressDialog();
                            }

                            public void onInstallSms(final String sms) {
                                hideProgressDialog();
                                // Uses the activity's current uid and phone, as set by the last
                                // updateState, not the picked user's.
                                InstallSmsHelper.getInstance().sendInstallSms(PersonDetailActivity.this, uid, phone, orgName, sms);
                            }
                        });
                    }
                }

                break;
        }

    }

    /**
     * Passes false as the found flag, then rewrites the state from the picked user a second time.
     */
    private void loadPersonDetailByUid(long uid) {
        LinkedHashMap<String, List<UserVo>> data = AppContext.getInstance().getContactService().getPersonDetail(uid);
        if (data != null) {
            recivedata(false, data);
            UserVo user = PersonDetailUtils.pickUser(data);
            if (null != user) {
                updateState(user.orgId, user.name, user.mobile, user.email, "", user.uid + "", user.virtualCode, user.virtualCellPhone);
            }
        }
    }

    public void replaceFragment(Fragment fragment) {
        // Mail-only people get uid "-10" and take mailName as both name and mail name; phone and
        // orgId are passed back unchanged.
        if (fragment instanceof MailPersonDetailFragment) {
            updateState(orgId, mailName, phone, mail, mailName, "-10", "", "");
        }
        if (fragment instanceof NotColleagueIsFriendsFragment) {
            isFriend = true;
        }

        // The commit runs synchronously and is allowed after state is saved, so the fragment is
        // attached before headerLayout receives it and calls arriving after onSaveInstanceState do
        // not throw.
        fragmentManager.beginTransaction().replace(R.id.vhl_content, fragment).commitNowAllowingStateLoss();
        headerLayout.setFragment(fragment);
    }




    public void initIsFOrIsCButtom() {

    }

    /**
     * Builds a fresh ActionSheet whose listener handles every item. Each branch that breaks out of
     * the switch falls through to the dismiss at its end, so any click closes the sheet. Item
     * visibility and labels come from the current frequent, special and cloud state at build time.
     */
    private void initPopupMenu() {
        popupMenu = new ActionSheet(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.belrebex.base.R.id.cancel:
                        if (null != popupMenu && popupMenu.isShowing()) {
                            popupMenu.dismiss();
                        }
                        break;
                    case R.id.tv_send_card:
                        EventTracker.onEvent(AnalyticsEvents.SEND_CARD);
                        // Cloud contacts share their own card and skip the group logic.
                        if (isCloudContact) {
                            PersonDetailUtils.shareCard(PersonDetailActivity.this, cloudContact);
                            break;
                        }

                        if (userGroups != null && userGroups.size() > 0) {
                            List<UserVo> users = null;
                            // Prefers the users of the selected page, then any users picked from
                            // all groups, and only then a plain card built from name, phone and
                            // mail.
                            if (!StringUtils.isEmpty(selectedPage) &&
                                    userGroups.get(selectedPage) != null && userGroups.get(selectedPage).size() > 0) {
                                users = userGroups.get(selectedPage);
                            }
                            if (users == null) {
                                users = PersonDetailUtils.pickUsers(userGroups);
                            }
                            if (users != null && users.size() > 0) {
                                PersonDetailUtils.shareUsers(PersonDetailActivity.this, users);
                                break;
                            }
                            PersonDetailUtils.shareCardInfo(PersonDetailActivity.this, name, "", "", "", phone, "", "", mail);
                        } else {
                            PersonDetailUtils.shareCardInfo(PersonDetailActivity.this, name, "", "", "", phone, "", "", mail);
                        }
                        break;
                    case R.id.tv_save_number://保存到手机通讯录
                        EventTracker.onEvent(AnalyticsEvents.SAVE_NUMBER);
                        if (isCloudContact) {
                            List<CloudContactVo> vos = new ArrayList<>();
                            vos.add(cloudContact);
                            // Saving a cloud contact is asynchronous; the toast reports the
                            // Boolean the manager returns.
                            BackupContactManager.getInstance().saveCloudToPhone(PersonDetailActivity.this, vos, new DataCallback2<Boolean>(PersonDetailActivity.this) {
                                @Override
                                public void onDataSuccess(Boolean result) {
                                    onSaved(result);
                                }

                                public void onSaved(Boolean result) {
                                    if (result) {
                                        showToast(getString(com.belrebex.base.R.string.save_success));
                                    } else {
                                        showToast(getString(com.belrebex.base.R.string.save_failed));
                                    }
                                }
                            });
                            break;
                        }


                        if (userGroups != null && userGroups.size() > 0) {
                            List<UserVo> users = null;
                            // Only the selected page's users are saved, and only when phone
                            // visibility for uid allows it; with no selected page users nothing is
                            // saved and no message is shown.
                            if (!StringUtils.isEmpty(selectedPage) &&
                                    userGroups.get(selectedPage) != null && userGroups.get(selectedPage).size() > 0) {
                                users = userGroups.get(selectedPage);
                            }
                            if (CollectionUtils.isNotEmpty(users)) {
                                if (LoginDataManager.getInstance().isPhoneVisible(uid)) {
                                    PersonDetailUtils.saveUsers(PersonDetailActivity.this, users);
                                } else {
                                    toast(com.belrebex.base.R.string.save_hide_phone_error);
                                }
                            }
                        } else {
                            // Without colleague data, the name, phone and mail fields are saved as
                            // a new card.
                            PersonDetailUtils.saveCardInfo(PersonDetailActivity.this, name, phone, mail);
                        }
                        break;
                    case R.id.tv_fav:
                        TextView tv = (TextView) v;
                        String text = tv.getText().toString();
                        boolean flag;
                        // The item's current label decides the direction: when it reads the
                        // "remove" text, flag is true and the contact is removed; otherwise the
                        // "set" event is logged and flag is false.
                        if (getString(com.belrebex.base.R.string.frequent_remove_contacts).equals(text)) {
                            flag = true;
                        } else {
                            //收藏
                            EventTracker.onEvent(AnalyticsEvents.FREQUENT_SET);
                            flag = false;
                        }

                        PersonDetailUtils.setFrequent(v.getContext(), flag, uid);
                        break;
                    case com.belrebex.base.R.id.delete:
                        showProgressDialog();
                        List<Long> idList = new ArrayList<>();
                        // Uses the cloud contact's id, so this item assumes a cloud contact is
                        // shown.
                        idList.add(cloudContact.contactId);
                        // Added to mCompositeSubscription so the request is tracked with the
                        // activity's other subscriptions.
                        mCompositeSubscription.add(AppContext.getInstance().getCloudContactService()
                                .delCloundContacts(idList)
                                .subscribeWith(new DisposableObserver<Object>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        hideProgressDialog();
                                        ErrorUtils.handleError(e, (code, msg) -> ToastUtils.showToast(PersonDetailActivity.this, msg));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // Posts the deletion so other screens can drop the
                                        // contact, then closes this screen.
                                        EventBus.getDefault().post(new EventCloudContactDelete(cloudContact));
                                        showToast(getString(com.belrebex.base.R.string.delete_success));
                                        finish();
                                    }
                                }));

                        break;
                    case R.id.tv_especially:
                        // Toggles the special mark through the header; the case then falls into
                        // default, which only breaks.
                        if (especiallyManager.isEspecially(uid)) {
                            personHeader.cancelSpecial(uid);
                        } else {
                            EventTracker.onEvent(AnalyticsEvents.ESPECIALLY_SET);
                            personHeader.addSpecial(uid, name);
                        }
                    default:

                        break;
                }

                popupMenu.dismiss();

            }
        });

        // Cancel is shown only for cloud contacts. The frequent and special entries are configured
        // only for other people.
        popupMenu.setCancelVisible(false);
        if (isCloudContact) {
            popupMenu.setCancelVisible(true);
        } else {
            if (AppContext.getInstance().getFrequentService().isFrequent(uid)) {
                popupMenu.setFrequentText(getString(com.belrebex.base.R.string.frequent_remove_contacts));
            } else {
                popupMenu.setFrequentText(getString(com.belrebex.base.R.string.frequent_set_contacts));
            }

            if (personFound) {
                popupMenu.setFrequentVisible(false);
            } else {
                popupMenu.setFrequentVisible(true);
            }

            popupMenu.setEspeciallyVisible(true);
            if (especiallyManager.isEspecially(uid)) {
                popupMenu.setEspeciallyText(getString(com.belrebex.base.R.string.cancel_especially));
            } else {
                popupMenu.setEspeciallyText(getString(com.belrebex.base.R.string.set_especially));
            }

        }


    }

    /**
     * Ignores the tap while the sheet is open; otherwise it rebuilds the sheet so labels reflect
     * the latest frequent and special state.
     */
    private void showPopupMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            return;
        }
        // 创建PopupMenu对象
        initPopupMenu();
        // The -42 dp offset is converted to pixels, which places the sheet up over the anchor.
        popupMenu.showAsDropDown(moreButton, 0, -DensityUtil.dpToPx(this, 42.0F));
    }

    /**
     * Only positive org ids and non-empty name, mail name, uid, virtual code and virtual cell
     * phone replace the stored values. phone and mail are always assigned, even when null or
     * empty. For example, updateState(-1, "", null, "", "", "0", "", "") leaves orgId and name
     * alone, sets phone to null, mail to "" and uid to "0".
     */
    private void updateState(long orgId, String name, String phone, String mail, String mailName, String uid, String virtualCode, String virtualCellPhone) {
        if (orgId > 0) {
            this.orgId = orgId;
        }
        if (!StringUtils.isEmpty(name)) {
            this.name = name;
        }
        this.phone = phone;
        this.mail = mail;
        if (!StringUtils.isEmpty(mailName))
            this.mailName = mailName;
        if (!StringUtils.isEmpty(uid)) {
            this.uid = uid;
        }
        if (!StringUtils.isEmpty(virtualCellPhone)) {
            this.virtualCellPhone = virtualCellPhone;
        }
        if (!StringUtils.isEmpty(virtualCode)) {
            this.virtualCode = virtualCode;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!(requestCode == BIDA_REQUESTCODE && resultCode == RESULT_OK)) {
            return;
        }
        // Passes the returned intent together with the current uid and name to the chat screen.
        ChatDetailActivity.startActivityForBida(this, uid, name, data);
    }

    /**
     * Stores the groups before anything else, even when empty, so later lookups see an empty map
     * instead of stale data. It then picks one user, updates the state and selects that user's
     * orgName page. One group gives the single-group fragment, more give the multi-group fragment.
     */
    public void recivedata(boolean personFound, LinkedHashMap<String, List<UserVo>> data) {
        userGroups = data;
        if (CollectionUtils.isEmpty(data)) {
            replaceFragment(NoInfoFragment.newInstance());
        } else {

            final UserVo user = PersonDetailUtils.pickUser(data);
            if (user != null) {
                updateState(user.orgId, user.name, user.mobile, user.email, "", user.uid + "", user.virtualCode, user.virtualCellPhone);
                setPageSelect(user.orgName);
            }

            // A map with one key, for example {"Sales": [a, b]}, shows SinFragment with the picked
            // users; two keys or more show MullFragment with every group.
            if (data != null && data.keySet() != null && data.keySet().size() == 1) {//只有单个数据的显示
                replaceFragment(SinFragment.newInstance(PersonDetailUtils.pickUsers(data), personFound, true));
            } else {
                replaceFragment(MullFragment.newInstance(currentOrgId, data, personFound));
            }
        }
    }

    /**
     * The key is stored even when it has no users, so the send-card and save actions fall back
     * accordingly. The header is rebound only when the group exists and its first user is
     * non-null, and its view type is left unchanged.
     */
    public void setPageSelect(String key) {
        this.selectedPage = key;

        selectedUsers = null;
        if (userGroups != null && userGroups.size() > 0) {
            selectedUsers = userGroups.get(key);
        }
        if (CollectionUtils.isEmpty(selectedUsers)) {
            return;
        }

        if (selectedUsers != null && selectedUsers.get(0) != null) {
            updateState(selectedUsers.get(0).orgId, selectedUsers.get(0).name, selectedUsers.get(0).mobile, selectedUsers.get(0).email, "", selectedUsers.get(0).uid + "", selectedUsers.get(0).virtualCode, selectedUsers.get(0).virtualCellPhone);
            personHeader.bindPerson(this, orgId, uid, phone, name, virtualCode, virtualCellPhone);
        }
    }
}
