/*
 * startActivity passes the meeting id, the sign code and the content as extras. onCreate builds
 * the screen in code: the content as a centered title above a square QR image. The image holds the
 * link from MeetSignCodeUtil.getSignQrCodeContent, so the code inside it is the encoded one.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

/**
 * Shows a meeting's sign-in QR code full screen, for invitees to scan.
 */
public class MeetSignQrCodeActivity extends SwipeBackActivity {

    /**
     * Only these three values are passed, so the screen shows the invite as it was when opened.
     */
    public static void startActivity(Context context, MeetInviteVo invite) {
        Intent intent = new Intent(context, MeetSignQrCodeActivity.class);
        intent.putExtra("meetingId", invite.getMeetingId());
        intent.putExtra("signCode", invite.getSignCode());
        intent.putExtra("content", invite.getContent());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("content"));
        titleView.setGravity(Gravity.CENTER);
        ImageView qrCodeView = new ImageView(this);
        // The QR side is three quarters of the screen width in pixels: a width of 1080 gives 810.
        int size = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        qrCodeView.setImageBitmap(DensityUtil.createQrCode(MeetSignCodeUtil.getSignQrCodeContent(
                getIntent().getLongExtra("meetingId", 0), getIntent().getStringExtra("signCode")), size));
        layout.addView(titleView);
        // The same size is passed to createQrCode and to the layout params, so the image keeps its
        // square shape.
        layout.addView(qrCodeView, new LinearLayout.LayoutParams(size, size));
        setContentView(layout);
        setTitle(com.belrebex.uban.R.string.workbench_sign_qr_code);
    }
}
