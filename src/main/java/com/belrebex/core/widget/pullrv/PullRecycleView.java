package com.belrebex.core.widget.pullrv;

public class PullRecycleView extends android.widget.FrameLayout {

    public PullRecycleView(android.content.Context context) {
        super(context);
    }

    public PullRecycleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
