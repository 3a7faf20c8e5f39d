package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.content.Intent;

import com.belrebex.component.AppContext;
import com.belrebex.core.util.PreferenceStore;

/**
 * The gesture lock that guards the app: when one is set, the app opens behind the lock screen.
 */
public class ScreenGuardManager {

    public void restore() {
        if (PreferenceStore.getInstance().getBoolean("HasGesture")) {
            Context context = AppContext.get();
            context.startActivity(new Intent(context, LockActivity.class).putExtra("type", "unlock")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
