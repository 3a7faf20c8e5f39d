/*
 * Shows the pattern grid, compares each drawn pattern's key with the stored one, and acts on the
 * launch type once they match; each mismatch counts down triesLeft.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Asks for the current gesture before changing it: "close" removes the lock, "change" goes on to
 * set a new one. Five wrong patterns close the screen with the lock unchanged.
 */
public class LockActivity extends AppBaseActivity {

    private TextView messageView;
    private LockPatternView patternView;
    private String type;
    /**
     * Example: four wrong patterns show 4, 3, 2 and 1 in the message; the fifth reaches 0 and
     * finishes without setting a result.
     */
    private int triesLeft = 5;

    public static void startActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, LockActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        type = getIntent().getStringExtra("type");
        initBack();
        messageView = (TextView) findViewById(R.id.lock_message);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        messageView.setText(R.string.lock_draw_old);
        patternView.setOnPatternListener(this::onPattern);
    }

    private void onPattern(List<Integer> pattern) {
        // The grid is cleared before checking, so the next attempt starts empty whatever the
        // outcome.
        patternView.clearPattern();
        if (!LockPatternView.toKey(pattern).equals(PreferenceStore.getInstance().getString(SecurityActivity.LOCK_KEY))) {
            triesLeft--;
            if (triesLeft == 0) {
                finish();
            } else {
                messageView.setText(getString(R.string.lock_wrong, triesLeft));
            }
            return;
        }
        if ("close".equals(type)) {
            // Clearing both the key and the HasGesture flag stops the lock screen from opening on
            // the next launch.
            PreferenceStore.getInstance().putString2(SecurityActivity.LOCK_KEY, "");
            PreferenceStore.getInstance().putBoolean2("HasGesture", false);
        } else if (!"unlock".equals(type)) {
            LockSetupActivity.startActivity(this);
        }
        setResult(RESULT_OK);
        finish();
    }
}
