/*
 * Shows one image file full screen between a title bar and a bottom bar, and hands the user's
 * choice back to the caller. A caller starts it through startActivity with a path under the "url"
 * extra. onCreate reads that path, binds the views, loads the image and wires the back action.
 * Tapping the photo slides both bars out or back in. The origin checkbox flips a flag, the
 * graffiti button opens an editor whose returned path replaces the current one, and the complete
 * button returns the flag and the current path with RESULT_OK.
 */
package com.belrebex.qoffice.biz.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.widget.photoview.PhotoView;
import com.belrebex.component.widget.photoview.PhotoViewAttacher;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

import java.io.File;

public class SinglePictureActivity extends SwipeBackActivity {

    /**
     * Request code for the graffiti editor; onActivityResult reloads the image only for results
     * that carry this code.
     */
    public static final int REQUEST_CODE_GRAFFITI = 10001;

    private PhotoView photoView;
    private PhotoViewAttacher photoAttacher;
    private View titleBar;
    private View bottomBar;

    private TextView completeButton;
    private TextView originSizeText;
    private ImageView originCheckbox;

    /**
     * Whether the user wants the original-size image; returned as "isOrigin" when the complete
     * button is pressed.
     */
    private boolean originSelected;
    /**
     * Starts true because the bars are laid out on screen; the tap listener reads it to choose
     * between hiding and showing.
     */
    private boolean barsVisible = true;

    /**
     * Path of the image on show; replaced by the editor's "editPath" result, so completing after
     * an edit returns the edited file.
     */
    private String filePath;

    public static void startActivity(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, SinglePictureActivity.class);
        intent.putExtra("url", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_picture);

        // A missing extra becomes an empty path, so the File and load calls below never receive
        // null.
        filePath = getIntent().getStringExtra("url") != null ?
                getIntent().getStringExtra("url") : "";

        initViews();
        initPhotoView();
        initBack();
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.pv_single_pic);
        titleBar = findViewById(R.id.show_single_pic_title);
        completeButton = (TextView) findViewById(R.id.show_single_complete);
        completeButton.setOnClickListener(this);
        originCheckbox = (ImageView) findViewById(R.id.select_origin_checkbox);
        originCheckbox.setOnClickListener(this);
        findViewById(R.id.txt_graffiti).setOnClickListener(this);

        bottomBar = findViewById(R.id.bottom_view);
        originSizeText = (TextView) findViewById(R.id.select_origin_text);

        File imageFile = new File(filePath);
        // The size label is filled only when the path names an existing regular file; otherwise
        // the layout's own text stays.
        if(imageFile.exists() && imageFile.isFile()) {
            String len = FileUtils.formatFileSize(imageFile.length());
            originSizeText.setText(getString(R.string.origin_image2,
                    len));
        }
    }

    private void initPhotoView() {
        loadImage();
        photoAttacher = new PhotoViewAttacher(photoView);
        photoAttacher.setOnViewTapListener((view, x, y) -> {
            if (barsVisible) {
                hideBars();
            } else {
                showBars();
            }
        });
    }

    private void loadImage() {
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Load a small preview first, then the larger image on top of it
        photoView.load(filePath, 300, null, () -> {
            photoView.load(filePath, 1000, photoView.getDrawable(), null);
        });
    }

    /**
     * Sets the flag at once, then over 300 ms slides the title bar down from one bar height above
     * its place and the bottom bar up from one height below.
     */
    private void showBars() {
        barsVisible = true;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator titleBarAnim = ObjectAnimator.ofFloat(titleBar, "translationY", -titleBar.getHeight(), 0);
        titleBarAnim.setDuration(300);
        ObjectAnimator bottomBarAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight(), 0);
        bottomBarAnim.setDuration(300);
        animatorSet.playTogether(titleBarAnim, bottomBarAnim);
        animatorSet.start();
    }

    private void hideBars() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator titleBarAnim = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -titleBar.getHeight());
        titleBarAnim.setDuration(300);
        ObjectAnimator bottomBarAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, bottomBar.getHeight());
        bottomBarAnim.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag turns false only when the hide animation ends, so a tap during those
                // 300 ms still sees the bars as visible and starts another hide.
                barsVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(titleBarAnim, bottomBarAnim);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own clicks before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.show_single_complete:
                Intent result = new Intent();
                result.putExtra("isOrigin", originSelected);
                result.putExtra("editPath", filePath);
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.select_origin_checkbox:
                toggleOrigin();
                break;
            case R.id.txt_graffiti:
                GraffitiActivity.startActivity(this, filePath, REQUEST_CODE_GRAFFITI);
                break;
            default:
                break;
        }
    }

    private void toggleOrigin() {
        originSelected = !originSelected;
        updateOriginIcon();
    }

    private void updateOriginIcon() {
        if(originSelected) {
            originCheckbox.setImageResource(R.drawable.contacts_select);
        } else {
            originCheckbox.setImageResource(R.drawable.contacts_unselect);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GRAFFITI) {
                // Only a RESULT_OK result from the graffiti editor is used, and the new path must
                // come back under "editPath".
                filePath = data.getStringExtra("editPath");
                loadImage();
            }
        }
    }
}
