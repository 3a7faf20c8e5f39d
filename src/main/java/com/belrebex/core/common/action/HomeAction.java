/*
 * Action that opens MainActivity from whatever activity launches it; isEnabled returns true
 * unconditionally, so it is always offered.
 */
package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.Listener;
import com.belrebex.qoffice.biz.main.MainActivity;

public class HomeAction extends Action {

    public HomeAction(String title, Listener listener) {
        super(title, listener);
    }

    @Override
    public void launch(Activity context) {
        MainActivity.startActivity(context);
    }

    @Override
    boolean isEnabled(Activity context) {
        return true;
    }
}
