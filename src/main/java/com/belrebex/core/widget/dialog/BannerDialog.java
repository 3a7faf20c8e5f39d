/*
 * Shows an image decoded from a file at 280 dp wide, with a close mark in the top-end corner.
 * Tapping the image dismisses the dialog and, when an action string is given, passes it to the
 * router's action service. Tapping the close mark only dismisses.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;

public class BannerDialog extends Dialog {

    public BannerDialog(Context context, String file, String action) {
        super(context, R.style.core_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        // decodeFile returns null for an unreadable file, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(file));
        image.setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed first. A null or empty action skips routing.
            if (!TextUtils.isEmpty(action)) {
                Router.getService(RouteContract.ActionService.class).handleAction(context, action);
            }
        });
        // With adjusted bounds and a fixed width, the height follows the image's aspect ratio.
        root.addView(image, new FrameLayout.LayoutParams((int) (280 * density), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(context.getResources().getColor(R.color.c_ff));
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> dismiss());
        // The close mark is a 40 dp square touch target.
        root.addView(close, new FrameLayout.LayoutParams((int) (40 * density), (int) (40 * density), Gravity.TOP | Gravity.END));
        setContentView(root);
    }
}
