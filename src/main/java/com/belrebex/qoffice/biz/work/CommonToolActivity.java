/*
 * Screen for choosing common tools (shortcuts). It switches between a display mode and an edit
 * mode, and each mode has its own fragment in the frame layout. It keeps a working shortcut list,
 * a snapshot of its starting contents and the list of shortcut groups, and passes these same list
 * objects to whichever fragment is shown. The right button enters edit mode or saves. Back
 * compares the working list with the snapshot to decide whether to leave, go back to display mode
 * or ask before discarding changes, and a successful save posts an event and closes the screen.
 */
package com.belrebex.qoffice.biz.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.fragment.EditToolFragment;
import com.belrebex.qoffice.biz.work.fragment.ShowToolFragment;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.presenter.ShortcutEditPresenter;
import com.belrebex.qoffice.biz.work.presenter.ShortcutEditView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈设置活动类
 * 里面有两个fragment,一个是EditToolFragment编辑界面,另一个是用来显示的ShowToolFragment
 */

public class CommonToolActivity extends AppBaseActivity<ShortcutEditPresenter> implements ShortcutEditView {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Computed once when the class loads, as one less than the cached tool size; if that size were
     * 8, at most 7 shortcuts could be saved.
     */
    public static final int EXPECT_TOOL_SIZE = WorkCacheHelper.getToolSize() - 1;
    @BindView(R.id.back)
    FontIcon back;
    //工作圈的title
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    //这界面是用来放fragment的,fragment会在这界面上进行显示
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    //这个是shortcut的list,这个list会被传递到fragment显示
    private List<Shortcut> shortcuts = new ArrayList<>();
    //原始的工作圈list,用来与当前工作圈list进行对比,判断是否有改动
    private List<Shortcut> originalShortcuts = new ArrayList<>();
    //工作组的一个list,这个也是会传递到fragment里面
    private List<ShortcutGroup> shortcutGroups = new ArrayList<>();
    //当前fragment
    private BaseFragment currentFragment;
    //初始的fragment状态
    private int initialMode;
    //当前fragment的状态
    private int currentMode;

