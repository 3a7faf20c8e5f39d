/*
 * Shows a message's text, with smiley codes rendered through SmileUtils, in a full-screen dialog
 * with no title. The dialog closes on a click on the backing view or on a quick tap on the
 * scrolling text. showDialog creates and shows it, and onCreate binds the layout and listeners.
 * onTouch follows each gesture from down to up in the delta and time fields to tell a tap from a
 * scroll.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.core.util.SmileUtils;
import com.belrebex.uban.R;

import java.util.Calendar;

public class ImLookDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private TextView textView;
    private View clickView;
    private String content;
    private ScrollView scroller;

    /**
     * Gesture state shared across touch events: movement since down in pixels, the raw down
     * position, and the down time in milliseconds.
     */
    private int deltaX = 0;
    private int deltaY = 0;
    private int downRawX = 0;
    private int downRawY = 0;
    private long downTime = 0;

    public static void showDialog(Context context, String content) {
        ImLookDialog dialog = new ImLookDialog(context, R.style.AppTheme, content);
        // The window feature must be requested before show(), because show() runs onCreate and
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public ImLookDialog(Context context, int theme, String content) {
        super(context, theme);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_imlook);

        // The decor view is set to match parent so that the dialog fills the window.
        getWindow().getDecorView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textView = (TextView) findViewById(com.belrebex.base.R.id.text);
        clickView = findViewById(R.id.view);
        scroller = (ScrollView) findViewById(R.id.scroller);

        textView.setText(SmileUtils.getSmiledText(getContext(), content + "\n\n"));
        clickView.setOnClickListener(this);
        scroller.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The deltas are reset on each down, so a tap with no MOVE events counts as zero
                // movement.
                deltaX = 0;
                deltaY = 0;
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                downTime = Calendar.getInstance().getTime().getTime();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = (int) (event.getRawX() - downRawX);
                deltaY = (int) (event.getRawY() - downRawY);
                break;
            case MotionEvent.ACTION_UP:
                // a short tap without movement closes the dialog
                if (Math.abs(deltaX) < 24 && Math.abs(deltaY) < 24 && (Calendar.getInstance().getTime().getTime() - downTime) < 100) {
                    // Example: down at (100, 200), last move at (110, 215), lifted 80 ms later.
                    // Both 10 and 15 are under 24 and 80 is under 100, so the dialog closes.
                    // Returning false then leaves the event to the ScrollView.
                    dismiss();
                    return false;
                }
        }

        // Every other event returns the dialog's own onTouchEvent result; when that is false, the
        // ScrollView processes the event itself and keeps scrolling.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
