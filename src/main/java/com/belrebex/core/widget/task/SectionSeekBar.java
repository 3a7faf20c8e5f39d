package com.belrebex.core.widget.task;

public class SectionSeekBar extends android.view.View {
    public interface SeekListener {}

    public SectionSeekBar(android.content.Context context) {
        super(context);
    }

    public SectionSeekBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
