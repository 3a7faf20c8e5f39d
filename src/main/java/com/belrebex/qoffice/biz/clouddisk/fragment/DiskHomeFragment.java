/*
 * Shows the contents of one cloud-disk folder in a swipe-to-refresh list and sends each file
 * action (open, download, upload, share, move, copy, rename, delete, batch edit) to the disk
 * service or to another activity. The two factory methods put arguments in a Bundle, onCreate
 * reads them, and onCreateView builds the views and adapter and then calls loadFiles, which
 * replaces the adapter's items on each fetch. Actions that leave the screen come back through
 * onActivityResult, which reloads, uploads picked paths, shares with picked users or drops moved
 * rows. The fields chosenDirId, chosenDirPath and pendingShareInfo hold state between a launch and
 * its result. The host activity sends menu actions through onActionSelected and must implement
 * FileClickListener, and event-bus refresh events arrive in onEventMainThread.
 */
package com.belrebex.qoffice.biz.clouddisk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.volley.NetworkError;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.EventDiskRefresh;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.CreateFolderActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.FileClickListener;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileAdapter;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileItemViewHolder;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileTransferTask;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.uban.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener for its own list, swipe refresh, bottom edit bar, adapter item callbacks
 * and the host's more-actions menu, so most user input lands in one of its methods.
 */
@SuppressLint("ValidFragment")
public class DiskHomeFragment extends MBaseFragment implements OnRefreshListener, OnClickListener, OnItemClickListener, DiskHomeActivity.MoreActionListener, DiskFileAdapter.ItemListener {

    /**
     * Taken from AppContext in onCreate and used for every list, upload, download, share and
     * delete request.
     */
    private DiskFileRemoteApi diskService;

    private SwipeRefreshLayout swipeRefresh;
    private ListView fileList;
    private DiskFileAdapter fileAdapter;
    /**
     * Set to the hosting activity in onCreateView, so dialogs and callbacks built from it need the
     * view to exist first.
     */
    private Context context;

    /**
     * When null, the code uses AccountManager's getEmptyName() as the folder id and an empty
     * string as the path, both for listing and for uploads and new folders.
     */
    private DiskFileInfoVo currentInfo;

    private ListDialog shareDialog;
    private ListDialog sortDialog;

    private TextView deleteText;
    private LinearLayout deleteLayout;
    private TextView moveText;
    private LinearLayout moveLayout;
    private TextView downloadText;
    private LinearLayout downloadLayout;

    private LinearLayout editLayout;
    private CheckBox selectAllBox;
    private LinearLayout tipLayout;

    /**
     * Filled only from picker results (request codes 10001 and 10004) when the user picked a
     * target folder by hand, and read by uploadPaths.
     */
    private String chosenDirId = "";
    private String chosenDirPath = "";

    /**
     * Read from the arguments. Value 2 changes how loadFiles lists, 1 allows the tip, and 3, which
     * newInstanceForDir always sets, stops onItemClick from opening files.
     */
    private int tabType;
    private boolean isDirectory = false;
    /**
     * Set when the share menu item is chosen and read later by onActivityResult when the picked
     * users come back under 9999.
     */
    private DiskFileInfoVo pendingShareInfo;
    private ListDialog moreDialog;

    public int getTabType() {
        return tabType;
    }

