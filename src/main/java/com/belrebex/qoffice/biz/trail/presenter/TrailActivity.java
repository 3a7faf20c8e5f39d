/*
 * Binds to TrailService to start or stop a recording, and mirrors the service's callbacks on
 * screen. When the service already runs, onCreate rebinds at once; otherwise TrailRecordPresenter
 * loads a stored trail and drawTrail shows it. The service field is the shared state:
 * onServiceConnected sets it, onServiceDisconnected and onStopped clear it, and it decides whether
 * the record button starts or stops. Share uids chosen on the settings screen are kept and sent
 * with the next bind.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.TimedAddress;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.qoffice.biz.trail.presenter.myreceived.TrailMyReceivedActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My trail: starts and stops the recording service, shows the trail as it grows, and leads to
 * the settings (auto-stop, who receives it) and to the trails shared with me.
 */
public class TrailActivity extends SwipeBackActivity<BasePresenter> implements TrailView, TrailService.TrailCallback {
    /**
     * Request code for the settings screen. onActivityResult reads share uids only from a result
     * carrying this code.
     */
    private static final int REQUEST_SETTING = 1;

    private final TrailRecordPresenter presenter = new TrailRecordPresenter();
    private TextView mTvStatus;
    private TextView mTvDetail;
    private Button mBtnRecord;
    private TrailService service;
    /**
     * True only when bindService succeeded, so unbindService runs just for a live binding; Android
     * throws when a connection that is not bound is unbound.
     */
    private boolean bound;
    /**
     * Null until the settings screen returns RESULT_OK with data. A change reaches the service
     * only through the intent of the next startRecording.
     */
    private ArrayList<String> shareUids;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((TrailService.TrailBinder) binder).getService();
            service.register(TrailActivity.this);
            service.activate(location -> {
            });
            showState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            showState();
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TrailActivity.class);
        // Android needs a new task when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.trail_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvStatus = findViewById(R.id.trail_tv_status);
        mTvDetail = findViewById(R.id.trail_tv_detail);
        mBtnRecord = findViewById(R.id.trail_btn_record);
        mBtnRecord.setOnClickListener(v -> {
            if (service == null) {
                startRecording();
            } else {
                service.stopTrail();
            }
        });
        findViewById(R.id.trail_btn_setting).setOnClickListener(v -> TrailSettingActivity.startActivityForResult(this, REQUEST_SETTING));
        findViewById(R.id.trail_btn_received).setOnClickListener(v -> TrailMyReceivedActivity.startActivity(this));
        presenter.attachView(this);
        // If the service is already running, rebind to it for live callbacks; otherwise ask the
        // presenter for a stored trail.
        if (DensityUtil.isServiceRunning(this, TrailService.class.getName())) {
            startRecording();
        } else {
            presenter.loadTrail();
        }
        // Binding completes asynchronously, so service is still null here and this first shows the
        // not-recording texts until onServiceConnected runs.
        showState();
    }

    private void startRecording() {
        Intent intent = new Intent(this, TrailService.class);
        intent.putStringArrayListExtra(TrailSettingActivity.SHARE_UIDS, shareUids);
        // BIND_AUTO_CREATE creates the service if needed. The returned flag decides whether a
        // later unbind is allowed.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void showState() {
        // Counts as recording only when bound and the service reports it; a null service shows the
        // idle status and the start label.
        boolean recording = service != null && service.isRecord();
        mTvStatus.setText(recording ? R.string.trail_recording : R.string.trail_not_recording);
        mBtnRecord.setText(recording ? R.string.trail_stop : R.string.trail_start);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK && data != null) {
            shareUids = data.getStringArrayListExtra(TrailSettingActivity.SHARE_UIDS);
        }
    }

    @Override
    public void drawTrail(TrailRecord record) {
        List<AMapLocation> points = record.getPathPoints();
        // Distance is recomputed from the path points and shown with one decimal, next to the
        // start address and the point count.
        mTvDetail.setText(getString(R.string.trail_record_des, TrailUtils.getLocationAddress(record.getStartPoint()),
                DensityUtil.formatDecimal(TrailUtils.getPathDistance(points), 1), points.size()));
    }

    @Override
    public void onStart(AMapLocation aMapLocation) {
        mTvDetail.setText(TrailUtils.getLocationAddress(aMapLocation));
    }

    @Override
    public void onChanged(List<AMapLocation> locations) {
        // The first location supplies the start address, so the list passed in must hold at least
        // one point.
        mTvDetail.setText(getString(R.string.trail_record_des, TrailUtils.getLocationAddress(locations.get(0)),
                DensityUtil.formatDecimal(TrailUtils.getPathDistance(locations), 1), locations.size()));
    }

    @Override
    public void onStopped() {
        // The guard keeps a repeated stop from unbinding twice. Unregistering before dropping the
        // reference stops the service from calling back into this screen.
        if (service != null) {
            service.unregister();
            service = null;
            unbindService(connection);
            bound = false;
        }
        showState();
    }

    @Override
    public void onTimeUpdate(int closeMinutes) {
        // Overwrites the status line with the minutes left; the next showState puts the plain
        // status back.
        mTvStatus.setText(getString(R.string.trail_left_minutes, closeMinutes));
    }

    @Override
    public void onTimedAddress(TimedAddress ta) {
    }

    @Override
    protected void onDestroy() {
        // Detach and unregister first, so neither the presenter nor the service calls into a
        // destroyed activity, then unbind only if still bound.
        presenter.detachView();
        if (service != null) {
            service.unregister();
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
