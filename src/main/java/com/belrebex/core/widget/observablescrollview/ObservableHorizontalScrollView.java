package com.belrebex.core.widget.observablescrollview;

public class ObservableHorizontalScrollView extends android.widget.HorizontalScrollView {

    public ObservableHorizontalScrollView(android.content.Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
