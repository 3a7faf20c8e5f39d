/*
 * Shows the step-count screen: a progress ring with a scrolling count, a weekly histogram, a
 * ranking percentage with a tiered hint, and an optional image from the customize provider that
 * wobbles once loaded. The host activity must implement EnabledListener and OnPauseClickListener.
 * It feeds the screen through setGoal, updateProgress and showWeekData, and receives pause and
 * resume taps back. Ranking data is requested once from PedometerManager when the view is created,
 * and later arrives through the two event handlers. The myPosition, percentage and currentProgress
 * values kept from these fill the share link and share text built after a tap on the hint.
 */
package com.belrebex.pedometer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.share.QqShare;
import com.belrebex.core.share.WeChatShare;
import com.belrebex.core.util.AccountManager;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.dialog.ShareDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.event.PedometerResultEvent;
import com.belrebex.pedometer.event.RankVisibilityEvent;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.protocol.StepDataList;
import com.belrebex.pedometer.widget.PedometerProgress;
import com.belrebex.pedometer.widget.PedometerScrollTxt;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.router.RouteContract;
import com.belrebex.router.Router;
import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.uban.AppUrls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SportFragment extends MBaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.histogram_view)
    PedometerHistogramView histogramView;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.icon_share)
    FontIcon iconShare;
    @BindView(R.id.pedometer_progress)
    PedometerProgress pedometerProgress;
    @BindView(R.id.tv_step_count)
    PedometerScrollTxt mStepCount;
    @BindView(R.id.step_count)
    TextView mTextStepCount;
    @BindView(R.id.ll_low_version)
    View mLowVersionView;
    @BindView(R.id.target_layout)
    View mTargetLayout;
    @BindView(R.id.tv_goal)
    TextView mTvGoal;

    @BindView(R.id.tv_result)
    TextView txtResult;

    @BindView(R.id.sdv_red_package)
    SimpleDraweeView mSdvRedPackage;

    private EnabledListener enabledListener;
    private OnPauseClickListener pauseListener;

    /**
     * Rank position from the latest ranking data; it is sent with currentProgress when a share URL
     * is requested.
     */
    private int myPosition;

    /**
     * Ranking share as a whole percent; it picks the hint tier and fills the share text.
     */
    private int percentage;

    private Animation rotateAnimation;

    /**
     * Read in onCreateView, defaulting to 1; the value 2 makes onPauseClick ignore taps.
     */
    private int sensorType;
    /**
     * True means the paused (low-version) layout is showing; after startup only onPauseClick
     * changes it.
     */
    private boolean stepPaused;
    private long orgId;

    /**
     * 当前步数
     */
    private int currentProgress = -1;

    /**
     * Starts the wobble on the customized image once Fresco reports the final image; a null
     * ImageInfo leaves the image still.
     */
    ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>(){
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            onFinalImageReady(id, imageInfo, animatable);
        }

        public void onFinalImageReady(String id, ImageInfo imageInfo,
                                      Animatable animatable) {
            if (imageInfo == null) {
                return;
            }
            startRedAnimation();
        }
    };

    /**
     * Both progress animators share this listener, so it ends twice per animated update; each time
     * it snaps ring and text to currentProgress, which may already be newer than the value that
     * was animated.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // unbind nulls these fields, so an animation that ends after teardown must not touch
            // them.
            if (mStepCount == null || pedometerProgress == null) {
                return;
            }
            mStepCount.setText(DensityUtil.formatNumber(currentProgress));
            pedometerProgress.setProgress(currentProgress);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sport, container, false);
        // Binding must come first, because everything below reads the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // orgId must be loaded before loadStepData, which passes it to the rank request.
        loadOrgId();
        loadStepData();
        // Both preferences default to the paused, type-1 state, so with nothing stored the
        // low-version layout is shown.
        stepPaused = PreferenceStore.getInstance().getBoolean("pedometerpause", true);
        sensorType = PreferenceStore.getFallbackStore().getInt("step_sensor_type", 1);
        if (sensorType == 1 && stepPaused) {
            showLowVersionLayout();
        } else {
            showNormalLayout();
        }

        // A ranking hidden by this setting stays hidden until a PedometerResultEvent checks the
        // preference again.
        if (!PreferenceStore.getInstance().getBoolean("pedometerAddRank", true)) {
            txtResult.setVisibility(View.GONE);
        }

        loadRedPackage();
        return rootView;
    }


    private void loadRedPackage() {
        // Without customize info the image view keeps its layout visibility and gets no controller
        // or click listener.
        CustomizeInfo customizeInfo = Router.getService(RouteContract.CustomizeProvider.class).getCustomizeInfo();
        if (customizeInfo != null) {
            Uri uri = Uri.parse(customizeInfo.getImg_url());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(imageListener)
                    .setUri(uri)
                    .build();
            mSdvRedPackage.setVisibility(View.VISIBLE);
            mSdvRedPackage.setController(controller);
            // A tap runs whatever action the customize info carries, through the router's action
            // service.
            mSdvRedPackage.setOnClickListener(view ->
                    Router.getService(RouteContract.ActionService.class).handleAction(getContext(), customizeInfo.getAction())
            );
        }

    }

    private void startRedAnimation() {
        mSdvRedPackage.startAnimation(getRotateAnimation());
    }

    /**
     * Built once and reused: it swings from -30 to 30 degrees about the view's centre, 100 ms per
     * swing, reversing for 8 repeats, so nine swings of about 900 ms in total.
     */
    private Animation getRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(-30, 30,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(8);
        }
        return rotateAnimation;
    }

    private void loadStepData() {
        // The result arrives through the callback, possibly after the fragment has left its
        // activity, which onStepDataLoaded checks.
        PedometerManager.getInstance().getStepRank(new DataCallback2(getActivity()) {
            @Override
            protected void onDataSuccess(Object data) {
                onStepDataLoaded((StepDataList) data);
            }
        }, orgId);
    }

    protected void onStepDataLoaded(StepDataList stepDataList) {
        if (getActivity() == null) {
            return;
        }
        myPosition = stepDataList.getMyPosition();
        // Truncates the ratio to two decimals before scaling, so 0.5678 becomes 0.56 and then 56;
        // it never rounds up to the next percent.
        BigDecimal b = new BigDecimal(stepDataList.getPercentage());
        float f = b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        percentage = (int) (f * 100);
        txtResult.setText(getString(R.string.label_pedometer_result, percentage));
        updateHint(percentage);
    }

    /**
     * Applies the same truncation as onStepDataLoaded, and also re-reads the rank preference so
     * that a hidden result line can reappear.
     */
    public void onEventMainThread(PedometerResultEvent event) {
        BigDecimal b = new BigDecimal(event.getPercentage());
        float f = b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
        percentage = (int) (f * 100);
        if (PreferenceStore.getInstance().getBoolean("pedometerAddRank", true)) {
            txtResult.setVisibility(View.VISIBLE);
            txtResult.setText(getString(R.string.label_pedometer_result, percentage));
        } else {
            txtResult.setVisibility(View.GONE);
        }
        updateHint(percentage);
        myPosition = event.getMyPosition();
    }

    /**
     * Hiding the rank also drops the hint to its lowest tier, which disables sharing from the
     * hint.
     */
    public void onEventMainThread(RankVisibilityEvent event) {
        if (!event.isRankVisible()) {
            txtResult.setVisibility(View.GONE);
            updateHint(0);
        }
    }

    /**
     * Host callback, run on every onResume.
     */
    public interface EnabledListener {
        void onEnabled();
    }

    /**
     * Host callbacks for a tap on the ring; onPauseClick calls one of them per tap, and none for
     * sensor type 2.
     */
    public interface OnPauseClickListener {

        /**
         * 暂停步数
         */
        void pauseStep();

        /**
         * 重新开始计数
         */
        void resumeStep();

    }

    @Override
    public void onResume() {
        super.onResume();
        // enabledListener is assigned in onAttach, which runs before onResume.
        enabledListener.onEnabled();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that lacks either interface fails at once with a
        // RuntimeException.
        if (activity instanceof EnabledListener) {
            enabledListener = (EnabledListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement EnabledListener");
        }
        if (activity instanceof OnPauseClickListener) {
            pauseListener = (OnPauseClickListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnPauseClickListener");
        }
    }

    /**
     * Shows the live count and goal and hides the paused notice; showLowVersionLayout is its exact
     * inverse.
     */
    private void showNormalLayout() {
        mTextStepCount.setVisibility(View.VISIBLE);
        mStepCount.setVisibility(View.VISIBLE);
        mTargetLayout.setVisibility(View.VISIBLE);
        mLowVersionView.setVisibility(View.GONE);
    }

    private void showLowVersionLayout() {
        mTextStepCount.setVisibility(View.GONE);
        mStepCount.setVisibility(View.GONE);
        mTargetLayout.setVisibility(View.GONE);
        mLowVersionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Picks one of five hint tiers with inclusive upper bounds: up to 20 gives hint_20, 21 to 40
     * gives hint_40, and so on, with anything above 80 giving hint_100; for example, 50 selects
     * hint_60.
     */
    private void updateHint(int percentage) {
        int hintId = R.string.pedometer_sport_hint_100;
        if (percentage <= 20) {
            hintId = R.string.pedometer_sport_hint_20;
        } else if (percentage <= 40) {
            hintId = R.string.pedometer_sport_hint_40;
        } else if (percentage <= 60) {
            hintId = R.string.pedometer_sport_hint_60;
        } else if (percentage <= 80) {
            hintId = R.string.pedometer_sport_hint_80;
        }
        tvHint.setText(getString(hintId));

        if (percentage > 40) {
            tvHint.setTextColor(getResources().getColor(R.color.pedometer_main_color));
            // setFlags replaces the paint's whole flag set and so clears anti-aliasing, which is
            // turned back on here.
            tvHint.getPaint().setFlags(android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            tvHint.getPaint().setAntiAlias(true);
        } else {
            tvHint.setTextColor(getResources().getColor(R.color.c_66));
            // 字距与内嵌位图标志，不带下划线
            tvHint.getPaint().setFlags(android.graphics.Paint.DEV_KERN_TEXT_FLAG | android.graphics.Paint.EMBEDDED_BITMAP_TEXT_FLAG);
        }
        // A disabled view delivers no clicks, so the hint opens the share dialog only above 40
        // percent.
        tvHint.setEnabled(percentage > 40);

    }

    @OnClick({R.id.back, R.id.tv_hint})
    public void onClick(View v) {
        // Back closes the hosting activity.
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_hint) {
            showShareDialog();
            EventTracker.onEvent(AnalyticsEvents.CLICK_PEDOMETER_SHARE);
        }
    }

    @OnClick(R.id.setting_btn)
    public void stepSetting() {
        PedometerSettingActivity.startActivity(getContext());
    }

    @OnClick(R.id.round_layout)
    public void onPauseClick() {
        // Sensor type 2 cannot be paused from this screen.
        if (sensorType == 2) {
            return;
        }
        // Switches the layout and the flag together before telling the host, so the screen already
        // shows the new state when the host reacts.
        if (stepPaused) {
            showNormalLayout();
            stepPaused = false;
            if (pauseListener != null) {
                EventTracker.onEvent(AnalyticsEvents.PEDOMETER_RESUME);
                pauseListener.resumeStep();
            }
        } else {
            showLowVersionLayout();
            stepPaused = true;
            if (pauseListener != null) {
                EventTracker.onEvent(AnalyticsEvents.PEDOMETER_PAUSE);
                pauseListener.pauseStep();
            }
        }
    }

    private void loadOrgId() {
        orgId = Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId();
    }

    /**
     * Must be called after onCreateView, because the bound views are used here without null
     * checks.
     */
    public void setGoal(int goal) {
        pedometerProgress.setMax(goal);
        histogramView.setGoal(goal, DensityUtil.formatNumber(goal));
        mTvGoal.setText("" + DensityUtil.formatNumber(goal));
    }

    /**
     * 更新步数，animation为true时从0开始动画显示
     */
    public void updateProgress(int progress, boolean animation) {
        // A repeated value is skipped; the initial -1 lets a first value of 0 through.
        if (currentProgress == progress) {
            return;
        }
        // Before the view exists the update is dropped without storing the value, so the same
        // value sent later is still applied.
        if (pedometerProgress != null) {
            currentProgress = progress;
            if (animation) {
                // Both views animate from 0 whatever the previous count was; ObjectAnimator drives
                // them through setProgress and setStep setters on the targets.
                animateProgress(pedometerProgress, "progress", progress);
                animateProgress(mStepCount, "step", progress);
            } else {
                pedometerProgress.setProgress(progress);
                mStepCount.setText(DensityUtil.formatNumber(progress));
            }
        }

    }

    private void animateProgress(Object target, String propertyName, int progress) {
        // A single 1000 ms run; the shared end listener then sets the exact final value.
        ObjectAnimator animator = ObjectAnimator.ofInt(target, propertyName, 0, progress);
        animator.addListener(animatorListener);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.start();
    }


    /**
     * 显示一周的数据
     */
    public void showWeekData(List<WeekData> weekDatas) {
        // With more than one day, the last entry is relabelled as yesterday; a single entry keeps
        // its own name.
        if (weekDatas != null && weekDatas.size() > 1) {
            weekDatas.get(weekDatas.size() - 1).weekName = getActivity().getString(R.string.yestoday);
        }
        if (weekDatas != null) {
            histogramView.setWeekData(weekDatas);
        }
    }

    // 分享类型：1 应用内，2 QQ，3 朋友圈，4 微信
    public void onShareItemSelected(ShareDialog.ShareItem item) {
        // An item matching none of the titles falls back to type 1, like the app item.
        int type = 1;
        if (item.titleRes == R.string.setting_share_QQ) {
            type = 2;
            EventTracker.onEvent(AnalyticsEvents.PEDOMETER_SHARE_QQ);
        } else if (item.titleRes == R.string.setting_share_wechat) {
            type = 4;
            EventTracker.onEvent(AnalyticsEvents.PEDOMETER_SHARE_WECHAT);
        } else if (item.titleRes == R.string.setting_share_moment) {
            type = 3;
            EventTracker.onEvent(AnalyticsEvents.PEDOMETER_SHARE_MOMENT);
        } else if (item.titleRes == R.string.app_name) {
            type = 1;
            EventTracker.onEvent(AnalyticsEvents.PEDOMETER_SHARE_APP);
        }
        // A final copy is needed because type is reassigned and the lambda can only capture an
        // effectively final local.
        final int shareType = type;
        // The URL request runs on the IO scheduler and its result comes back on the main thread; a
        // failure only shows a toast.
        mCompositeSubscription.add(PedometerManager.getInstance().getShareUrl(myPosition, currentProgress, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> shareByType(shareType, url),
                        throwable -> ToastUtils.show(getContext(), "生成分享链接失败,请重试")));
    }

    private void shareByType(int type, String url) {
        // The numbers match the types set in onShareItemSelected; any other value shares nothing.
        switch (type) {
            case 1:
                shareToIm(url);
                break;
            case 2:
                shareToQq(url);
                break;
            case 3:
                shareToMoment(url);
                break;
            case 4:
                shareToWechat(url);
                break;
            default:
                break;
        }
    }

    private void shareToIm(String url) {
        // The share text combines the current step count with the ranking percentage.
        String content = getString(R.string.pedometer_share_paperwork, currentProgress, percentage);
        Router.getService(RouteContract.ShareService.class).share(url, content, getActivity());
    }

    private void shareToQq(String url) {
        QqShare.getInstance().shareLink(getActivity(), getString(R.string.app_name),
                getString(R.string.pedometer_share_paperwork, currentProgress, percentage),
                getAvatarUrl(), url);
    }

    private void shareToWechat(String url) {
        WeChatShare.getInstance().shareWebpageFromUrl(getActivity(), true, getString(R.string.app_name),
                getString(R.string.pedometer_share_paperwork, currentProgress, percentage), getAvatarUrl(), url);
    }

    private void shareToMoment(String url) {
        WeChatShare.getInstance().shareWebpageFromUrl(getActivity(), false,
                getString(R.string.pedometer_share_paperwork, currentProgress, percentage), "", getAvatarUrl(), url);
    }

    private void showShareDialog() {
        ShareDialog dialog = new ShareDialog(getActivity(), new ShareDialog.ShareItemListener() {
            @Override
            public void onItemClick(ShareDialog.ShareItem item) {
                onShareItemSelected(item);
            }

            @Override
            public void onItemCancel() {

            }
        });
        List<ShareDialog.ShareItem> list = new ArrayList<>();
        list.add(new ShareDialog.ShareItem(R.drawable.share_ic_cy, R.string.app_name));
        list.add(new ShareDialog.ShareItem(R.drawable.share_ic_wx, R.string.setting_share_wechat));
        list.add(new ShareDialog.ShareItem(R.drawable.share_ic_qq, R.string.setting_share_QQ));
        list.add(new ShareDialog.ShareItem(R.drawable.share_ic_pyq, R.string.setting_share_moment));
        dialog.setItems(list);
        dialog.setTitleText("");
        dialog.show();
    }

    /**
     * Returns the avatar thumbnail URL only when Fresco already holds it in bitmap memory or disk
     * cache, and an empty string otherwise, so share targets get an image that should load at
     * once.
     */
    private String getAvatarUrl() {
        String avatarUrl = AppUrls.filesystemUrl + "sfs/avatar?uid=" + AccountManager.getInstance().getUserId() + "&isThumb=1";
        Uri uri = Uri.parse(avatarUrl);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<Boolean> diskCacheResult = imagePipeline.isInDiskCache(uri);
        boolean inDiskCache = false;
        // A null DataSource or null result counts as not cached, and the DataSource is closed
        // after reading to release it.
        if (diskCacheResult != null) {
            if (diskCacheResult.getResult() != null) {
                inDiskCache = diskCacheResult.getResult();
            }
            diskCacheResult.close();
        }
        boolean inBitmap = imagePipeline.isInBitmapMemoryCache(uri);
        if (!inBitmap && !inDiskCache) {
            return "";
        }
        return avatarUrl;
    }
}
