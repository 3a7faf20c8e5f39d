/*
 * Asks PhoneMeetingManager to start a business call for the current org with the contact from the
 * intent, shows the progress, and lets the user hang up. meetingId, filled in by the start
 * callback, and the hungUp flag are the state shared between hangUp and that callback. Through
 * them the call is ended on the server whichever of the two happens first.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingManager;
import com.belrebex.uban.R;

/**
 * A business call with one person: the server rings me first and then the other party, both
 * on the org's account. Hanging up ends the call on the server.
 */
public class SinglePhoneCallActivity extends AppBaseActivity {

    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_MOBILE = "mobile";

    private final PhoneMeetingManager manager = new PhoneMeetingManager();
    private TextView stateTv;
    /**
     * Null until the start request succeeds; ending the call on the server needs it.
     */
    private String meetingId;
    /**
     * Set on hang-up, so a start result that arrives after the user left still ends the call.
     */
    private boolean hungUp;

    public static void startActivity(Context context, String userId, String name, String mobile) {
        Intent intent = new Intent(context, SinglePhoneCallActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_MOBILE, mobile);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.umeet_single_phone_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        ((TextView) findViewById(R.id.single_call_name)).setText(name);
        ((TextView) findViewById(R.id.single_call_phone)).setText(mobile);
        stateTv = findViewById(R.id.single_call_state);
        stateTv.setText(R.string.umeet_business_calling);
        findViewById(R.id.single_call_hang_up).setOnClickListener(v -> hangUp());

        manager.startBusinessCall(AccountManager.getInstance().getCurrentOrgId(), name, userId, mobile, new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                meetingId = data;
                // If the user hung up while the start request was pending, end the call at once
                // and skip the view update on the finished screen.
                if (hungUp) {
                    manager.finishBusinessCall(AccountManager.getInstance().getCurrentOrgId(), meetingId, null);
                    return;
                }
                stateTv.setText(R.string.umeet_business_connected);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The manager's error message replaces the state text. meetingId stays null, so
                // hangUp then only closes the screen.
                stateTv.setText(errorMsg);
            }
        });
    }

    private void hangUp() {
        // The flag is set before the check, so a start result arriving later sees it and ends the
        // call itself.
        hungUp = true;
        if (meetingId != null) {
            manager.finishBusinessCall(AccountManager.getInstance().getCurrentOrgId(), meetingId, null);
        }
        finish();
    }
}
