/*
 * Collects two drawings of at least four dots: the first key waits in firstKey, the second must
 * match it, and a mismatch starts over. On a match it stores the key, shows a toast, may open the
 * main screen, returns RESULT_OK and closes.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.SecurityActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Sets the gesture lock: the pattern is drawn twice, and when both match its key is stored under
 * "lock_key" and "HasGesture" is set. Opened from login ("login"), it then goes on to the main
 * screen.
 */
public class LockSetupActivity extends AppBaseActivity {

    private TextView messageView;
    private LockPatternView patternView;
    /**
     * Null while waiting for the first drawing, and again after a mismatch.
     */
    private String firstKey;
    private String from;

    public static void startActivity(Activity activity) {
        startActivity(activity, null);
    }

    public static void startActivity(Activity activity, String from) {
        Intent intent = new Intent(activity, LockSetupActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        from = getIntent().getStringExtra("from");
        initBack();
        messageView = (TextView) findViewById(R.id.lock_message);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        messageView.setText(R.string.lock_setup_draw);
        patternView.setOnPatternListener(this::onPattern);
    }

    private void onPattern(List<Integer> pattern) {
        patternView.clearPattern();
        // A pattern of three or fewer dots is rejected without touching firstKey, so a short
        // second try still keeps the first.
        if (pattern.size() < 4) {
            messageView.setText(R.string.lock_setup_short);
            return;
        }
        String key = LockPatternView.toKey(pattern);
        if (firstKey == null) {
            firstKey = key;
            messageView.setText(R.string.lock_setup_again);
        } else if (!firstKey.equals(key)) {
            firstKey = null;
            messageView.setText(R.string.lock_setup_mismatch);
        } else {
            PreferenceStore.getInstance().putString2(SecurityActivity.LOCK_KEY, key);
            PreferenceStore.getInstance().putBoolean2("HasGesture", true);
            showToast(R.string.lock_setup_done);
            // Only a setup reached from login opens the main screen; otherwise this screen just
            // returns.
            if ("login".equals(from)) {
                MainActivity.startActivity(this);
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
