/*
 * Hosts the cloud-disk browser as two pager tabs, each a DiskHomeFragment, and swaps fragments in
 * place to walk into and out of folders. click pushes the fragment that was showing onto
 * fragmentStack and installs a new fragment for the folder in the current page slot. onBackPressed
 * and the back button pop it back, restoring tabs, search and paging once the stack is empty.
 * currentFragment receives menu actions through moreActionListener, as well as activity results,
 * edit-mode changes and refreshes, so every swap or page change reassigns both. The title bar
 * switches between normal operations and a cancel-edit button through
 * hideOrShowOperationsContainer.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.DiskMsg;
import com.belrebex.core.eventbus.EventDiskPush;
import com.belrebex.core.eventbus.EventUDiskHandleProgressDialog;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.qoffice.biz.clouddisk.adapter.DiskHomeViewPagerAdapter;
import com.belrebex.qoffice.biz.clouddisk.fragment.DiskHomeFragment;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.view.NoScrollViewPager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class DiskHomeActivity extends MBaseActivity implements ViewPager.OnPageChangeListener, FileClickListener, View.OnClickListener {
	/**
	 * Intent extra key shared with DiskSearchActivity, which returns a chosen folder under it; the
	 * key string differs from the constant's name, so refer to it through the constant.
	 */
	public static final String DISKFILEINFOVO = "DISKFFILEINFO";
    private NoScrollViewPager viewPager;
    private DiskHomeViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private int currentPage = 0;
    // tabtitle
    private String pageTitle;
    /**
     * Holds the fragments left behind when a folder is opened, innermost last; while it is
     * non-empty the tabs are hidden and paging is locked.
     */
    private Stack<DiskHomeFragment> fragmentStack = new Stack<DiskHomeFragment>();
    private DiskHomeFragment currentFragment;
    private View searchAction, moreAction, backButton, secondaryAction;
    private MoreActionListener moreActionListener;
    private TextView titleView;

    /**
     * Runs against whatever currentFragment is when the task fires, not when it was posted;
     * onPageSelected reschedules it and onDestroy cancels it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            currentFragment.onRefresh();
        }
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DiskHomeActivity.class));
    }

    /**
     * With isFileShare true the activity opens on page 1.
     */
    public static void startActivity(Activity activity, boolean isFileShare) {
        Intent intent = new Intent(activity, DiskHomeActivity.class);
        intent.putExtra("fileShare", isFileShare);
        activity.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An already running instance receives the extra here instead of in onCreate; only a true
        // value moves the pager, so false keeps the page that is showing.
        fileShareOpened = intent.getBooleanExtra("fileShare", false);
        if (fileShareOpened) {
            viewPager.setCurrentItem(1);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_home);
        initView();
        // Read after initView, because setCurrentItem needs the pager and adapter that initView
        // creates.
        fileShareOpened = getIntent().getBooleanExtra("fileShare", false);
        if (fileShareOpened) {
            viewPager.setCurrentItem(1);
        }
    }

    private StatusBarPopupWindow moreMenu;
    private StatusBarPopupWindow shareMoreMenu;
    private LinearLayout operationContainer;
    private TextView cancelEditButton;
    private boolean fileShareOpened;

    public void initView() {
        operationContainer = (LinearLayout) findViewById(R.id.title_operation_container);
        cancelEditButton = (TextView) findViewById(R.id.cancel_edit_mode);
        cancelEditButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        searchAction = findViewById(R.id.action_search);
        searchAction.setOnClickListener(this);
        moreAction = findViewById(R.id.action_more);
        moreAction.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Page 0 must use scene 1 and page 1 scene 2. popFragment returns a popped fragment to the
        // page that is current.
        currentFragment = DiskHomeFragment.newInstanceForTab(null, 1);
        fragments.add(currentFragment);

        setmMoreActionListener(currentFragment);
        fragments.add(DiskHomeFragment.newInstanceForTab(null, 2));
        pagerAdapter = new DiskHomeViewPagerAdapter(getSupportFragmentManager(), this, fragments);
        // 获取viewpager自定义的类，在xml中定义
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        // 设置viewpager的adapter
        viewPager.setAdapter(pagerAdapter);
        // 添加viewpager切换监听器
        viewPager.addOnPageChangeListener(this);

        // 获取tablayout自定义的类，在xml中定义
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        initMorePopup();
        initSharePopup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // The cancel button is visible only in edit mode. Resetting first clears edit
                // mode, so onBackPressed then pops a folder level or closes the activity rather
                // than only leaving edit mode.
                if (cancelEditButton.getVisibility() == View.VISIBLE) {
                    resetEditMode();
                }
                onBackPressed();
                break;
            case R.id.action_search:
                // Request code 1000 is matched in onActivityResult to open a folder returned by
                // the search.
                startActivityForResult(new Intent(this, DiskSearchActivity.class), 1000);
                break;
            case R.id.action_more:
                // The menu is blocked with a toast until the stored flag "firstasyncsuccess" is
                // true. Page 0 gets the full menu and any other page gets the share menu, which
                // offers only sort.
                if (PreferenceStore.getInstance().getBoolean("firstasyncsuccess")) {
                    if (moreMenu != null && moreMenu.isShowing()) {
                        moreMenu.dismiss();
                    } else {
                        showPopup(currentPage == 0 ? moreMenu : shareMoreMenu);
                    }
                } else {
                    ToastUtils.show(this, this.getResources().getString(R.string.disk_is_preparing));
                }
                break;
            case R.id.cancel_edit_mode:
                if(currentFragment.isEditMode()){
                    currentFragment.exitEditMode();
                }
                hideOrShowOperationsContainer(true);
                break;
            // These ids come from the two popup layouts, and both popups register this activity as
            // their click listener.
            case R.id.action_sort:
            case R.id.action_upload:
            case R.id.action_newdir:
            case R.id.action_edit:
            case R.id.share_action_sort:
                dispatchMoreAction(id);
                break;
            default:
                break;
        }
    }

    private void dispatchMoreAction(int id) {
        // Sends the popup item's view id to the current fragment, then closes whichever popup is
        // open.
        moreActionListener.onActionSelected(id);
        dismissPopups();
    }

    private void resetEditMode(){
        hideOrShowOperationsContainer(true);
        currentFragment.setEditMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is first handed to currentFragment through the base class, and only then
        // checked here for a search result.
        super.invokeOnActivityResult(currentFragment, requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A folder picked in search opens on top of the current fragment, the same way as if
            // it had been tapped there.
            if (requestCode == 1000 && data != null && data.hasExtra(DISKFILEINFOVO)) {
                DiskFileInfoVo info = (DiskFileInfoVo) data.getSerializableExtra(DISKFILEINFOVO);
                // 跳转到父目录页,展示文件夹内容
                click(currentFragment, info);
            }else if(requestCode == DiskSelectDirActivity.move_file){
                List<DiskFileInfoVo> files = (List<DiskFileInfoVo>) data.getSerializableExtra(DiskHomeActivity.DISKFILEINFOVO);
            }
        }
    }

    @Override
    public void click(DiskHomeFragment fragment, DiskFileInfoVo file) {

        // Files end here, so only folders push a level.
        if (!file.isDir()) {
            // 不是文件夹，不用继续刷新界面
            return;
        }

        // File type 3 opens with scene 1, anything else with scene 2. When this fragment is later
        // popped, it returns to the page that is current.
        int scene = 2;
        if (file.getFileType() == DiskFileInfoVo.TYPE_NORMAL_FILE) {
            scene = 1;
        }

        // Opening a folder hides search, the tabs and page swiping; popFragment restores them when
        // the last level is popped.
        searchAction.setVisibility(View.GONE);
        if (secondaryAction != null) {
            secondaryAction.setVisibility(View.GONE);
        }
        // The fragment that was showing is saved, and a new one for the folder replaces it in the
        // same pager slot.
        fragmentStack.push(fragment);

        tabLayout.setVisibility(View.GONE);
        viewPager.setNoScroll(true);
        titleView.setText(file != null ? file.getName() : getString(R.string.my_disk));

        currentFragment = DiskHomeFragment.newInstanceForTab(file, scene);
        pagerAdapter.replaceFragment(viewPager.getCurrentItem(), currentFragment);
        setmMoreActionListener(currentFragment);
        // notifyDataSetChanged makes the pager drop the old fragment and show the replacement.
        pagerAdapter.notifyDataSetChanged();

    }

    public void setmMoreActionListener(MoreActionListener moreActionListener) {
        this.moreActionListener = moreActionListener;
    }

    @Override
    public void onBackPressed() {
        // Each press handles one step, in order: pop a folder level, else leave edit mode, else
        // run the default close.
        if (!fragmentStack.isEmpty()) {
            popFragment();
        } else if(currentFragment.isEditMode()){
            currentFragment.exitEditMode();
            resetEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // pageTitle is filled on first use, and popFragment sets it again on returning to the
        // root.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.my_disk1);
        }
        titleView.setText(pageTitle);
        if (position == 0) {
            moreAction.setVisibility(View.VISIBLE);
        } else {
            // Leaving page 0 resets edit mode, clears the new-share flag and gives tab 1 the plain
            // share title, replacing the title set by the push handler.
            resetEditMode();
            PreferenceStore.getInstance().putBoolean2("have_new_disk_share_tab", false);
            tabLayout.getTabAt(1).setText(R.string.my_disk_share);
        }
        // Removing before posting means rapid page changes produce a single refresh, 500 ms after
        // the last change.
        ComponentManager.getInstance().getHandler().removeCallbacks(refreshTask);
        ComponentManager.getInstance().getHandler().postDelayed(refreshTask, 500);
        // The adapter's fragment for the page becomes current: edit mode is exited on it, and menu
        // actions now go to it.
        currentFragment = (DiskHomeFragment) pagerAdapter.getItem(position);
        currentFragment.exitEditMode();
        // 切换页之后修改点击接口
        setmMoreActionListener(currentFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) {
            // Edit mode is exited whenever the activity leaves the foreground.
            currentFragment.exitEditMode();
        }
    }

    public void onEventMainThread(EventUDiskHandleProgressDialog event) {
    }

    public void onEventMainThread(EventDiskPush event) {
        // This local shadows the field and reads the pager's item directly.
        int currentPage = viewPager.getCurrentItem();
        // Only event type 10005 triggers a refresh, and only while page 1 is shown. On other
        // pages, tab 1 gets the share title with its new-share mark instead.
        if (event.type == 10005 && currentPage == 1) {
            currentFragment.onRefresh();
        }
        if (pagerAdapter != null && currentPage != 1) {
            tabLayout.getTabAt(1).setText(pagerAdapter.getShareTabTitle(1));
        }
    }

    public void onEventMainThread(DiskMsg diskMsg) {
    }

    /**
     * The action argument is the clicked popup view id, such as R.id.action_newdir.
     */
    public interface MoreActionListener {
        void onActionSelected(int action);
    }

    private void initMorePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.disk_action_more, null);
        View uploadAction = view.findViewById(R.id.action_upload);
        View newDirAction = view.findViewById(R.id.action_newdir);
        View editAction = view.findViewById(R.id.action_edit);
        View sortAction = view.findViewById(R.id.action_sort);
        uploadAction.setOnClickListener(this);
        newDirAction.setOnClickListener(this);
        editAction.setOnClickListener(this);
        sortAction.setOnClickListener(this);

        moreMenu = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenu.setTouchable(true);
        // Focusable so the popup holds key focus, including the back key, while it is shown.
        moreMenu.setFocusable(true);
        // A touch that reaches the popup's root view closes both popups; returning false lets the
        // event continue as usual.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopups();
                return false;
            }
        });

    }

    private void initSharePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.share_action_more, null);
        View sortAction = view.findViewById(R.id.share_action_sort);
        sortAction.setOnClickListener(this);

        shareMoreMenu = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shareMoreMenu.setTouchable(true);
        shareMoreMenu.setFocusable(true);
        // Behaves the same as the touch handler on the more popup.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopups();
                return false;
            }
        });
    }

    private void showPopup(PopupWindow popup) {
        if (popup != null) {
            // The y offset is 12 dp upward: at density 3.0 that is -36 px, so the menu overlaps
            // the bottom of the more button.
            popup.showAsDropDown(moreAction, 0, (int) (-getResources().getDisplayMetrics().density * 12));
        }
    }

    private void dismissPopups() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismiss();
        }
        if (shareMoreMenu != null && shareMoreMenu.isShowing()) {
            shareMoreMenu.dismiss();
        }
    }

    private void popFragment() {
        // 如果处于编辑模式的话,则重置成非编辑模式
       if(currentFragment != null && currentFragment.isEditMode()){
           currentFragment.setEditMode(false);
           hideOrShowOperationsContainer(true);
       }else{
           DiskHomeFragment popped = fragmentStack.pop();
           currentFragment = popped;
           DiskFileInfoVo currentVo = popped.getCurrentInfo();
           // If levels remain, only the title changes, to the popped folder's name; at the root,
           // the tabs, paging, search and the page title come back.
           if (fragmentStack.size() > 0) {
               titleView.setText(currentVo.getName());
           } else {
               searchAction.setVisibility(View.VISIBLE);
               if (secondaryAction != null) {
                   secondaryAction.setVisibility(View.VISIBLE);
               }
               tabLayout.setVisibility(View.VISIBLE);
               viewPager.setNoScroll(false);
               pageTitle = getString(R.string.my_disk1);
               titleView.setText(pageTitle);
           }
           // 返回上一级传递sence
           if (viewPager.getCurrentItem() == 0) {
               pagerAdapter.replaceFragment(0, popped);
           } else {
               pagerAdapter.replaceFragment(1, popped);
           }
           setmMoreActionListener(popped);
           pagerAdapter.notifyDataSetChanged();
       }

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending refresh so it cannot run after the activity is gone.
        ComponentManager.getInstance().getHandler().removeCallbacks(refreshTask);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Passing true restores the normal title operations and hides cancel; passing false shows the
     * cancel-edit button in their place for edit mode.
     */
    public void hideOrShowOperationsContainer(boolean isHide){
        if(isHide){
            operationContainer.setVisibility(View.VISIBLE);
            cancelEditButton.setVisibility(View.GONE);
        }else{
            operationContainer.setVisibility(View.GONE);
            cancelEditButton.setVisibility(View.VISIBLE);
        }
    }
}
