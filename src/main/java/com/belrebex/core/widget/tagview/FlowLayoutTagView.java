package com.belrebex.core.widget.tagview;

public class FlowLayoutTagView extends android.view.ViewGroup {
    protected void onLayout(boolean c, int l, int t, int r, int b) {}

    public FlowLayoutTagView(android.content.Context context) {
        super(context);
    }

    public FlowLayoutTagView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
