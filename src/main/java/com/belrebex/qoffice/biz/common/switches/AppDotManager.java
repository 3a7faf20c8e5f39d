/*
 * Backs several app-dot interfaces with one store. Whether the current org has an app comes from
 * counting matching app-info rows in the database. Red-dot counts and opened flags live in
 * preferences under keys built from org and app, and changes to a count are announced on the event
 * bus. Many methods are aliases that forward to hasRedDot, setRedDot, showNewHotTag or
 * clearNewHotTag.
 */
package com.belrebex.qoffice.biz.common.switches;

import android.view.View;
import android.widget.TextView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.AppInfoEntityDao;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.eventbus.EventRedDotRemove;
import com.belrebex.core.eventbus.EventShowReddot;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * The apps of the current org (the stored shortcuts), their red dots (per org and app) and their
 * new/hot tags (cleared once the app is opened).
 */
public class AppDotManager implements com.belrebex.qoffice.biz.app.manager.AppDotManager,
        com.belrebex.qoffice.biz.appdot.manager.AppDotManager,
        com.belrebex.qoffice.biz.appcenter.data.AppDotManager,
        com.belrebex.qoffice.biz.appcenter.manager.AppDotManager,
        com.belrebex.qoffice.biz.apps.manager.AppDotManager,
        com.belrebex.qoffice.biz.switches.manager.AppDotManager {

    public boolean isEnabled(String appId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // When no session is available the answer is false rather than an exception.
        if (session == null) {
            return false;
        }
        return session.getAppInfoEntityDao().queryBuilder()
                .where(AppInfoEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                        AppInfoEntityDao.Properties.AppId.eq(appId))
                .count() > 0;
    }

    @Override
    public boolean hasApp(String appId) {
        return isEnabled(appId);
    }

    @Override
    public boolean hasRedDot(String appId, long orgId) {
        // A missing key reads as 0, so an app that was never set has no dot; any count above 0
        // shows one.
        return PreferenceStore.getInstance().getInt(dotKey(appId, orgId), 0) > 0;
    }

    @Override
    public boolean hasAppDot(String appId, long orgId) {
        return hasRedDot(appId, orgId);
    }

    @Override
    public void setRedDot(String appId, long orgId, int count, boolean notify) {
        PreferenceStore.getInstance().putInt2(dotKey(appId, orgId), count);
        // A count of 0 always posts a removal event, whatever notify says; a nonzero count posts
        // the show event, carrying the org id, only when notify is true.
        if (count == 0) {
            EventBus.getDefault().post(new EventRedDotRemove());
        } else if (notify) {
            EventShowReddot event = new EventShowReddot();
            event.orgId = orgId;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void setAppDot(String appId, long orgId, int count, boolean notify) {
        setRedDot(appId, orgId, count, notify);
    }

    @Override
    public void showNewHotTag(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        boolean opened = PreferenceStore.getInstance().getBoolean(openedKey(uniqueId), false);
        // New takes precedence over hot: with both flags set and the app unopened the tag reads
        // new; once the app is opened the tag is hidden for either flag.
        if (isNew && !opened) {
            tagView.setText(R.string.work_app_tag_new);
            tagView.setVisibility(View.VISIBLE);
        } else if (isHot && !opened) {
            tagView.setText(R.string.work_app_tag_hot);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearNewHotTag(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        // The opened flag is written only for tagged apps; the redraw that follows then hides the
        // tag, since the flag is now true.
        if (isNew || isHot) {
            PreferenceStore.getInstance().putBoolean2(openedKey(uniqueId), true);
        }
        showNewHotTag(uniqueId, isNew, isHot, tagView);
    }

    @Override
    public void showNewDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        showNewHotTag(uniqueId, isNew, isHot, tagView);
    }

    @Override
    public void clearNewDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        clearNewHotTag(uniqueId, isNew, isHot, tagView);
    }

    @Override
    public void bindDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        showNewHotTag(uniqueId, isNew, isHot, tagView);
    }

    @Override
    public void updateDot(String uniqueId, boolean isNew, boolean isHot, TextView tagView) {
        clearNewHotTag(uniqueId, isNew, isHot, tagView);
    }

    private static String dotKey(String appId, long orgId) {
        // Each org keeps its own count: app "a" in org 7 uses the key app_dot_7_a.
        return "app_dot_" + orgId + "_" + appId;
    }

    private static String openedKey(String uniqueId) {
        // Unlike the dot key, this key uses the current org, so opening an app in one org leaves
        // its tag in another org untouched.
        return "app_opened_" + AccountManager.getInstance().getCurrentOrgId() + "_" + uniqueId;
    }
}
