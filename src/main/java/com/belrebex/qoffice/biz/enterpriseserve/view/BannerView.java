/*
 * A titled vertical section with a banner list and an optional more link. The constructor reads
 * the title attribute, inflates and binds the layout, and hides the view. setMoreAction then
 * decides whether the more link is shown and where it leads.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {
    private Context context;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.banner_list)
    RecyclerView bannerList;

    @BindView(R.id.more)
    View more;

    private String title;

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Index 0 is the first attribute of the BannerView styleable; recycling follows because
        // only the title string is read.
        title = attributes.getString(0);
        attributes.recycle();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c_ff));
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.fragment_service_banner_view, this));
        // Starts hidden; the title is still applied so it is ready when the section is shown.
        setVisibility(GONE);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
    }

    /**
     * An empty or null url hides the link and returns before any click handling is attached.
     * Otherwise the link is shown, and each accepted click opens the url in the common web view
     * and logs the banner more event.
     */
    public void setMoreAction(String url) {
        if (TextUtils.isEmpty(url)) {
            more.setVisibility(GONE);
            return;
        }
        more.setVisibility(VISIBLE);
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // opens the page once.
        com.jakewharton.rxbinding2.view.RxView.clicks(more).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            CommonWebViewActivity.startActivity(context, url, false, false);
            EventTracker.onEvent(AnalyticsEvents.BANNER_MORE_CLICK);
        });
    }

}
