package com.belrebex.core.widget.imageview;

public class IconView extends android.widget.LinearLayout {
    public interface OnIconClickListener {}
    public interface IconClickListener {}

    public IconView(android.content.Context context) {
        super(context);
    }

    public IconView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
