package com.belrebex.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.belrebex.core.util.SmileUtils;

/**
 * An edit text that renders smiley codes as spans through SmileUtils. It can insert a smiley at
 * the cursor, set its whole content, and it keeps its touch gestures from being taken by a
 * scrolling parent.
 */
public class SmileEditText extends AppCompatEditText {


    public SmileEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void insertSmile(String smile){
        if (!TextUtils.isEmpty(smile)){
            String content = getText().toString();
            // This limit checks the current length plus the smiley's length, ignoring any selected
            // text that will be replaced. For example, content of length 1020 plus a smiley of
            // length 5 gives 1025, so the insert is skipped.
            if ((content.length()+smile.length()) > 1024){
                return;
            }
            // The selection ends can be in either order, so min and max give the span to replace.
            // When nothing is selected, start equals end and the smiley is simply inserted.
            int start = Math.min(getSelectionStart(), getSelectionEnd());
            int end = Math.max(getSelectionStart(), getSelectionEnd());
            int offset = smile.length();
            String contentInsert = content.substring(0,start)+smile+content.substring(end);
            Spannable spanable = SmileUtils.getSmileSpannable(getContext(), contentInsert);
            if (spanable != null){
                setText(spanable);
            }else {
                setText(contentInsert);
            }
            // This places the cursor right after the inserted text. For example, with "abc", the
            // cursor at 1 and a smiley of length 3, the text becomes "a" + smiley + "bc" and the
            // cursor moves to 4.
            setSelection(start + offset);
        }
    }

    public void setSmileText(CharSequence text){
        // Empty or null text is ignored, so this cannot clear the field.
        if (!TextUtils.isEmpty(text)){
            Spannable spanable = SmileUtils.getSmileSpannable(getContext(), text);
            setText(spanable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the parent is asked not to intercept, so its scrolling does not take
                // over gestures inside the field. On release, the parent may intercept again.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }
}