    //开启本activity的含参方法,mode参数是指定开启的activity的状态,编辑状态装填是1,正常状态是0
    public static void startActivity(Context context, int mode) {
        Intent intent = new Intent(context, CommonToolActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    public ShortcutEditPresenter createPresenter() {
        return new ShortcutEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local hides the field of the same name, which is why the field is written as
        // this.shortcuts below.
        List<Shortcut> shortcuts = mPresenter.getEditableShortcuts();//获取工作圈的list,
        //从intent中获取当前mode.
        initialMode = getIntent().getIntExtra("mode", MODE_NORMAL);
        //要记录当前的fragment的状态
        currentMode = initialMode;
        // Both lists get the same starting entries but stay separate list objects, so edits to the
        // working list leave the snapshot intact for the equals checks in onBackPressed.
        if (!CollectionUtils.isEmpty(shortcuts)) {//判断是否空
            this.shortcuts.addAll(shortcuts);
            originalShortcuts.addAll(shortcuts);
        }
        back.setOnClickListener(view -> onBackPressed());
        rightTv.setOnClickListener(v -> {
            if (currentMode == MODE_NORMAL) {  //如果当前是正常状态,就把当前状态改成编辑状态
                currentMode = MODE_EDIT;
                updateTitleAndMode();
                EventTracker.onEvent(AnalyticsEvents.editCommonTool);
            } else {
                // With a limit of 7 and 8 shortcuts selected, only a toast appears and the screen
                // stays in edit mode until items are removed.
                if (this.shortcuts.size() > EXPECT_TOOL_SIZE) {//判断工作圈是否超过上限
                    showToast(getString(R.string.work_manager_common_tool_max_item, EXPECT_TOOL_SIZE));
                } else {
                    mPresenter.saveShortcuts(this.shortcuts);
                }
            }
        });
        // Groups are loaded before the first fragment exists; if they arrive then,
        // onGetAllShortcutData only fills the list, which the fragment receives when
        // updateTitleAndMode creates it.
        getPresenter().loadShortcutGroups();//加载工作组数据
        updateTitleAndMode();//这就是动态根据mode更改rightTV和title播文字
    }

    @Override
    public void onBackPressed() {
        // When editing was started from display mode, back ends editing and goes back to display
        // mode instead of leaving the screen.
        if (initialMode == MODE_NORMAL && currentMode == MODE_EDIT) { //从正常模式进来的,编辑完点击返回的情况
            if (originalShortcuts.equals(shortcuts)) { //没有变化就直接回到正常模式
                currentMode = MODE_NORMAL;
                updateTitleAndMode();
            } else { //有变化的话要弹框提醒
                DialogUtils.showConfirmDialog(this, getString(R.string.work_manager_common_tool_give_up), () -> {
                    // The working list is restored in place rather than reassigned, so the
                    // fragments that hold this list see the original entries again.
                    shortcuts.clear();
                    shortcuts.addAll(originalShortcuts);
                    currentMode = MODE_NORMAL;
                    updateTitleAndMode();
                });
            }
        } else {  //其他情况:没有改变就直接退出,否则弹框确认是否放弃修改
            // When the screen was opened in edit mode, or was never switched into it, back leaves
            // the screen, asking first only if the list differs from the snapshot.
            if (originalShortcuts.equals(shortcuts)) {
                finish();
            } else {
                DialogUtils.showConfirmDialog(this, getString(R.string.work_manager_common_tool_give_up),
                        this::finish);
            }
        }

    }

    //用来更新textview显示的字符串
    private void updateTitleAndMode() {
        if (currentMode == MODE_NORMAL) {
            title.setText(R.string.work_manager_all_common_tool);
            rightTv.setText(com.belrebex.base.R.string.edit);
        } else {
            title.setText(R.string.work_manager_all_frequence_tool);
            rightTv.setText(com.belrebex.base.R.string.complete);
        }
        switchFragment(); //切换fragment
    }

    //切换fragment的功能函数,,主要是通过当前的mode状态来判断要显示编辑fragment,还是显示fragment
    private void switchFragment() {
        // A fragment of the right type already on screen is only refreshed; otherwise a new one is
        // created with the shared lists and replaces whatever the frame held.
        if (currentMode == MODE_EDIT) {
            if (currentFragment != null && currentFragment instanceof EditToolFragment) {
                ((EditToolFragment) currentFragment).refreshViews();
                return;
            }
            currentFragment = new EditToolFragment();
            ((EditToolFragment) currentFragment).setToolData(shortcuts, shortcutGroups);
        } else {
            if (currentFragment != null && currentFragment instanceof ShowToolFragment) {
                ((ShowToolFragment) currentFragment).refreshAdapter();
                return;
            }
            currentFragment = new ShowToolFragment();
            ((ShowToolFragment) currentFragment).setToolData(shortcuts, shortcutGroups);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, currentFragment);
        ft.commit();
    }

    @Override
    public void onGetAllShortcutData(List<ShortcutGroup> shortcutGroups) {
        // The list is refilled in place to stay shared with the fragments; a null or empty result
        // leaves it empty.
        this.shortcutGroups.clear();
        if (!CollectionUtils.isEmpty(shortcutGroups)) {
            this.shortcutGroups.addAll(shortcutGroups);
        }
        if (currentFragment == null) return;
        if (currentFragment instanceof EditToolFragment) {
            ((EditToolFragment) currentFragment).refreshViews();
        } else if (currentFragment instanceof ShowToolFragment) {
            ((ShowToolFragment) currentFragment).refreshAdapter();
        }
    }

    @Override
    public void onSaveSuccess() {
        // The event is posted before finishing so other screens can reload their work shortcuts.
        EventBus.getDefault().post(new EventWorkLoad()); //使用eventbus来告诉界面进行调整
        showToast(getString(com.belrebex.base.R.string.save_success));
        finish();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_commontool;
    }

}
