/*
 * A titled vertical section that hosts a grid of apps. The constructor reads the title attribute,
 * inflates the layout and binds the list and title views. It picks the grid's column count from
 * the stored font size. It then hides itself, so the section starts out invisible until something
 * shows it.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.uban.R;

public class AppLayoutView extends LinearLayout {
    private Context context;

    @BindView(R.id.app_list)
    RecyclerView appList;

    @BindView(R.id.title_tv)
    TextView titleTv;

    private String title;

    public AppLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AppLayoutView);
        // Index 0 is the first attribute of the AppLayoutView styleable; the array is recycled at
        // once because only this string is needed.
        title = attributes.getString(0);
        attributes.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c_ff));
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.fragment_service_app_layout, this));
        // Defaults to 1 when nothing is stored, which gives 4 columns; a stored 3 or more gives 3
        // columns, and 2 still gives 4.
        int fontSize = PreferenceStore.getInstance().getInt("custom_font_size", 1);
        // Larger font sizes get fewer columns
        appList.setLayoutManager(new NoScrollGridLayoutManager(this.context, fontSize >= 3 ? 3 : 4));

        // Without a title attribute the layout's own title text is left in place.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // Hidden regardless of whether a title was set.
        setVisibility(GONE);
    }

}
