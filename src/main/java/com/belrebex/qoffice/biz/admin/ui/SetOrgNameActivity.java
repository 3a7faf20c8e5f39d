/*
 * Renames an organization. A text watcher on the name field shows the clear button and makes save
 * clickable only while text is present. Save sends the name and the org id from the intent to the
 * admin service on an IO thread. Back on the main thread, a success updates the cached org info
 * and closes the screen, and a failure shows the error as a toast.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.admin.data.OrgAdminService;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetOrgNameActivity extends SwipeBackActivity {
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.clear_btn)
    ImageView clearBtn;

    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, SetOrgNameActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_org_name);
        ButterKnife.bind(this);

        // A missing orgId extra yields -1, which is boxed into the Long field and sent to the
        // service as is.
        orgId = getIntent().getLongExtra("orgId", -1);

        // Created here so it exists before any save click reaches saveOrgName.
        orgService = new OrgAdminService();
        initBack();
        initNameWatcher();
        // The field starts blank: save starts off (binding its click made it clickable) until a name is typed.
        saveBtn.setClickable(false);
    }

    private void initNameWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty only checks length, so a name made only of spaces enables
                // save; each branch also sets its own text colour on the button.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    clearBtn.setVisibility(View.VISIBLE);
                    saveBtn.setClickable(true);
                    saveBtn.setTextColor(ContextCompat.getColor(SetOrgNameActivity.this, R.color.c_33));
                } else {
                    clearBtn.setVisibility(View.GONE);
                    saveBtn.setClickable(false);
                    saveBtn.setTextColor(ContextCompat.getColor(SetOrgNameActivity.this, R.color.c_cc));
                }
            }
        });
    }

    @OnClick({R.id.save_btn, R.id.clear_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                saveOrgName();
                break;
            case R.id.clear_btn:
                // Setting empty text fires the watcher, which hides this button and disables save.
                nameEdit.setText("");
                break;
        }
    }

    private OrgAdminService orgService;

    private Long orgId;

    private void saveOrgName() {
        EventTracker.onEvent(AnalyticsEvents.SAVE_ORG_NAME);
        // The name is read once here and captured, so the cached org info receives the exact text
        // that was sent even if the field is edited meanwhile.
        String name = nameEdit.getText().toString();
        // updateOrgName returns a Completable: the request runs on the IO scheduler, and the
        // callbacks below run on the main thread, where views and toasts may be touched.
        orgService.updateOrgName(orgId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        toast(R.string.admin_org_name_success);
                        // The local org cache is changed only after the server confirms, so a
                        // failed call leaves both the cache and the screen unchanged.
                        AppContext.getInstance().getOrgInfo().updataOrgName(orgId, name);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // On failure the screen stays open with the typed name, so the user can
                        // retry; the error helper supplies the message shown.
                        ErrorUtils.showError(e, (integer, s) -> toast(s));
                    }
                });
    }
}
