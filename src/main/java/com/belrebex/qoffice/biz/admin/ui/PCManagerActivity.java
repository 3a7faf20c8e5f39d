/*
 * Shows a PC management screen with a swipe-back close and a scan row; tapping the row opens the
 * QR code scanner. startActivity lets any Context open this screen.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.R;

public class PCManagerActivity extends SwipeBackActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PCManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_manager);
        // Binding must follow setContentView, because the scan_layout click handler is looked up
        // in the layout just inflated.
        ButterKnife.bind(this);
        initBack();
    }

    @OnClick(R.id.scan_layout)
    public void onViewClicked() {
        QrcodeActivity.startActivity(this);
    }
}
