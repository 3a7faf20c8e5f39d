/*
 * Settings screen that offers a single action, clearing workbench data, behind a confirmation
 * dialog. After confirmation it shows a progress dialog and subscribes to
 * WorkbenchManager.clearAll. It reports the result with a toast and, on success, posts an event on
 * the default EventBus. The subscription is kept in a CompositeDisposable that is disposed when
 * the activity is destroyed.
 */
package com.belrebex.qoffice.biz.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventTipsPosition;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

public class WorkbenchSettingActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkbenchSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the clearAll subscription so that onDestroy can dispose it, which stops the result
     * callbacks from touching a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench_setting);
        ButterKnife.bind(this);
        initBack();
    }

    @Override
    protected void onDestroy() {

        RxUtils.dispose(disposables);

        super.onDestroy();
    }

    @OnClick(R.id.rl_clear)
    void clear() {
        // The dialog's callback runs clearData, so nothing is cleared until the user confirms.
        final ConfirmDialog cd = new ConfirmDialog(this, () -> clearData());
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        textView.setText(getString(com.belrebex.base.R.string.wb_clear_tips));
        cd.setCustomView(textView);
        cd.show();
    }

    private void clearData() {
        showProgressDialog();
        // The emitted Integer is a status code: 0 counts as success and any other value as
        // failure. The error path also hides the progress dialog, so it is dismissed on both
        // outcomes.
        disposables.add(WorkbenchManager.getInstance().clearAll().compose(RxSchedulers.applySchedulers()).subscribe((Integer type) -> {
            hideProgressDialog();
            if (type == 0) {
                ToastUtils.show(this, "清理成功");
                // EventTipsPosition is posted only after a successful clear, never on failure.
                EventBus.getDefault().post(new EventTipsPosition());
            } else {
                ToastUtils.show(this, "清理失败，请重试");
            }
        }, (Throwable e) -> {
            hideProgressDialog();
            ToastUtils.show(this, "清理失败，请重试");
        }));
    }
}
