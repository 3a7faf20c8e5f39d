/*
 * Shows one main tab screen on its own, with a back control, chosen by an int extra named tab. The
 * value 0 gives ContactsTab and any other value gives WorkbenchFragment. startActivity builds the
 * intent, and onCreate adds the chosen fragment into the common webview layout's container.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.main.fragment.ContactsTab;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;

public class OutsideActivity extends SwipeBackActivity {

    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, OutsideActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        // A missing extra defaults to 0, which gives the contacts tab.
        int tab = getIntent().getIntExtra("tab", 0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment;
        if (tab == 0) {
            fragment = new ContactsTab();
            ((ContactsTab) fragment).setShowBack(true);
        } else {
            fragment = new WorkbenchFragment();
            ((WorkbenchFragment) fragment).setShowBack(true);
        }
        transaction.add(R.id.common_webview_fragment, fragment);
        transaction.commit();
    }
}
