/*
 * Dims the whole screen except a rounded hole around a target and places a text label above or
 * below that hole. show(View, ...) turns the target's screen position into a rectangle and passes
 * it to the RectF overload. That overload shifts the rectangle up by statusHeight, so
 * setStatusHeight must be called first for the hole to line up. A tap anywhere hides the overlay
 * on release and notifies the callback.
 */
package com.belrebex.core.widget.intro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IntroView extends FrameLayout {

    public interface Callback {
        void onDismiss();
    }

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView contentTv;
    private final RectF highlight = new RectF();
    private int statusHeight;
    private Callback callback;

    public IntroView(Context context) {
        this(context, null);
    }

    public IntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the dim layer would never be painted.
        setWillNotDraw(false);
        setVisibility(GONE);
        dimPaint.setColor(0xb3000000);
        contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(15);
        addView(contentTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStatusHeight(int statusHeight) {
        this.statusHeight = statusHeight;
    }

    public void show(View target, String content, int gravity, Callback callback) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
        // The RectF overload sets callback to null, so the callback is stored after the call;
        // reversing the order would wipe it.
        show(rect, content, gravity);
        this.callback = callback;
    }

    public void show(RectF rect, String content, int gravity) {
        callback = null;
        highlight.set(rect);
        // Moves from screen coordinates into this view's coordinates, assuming the view starts
        // statusHeight pixels below the top of the screen.
        highlight.offset(0, -statusHeight);
        contentTv.setText(content);
        LayoutParams lp = (LayoutParams) contentTv.getLayoutParams();
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        lp.gravity = Gravity.START | Gravity.TOP;
        // The label's left edge follows the hole but stays at least 12dp from the left side.
        lp.leftMargin = (int) Math.max(margin, highlight.left);
        // When the TOP bits are set, the label sits four margins above the hole, clamped at 0;
        // otherwise it sits one margin below the hole. For example, at density 2 the margin is 24,
        // so highlight.top 300 gives topMargin 204.
        lp.topMargin = (gravity & Gravity.TOP) == Gravity.TOP
                ? (int) Math.max(0, highlight.top - margin * 4) : (int) highlight.bottom + margin;
        contentTv.setLayoutParams(lp);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // EVEN_ODD fill makes the inner rounded rectangle a hole in the full-view rectangle, so
        // the target stays undimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(highlight, 8, 8, Path.Direction.CW);
        canvas.drawPath(path, dimPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so nothing beneath can be touched while the overlay shows; only
        // ACTION_UP dismisses it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            if (callback != null) {
                callback.onDismiss();
            }
        }
        return true;
    }
}
