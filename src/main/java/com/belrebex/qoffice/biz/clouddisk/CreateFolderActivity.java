/*
 * Collects a name and either creates a folder or renames an existing file or folder through the
 * disk service, depending on the TYPE extra. The static starters put TYPE_NEW with a parent path
 * and dir id, or TYPE_RENAME with the serialized file and its old name, and launch for a result
 * with CREATE_DIR or RENAME_DIR. onCreate reads those extras into fields before setupViews fills
 * the editor. The finish button validates the text, disables itself while the request runs, and
 * re-enables itself on failure. On success the activity sets RESULT_OK and closes; an unchanged
 * rename closes without setting a result.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.util.StringUtils;
import com.belrebex.core.eventbus.EventDiskRefresh;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.service.DiskFileRemoteApi;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileUserNames;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class CreateFolderActivity extends MBaseActivity implements View.OnClickListener{
    public static final String TYPE = "type";
    public static final int TYPE_NEW = 1;
    public static final int TYPE_RENAME = 2;
    public static final int CREATE_DIR = 10;
    public static final int RENAME_DIR = 11;
    public static final String FILEPATH = "filePath";
    public static final String DIRID = "dirId";
    public static final String OLDNAME = "oldName";
    public static final String DATA = "data";
    private String filePath = "";
    private String dirId;
    private int mode = -1;
    private String oldName = "";
    private String displayName = "";// 文件名称
    private DiskFileInfoVo fileInfo;
    private TextView rightButton;// 右上方完成按钮
    private EditText nameEditText;
    private ImageView deleteIcon;
    private ImageView iconView;
    private DiskFileRemoteApi diskService;
    /**
     * Launched from an activity, so CREATE_DIR comes back to that activity's onActivityResult.
     */
    public static void startActivity(Activity activity, String path, String dirId){
        Intent intent = new Intent(activity, CreateFolderActivity.class);
        intent.putExtra(TYPE, TYPE_NEW);
        intent.putExtra(FILEPATH, path);
        intent.putExtra(DIRID, dirId);
        activity.startActivityForResult(intent, CREATE_DIR);
    }

    /**
     * Same extras as the activity variant, but the fragment starts the request, so the fragment's
     * own onActivityResult receives CREATE_DIR.
     */
    public static void startActivity(Activity activity, Fragment fragment, String path, String dirId){
        Intent intent = new Intent(activity, CreateFolderActivity.class);
        intent.putExtra(TYPE, TYPE_NEW);
        intent.putExtra(FILEPATH, path);
        intent.putExtra(DIRID, dirId);
        fragment.startActivityForResult(intent, CREATE_DIR);
    }

    /**
     * Rename mode passes no path or dir id; the target is the serialized file in DATA.
     */
    public static void startActivity(Context context, Fragment fragment, DiskFileInfoVo file, String oldName){
        Intent intent = new Intent(context, CreateFolderActivity.class);
        intent.putExtra(TYPE, TYPE_RENAME);
        intent.putExtra(DATA, file);
        intent.putExtra(OLDNAME, oldName);
        fragment.startActivityForResult(intent, RENAME_DIR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_newfolder);

        // Defaults to -1 when the extra is missing; any value other than TYPE_NEW, including -1,
        // takes the rename branch and reads DATA and OLDNAME.
        mode = getIntent().getIntExtra(TYPE, -1);
        if (mode == TYPE_NEW){
            filePath = getIntent().getStringExtra(FILEPATH);
            dirId = getIntent().getStringExtra(DIRID);
        }else {
            oldName = getIntent().getStringExtra(OLDNAME);
            fileInfo = (DiskFileInfoVo)getIntent().getSerializableExtra(DATA);
            // The icon is only looked up and set in rename mode, where FileIconResolver picks it
            // from the file; in create mode iconView stays null.
            iconView = (ImageView)findViewById(R.id.ivIco);
            iconView.setImageResource(FileIconResolver.getIconRes(fileInfo));
        }
        setupViews();
        // diskService is first used in onClick, so fetching it after setupViews leaves it ready
        // before any tap.
        diskService = AppContext.getInstance().getDiskService();
    }

    private void setupViews(){
        ((TextView)findViewById(R.id.tvTitle)).setText(getString(mode == TYPE_NEW ? R.string.operation_create_folder : R.string.operation_rename));
        initBack();
        rightButton  = (TextView)findViewById(R.id.btnRight);
        nameEditText = (EditText) findViewById(R.id.etNewDirname);
        deleteIcon = (ImageView) findViewById(R.id.ivDeleteText);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.finish);

        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);

        // oldName stays "" in create mode, so the editor starts empty. In rename mode the editor
        // is pre-filled with the base name from DiskFileLoader.getBaseName and the cursor goes to
        // its end. displayName keeps that value for the unchanged-name check in onClick.
        if (!StringUtils.isEmpty(oldName)){
            displayName = DiskFileLoader.getBaseName(oldName);
            nameEditText.setText(displayName);
            nameEditText.setSelection(displayName.length());
        }
        showSoftKeyBoard(CreateFolderActivity.this,nameEditText);
        nameEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The watcher is added after the pre-fill, so the initial setText does not change the
        // delete icon; the icon only reacts to later edits.
        nameEditText.addTextChangedListener(textWatcher);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText("");
                deleteIcon.setVisibility(View.GONE);
            }
        });
        nameEditText.requestFocus();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (nameEditText != null) {
            hideKeyBoard();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tvTitle:   //返回
                hideKeyBoard();
                finish();
                break;
            case R.id.btnRight:  //确定完成
                // Validation runs on the trimmed text: an empty name shows one toast and a name of
                // 100 characters or more shows another, so the longest accepted name is 99
                // characters. For example, "  plans  " becomes "plans" (5 characters) and passes.
                String dirname = nameEditText.getText().toString().trim();
                if (StringUtils.isEmpty(dirname)){
                    toast(getResources().getString(R.string.disk_search_keyword_fail1));
                    return;
                }else if(dirname.length() >= 100){
                    toast(getResources().getString(R.string.disk_search_keyword_fail12));
                    return;
                }

                hideKeyBoard();
                showProgressDialog();
                if (mode == TYPE_NEW){
                    // The button is disabled before the request so repeated taps cannot send a
                    // second create; only onException turns it back on, since success finishes the
                    // activity.
                    rightButton.setClickable(false);
                    diskService.createFolder(filePath, dirname.trim(), dirId, new DataCallback2<DiskFileInfoVo>(this) {
                        @Override
                        public void onDataSuccess(DiskFileInfoVo data) {
                            onCreateSuccess(data);
                        }

                        public void onCreateSuccess(DiskFileInfoVo data) {
                            // Posts a refresh event with the value 2 before finishing; the rename
                            // path posts no event and relies on RESULT_OK instead.
                            EventBus.getDefault().post(new EventDiskRefresh(2));
                            setResult(RESULT_OK);
                            hideProgressDialog();
                            finish();
                        }

                        @Override
                        public void onException(int errno, String errorInfo) {
                            rightButton.setClickable(true);
                            hideProgressDialog();
                            toast(errorInfo);
                        }
                    });
                }else if(mode ==TYPE_RENAME){
                    dirname = dirname.trim();
                    // displayName is the pre-filled base name, so this catches a finish press with
                    // no edits. The activity then closes without setResult, leaving the caller the
                    // default cancelled result.
                    if (displayName.equals(dirname)) {
                        // 名称没有变化
                        hideProgressDialog();
                        finish();
                    } else {
                        // The extension is copied from the current name, starting at its last dot.
                        // This also applies to folders, since isDir is not checked here:
                        // "report.docx" renamed to "summary" becomes "summary.docx", while a name
                        // without a dot gets no suffix.
                        String suffix = "";
                        if (fileInfo.getName().lastIndexOf(".") != -1) {
                            suffix = fileInfo.getName().substring(fileInfo.getName().lastIndexOf("."));
                        }
                        final String newName = dirname + suffix;
                        // Captured before the request so the callback has the name as it was when
                        // the rename was sent, for the local rename below.
                        final String currentName = fileInfo.getName();

                        rightButton.setClickable(false);
                        diskService.renameFile(fileInfo, newName, new DataCallback2<DiskFileInfoVo>(this) {
                            @Override
                            public void onDataSuccess(DiskFileInfoVo data) {
                                onRenameSuccess(data);
                            }

                            public void onRenameSuccess(DiskFileInfoVo data){
                                setResult(RESULT_OK);
                                // Only plain files get the local rename, which passes the user
                                // directory from DiskFileLoader along with the old and new full
                                // names.
                                if (!fileInfo.isDir()) {
                                    // 文件重命名
                                    DiskFileUserNames.renameFileIfAbsent(DiskFileLoader.getUserDir(), currentName, newName);
                                }
                                hideProgressDialog();
                                finish();
                            }

                            @Override
                            public void onException(int errno, String errorInfo) {
                                hideProgressDialog();
                                rightButton.setClickable(true);
                                toast(errorInfo);
                            }
                        });
                    }
                }
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown whenever the field has text and hidden when it is empty;
            // tapping it, via the listener in setupViews, empties the field and hides the icon.
            if(s.length() == 0){
                deleteIcon.setVisibility(View.GONE);
            }else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }
    };





}
