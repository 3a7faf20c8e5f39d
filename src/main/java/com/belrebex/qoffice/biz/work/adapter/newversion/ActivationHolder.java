/*
 * Shows an activation card: an icon plus either a loading panel, a failure panel, or a two-page
 * pager. The pager has an overview page with the active count, total count and percentage, and a
 * detail page with a line chart. bindData chooses the state from the list data's show type. When
 * the data asks for it, bindData reports the holder's position to the listener so the caller can
 * load the data. A page listener added once in the constructor keeps the dot indicator and the
 * title in step with the selected page. The indicator is created on the first data bind and reused
 * after that.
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
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.widget.LineChart;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ActivationHolder extends RecyclerView.ViewHolder {

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    @BindView(R.id.rl_loading_root)
    RelativeLayout mRlLoadingRoot;
    @BindView(R.id.rl_loading_failed_root)
    RelativeLayout mRlLoadingFailedRoot;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView mIcon;
    private NewWorkListAdapter.OnItemActionListener callback;
    private Context context;
    /**
     * Null until the first bind that shows data; after that the same view stays in mRlRoot and
     * later binds only reset its selected dot.
     */
    private ShapeHintView hintView;

    public ActivationHolder(View itemView, NewWorkListAdapter.OnItemActionListener callback, final Context context) {
        super(itemView);
        this.callback = callback;
        ButterKnife.bind(this, itemView);
        this.context = context;

        // Added once per holder rather than per bind, so rebinding never stacks listeners.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }

                // Page 0 is the overview page built first by createPages; the only other page is
                // the detail page.
                if (position == 0) {
                    mTvTitle.setText(context.getString(R.string.work_card_activation_overview));
                } else {
                    mTvTitle.setText(context.getString(R.string.work_card_activation_active));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    public void bindData(NewListData<CardOrgStatus> listData) {
        mIcon.setImageURI(Uri.parse(listData.getIcon()));

        // Both panels are hidden first, so a recycled holder drops whatever panel its last state
        // showed.
        mRlLoadingRoot.setVisibility(View.GONE);
        mRlLoadingFailedRoot.setVisibility(View.GONE);
        // show type 0: loading, 2: load failed, otherwise the data is shown
        if (listData.getShowType() == 0) {
            mRlLoadingRoot.setVisibility(View.VISIBLE);
        } else if (listData.getShowType() == 2) {
            mRlLoadingFailedRoot.setVisibility(View.VISIBLE);
        } else {
            // Every data bind builds fresh page views and a new adapter, replacing the pager's
            // earlier pages.
            WorkDataAdapter adapter = new WorkDataAdapter(createPages(listData.getT()));
            mVpContent.setAdapter(adapter);

            if (hintView == null) {
                addHintView();
            }
            // The new adapter starts on the overview page, so the title and hint follow it.
            hintView.setCurrent(0);
            mTvTitle.setText(context.getString(R.string.work_card_activation_overview));
        }

        // This check runs after any of the three states is shown. The callback receives
        // getAdapterPosition(), the row being bound, together with its data.
        if (listData.isNeedRequest()) {
            callback.onOrgStatusLoaded(getAdapterPosition(), listData);
        }
    }

    private void addHintView() {
        // The selected dot uses the hint_view_brand_focus drawable and the others use
        // hint_view_normal.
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
        // Full width and pinned to the bottom of mRlRoot, lifted by the hint_padding_bottom
        // padding.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintView.setLayoutParams(p);

        // The first argument, 2, matches the two pages createPages builds.
        hintView.initHints(2, 1);
        mRlRoot.addView(hintView);
    }


    /**
     * Returns the overview and then the detail page; the title logic in onPageSelected depends on
     * this order.
     */
    private List<View> createPages(CardOrgStatus cardOrgStatus) {
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because WorkDataAdapter adds each view to the pager itself.
        View overview = inflater.inflate(R.layout.new_item_activation_overview, null);
        TextView tvPercent = (TextView) overview.findViewById(R.id.tv_percent);
        TextView tvActive = (TextView) overview.findViewById(R.id.tv_active);
        TextView tvTotal = (TextView) overview.findViewById(R.id.tv_total);
        tvActive.setText(cardOrgStatus.getActiveCount() + "");
        tvTotal.setText(cardOrgStatus.getAllCount() + "");
        // The percentage is truncated, not rounded. Example: 37 active of 50 gives 0.74 × 100 =
        // 74%, and 2 of 3 gives 66.66 → 66%. A total of 0 with 0 active gives 0/0 = NaN, which
        // casts to 0%.
        tvPercent.setText((int)(cardOrgStatus.getActiveCount()/(float) cardOrgStatus.getAllCount()*100)+"%");
        views.add(overview);


        View detail = inflater.inflate(R.layout.new_item_activation_detail, null);
        LineChart lineChart = (LineChart) detail.findViewById(R.id.lc_chart);
        // The chart data is produced from getActiveDesc() by WorkMapper's conversion.
        lineChart.setChartData(WorkMapper.INSTANCE.vosToChartData(cardOrgStatus.getActiveDesc()));

        views.add(detail);
        return views;
    }

}
