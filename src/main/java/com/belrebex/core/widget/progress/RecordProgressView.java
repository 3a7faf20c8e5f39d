package com.belrebex.core.widget.progress;

public class RecordProgressView extends android.view.View {

    public RecordProgressView(android.content.Context context) {
        super(context);
    }

    public RecordProgressView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
