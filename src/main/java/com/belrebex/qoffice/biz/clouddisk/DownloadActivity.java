/*
 * Downloads a file for this screen and then opens it in OfficeReaderActivity. The static launchers
 * put a numeric "type" into the intent, and startByType routes on it. Cloud-disk and URL downloads
 * go through DiskFileRemoteApi with fileDetailListener, which rebinds the transfer to a
 * FileDownloadCallback whose events drive updateProgress. Mail attachments (type 4) run as two
 * chained background tasks: a download, then a copy into the cache. During that route a
 * self-reposting progressHandler animates the bar, switching on the shared downloadState field.
 * The transfer is cancelled through cancelDownload whenever the screen pauses.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.task.base.BackgroundTask;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventMailDownLoad;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.message.AttachmentViewInfo;
import com.belrebex.mail.model.AttachmentPart;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.model.MessageInfoParser;
import com.belrebex.mail.util.MailUtils;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileHolder;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileTransferTask;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件下载界面
 */
public class DownloadActivity extends SwipeBackActivity {
    /**
     * Status codes for updateProgress: STOP means cancelled with partial bytes, DOWNLOADING means
     * in progress, DOWNLOAD means finished and DOWNLOAD_FAIL shows the re-download button.
     */
    public static final int TYPE_DOWNLOAD_STATUS_STOP = 1;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOADING = 2;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOAD = 3;
    public static final int TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL = 4;

    private TextView titleView;
    private ImageView fileTypeIcon;
    private TextView fileNameView;
    private TextView fileSizeView;
    @BindView(R.id.btn_download)
    ImageView btnDownload;
    @BindView(R.id.btn_cancle)
    ImageView btnCancle;
    @BindView(R.id.layout_progressbar)
    RelativeLayout layoutProgressbar;
    private ProgressBar progressBar;
    @BindView(R.id.re_download)
    Button reDownload;
    /**
     * The file being transferred, taken from the "data" extra or built in startByType for types 3
     * and 7. It is shared with fileDetailListener, the click handlers and cancelDownload.
     */
    private DiskFileInfoVo fileInfo;
    private DiskFileRemoteApi downloadManager;
    /**
     * Route selector read in onCreate. The launchers use 0, 1, 2, 5 and 6 for disk file
     * categories, 3 and 7 for a plain URL, 4 for a mail attachment and -1 for an unknown category,
     * which no branch of startByType handles.
     */
    private int downloadType;
    /**
     * Tracks the stop/resume toggle of btn_download; true means the next tap stops the transfer.
     */
    private boolean isDownloading = true;

    /**
     * Cached copy of a mail attachment, set only after the save task copies it successfully. Being
     * non-null makes a repeat save skip the copy and makes onBackPressed report "isdownload" true.
     */
    private File downloadedFile;
    private MailMessage mailDownloadInfo = null;
    private AttachmentViewInfo attachment = null;
    private Account account;
    private String messageId;
    /**
     * Account email plus attachment URI; it names the tasks, marks the attachment as in progress
     * in the mail download manager and tags every EventMailDownLoad posted here.
     */
    private String downloadKey = "";
    // 0: downloading, 1: finished, 2: failed
    private int downloadState = 0;
    private String folderName;
    private int position;

    /**
     * Request code used by startActivityforResult; the caller receives the "isdownload" extra set
     * in onBackPressed.
     */
    public static final int REFRESH_RESULT = 1000;

