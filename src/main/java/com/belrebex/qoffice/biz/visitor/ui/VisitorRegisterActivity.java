/*
 * A screen that books a visitor. It reuses the shared visitor page layout, shows that layout's
 * name, phone and submit views, and checks both fields before calling VisitorApi.register. The
 * call runs through RxSchedulers and is added to mCompositeSubscription. On success it opens
 * VisitorDetailActivity with the returned did and verification code, then closes itself. On
 * failure ErrorUtils turns the error into a toast message.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.uban.R;

/**
 * Books a visit: the visitor's name and phone; the new visit opens with the visit code the server gave it.
 */
public class VisitorRegisterActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitorRegisterActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.visitor_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.visitor_tv_title)).setText(R.string.visitor_register_title);
        EditText name = findViewById(R.id.visitor_et_name);
        EditText phone = findViewById(R.id.visitor_et_phone);
        View submit = findViewById(R.id.visitor_btn_submit);
        // The same layout also backs the settings screen, so this screen makes its own input
        // fields and button visible here.
        name.setVisibility(View.VISIBLE);
        phone.setVisibility(View.VISIBLE);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(v -> {
            // The text is trimmed first, so a field holding only spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(phone.getText().toString().trim())) {
                showToast(R.string.visitor_fill_all);
                return;
            }
            mCompositeSubscription.add(new VisitorApi().register(name.getText().toString().trim(), phone.getText().toString().trim())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(info -> {
                        VisitorDetailActivity.start(this, info.getDid(), info.getVerificationCode(), -1);
                        // Finishing after opening the detail screen means Back from the detail
                        // page skips over this completed form.
                        finish();
                    }, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
        });
    }
}
