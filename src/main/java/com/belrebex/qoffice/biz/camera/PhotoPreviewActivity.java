/*
 * Shows the given photo paths in a swipeable pager with a 1-based "n/total" title and reports the
 * outcome to the caller through result codes. Delete removes the current photo's file and path;
 * Finish returns the remaining list as "data_back" with RESULT_FINISH. Back, by key or button,
 * returns the list and current page as RESULT_OK or, in single mode, just RESULT_CANCELED.
 * Deleting the only remaining photo ends the screen with RESULT_CLEAR instead of leaving an empty
 * pager.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 *
 */

public class PhotoPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), which callers
     * check alongside those.
     */
    public static final int RESULT_CLEAR = 3;
    public static final int RESULT_FINISH = 4;
    private ViewPager viewPager;
    private BigVPAdapter pagerAdapter;
    private TextView titleNumText, deleteButton, finishButton;
    private int currentIndex;
    private ArrayList<String> photoPaths;
    private View backButton;
    private boolean singleMode;

    public static void startActivity(Activity activity, int position, List<String> list, int startCode) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("num", position);
        // The cast requires the caller to pass an ArrayList.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        activity.startActivityForResult(intent, startCode);
    }

    public static void startActivity(Activity activity, int position, List<String> list, int startCode, boolean isSingle) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("num", position);
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putExtra("isSingle", isSingle);
        activity.startActivityForResult(intent, startCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_photo_list);
        initViews();
        initListeners();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_camera_photo_preview_list);
        titleNumText = (TextView) findViewById(R.id.tv_title_num);
        deleteButton = (TextView) findViewById(R.id.tv_camera_delete);
        finishButton = (TextView) findViewById(R.id.tv_camera_finsh);
        backButton = findViewById(com.belrebex.uban.R.id.back);
    }

    private void initListeners() {
        deleteButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing "num" gives -1, which the title shows as "0/n".
        currentIndex = intent.getIntExtra("num", -1);
        photoPaths = intent.getStringArrayListExtra("list");
        singleMode = intent.getBooleanExtra("isSingle", false);
        setTitleNum(currentIndex);
        pagerAdapter = new BigVPAdapter(photoPaths, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTitleNum(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Results built on the launching intent also carry its "num", "list" and "isSingle" extras
        // back.
        Intent returnIntent = getIntent();
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                returnResult(returnIntent);
                break;
            case R.id.tv_camera_delete:
                // With one photo left its file is deleted and RESULT_CLEAR is sent, leaving the
                // list untouched; the caller clears its own list on that code.
                if (photoPaths.size() == 1) {
                    FileUtils.deleteFile(photoPaths.get(0));
                    setResult(RESULT_CLEAR, returnIntent);
                    finish();
                } else {
                    // Otherwise the current file and path are removed and the pager moves to the
                    // page before the current one, or stays on the first, before the title is
                    // updated.
                    FileUtils.deleteFile(photoPaths.get(viewPager.getCurrentItem()));
                    photoPaths.remove(viewPager.getCurrentItem());
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? 0 : viewPager.getCurrentItem() - 1);
                    setTitleNum(viewPager.getCurrentItem());
                }
                break;
            case R.id.tv_camera_finsh:
                returnIntent.putStringArrayListExtra("data_back", photoPaths);
                setResult(RESULT_FINISH, returnIntent);
                finish();
                break;
        }
    }

    private void returnResult(Intent returnIntent) {
        // In multi mode the remaining list and the current page are returned as RESULT_OK, so the
        // caller picks up deletions. In single mode RESULT_CANCELED is returned, which the caller
        // treats as a retake.
        if (!singleMode) {
            returnIntent.putStringArrayListExtra("data_back", photoPaths);
            returnIntent.putExtra("data_position", viewPager.getCurrentItem());
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        returnResult(getIntent());
    }

    public void setTitleNum(int num) {
        // Index 0 of 3 photos reads "1/3".
        titleNumText.setText(num + 1 + "/" + photoPaths.size());
    }
}