    /**
     * Drives the bar for mail attachments only, since it reads attachment.size. In state 0 each
     * message sets the bar to msg.what and reposts what+1 after 200 ms up to 80, so the bar climbs
     * to 80 in about 16 seconds and then waits. State 1 fills the bar and state 2 resets it to
     * zero.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (downloadState == 0) {
                progressBar.setProgress(msg.what);
                // A new message carries the current value forward; once it would pass 80 nothing
                // is posted and the loop ends.
                Message mssg = progressHandler.obtainMessage(msg.what);
                mssg.what += 1;
                if (mssg.what <= 80) {
                    progressHandler.sendMessageDelayed(mssg, 200);
                }
                long fileSize = attachment.size;
                // Bytes shown are msg.what percent of the total, computed as long: at 40 with a
                // 2,000,000-byte attachment this gives 800,000.
                long nDownloadSize = msg.what * fileSize / 100;
                fileSizeView.setText(DiskFileLoader.formatSize(nDownloadSize) + "/" + DiskFileLoader.formatSize(fileSize));
            }

            if (downloadState == 1) {
                progressBar.setProgress(progressBar.getMax());
                long fileSize = attachment.size;
                fileSizeView.setText(DiskFileLoader.formatSize(fileSize) + "/" + DiskFileLoader.formatSize(fileSize));
            }

            if (downloadState == 2) {
                long fileSize = attachment.size;
                fileSizeView.setText(DiskFileLoader.formatSize(0) + "/" + DiskFileLoader.formatSize(fileSize));
                progressBar.setProgress(0);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Read only for type 7; when true an existing cached copy is deleted and fetched again.
     */
    private boolean needReDownload = false;

    /**
     * Shared callback for downloadFile and startDownload. On success the returned
     * DiskFileTransferTask gets a FileDownloadCallback, so later progress reaches this screen; on
     * error the failure layout is shown.
     */
    private DataCallback2 fileDetailListener = new DataCallback2<DiskFileTransferTask>(this) {
        @Override
        protected void onDataSuccess(DiskFileTransferTask data) {
            switchToHolder(data);
        }

        protected void switchToHolder(DiskFileTransferTask data) {
            // Binds to whatever fileInfo holds at the moment success arrives.
            data.switchViewHolder(new FileDownloadCallback(fileInfo));
        }


        @Override
        public void onException(int errorCode, String errorMsg) {
            super.onException(errorCode, errorMsg);
            updateProgress(TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL, 0, 0);
        }
    };