    /**
     * The tip shows only when all four hold: no current folder, tab type 1, visible requested and
     * UiStyleHelper.isYouban() true. For example, any call made inside a subfolder hides it, even
     * with visible true. The null check covers calls that arrive before onCreateView has found the
     * tip view.
     */
    public void setTipVisible(boolean visible) {
        if (tipLayout == null) return;
        if (currentInfo != null || tabType != 1 || !visible || !UiStyleHelper.isYouban()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The Bundle keys written here must match the ones onCreate reads. The isDir flag is not set,
     * so getBoolean returns false for it.
     */
    public static DiskHomeFragment newInstanceForTab(DiskFileInfoVo info, int tabType) {
        DiskHomeFragment fragment = new DiskHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CURRENTINFOVO", info);
        bundle.putInt("TAB_TYPE", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always uses tab type 3, so files listed by this instance are handed only to the host's
     * FileClickListener and are never opened by onItemClick itself.
     */
    public static DiskHomeFragment newInstanceForDir(DiskFileInfoVo info, boolean isDir) {
        DiskHomeFragment fragment = new DiskHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CURRENTINFOVO", info);
        bundle.putInt("TAB_TYPE", 3);
        bundle.putBoolean("isDir", isDir);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers for the options menu so that onOptionsItemSelected receives the upload,
        // new-folder and edit items.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            tabType = getArguments().getInt("TAB_TYPE");
            isDirectory = getArguments().getBoolean("isDir");
            // The serializable is read twice: the first read only tests for null, and the second
            // is cast. A missing value leaves currentInfo null, which the rest of the code treats
            // as the top folder.
            currentInfo = (getArguments().getSerializable("CURRENTINFOVO") != null) ? (DiskFileInfoVo) getArguments().getSerializable("CURRENTINFOVO") : null;
        }
        diskService = AppContext.getInstance().getDiskService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout params come from the layout file alone
        // and not from the container.
        View root = inflater.inflate(R.layout.fragment_disk_home, null);
        context = getActivity();
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.home_swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(com.belrebex.base.R.color.message1, com.belrebex.base.R.color.message2, com.belrebex.base.R.color.message3, com.belrebex.base.R.color.message1);

        editLayout = (LinearLayout) root.findViewById(R.id.compile);
        selectAllBox = (CheckBox) root.findViewById(R.id.cb);
        root.findViewById(R.id.layout_select_all).setOnClickListener(this);

        deleteLayout = (LinearLayout) root.findViewById(R.id.layout_delete);
        deleteLayout.setOnClickListener(this);
        moveLayout = (LinearLayout) root.findViewById(R.id.layout_move);
        moveLayout.setOnClickListener(this);
        downloadLayout = (LinearLayout) root.findViewById(R.id.layout_download);
        downloadLayout.setOnClickListener(this);
        tipLayout = (LinearLayout) root.findViewById(R.id.uc_tip);
        setTipVisible(true);

        // These repeat the listener registrations made just above on the same views. The
        // setClickable(false) calls that follow must come after them, because they are what leave
        // the three action buttons disabled until updateEditButtons enables them.
        root.findViewById(R.id.layout_select_all).setOnClickListener(this);
        root.findViewById(R.id.layout_delete).setOnClickListener(this);
        root.findViewById(R.id.layout_move).setOnClickListener(this);
        root.findViewById(R.id.layout_download).setOnClickListener(this);
        deleteText = (TextView) root.findViewById(R.id.tv_delete);
        moveText = (TextView) root.findViewById(R.id.tv_move);
        downloadText = (TextView) root.findViewById(R.id.tv_download);

        downloadLayout.setClickable(false);
        deleteLayout.setClickable(false);
        moveLayout.setClickable(false);

        LinearLayout noFileLayout = (LinearLayout) root.findViewById(R.id.no_file);
        // The adapter gets the tab type, directory flag and empty-state layout up front. Its items
        // come only from loadFiles, restoreAdapterState and the single-item add and remove calls.
        fileAdapter = new DiskFileAdapter(context, tabType, isDirectory, noFileLayout);
        fileAdapter.setListener(this);
        fileAdapter.notifyDataSetInvalidated();

        fileList = (ListView) root.findViewById(R.id.file_list);
        fileList.setAdapter(fileAdapter);
        fileList.setOnItemClickListener(this);

        // Every new view starts a fetch, so coming back from the back stack reloads the folder.
        loadFiles();
        return root;
    }

    /**
     * A null item list is replaced with an empty one, so restoreAdapterState always reads back a
     * list. The cast assumes the adapter's list implementation is serializable.
     */
    @Override
    protected void saveAdapterState(Bundle outState) {
        List<DiskFileInfoVo> list = fileAdapter.getItems();
        if (list == null) list = new ArrayList<>();
        outState.putSerializable("adapter", (Serializable) list);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void restoreAdapterState(Bundle savedInstanceState) {

        // Reads the list under the same "adapter" key written by saveAdapterState and hands it
        // straight to the adapter without a fetch.
        List<DiskFileInfoVo> list = (List<DiskFileInfoVo>) savedInstanceState.getSerializable("adapter");
        fileAdapter.setItems(list);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        // Leaving the screen drops edit mode and the selection, so a paused screen never resumes
        // with the batch bar open. The null check covers a pause before onCreateView.
        if (fileAdapter != null) {
            exitEditMode();
        }
        super.onPause();
    }

    /**
     * Only tab type 2 lists by the whole currentInfo object. All other tabs list by folder id,
     * using getEmptyName() when there is no current folder. Results replace the adapter's items,
     * and errors only show a toast, so the old list stays on screen.
     */
    public void loadFiles() {

        // The service is fetched again only when both are null. A null service together with a
        // non-null currentInfo is not covered here.
        if (currentInfo == null && diskService == null) {
            diskService = AppContext.getInstance().getDiskService();
        }
        if (tabType == 2) {
            diskService.listFiles(currentInfo, new DataCallback2<List<DiskFileInfoVo>>(context) {
                @Override
                public void onDataSuccess(List<DiskFileInfoVo> data) {
                    showFiles(data);
                }

                void showFiles(List<DiskFileInfoVo> data) {
                    if (fileAdapter != null) fileAdapter.setItems(data);
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    showToast(errMsg);
                }
            });
        } else {
            final String pid = currentInfo == null ? AccountManager.getInstance().getEmptyName() : currentInfo.getId();
            diskService.listFilesInDir(pid, new DataCallback2<List<DiskFileInfoVo>>(context) {
                @Override
                public void onDataSuccess(List<DiskFileInfoVo> data) {
                    showFiles(data);
                }

                void showFiles(List<DiskFileInfoVo> data) {
                    if (fileAdapter != null) fileAdapter.setItems(data);
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    showToast(errMsg);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.belrebex.base.R.id.action_upload:
                showUploadDialog();
                break;
            case com.belrebex.base.R.id.action_newdir:
                // Hands the create-folder screen the current path and parent id, with the same
                // fallbacks as uploads. Its result comes back through onActivityResult.
                CreateFolderActivity.startActivity(getActivity(), this, currentInfo == null ? "" : currentInfo.getPath(), currentInfo == null ? AccountManager.getInstance().getEmptyName() : currentInfo.getId());
                break;
            case com.belrebex.base.R.id.action_edit:
                // Unlike the action_edit branch in onActionSelected, this path does not hide the
                // host's operations container, and it checks editLayout for null first.
                if (editLayout != null) {
                    editLayout.setVisibility(View.VISIBLE);
                    fileAdapter.setEditMode(true);
                    setTipVisible(false);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Position 0 picks people, and its 9999 result is handled in onActivityResult using
     * pendingShareInfo. Position 1 builds a forward message of type 5 that carries a DiskVo with
     * the file's id, size, path and the current org and user, then opens the chat picker. Either
     * choice closes the dialog.
     */
    private void showShareDialog(final DiskFileInfoVo fileInfo) {
        shareDialog = new ListDialog(context, getResources().getStringArray(com.belrebex.base.R.array.share), new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        EventTracker.onEvent(AnalyticsEvents.DISK_SHARE_TO_PERSON);
                        SelectPersonActivity.startCommonActivityForResult(DiskHomeFragment.this, 1, 100, 1, 35, 9999);
                        break;
                    case 1:
                        EventTracker.onEvent(AnalyticsEvents.DISK_SHARE_TO_CHAT);
                        ForwardMessageVo message = new ForwardMessageVo();
                        message.setType(5);
                        message.setContent(fileInfo.getName());

                        DiskVo diskVo = new DiskVo();
                        // The org id is turned into a string by concatenating it with an empty
                        // string.
                        diskVo.setOrgId(AccountManager.getInstance().getCurrentOrgId() + "");
                        diskVo.setFileId(fileInfo.getId());
                        diskVo.setFileSize(fileInfo.getFileSize());
                        diskVo.setFilePath(fileInfo.getFilePath());
                        diskVo.setUserId(AccountManager.getInstance().getUid());
                        message.setDisk(diskVo);
                        SelectChatActivity.startActivity(getActivity(), message);
                        break;
                    default:
                        break;
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Shares one file with the picked users. Only a toast reports the outcome; the list is not
     * reloaded.
     */
    private void shareToUsers(DiskFileInfoVo file, List<UserVo> userList) {
        diskService.shareFile(file, userList, new DataCallback2<Void>(getActivity()) {

            @Override
            protected void onDataSuccess(Void data) {
                onShared(data);
            }

            protected void onShared(Void data) {
                showToast(com.belrebex.base.R.string.share_success);
            }

            @Override
            public void onException(int errCode, String errMsg) {
                showToast(com.belrebex.base.R.string.share_error);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code, and a canceled result only brings the
        // operations container back.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Results under codes 10 and 11 reload the folder and then show the host's
                // operations container again.
                case 10:
                case 11:
                    loadFiles();
                    refreshOperationsContainer();
                    break;
                case DiskUploadSelectActivity.DISK_UPLOAD_SELECT_REQUEST_CODE:
                    // The file picker started in showUploadDialog. Its files always go to the
                    // folder on screen.
                    uploadPaths(data.getStringArrayExtra("paths"), false);
                    break;
                // The picture picker started by showUploadDialog with 10001. If the user chose a
                // folder by hand, its id and path are stored in the fields first, because
                // uploadPaths reads them from there.
                case 10001:
                    String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
                    boolean isSelectDir = data.getBooleanExtra("isSelectDirManual", false);
                    if (isSelectDir) {
                        chosenDirId = data.getStringExtra("chosenDirId");
                        chosenDirPath = data.getStringExtra("chosenDirPath");
                    }
                    uploadPaths(bitmapUrls, isSelectDir);
                    break;
                // Same flow as the picture case, but for the video picker started with 10004,
                // which returns its paths under "VideoUrls".
                case 10004:
                    String[] videoUrls = data.getStringArrayExtra("VideoUrls");
                    boolean isSelectDir1 = data.getBooleanExtra("isSelectDirManual", false);
                    if (isSelectDir1) {
                        chosenDirId = data.getStringExtra("chosenDirId");
                        chosenDirPath = data.getStringExtra("chosenDirPath");
                    }
                    uploadPaths(videoUrls, isSelectDir1);
                    break;
                case 9999:
                    // The user list is read from IntentObjectStore, not from the intent extras. An
                    // empty or missing list shares nothing.
                    List<UserVo> list = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                    if (list != null && list.size() > 0) {
                        shareToUsers(pendingShareInfo, list);
                    }
                    break;
                case DiskSelectDirActivity.move_file:
                    // Move results may carry a list of items to drop from the adapter without a
                    // reload. Without the extra only the container is refreshed.
                    if (data != null && data.hasExtra("DISKFFILEINFO")) {
                        List<DiskFileInfoVo> movedFiles = (List<DiskFileInfoVo>) data.getSerializableExtra("DISKFFILEINFO");
                        fileAdapter.removeItems(movedFiles);
                    }
                    refreshOperationsContainer();
                    break;
                default:
                    break;
            }

        }
        if (resultCode == Activity.RESULT_CANCELED) {
            refreshOperationsContainer();
        }
    }

    /**
     * Shows the host's operations container again. It does nothing when the host is not a
     * DiskHomeActivity, and in the edit path of onActionSelected that container is hidden with
     * false.
     */
    private void refreshOperationsContainer() {
        if (getActivity() instanceof DiskHomeActivity)
            ((DiskHomeActivity) getActivity()).hideOrShowOperationsContainer(true);
    }

    /**
     * A null or empty array returns before any request is made. Uploads are submitted through
     * uploadFiles into newPid.
     */
    private void uploadPaths(String[] paths, final boolean isManualDir) {
        if (paths == null || paths.length <= 0) return;
        final List<DiskFileInfoVo> list = new ArrayList<>();
        // The folder on screen, kept as oldPid so the callback can tell whether the upload target
        // differs from it.
        final String oldPid = currentInfo == null ? AccountManager.getInstance().getEmptyName() : currentInfo.getId();
        String pid = oldPid;
        String path = currentInfo == null ? "" : currentInfo.getPath();
        if (isManualDir) {
            pid = chosenDirId;
            path = chosenDirPath;
        }
        final String newPid = pid;
        // File records are built from the local paths with the target path and parent id. When a
        // folder was picked by hand, both come from chosenDirId and chosenDirPath.
        List<DiskFileInfoVo> uploads = DiskFileLoader.buildFileInfos(paths, path, pid, "");
        list.addAll(uploads);

        diskService.uploadFiles(newPid, uploads, new DataCallback2<DiskFileInfoVo>(getActivity()) {
            @Override
            protected void onDataSuccess(DiskFileInfoVo data) {
                onUploaded(data);
            }

            protected void onUploaded(DiskFileInfoVo info) {
                // A finished upload is added to the list only when it went into the folder on
                // screen. For example, on the top folder with a hand-picked folder X, oldPid is
                // the empty-name id and newPid is X's id, so nothing is added here.
                if (oldPid.equals(newPid)) {
                    fileAdapter.addItem(info);
                }
            }

            @Override
            public void onException(int errCode, String errMsg) {
                showToast(errMsg);
                // Redraws the rows after a failure so that their upload state in the adapter is
                // shown again.
                fileAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that creates the
     * fragment. The default branch of onEventMainThread posts to it so that rows redraw from the
     * queue.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            fileAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Waits 500 ms, then stops the spinner and starts a reload. The spinner disappears before the
     * new list arrives, because loadFiles is asynchronous.
     */
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fileList.setEnabled(true);
                swipeRefresh.setRefreshing(false);
                loadFiles();
            }
        }, 500);
    }

    /**
     * Rows report their clicks through the adapter's ItemListener, handled in
     * onItemClick(DiskFileItemViewHolder, DiskFileInfoVo) below, so this ListView callback does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public boolean isEditMode() {
        return fileAdapter != null && fileAdapter.isEditMode();
    }

    /**
     * Lets the host switch edit mode. Leaving edit mode hides the batch bar and asks for the tip
     * again, but unlike exitEditMode it does not reset the buttons or the select-all box.
     */
    public void setEditMode(boolean edit) {
        if (fileAdapter != null) fileAdapter.setEditMode(edit);

        if (!edit) {
            if (editLayout != null) editLayout.setVisibility(View.GONE);
            setTipVisible(true);
        } else {
            setTipVisible(false);
        }
    }

    /**
     * Clears the adapter's single selected file and redraws. It does nothing before the view
     * exists.
     */
    public void clearAdapterSelection() {
        if (fileAdapter != null) {
            fileAdapter.setSelectedFile(null);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * **********************************
     * EVENTBUS
     * **********************************
     */
    public void onEventMainThread(EventDiskRefresh event) {

        switch (event.type) {
            case 1:
                if (event.code == 601) {
                    showToast(com.belrebex.base.R.string.file_upload_error);
                } else {
                    showToast(ErrorMessages.getMessage(new NetworkError()));
                }
                fileAdapter.notifyDataSetChanged();
                break;
            case 2:
                loadFiles();
                break;
            default:
                refreshHandler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_select_all:
                // The new state is the inverse of the box's current state, so tapping the row
                // toggles all items, and the adapter follows the box.
                boolean isCheck = !selectAllBox.isChecked();
                selectAllBox.setChecked(isCheck);
                fileAdapter.selectAll(isCheck);
                break;
            case R.id.layout_move:
                // The selected files are copied into a new list before exitEditMode runs, so
                // clearing edit mode cannot change what is sent. The move result returns under
                // DiskSelectDirActivity.move_file.
                DiskSelectDirActivity.startActivity(getActivity(), this, getSelectedFiles(), DiskSelectDirActivity.TYPE_MOVE);
                exitEditMode();
                break;
            case R.id.layout_delete:
                batchDelete(getSelectedFiles());
                exitEditMode();
                refreshOperationsContainer();
                break;
            case R.id.layout_download:
                downloadFiles(getSelectedFiles());
                exitEditMode();
                refreshOperationsContainer();
                break;
        }
    }

    /**
     * Files that already exist locally are skipped. Each remaining file gets its own download
     * request, and each success redraws the rows so their transfer state shows.
     */
    private void downloadFiles(ArrayList<DiskFileInfoVo> selectedFiles) {
        for (DiskFileInfoVo file : selectedFiles) {
            if (file.fileExists()) continue;
            diskService.downloadFile(file, new DataCallback2<DiskFileTransferTask>(getActivity()) {

                @Override
                protected void onDataSuccess(DiskFileTransferTask data) {
                    onDownloaded(data);
                }

                protected void onDownloaded(DiskFileTransferTask task) {
                    if (fileAdapter != null) fileAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Returns the edit bar to the state onCreateView leaves it in: box unchecked, three action
     * labels grey and not clickable, and the operations container shown again.
     */
    public void exitEditMode() {
        // Not before onCreateView: opening on the share page selects it before its view exists.
        if (fileAdapter == null) return;
        selectAllBox.setChecked(false);
        fileAdapter.setEditMode(false);
        setTipVisible(true);
        editLayout.setVisibility(View.GONE);
        deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
        downloadLayout.setClickable(false);
        deleteLayout.setClickable(false);
        moveLayout.setClickable(false);
        refreshOperationsContainer();
    }

    /**
     * Copies the keys of the adapter's checked map, so the order follows that map's key set and
     * later changes to the map do not affect the list.
     */
    private ArrayList<DiskFileInfoVo> getSelectedFiles() {
        return new ArrayList<>(fileAdapter.getCheckedItems().keySet());
    }

    /**
     * Sends one delete per file and counts the callbacks: success and failure both raise
     * doneCount, and a failure also raises failCount and shows its message. When doneCount reaches
     * total, checkBatchDone hides the progress dialog and reloads. For 3 files with one failure,
     * the third callback makes doneCount 3 and triggers the reload.
     */
    private void batchDelete(ArrayList<DiskFileInfoVo> files) {
        doneCount = 0;
        failCount = 0;
        showProgressDialog(getString(com.belrebex.base.R.string.being_processed));
        final int total = files.size();
        for (int i = 0; i < total; i++) {
            final DiskFileInfoVo file = files.get(i);
            diskService.deleteFile(file, new DataCallback2<Void>(context) {

                @Override
                public void onDataSuccess(Void data) {
                    onItemDeleted(data);
                }

                void onItemDeleted(Void v) {
                    doneCount++;
                    checkBatchDone(total, doneCount);
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    doneCount++;
                    failCount++;
                    showToast(errMsg);
                    checkBatchDone(total, doneCount);
                }
            });
            if (file.getState() != DiskFileState.FINISHED) {
                file.getState();
                DiskFileState finished = DiskFileState.FINISHED;
            }
        }
    }

    /**
     * Shared by every callback of the current batch and reset at the start of batchDelete.
     */
    int doneCount = 0, failCount = 0;

    /**
     * Fires only on the callback whose count equals the total. The reload shows whatever the
     * server kept, including any files that failed to delete.
     */
    private void checkBatchDone(int total, int done) {
        if (total == done) {
            hideProgressDialog();
            loadFiles();
        }
    }

    public DiskFileInfoVo getCurrentInfo() {
        return currentInfo;
    }

    /**
     * ******************************************
     * ACTIONS PROCEED BY ACTIVITY
     * ******************************************
     */
    @Override
    public void onActionSelected(int id) {

        switch (id) {
            case com.belrebex.base.R.id.action_sort:
            case com.belrebex.base.R.id.share_action_sort:
                showSortDialog();
                break;
            case com.belrebex.base.R.id.action_upload:
                showUploadDialog();
                break;
            case com.belrebex.base.R.id.action_newdir:
                CreateFolderActivity.startActivity(getActivity(), this, currentInfo == null ? "" : currentInfo.getPath(), currentInfo == null ? AccountManager.getInstance().getEmptyName() : currentInfo.getId());
                break;
            case com.belrebex.base.R.id.action_edit:
                editLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof DiskHomeActivity)
                    ((DiskHomeActivity) getActivity()).hideOrShowOperationsContainer(false);
                fileAdapter.setEditMode(true);
                setTipVisible(false);
                break;
            default:
                break;
        }
    }

    private void showUploadDialog() {
        // Reuses the shareDialog field. The click handler dismisses shareDialog, which by then
        // points at this upload dialog because the field is assigned before show. The request
        // codes 10001, 10004 and DISK_UPLOAD_SELECT_REQUEST_CODE passed below are the ones
        // onActivityResult reads back.
        shareDialog = new ListDialog(context, getResources().getString(com.belrebex.base.R.string.upload_file), getResources().getStringArray(com.belrebex.base.R.array.upload), new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        MultiPictureSelectorActivity.startActivityForDisk(getActivity(), 0, 10001, 9, DiskHomeFragment.this, currentInfo == null ? "" : currentInfo.getName());
                        break;
                    case 1:
                        MultiVideoSelectorActivity.startActivityForDisk(getActivity(), 10004, 9, DiskHomeFragment.this, currentInfo == null ? "" : currentInfo.getName());
                        break;
                    case 2:
                        DiskUploadSelectActivity.startActivityResult(getActivity(), DiskHomeFragment.this, DiskUploadSelectActivity.DISK_UPLOAD_SELECT_REQUEST_CODE);
                        break;
                    default:
                        break;
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    public void showSortDialog() {

        // The stored preference is used as an index into this array to mark the current choice, so
        // it must be a valid position in sort_disk_file_list.
        String items[] = getResources().getStringArray(com.belrebex.base.R.array.sort_disk_file_list);
        sortDialog = new ListDialog(
                context,
                getResources().getString(com.belrebex.base.R.string.sort),
                getResources().getStringArray(com.belrebex.base.R.array.sort_disk_file_list),
                items[PreferenceStore.getInstance().getInt("DiskFileListSort")],
                new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        switch (position) {
                            case 0:
                                // Sorts the rows already loaded and saves the choice under the
                                // same preference key read above, so the next dialog highlights
                                // it.
                                fileAdapter.sortBy(0);
                                PreferenceStore.getInstance().putInt("DiskFileListSort", 0);
                                break;
                            case 1:
                                fileAdapter.sortBy(1);
                                PreferenceStore.getInstance().putInt("DiskFileListSort", 1);
                                break;
                            default:
                                break;
                        }
                        sortDialog.dismiss();

                    }
                });
        sortDialog.show();
    }

    /**
     * Position 0 and 1 match the order of items: move, then rename.
     */
    public void showMoreDialog(final DiskFileInfoVo fileInfoVo) {
        final String[] items = {
                getString(com.belrebex.base.R.string.operation_move),
                getString(com.belrebex.base.R.string.operation_rename)
        };
        moreDialog = new ListDialog(
                context,
                getResources().getString(com.belrebex.base.R.string.operation_more),
                items,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    switch (position) {
                        case 0:
                            moveFile(fileInfoVo);
                            break;
                        case 1:
                            renameFile(fileInfoVo);
                            break;
                        default:
                            break;
                    }
                    moreDialog.dismiss();
                    }
                });
        moreDialog.show();
    }

    @Override
    public void onEditItemClick() {
        // Every change to a checkbox in edit mode re-checks the selection so the action buttons
        // follow it.
        updateEditButtons();
    }

    @Override
    public void onItemClick(DiskFileItemViewHolder holder, DiskFileInfoVo file) {

        ((FileClickListener)getActivity()).click(this,file);
        // Folders only hide the tip here. Anything more for them is up to the host's listener.
        if (file.isDir()) {
            setTipVisible(false);
			return;
        }
		else if (tabType != 3) {
            // A local copy is opened only when its modification time equals the server's updated
            // time. Otherwise the copy is deleted and downloaded again, and a missing copy is
            // simply downloaded. Any exception, such as a null path making the File constructor
            // throw, falls back to the download screen.
            try {
                File localFile = new File(file.getFilePath());
                if (localFile == null || !localFile.exists()) {
                    DownloadActivity.startActivity(getActivity(), file);
                } else {
                    // 判断修改时间
                    if (file.getUpdatedTime() == localFile.lastModified()) {
                        OfficeReaderActivity.startActivity(getContext(),
                                file.getFilePath(), file.getName(), file.getDownloadUrl(),
                                file.getFileSize(), file.getFromUserId(), file.getId());
                    } else {
                        localFile.delete();
                        DownloadActivity.startActivity(getActivity(), file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DownloadActivity.startActivity(getActivity(), file);
            }
        }
    }

    @Override
    public void onMenuClick(DiskFileInfoVo fileInfoVo, int id) {
        switch (id) {
            case com.belrebex.base.R.id.disk_item_menu_delete:
                confirmDelete(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_download:
                // The download menu item opens the local copy if there is one. If a transfer is
                // already started or waiting it does nothing, and otherwise it starts one.
                handleFileClick(null, fileInfoVo);
                break;
            case R.id.re_upload:
                // Items that are not uploads are opened or downloaded like the download item.
                if(!fileInfoVo.isUpload()) {
                    handleFileClick(null, fileInfoVo);
                } else {
                    if(TextUtils.isEmpty(fileInfoVo.getUploadToken())) {
                        //已取消上传，重新上传
                        List<DiskFileInfoVo> list = new ArrayList<>();
                        list.add(fileInfoVo);
                        // The retry targets the folder on screen, not the item's original parent,
                        // and passes no callback, so its result reaches the list only through
                        // refresh events.
                        diskService.uploadFiles(currentInfo == null ? AccountManager.getInstance().getEmptyName() : currentInfo.getId(), list, null);
                    } else { //点击后，并没有上传
                        // With a token present, the existing upload record is handed back to the
                        // service to run.
                        diskService.startUpload(fileInfoVo);
                    }
                }

                break;
            case com.belrebex.base.R.id.disk_item_menu_move:
                moveFile(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_rename:
                renameFile(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_save:
                copyFile(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_send_mail:
                sendByMail(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_share:
                EventTracker.onEvent(AnalyticsEvents.DISK_SHARE);
                // Kept for the 9999 result, because the person picker returns only users and not
                // the file.
                pendingShareInfo = fileInfoVo;
                showShareDialog(fileInfoVo);
                break;
            case com.belrebex.base.R.id.disk_item_menu_more:
                showMoreDialog(fileInfoVo);
                break;
            default:
                break;
        }
        if (fileInfoVo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_FILE)
            return;
        if (fileInfoVo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE) {
            return;
        }
        fileInfoVo.getFileType();

    }

    /**
     * Wraps the single file in a list so it uses the same move screen and result as a batch move.
     */
    private void moveFile(DiskFileInfoVo info) {
        ArrayList<DiskFileInfoVo> list = new ArrayList<>();
        list.add(info);
        DiskSelectDirActivity.startActivity(getActivity(), this, list, DiskSelectDirActivity.TYPE_MOVE);

    }

    private void renameFile(DiskFileInfoVo info) {
        // Uses the same screen as new folders, but with the item and its current name, and the
        // result comes back through onActivityResult.
        CreateFolderActivity.startActivity(context, this, info, info.getName());
    }


    /**
     * Same flow as moveFile, but opens the folder picker in TYPE_SAVE mode.
     */
    private void copyFile(DiskFileInfoVo info) {
        ArrayList<DiskFileInfoVo> list = new ArrayList<DiskFileInfoVo>();
        list.add(info);
        DiskSelectDirActivity.startActivity(getActivity(), this, list, DiskSelectDirActivity.TYPE_SAVE);
    }

    private void sendByMail(DiskFileInfoVo info) {
        // Only a local copy can be attached to a mail. Otherwise a toast asks the user to download
        // it first.
        if (info.fileExists()) {
            EventTracker.onEvent(AnalyticsEvents.DISK_SEND_MAIL);
            MailWriteActivity.startActivityAddAttachment(context, info.getFilePath(), info.getName());
        } else {
            showToast(com.belrebex.base.R.string.download_disk_file);
        }
    }

    private void confirmDelete(final DiskFileInfoVo info) {

        ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                final DiskFileInfoVo file = info;
                // For file type 1 the confirm cancels the share through cancelShare instead of
                // deleting, and the dialog text says so. In both cases the row is removed only
                // after the server reports success.
                if (file.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE) {
                    diskService.cancelShare(file, new DataCallback2<Void>(context) {

                        @Override
                        public void onDataSuccess(Void data) {
                            onRemoved(data);
                        }

                        void onRemoved(Void data) {
                            fileAdapter.removeItem(info);
                        }
                    });
                } else {
                    diskService.deleteFile(file, new DataCallback2<Void>(context) {
                        @Override
                        public void onDataSuccess(Void data) {
                            onRemoved(data);
                        }

                        void onRemoved(Void data) {
                            fileAdapter.removeItem(info);
                        }
                    });
                }
            }
        });
        // The message is chosen by the same file type test as onConfirm, so the text matches the
        // request that will be sent.
        dialog.setMessage(
                getString(
                        info.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE ?
                                com.belrebex.base.R.string.disk_cancle_share_dialog : com.belrebex.base.R.string.disk_delete_dialog));
        dialog.show();
    }

    private void handleFileClick(DiskFileItemViewHolder holder, final DiskFileInfoVo info) {

        // A local copy opens the app chooser. A file whose state is STARTED or WAITING gets
        // nothing, so a second download is not queued, and every other state starts a download
        // that redraws the rows on success.
        if (info.fileExists()) {
            ChoiceopenFileAppActivity.startActivityForDisk(getActivity(), info, ChoiceopenFileAppActivity.FROM_YOUCUN);
        } else if (info.getState() == DiskFileState.STARTED) {
        } else if (info.getState() == DiskFileState.WAITING) {
        } else {
            diskService.downloadFile(info, new DataCallback2<DiskFileTransferTask>(getActivity()) {

                @Override
                protected void onDataSuccess(DiskFileTransferTask data) {
                    onDownloaded(data);
                }

                protected void onDownloaded(DiskFileTransferTask task) {
                    if (fileAdapter != null) {
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * With nothing checked, all three actions are greyed and not clickable. Otherwise delete and
     * move are enabled, and download is enabled only if no checked item is a folder. For example,
     * two files and one folder enable delete and move but leave download grey.
     */
    public void updateEditButtons() {

        Set<DiskFileInfoVo> checkedItems = fileAdapter.getCheckedItems().keySet();
        boolean isHasFolder = false;
        if (checkedItems.size() == 0) {
            deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            deleteLayout.setClickable(false);
            moveLayout.setClickable(false);
            downloadLayout.setClickable(false);

            return;
        }
        for (DiskFileInfoVo diskFileInfoVo : checkedItems) {
            if (diskFileInfoVo.isDir()) {
                isHasFolder = true;
                break;
            }
        }
        if (isHasFolder) {
            downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            downloadLayout.setClickable(false);
        } else {
            downloadText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_22));
            downloadLayout.setClickable(true);
        }

        deleteText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_22));
        deleteLayout.setClickable(true);
        moveText.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_22));
        moveLayout.setClickable(true);

    }


}
