/*
 * Opens my profile by looking up my user records by uid and showing them in a SinFragment, with my
 * user name as the title.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.fragment.SinFragment;

/**
 * My own profile: my entries in my organizations.
 */
public class MycenterActivity extends SwipeBackActivity {

    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, MycenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.view.View.generateViewId());
        setContentView(content);
        setTitle(AccountManager.getInstance().getUserName());
        // The uid must be numeric; Long.parseLong throws NumberFormatException otherwise.
        long uid = Long.parseLong(AccountManager.getInstance().getUid());
        // The fragment is placed in android.R.id.content, the window's root content container.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, SinFragment.newInstance(DatabaseManager.getInstance().getUserManager().queryUsersByUid(uid), true, true))
                .commit();
    }
}
