package com.belrebex.core.widget.progress;

public class RingProgressView extends android.view.View {

    public RingProgressView(android.content.Context context) {
        super(context);
    }

    public RingProgressView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
