/*
 * Renders one card in a work list that pages through a user's started approvals. The card switches
 * among loading, list, failed and empty layouts according to the show type of the bound
 * NewListData. The adapter creates the holder once with a listener and context, then calls
 * bindData on each bind. bindData stores the data, applies one layout state, asks the listener to
 * request data when the data says so, and finally wires clicks. Page changes update both the dot
 * hint view and currentPosition, which the prompt's click uses to pick the approval whose id goes
 * to the listener.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ApproveStartHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_look_more)
    TextView tvLookMore;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_prompt)
    protected TextView tvPrompt;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.rl_loading_root)
    RelativeLayout rlLoadingRoot;
    @BindView(R.id.rl_loading_failed_root)
    RelativeLayout rlLoadingFailedRoot;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView mIcon;
    @BindView(R.id.tv_sample)
    TextView mTvSample;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_create)
    Button mTvCreate;

    /**
     * Index of the visible pager page. The prompt click reads the approval at this index, so it
     * must follow onPageSelected and be re-read after each adapter swap.
     */
    private int currentPosition = 0;

    private Context context;
    private ShapeHintView hintView;
    private NewWorkListAdapter.OnItemActionListener listener;
    /**
     * Last bound card data. The click listeners and buildItemViews read it, so it must be set
     * before any of them run.
     */
    private NewListData<List<CardApproveStart>> listData;

    public ApproveStartHolder(View itemView, NewWorkListAdapter.OnItemActionListener listener, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.listener = listener;
        // Keeps the dot indicator and currentPosition in step with swipes. It is registered here
        // rather than in bindData because the holder is reused across binds.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the card's more target only once data has been bound, then logs the click event.
        tvLookMore.setOnClickListener(v -> {
            if (listData != null) {
                CommonRedirectActivity.startActivity(context, listData.getMoreTarget());
                AnalyticsEvents.cardEvent.setEventName("card_my_approval_click_click_view_more");
                EventTracker.onEvent(AnalyticsEvents.cardEvent);
            }
        });
        mTvCreate.setOnClickListener(v ->
                AppUtils.openAppWithParams(context, "5", "", "", 1, true));
    }

    public void bindData(NewListData<List<CardApproveStart>> listData) {
        this.mIcon.setImageURI(Uri.parse(listData.getIcon()));
        this.mTvTitle.setText(listData.getName());
        // Assigned before the switch because showApproveList builds page views, and their click
        // wiring is skipped while listData is null.
        this.listData = listData;
        // Show type 0 shows loading, 2 shows failure, and 1 and 3 show the list. Type 1 shows the
        // sample label only while getClicked() is 0, and type 3 never does. Any other value leaves
        // the layouts as the previous bind left them.
        switch (listData.getShowType()) {
            case 0:
                showLoadingState();
                break;
            case 1:
                showApproveList(listData.getT(), listData.getClicked() == 0);
                break;
            case 2:
                showFailedState();
                break;
            case 3:
                showApproveList(listData.getT(), false);
                break;
            default:
                break;
        }

        // The data request runs after the layout state is applied, so the card already shows its
        // current state while the listener loads. The listener gets the adapter position so it can
        // find this card again.
        if (listData.isNeedRequest() && listener != null) {
            listener.onApproveStartClicked(getAdapterPosition(), listData);
        }

        // Click wiring mirrors the switch. A type 1 card not yet clicked makes the whole root open
        // the sample flow. A clicked type 1 card or a type 3 card makes the prompt send an urge.
        // Other show types turn off clicking on the prompt and root.
        if (listData.getShowType() == 1) {
            if (listData.getClicked() == 0) {
                bindSampleClick();
            } else {
                bindUrgeClick();
            }
        } else if (listData.getShowType() == 3) {
            bindUrgeClick();
        } else {
            disableClicks();
        }
    }

    /**
     * Both checks must pass before the root gets the sample listener, because that listener calls
     * the listener field without a null check of its own.
     */
    private void bindSampleClick() {
        if (listData != null && listener != null) {
            rlRoot.setOnClickListener(sampleClickListener);
            tvPrompt.setClickable(false);
        }
    }

    /**
     * Looks up the approval on the visible page through currentPosition, passes its id to the
     * listener's showMessage, then logs the urge event. The root is made non-clickable so only the
     * prompt reacts.
     */
    private void bindUrgeClick() {
        tvPrompt.setOnClickListener(v -> {
            if (listener != null && listData != null) {
                List<CardApproveStart> approveStartList = listData.getT();
                if (approveStartList != null) {
                    CardApproveStart cardApproveStart = approveStartList.get(currentPosition);
                    if (cardApproveStart != null) {
                        listener.showMessage(cardApproveStart.getId());
                        AnalyticsEvents.cardEvent.setEventName("card_my_approval_click_urge");
                        EventTracker.onEvent(AnalyticsEvents.cardEvent);
                    }
                }
            }
        });

        rlRoot.setClickable(false);
    }

    private void disableClicks() {
        tvPrompt.setClickable(false);
        rlRoot.setClickable(false);
    }

    /**
     * Shared by the root and by each sample page, so a tap anywhere on a sample card reports the
     * same group click with code 11 and this card's data.
     */
    private View.OnClickListener sampleClickListener = v -> {
        listener.onGroupClicked(getAdapterPosition(), 11, listData);
        AnalyticsEvents.cardEvent.setEventName("card_my_approval_click_sample");
        EventTracker.onEvent(AnalyticsEvents.cardEvent);
    };

    /**
     * Falls back to the empty layout for a null or empty list before touching the pager. With more
     * than five approvals the look-more link is shown, since only five pages are built. For
     * example, 7 approvals give the link plus 5 pages, while exactly 5 hide the link.
     */
    private void showApproveList(List<CardApproveStart> list, boolean sample) {
        if (CollectionUtils.isEmpty(list)) {
            showEmptyState();
            return;
        }
        if (list.size() > 5) {
            tvLookMore.setVisibility(View.VISIBLE);
        } else {
            tvLookMore.setVisibility(View.GONE);
        }
        vpContent.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.VISIBLE);
        tvPrompt.setVisibility(View.VISIBLE);
        rlLoadingRoot.setVisibility(View.GONE);
        rlLoadingFailedRoot.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);

        // A new adapter is built on each bind from freshly inflated page views, replacing whatever
        // the recycled holder showed before.
        WorkDataAdapter adapter = new WorkDataAdapter(buildItemViews(list, sample));
        vpContent.setAdapter(adapter);
        // Re-reads the pager's current page after the adapter swap, so the urge click does not use
        // an index left over from an earlier bind.
        currentPosition = vpContent.getCurrentItem();
        updateHintView(adapter.getCount());
        if (sample) {
            mTvSample.setVisibility(View.VISIBLE);
        } else {
            mTvSample.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one page per approval and fills in the title, start time, avatar, waiting person
     * and time consumed. A null or empty list yields an empty result. Sample pages reuse
     * sampleClickListener. Real pages open the approval's detail page in a web view, with a URL
     * built from the current org id and the approval id.
     */
    private List<View> buildItemViews(List<CardApproveStart> approveList, boolean sample) {
        List<View> views = new ArrayList<>();

        if (CollectionUtils.isEmpty(approveList)) {
            return views;
        }

        // At most five pages are built
        int i = 0;
        for (CardApproveStart approveStart : approveList) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.new_item_approve_start_content, null);
            TextView tvApproveTitle = (TextView) contentView.findViewById(R.id.tv_approve_title);
            TextView tvApproveTime = (TextView) contentView.findViewById(R.id.tv_approve_time);
            AvatarImageView avHandlePerson = (AvatarImageView) contentView.findViewById(R.id.av_handle_person);
            TextView tvHandlePersonName = (TextView) contentView.findViewById(R.id.tv_handle_person_name);
            TextView tvUseTime = (TextView) contentView.findViewById(R.id.tv_use_time);

            tvApproveTitle.setText(context.getString(R.string.work_card_approve_my, approveStart.getApproveTypeDesc()));
            tvApproveTime.setText(TimeUtils.formatTime(approveStart.getStartTime()));
            avHandlePerson.setAvatar(approveStart.getName(), approveStart.getUid());
            tvHandlePersonName.setText(context.getString(R.string.work_card_approve_wait_person, approveStart.getName()));
            tvUseTime.setText(context.getString(R.string.work_card_approve_consuming, WorkCacheHelper.formatTimeConsuming(approveStart.getTimeConsuming())));
            views.add(contentView);
            // Page clicks are left unset when no data or listener is bound, so such pages do not
            // react to taps.
            if (listData != null && listener != null) {
                if (sample) {
                    contentView.setOnClickListener(sampleClickListener);
                } else {
                    contentView.setOnClickListener(v -> {
                        String url = WorkCacheHelper.formatApproveDetailUrl(AccountManager.getInstance().getCurrentOrgId(), approveStart.getId());
                        CommonWebViewActivity.startActivity(context, url);
                    });
                }
            }

            i++;
            if (i == 5) {
                break;
            }
        }
        return views;
    }

    /**
     * Hides every other state view and the sample label and shows only the empty view. The hint
     * view is hidden rather than removed, and updateHintView removes it on the next list bind.
     */
    private void showEmptyState() {
        tvLookMore.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        tvPrompt.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.GONE);
        rlLoadingFailedRoot.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        mTvSample.setVisibility(View.GONE);
    }

    /**
     * Same visibility set as the empty state, except that only the loading root is visible.
     */
    private void showLoadingState() {
        tvLookMore.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        tvPrompt.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.VISIBLE);
        rlLoadingFailedRoot.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        mTvSample.setVisibility(View.GONE);
    }

    /**
     * Same visibility set as the empty state, except that only the failed root is visible.
     */
    private void showFailedState() {
        tvLookMore.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        tvPrompt.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.GONE);
        rlLoadingFailedRoot.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        mTvSample.setVisibility(View.GONE);
    }

    /**
     * Removes any previous dot indicator first, so a recycled holder never shows two. With fewer
     * than two pages no indicator is added; for example, one approval shows a single page with no
     * dots. Otherwise a new indicator with one dot per page is anchored to the bottom of the root,
     * padded to sit above the button, and set to the pager's current page.
     */
    private void updateHintView(int count) {
        rlRoot.removeView(hintView);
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
        hintView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.hint_padding_bottom_above_button));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintView.setLayoutParams(params);
        hintView.initView(count, 1);
        rlRoot.addView(hintView);
        hintView.setCurrent(vpContent.getCurrentItem());
    }

}
