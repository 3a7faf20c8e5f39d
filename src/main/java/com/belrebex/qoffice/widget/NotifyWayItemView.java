/*
 * Two equally wide check boxes, message and phone, in one row. setOnCheckedListeners attaches one
 * listener to each box that can refuse a change, and setChecked sets both boxes from code.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.belrebex.uban.R;

/**
 * The ways to be reminded: by message and by phone (voice), each a check box. A listener that
 * returns false refuses the change, and the box goes back.
 */
public class NotifyWayItemView extends LinearLayout {

    public interface OnCheckedListener {
        boolean onChecked(boolean isChecked);
    }

    private final CheckBox msgBox;
    private final CheckBox phoneBox;

    public NotifyWayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        msgBox = new CheckBox(context);
        msgBox.setText(R.string.widget_notify_way_message);
        addView(msgBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        phoneBox = new CheckBox(context);
        phoneBox.setText(R.string.widget_notify_way_phone);
        addView(phoneBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnCheckedListeners(OnCheckedListener msgListener, OnCheckedListener phoneListener) {
        listen(msgBox, msgListener);
        listen(phoneBox, phoneListener);
    }

    private void listen(CheckBox box, OnCheckedListener listener) {
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!listener.onChecked(isChecked)) {
                    // The listener is taken off while the box is set back, so the undo doesn't
                    // call it again and a refused change isn't offered to it a second time; this
                    // anonymous listener is then attached again.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(!isChecked);
                    button.setOnCheckedChangeListener(this);
                }
            }
        });
    }

    /**
     * Once listeners are attached, each box whose state this changes goes through its listener,
     * which may refuse the change and set the box back.
     */
    public void setChecked(boolean msg, boolean phone) {
        msgBox.setChecked(msg);
        phoneBox.setChecked(phone);
    }
}
