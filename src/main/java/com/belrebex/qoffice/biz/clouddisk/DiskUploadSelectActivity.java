/*
 * Lets the user pick local files for a cloud-disk upload and returns their absolute paths. A
 * ViewPager holds two browsing pages, kept in step with a two-button RadioGroup, and each page has
 * its own back stack of UploadSelectDirFragment instances, so opening a folder replaces only that
 * page. Fragments report taps through clickDir: a folder is opened with pushDirectory, while a
 * file is toggled in selectedFiles by cbClick, which enforces the count and size limits and
 * refreshes the button. The save button returns the selected paths in the order they were picked.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.qoffice.biz.clouddisk.fragment.UploadSelectDirFragment;
import com.belrebex.qoffice.biz.contacts.adapter.FragmentViewPagerAdapter;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 从本地选择网盘上传文件
 */
public class DiskUploadSelectActivity extends MBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, UploadSelectDirFragment.DirClickListener {

    private ViewPager viewPager;
    private Button saveButton;
    private TextView title;

    /**
     * Selected files keyed by absolute path; LinkedHashMap keeps picking order, which becomes the
     * order of the returned paths.
     */
    private Map<String, File> selectedFiles;

    ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentViewPagerAdapter pagerAdapter;
    private int type;
    /**
     * Maximum number of picks; 0, the default when no "count" extra is given, means no count limit
     * and no size check.
     */
    private int maxCount;
    public static final int DISK_UPLOAD_SELECT_REQUEST_CODE = 1000;
    public static final String PATHS = "paths";
    /**
     * Chat mode: the button reads as send and shows picked and maximum counts.
     */
    public static final int FROM_CHAT = 1;
    private RadioGroup radioGroup;
    private RadioButton allRadio, selectedRadio;
    private LinearLayout radioLayout;
    /**
     * Always true here, so both pages and the radio tabs are shown.
     */
    private boolean showRadioTabs = true;
    private FragmentManager fragmentManager;


