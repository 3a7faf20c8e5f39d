/*
 * Builds the service tab from two parts. A PersonalInfoView header shows the customized banner and
 * avatar. Below it is a grid of shortcut groups read from the work cache, each shortcut carrying
 * new/hot tags and a red dot from AppDotManager. The presenter loads server and carrier data, and
 * event-bus handlers redraw the header or grid when the org, head image, customization or work
 * data change. Tapping the avatar either opens the image viewer or starts a picker, and
 * onActivityResult then chains picker result, crop and upload through mOutputUri.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.DateTimePicker;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.AvatarHelper;
import com.belrebex.core.util.OptionPicker;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventRedDotRemove;
import com.belrebex.core.eventbus.EventServiceTabAppLoad;
import com.belrebex.core.eventbus.EventWorkLoaded;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.appcenter.data.AppDotManager;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EnterpriseServicePresenter;
import com.belrebex.qoffice.biz.enterpriseserve.presenter.EnterpriseServiceView;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.view.PersonalInfoView;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseServiceFragment extends MBaseFragment implements AppBaseActivity.ProgressView, EnterpriseServiceView {


    @BindView(R.id.personal_info_view)
    PersonalInfoView personalInfoView;
    @BindView(R.id.red_dot)
    View redDot;

    Unbinder unbinder;
    private EnterpriseServicePresenter presenter;
    /**
     * Destination of the crop started in the 123 result branch; the 10003 branch reads it and sets
     * it back to null.
     */
    private Uri mOutputUri;
    @BindView(R.id.ll_shortcut_container)
    LinearLayout mLlContainer;
    private AppDotManager appDotManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        presenter = new EnterpriseServicePresenter(this);
        unbinder = ButterKnife.bind(this, view);
        appDotManager = AppContext.getInstance().getAppDotManager();
        setupViews();
        return view;
    }

    @Override
    public void onResume() {
        updateRedDot();
        personalInfoView.updateOrgName();
        personalInfoView.refresh();
        super.onResume();
    }

    private void setupViews() {
        personalInfoView.setBanner(presenter.getCustomizes(0));
        personalInfoView.setHeaderClickCallback(headerClickCallback);
        presenter.loadEntServerInfo();
        refreshEnterpriseData();
        refreshServiceChats();
        renderShortcutGroups();
    }

    /**
     * Shows the current org avatar if one is stored. If none is stored but the header image has
     * loaded, it falls back to the user's avatar on the file server, found by uid. With no path at
     * all it opens a single-picture selector for request 123, which onActivityResult turns into a
     * crop and then an upload.
     */
    private PersonalInfoView.HeaderClickCallback headerClickCallback = new PersonalInfoView.HeaderClickCallback() {
        @Override
        public void onAvatarClick(AvatarImageView iv) {
            EventTracker.onEvent(AnalyticsEvents.SERVICE_AVATAR_CLICK);
            String path = AccountManager.getInstance().getOrgAvatar(AccountManager.getInstance().getCurrentOrgId());
            if (StringUtils.isEmpty(path)) {
                if (iv.isLoaded()) {
                    String uid = AccountManager.getInstance().getUid();
                    path = AppUrls.filesystemUrl + "sfs/avatar?uid=" + uid;
                } else {
                    path = "";
                }
            }
            if (!TextUtils.isEmpty(path)) {
                ArrayList<PictureVo> photos = new ArrayList<>();
                PictureVo photo = new PictureVo();
                photo.setPath(path);
                photo.setUrl(path);
                // The viewer gets a single picture with a fixed 600x800 size, and iv.isLoaded() is
                // passed along with it.
                photo.setWidth(600);
                photo.setHeight(800);
                photos.add(photo);
                ShowImageActivity.startActivity(getActivity(), photos, iv.isLoaded());
            } else {
                EventTracker.onEvent(AnalyticsEvents.SERVICE_AVATAR_SELECT);
                MultiPictureSelectorActivity.startSingleActivity(getActivity(), 123);
            }
        }
    };


    /**
     * Lays out each group's shortcuts four to a row. A new row is inflated when j % 4 is 0, and
     * each shortcut goes into the row child at that column. For example, six shortcuts fill
     * columns 0 to 3 of the first row and columns 0 to 1 of a second row.
     */
    private void renderShortcutGroups() {
        List<ShortcutGroup> shortcutGroups = WorkCacheHelper.getCommonShortcutGroups();
        // Clears the container first. Repeated calls from EventWorkLoaded and result CHANGE_ORG
        // then rebuild the grid instead of appending to it.
        mLlContainer.removeAllViews();
        for (ShortcutGroup group : shortcutGroups) {
            View groupView = LayoutInflater.from(getContext()).inflate(R.layout.item_work_tools, mLlContainer, false);
            TextView groupName = (TextView) groupView.findViewById(R.id.txt_title);
            groupName.setText(group.getName());
            LinearLayout rowContainer = (LinearLayout) groupView.findViewById(R.id.ll_shortcut_container);
            List<Shortcut> shortCuts = group.getShortCuts();
            if (shortCuts != null) {
                LinearLayout row = null;
                for (int j = 0; j < shortCuts.size(); j++) {
                    final int position = j % 4;
                    if (position == 0) {
                        row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_work_row,
                                rowContainer, false);
                        rowContainer.addView(row);
                    }
                    View shortcutView = LayoutInflater.from(getContext()).inflate(R.layout.item_normal_icon, row,
                            false);
                    final Shortcut shortcut = shortCuts.get(j);
                    SimpleDraweeView icon = (SimpleDraweeView) shortcutView.findViewById(com.belrebex.base.R.id.icon);
                    TextView name = (TextView) shortcutView.findViewById(com.belrebex.base.R.id.txt_name);
                    // Any failure while parsing or setting the icon is swallowed, so the rest of
                    // the grid still renders with that icon left blank.
                    try {
                        icon.setImageURI(Uri.parse(shortcut.getIcon()));
                    } catch (Exception e) {
                    }
                    name.setText(shortcut.getName());
                    if (row != null) {
                        ((ViewGroup) row.getChildAt(position)).addView(shortcutView);
                    }

                    // Red-dot state is read once per render with the current org id and captured
                    // by the click listener, so it stays fixed until the grid is rebuilt.
                    boolean isShownDot = appDotManager.hasRedDot(shortcut.getAppId(), AccountManager.getInstance().getCurrentOrgId());
                    shortcutView.setOnClickListener(v -> onShortcutClick(shortcut, shortcut, isShownDot, shortcutView, v));
                    appDotManager.showNewHotTag(shortcut.getUniqueId(),
                            shortcut.getIsNew(),
                            shortcut.getIsHot(), (TextView) shortcutView.findViewById(R.id.app_dot_new));
                    if (isShownDot) {
                        shortcutView.findViewById(R.id.app_dot).setVisibility(View.VISIBLE);
                    } else {
                        shortcutView.findViewById(R.id.app_dot).setVisibility(View.GONE);
                    }
                }
            }
            mLlContainer.addView(groupView);
        }
    }

    /**
     * Opens the shortcut first. If the shortcut was new or had a dot, it then clears the new/hot
     * tag. It resets the app's red dot for the current org only if the dot was shown when the grid
     * was rendered.
     */
    final void onShortcutClick(Shortcut shortcut1, Shortcut shortcut, boolean isShownDot, View shortcutView, View v) {
        AppUtils.openShortcut(getContext(), shortcut1);
        if (shortcut.getIsNew() || isShownDot) {
            appDotManager.clearNewHotTag(shortcut.getUniqueId(),
                    shortcut.getIsNew(),
                    shortcut.getIsHot(), (TextView) shortcutView.findViewById(R.id.app_dot_new));
            if (isShownDot) {
                appDotManager.setRedDot(shortcut.getAppId(), AccountManager.getInstance().getCurrentOrgId(), 0, false);
            }
        }
    }

    private void refreshServiceChats() {
        ChatConversation defaultConversation = (ChatConversation) AppContext.getInstance().getConversationManager()
                .getConversation("oa14061054");
        ChatConversation notice = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation("oa55556666");
        if (defaultConversation != null) {
            defaultConversation.getUnreadCount();
        }
        if (notice != null) {
            notice.getUnreadCount();
        }
    }

    /**
     * China Mobile info is requested only for the Caiyun UI style in the special region; otherwise
     * nothing is loaded.
     */
    private void refreshEnterpriseData() {
        if (UiStyleHelper.isCaiyun() && AccountManager.getInstance().isSpecialRegion()) {
            presenter.loadChinaMobileInfo();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showChinaMobileInfo(ChinaMobileInfoVO info) {

    }

    @Override
    public void showEntServerInfo(EntServerInfoVO entServerInfo) {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        // Unbinding sets the bound views to null, so nothing may touch personalInfoView or
        // mLlContainer after this.
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @OnClick(R.id.setting_btn)
    public void onSettingClicked() {
        EventTracker.onEvent(AnalyticsEvents.SERVICE_SETTING_CLICK);
        SettingActivity.startActivity(getActivity());
    }

    /**
     * These onEventMainThread handlers follow the event bus's main-thread method naming and run
     * when the matching event is posted.
     */
    public void onEventMainThread(EventCustomize event) {
        personalInfoView.setBanner(presenter.getCustomizes(0));
    }

    public void onEventMainThread(EventOrgLoaded event) {
        personalInfoView.refresh();
    }

    public void onEventMainThread(EventHeadChange event) {
        personalInfoView.refresh();
    }

    /**
     * Forwards only the parts of the event that are set.
     */
    public void onEventMainThread(EventServiceTabAppLoad event) {
        if (event.chinaMobileInfoVO != null) {
            showChinaMobileInfo(event.chinaMobileInfoVO);
        }
        if (event.serverInfoVO != null) {
            showEntServerInfo(event.serverInfoVO);
        }
    }

    public void onEventMainThread(EventConversationChange event) {
        refreshServiceChats();
    }

    public void onEventMainThread(EventRedDotRemove event) {
        updateRedDot();
    }

    public void onEventMainThread(EventWorkLoaded event) {
        renderShortcutGroups();
    }


    private void updateRedDot() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return here, so a cancelled crop leaves mOutputUri as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 123:
                // Only the first picked path is used; the crop writes to a new temp file whose uri
                // is kept in mOutputUri.
                String[] urls = data.getStringArrayExtra("bitmapUrls");
                Uri uri = Uri.fromFile(new File(urls[0]));
                mOutputUri = Uri.fromFile(FileUtils.createTempImageFile(getActivity()));
                OptionPicker.cropImage(getActivity(), uri, mOutputUri);
                break;
            // After an org switch, both header and shortcut grid are rebuilt, because red dots are
            // looked up by the current org id.
            case SelectOrgActivity.CHANGE_ORG:
                personalInfoView.refresh();
                renderShortcutGroups();
                break;
            // Uploads the cropped image if its path resolves, then sets mOutputUri to null so the
            // same file is not uploaded twice.
            case 10003:
                if (mOutputUri != null) {
                    String path = DateTimePicker.getPath(getActivity(),
                            mOutputUri);
                    if (path != null) {
                        AvatarHelper.uploadAvatar(getActivity(), path, progressCallback);
                    }
                    mOutputUri = null;
                }
                break;
        }
    }

    /**
     * Mirrors upload progress in the fragment's progress dialog: it is shown with each message and
     * hidden on finish.
     */
    private AvatarHelper.AvatarCallback progressCallback = new AvatarHelper.AvatarCallback() {

        @Override
        public void onUriReady(Uri uri) {

        }

        @Override
        public void onProgress(String message) {
            showProgressDialog(message);
        }

        @Override
        public void onFinish() {
            hideProgressDialog();
        }

        @Override
        public void onSuccess() {

        }
    };
}
