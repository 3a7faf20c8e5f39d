package com.belrebex.core.widget.graffitiview;

public class AutographView extends android.view.View {

    public AutographView(android.content.Context context) {
        super(context);
    }

    public AutographView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
