package com.belrebex.core.widget;

public class ItemMenuView extends android.widget.RelativeLayout {
    public interface SwitchButtonClickListener {}

    public ItemMenuView(android.content.Context context) {
        super(context);
    }

    public ItemMenuView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
