/*
 * Scans for iBeacons on behalf of an organisation and shows the devices found. onCreate binds the
 * views and attaches a presenter, then checks bluetooth. The scan starts either at once or after
 * the enable request returns with RESULT_OK. The presenter reports back through showIBeacons,
 * showEmpty, showReScan and showError, which switch between the spinning no-result panel and the
 * result list. A successful save result is passed back to the caller as RESULT_OK, and backing out
 * reports RESULT_CANCELED.
 */
package com.belrebex.qoffice.biz.ibeacon;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.BluetoothHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.ibeacon.adapter.IBeaconAdapter;
import com.belrebex.qoffice.biz.ibeacon.model.IBeaconVo;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconScanPresenter;
import com.belrebex.qoffice.biz.ibeacon.presenter.IBeaconScanView;
import com.belrebex.uban.R;

import java.util.List;

public class AddIBeaconActivity extends SwipeBackActivity implements IBeaconScanView {
    /**
     * IBeaconConfigActivity is started for this request code, and onActivityResult checks it.
     */
    public static final int REQUEST_CODE_SAVE_IBEACON = 10002;

    @BindView(R.id.txt_rescan)
    TextView mTxtRescan;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.img_icon)
    ImageView mImgIcon;
    @BindView(R.id.txt_intro)
    TextView mTxtIntro;
    @BindView(R.id.txt_suggest)
    TextView mTxtSuggest;
    @BindView(R.id.ll_no_result)
    LinearLayout mLlNoResult;
    @BindView(R.id.txt_device_count)
    TextView mTxtDeviceCount;
    @BindView(R.id.ll_result)
    LinearLayout mLlResult;
    @BindView(R.id.help_iv)
    View mHelpView;
    @BindView(R.id.btn_rescan)
    Button mBtnRescan;
    @BindView(R.id.rv_result)
    RecyclerView mRvResult;

    private IBeaconScanPresenter presenter;
    private ObjectAnimator rotateAnimator;
    IBeaconAdapter adapter;
    /**
     * Organisation id from startActivity. It defaults to 0 when absent and is passed to every
     * scan.
     */
    private long orgId;

    public static void startActivity(Activity context, long orgId, int requestCode) {
        Intent intent = new Intent(context, AddIBeaconActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ibeacon);
        ButterKnife.bind(this);
        initBack();
        orgId = getIntent().getLongExtra("orgId", 0);
        presenter = new IBeaconScanPresenter();
        presenter.attachView(this);
        presenter.init(this);
        checkBluetooth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        presenter.stopScan();
        presenter.detachView();
    }

    /**
     * Also rerun by the rescan controls, so a user who turned bluetooth off in between is asked
     * again.
     */
    private void checkBluetooth() {
        if (!BluetoothHelper.isBluetoothSupported()) {
            ToastUtils.show(this, getString(R.string.not_support_bluetooth));
            finish();
            return;
        }
        // Scans right away if bluetooth is on, otherwise waits for request 10001 to come back
        if (BluetoothHelper.ensureBluetoothEnabled(this, 10001)) {
            startScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A refused bluetooth request leaves the screen idle
        // without scanning.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                startScan();
            } else if (requestCode == REQUEST_CODE_SAVE_IBEACON) {
                setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    /**
     * Resets the screen to its scanning state on every call. It hides the results, the rescan link
     * and the help icon, and restores the intro text, icon image, size and margins from resources.
     * Then it starts the spinner and asks the presenter to scan for orgId.
     */
    private void startScan() {
        mLlNoResult.setVisibility(View.VISIBLE);
        mLlResult.setVisibility(View.GONE);
        mTxtRescan.setVisibility(View.GONE);
        mHelpView.setVisibility(View.GONE);
        mTxtIntro.setText(getString(R.string.scanning));
        LinearLayout.LayoutParams txtIntroParams = (LinearLayout.LayoutParams) mTxtIntro.getLayoutParams();
        txtIntroParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ibeacon_txt_margin_top);
        mTxtIntro.setLayoutParams(txtIntroParams);
        mTxtSuggest.setText(getString(R.string.open_bluetooth_suggest));
        mImgIcon.setImageDrawable(getResources().getDrawable(R.drawable.ibeacon_2));
        LinearLayout.LayoutParams imgIconParams = (LinearLayout.LayoutParams) mImgIcon.getLayoutParams();
        imgIconParams.width = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_width);
        imgIconParams.height = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_height);
        imgIconParams.topMargin = getResources().getDimensionPixelSize(R.dimen.ibeacon_intro_margin_top);
        mImgIcon.setLayoutParams(imgIconParams);
        initAnimator();
        rotateAnimator.start();
        presenter.scanIBeacons(orgId);
    }

    /**
     * Created lazily on the first scan and reused for every rescan. showIBeacons and showEmpty
     * cancel it, so they rely on a scan having started first.
     */
    private void initAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(mImgIcon, "rotation", 0, 360);
            rotateAnimator.setDuration(1000);
            // The icon makes one full turn per second until it is cancelled.
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showIBeacons(List<IBeaconVo> list) {
        // A null or empty list changes nothing, leaving the spinner and the no-result panel as
        // they were.
        if (!CollectionUtils.isEmpty(list)) {
            rotateAnimator.cancel();
            mLlNoResult.setVisibility(View.GONE);
            mLlResult.setVisibility(View.VISIBLE);
            mTxtDeviceCount.setText(getString(R.string.search_to_device, list.size()));
            // The layout manager and adapter are set up on the first non-empty result; later
            // results replace the adapter's data.
            if (adapter == null) {
                adapter = new IBeaconAdapter(list, this);
                mRvResult.setLayoutManager(new LinearLayoutManager(this));
                mRvResult.setAdapter(adapter);
            } else {
                adapter.updateData(list);
            }
        }
    }

    @Override
    public void showReScan(boolean progress) {
        // true shows the rescan button and hides the rescan text; false does the reverse.
        if (progress) {
            mTxtRescan.setVisibility(View.GONE);
            mBtnRescan.setVisibility(View.VISIBLE);
        } else {
            mTxtRescan.setVisibility(View.VISIBLE);
            mBtnRescan.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Keeps the no-result panel visible but turns it into an empty-state message with the help
        // icon, and stops the spinner.
        mTxtIntro.setText(getString(R.string.scan_empty));
        mTxtSuggest.setText(getString(R.string.confirm_device_on));
        mHelpView.setVisibility(View.VISIBLE);
        rotateAnimator.cancel();
    }

    @OnClick({R.id.txt_rescan, R.id.btn_rescan, R.id.help_iv})
    void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.txt_rescan:
            case R.id.btn_rescan:
                // Both rescan controls hide the button and rerun the bluetooth check, which either
                // scans again or asks to enable bluetooth.
                mBtnRescan.setVisibility(View.GONE);
                checkBluetooth();
                break;
            case R.id.help_iv: {
                // Shows the help layout with an explanatory message and a single acknowledge
                // button.
                ConfirmDialog dialog = new ConfirmDialog(this, null);
                View v = LayoutInflater.from(this).inflate(R.layout.ibeacon_dialog_intro, null);
                dialog.setCustomView(v);
                dialog.setPositiveText(getString(R.string.i_know));
                dialog.setMessage(getString(R.string.ibeacon_how_open));
                dialog.build();
                dialog.show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back control reports RESULT_CANCELED so the caller sees that no beacon was
                // saved.
                setResult(Activity.RESULT_CANCELED);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        this.finish();
    }
}
