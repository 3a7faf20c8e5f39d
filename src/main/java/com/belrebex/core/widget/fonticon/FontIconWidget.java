/*
 * Font icon drawn on a filled oval background whose colour can be changed at run time, with the
 * glyph text centred in the circle.
 */
package com.belrebex.core.widget.fonticon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

public class FontIconWidget extends FontIcon {

    private final GradientDrawable circle = new GradientDrawable();

    public FontIconWidget(Context context) {
        this(context, null);
    }

    public FontIconWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        // Colour 0 is fully transparent, so no circle is visible until setColor is called.
        circle.setColor(0);
        setBackground(circle);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    /**
     * colorRes is a colour resource for the circle; iconRes is a string resource holding the
     * glyph.
     */
    public void setIcon(int colorRes, int iconRes) {
        setColor(getResources().getColor(colorRes));
        setText(iconRes);
    }
}