    /**
     * The size is passed as a string and only parsed for type 3.
     */
    public static void startActivity(Context context, int downloadType, String downloadUrl, String fileName, String fileSize) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("type", downloadType);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("name", fileName);
        intent.putExtra("size", fileSize);
        context.startActivity(intent);
    }

    /**
     * Same as above plus the needReDownload flag, which startByType reads only for type 7.
     */
    public static void startActivity(Context context, int downloadType, String url, String fileName, String fileSize, boolean needReDownload) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("type", downloadType);
        intent.putExtra("url", url);
        intent.putExtra("name", fileName);
        intent.putExtra("size", fileSize);
        intent.putExtra("needReDownload", needReDownload);
        context.startActivity(intent);
    }

    /**
     * Maps the file category to a route type. With -1, startByType starts nothing and the screen
     * only shows its empty layout.
     */
    public static void startActivity(Context context, DiskFileInfoVo fileInfo) {
        Intent intent = new Intent(context, DownloadActivity.class);
        int type;
        switch (fileInfo.getFileType()) {
            case DiskFileInfoVo.TYPE_IM_FILE:
                type = 0;
                break;
            case DiskFileInfoVo.TYPE_NORMAL_SHARE:
                type = 2;
                break;
            case DiskFileInfoVo.TYPE_ORG_SHARE:
                type = 5;
                break;
            case DiskFileInfoVo.TYPE_NORMAL_FILE:
                type = 1;
                break;
            case DiskFileInfoVo.TYPE_INTRO_FILE:
                type = 6;
                break;
            default:
                type = -1;
                break;
        }
        intent.putExtra("type", type);
        intent.putExtra("data", fileInfo);
        context.startActivity(intent);
    }

    /**
     * Route 4: position indexes the attachment list of the message's first container, and the
     * result comes back under REFRESH_RESULT.
     */
    public static void startActivityforResult(Activity context, Account account, int position, String messageId, String folderName) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("Account", account);
        intent.putExtra("Position", position);
        intent.putExtra("MessageId", messageId);
        intent.putExtra("FolderName", folderName);
        context.startActivityForResult(intent, REFRESH_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Views must be bound and found before startByType, because every route calls showFileName
        // and the mail route hides btnDownload.
        ButterKnife.bind(this);
        initViews();
        downloadManager = AppContext.getInstance().getDiskFileApi();
        // Defaults to 0, so a launch without extras goes to loadDiskFile, which finishes when
        // "data" is missing.
        downloadType = getIntent().getIntExtra("type", 0);
        fileInfo = (DiskFileInfoVo) getIntent().getSerializableExtra("data");
        startByType();
    }

    /**
     * Also rerun by the re-download button and by btn_download when no URL is known. Types 3 and 7
     * rebuild fileInfo from the intent on each call.
     */
    private void startByType() {
        switch (downloadType) {
            case 0:
                loadDiskFile();
                break;
            case 1:
            case 2:
            case 5:
            case 6:
                fetchDiskFileDetail();
                break;
            case 3:
                String url = getIntent().getStringExtra("url");
                String name = getIntent().getStringExtra("name");
                String size = getIntent().getStringExtra("size");
                long fileSize = 0;
                try {
                    // A missing or non-numeric size is ignored and leaves 0. That size also feeds
                    // the cache name in openOrFetchFile.
                    fileSize = Long.parseLong(size);
                } catch (Exception e) {
                }
                fileInfo = new DiskFileInfoVo();
                fileInfo.setName(name);
                fileInfo.setDownloadUrl(url);
                fileInfo.setFileSize(fileSize);
                openOrFetchFile(fileInfo);
                break;
            case 7:
                String url2 = getIntent().getStringExtra("url");
                String name2 = getIntent().getStringExtra("name");
                needReDownload = getIntent().getBooleanExtra("needReDownload", false);
                fileInfo = new DiskFileInfoVo();
                fileInfo.setName(name2);
                fileInfo.setDownloadUrl(url2);
                openOrDownloadFile(fileInfo);
                break;
            case 4:
                loadMailAttachment();
                break;
        }
    }

    /**
     * Mail route: reads the intent, loads the message, picks the attachment, empties the temp
     * folder and then submits the download task. A missing account or a position of -1 closes the
     * screen at once, as does a MessagingException.
     */
    private void loadMailAttachment() {
        btnDownload.setVisibility(View.GONE);
        account = (Account) getIntent().getSerializableExtra("Account");
        messageId = getIntent().getStringExtra("MessageId");
        position = getIntent().getIntExtra("Position", -1);
        folderName = getIntent().getStringExtra("FolderName");
        if (null == account || position == -1) {
            finish();
            return;
        }

        try {
            mailDownloadInfo = AccountManager.getInstance().loadMessage(account, folderName, messageId);
            attachment = MessageInfoParser.parse(this, mailDownloadInfo).containers.get(0).attachments.get(position);
            // For example, an email plus a content URI gives one key string used by the task
            // names, the manager and the events.
            downloadKey = account.getEmail() + attachment.uri.toString();
        } catch (MessagingException e) {
            e.printStackTrace();
            finish();
            return;
        }


        final AttachmentPart part = (AttachmentPart) attachment.part;


        showFileName(part.getFileName());

        // The external "YB_ATT_TEMP" folder is created if absent and emptied each time this route
        // runs; a failure to create it is only logged.
        String filePath = Environment.getExternalStorageDirectory().toString() + "/YB_ATT_TEMP";
        File temp = new File(filePath);
        if (!temp.exists()) {
            if (!temp.mkdirs()) {
                LogFacade.logInfo("clearSDTemp", "Create" + filePath + " fail");
            }
        }
        clearDirectory(temp);

        final MailMessage messageBody = part.getMessage();
        submitTask("download" + downloadKey, "download" + downloadKey, 1, new BackgroundTask<Void>() {
            @Override
            public Void doBackground() throws Exception {
                // The cache subfolder is created before downloading so the later save step has a
                // directory to write into.
                String filePath = FileUtils.getCachePath(DownloadActivity.this) + File.separator + "mailDwonlaod";
                File temp = new File(filePath);
                if (!temp.exists()) {
                    temp.mkdirs();
                }
                AccountManager.getInstance().downloadAttachment(account, messageBody, attachment.part, this);
                return super.doBackground();

            }

            @Override
            public void onBeforeCall() {
                // Marks the key as in progress, then posts a what-0 message with state 0, which
                // starts the progressHandler loop.
                AppContext.getInstance().getMailDownloadManager().addDownloading(downloadKey);
                progressBar.setProgress(0);
                Message mssg = progressHandler.obtainMessage(0);
                mssg.arg1 = 0;
                // The handler reads the downloadState field, not arg1, so the field must be set
                // before the message is handled.
                downloadState = mssg.arg1;
                progressHandler.sendMessageDelayed(mssg, 0);
                super.onBeforeCall();
            }

            @Override
            public void onComplete(Void data) {
                onDownloadFinished(data);
            }

            @Override
            public void onCancelled() {
                AppContext.getInstance().getMailDownloadManager().removeDownloading(downloadKey);
                EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 2));
                super.onCancelled();
            }

            // The download itself is finished here, but the bar shows completion only after the
            // save task succeeds.
            public void onDownloadFinished(Void data) {
                AppContext.getInstance().getMailDownloadManager().removeDownloading(downloadKey);
                submitTask("save", getComponentName().getClassName(), 0, new BackgroundTask<Void>() {
                    @Override
                    public Void doBackground() throws Exception {
                        // Skipped when an earlier save in this activity already produced the copy,
                        // for example after a re-download tap.
                        if (downloadedFile == null) {
                            String filePath = FileUtils.getCachePath(DownloadActivity.this) + File.separator + "mailDwonlaod";
                            try {
                                // Hash of the URI plus the display name's extension, e.g.
                                // "report.pdf" gives "<hash>.pdf".
                                String fileName = PathUtils.getHashName(attachment.uri.toString()) + "." + FileUtils.getExtension(attachment.displayName);
                                File file = new File(filePath);
                                file = createUniqueFile(file, fileName);
                                copyAttachmentToFile(file);
                                downloadedFile = file;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Cleared so a later attempt copies again and the result reports
                                // not downloaded. It is rethrown so the save task's onException
                                // runs.
                                downloadedFile = null;
                                throw e;
                            }
                        }
                        return super.doBackground();
                    }

                    @Override
                    public void onBeforeCall() {
                        super.onBeforeCall();
                    }

                    @Override
                    public void onComplete(Void data) {
                        onSaveComplete(data);
                    }

                    public void onSaveComplete(Void data) {
                        // Status 1 is posted here on success; failure and cancellation post 2.
                        EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 1));
                        Message mssg = progressHandler.obtainMessage(0);
                        mssg.arg1 = 1;
                        downloadState = mssg.arg1;
                        progressHandler.sendMessageDelayed(mssg, 0);
                        btnCancle.setVisibility(View.INVISIBLE);
                        // The reader opens only if this activity is still alive when the task
                        // completes.
                        if (MailUtils.isActivityAlive(DownloadActivity.this)) {
                            OfficeReaderActivity.startActivity(DownloadActivity.this, downloadedFile.getAbsolutePath(), attachment.displayName, downloadedFile.length());
                        }
                        super.onComplete(data);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        progressBar.setProgress(0);
                        Message mssg = progressHandler.obtainMessage(0);
                        mssg.arg1 = 2;
                        downloadState = mssg.arg1;
                        // The reset to zero is shown after a one-second delay.
                        progressHandler.sendMessageDelayed(mssg, 1000);
                        AppContext.getInstance().getMailDownloadManager().removeDownloading(downloadKey);
                        EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 2));
                        super.onException(throwable);
                    }
                });
                super.onComplete(data);
            }

            @Override
            public void onProgress(long progress, long max, Object... ext) {
                super.onProgress(progress, max, ext);
            }

            @Override
            public void onException(Throwable throwable) {
                LogFacade.logDebug("download", "downloadAttachment onException");
                AppContext.getInstance().getMailDownloadManager().removeDownloading(downloadKey);
                EventBus.getDefault().post(new EventMailDownLoad(downloadKey, 2));
                Message mssg = progressHandler.obtainMessage(0);
                mssg.arg1 = 2;
                downloadState = mssg.arg1;
                progressHandler.sendMessageDelayed(mssg, 1000);
                super.onException(throwable);
            }
        });
    }

    /**
     * Deletes the contents of dir recursively but keeps dir itself. For a plain file listFiles
     * returns null, so that recursive call does nothing; deletion errors are ignored.
     */
    private void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.isDirectory()) {
                    clearDirectory(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {
                    clearDirectory(file);
                    try {
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Streams the attachment from the ContentResolver into the file. The nested finally blocks
     * close the output and then the input even when copying fails.
     */
    private void copyAttachmentToFile(File file) throws IOException {
        InputStream in = getContentResolver().openInputStream(attachment.uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                org.apache.commons.io.IOUtils.copy(in, out);
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }


    /**
     * Returns the name unchanged if free, otherwise inserts a counter before the extension. For
     * example, "a.pdf" tries "a-2.pdf", then "a-3.pdf", and a name with no dot becomes "name-2".
     * It returns null only if every counter is taken. Locale.US keeps the digits ASCII.
     */
    public File createUniqueFile(File directory, String fileName) {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return file;
        }

        String pattern;
        int extPos = fileName.lastIndexOf('.');
        if (extPos != -1) {
            String base = fileName.substring(0, extPos);
            String ext = fileName.substring(extPos);
            pattern = base + "-%d" + ext;
        } else {
            pattern = fileName + "-%d";
        }

        for (int i = 2; i < Integer.MAX_VALUE; i++) {
            fileName = String.format(Locale.US, pattern, i);
            file = new File(directory, fileName);
            if (!file.exists()) {
                return file;
            }
        }

        return null;
    }

    /**
     * Route 0: with a usable id (not empty and not the text "null") the file is fetched through
     * the remote API; otherwise it is treated as a plain URL download.
     */
    private void loadDiskFile() {
        if (fileInfo == null) {
            finish();
            return;
        }

        if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getId()) && !fileInfo.getId().equals("null")) {
            downloadManager.downloadFile(fileInfo, fileDetailListener);
            showFileName(fileInfo.getName());
            return;
        }
        openOrFetchFile(fileInfo);
    }

    /**
     * Routes 1, 2, 5 and 6 come from the DiskFileInfoVo launcher, which always supplies fileInfo.
     */
    private void fetchDiskFileDetail() {
        showFileName(fileInfo.getName());
        downloadManager.downloadFile(fileInfo, fileDetailListener);
    }

    /**
     * The cache name comes from size and name joined, e.g. 1024 and "a.docx" give
     * getCacheName("1024a.docx"). An existing file opens in the reader and closes this screen;
     * otherwise the download starts with cachePath recorded for the callbacks and the file tap.
     */
    private void openOrFetchFile(DiskFileInfoVo fileInfo) {
        String fileName = PathUtils.getCacheName((fileInfo.getFileSize() + fileInfo.getName()));
        showFileName(fileInfo.getName());
        File file = new File(FileUtils.getCachePath(com.belrebex.component.AppContext.getContext()), fileName);
        fileInfo.setCachePath(file.getAbsolutePath());
        if (file.exists()) {
            OfficeReaderActivity.startActivity(this, file.getAbsolutePath(), fileInfo.getName(), fileInfo.getDownloadUrl(), fileInfo.getFileSize());
            finish();
        } else {
            downloadManager.startDownload(fileInfo, fileDetailListener);
        }
    }

    private void openOrDownloadFile(DiskFileInfoVo fileInfo) {
        showFileName(fileInfo.getName());
        String[] nameParts = fileInfo.getName().split("/.");
        String fileType = "";
        if (nameParts != null && nameParts.length > 0) {
            fileType = "." + nameParts[nameParts.length - 1];
        }

        // Hashing the URL maps the same link to the same cache file across launches.
        String fileName = PathUtils.getHashName(fileInfo.getDownloadUrl()) + fileType;
        File file = new File(FileUtils.getCachePath(com.belrebex.component.AppContext.getContext()), fileName);

        // An existing copy opens directly unless needReDownload is set, in which case it is
        // deleted and fetched again.
        if (file.exists()) {
            if (!needReDownload) {
                OfficeReaderActivity.startActivity(this, file.getAbsolutePath(), fileInfo.getName(), fileInfo.getFileSize());
                finish();
                return;
            } else {
                file.delete();
            }
        }
        // Both the upload and cache paths point at the target file, so the completion callback and
        // the file tap find it.
        fileInfo.setUploadPath(file.getAbsolutePath());
        fileInfo.setCachePath(file.getAbsolutePath());
        downloadManager.startDownload(fileInfo, fileDetailListener);
    }

    private void showFileName(String name) {
        fileNameView.setText(name);
        int resId = FileIconResolver.getIconResByName(name);
        fileTypeIcon.setImageResource(resId);
    }

    /**
     * The bar's max is 100, so the handler values and fileInfo.getProgress() are read as
     * percentages.
     */
    private void initViews() {
        initBack();
        fileTypeIcon = (ImageView) findViewById(com.belrebex.base.R.id.file_type);
        fileNameView = (TextView) findViewById(R.id.file_name);
        fileSizeView = (TextView) findViewById(R.id.file_size);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(com.belrebex.base.R.string.operation_download));
        progressBar = (ProgressBar) findViewById(com.belrebex.base.R.id.progressBar);
        progressBar.setMax(100);
    }

    /**
     * Runs on every pause, including when the reader opens on top of this screen, so the disk
     * transfer stops then.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelDownload(false);
    }


    /**
     * Renders one status. In the downloading state the bar takes fileInfo's percentage, while the
     * text shows the byte counts passed in.
     */
    private void updateProgress(int status, long progress, long max) {
        switch (status) {
            case TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL:
                //下载失败
                layoutProgressbar.setVisibility(View.INVISIBLE);
                fileSizeView.setVisibility(View.GONE);
                reDownload.setVisibility(View.VISIBLE);
                fileSizeView.setText("");
                break;
            case TYPE_DOWNLOAD_STATUS_DOWNLOAD:
                //下载成功
                layoutProgressbar.setVisibility(View.INVISIBLE);
                fileSizeView.setText(DiskFileLoader.formatSize(max));
                break;
            case TYPE_DOWNLOAD_STATUS_STOP:
                //下载取消
                fileSizeView.setText(getString(com.belrebex.base.R.string.disk_downstop, DiskFileLoader.formatSize(progress) + "/"
                        + DiskFileLoader.formatSize(max)));
                break;
            case TYPE_DOWNLOAD_STATUS_DOWNLOADING:
                layoutProgressbar.setVisibility(View.VISIBLE);
                fileSizeView.setVisibility(View.VISIBLE);
                reDownload.setVisibility(View.GONE);
                progressBar.setProgress(fileInfo.getProgress());
                fileSizeView.setText(getString(com.belrebex.base.R.string.disk_downloading, DiskFileLoader.formatSize(progress) + "/"
                        + DiskFileLoader.formatSize(max)));
                break;
            default:
                fileSizeView.setText("");
                break;
        }
    }

    @OnClick({R.id.btn_download, R.id.btn_cancle, R.id.file_layout, R.id.re_download})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                cancelDownload(false);
                onBackPressed();
                break;
            case R.id.file_layout:
                // Opens the cached copy (cachePath, else filePath), but only if that file exists
                // on disk.
                if (fileInfo != null) {
                    String filePath = TextUtils.isEmpty(fileInfo.getCachePath()) ? fileInfo.getFilePath() : fileInfo.getCachePath();
                    File file = new File(filePath);
                    if (file.exists()) {
                        OfficeReaderActivity.startActivity(this, filePath,
                                fileInfo.getName(),
                                fileInfo.getDownloadUrl(),
                                fileInfo.getFileSize(),
                                fileInfo.getFromUserId(),
                                fileInfo.getId());
                    }
                }
                break;
            case R.id.re_download:
                startByType();
                break;
            case R.id.btn_download:
                // Toggle: stopping cancels the transfer; resuming restarts by URL if one is known,
                // otherwise reruns the whole route.
                if (isDownloading) {
                    isDownloading = false;
                    btnDownload.setImageResource(com.belrebex.base.R.drawable.ic_download);
                    cancelDownload(false);
                } else {
                    isDownloading = true;
                    btnDownload.setImageResource(com.belrebex.base.R.drawable.ic_stop);
                    if (!TextUtils.isEmpty(fileInfo.getDownloadUrl()))
                        downloadManager.startDownload(fileInfo, fileDetailListener);
                    else
                        startByType();
                }
                break;
            // Cancels and closes the screen without opening the reader.
            case R.id.btn_cancle:
                cancelDownload(true);
                finish();
                break;
        }
    }

    /**
     * Stops the remote transfer for the current fileInfo through the disk API.
     */
    private void cancelDownload(boolean isCancle) {
        downloadManager.cancelTransfer(fileInfo);
    }

    /**
     * View holder bound to the transfer task. lastProgressBytes keeps the last reported byte count
     * so a cancel can show how far the download got.
     */
    class FileDownloadCallback extends DiskFileHolder {
        private long lastProgressBytes = 0;

        public FileDownloadCallback(DiskFileInfoVo fileInfo) {
            super(fileInfo);
        }

        @Override
        public void onLoading(long total, long sofar) {
            lastProgressBytes = sofar;
            updateProgress(TYPE_DOWNLOAD_STATUS_DOWNLOADING, sofar, total);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess() {
        }

        /**
         * Opens the reader on the cache path, or the file path if none is set, and leaves this
         * screen on the back stack.
         */
        @Override
        public void onFinished() {
            updateProgress(TYPE_DOWNLOAD_STATUS_DOWNLOAD, 0, getFileInfo().getFileSize());
            OfficeReaderActivity.startActivity(DownloadActivity.this,
                    TextUtils.isEmpty(getFileInfo().getCachePath()) ? getFileInfo().getFilePath() : getFileInfo().getCachePath(),
                    getFileInfo().getName(),
                    getFileInfo().getFileSize());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            updateProgress(TYPE_DOWNLOAD_STATUS_DOWNLOAD_FAIL, 0, 0);
        }

        @Override
        public void onCancelled(Callback.CancelledException ex) {
            updateProgress(TYPE_DOWNLOAD_STATUS_STOP, lastProgressBytes, getFileInfo().getFileSize());
        }
    }

    /**
     * On the mail route, sets state 2 so queued handler messages show a reset. It then returns
     * whether a saved copy exists, and the result is set before the base call finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (downloadType == 4) {
            downloadState = 2;
            Intent intent = new Intent();
            intent.putExtra("isdownload", downloadedFile != null);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
