package com.belrebex.qoffice.biz.persondetail.util;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.avatar.AvatarImageView;

/**
 * The avatar helper of core, with what the profile views add: after the user's avatar first
 * loads, "firstAvatar" records whether they still have none (so the first change offers the
 * default avatar).
 */
public class AvatarHelper extends com.belrebex.core.util.AvatarHelper {

    public static void onAvatarLoaded(Context context, AvatarImageView avatarView, Object extra, boolean firstLoad,
                                      long version, String userName, Long uid) {
        if (firstLoad) {
            PreferenceStore.getInstance().putBoolean2("firstAvatar", TextUtils.isEmpty(avatarView.getmUrl()));
        }
    }
}
