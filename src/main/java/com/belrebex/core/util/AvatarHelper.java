/*
 * Drives the avatar change flow for the current user. changeAvatar either opens the single-picture
 * selector at once or first shows a two-item list dialog, whose second item leads to a confirm
 * dialog that resets the avatar to the default one. The default reset and uploadAvatar both go
 * through the user service and report back through AvatarCallback. Where needed they clear the
 * cached avatar image, and they post EventHeadChange on the default EventBus. The dialogs are kept
 * in static fields so that their own listeners can dismiss them.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.ServiceManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.file.EventTracker;

import de.greenrobot.event.EventBus;

public class AvatarHelper {

    private static boolean firstAvatarSet;

    /**
     * Held statically so that the confirm listener created in showDefaultAvatarDialog can dismiss
     * the dialog it belongs to; each call replaces the previous instance.
     */
    private static ConfirmDialog defaultAvatarDialog;
    /**
     * Held statically for the same reason: the item listener dismisses this dialog before acting
     * on the choice.
     */
    private static ListDialog avatarDialog;

    /**
     * Entry point for changing the avatar. firstAvatar only chooses between opening the picture
     * selector at once (false) and showing the change/default choice first (true). The callback is
     * used only if the default avatar is chosen, and it may be null.
     */
    public static void changeAvatar(final AppBaseActivity
                                            activity, boolean firstAvatar, final AvatarCallback callback) {

        firstAvatarSet = false;
        if (!firstAvatarSet) {
            firstAvatarSet = true;
            PreferenceStore.getInstance().putBoolean2("firstAvatar", firstAvatarSet);
        }

        // If the current organization already has an avatar for the user, no change is allowed:
        // the user only gets a toast, and neither a dialog nor the selector opens.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getOrgAvatar(AccountManager.getInstance().getCurrentOrgId()))) {
            ToastUtils.show(AppContext.get(), R.string.cant_change_avatar);
            return;
        }

        if (!firstAvatar) {
            EventTracker.onEvent(AnalyticsEvents.EVENT_UPDATE_AVATAR_FROM_PERSONINFO_ACTIVITY);
            MultiPictureSelectorActivity.startSingleActivity(activity, 123);
            return;
        }

        // Item order matters: position 0 opens the picture selector, and every other position
        // (here only 1) opens the default-avatar confirmation.
        String[] items = new String[]{activity.getString(R.string.list_dialog_changeavatar), activity.getString(R.string.list_dialog_defaultavatar)};
        avatarDialog = new ListDialog(activity, activity.getString(R.string.list_dialog_title), items, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Dismissed first, so the list dialog is gone whether the selector activity or the
                // next dialog comes up.
                avatarDialog.dismiss();
                if (position == 0) {
                    EventTracker.onEvent(AnalyticsEvents.EVENT_UPDATE_AVATAR_FROM_PERSONINFO_ACTIVITY);
                    MultiPictureSelectorActivity.startSingleActivity(activity, 123);
                } else {
                    showDefaultAvatarDialog(activity, callback);
                }
            }
        });
        avatarDialog.show();
    }

    /**
     * Builds a confirm dialog whose custom view previews the default avatar, drawn from the
     * current user name with a null second argument to setAvatar.
     */
    private static void showDefaultAvatarDialog(final Activity activity, final AvatarCallback callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_default_avatar, null);
        AvatarImageView defaultAvatar = (AvatarImageView) layout.findViewById(R.id.default_avatar_pic);
        defaultAvatar.setAvatar(AccountManager.getInstance().getUserName(), null);

        defaultAvatarDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Without a network connection the toast is shown and the dialog stays open for
                // another try; dismiss runs only after the request has been started.
                boolean isNetConnect = NetworkUtils.isConnected(activity);
                if (!isNetConnect) {
                    ToastUtils.show(activity, R.string.net_not_work);
                    return;
                }
                setDefaultAvatar(activity, callback);
                defaultAvatarDialog.dismiss();
            }
        });
        defaultAvatarDialog.setCustomView(layout);
        defaultAvatarDialog.show();
    }

    /**
     * Asks the user service to delete the current avatar. On success the cached image for the user
     * id is dropped, onSuccess and onFinish run, and EventHeadChange is posted. On failure only
     * onFinish runs, so callers should treat onFinish as the end signal for both outcomes.
     */
    private static void setDefaultAvatar(final Activity activity, final AvatarCallback callback) {
        if (callback != null) {
            callback.onProgress(activity.getResources().getString(R.string.set_default_avatar));
        }
        ServiceManager.getInstance().getUserService().deleteAvatar(new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                AvatarImageView.clearCachedAvatar(activity, AccountManager.getInstance().getUid());

                if (callback != null) {
                    callback.onSuccess();
                    callback.onFinish();
                }
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void uploadAvatar(final Activity activity, String filePath, final AvatarCallback callback) {
        if (callback != null) {
            callback.onProgress(activity.getResources().getString(R.string.uploading));
        }

        ServiceManager.getInstance().getUserService().uploadAvatar(filePath, new DataCallback2<Void>(activity) {
            @Override
            public void onDataSuccess(Void aVoid) {
                Uri uri;
                String avatar = AccountManager.getInstance().getOrgAvatar(AccountManager.getInstance().getCurrentOrgId());
                if (StringUtils.isEmpty(avatar)) {
                    uri = Uri.parse("file://" + filePath);
                    AvatarImageView.clearCachedAvatar(activity, AccountManager.getInstance().getUid());
                } else {
                    uri = Uri.parse(avatar);
                }
                if (callback != null) {
                    callback.onUriReady(uri);
                    callback.onFinish();
                }

                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base DataCallback2 handling runs first, then onFinish ends the caller's
                // progress state; onUriReady is not called on failure.
                super.onException(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * onProgress starts a pending operation and onFinish ends it on both success and failure.
     * onUriReady comes only from uploadAvatar, and onSuccess only from the default-avatar reset.
     */
    public interface AvatarCallback {
        void onProgress(String msg);

        void onUriReady(Uri uri);

        void onSuccess();

        void onFinish();
    }
}
