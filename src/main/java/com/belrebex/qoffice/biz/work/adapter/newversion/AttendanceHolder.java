/*
 * Renders an attendance-statistics card in the work list, switching among loading, failed, sample,
 * empty and paged-content layouts according to the bound data's show type. bindData first hides
 * the loading, failed and empty views and removes any dot indicator left by an earlier bind. It
 * then shows one state, asks the listener for data when needed, and wires the sample click. Page
 * views come from buildItemViews, which turns each attendance entry into a page with a percentage
 * circle and counts. The page change listener only moves the dot indicator.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.widget.PercentCircle;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Card holder for attendance statistics. A sample card shows mock data built for the admin type. A
 * real card shows one page per attendance entry.
 */
public class AttendanceHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.sdv_icon)
    SimpleDraweeView mIcon;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.tv_sample)
    TextView mTvSample;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.rl_loading_root)
    RelativeLayout mRlLoadingRoot;
    @BindView(R.id.rl_loading_failed_root)
    RelativeLayout mRlLoadingFailedRoot;
    @BindView(R.id.ll_empty)
    View mEmptyView;

    /**
     * Dot indicator for the pager. updateHintView recreates it, and each bind removes it first.
     */
    private ShapeHintView hintView;
    private NewWorkListAdapter.OnItemActionListener listener;
    private Context context;
    /**
     * Raw-typed copy of the bound data. The click listeners read it, and buildItemViews checks it
     * to decide whether pages get click handlers.
     */
    private NewListData listData;

    public AttendanceHolder(View itemView, Context context, NewWorkListAdapter.OnItemActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.listener = listener;
        // Added once in the constructor because the holder is recycled. When the card has no
        // indicator, page selection changes nothing.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });
    }

    public void bindData(NewListData<List<CardAttendance>> listData, int adminType) {
        // Stored first so that buildItemViews, called below, sees bound data and attaches page
        // click handlers.
        this.listData = listData;
        // Resetting these three views and the indicator lets each branch below switch on only the
        // views it needs, so a recycled holder does not keep its previous state.
        this.mRlLoadingRoot.setVisibility(View.GONE);
        mRlLoadingFailedRoot.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRlRoot.removeView(hintView);

        mIcon.setImageURI(Uri.parse(listData.getIcon()));
        mTvTitle.setText(listData.getName());

        if (listData.getShowType() == 0) {
            mRlLoadingRoot.setVisibility(View.VISIBLE);
        } else if (listData.getShowType() == 1 || listData.getShowType() == 3) {
            if (listData.getShowType() == 1) {
                mTvSample.setVisibility(View.VISIBLE);
                mVpContent.setVisibility(View.VISIBLE);
                // Sample cards use mock entries for this admin type and are never passed to
                // updateHintView.
                WorkDataAdapter adapter = new WorkDataAdapter(buildItemViews(WorkCacheHelper.mockAttendanceCards(adminType), true));
                mVpContent.setAdapter(adapter);
            } else {
                mTvSample.setVisibility(View.GONE);
                // A type 3 card with no entries shows the empty view instead of the pager.
                if (CollectionUtils.isEmpty(listData.getT())) {
                    mVpContent.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mVpContent.setVisibility(View.VISIBLE);
                    WorkDataAdapter adapter = new WorkDataAdapter(buildItemViews(listData.getT(), false));
                    mVpContent.setAdapter(adapter);
                    // Real cards get one dot per entry. For example, three entries give three
                    // dots, while a single entry gives none.
                    updateHintView(listData.getT().size());
                }
            }
        } else if (listData.getShowType() == 2){
            mRlLoadingFailedRoot.setVisibility(View.VISIBLE);
        }
        // Asks the listener to load data after the current state is already applied, passing the
        // adapter position and admin type.
        if (listData.isNeedRequest() && listener != null) {
            listener.onAttendanceClicked(getAdapterPosition(), listData, adminType);
        }

        // Only a type 1 card not yet clicked lets the root open the sample flow. Every other state
        // turns root clicking off.
        if (listData.getShowType() == 1 && listData.getClicked() == 0) {
            if (this.listData != null && listener != null) {
                mRlRoot.setOnClickListener(sampleClickListener);
            }
        } else {
            mRlRoot.setClickable(false);
        }
    }

    /**
     * Removes the previous indicator and returns when there are fewer than two pages. Otherwise it
     * anchors a new indicator with one dot per page to the root's bottom, padded by
     * hint_padding_bottom, showing the pager's current page.
     */
    private void updateHintView(int count) {
        mRlRoot.removeView(hintView);
        if (count < 2) {
            return;
        }
        hintView = new ShapeHintView(context) {

            @Override
            public Drawable makeFocusDrawable() {
                return getResources().getDrawable(com.belrebex.base.R.drawable.hint_view_brand_focus);
            }

            @Override
            public Drawable makeNormalDrawable() {
                return getResources().getDrawable(com.belrebex.base.R.drawable.hint_view_normal);
            }

        };
        hintView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.hint_padding_bottom));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintView.setLayoutParams(params);
        hintView.initView(count, 1);
        mRlRoot.addView(hintView);
        hintView.setCurrent(mVpContent.getCurrentItem());
    }

    /**
     * Used by the root and by every sample page, reporting a group click with code 14 and the
     * bound data.
     */
    private View.OnClickListener sampleClickListener = v -> {
        listener.onGroupClicked(getAdapterPosition(), 14, listData);
        AnalyticsEvents.cardEvent.setEventName("card_attendance_click_sample");
        EventTracker.onEvent(AnalyticsEvents.cardEvent);
    };

    /**
     * Inflates one page per entry, with no cap on the count, filling in the description,
     * percentage circle, time, counts and the four breakdown lines. A click handler is added only
     * when data and a listener are bound.
     */
    private List<View> buildItemViews(List<CardAttendance> attendanceList, boolean sample) {
        List<View> views = new ArrayList<>();

        for (CardAttendance attendance : attendanceList) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.new_item_attendance_detail, null);
            TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
            PercentCircle pcAttendance = (PercentCircle) contentView.findViewById(R.id.pc_attendance);
            TextView tvTime = (TextView) contentView.findViewById(R.id.tv_time);
            TextView tvNormalCount = (TextView) contentView.findViewById(R.id.tv_normal_count);
            TextView tvTotal = (TextView) contentView.findViewById(R.id.tv_total);
            TextView tvParams1 = (TextView) contentView.findViewById(R.id.tv_params_1);
            TextView tvParams2 = (TextView) contentView.findViewById(R.id.tv_params_2);
            TextView tvParams3 = (TextView) contentView.findViewById(R.id.tv_params_3);
            TextView tvParams4 = (TextView) contentView.findViewById(R.id.tv_params_4);
            // Share of attendees in percent, guarded so a zero total gives 0 instead of dividing
            // by zero. For example, 45 of 60 gives 75.0.
            float percent = attendance.getTotal() == 0 ? 0.0f : 100.0f * ((float) attendance.getAttendance() / (float) attendance.getTotal());
            // For admin type 1 the description shows the percentage rounded half up to a whole
            // number, so 2 of 3 gives 66.67 and shows 67. Other admin types show the department
            // name.
            if (attendance.getAdminType() == 1) {
                BigDecimal per = new BigDecimal(percent);
                int value = per.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                tvDesc.setText(context.getString(R.string.attendance_tips, value));
            } else {
                tvDesc.setText(attendance.getDeptName());
            }

            // The circle takes a fraction, so the percentage is divided back by 100; for example,
            // 75.0 becomes 0.75.
            pcAttendance.setPercent(percent / 100.0f);
            tvTime.setText(attendance.getTime());
            // Smaller text for larger totals so the numbers fit
            int total = attendance.getTotal();
            // For example, a total of 12000 uses size 20, 1500 uses 26 and 999 uses 32.
            if (total >= 10000) {
                tvNormalCount.setTextSize(20);
                tvTotal.setTextSize(20);
            } else if (total >= 1000) {
                tvNormalCount.setTextSize(26);
                tvTotal.setTextSize(26);
            } else {
                tvNormalCount.setTextSize(32);
                tvTotal.setTextSize(32);
            }
            // Counts are turned into strings by concatenation with an empty string, which avoids
            // setText treating an int as a resource id.
            tvNormalCount.setText("" + attendance.getAttendance());
            tvTotal.setText("" + attendance.getTotal());
            tvParams1.setText(context.getString(R.string.attendance_params_1, attendance.getNormal()));
            tvParams2.setText(context.getString(R.string.attendance_params_2, attendance.getLate()));
            tvParams3.setText(context.getString(R.string.attendance_params_3, attendance.getEarly()));
            tvParams4.setText(context.getString(R.string.attendance_params_4, attendance.getNoSign()));
            views.add(contentView);
            if (listData != null && listener != null) {
                if (sample) {
                    contentView.setOnClickListener(sampleClickListener);
                } else {
                    // Real pages open the sign-in statistics page. For admin type 2, the
                    // department id and the UTF-8 encoded department name are appended as query
                    // parameters.
                    contentView.setOnClickListener(v -> {
                        String url = AppUrls.signinStatisticsUrl;
                        if (attendance.getAdminType() == 2) {
                            // If encoding throws, the concatenation never completes, so nothing is
                            // appended and the base URL is opened instead.
                            try {
                                url += "&deptId=" + attendance.getDeptId() + "&deptName=" + URLEncoder.encode(attendance.getDeptName(), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        CommonWebViewActivity.startActivity(context, url);
                    });
                }
            }
        }
        return views;
    }
}
