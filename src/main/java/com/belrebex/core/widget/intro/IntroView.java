package com.belrebex.core.widget.intro;

public class IntroView extends android.widget.FrameLayout {
    public interface Callback {}

    public IntroView(android.content.Context context) {
        super(context);
    }

    public IntroView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
