package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.selector.adapter.MediaSelectAdapter;
import com.belrebex.qoffice.biz.selector.data.MediaRepository;
import com.belrebex.qoffice.biz.selector.support.MediaItem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Video grid selector. It returns the chosen paths under RET_KEY as a String array, and also
 * returns the disk folder when the user picked one by hand. The adapter calls isSelect for each
 * cell to draw its checked state.
 */
public class MultiVideoSelectorActivity extends SwipeBackActivity implements View.OnClickListener, MediaSelectAdapter.SelectChecker {

    public static final String RET_KEY = "VideoUrls";
    public static final String DEFAULT_PATH = "default_path";
    public static final int MAX_SELECTED_VDO_COUNT = 9;

    private GridView gridView;
    private RelativeLayout folderLayout;
    private TextView folderNameText;
    private MediaSelectAdapter adapter;
    private TextView saveText;

    private boolean forUpload;
    private boolean forMail;

    private int mode;
    /**
     * 选择最大数量
     */
    private int maxCount = MAX_SELECTED_VDO_COUNT;
    /**
     * 当前已有数量
     */
    private int currentCount = 0;
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private Handler handler = new Handler();

    public static final int REQUEST_CODE_SELECT_DIR = 999;
    public static final String CHOSEN_DIR_ID = "chosenDirId";
    public static final String CHOSEN_DIR_PATH = "chosenDirPath";
    public static final String IS_SELECT_DIR_MANUAL = "isSelectDirManual";
    public static final int MODE_SINGLE = 0x01;
    private String chosenDirId = "";
    private String chosenDirPath = "";
    private boolean manualDirSelected = false;

    /** 默认目录路径 **/
    private String defaultPath;

