package com.belrebex.core.widget;

public class ChatBgView extends android.view.View {

    public ChatBgView(android.content.Context context) {
        super(context);
    }

    public ChatBgView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
