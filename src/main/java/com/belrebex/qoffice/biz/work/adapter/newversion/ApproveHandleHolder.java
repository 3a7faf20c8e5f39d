/*
 * Renders one work-list card that pages through pending approval items, with agree and reject
 * buttons and a page indicator. bind reads the card data's showType and picks a loading, content,
 * failed or empty layout. It then wires clicks to match: sample mode routes taps to
 * onGroupClicked, and operation mode sends agree or reject for the visible page to
 * onApproveHandleClicked. currentPosition links the visible page to the item the buttons act on;
 * the pager listener keeps it current and showHandles resets it. Content pages and the indicator
 * are rebuilt on each bind that has items.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.protocol.approvestruct.AppUserInfo;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ApproveHandleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_look_more)
    TextView tvLookMore;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_reject)
    public TextView tvReject;
    @BindView(R.id.divider_operation)
    public View dividerOperation;
    @BindView(R.id.tv_agree)
    public TextView tvAgree;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;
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
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView mTvName;
    /**
     * Index of the page shown in vpContent; agree and reject read list.get(currentPosition) with
     * it. onPageSelected updates it, and showHandles resets it from getCurrentItem after
     * installing a new adapter.
     */
    private int currentPosition = 0;
    private List<View> contentViews;
    private Context context;
    private NewWorkListAdapter.OnItemActionListener actionListener;
    private NewListData<List<CardApproveHandle>> listData;
    /**
     * Page indicator, null until a list with at least two pages is first shown, hence the null
     * checks in the state methods.
     */
    private ShapeHintView hintView;

    public ApproveHandleHolder(View itemView, NewWorkListAdapter.OnItemActionListener actionListener, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.actionListener = actionListener;
        // Keeps the indicator and currentPosition following swipes, so the buttons act on the page
        // the user sees.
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
        // Opens the list's more-target and logs an analytics event; a tap before the first bind
        // does nothing.
        tvLookMore.setOnClickListener(v -> {
            if (listData != null) {
                CommonRedirectActivity.startActivity(context, listData.getMoreTarget());
                AnalyticsEvents.cardApprovalEvent.track("card_wait_my_approval_click_view_more");
                EventTracker.onEvent(AnalyticsEvents.cardApprovalEvent);
            }
        });
    }

    /**
     * showType 0 shows loading, 1 shows content (sample mode when getClicked() is 0), 2 shows
     * failed, and 3 shows content after dropping items marked gone. Any other value changes no
     * visibility but still disables the actions below.
     */
    public void bind(NewListData<List<CardApproveHandle>> listData) {
        mIcon.setImageURI(Uri.parse(listData.getIcon()));
        mTvName.setText(listData.getName());
        // Stored before the state methods run, because removeGoneHandles and createContentViews
        // read listData.
        this.listData = listData;
        int showType = listData.getShowType();
        switch (showType) {
            case 0:
                showLoadingState();
                break;
            case 1:
                showHandles(listData.getT(), listData.getClicked() == 0);
                break;
            case 2:
                showFailedState();
                break;
            case 3:
                removeGoneHandles(listData.getT());
                showHandles(listData.getT(), false);
                break;
        }

        // Runs on every bind while isNeedRequest stays true, passing this holder's current adapter
        // position.
        if (listData.isNeedRequest() && actionListener != null) {
            actionListener.onApproveHandleLoaded(getAdapterPosition(), listData);
        }

        // Click wiring follows the switch above; type 3 is always treated as non-sample, whatever
        // getClicked returns.
        if (listData.getShowType() == 1) {
            if (listData.getClicked() == 0) {
                setupSampleClick();
            } else {
                setupOperationClicks();
            }
        } else if (listData.getShowType() == 3) {
            setupOperationClicks();
        } else {
            disableActions();
        }

    }

    /**
     * Only clickable flags are cleared; listeners from an earlier bind stay attached, and the
     * content pages are untouched.
     */
    private void disableActions() {
        tvAgree.setClickable(false);
        tvReject.setClickable(false);
        rlRoot.setClickable(false);
    }

    /**
     * Routes taps on the whole card to sampleClickListener and turns agree and reject off. If
     * listData or actionListener is null, nothing changes and earlier wiring stays.
     */
    private void setupSampleClick() {
        if (listData != null && actionListener != null) {
            rlRoot.setOnClickListener(sampleClickListener);
            tvAgree.setClickable(false);
            tvReject.setClickable(false);
        }
    }

    /**
     * setOnClickListener makes both buttons clickable again after an earlier disableActions.
     * Agree sends ANSWER_AGREE and reject sends ANSWER_REJECT.
     */
    private void setupOperationClicks() {
        // With no next approvers, agree answers at once; with exactly one, that person is set as
        // next. With several, a ListDialog of names lets the user pick, and the answer is sent
        // from the dialog callback: tapping the third row passes position 2 and sets
        // nextApproves.get(2).
        tvAgree.setOnClickListener(v -> {
            if (actionListener != null && listData != null) {
                List<CardApproveHandle> list = listData.getT();
                if (list != null) {
                    // currentPosition indexes the full list; since at most five pages exist, it
                    // only ever points into the first five items.
                    CardApproveHandle handle = list.get(currentPosition);
                    if (handle != null) {
                        final List<AppUserInfo> nextApproves = handle.getNextApproves();
                        if (CollectionUtils.isEmpty(nextApproves)) {
                            actionListener.onApproveHandleClicked(getAdapterPosition(), handle, CardApproveHandle.ANSWER_AGREE);
                        } else {
                            if (nextApproves.size() == 1) {
                                handle.setNextTo(nextApproves.get(0));
                                actionListener.onApproveHandleClicked(getAdapterPosition(), handle, CardApproveHandle.ANSWER_AGREE);
                            } else {
                                String[] names = new String[nextApproves.size()];
                                for (int i = 0; i < nextApproves.size(); i++) {
                                    names[i] = nextApproves.get(i).getName();
                                }
                                ListDialog dialog = new ListDialog(context, "选择下一步审批人", names);
                                dialog.setOnItemClickListener((adapterView, view, position, id) -> {
                                    handle.setNextTo(nextApproves.get(position));
                                    // getAdapterPosition is read when the dialog row is tapped,
                                    // not when agree was pressed.
                                    actionListener.onApproveHandleClicked(getAdapterPosition(), handle, CardApproveHandle.ANSWER_AGREE);
                                    dialog.dismiss();
                                });
                                dialog.show();
                            }
                        }
                    }
                }

            }

            // Logged on every tap, even when no answer was sent.
            AnalyticsEvents.cardApprovalEvent.track("card_wait_my_approval_click_approve");
            EventTracker.onEvent(AnalyticsEvents.cardApprovalEvent);
        });
        tvReject.setOnClickListener(v -> {
            if (actionListener != null && listData != null) {
                List<CardApproveHandle> list = listData.getT();
                if (list != null) {
                    CardApproveHandle handle = list.get(currentPosition);
                    if (handle != null) {
                        actionListener.onApproveHandleClicked(getAdapterPosition(), handle, CardApproveHandle.ANSWER_REJECT);
                    }
                }

            }
            AnalyticsEvents.cardApprovalEvent.track("card_wait_my_approval_click_reject");
            EventTracker.onEvent(AnalyticsEvents.cardApprovalEvent);
        });

        // Turned off after wiring so that a card-wide sample listener left from an earlier bind no
        // longer reacts.
        rlRoot.setClickable(false);
    }

    /**
     * Removes gone items in place from the list held by listData. Stepping i back after a removal
     * keeps the next item from being skipped: for [A gone, B gone, C], index 0 is checked three
     * times, dropping A, then B, then keeping C. If exactly five items remain, the listener is
     * notified again.
     */
    private void removeGoneHandles(List<CardApproveHandle> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGone()) {
                    list.remove(i);
                    i--;
                }
            }

            if (list.size() == 5) {
                if (actionListener != null) {
                    actionListener.onApproveHandleLoaded(getAdapterPosition(), listData);
                }
            }
        }
    }


    /**
     * Passes code 10 to onGroupClicked. It only gets attached where actionListener was already
     * checked as non-null.
     */
    private View.OnClickListener sampleClickListener = v -> {
        actionListener.onGroupClicked(getAdapterPosition(), 10, listData);
        AnalyticsEvents.cardApprovalEvent.track("card_wait_my_approval_click_sample");
        EventTracker.onEvent(AnalyticsEvents.cardApprovalEvent);
    };

    private void showHandles(List<CardApproveHandle> list, boolean isSample) {
        if (CollectionUtils.isEmpty(list)) {
            showEmptyState();
        } else {
            // Only the first five items become pages, so six or more items show the look-more
            // link.
            if (list.size() > 5) {
                tvLookMore.setVisibility(View.VISIBLE);
            } else {
                tvLookMore.setVisibility(View.GONE);
            }

            vpContent.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            llOperation.setVisibility(View.VISIBLE);
            rlLoadingRoot.setVisibility(View.GONE);
            rlLoadingFailedRoot.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            // A fresh page list and adapter are made on every call, and currentPosition is
            // resynced from the pager afterwards.
            contentViews = createContentViews(list, isSample);
            WorkDataAdapter dataAdapter = new WorkDataAdapter(contentViews);
            vpContent.setAdapter(dataAdapter);
            currentPosition = vpContent.getCurrentItem();
            updateHintView(dataAdapter.getCount());
            if (isSample) {
                mTvSample.setVisibility(View.VISIBLE);
            } else {
                mTvSample.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Used when the list is null or empty; only llEmpty stays visible.
     */
    private void showEmptyState() {
        tvLookMore.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        llOperation.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.GONE);
        rlLoadingFailedRoot.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        mTvSample.setVisibility(View.GONE);
    }


    /**
     * Only the loading view stays visible; no content or buttons can be used.
     */
    private void showLoadingState() {
        tvLookMore.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        llOperation.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.VISIBLE);
        rlLoadingFailedRoot.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        mTvSample.setVisibility(View.GONE);
    }

    /**
     * Only the failed view stays visible.
     */
    private void showFailedState() {
        tvLookMore.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        vpContent.setVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        viewDivider.setVisibility(View.GONE);
        llOperation.setVisibility(View.GONE);
        rlLoadingRoot.setVisibility(View.GONE);
        rlLoadingFailedRoot.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        mTvSample.setVisibility(View.GONE);
    }

    /**
     * The old indicator is removed first so repeated binds do not stack indicators; fewer than two
     * pages leave none. The new one is pinned to the bottom of rlRoot and starts at the pager's
     * current item.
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
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintView.setLayoutParams(layoutParams);
        hintView.setCount(count, 1);
        rlRoot.addView(hintView);

        hintView.setCurrent(vpContent.getCurrentItem());
    }

    /**
     * Inflates one page per item, stopping after five, each titled with the sender name and
     * approve type. In sample mode a page tap goes to sampleClickListener; otherwise it opens the
     * item's detail URL for the current org in a web view. Without listData or a listener, pages
     * get no click handler. A list of eight items yields five pages.
     */
    private List<View> createContentViews(List<CardApproveHandle> list, boolean isSample) {
        List<View> views = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            int i = 0;
            for (CardApproveHandle handle : list) {
                // Inflated with no parent, so the pager, not the layout's root params, decides the
                // page size.
                View view = LayoutInflater.from(context).inflate(R.layout.new_item_approve_handle_content, null);
                ((TextView) view.findViewById(R.id.tv_approve_title)).setText(context.getString(R.string.approve_handle_title, handle.getSenderName(), handle.getApproveTypeDesc()));
                views.add(view);

                if (listData != null && actionListener != null) {
                    if (isSample) {
                        view.setOnClickListener(sampleClickListener);
                    } else {
                        view.setOnClickListener(v -> CommonWebViewActivity.startActivity(context,
                                WorkCacheHelper.formatApproveDetailUrl(AccountManager.getInstance().getCurrentOrgId(), handle.getId())));

                    }

                }
                i++;
                if (i == 5) {
                    break;
                }
            }
        }

        return views;
    }
}
