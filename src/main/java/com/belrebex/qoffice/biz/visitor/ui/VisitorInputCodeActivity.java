/*
 * Lets a user type or scan a visit code and open that visit's details, with sections shown
 * according to the user's role. start() chains two requests: the user's role list for the current
 * organisation, then the visit configuration. Only after both succeed does it launch the screen,
 * carrying "isAdmin" and "isReception" extras. onCreate reads those flags and updateRoleLayout
 * picks the visible layouts, sending users with neither flag to the register screen. Submit stays
 * disabled until the code field holds text; it upper-cases the code, looks the visit up and opens
 * its detail screen.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.qoffice.biz.visitor.ui.setting.VisitorSettingActivity;
import com.belrebex.uban.R;

public class VisitorInputCodeActivity extends SwipeBackActivity {

    @BindView(R.id.input_code_layout)
    View inputCodeLayout;
    @BindView(R.id.top_layout)
    View topLayout;
    @BindView(R.id.reservation_item)
    View reservationItem;
    @BindView(R.id.histor_item)
    View historItem;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.scan_icon)
    View scanIcon;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.ib_submit)
    Button ibSubmit;
    @BindView(com.belrebex.base.R.id.root_layout)
    View rootLayout;

    boolean isReception = false;
    boolean isAdmin = false;
    private VisitorApi visitorApi;

    /**
     * If either request fails, its message is shown as a toast and no screen opens; the second
     * request starts only inside the first one's success callback.
     */
    public static void start(final Context context) {
        AppContext.getInstance().getOrgManager()
                .getMyOrgRole(AccountManager.getInstance().getCurrentOrgId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(list -> {
                    final Intent intent = new Intent(context, VisitorInputCodeActivity.class);
                    // Admin is set for an empty or null role list or one containing 0 or 5. For
                    // example, [5] gives admin and [3] gives no extra, which onCreate reads as
                    // false.
                    if (CollectionUtils.isEmpty(list) || list.contains(0) || list.contains(5)) {
                        intent.putExtra("isAdmin", true);
                    }
                    new VisitorApi().getVisitConf().compose(RxSchedulers.applySchedulers())
                            .subscribe(visitConf -> {
                                // The receptionist flag is always written, true or false, so only
                                // the admin extra can be absent.
                                final boolean isReception = visitConf.getIsReceptionist();
                                intent.putExtra("isReception", isReception);
                                context.startActivity(intent);
                            }, throwable -> ErrorUtils
                                    .handleError(throwable, (code, msg) -> ToastUtils.show(context, msg)));
                }, throwable -> ErrorUtils.handleError(throwable, (code, msg) -> ToastUtils.show(context, msg)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_input_code);
        ButterKnife.bind(this);

        // Both flags default to false, so a launch that skips start() behaves like a user with
        // neither role.
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        isReception = getIntent().getBooleanExtra("isReception", false);

        // Submit starts disabled because the field is empty; the watcher added in updateRoleLayout
        // enables it.
        ibSubmit.setEnabled(false);
        visitorApi = new VisitorApi();

        initBack();
        updateRoleLayout();
    }

    /**
     * With both flags, the code input and bottom layout show. Receptionist alone shows only the
     * code input, and admin alone shows only the top layout.
     */
    private void updateRoleLayout() {
        if (isReception || isAdmin) {
            if (isReception && isAdmin) {
                inputCodeLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (isReception && !isAdmin) {
                inputCodeLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (!isReception && isAdmin) {
                inputCodeLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else if (!isReception && !isAdmin) {
            // With neither flag, this screen closes and the visitor register screen opens instead.
            finish();
            VisitorRegisterActivity.start(this);
        }

        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, whitespace included, enables submit; clearing the field disables
                // it again.
                if (s != null && s.length() > 0)
                    ibSubmit.setEnabled(true);
                else
                    ibSubmit.setEnabled(false);
            }
        });
    }

    /**
     * One handler serves all six bound views; the top and bottom layouts both open the settings
     * screen.
     */
    @OnClick({R.id.top_layout, R.id.reservation_item, R.id.histor_item, R.id.bottom_layout, R.id.scan_icon, R.id.ib_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_layout:
                VisitorSettingActivity.start(this);
                break;
            case R.id.reservation_item:
                VisitorRegisterActivity.start(this);
                break;
            case R.id.histor_item:
                VisitRecordsActivity.start(this);
                break;
            case R.id.bottom_layout:
                VisitorSettingActivity.start(this);
                break;

            case R.id.scan_icon:
                // Opens the QR scanner with request code 132.
                QrcodeActivity.startActivity(this, 132);
                break;
            case R.id.ib_submit:
                queryVisitByCode(codeEt.getText().toString());
                break;
            default:
                break;
        }
    }

    private void queryVisitByCode(String code) {
        // toUpperCase() uses the default locale, so "ab12" and "AB12" query the same code.
        code = code.toUpperCase();
        visitorApi.getVisitByCode(code).compose(RxSchedulers.applySchedulers()).subscribe(visitFullInfo -> {
            // On success the field is cleared, which through the watcher disables submit again,
            // and the visit's id and verification code are passed on with -1.
            codeEt.setText("");
            VisitorDetailActivity.start(VisitorInputCodeActivity.this, visitFullInfo.getDid(), visitFullInfo.getVerificationCode(), -1);
        }, e -> ErrorUtils.handleError(e, (errorCode, msg) -> showToast(msg)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including any from the scanner, are only passed to the superclass here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
