/*
 * A View that draws one vertical dashed line down its horizontal center. The constructor builds
 * the paint once, with a dash pattern and stroke sized in dp and a color from the vdv_color
 * attribute (c_dc by default). onLayout records the view's bounds, and onDraw uses only their
 * width and height to place the line.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.belrebex.base.R;

public class VerticalDashView extends View {
    private Rect  bounds;//用于存放矩形
    private Paint paint;  // 画笔

    public VerticalDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置View绘制模式为软件
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // The display metrics convert the dp sizes into pixels for this screen. For example, at
        // density 2, the 1dp stroke becomes 2px and each 3dp dash or gap becomes 6px.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        //这里设置虚线的宽度为1dp，虚线中线段的长度为3dp，线与线的间隔距离为3dp
        float dashStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        float dashLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        float dashInterval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        //获取自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalDashView);
        int color = typedArray.getColor(R.styleable.VerticalDashView_vdv_color,
                getResources().getColor(R.color.c_dc));
        // The attribute array is recycled once the color is read, so it must not be used after
        // this line.
        typedArray.recycle();
        //画笔的设置
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashStrokeWidth); // 大小
        paint.setAntiAlias(true);
        // 首先得告诉源DashPathEffect笔画有多长，接收一个数组，成对出现。每个值表示笔画长和跳过的距离。
        // 第二个参数接收一个偏移值，即从何处开始绘制虚线。
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashInterval}, 0));
        bounds = new Rect();
    }

    //在 onlayout 中初始化矩形数据
    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are the parent-relative coordinates. Only their differences (width and height) are
        // used in onDraw, so the view's position does not matter.
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The x value is half the width in local coordinates. For example, a view 20px wide puts
        // the line at x = 10.
        float x = (bounds.right - bounds.left) / 2f;
        float y = 0;
        //画出垂直虚线
        canvas.drawLine(x, y, x, y + bounds.bottom - bounds.top, paint);
    }
}
