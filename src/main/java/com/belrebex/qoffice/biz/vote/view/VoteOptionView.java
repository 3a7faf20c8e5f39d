/*
 * An editor for vote options, built in code. A vertical list of rows sits above a "+" button. Each
 * row has an EditText, a picture label showing "[+]" or "[#]", and a " - " delete label. The
 * options map keys each VoteOption by its row's position in rowsLayout, and addRow and removeRow
 * keep the keys equal to those positions. Text edits write straight into the row's VoteOption
 * object, and changes are reported to the VoteOptionListener when one is set.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.qoffice.biz.vote.listener.VoteOptionListener;
import com.belrebex.qoffice.biz.vote.model.VoteOption;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The options of a vote being made: one row per option (its text, a picture button, a delete
 * button) and an "add" row. A vote starts with two empty options and keeps at least two.
 */
public class VoteOptionView extends LinearLayout {
    private static final int MIN_OPTIONS = 2;

    private final LinearLayout rowsLayout;
    /**
     * A TreeMap, so values() iterates in row order. Keys run from 0 to count-1.
     */
    private final Map<Integer, VoteOption> options = new TreeMap<>();
    private VoteOptionListener listener;

    public VoteOptionView(Context context) {
        this(context, null);
    }

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowsLayout = new LinearLayout(context);
        rowsLayout.setOrientation(VERTICAL);
        // rowsLayout is added before the "+" button, so new rows always appear above it.
        addView(rowsLayout);
        TextView add = new TextView(context);
        add.setText("+");
        add.setPadding(DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(12));
        // The row is added before the listener is told, so the listener already sees the new
        // count.
        add.setOnClickListener(v -> {
            addRow(new VoteOption());
            if (listener != null) {
                listener.addOption();
                listener.textChanged();
            }
        });
        addView(add);
        // The view starts with two empty rows, even before setOption is called.
        for (int i = 0; i < MIN_OPTIONS; i++) {
            addRow(new VoteOption());
        }
    }

    public void setOptionListener(VoteOptionListener listener) {
        this.listener = listener;
    }

    public void setOption(List<VoteOption> list) {
        // Both the views and the map are cleared, so the new keys restart at 0 and match the new
        // rows.
        rowsLayout.removeAllViews();
        options.clear();
        for (VoteOption option : list) {
            addRow(option);
        }
        // A list with fewer than two options is padded with empty ones; a longer list is kept
        // whole.
        while (options.size() < MIN_OPTIONS) {
            addRow(new VoteOption());
        }
    }

    public Map<Integer, VoteOption> getoptionsMapValue() {
        return options;
    }

    public int getCount() {
        return options.size();
    }

    public int getNotEmptyOptionsSize() {
        int count = 0;
        for (VoteOption option : options.values()) {
            if (!TextUtils.isEmpty(option.name) || !TextUtils.isEmpty(option.imgUrl)) {
                count++;
            }
        }
        return count;
    }

    public void setOptionImage(int index, String path) {
        VoteOption option = options.get(index);
        if (option != null) {
            // An empty path clears the picture to null and sets the label back to "[+]". The index
            // must be a current row, because the map key also indexes rowsLayout.
            option.imgUrl = TextUtils.isEmpty(path) ? null : path;
            ((TextView) rowsLayout.getChildAt(index).findViewWithTag("image")).setText(TextUtils.isEmpty(path) ? "[+]" : "[#]");
            if (listener != null) {
                listener.textChanged();
            }
        }
    }

    private void addRow(VoteOption option) {
        LinearLayout row = new LinearLayout(getContext());
        EditText text = new EditText(getContext());
        text.setText(option.name);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The VoteOption passed to addRow is edited in place, so a list given to setOption
                // sees the new text too.
                option.name = s.toString();
                if (listener != null) {
                    listener.textChanged();
                }
            }
        });
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView image = new TextView(getContext());
        image.setTag("image");
        image.setText(TextUtils.isEmpty(option.imgUrl) ? "[+]" : "[#]");
        image.setOnClickListener(v -> {
            // The position is looked up at click time, because deleting earlier rows shifts this
            // row's index.
            int index = rowsLayout.indexOfChild(row);
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(options.get(index).imgUrl)) {
                listener.addOptionIMG(index);
            } else {
                listener.showOptionIMG(index, options.get(index).imgUrl);
            }
        });
        row.addView(image);
        TextView delete = new TextView(getContext());
        delete.setText(" - ");
        delete.setOnClickListener(v -> removeRow(row));
        row.addView(delete);
        rowsLayout.addView(row);
        // After the add, childCount - 1 is the new row's position, which keeps the keys dense.
        options.put(rowsLayout.getChildCount() - 1, option);
    }

    private void removeRow(View row) {
        // Deleting is refused at two options, so at least two rows always remain.
        if (options.size() <= MIN_OPTIONS) {
            return;
        }
        int index = rowsLayout.indexOfChild(row);
        rowsLayout.removeView(row);
        Map<Integer, VoteOption> rest = new TreeMap<>();
        for (Map.Entry<Integer, VoteOption> entry : options.entrySet()) {
            // Later keys move down by one. For example, keys 0, 1, 2, 3 with row 1 removed become
            // 0, 1, 2, holding the former options 0, 2 and 3.
            if (entry.getKey() != index) {
                rest.put(entry.getKey() < index ? entry.getKey() : entry.getKey() - 1, entry.getValue());
            }
        }
        options.clear();
        options.putAll(rest);
        if (listener != null) {
            listener.delOption();
            listener.textChanged();
        }
    }
}
