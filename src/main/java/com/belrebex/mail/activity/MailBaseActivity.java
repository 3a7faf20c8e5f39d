package com.belrebex.mail.activity;

import android.os.Bundle;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventMail;

import de.greenrobot.event.EventBus;

/**
 * Base of the mail screens: they hear the mail events (EventMail) while they live; a screen that
 * reacts to them overrides onEventMainThread.
 */
public class MailBaseActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventMail event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
