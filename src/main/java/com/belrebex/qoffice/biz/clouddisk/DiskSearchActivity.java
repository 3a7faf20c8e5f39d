/*
 * Searches the local disk-file store as the user types and lists the matches through
 * DiskFileAdapter. Each text change stores the raw text in keyword and runs performSearch, which
 * strips special characters and queries the local store, or clears the list when nothing is left.
 * onResume runs the search again with the last keyword. Tapping a folder returns it as the result
 * under DiskHomeActivity.DISKFILEINFOVO; tapping a file opens it if it is present locally, or
 * otherwise sends it to download.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileAdapter;
import com.belrebex.qoffice.biz.clouddisk.download.adapter.DiskFileItemViewHolder;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DiskSearchActivity extends MBaseActivity implements View.OnClickListener, DiskFileAdapter.ItemListener {

    private EditText searchInput;
    private String keyword = "";
    private View backButton;
    private View clearButton;
    private ListView resultList;
    private DiskFileAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_search);
        // The window pans instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the last query when the activity comes back, for example after a file was opened
        // or downloaded, so the list matches the current local store.
        performSearch(keyword);
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        clearButton = findViewById(R.id.img_delete);
        searchInput = (EditText) findViewById(R.id.et_search);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultList = (ListView) findViewById(R.id.file_path_list);

        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        showSoftKeyBoard(DiskSearchActivity.this, searchInput);
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        searchInput.addTextChangedListener(searchWatcher);

        resultAdapter = new DiskFileAdapter(this, 3, false, null);
        resultAdapter.setListener(this);
        resultList.setAdapter(resultAdapter);
        resultList.setDividerHeight(2);
        // Touching the results hides the keyboard; returning false keeps scrolling and item taps
        // working.
        resultList.setOnTouchListener(hideKeyboardListener);
        resultAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyBoard();
            return false;
        }

    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            keyword = s.toString();
            performSearch(keyword);
        }
    };

    /**
     * Removes / : * % ? < > | " as well as newline and tab; for example, "a/b*c?" becomes "abc".
     * Backslash is kept, because the "\\:" in the class is an escaped colon.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[/\\:*%?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    private void performSearch(String keyword) {
        // The parameter shadows the field, so the filtered text is used only for the query and the
        // adapter, while keyword keeps what was typed. Input made only of removed characters, such
        // as "??", filters to an empty string and clears the list without a query.
        if (!TextUtils.isEmpty(keyword)) {
            keyword = stringFilter(keyword);
            if(!TextUtils.isEmpty(keyword)){
                List<DiskFileInfoVo> results = DatabaseManager.getInstance().getDiskFileLocalStore().searchFiles(keyword);
            resultAdapter.setKeyword(keyword);
            resultAdapter.setItems(results);
            }else{
                resultAdapter.clearItems();
            }
        } else {
            resultAdapter.clearItems();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                hideKeyBoard();
                this.finish();
                break;
            case R.id.et_search:
                hideKeyBoard();
                finish();
                break;
            case R.id.img_delete:
                if (searchInput != null) {
                    // Clearing the text fires the watcher, which then empties the results.
                    searchInput.setText("");
                }
                break;
        }
    }

    @Override
    public void onItemClick(DiskFileItemViewHolder viewHolder, DiskFileInfoVo fileInfo) {
        if (fileInfo.isDir()) {
            // Folders go back to the caller, where DiskHomeActivity opens them; this is the only
            // case in which the search finishes itself.
            setResult(RESULT_OK, new Intent().putExtra(DiskHomeActivity.DISKFILEINFOVO, fileInfo));
            finish();
        } else {
            // Files stay in search: they are opened when present locally, and otherwise passed to
            // the download screen.
            if(fileInfo.fileExists()){
                ChoiceopenFileAppActivity.startActivityForDisk(this, fileInfo, ChoiceopenFileAppActivity.FROM_YOUCUN);
            }else{
                DownloadActivity.startActivity(this, fileInfo);
            }
        }
    }

    @Override
    public void onMenuClick(DiskFileInfoVo fileInfo, int position) {
    }

    @Override
    public void onEditItemClick() {
    }
}
