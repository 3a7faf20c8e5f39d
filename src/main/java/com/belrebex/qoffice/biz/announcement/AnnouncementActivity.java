/*
 * A screen with no view of its own. It asks the app manager for the announcement app, then either
 * opens the app's target in the common web view or shows a toast, and finishes in both cases.
 */
package com.belrebex.qoffice.biz.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.uban.R;

/**
 * The org's announcements: the page of the announcement app (44321846) of the org's Work tab.
 */
public class AnnouncementActivity extends SwipeBackActivity<BasePresenter> {
    /**
     * The id under which the app manager is asked for the announcement app.
     */
    private static final String APP_ID = "44321846";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AnnouncementActivity.class);
        // A context that is not an Activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoVo app = AppContext.getInstance().getAppManager().getAppInfo(APP_ID);
        if (app == null || TextUtils.isEmpty(app.getTarget())) {
            ToastUtils.show(this, R.string.announcement_unavailable);
        } else {
            CommonWebViewActivity.startActivity(this, app.getTarget());
        }
        // Finishing right after the launch keeps this empty screen off the back stack, so Back
        // from the web page skips it.
        finish();
    }
}
