/*
 * Vertical A–Z plus # sidebar for jumping through a list. A touch down or move maps the y
 * coordinate to one of 27 rows. When the row changes, the view either hands the letter to the
 * change listener or scrolls the attached ListView to the letter's first item through the
 * LetterIndex, and it shows the letter in the overlay. Letters the index lacks are drawn grey, and
 * the touched row is highlighted blue. Any other action clears the highlight, hides the overlay
 * and calls the finish listener.
 */
package com.belrebex.core.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetteFinish();
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterIndex<?> letterIndex;
    private ListView listView;
    private TextView overlay;
    private OnTouchingLetterChangedListener changedListener;
    private OnTouchingLetterFinishListener finishListener;
    private int touched = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setLetterIndex(LetterIndex<?> letterIndex) {
        this.letterIndex = letterIndex;
        invalidate();
    }

    /**
     * bindListView and setListView both forward here.
     */
    public void attachListView(ListView listView, TextView overlay) {
        this.listView = listView;
        this.overlay = overlay;
    }

    public void bindListView(ListView listView, TextView overlay) {
        attachListView(listView, overlay);
    }

    public void setListView(ListView listView, TextView overlay) {
        attachListView(listView, overlay);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.changedListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchingLetterFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // With no index set, every letter is drawn as present.
            boolean present = letterIndex == null || letterIndex.getSectionForItem(LETTERS[i]) >= 0;
            paint.setColor(i == touched ? 0xff3d8af7 : present ? 0xff666666 : 0xffcccccc);
            // Subtracting half of ascent plus descent centres each glyph vertically in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with height 540, y 100 gives 100/540*27 = 5, which is "F". The clamp below
        // makes drags past the top or bottom pick A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Acts only when the row changes, so a finger held on one letter does not scroll
                // again.
                if (index != touched) {
                    touched = index;
                    select(LETTERS[index]);
                    invalidate();
                }
                break;
            // Up, cancel and any other action all end the touch.
            default:
                touched = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                if (finishListener != null) {
                    finishListener.onTouchingLetteFinish();
                }
                invalidate();
                break;
        }
        return true;
    }

    private void select(String letter) {
        // A change listener replaces the built-in scrolling, but the overlay is still updated.
        if (changedListener != null) {
            changedListener.onTouchingLetterChanged(letter);
        } else if (letterIndex != null && listView != null) {
            int position = letterIndex.getPositionForSection(letterIndex.getSectionForItem(letter));
            if (position >= 0) {
                // ListView positions include header views while the index counts only data items,
                // so the header count is added.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(VISIBLE);
        }
    }
}
