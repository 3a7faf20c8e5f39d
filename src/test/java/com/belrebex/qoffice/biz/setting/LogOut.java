package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertTrue;

import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.setting.activity.SettingActivity;
import com.belrebex.uban.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Test support: logs the current user out through the settings screen, as a user switching accounts does. */
public final class LogOut {

    private LogOut() {
    }

    public static void now() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue("log out failed", Session.waitFor(() -> Shadows.shadowOf(settings).peekNextStartedActivity() != null));
        // the screens started so far are out of the way of what the next steps open
        while (Shadows.shadowOf(settings).getNextStartedActivity() != null) {
            continue;
        }
    }
}