    public static void startActivityFromChat(Activity context, int requestCode) {
        Intent intent = new Intent(context, DiskUploadSelectActivity.class);
        // Chat callers are limited to 9 files.
        intent.putExtra("count", 9);
        intent.putExtra("type", FROM_CHAT);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityResult(Activity context, int requestCode) {
        // No "count" extra, so maxCount is 0 and selection is unlimited.
        Intent intent = new Intent(context, DiskUploadSelectActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityResult(Activity context, int count, int requestCode) {
        Intent intent = new Intent(context, DiskUploadSelectActivity.class);
        intent.putExtra("count", count);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startActivityResult(Activity context, Fragment fragment, int requestCode) {
        Intent intent = new Intent(context, DiskUploadSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_select);
        selectedFiles = new LinkedHashMap<>();
        fragmentManager = getSupportFragmentManager();
        type = getIntent().getIntExtra("type", 0);
        maxCount = getIntent().getIntExtra("count", 0);

        title = (TextView) findViewById(R.id.title);

        findViewById(R.id.back).setOnClickListener(this);
        setupViewPager(showRadioTabs);
    }


    private void setupViewPager(boolean showTabs) {

        radioLayout = (LinearLayout) findViewById(R.id.layout_radioButton);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        allRadio = (RadioButton) findViewById(R.id.rb_all);
        selectedRadio = (RadioButton) findViewById(R.id.rb_selected);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        saveButton = (Button) findViewById(R.id.picture_selector_save);
        if (type == FROM_CHAT) {
            saveButton.setText(getString(R.string.send));
        }
        saveButton.setOnClickListener(this);
        // Disabled until cbClick records at least one pick.
        saveButton.setEnabled(false);

        // Page 0 is the common page and page 1 the memory-card page, matching the titles set in
        // onPageSelected; the second argument is passed to the fragment as it stands.
        fragments.add(UploadSelectDirFragment.newInstance(null, 3));
        if (showTabs) {
            fragments.add(UploadSelectDirFragment.newInstance(null, 1));
        } else {
            radioLayout.setVisibility(View.GONE);
        }


        pagerAdapter = new FragmentViewPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Per-page titles holding the folder name shown on each page, so switching pages restores it;
     * each is filled lazily with its page's root title.
     */
    private String commonTitle, sdCardTitle;

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            if (TextUtils.isEmpty(commonTitle)) {
                commonTitle = getString(R.string.disk_common);
            }
            // Checking the radio fires onCheckedChanged, which calls setCurrentItem with the page
            // already shown.
            allRadio.setChecked(true);
            title.setText(commonTitle);
        } else {
            if (TextUtils.isEmpty(sdCardTitle)) {
                sdCardTitle = getString(R.string.disk_memory_card);
            }
            selectedRadio.setChecked(true);
            title.setText(sdCardTitle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_selected:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.picture_selector_save:
                // Copies the keys into an array in picking order; the button is disabled while
                // nothing is selected.
                String[] files = new String[selectedFiles.size()];
                ArrayList<String> paths = new ArrayList<>();
                for (Map.Entry<String, File> entry : selectedFiles.entrySet()) {
                    paths.add(entry.getKey());
                }
                paths.toArray(files);
                Intent intent = new Intent();
                intent.putExtra(PATHS, files);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    public boolean isSelected(File file) {

        // Matches by absolute path, so two File objects for the same path count as one selection.
        File f = selectedFiles.get(file.getAbsolutePath());
        if (f != null) {
            return true;
        }
        return false;
    }

    public void cbClick(File file, int position) {
        String msg;
        // A path not yet selected is added, subject to the limits; a selected one is removed
        // without any check.
        if (selectedFiles.get(file.getAbsolutePath()) == null) {
            if (maxCount > 0) {
                // Example: with maxCount 9 and 9 already picked, a tenth file only shows the
                // most_file_choice toast.
                if (selectedFiles.size() >= maxCount) {
                    msg = getString(R.string.most_file_choice, maxCount);
                    ToastUtils.show(this, msg);
                    return;
                }
                long size = 0;
                // If the size can't be read, size stays 0 and the file passes the size check.
                try {
                    size = FileUtils.getFileSize(file);
                } catch (Exception e) {
                }
                // 单个文件不超过 20 MB
                if (size >= 20 * 1024 * 1024) {
                    // 20 * 1024 * 1024 is 20,971,520 bytes; a file of exactly that size is already
                    // refused.
                    msg = getString(R.string.most_file_size);
                    ToastUtils.show(this, msg);
                    return;
                }
            }
            selectedFiles.put(file.getAbsolutePath(), file);
        } else {
            selectedFiles.remove(file.getAbsolutePath());
        }
        // Redraws the tapped row on the page being shown, so its checkbox reflects the new state.
        int index = viewPager.getCurrentItem();
        UploadSelectDirFragment pageFragment = (UploadSelectDirFragment) fragments.get(index);
        pageFragment.refreshItem(position);

        if (type == FROM_CHAT) {
            // In chat mode the button shows picked and maximum counts, for example 2 of 9, and
            // falls back to send when nothing is picked.
            if (selectedFiles.size() != 0) {
                saveButton.setEnabled(true);
                saveButton.setText(getString(R.string.multi_picture_selected_text, selectedFiles.size(), maxCount));
            } else {
                saveButton.setText(getString(R.string.send));
                saveButton.setEnabled(false);
            }
        } else {
            // Otherwise a limited selection shows picked and maximum counts, and an unlimited one
            // shows the plain upload count.
            if (selectedFiles.size() > 0) {
                if (maxCount > 0) {
                    saveButton.setText(getString(R.string.selected, selectedFiles.size(), maxCount));
                } else {
                    saveButton.setText(getString(R.string.disk_upload, String.valueOf(selectedFiles.size())));
                }
                saveButton.setEnabled(true);
            } else {
                if (maxCount > 0) {
                    saveButton.setText(getString(R.string.selected, selectedFiles.size(), maxCount));
                } else {
                    saveButton.setText(getString(R.string.disk_upload2));
                }
                saveButton.setEnabled(false);
            }
        }
    }

    /**
     * Fragments to return to on each page, deepest on top; an empty stack means that page is at
     * its root folder.
     */
    private Stack<UploadSelectDirFragment> commonStack = new Stack<>();
    private Stack<UploadSelectDirFragment> sdCardStack = new Stack<>();

    @Override
    public void onBackPressed() {
        Stack<UploadSelectDirFragment> fragmentStack;
        int currentItem = viewPager.getCurrentItem();
        // Back first walks up the current page's folders; at that page's root it finishes without
        // setting a result.
        switch (currentItem) {
            case 0:
                if (commonStack.isEmpty()) {
                    finish();
                    return;
                }
                fragmentStack = commonStack;
                break;
            case 1:
                if (sdCardStack.isEmpty()) {
                    finish();
                    return;
                }
                fragmentStack = sdCardStack;
                break;
            default:
                return;
        }
        popDirectory(fragmentStack, currentItem);
    }

    private void pushDirectory(Stack<UploadSelectDirFragment> fragmentStack, UploadSelectDirFragment current, File file, int type) {
        // The new fragment lists file's path, and the page's current fragment is pushed so back
        // can restore that same instance.
        UploadSelectDirFragment diskLocalFragment = UploadSelectDirFragment.newInstance(file.getPath(), type);
        fragmentStack.push(current);
        if (file != null) {
            title.setText(file.getName());
            // type here is the page index, 0 or 1, not the activity's type field.
            if (type == 0) {
                commonTitle = file.getName();
            } else {
                sdCardTitle = file.getName();
            }
        }
        // Replaces only the page at index type in the adapter.
        pagerAdapter.replaceFragment(diskLocalFragment, type);
    }

    private void popDirectory(Stack<UploadSelectDirFragment> fragmentStack, int type) {
        UploadSelectDirFragment last = fragmentStack.pop();
        File file = last.getSelectedDir();
        // If more levels remain, the title becomes the restored folder's name; otherwise it is the
        // page's root string.
        if (fragmentStack.size() > 0) {
            title.setText(file.getName());
        } else {
            if (type == 0) {
                title.setText(R.string.disk_common);
            } else {
                title.setText(R.string.disk_memory_card);
            }
        }
        // Remembers the title so onPageSelected shows it when the user switches back to this page.
        if (type == 0) {
            commonTitle = title.getText().toString();
        } else {
            sdCardTitle = title.getText().toString();
        }
        pagerAdapter.replaceFragment(last, type);
    }

    @Override
    public void clickDir(UploadSelectDirFragment current, File file, int position) {
        int currentItem = viewPager.getCurrentItem();
        // Folders open on the current page; anything else is treated as a file tap and toggles its
        // selection.
        if (file.isDirectory()) {
            Stack<UploadSelectDirFragment> fragmentStack;
            switch (currentItem) {
                case 0:
                    fragmentStack = commonStack;
                    break;
                case 1:
                    fragmentStack = sdCardStack;
                    break;
                default:
                    return;
            }
            pushDirectory(fragmentStack, current, file, currentItem);
        } else {
            cbClick(file, position);
        }
    }
}
