package com.belrebex.core.widget.avatar;

public class UserItemView extends android.widget.LinearLayout {

    public UserItemView(android.content.Context context) {
        super(context);
    }

    public UserItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
