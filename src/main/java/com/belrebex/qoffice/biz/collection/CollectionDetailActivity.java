/*
 * Shows one saved collection item passed in through the intent: a text, a picture or a voice clip.
 * It also shows the owner's avatar, name and collection time. onCreate binds the views, creates a
 * CollectionPresenter and fills the screen according to the content type. The more icon opens a
 * lazily built popup menu that deletes the item or forwards it through the presenter. The
 * presenter reports back through the CollectionView callbacks. A successful delete ends the screen
 * with RESULT_OK and the item's unique id, so the caller can drop the item from its own list.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.audio.AudioPlayer;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏详情页
 *
 */
public class CollectionDetailActivity extends SwipeBackActivity implements CollectionView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(com.belrebex.base.R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.text_tv)
    TextView textTv;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.pic_view)
    SimpleDraweeView picView;
    @BindView(com.belrebex.base.R.id.time_tv)
    TextView timeTv;
    private Unbinder unbinder;

    private CollectionPresenter presenter;
    private CollectionVo       collectionVo;

    /**
     * The extra key "collectionVo" must match the key read in onCreate. The request code lets the
     * caller match the delete result that comes back.
     */
    public static void startActivityForResult(final Activity context, CollectionVo collectionVo, int requestCode) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("collectionVo", collectionVo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        unbinder = ButterKnife.bind(this);
        presenter = new CollectionPresenter(this);
        collectionVo = getIntent().getParcelableExtra("collectionVo");
        // A missing item closes the screen, and the return keeps the code below from dereferencing
        // null. The unbinder and presenter are already created, so onDestroy can still release
        // them.
        if (collectionVo == null) {
            finish();
            return;
        }

        recordView.setDeleteViewVisible(false);
        // A long press copies the displayed text, after smiley parsing, to the clipboard.
        // Returning true consumes the press so no other long-click handling runs.
        textTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copy(textTv.getText().toString());
                showToast(getString(com.belrebex.base.R.string.copy_success));
                return true;
            }
        });
        titleTv.setText(com.belrebex.base.R.string.details);
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.VISIBLE);

        avatarView.setAvatar(collectionVo.getName(), collectionVo.getUid());
        nameTv.setText(collectionVo.getName());
        timeTv.setText(getString(R.string.collection_time, TimeUtils.formatDateTime(collectionVo.getCollectTime())));

        // Any content type other than 1, 2 or 3 finishes the activity. For a picture or voice item
        // whose payload object is null, the matching view is not made visible.
        switch (collectionVo.getContentType()) {
            case 1: // 文本
                textTv.setVisibility(View.VISIBLE);
                textTv.setText(SmileUtils.parseSmiles(this, collectionVo.getTextVo()));

                // Runs after setText so that links are detected in the parsed text.
                RichTextHelper.getInstance().linkify(this, textTv);
                break;
            case 2: // 图片
                PictureVo pictureVo = collectionVo.getPictureVo();
                if (pictureVo != null) {
                    loadPicture(pictureVo);
                }
                break;
            case 3: // 语音
                AudioVo audioVo = collectionVo.getAudioVo();
                if (audioVo != null) {
                    recordView.setVisibility(View.VISIBLE);
                    recordView.setData(audioVo.getUrl(), audioVo.getDuration(), audioVo.getVoice());
                    recordView.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_other_white);
                    // Called last, after the URL, duration, voice data and background are set.
                    recordView.updateView();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice clip that is playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stop();
    }

    /**
     * First sizes the view from the picture's aspect ratio, then builds the URL with auth
     * parameters. For a qiniucdn URL with no query string, it appends a thumbnail request sized to
     * the view. Example: a layout width of 990 and a height of 742 give
     * "?imageView2/1/w/990/h/742".
     */
    private void loadPicture(PictureVo pictureVo) {
        picView.setVisibility(View.VISIBLE);
        // Must run before the layout params are read below; otherwise the thumbnail size would not
        // follow the aspect ratio.
        this.bindPictureSize(pictureVo, picView);
        String url = AppUtils.appendAuthParams(pictureVo.getUrl());
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 七牛图片按控件尺寸请求缩略图
        if (url.contains("qiniucdn.com") && !url.contains("?")) {
            int width = picView.getLayoutParams().width;
            // Non-positive widths, which include MATCH_PARENT and WRAP_CONTENT, fall back to the
            // screen width minus 20dp. Non-positive heights fall back to 150dp.
            if (width <= 0) {
                width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(AppContext.getContext(), 20.0f);
            }
            int height = picView.getLayoutParams().height;
            if (height <= 0) {
                height = DensityUtil.dip2px(AppContext.getContext(), 150.0f);
            }
            url = url + "?imageView2/1/w/" + width + "/h/" + height;
        }
        Uri uri = Uri.parse(url);

        picView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Auto-play is enabled so animated images start as soon as they load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true).build();
        picView.setController(controller);
    }

    /**
     * Sets the view's width to the screen width minus 30dp and scales its height by h/w. Example:
     * a 1080px screen at density 3 gives a width of 990. An 800x600 picture then gets a height of
     * 742. A null picture or a zero dimension leaves the params untouched, which also avoids
     * dividing by zero. The cast requires the view's parent to be a LinearLayout.
     */
    protected void bindPictureSize(PictureVo pictureVo, ImageView imageView) {
        if (pictureVo == null) {
            return;
        }
        float w = pictureVo.getWidth();
        float h = pictureVo.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int maxWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(this, 30f);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = maxWidth;
        params.height = (int) (h / w * maxWidth);
        imageView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter.destroy disposes pending requests and drops its view reference, so no
        // callbacks reach this destroyed activity.
        unbinder.unbind();
        presenter.destroy();
    }

    /**
     * Created on the first menu open and reused afterwards.
     */
    private StatusBarPopupWindow popupWindow;

    /**
     * Acts as a toggle: tapping the more icon while the menu is showing just dismisses it.
     */
    private void showMoreMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow == null) {
            initPopupWindow();
        }

        // The -42dp y offset is converted to pixels. At density 3 it becomes -126px, which pulls
        // the menu upward over the anchor.
        popupWindow.showAsDropDown(moreFi, 0, (int) (-42 * getResources().getDisplayMetrics().density));
    }

    public void initPopupWindow() {
        View menuView = getLayoutInflater().inflate(R.layout.pop_collection_detail, null, false);
        // A touch anywhere on the menu dismisses it. Returning false lets the touch still reach
        // the item click listeners.
        menuView.setOnTouchListener((v, event) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        });

        popupWindow = new StatusBarPopupWindow(this, menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // The menu closes before the request starts. The outcome arrives in onDeleteSuccess or
        // showError.
        menuView.findViewById(R.id.collection_detail_delete).setOnClickListener(v -> {
            popupWindow.dismiss();
            presenter.deleteCollection(collectionVo);
        });

        menuView.findViewById(R.id.collection_detail_send).setOnClickListener(v -> {
            popupWindow.dismiss();
            // Records the analytics event before the chat picker opens.
            EventTracker.onEvent(AnalyticsEvents.COLLECTION_DETAIL_SEND);
            presenter.forwardCollection(CollectionDetailActivity.this, collectionVo);
        });
    }

    @Override
    @OnClick({R.id.back_fi, R.id.pic_view, R.id.more_fi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_fi:
                hideKeyBoard();
                finish();
                break;
            case R.id.pic_view:
                // The image viewer takes a list and a start index, so the single picture is
                // wrapped in a one-item list at index 0.
                ArrayList<PictureVo> list = new ArrayList<>(1);
                list.add(collectionVo.getPictureVo());
                ShowImageActivity.startActivity(this, list, 0, false, true);
                break;
            case R.id.more_fi:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSuccess(CollectionVo vo) {
        // CollectionsListActivity.onActivityResult reads the "delete" key to find the row to
        // remove.
        Intent intent = new Intent();
        intent.putExtra("delete", vo.getUniqueId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Left empty because this screen never loads lists.
     */
    @Override
    public void onLoadLocalSuccess(List<CollectionVo> collectionVos) {

    }

    @Override
    public void onLoadDataSuccess(CollectionListVo vo, boolean isLoadFinish) {

    }
}
