/*
 * Shows the beacon passed by startActivityForResult, lets the user edit its name, and hands the
 * save to IBeaconConfigPresenter with the org id. The presenter answers through the
 * IBeaconConfigView methods. finishConfig returns RESULT_OK to the caller, which used
 * AddIBeaconActivity.REQUEST_CODE_SAVE_IBEACON.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconConfigPresenter;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconConfigView;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Binds a found beacon to the org: the admin names it and saves; the beacon gets its iBeacon id
 * from the server, written to the device, and is saved on the server.
 */
public class IBeaconConfigActivity extends SwipeBackActivity<BasePresenter> implements IBeaconConfigView {
    /**
     * Attached in onCreate after the views exist, so its first callbacks can use them, and
     * detached in onDestroy before super.
     */
    private final IBeaconConfigPresenter presenter = new IBeaconConfigPresenter();
    private IBeaconVo iBeaconVo;
    private long orgId;
    private EditText mEtName;
    private ArrayList<Long> departments = new ArrayList<>();

    public static void startActivityForResult(Activity activity, IBeaconVo iBeaconVo, long orgId) {
        Intent intent = new Intent(activity, IBeaconConfigActivity.class);
        intent.putExtra("ibeacon", iBeaconVo);
        intent.putExtra("orgId", orgId);
        activity.startActivityForResult(intent, AddIBeaconActivity.REQUEST_CODE_SAVE_IBEACON);
    }

    @Override
    public int provideLayout() {
        return R.layout.ibeacon_activity_config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iBeaconVo = (IBeaconVo) getIntent().getSerializableExtra("ibeacon");
        // 0 when the extra is missing.
        orgId = getIntent().getLongExtra("orgId", 0);
        ((TextView) findViewById(R.id.ibeacon_tv_device_id)).setText(iBeaconVo.getDeviceId());
        mEtName = findViewById(R.id.ibeacon_et_name);
        mEtName.setText(iBeaconVo.getName());
        findViewById(R.id.ibeacon_btn_save).setOnClickListener(v -> save());
        presenter.attachView(this);
        // The departments come back through selectDepartment.
        presenter.loadDepartments(orgId);
    }

    private void save() {
        // Trimmed, so a name of only spaces is refused with a toast and nothing is saved.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.ibeacon_name_empty);
            return;
        }
        // Set on the same object the activity received, which is then passed to the presenter
        // along with this view.
        iBeaconVo.setName(name);
        presenter.saveIBeacon(iBeaconVo, this, orgId);
    }

    @Override
    public void showIBeacon(IBeaconVo iBeaconVo) {
        // Only the name field changes. The device id text set in onCreate stays.
        mEtName.setText(iBeaconVo.getName());
    }

    @Override
    public void selectDepartment(ArrayList<Long> departments) {
        this.departments = departments;
    }

    @Override
    public void showConfigError(String error) {
        showToast(error);
    }

    @Override
    public void finishConfig() {
        // The caller's onActivityResult gets RESULT_OK without a data Intent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
