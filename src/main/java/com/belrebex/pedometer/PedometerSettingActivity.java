/*
 * Shows and edits whether the user's steps appear on the ranking board. onCreate fetches the
 * current setting, sets the switch without triggering its listener and caches the value in
 * PreferenceStore. User toggles go through uploadAddRank, which on success caches the value and
 * posts RankVisibilityEvent, and otherwise flips the switch back silently. Both network calls are
 * held in mCompositeSubscription.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.DialogUtils;
import com.belrebex.pedometer.event.RankVisibilityEvent;
import com.belrebex.pedometer.manager.PedometerManager;

import de.greenrobot.event.EventBus;

public class PedometerSettingActivity extends AppBaseActivity {
    @BindView(R.id.is_add_rank)
    SwitchButton mAddRank;

    /**
     * Set while the code changes the switch itself, so the listener does not treat that change as
     * a user action and start another upload or dialog.
     */
    private boolean mIgnoreCheckedChange;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PedometerSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_setting);
        ButterKnife.bind(this);
        initBack();
        showProgressDialog();
        // The progress dialog shown just above is hidden on both the success and the error path of
        // this fetch.
        mCompositeSubscription.add(PedometerManager.getInstance().fetchAddRank()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(checked -> {
                    setCheckedSilently(checked);
                    PreferenceStore.getInstance().putBoolean2("pedometerAddRank", checked);
                    hideProgressDialog();
                }, e -> {
                    hideProgressDialog();
                    ToastUtils.show(this, "请求数据失败，请检查网络后重试");
                }));
        mAddRank.setOnCheckedChangeListener((button, isChecked) -> {
            if (mIgnoreCheckedChange) {
                return;
            }
            if (!isChecked) {
                // Turning off needs confirmation; cancelling restores the switch with setChecked
                // rather than setCheckedSilently, so the listener runs again with true and uploads
                // true.
                DialogUtils.showConfirmDialog(this, "选择不加入排行榜，其他人将不会看到您的步数及排行", () -> {
                    showProgressDialog();
                    uploadAddRank(false);
                }, () -> mAddRank.setChecked(!isChecked));
            } else {
                // Turning on uploads at once, without a confirmation or progress dialog.
                uploadAddRank(true);
            }
        });
    }

    private void setCheckedSilently(boolean checked) {
        mIgnoreCheckedChange = true;
        mAddRank.setChecked(checked);
        mIgnoreCheckedChange = false;
    }

    private void uploadAddRank(boolean addRank) {
        mCompositeSubscription.add(PedometerManager.getInstance().setAddRank(addRank).compose(RxSchedulers.applySchedulers())
                .subscribe(result -> {
                    hideProgressDialog();
                    // A result of 0 means the change was accepted. Only then are the cache updated
                    // and RankVisibilityEvent posted; other results and errors revert the switch and show a toast.
                    if (result == 0) {
                        EventBus.getDefault().post(new RankVisibilityEvent(addRank));
                        PreferenceStore.getInstance().putBoolean2("pedometerAddRank", addRank);
                    } else {
                        setCheckedSilently(!addRank);
                        ToastUtils.show(this, "设置失败，请检查网络后重试");
                    }
                }, e -> {
                    hideProgressDialog();
                    setCheckedSilently(!addRank);
                    ToastUtils.show(this, "设置失败，请检查网络后重试");
                }));
    }
}
