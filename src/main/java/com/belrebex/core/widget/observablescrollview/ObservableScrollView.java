package com.belrebex.core.widget.observablescrollview;

public class ObservableScrollView extends android.widget.ScrollView {

    public ObservableScrollView(android.content.Context context) {
        super(context);
    }

    public ObservableScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
