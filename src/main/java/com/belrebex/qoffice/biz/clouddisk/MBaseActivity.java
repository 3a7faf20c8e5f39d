package com.belrebex.qoffice.biz.clouddisk;

import android.os.Bundle;

import com.belrebex.qoffice.biz.SkinBaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * A skinned screen that hears the EventBus while it lives, when it has onEvent* methods.
 */
public class MBaseActivity extends SkinBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noHandlers) {
            // a screen without onEvent* methods has nothing to hear
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
