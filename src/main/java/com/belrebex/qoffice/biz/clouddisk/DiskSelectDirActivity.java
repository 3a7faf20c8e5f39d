/*
 * Lets the user browse cloud-disk folders and choose one as a destination, in one of three modes
 * read from the launch intent. In the chat and multi-select modes the upload button returns the
 * chosen folder's id and name as the result; otherwise the INFO list is either saved (collected)
 * into the folder or moved there through DiskFileRemoteApi. Navigation swaps DiskHomeFragment
 * instances in the content container: click pushes the fragment being left onto fragmentStack and
 * makes the new one currentFragment, and onBackPressed pops it back. A null currentFragment stands
 * for the root folder, and each button handler falls back to root values when it is null.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 从udisk文件中选择保存、移动位置
 *
 */
public class DiskSelectDirActivity extends MBaseActivity implements FileClickListener {
    public static final String INFO = "info";
    public static final String TYPE = "type";
    /**
     * Request code used when a fragment launches this screen to move or save files; the
     * folder-picking launchers use save_file_to_udisk (999) instead.
     */
    public static final int move_file = 1999;
    public static final int TYPE_SAVE = 1;
    public static final int TYPE_MOVE = 2;
    public static final String DIRNAME = "DIRNAME";
    public static final int save_file_to_udisk = 999;
    public static final int TYPE_SAVE_ORG = 3;
    /**
     * Records returned by successful moves, sent back under "DISKFFILEINFO"; moveClickListener
     * assigns a new list to it for every item it sends.
     */
    List<DiskFileInfoVo> savedFileInfos;
    private TextView titleView;
    private Button uploadButton;
    private TextView cancelView;
    private LinearLayout createDirView;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Fragment for the folder currently chosen; null while the root listing is shown, including
     * right after onCreate.
     */
    private DiskHomeFragment currentFragment;
    /**
     * Fragments to return to on back, deepest on top; its size equals the number of folders opened
     * below the root.
     */
    private Stack<DiskHomeFragment> fragmentStack = new Stack<>();
    private ArrayList<DiskFileInfoVo> fileInfos;
    private DiskFileRemoteApi diskFileApi;
    private boolean fromChat = false;

    /**
     * Read from the intent; together with fromChat it selects the folder-picking mode, in which no
     * INFO list is read.
     */
    private boolean fromMultiSelector = false;
    /**
     * 场景
     */
    public int type;

    //聊天界面用来区分
    private int position;

