/*
 * A vertical compound row with an input field, a value label and an optional divider, configured
 * from XML attributes. The constructor reads the EditTextLine styleable, inflates edit_text_line
 * into itself and binds the child views with ButterKnife. It then applies the length limit, hint,
 * label text and divider visibility. getValidText returns the trimmed input and can show emptyHint
 * as a toast when nothing usable was entered.
 */
package com.belrebex.core.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;

public class EditTextLine extends LinearLayout {

    @BindView(com.belrebex.uban.R.id.line_name_et)
    EditText nameEt;
    @BindView(com.belrebex.uban.R.id.line_name_tv)
    TextView nameTv;
    @BindView(com.belrebex.uban.R.id.line_layout)
    LinearLayout lineLayout;
    @BindView(R.id.divider)
    View divider;

    private Context context;

    private String emptyHint;

    public EditTextLine(Context context) {
        this(context, null);
    }

    public EditTextLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        int padding = DensityUtil.dip2px(this.context, 15.0F);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.white_item_click);

        // Attributes are read by index: 0 is the divider flag (default false), 1 the max length
        // (default 10), 2 the empty hint, 3 the input hint and 4 the label value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.belrebex.uban.R.styleable.EditTextLine);
        boolean showDivider = typedArray.getBoolean(0, false);
        emptyHint = typedArray.getString(2);
        String hint = typedArray.getString(3);
        String value = typedArray.getString(4);
        int maxLength = typedArray.getInt(1, 10);
        typedArray.recycle();
        // Falls back to the content_empty string so the toast never shows blank text.
        if (TextUtils.isEmpty(emptyHint)) {
            emptyHint = this.context.getString(R.string.content_empty);
        }

        View view = inflate(context, com.belrebex.uban.R.layout.edit_text_line, this);
        ButterKnife.bind(view);

        InputFilter[] filterArray = new InputFilter[1];
        // Replaces any existing filters with a single length limit. With the default of 10, input
        // past ten characters is cut off.
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        nameEt.setFilters(filterArray);
        nameEt.setHint(hint);
        if (!TextUtils.isEmpty(value)) {
            nameTv.setText(value);
        }

        divider.setVisibility(showDivider ? VISIBLE : GONE);

    }

    public EditText getEditText() {
        return nameEt;
    }

    /**
     * With clickable true, blank input (null, empty or only spaces) shows emptyHint and returns
     * null. With clickable false, blank input returns the trimmed text: "   " gives "" and " ab "
     * gives "ab".
     */
    public String getValidText(boolean clickable) {
        if (nameEt.getText() == null
                || TextUtils.isEmpty(nameEt.getText().toString())
                || TextUtils.isEmpty(nameEt.getText().toString().trim())) {
            if (clickable) {
                ToastUtils.show(context, emptyHint);
                return null;
            }
        }
        return nameEt.getText().toString().trim();
    }

}
