package com.belrebex.core.widget.fonticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An icon drawn as text: its glyph is one of the icon_font_* strings.
 */
public class FontIcon extends TextView {

    public FontIcon(Context context) {
        this(context, null);
    }

    public FontIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
