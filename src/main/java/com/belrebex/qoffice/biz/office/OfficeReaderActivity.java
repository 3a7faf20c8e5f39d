/*
 * Opens a local file for viewing and offers actions on it. The launch extras carry the path, name
 * and size, plus an optional download url, user id and file id. loadIntentData checks the path,
 * fills the fields and shows the title. It then picks a viewer fragment from the icon that
 * FileIconResolver assigns to the path; when no viewer fits, it hands the file off and closes. The
 * buttons mail the file, forward it to a chat (uploading it first when no url is known), save it
 * to the cloud disk through a folder picker whose result returns in onActivityResult, or open it
 * in another app.
 */
package com.belrebex.qoffice.biz.office;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.common.switches.AppDotManager;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.UserAccountManager;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

public class OfficeReaderActivity extends SwipeBackActivity {
    /**
     * Extra keys shared by the launch helpers and by the methods that read the intent.
     */
    public static final String FILE_PATH = "filePath";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String USER_ID = "userId";
    public static final String FILE_ID = "fileId";

    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.ll_send_email)
    LinearLayout mLlSendEmail;
    @BindView(R.id.ll_send_im)
    LinearLayout mLlSendIm;
    @BindView(R.id.ll_save_cloud)
    LinearLayout mLlSaveCloud;
    @BindView(R.id.ll_other_app_open)
    LinearLayout mLlOtherAppOpen;


    /**
     * Launches without a download url, user id or file id, so forwarding to a chat has to upload
     * the file first.
     */
    public static void startActivity(Context context, String filePath, String fileName, long fileSize) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(OfficeReaderActivity.FILE_PATH, filePath);
        intent.putExtra(OfficeReaderActivity.FILE_NAME, fileName);
        intent.putExtra(OfficeReaderActivity.FILE_SIZE, fileSize);
        context.startActivity(intent);
    }

    /**
     * With a download url, forwarding to a chat uses that url directly and skips the upload.
     */
    public static void startActivity(Context context, String filePath, String fileName, String downloadUrl, long fileSize) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(OfficeReaderActivity.FILE_PATH, filePath);
        intent.putExtra(OfficeReaderActivity.FILE_NAME, fileName);
        intent.putExtra(OfficeReaderActivity.DOWNLOAD_URL, downloadUrl);
        intent.putExtra(OfficeReaderActivity.FILE_SIZE, fileSize);
        context.startActivity(intent);
    }

    /**
     * The user id and file id are copied into the forwarded chat message; a file id alone is
     * enough for forwardToChat to send.
     */
    public static void startActivity(Context context, String filePath, String fileName, String downloadUrl, long fileSize, String userId, String fileId) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(OfficeReaderActivity.FILE_PATH, filePath);
        intent.putExtra(OfficeReaderActivity.FILE_NAME, fileName);
        intent.putExtra(OfficeReaderActivity.DOWNLOAD_URL, downloadUrl);
        intent.putExtra(OfficeReaderActivity.FILE_SIZE, fileSize);
        intent.putExtra(OfficeReaderActivity.FILE_ID, fileId);
        intent.putExtra(OfficeReaderActivity.USER_ID, userId);
        context.startActivity(intent);
    }

    /**
     * Filled once in loadIntentData and read later by the click and result handlers.
     */
    private String filePath;
    private String fileName;
    private long fileSize;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_reader);
        // Binding has to come before loadIntentData, which writes to the title and the button
        // views.
        ButterKnife.bind(this);
        initBack();
        loadIntentData();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        } else {
            int orientation = getResources().getConfiguration().orientation;
        }
    }

    private void loadIntentData() {
        filePath = getIntent().getStringExtra(FILE_PATH);
        // A missing path, or a file that is not on disk, closes the activity before anything is
        // shown.
        if (filePath == null) {
            finish();
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            finish();
            return;
        }
        fileName = getIntent().getStringExtra(FILE_NAME);
        downloadUrl = getIntent().getStringExtra(DOWNLOAD_URL);
        // A size of 0 or less, including the default of 0 when the extra is missing, falls back to
        // the file's length on disk. For example, an extra of 0 for a 2048-byte file gives 2048.
        fileSize = getIntent().getLongExtra(FILE_SIZE, 0);
        if (fileSize <= 0) {
            fileSize = file.length();
        }
        showTitle();
        showContentFragment();

        // Each button is hidden when its switch is off: switch "1" controls the cloud button and
        // switch "16" controls the mail button.
        AppDotManager appDotManager = new AppDotManager();
        if (!appDotManager.isEnabled("1"))
            mLlSaveCloud.setVisibility(View.GONE);

        if (!appDotManager.isEnabled("16")) {
            mLlSendEmail.setVisibility(View.GONE);
        }
    }

    private void showContentFragment() {
        FileReaderFragment  fileReaderFragment = null;

        // The type is judged by the preview icon chosen for the name, so FileIconResolver's
        // mapping decides the viewer. The txt, ppt, doc and xls icons all lead to the office
        // reader.
        int iconResId = FileIconResolver.getIconResByName(filePath);
        if (iconResId == com.belrebex.base.R.drawable.uc_preview_pdf) {
            fileReaderFragment = PdfReaderFragment.newInstance(filePath);
        } else if (iconResId == com.belrebex.base.R.drawable.uc_preview_txt
                || iconResId == com.belrebex.base.R.drawable.uc_preview_ppt
                || iconResId == com.belrebex.base.R.drawable.uc_preview_doc
                || iconResId == com.belrebex.base.R.drawable.uc_preview_xls
                ) {
            fileReaderFragment = OfficeReaderFragment.newInstance(filePath);
        } else if (iconResId == com.belrebex.base.R.drawable.uc_preview_jpg) {
            fileReaderFragment = ImageReadFragment.newInstance(filePath);
        } else if (iconResId == com.belrebex.base.R.drawable.uc_preview_mp4) {
            fileReaderFragment = VideoReadFragment.newInstance(filePath);
        }else {
            // For a file with no in-app viewer, an .apk goes to the installer and anything else
            // goes to an app chooser. Either way this activity finishes and returns before any
            // fragment is committed.
            if (filePath.endsWith(".apk")){
                AppUtils.installApk(this, new File(filePath));
            }else {
                ChoiceopenFileAppActivity.startActivity(this, ChoiceopenFileAppActivity.FORM_OFFICE_READER, filePath, fileName, 0);
            }
            finish();
            return;
        }

        if (fileReaderFragment != null) {
            // replace leaves only the one viewer in fl_container.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fileReaderFragment);
            transaction.commit();
        }

    }

    private void showTitle() {
        mTxtTitle.setText(fileName);
    }

    /**
     * A single handler serves all four buttons and dispatches on the view id.
     */
    @OnClick({R.id.ll_send_email, R.id.ll_send_im, R.id.ll_save_cloud, R.id.ll_other_app_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_send_email:
                // Mail uses the first account; when there is none, the mail login screen opens
                // instead.
                List<Account> accounts = AccountManager.getInstance().getAccounts();
                if (accounts != null && accounts.size() > 0) {
                    MailWriteActivity.startActivityAddAttachment(this, accounts.get(0), filePath, fileName);
                } else {
                    LoginForMailActivity.startActivity(this, true, true);
                }
                break;
            case R.id.ll_send_im:
                shareToChat();
                break;
            case R.id.ll_save_cloud:
                // Saving needs the "firstasyncsuccess" preference to be true; until then only a
                // toast appears. The picked folder comes back through onActivityResult.
                if (PreferenceStore.getInstance().getBoolean("firstasyncsuccess")) {
                    DiskSelectDirActivity.startActivityForMail(this, true);
                } else {
                    ToastUtils.show(this, getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                }
                break;
            case R.id.ll_other_app_open:
                ChoiceopenFileAppActivity.startActivity(this, ChoiceopenFileAppActivity.FORM_OFFICE_READER, filePath, fileName, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked folder id arrives in the "upload_image_to_udisk_id" extra, and the file is
        // uploaded into it.
        if (resultCode == RESULT_OK && requestCode == DiskSelectDirActivity.save_file_to_udisk) {
            String fileId = data.getExtras().getString("upload_image_to_udisk_id");
            // Builds upload entries for this one path and uploads them into the picked folder. No
            // callback is passed, so this screen only shows the uploading toast.
            List<DiskFileInfoVo> fileInfoVos = DiskFileLoader.buildFileInfos(new String[]{filePath}, "", fileId, fileName);
            AppContext.getInstance().getDiskManager().uploadFiles(fileId, fileInfoVos, null);
            ToastUtils.show(this, com.belrebex.base.R.string.file_uploading);
        }
    }

    private void shareToChat() {
        // With no download url, the file is uploaded first behind a progress dialog, and the url
        // from the success callback is forwarded. On an error the dialog is only hidden.
        if (TextUtils.isEmpty(downloadUrl)) {
            showProgressDialog();
            AppContext.getInstance().getFileManager().uploadFile(filePath, false, new DataCallback2(this) {
                @Override
                protected void onDataSuccess(Object data) {
                    forwardWithUrl((String) data);
                }

                protected void forwardWithUrl(String downloadUrl) {
                    OfficeReaderActivity.this.hideProgressDialog();
                    OfficeReaderActivity.this.forwardToChat(downloadUrl);
                }

                @Override
                public void onException(int errCode, String description) {
                    super.onException(errCode, description);
                    OfficeReaderActivity.this.hideProgressDialog();
                }
            });

        } else {
            // Reads the url from the intent again; it equals the downloadUrl field, which came
            // from the same extra.
            forwardToChat(getIntent().getStringExtra(DOWNLOAD_URL));
        }
    }

    private void forwardToChat(String downloadUrl) {
        // A missing user id falls back to the uid of the logged-in user.
        String userId = getIntent().getStringExtra(USER_ID);
        String fileId = getIntent().getStringExtra(FILE_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = UserAccountManager.getInstance().getUid();
        }

        // A url or a file id is needed; with neither, nothing is sent. The message carries the
        // file name as its content and the file details in a DiskVo.
        if (!TextUtils.isEmpty(downloadUrl) || !TextUtils.isEmpty(fileId)) {
            // forward to im
            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            forwardMessageVo.setType(5);
            forwardMessageVo.setContent(fileName);
            DiskVo disk = new DiskVo();
            disk.setDownloadUrl(downloadUrl);
            disk.setFileId(fileId);
            disk.setFilePath(filePath);
            disk.setFileSize(fileSize);
            disk.setUserId(userId);
            forwardMessageVo.setDisk(disk);
            SelectChatActivity.startActivity(this, forwardMessageVo);
        }
    }
}
