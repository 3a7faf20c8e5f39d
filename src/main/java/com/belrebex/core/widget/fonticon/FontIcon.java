package com.belrebex.core.widget.fonticon;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontIcon extends TextView {

    private static Typeface iconFont;

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = getIconFont(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static Typeface getIconFont(Context context) {
        if (iconFont == null) {
            try {
                iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return iconFont;
    }
}
