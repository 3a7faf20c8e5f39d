/*
 * Signature pad. Touches are collected into a single Path, drawn with a rounded black stroke, and
 * getBitmap renders that path onto a white bitmap. A drawn flag makes the listener fire only on
 * the first touch after construction or clear, and clear resets both the path and the flag.
 */
package com.belrebex.core.widget.graffitiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AutographView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private AutographListener listener;
    /**
     * True once any stroke has started since creation or the last clear.
     */
    private boolean drawn;

    public AutographView(Context context) {
        this(context, null);
    }

    public AutographView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 4 dp converted to pixels, so the line has the same visual width on every screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setAutographListener(AutographListener listener) {
        this.listener = listener;
    }

    public void clear() {
        path.reset();
        drawn = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        // Sized to the view, so call it only after layout: Bitmap.createBitmap throws for a zero
        // width or height. The view's own background is not copied; white is painted instead.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts a new subpath, so separate strokes are not joined by a
                // connecting line.
                path.moveTo(event.getX(), event.getY());
                if (!drawn) {
                    drawn = true;
                    if (listener != null) {
                        listener.startDraw();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true for the down event is what makes the view receive the following move
        // events.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
