/*
 * Shows a titled row with one line of text, an arrow icon and a background that signals whether
 * the row reacts to taps. Title and initial text come from layout attributes in the constructor.
 * After that, setContent replaces the text, getContent reads back what the text view shows, and
 * setCanClickable switches the arrow and the background.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * 选择文本
 */

public class SelectStringView extends LinearLayout {
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(R.id.arrow_iv)
    FontIcon arrowIv;

    private Context context;
    private String title;
    private String content;
    private boolean clickable = false;

    public SelectStringView(Context context) {
        this(context, null);
    }

    public SelectStringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates view_select_time into this view and fills title and content from the
     * SelectStringView styleable.
     */
    public SelectStringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view =
                LayoutInflater.from(this.context).inflate(R.layout.view_select_time, this);
        ButterKnife.bind(view);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectStringView);
        title = ta.getString(R.styleable.SelectStringView_ssv_title);
        content = ta.getString(R.styleable.SelectStringView_ssv_content);
        ta.recycle();
        tvTitle.setText(title);
        contentTv.setText(content);
    }

    /**
     * Only changes how the row looks: false hides the arrow and paints a plain color, and true
     * shows the arrow and the base module's item-click drawable. No click listener or clickable
     * state is set here.
     */
    public void setCanClickable(boolean canClickable) {
        if (!canClickable) {
            arrowIv.setVisibility(View.GONE);
            timeLayout.setBackgroundColor(context.getResources().getColor(R.color.c_ff));
        } else {
            arrowIv.setVisibility(View.VISIBLE);
            timeLayout.setBackgroundDrawable(context.getResources().getDrawable(com.belrebex.base.R.drawable
                    .white_item_click));
        }
    }

    public void setContent(String value) {
        contentTv.setText(value);
    }

    /**
     * The int is a string resource id, as TextView.setText(int) takes it, not a number to print.
     */
    public void setContent(int value) {
        contentTv.setText(value);
    }

    /**
     * Reads from the text view, so it reflects setContent calls rather than the content field read
     * from attributes.
     */
    public String getContent() {
        return contentTv.getText().toString();
    }
}
