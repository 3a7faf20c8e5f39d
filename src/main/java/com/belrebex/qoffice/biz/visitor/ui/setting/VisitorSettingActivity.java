/*
 * A screen that reads the visit configuration once, in onCreate, and shows one of two fixed
 * strings depending on whether the current user is a receptionist. It uses the shared visitor page
 * layout with only its title and content text filled in.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.uban.R;

/**
 * The org's visit settings as they concern me (whether I receive visitors).
 */
public class VisitorSettingActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitorSettingActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.visitor_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.visitor_tv_title)).setText(R.string.visitor_setting_title);
        TextView content = findViewById(R.id.visitor_tv_content);
        // The content text is set only on success; on failure a toast shows ErrorUtils' message
        // and the text stays as the layout left it.
        mCompositeSubscription.add(new VisitorApi().getVisitConf()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(conf -> content.setText(conf.getIsReceptionist() ? R.string.visitor_is_receptionist : R.string.visitor_not_receptionist),
                        e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }
}
