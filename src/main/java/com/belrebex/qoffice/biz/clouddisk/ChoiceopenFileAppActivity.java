/*
 * Offers a chooser for a local file: in-app actions (mail, chat, save to cloud disk) followed by
 * installed apps that can view the file. The static starters pack the file path, an origin type
 * and file metadata into intent extras. onCreate reads them, builds the actions for that origin,
 * asks the package manager for viewer activities and gives both lists to one adapter. onItemClick
 * treats positions below the action count as actions and the rest as resolved apps. Sending to
 * chat either uploads the file first or reuses a known download URL before sendToChat forwards a
 * message.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.adapter.ChoiceAppAdapter;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileUserNames;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.file.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChoiceopenFileAppActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Origin codes read back from the "fromtype" extra, with FROM_CHAT as the default. They decide
     * which in-app actions buildActions offers.
     */
    public static final int FROM_CHAT = 0;
    public static final int FROM_YOUCUN = 1;
    public static final int FROM_YOUCUN_SHARE = 2;
    public static final int FROM_GONGGAO = 3;
    public static final int FROM_YOUYOU = 4;
    public static final int FROM_YOUCUN_ORG_SHARE = 5;
    public static final int FROM_YOUCUN_ALLFILE = 6;
    public static final int FROM_NORMAL = 7;
    public static final int FORM_OFFICE_READER = 8;

    private TextView cancelView;

    private ListView listView;

    private ChoiceAppAdapter adapter;
    /**
     * Its size is the boundary onItemClick uses to split action rows from app rows.
     */
    private List<OpenAction> actions;
    /**
     * Stays an empty list when the file's MIME type is blank or the wildcard, so only actions are
     * shown.
     */
    private List<ResolveInfo> resolveInfos;
    /**
     * Required: onCreate finishes at once when this extra is empty.
     */
    private String filePath;
    /**
     * Set only by startActivityForDisk; null for the other starters.
     */
    private DiskFileInfoVo diskFile;

    private int fromType;

    /**
     * No userId, fileId or downloadUrl is stored. Unless the origin is FROM_YOUYOU, which uploads
     * first, sendToChat therefore has neither a URL nor an id and forwards nothing.
     */
    public static void startActivity(Context context, int fromType, String filePath, String name, long size) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("openfilepath", filePath);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("name", name);
        intent.putExtra("size", size);

        context.startActivity(intent);
    }


    /**
     * A non-empty fileId alone is enough for sendToChat to forward the file. userId replaces the
     * current account id as the file owner.
     */
    public static void startActivity(Context context, int fromType, String filePath, String userId, String name, String fileId, long size) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("openfilepath", filePath);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("fileId", fileId);
        intent.putExtra("size", size);

        context.startActivity(intent);
    }

    /**
     * The cached copy is opened when its path is non-empty, otherwise the file path is used. For
     * the three known disk file types the given fromType is replaced; for any other type it is
     * kept.
     */
    public static void startActivityForDisk(Context context, DiskFileInfoVo diskFileInfoVo ,int fromType) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("openfilepath", TextUtils.isEmpty(diskFileInfoVo.getCachePath()) ? diskFileInfoVo.getFilePath() : diskFileInfoVo.getCachePath());
        switch (diskFileInfoVo.getFileType()){
            case DiskFileInfoVo.TYPE_NORMAL_SHARE:
                fromType = FROM_YOUCUN_SHARE;
                break;
            case DiskFileInfoVo.TYPE_NORMAL_FILE:
                fromType = FROM_YOUCUN;
                break;
            case DiskFileInfoVo.TYPE_INTRO_FILE:
                // For example, an intro file becomes FROM_YOUCUN_ALLFILE, which offers only the
                // mail action.
                fromType = FROM_YOUCUN_ALLFILE;
                break;
        }
        intent.putExtra("fromtype", fromType);
        intent.putExtra("userId", diskFileInfoVo.getFromUserId());
        intent.putExtra("name", diskFileInfoVo.getName());
        intent.putExtra("fileId", diskFileInfoVo.getId());
        intent.putExtra("size", diskFileInfoVo.getFileSize());
        // The whole record is passed so that the save-shared action (type 4) can hand it to the
        // directory picker.
        intent.putExtra("diskFileInfoVo", diskFileInfoVo);
        context.startActivity(intent);
    }

    /**
     * Stores a ready download URL, which downloadThenHandle prefers over the disk record's URL.
     */
    public static void startActivity(Context context, int fromType, String filePath, String downloadUrl, String name, long size) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("openfilepath", filePath);
        intent.putExtra("fromtype", fromType);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("name", name);
        intent.putExtra("size", size);

        context.startActivity(intent);
    }

    /**
     * Appends actions with type codes 0 mail, 1 chat, 2 save to disk and 4 save a shared file.
     * Mail and disk actions appear only when the enterprise list is non-empty; chat is added
     * unconditionally where it is offered. For example, FROM_NORMAL with an empty enterprise list
     * yields only the chat action. FORM_OFFICE_READER and unknown codes add nothing.
     */
    private void buildActions() {
        if (actions == null) {
            actions = new ArrayList<>();
        }

        switch (fromType) {
            case FROM_CHAT:
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
                    actions.add(new OpenAction(0, getString(R.string.operation_send_mail), R.drawable.ic_mail));
                    actions.add(new OpenAction(2, getString(R.string.save_to_disk_a), R.drawable.ic_cloud));
                }
                break;
            case FROM_YOUCUN:
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty())
                    actions.add(new OpenAction(0, getString(R.string.operation_send_mail), R.drawable.ic_mail));
                actions.add(new OpenAction(1, getString(R.string.send_to_chat), R.drawable.ic_chat));
                break;
            case FROM_YOUCUN_SHARE:
            case FROM_YOUCUN_ORG_SHARE:
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty())
                    actions.add(new OpenAction(4, getString(R.string.save_to_disk_a), R.drawable.ic_cloud));
                break;
            case FROM_GONGGAO:
            case FROM_YOUYOU:
            case FROM_NORMAL:
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty())
                    actions.add(new OpenAction(0, getString(R.string.operation_send_mail), R.drawable.ic_mail));
                actions.add(new OpenAction(1, getString(R.string.send_to_chat), R.drawable.ic_chat));
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty())
                    actions.add(new OpenAction(2, getString(R.string.save_to_disk_a), R.drawable.ic_cloud));
                break;
            case FROM_YOUCUN_ALLFILE:
                if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty())
                    actions.add(new OpenAction(0, getString(R.string.operation_send_mail), R.drawable.ic_mail));
                break;
            case FORM_OFFICE_READER:
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choiceopen_file_app);
        cancelView = (TextView) findViewById(R.id.choiceapp_cancel);
        cancelView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.choiceapp_listview);
        // The disk record is read before the empty-path check, while fromType is read after it.
        filePath = getIntent().getStringExtra("openfilepath");
        diskFile = (DiskFileInfoVo) getIntent().getSerializableExtra("diskFileInfoVo");
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        fromType = getIntent().getIntExtra("fromtype", FROM_CHAT);
        buildActions();
        // Guarantees a non-null list for the adapter when no app query runs below.
        if (resolveInfos == null)
            resolveInfos = new ArrayList<>();

        String extension = DiskFileUserNames.getMimeType(filePath);
        if (!TextUtils.isEmpty(extension) && !TextUtils.equals(extension, "*/*")) {
            //得到打开 extension 类型的文件的全部的 app list
            Intent it = new Intent();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 通过FileProvider创建一个content类型的Uri
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(filePath));
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                it.setDataAndType(contentUri, extension);

            } else {
                it.setDataAndType(Uri.fromFile(new File(filePath)), extension);
            }
            // MATCH_DEFAULT_ONLY keeps only activities declaring the default category, the ones an
            // implicit ACTION_VIEW launch can reach.
            resolveInfos = getPackageManager().queryIntentActivities(it,
                    PackageManager.MATCH_DEFAULT_ONLY);
        }


        // Both lists go to one adapter; onItemClick relies on actions coming first in it.
        adapter = new ChoiceAppAdapter(this, resolveInfos, actions);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 2 actions, position 1 is the second action and position 3 opens
        // resolveInfos.get(1).
        if (position <= actions.size() - 1) {
            switch (actions.get(position).type) {
                case 0:
                    EventTracker.onEvent(AnalyticsEvents.FILE_SEND_MAIL);
                    //发邮件
                    List<Account> accounts = MailManager.getInstance().getAccounts();
                    if (accounts != null && accounts.size() > 0) {
                        String fileName = getIntent().getStringExtra("name");
                        // The first configured mail account is always the sender.
                        MailWriteActivity.startActivityAddAttachment(this, accounts.get(0), filePath, fileName);
                    } else {
                        // With no mail account the user is sent to mail login instead. The
                        // activity finishes in both branches.
                        LoginForMailActivity.startActivity(this, true, true);
                    }

                    finish();

                    break;
                case 1:
                    EventTracker.onEvent(AnalyticsEvents.FILE_SEND_TO_CHAT);
                    //发送到聊天
                    downloadThenHandle();

                    break;
                case 2:


                    // Saving is allowed only once the disk's first sync has succeeded. On success
                    // this activity is not finished, so it is still alive when onActivityResult
                    // gets the chosen directory.
                    if(PreferenceStore.getInstance().getBoolean("firstasyncsuccess")){
                        DiskSelectDirActivity.startActivityForMail(this, true);
                    }else {
                       ToastUtils.show(this, getResources().getString(R.string.disk_is_preparing));
                        finish();
                    }


                    break;
                case 4:
                    //保存到网盘
                    ArrayList<DiskFileInfoVo> fileInfoVos = new ArrayList<>();
                    // The record from startActivityForDisk is sent as a one-element list for the
                    // save-to-disk picker.
                    fileInfoVos.add(diskFile);
                    DiskSelectDirActivity.startActivity(this, fileInfoVos, DiskSelectDirActivity.TYPE_SAVE);
                    break;

            }
        } else {
            //系统app打开
            try {
                // Rebuilds the same view intent as onCreate but pins it to the chosen app's
                // package. Any failure is only logged and the chooser stays open.
                String extension = DiskFileUserNames.getMimeType(filePath);
                Intent it = new Intent();
                it.setPackage(resolveInfos.get(position - actions.size()).activityInfo.packageName);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(filePath));
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    it.setDataAndType(contentUri, extension);
                } else {
                    it.setDataAndType(Uri.fromFile(new File(filePath)), extension);
                }
                startActivity(it);
                finish();
            } catch (Exception e) {
                LogFacade.logInfo("--", e.getMessage());
            }
        }
    }


    /**
     * FROM_YOUYOU files are uploaded first and the URL returned by the callback is forwarded.
     * Other origins use the "downloadUrl" extra, falling back to the disk record's URL when the
     * extra is empty and a record exists.
     */
    private void downloadThenHandle() {
        if (fromType == FROM_YOUYOU) {
            showProgressDialog();
            AppContext.getInstance().getFileUploadManager().uploadFile(filePath, false, new DataCallback2(this) {
                @Override
                protected void onDataSuccess(Object data) {
                    handleDownloaded((String) data);
                }

                protected void handleDownloaded(String downloadUrl) {
                    // The progress dialog is hidden on both the success and the error path, so it
                    // never stays shown after the upload ends.
                    ChoiceopenFileAppActivity.this.hideProgressDialog();
                    sendToChat(downloadUrl);
                }


                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    ChoiceopenFileAppActivity.this.hideProgressDialog();
                }
            });
        } else {
            String downloadUrl = getIntent().getStringExtra("downloadUrl");

            sendToChat(TextUtils.isEmpty(downloadUrl) && diskFile != null ? diskFile.getDownloadUrl() : downloadUrl);
        }
    }

    private void sendToChat(String downloadUrl) {
        // Size defaults to 0 when absent. A missing owner id falls back to the logged-in user's
        // uid.
        long size = getIntent().getLongExtra("size", 0);
        String name = getIntent().getStringExtra("name");
        String userId = getIntent().getStringExtra("userId");
        String fileId = getIntent().getStringExtra("fileId");
        if (TextUtils.isEmpty(userId)) {
            userId = AccountManager.getInstance().getUid();
        }
        // When both the URL and fileId are empty nothing is forwarded and the chooser stays open.
        if (!TextUtils.isEmpty(downloadUrl) || !TextUtils.isEmpty(fileId)) {
            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            forwardMessageVo.setType(5);
            forwardMessageVo.setContent(name);
            DiskVo diskVo = new DiskVo();
            diskVo.setDownloadUrl(downloadUrl);
            diskVo.setFileId(fileId);
            diskVo.setFilePath(filePath);
            diskVo.setFileSize(size);
            diskVo.setUserId(userId);
            forwardMessageVo.setDisk(diskVo);
            SelectChatActivity.startActivity(this, forwardMessageVo);
            finish();
        }
    }

    /**
     * type:
     * 0：邮件
     * 1：发送到聊天
     * 2：保存到云盘
     * 4：将分享的文件保存到云盘
     */
    public class OpenAction {

        public OpenAction(int type, String label, int iconRes) {
            this.type = type;
            this.label = label;
            this.iconRes = iconRes;
        }

        /**
         * The code switched on in onItemClick, as listed in the comment above.
         */
        public int type;
        public String label;
        public int iconRes;
    }


    /**
     * Finishes on every result, including a cancelled pick, so the chooser always closes after the
     * directory picker returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 上传文件到所选网盘目录
        if (resultCode == Activity.RESULT_OK && requestCode == DiskSelectDirActivity.save_file_to_udisk) {
            String id = data.getExtras().getString("upload_image_to_udisk_id");

            String name = getIntent().getStringExtra("name");
            // Builds upload records for the single local file, under the chosen directory id and
            // with the original file name.
            List<DiskFileInfoVo> diskFileInfoVos = DiskFileLoader.buildFileInfos(new String[]{filePath}, "", id, name);
            AppContext.getInstance().getDiskManager().uploadFiles(id, diskFileInfoVos, null);
            ToastUtils.show(this, R.string.file_uploading);

        }
        finish();
    }
}
