/*
 * A vertical, white picker built in code. An optional title row sits at the top, then one text row
 * per choice. setData replaces only the choice rows, which the rows list tracks. A click on a row
 * highlights it through setSelected, hides the whole picker, and then calls the listener, if one
 * is set, with the row's text. Callers show the picker again themselves.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A picker of one choice among a few, shown in place: a title and one row per choice. Picking a
 * row tells the listener and hides the picker.
 */
public class ChooseType extends LinearLayout {
    private final TextView titleView;
    /**
     * Only the choice rows are kept here, so setData can remove them and leave the title view in
     * place.
     */
    private final List<TextView> rows = new ArrayList<>();
    private ChooseTypeListener listener;

    public ChooseType(Context context) {
        this(context, null);
    }

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The title stays hidden until setTitle is called.
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(44)));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setPickerListener(ChooseTypeListener listener) {
        this.listener = listener;
    }

    public void setData(String[] choices) {
        setData(Arrays.asList(choices));
    }

    public void setData(List<String> choices) {
        // Each call rebuilds every choice row from scratch, so earlier highlighting is lost.
        for (TextView row : rows) {
            removeView(row);
        }
        rows.clear();
        for (String choice : choices) {
            TextView row = new TextView(getContext());
            row.setText(choice);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setOnClickListener(v -> {
                // The picker is hidden before the listener runs, so a listener that shows it again
                // wins.
                setSelected(choice);
                setVisibility(GONE);
                if (listener != null) {
                    listener.onChooseType(choice);
                }
            });
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(48)));
        }
    }

    /**
     * The choices of a vote of this many options: one, up to 2 ... count-1, or any number.
     */
    public void setData(int optionCount) {
        // For example, 4 options give: single choice, up to 2, up to 3, and any number. 1 or 0
        // options give single choice only.
        List<String> choices = new ArrayList<>();
        choices.add(getContext().getString(R.string.vote_single_choice));
        for (int i = 2; i < optionCount; i++) {
            choices.add(getContext().getString(R.string.vote_multiple_choice, i));
        }
        if (optionCount > 1) {
            choices.add(getContext().getString(R.string.vote_multiple_choice2));
        }
        setData(choices);
    }

    public void setSelected(String choice) {
        for (TextView row : rows) {
            // Matching is by row text, so rows with equal text are highlighted together. All other
            // rows are reset to the default colour.
            row.setTextColor(row.getText().toString().equals(choice) ? Color.parseColor("#2268DC") : Color.parseColor("#333333"));
        }
    }

    public void setSelected(int index) {
        // An index outside the current rows is ignored.
        if (index >= 0 && index < rows.size()) {
            setSelected(rows.get(index).getText().toString());
        }
    }
}
