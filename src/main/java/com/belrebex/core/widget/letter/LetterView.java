package com.belrebex.core.widget.letter;

public class LetterView extends android.view.View {
    public interface OnTouchingLetterChangedListener {}
    public interface OnTouchingLetterFinishListener {}

    public LetterView(android.content.Context context) {
        super(context);
    }

    public LetterView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
