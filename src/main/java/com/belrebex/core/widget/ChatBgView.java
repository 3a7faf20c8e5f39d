/*
 * Draws a tiled, rotated text watermark from the current account name plus the last four
 * characters of the uid. showMask and showSecurityMask only switch the text colour and request a
 * redraw.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.core.util.AccountManager;

public class ChatBgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean security;

    public ChatBgView(Context context) {
        this(context, null);
    }

    public ChatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void showMask() {
        security = false;
        invalidate();
    }

    public void showSecurityMask() {
        security = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String name = AccountManager.getInstance().getName();
        String uid = AccountManager.getInstance().getUid();
        // Example: name "Ann" and uid "u1234567" give "Ann 4567". A uid shorter than four
        // characters is dropped, and with no name and a short uid nothing is drawn.
        String text = (name == null ? "" : name) + (uid == null || uid.length() < 4 ? "" : " " + uid.substring(uid.length() - 4));
        if (text.isEmpty()) {
            return;
        }
        // Security mode uses translucent white; otherwise the text is a faint black.
        paint.setColor(security ? 0x33ffffff : 0x1a000000);
        // Each column advances by the text width plus a 60 dp gap, and rows are 100 dp apart.
        float stepX = paint.measureText(text) + 60 * getResources().getDisplayMetrics().density;
        float stepY = 100 * getResources().getDisplayMetrics().density;
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // Looping from minus one to two times each dimension tiles beyond the view, so the corners
        // stay covered after the -30 degree rotation about the centre.
        for (float y = -getHeight(); y < getHeight() * 2; y += stepY) {
            for (float x = -getWidth(); x < getWidth() * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