    /**
     * Starts a move or save of the given items with request code move_file, so the result reaches
     * the fragment; the literal "type" key equals TYPE.
     */
    public static void startActivity(Activity activity, Fragment fragment, ArrayList<DiskFileInfoVo> fileInfos, int type) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra(INFO, fileInfos);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, move_file);
    }

    /**
     * Same as above but through startActivity, so no result is delivered to the caller.
     */
    public static void startActivity(Activity activity, ArrayList<DiskFileInfoVo> fileInfos, int type) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra(INFO, fileInfos);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);

    }

    /**
     * Folder-picking launch from a fragment; the result carries the chosen folder's id and name
     * under request code save_file_to_udisk.
     */
    public static void startActivity(Activity activity, Fragment fragment, boolean fromChat) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("fromChat", fromChat);
        fragment.startActivityForResult(intent, save_file_to_udisk);
    }

    public static void startActivityForMail(Activity activity, boolean fromChat) {
        // Same picking mode as the fragment launcher, but the result comes back to the activity
        // itself.
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("fromChat", fromChat);
        activity.startActivityForResult(intent, save_file_to_udisk);
    }

    /**
     * 多选用到
     */
    public static void startActivity(Activity activity, boolean fromMultiSelector) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("fromMultiSelector", fromMultiSelector);
        activity.startActivityForResult(intent, save_file_to_udisk);
    }

    /**
     * 聊天界面用到
     */
    public static void startActivity(Activity activity, boolean fromChat, int position) {
        Intent intent = new Intent(activity, DiskSelectDirActivity.class);
        intent.putExtra("fromChat", fromChat);
        // position is echoed back as "file_manage_postion", so the calling chat screen gets it
        // back with the chosen folder.
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, save_file_to_udisk);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        diskFileApi = AppContext.getInstance().getDiskFileRemoteApi();
        setContentView(com.belrebex.uban.R.layout.activity_select_dir);
        fromChat = getIntent().getBooleanExtra("fromChat", false);
        fromMultiSelector = getIntent().getBooleanExtra("fromMultiSelector", false);
        // -1 when the caller passed no position; it is returned unchanged in the result.
        position = getIntent().getIntExtra("position", -1);
        initViews();

        // Picking mode: the button returns the chosen folder instead of acting on files.
        if (fromChat || fromMultiSelector) {
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DiskSelectDirActivity.this, ShowImageFragment.class);
                    // At the root the folder id is AccountManager's empty name and the folder name
                    // is an empty string.
                    if (currentFragment == null) {
                        intent.putExtra("upload_image_to_udisk_id", AccountManager.getInstance().getEmptyName());
                        intent.putExtra("DIRNAME", "");
                        intent.putExtra("file_manage_postion", position);
                    } else {
                        String flag = currentFragment.getCurrentInfo().getId();
                        String parentflag = currentFragment.getCurrentInfo().getName();
                        intent.putExtra("upload_image_to_udisk_id", flag);
                        intent.putExtra("DIRNAME", parentflag);
                        intent.putExtra("file_manage_postion", position);
                    }
                    DiskSelectDirActivity.this.setResult(RESULT_OK, intent);
                    DiskSelectDirActivity.this.finish();
                }
            });
            if (fromMultiSelector) {
                titleView.setText(getResources().getString(R.string.choose_folder));
            }
            if (fromChat) updateRootTitle();
        } else {
            Serializable serializableExtra = getIntent().getSerializableExtra(INFO);
            // type defaults to -1, which matches neither branch below, leaving the button with its
            // default text and no listener.
            type = getIntent().getIntExtra(TYPE, -1);
            if (serializableExtra == null) return;
            fileInfos = (ArrayList<DiskFileInfoVo>) serializableExtra;
            if (type == TYPE_MOVE) {
                uploadButton.setOnClickListener(moveClickListener);
                uploadButton.setText(R.string.disk_move_to);
                titleView.setText(getString(R.string.disk_move_file));
            } else if (type == TYPE_SAVE || type == TYPE_SAVE_ORG) {
                uploadButton.setText(R.string.disk_save_to);
                uploadButton.setOnClickListener(saveClickListener);
                titleView.setText(getString(R.string.disk_save_file));
            }
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The root listing is not stored in currentFragment, so currentFragment stays null until a
        // folder is opened.
        DiskHomeFragment homeFragment = DiskHomeFragment.newInstanceForDir(null, true);
        transaction.replace(com.belrebex.uban.R.id.content, homeFragment);
        transaction.commit();
    }

    private void initViews() {
        uploadButton = (Button) findViewById(R.id.upload);
        uploadButton.setVisibility(View.VISIBLE);
        // Default text; onCreate replaces it in the save and move modes.
        uploadButton.setText(getResources().getString(R.string.disk_upload_here));
        titleView = (TextView) findViewById(com.belrebex.uban.R.id.tvTitle);
        // Caps the title at 180 dp on one line, ending in an ellipsis, so a long folder or
        // organization name stays in the bar.
        titleView.setMaxWidth(DensityUtil.dip2px(this, 180.0F));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createDirView = (LinearLayout) findViewById(com.belrebex.uban.R.id.create_dir);
        createDirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "";
                // The new folder goes under the current folder, or under the root (empty path,
                // empty-name id) at the root or when the current info is null.
                String flag = AccountManager.getInstance().getEmptyName();
                if (currentFragment != null && currentFragment.getCurrentInfo() != null) {
                    path = currentFragment.getCurrentInfo().getPath();
                    flag = currentFragment.getCurrentInfo().getId();
                }
                CreateFolderActivity.startActivity(DiskSelectDirActivity.this, path, flag);
            }
        });
        findViewById(com.belrebex.uban.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the header arrow walks up the folder stack
                // before closing the screen.
                onBackPressed();
            }
        });
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // done is a one-element array so the anonymous callbacks can increment one shared
            // counter.
            final int total = fileInfos.size();
            final int[] done = {0};
            for (int i = 0; i < fileInfos.size(); i++) {
                DiskFileInfoVo diskFileInfoVo = fileInfos.get(i);
                // The target id is parsed with Long.valueOf, so it must be a decimal number; 0
                // means the root. Each item gets its own request, and each answer, success or
                // error, counts toward total. Example: 3 items, 2 succeed and 1 fails: three
                // toasts, RESULT_OK set by the successes, finish after the third answer.
                diskFileApi.collectItem(currentFragment == null ? 0L : Long.valueOf(currentFragment.getCurrentInfo().getId()), diskFileInfoVo, new DataCallback2<Void>(DiskSelectDirActivity.this) {

                    @Override
                    protected void onDataSuccess(Void result) {
                        DiskSelectDirActivity.this.toast(R.string.disk_save_success);
                        DiskSelectDirActivity.this.setResult(RESULT_OK);
                        if (++done[0] == total) finish();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        DiskSelectDirActivity.this.toast(R.string.disk_save_error);
                        if (++done[0] == total) finish();
                    }
                });
            }
            // finish() runs once every request has answered, or at once when there is nothing
            // to save.
            if (total == 0) finish();
        }
    };
    /**
     * Shared with moveClickListener: successCount counts every answered move, failed or not, while
     * failCount counts only failures.
     */
    int successCount = 0;
    int failCount = 0;

    View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            successCount = 0;
            // Removing the listener means a second tap cannot send the moves again while they are
            // running.
            uploadButton.setOnClickListener(null);
            showProgressDialog(getString(R.string.being_processed));
            final int total = fileInfos.size();
            for (int i = 0; i < total; i++) {
                DiskFileInfoVo diskFileInfoVo = fileInfos.get(i);
                savedFileInfos = new ArrayList<>();
                // At the root the move target is AccountManager's empty name, not 0 as in the save
                // handler.
                diskFileApi.moveItem(currentFragment == null ? AccountManager.getInstance().getEmptyName() : currentFragment.getCurrentInfo().getId(), diskFileInfoVo, new DataCallback2<DiskFileInfoVo>(DiskSelectDirActivity.this) {

                    @Override
                    protected void onDataSuccess(DiskFileInfoVo result) {
                        savedFileInfos.add(result);
                        successCount++;
                        checkTransferDone(total, successCount, failCount);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // A failed move still increments successCount, because checkTransferDone
                        // compares it with total to know that every request has answered.
                        successCount++;
                        failCount++;
                        checkTransferDone(total, successCount, failCount);
                    }
                });
            }
        }
    };

    /**
     * Runs after each answer and acts only once the answered count equals total. Example with
     * total 4: after the fourth answer, failCount 4 gives RESULT_CANCELED and an error toast,
     * while failCount 1 or 0 gives RESULT_OK with the moved items under "DISKFFILEINFO".
     */
    private void checkTransferDone(int total, int successCount, int failCount) {
        if (total == successCount) {
            hideProgressDialog();
            if (failCount == total) {
                toast(R.string.disk_move_error);
                setResult(RESULT_CANCELED);
            } else if (failCount != 0) {
                Intent intent = new Intent();
                intent.putExtra("DISKFFILEINFO", (Serializable) savedFileInfos);
                setResult(RESULT_OK, intent);
                toast(R.string.disk_move_success);
            } else {
                Intent intent = new Intent();
                intent.putExtra("DISKFFILEINFO", (Serializable) savedFileInfos);
                setResult(RESULT_OK, intent);
                toast(R.string.disk_move_success);
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK from a child screen, such as CreateFolderActivity, reloads the current
        // folder by putting a fresh fragment for it in the container; currentFragment keeps the
        // old instance, which still reports the same folder.
        if (resultCode == RESULT_OK) {
            transaction = fragmentManager.beginTransaction();
            DiskHomeFragment homeFragment = DiskHomeFragment.newInstanceForDir(currentFragment != null ? currentFragment.getCurrentInfo() : null, true);
            transaction.replace(com.belrebex.uban.R.id.content, homeFragment);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws when the
            // activity state has already been saved.
            transaction.commitAllowingStateLoss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (fragmentStack.isEmpty()) {
            super.onBackPressed();
        } else {
            // The popped fragment is the one shown before the last click, so it becomes current
            // again.
            currentFragment = fragmentStack.pop();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(com.belrebex.uban.R.id.content, currentFragment);
            transaction.commit();
            // Returning to the root clears currentFragment so the buttons take their root
            // branch.
            if (fragmentStack.isEmpty()) {
                currentFragment = null;
            }
            updateTitle(true);
        }
    }

    /**
     * Only restores a root title; inside a folder it leaves the title alone. The checks run in
     * order, so a later match overrides an earlier one, and TYPE_SAVE has no root title here.
     */
    private void updateTitle(boolean isBack) {
        if (fragmentStack.size() == 0) {
            if (fromChat) updateRootTitle();
            if (fromMultiSelector)
                titleView.setText(getResources().getString(R.string.choose_folder));
            if (type == TYPE_SAVE_ORG) {
                titleView.setText(getResources().getString(R.string.disk_save_file));
            }
            if (type == TYPE_MOVE) {
                titleView.setText(getResources().getString(R.string.disk_move_file));
            }

        }
    }

    private void updateRootTitle() {
        // With exactly one organization the title is the generic my_disk string; otherwise it is
        // the current organization's name.
        if (AccountManager.getInstance().getMyOrgs().size() == 1) {
            titleView.setText(R.string.my_disk);
        } else {
            titleView.setText(AccountManager.getInstance().getCurrentOrgName());
        }

    }

    @Override
    public void click(DiskHomeFragment diskHomeFragment, DiskFileInfoVo fileInfo) {
        // The fragment being left is pushed so back can restore it; the new one becomes
        // currentFragment, which the button handlers read for the target id.
        fragmentStack.push(diskHomeFragment);
        transaction = fragmentManager.beginTransaction();
        currentFragment = DiskHomeFragment.newInstanceForDir(fileInfo, true);
        transaction.replace(com.belrebex.uban.R.id.content, currentFragment);
        transaction.commit();
        updateTitle(false);

    }
}
