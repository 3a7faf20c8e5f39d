/*
 * Every launcher builds its intent through intent(), adding extras that onCreate reads back. The
 * grid's adapter shares the items list with the activity and asks isSelect, which checks
 * selectedPaths, the one record of the selection. Taps change selectedPaths and then refresh the
 * adapter and the send button. Images load on a background thread and are handed to the main
 * thread before the list is touched. finishWithResult is the only place that sets a result: the
 * selection, the origin flag and any folder chosen through DiskSelectDirActivity.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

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
 * Picture grid selector. Returns the chosen paths as the String array "bitmapUrls" and
 * "isOrigin"; for disk uploads also the folder picked by hand. In single mode a tap returns at once.
 */
public class MultiPictureSelectorActivity extends SwipeBackActivity implements View.OnClickListener, MediaSelectAdapter.SelectChecker {
    /**
     * Only mode 1 adds the tap-to-return listener; other modes, including the default 0, pass null
     * for it.
     */
    private static final int MODE_SINGLE = 0x01;
    /**
     * onActivityResult reads a folder choice only from a successful result under this request
     * code.
     */
    private static final int REQUEST_CODE_SELECT_DIR = 999;

    private GridView gridView;
    private TextView saveText;
    private TextView folderNameText;
    private MediaSelectAdapter adapter;
    private int maxCount;
    private int mode;
    private boolean forDisk;
    private boolean isOrigin;
    /**
     * Empty until the user picks a folder; these go into the result only when manualDirSelected is
     * set.
     */
    private String chosenDirId = "";
    private String chosenDirPath = "";
    private boolean manualDirSelected;
    private final ArrayList<MediaItem> items = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final Handler handler = new Handler();

    private static Intent intent(Activity activity, int mode, int maxCount) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("max_count", maxCount);
        return intent;
    }

    public static void startActivity(Activity activity, int mode, int maxCount, int type, int requestCode) {
        activity.startActivityForResult(intent(activity, mode, maxCount).putExtra("type", type), requestCode);
    }

    /**
     * The result goes to the fragment, and the activity only builds the intent. Here requestCode
     * comes before maxCount, unlike startActivity.
     */
    public static void startActivityForDisk(Activity activity, int mode, int requestCode, int maxCount, Fragment fragment, String defaultPath) {
        fragment.startActivityForResult(intent(activity, mode, maxCount).putExtra("for_disk", true).putExtra("default_path", defaultPath), requestCode);
    }

    public static void startActivityForRolodex(Activity activity, int mode, int requestCode, int maxCount, boolean isOrigin) {
        activity.startActivityForResult(intent(activity, mode, maxCount).putExtra("isOrigin", isOrigin), requestCode);
    }

    public static void startActivityFromChat(Activity activity, int mode, int maxCount, boolean isSpecial, int requestCode) {
        activity.startActivityForResult(intent(activity, mode, maxCount).putExtra("isSpecial", isSpecial), requestCode);
    }

    public static void startSingleActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, MODE_SINGLE, 1), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_video_selector);
        initBack();
        // Allows up to 9 pictures when no limit is passed.
        maxCount = getIntent().getIntExtra("max_count", 9);
        mode = getIntent().getIntExtra("mode", 0);
        forDisk = getIntent().getBooleanExtra("for_disk", false);
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);

        folderNameText = (TextView) findViewById(R.id.selected_folder);
        if (forDisk) {
            String defaultPath = getIntent().getStringExtra("default_path");
            if (!TextUtils.isEmpty(defaultPath)) {
                folderNameText.setText(defaultPath);
            }
            View folderLayout = findViewById(R.id.choose_folder);
            folderLayout.setVisibility(View.VISIBLE);
            folderLayout.setOnClickListener(this);
        }
        saveText = (TextView) findViewById(R.id.picture_selector_save);
        saveText.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.multi_picture_select_albums);
        adapter = new MediaSelectAdapter(this, items, v -> {
            // Each cell's tag holds its position in items. For example, with maxCount 3 and three
            // paths chosen, tapping a chosen picture removes it. Tapping a fourth shows the full
            // toast and returns before the text and grid refresh.
            String path = items.get((int) v.getTag()).getPath();
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else if (selectedPaths.size() >= maxCount) {
                Toast.makeText(this, com.belrebex.base.R.string.multi_picture_selected_full, Toast.LENGTH_SHORT).show();
                return;
            } else {
                selectedPaths.add(path);
            }
            updateSelectionText();
            adapter.notifyDataSetChanged();
        }, mode == MODE_SINGLE ? v -> {
            selectedPaths.clear();
            selectedPaths.add(items.get((int) v.getTag()).getPath());
            finishWithResult();
        } : null, mode);
        adapter.setSelectChecker(this);
        gridView.setAdapter(adapter);
        updateSelectionText();

        // The query runs off the main thread. The list is replaced inside handler.post, whose
        // handler was made with the activity on the main thread, because the adapter reads items
        // there and must be told right after they change.
        BackgroundExecutor.execute(() -> {
            List<MediaItem> images = MediaRepository.getInstance().getImageList();
            handler.post(() -> {
                items.clear();
                items.addAll(images);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void updateSelectionText() {
        int count = selectedPaths.size();
        // With nothing chosen, the button shows the send label with "(0/max)", e.g. "(0/9)", and
        // is disabled. Otherwise the formatted string gets the count and the limit.
        saveText.setText(count > 0 ? getString(com.belrebex.base.R.string.multi_picture_selected_text, count, maxCount)
                : getString(com.belrebex.base.R.string.send) + "(0/" + maxCount + ")");
        saveText.setEnabled(count > 0);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // Paths come back in the order they were chosen, as a String array.
        data.putExtra("bitmapUrls", selectedPaths.toArray(new String[0]));
        data.putExtra("isOrigin", isOrigin);
        data.putExtra("isSelectDirManual", manualDirSelected);
        if (manualDirSelected) {
            data.putExtra("chosenDirId", chosenDirId);
            data.putExtra("chosenDirPath", chosenDirPath);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_DIR) {
            chosenDirId = data.getExtras().getString("upload_image_to_udisk_id");
            chosenDirPath = data.getExtras().getString("DIRNAME");
            // An empty folder path is shown as the "my disk" label.
            folderNameText.setText(TextUtils.isEmpty(chosenDirPath) ? getString(com.belrebex.base.R.string.my_disk) : chosenDirPath);
            // From here on, finishWithResult includes the chosen folder id and path.
            manualDirSelected = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.picture_selector_save) {
            finishWithResult();
        } else if (v.getId() == R.id.choose_folder) {
            DiskSelectDirActivity.startActivity(this, true);
        }
    }

    @Override
    public boolean isSelect(MediaItem item) {
        // Lets the adapter mark a cell as chosen by matching its path string against
        // selectedPaths.
        return selectedPaths.contains(item.getPath());
    }
}