    /**
     * The result goes to the fragment's onActivityResult, not the activity's. "for_upLoad" is not
     * set, so it defaults to true and the folder chooser is shown. "mode" is not set either, so it
     * is 0 and cells have no single-tap handler.
     */
    public static void startActivityForDisk(Activity activity, int requestCode, int maxCount, Fragment fragment, String defaultPath) {
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra(DEFAULT_PATH, defaultPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets "for_mail" so the folder chooser stays hidden, even though forUpload defaults to true.
     */
    public static void startActivityForMail(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("for_mail", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_video_selector);
        initBack();
        Intent intent = getIntent();
        // All extras must be read before initView, which depends on forUpload, forMail,
        // defaultPath and mode. The keys are literals shared with the launchers above.
        maxCount = intent.getIntExtra("max_count", MAX_SELECTED_VDO_COUNT);
        mode = intent.getIntExtra("mode", 0);
        currentCount = intent.getIntExtra("current_count", 0);
        forUpload = intent.getBooleanExtra("for_upLoad", true);
        forMail = intent.getBooleanExtra("for_mail", false);
        defaultPath = intent.getStringExtra(DEFAULT_PATH);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when a destroy callback is registered with ComponentManager.
        if (ComponentManager.getInstance().getDestroyCallback() != null) {
            ComponentManager.getInstance().getDestroyCallback().onDestroy();
        }
    }
    private void initData() {
        updateSelectionText();
        loadMedia();
    }

    /**
     * The list is fetched off the main thread. It is applied on the main thread because mediaItems
     * is the adapter's backing list. A null result leaves the grid unchanged; an empty one clears
     * it.
     */
    private void loadMedia() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> medias = MediaRepository.getInstance().getMediaList();
                if (medias != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaItems.clear();
                            mediaItems.addAll(medias);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * With a selection it shows the count and maxCount - currentCount. For example, max 9, 2
     * already present and 3 picked gives 3 and 7. With no selection it shows "(0/max)" and
     * disables the button.
     */
    private void updateSelectionText() {
        int count = selectedPaths.size();
        if (count > 0) {
            if (forUpload) {
                saveText.setText(getString(com.belrebex.base.R.string.multi_disk_selected_text, count, maxCount - currentCount));
            } else {
                saveText.setText(getString(com.belrebex.base.R.string.multi_picture_selected_text, count, maxCount - currentCount));
            }
            saveText.setEnabled(true);
        } else {
            if (forUpload) {
                saveText.setText(getString(com.belrebex.base.R.string.disk_upload2) + "(0/" + maxCount + ")");
            } else {
                saveText.setText(getString(com.belrebex.base.R.string.send) + "(0/" + maxCount + ")");
            }
            saveText.setEnabled(false);
        }
    }


    public void initView() {
        findViewById(R.id.multi_title_layout).setOnClickListener(this);
        folderNameText = (TextView) findViewById(R.id.selected_folder);
        if(!TextUtils.isEmpty(defaultPath)){
            folderNameText.setText(defaultPath);
        }

        // The folder chooser appears only for uploads that are not going to mail.
        if (forUpload && !forMail) {
            folderLayout = (RelativeLayout) findViewById(R.id.choose_folder);
            folderLayout.setVisibility(View.VISIBLE);
            folderLayout.setOnClickListener(this);
        }

        saveText = (TextView) findViewById(R.id.picture_selector_save);
        saveText.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.multi_picture_select_albums);
        // A tap toggles the item by path, and the view's tag is read as its position. The limit is
        // checked only when adding, so deselecting always works, even when full.
        adapter = new MediaSelectAdapter(this, mediaItems, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int position = (int) v.getTag();
               final MediaItem item = mediaItems.get(position);
               if (selectedPaths.contains(item.getPath())) {
                   selectedPaths.remove(item.getPath());
               } else {
                   if (selectedPaths.size() >= maxCount) {
                       Toast.makeText(MultiVideoSelectorActivity.this, getResources().getString(com.belrebex.base.R.string.multi_picture_selected_full), Toast.LENGTH_SHORT).show();
                       return;
                   }
                   selectedPaths.add(item.getPath());
               }
               updateSelectionText();
               adapter.notifyDataSetChanged();
            }
        }

        , mode == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                final MediaItem item = mediaItems.get(position);
                if (mode == MODE_SINGLE) {
                    selectedPaths.clear();
                    selectedPaths.add(item.getPath());
                    finishWithResult();
                }
            }
        }, mode);

        adapter.setSelectChecker(this);

        gridView.setAdapter(adapter);
    }

    private void finishWithResult() {
        // Disabled before finishing so the button cannot produce a second result.
        saveText.setEnabled(false);
        int size = selectedPaths.size();
        Intent data = new Intent();
        // One item or many, RET_KEY is always a String array. With nothing selected RET_KEY is
        // absent, so readers must handle a missing extra.
        if (size > 1) {
            String[] returnUrl = new String[size];
            for (int i = 0; i < size; i++) {
                String url = selectedPaths.get(i);
                if (returnUrl != null) {
                    returnUrl[i] = url;
                }
            }
            data.putExtra(RET_KEY, returnUrl);
        } else if (size == 1) {
            data.putExtra(RET_KEY, new String[]{selectedPaths.get(0)});
        }
        data.putExtra(IS_SELECT_DIR_MANUAL, manualDirSelected);
        // Folder id and path are sent only after a successful manual pick; the flag itself is
        // always sent.
        if (manualDirSelected) {
            data.putExtra(CHOSEN_DIR_ID, chosenDirId);
            data.putExtra(CHOSEN_DIR_PATH, chosenDirPath);
        }

        MultiVideoSelectorActivity.this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled folder pick is ignored, which keeps any earlier choice.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_DIR:
                Bundle bundle = data.getExtras();
                chosenDirId = bundle.getString("upload_image_to_udisk_id");
                chosenDirPath = bundle.getString("DIRNAME");
                // An empty path is shown with the root "my disk" label.
                if (TextUtils.isEmpty(chosenDirPath)) {
                    folderNameText.setText(getResources().getString(com.belrebex.base.R.string.my_disk));
                } else {
                    folderNameText.setText(chosenDirPath);
                }
                manualDirSelected = true;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.multi_title_layout:
                // Tapping the title scrolls the grid back to the top.
                gridView.setSelection(0);
                break;
            case R.id.picture_selector_save:
                finishWithResult();
                break;
            case R.id.choose_folder:
                DiskSelectDirActivity.startActivity(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * Selection is by path, so items sharing a path show as selected together.
     */
    @Override
    public boolean isSelect(MediaItem item) {
        return selectedPaths.contains(item.getPath());
    }
}
