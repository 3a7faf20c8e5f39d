/*
 * Shows one task's detail screen: it builds a TaskVO from either a serialized intent extra or a
 * deep-link URI, hands it to TaskDetailPresenterImpl, and renders the task and its comments
 * through TaskDetailListAdapter. The presenter calls back through the view methods (processUi,
 * showTaskDetail, responseEditTask, showProgressContainer, finishSelf) to refresh the bottom
 * action bar, the popup menu and the progress bar. Bottom-bar buttons, popup entries and the
 * set-progress button all route through one onClick switch, which checks TaskPermissionUtil before
 * prompting, marking finished or deleting. Picker results come back in onActivityResult and are
 * pushed into the adapter or trigger a reload. Edits and deletions are broadcast on EventBus, and
 * processUi writes into the popup views that initPopupWindow assigns.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventTaskMessage;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.task.SectionSeekBar;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.TaskDetailListAdapter;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情页
 */
public class TaskDetailActivity extends SwipeBackActivity implements SectionSeekBar.SeekListener, TaskDetailContract
        .TaskDetailView {

    /**
     * Extra key under which getCallingIntent stores the serialized TaskVO and loadTaskFromIntent
     * reads it back.
     */
    public static final String INTENT_EXTRA_PARAM_TASK_VO = "taskVo";
    /**
     * Request codes matched in onActivityResult; REQUEST_CODE_ADD_SUB_TASK is also passed to
     * TaskManager.startAddSubTask from the popup menu.
     */
    public static final int REQUEST_CODE_SELECT_CHARGER = 1001;
    public static final int REQUEST_CODE_SELECT_MEMBERS = 1002;
    public static final int REQUEST_CODE_ADD_COMMENT = 1003;
    public static final int REQUEST_CODE_ADD_SUB_TASK = 1004;
    public static final int REQUEST_CODE_SCAN_SUB_TASK = 1005;


    /**
     * Created in onCreate with this view; presenter.getTask() is the task most handlers read,
     * mutate in place and pass back to editTask.
     */
    TaskDetailPresenterImpl presenter;

    /**
     * Holds the rendered task (getTask) and the comment list; several handlers take the task from
     * here rather than from the presenter.
     */
    private TaskDetailListAdapter taskDetailAdapter;
    @BindView(R.id.list_task_detail)
    ListView mListTaskDetail;

    // 底部菜单栏
    @BindView(R.id.btn_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.fi_prompt)
    FontIcon fiPrompt;
    @BindView(R.id.btn_comment)
    LinearLayout llComment;
    @BindView(R.id.fi_comment)
    FontIcon fiComment;
    @BindView(R.id.btn_phone)
    LinearLayout llPhone;
    @BindView(R.id.fi_phone)
    FontIcon fiPhone;
    @BindView(R.id.btn_mail)
    LinearLayout llMail;
    @BindView(R.id.fi_mail)
    FontIcon fiMail;
    @BindView(R.id.btn_more)
    View btnMore;
    // 菜单
    private StatusBarPopupWindow popupWindow;

    /**
     * Popup menu views, assigned in initPopupWindow and relabelled or hidden by the processUi
     * helpers and the remind callbacks.
     */
    private TextView alarmText;
    private TextView markFinishText;
    private LinearLayout markFinishLayout;
    private LinearLayout addSubLayout;
    private LinearLayout closeAlarmLayout;
    private LinearLayout removeTaskLayout;
    // 底部进度条
    @BindView(R.id.rl_progress_container)
    RelativeLayout rlProgressContainer;
    @BindView(R.id.txt_progress)
    TextView mTxtProgress;
    @BindView(R.id.ssb_progress)
    SectionSeekBar mSeekBar;
    @BindView(R.id.btn_set_progress)
    Button mBtnSetProgress;
    // dialog
    private ConfirmDialog deleteTaskDialog;
    // 完成任务 dialog 提示
    private ConfirmDialog finishTaskDialog;

    /**
     * Last value reported by the seek bar through onSelected, 0 until one is selected; written
     * into the task only when the set-progress button is clicked.
     */
    private int progress;

    /**
     * Task parsed from the launch intent; used for the first presenter.loadTask call and sent in
     * the EventTaskMessage posted after a type 1 edit.
     */
    private TaskVO taskVo;

    /**
     * 打开 {@link TaskDetailActivity } 的 {@link Intent}
     *
     * @return {@link Intent}
     */
    public static Intent getCallingIntent(Context context, long taskId, long oid) {
        // Only the task id and the oid (as first id) are set, so the screen can be opened from
        // identifiers alone and the rest is loaded by the presenter.
        TaskVO task = new TaskVO();
        task.setTaskId(taskId);
        task.setFirstId(oid);
        return getCallingIntent(context, task);
    }

    public static Intent getCallingIntent(Context context, TaskVO task) {
        // The TaskVO goes in as a Serializable extra, matching the getSerializableExtra read in
        // loadTaskFromIntent.
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_TASK_VO, task);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the @BindView fields resolve against
        // the inflated layout.
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        // Registration is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new TaskDetailPresenterImpl(this);

        // The adapter starts with an empty comment list; comments arrive later through
        // showTaskDetail.
        taskDetailAdapter = new TaskDetailListAdapter(new ArrayList<>(0), presenter, this);
        mListTaskDetail.setAdapter(taskDetailAdapter);
        // Must run before presenter.loadTask because it is what assigns taskVo.
        loadTaskFromIntent();
        presenter.loadTask(taskVo);
        presenter.loadComments(null, true);
        mSeekBar.setListener(this);
        // This button is not in the @OnClick id list, so it is registered here to reach the
        // btn_set_progress case of onClick.
        mBtnSetProgress.setOnClickListener(this);
        initPopupWindow();
    }

    private void loadTaskFromIntent() {
        // A data URI means a deep link carrying taskId and fpid query parameters parsed as longs;
        // for example taskId=42&fpid=7 gives taskId 42 and firstId 7. Without a URI the serialized
        // extra is used.
        Uri uri = getIntent().getData();
        if (uri == null) {
            taskVo = (TaskVO) getIntent().getSerializableExtra(INTENT_EXTRA_PARAM_TASK_VO);
        } else {
            String taskId = uri.getQueryParameter("taskId");
            String fpid = uri.getQueryParameter("fpid");
            taskVo = new TaskVO();
            taskVo.setTaskId(Long.valueOf(taskId));
            taskVo.setFirstId(Long.valueOf(fpid));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops any loading dialog before the window is torn down by
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        hideProgressDialog();
        super.onDestroy();
    }

    public void initPopupWindow() {
        final View popupView = getLayoutInflater().inflate(R.layout.pop_task_detail, null, false);
        // A touch that reaches the popup's root view dismisses the menu; returning false leaves
        // the event unconsumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        popupWindow = new StatusBarPopupWindow(this, popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable so the popup receives key events such as back while it is shown.
        popupWindow.setFocusable(true);


        // Menu item clicks go to this activity's onClick, the same switch as the bottom bar.
        popupView.findViewById(R.id.btn_add_sub).setOnClickListener(this);
        popupView.findViewById(R.id.btn_remove_task).setOnClickListener(this);
        // The text views are kept so their labels can change with remind and finish state; the
        // layouts are kept so whole entries can be hidden.
        alarmText = (TextView) popupView.findViewById(R.id.btn_close_alarm);
        alarmText.setOnClickListener(this);
        markFinishText = (TextView) popupView.findViewById(R.id.btn_mark_finish);
        markFinishText.setOnClickListener(this);

        markFinishLayout = (LinearLayout) popupView.findViewById(R.id.ll_mark_finish);
        addSubLayout = (LinearLayout) popupView.findViewById(R.id.ll_add_sub);
        closeAlarmLayout = (LinearLayout) popupView.findViewById(R.id.ll_close_alarm);
        removeTaskLayout = (LinearLayout) popupView.findViewById(R.id.ll_remove_task);
    }

    private void showPopupWindow() {
        // The dp offsets are converted to pixels, placing the menu 110dp left of and 34dp above
        // btnMore's default drop-down position.
        popupWindow.showAsDropDown(btnMore, DensityUtil.dp2px(getApplicationContext(), -110f),
                DensityUtil.dp2px(getApplicationContext(), -34f));
    }

    private void dismissPopupWindow() {
        // The analytics event is logged on every call, even when the popup is already hidden.
        EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_POP_15);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(false);
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    @OnClick({R.id.back, R.id.btn_more, R.id.btn_comment, R.id.btn_phone, R.id.btn_mail, R.id.btn_prompt})
    public void onClick(View view) {
        // A single dispatcher for the @OnClick ids, the popup entries and the set-progress button.
        switch (view.getId()) {

            case R.id.back: {
                // Leaving is blocked with a toast when the adapter reports exceeded content, or
                // when a remind type is set (non-zero) but the remind time is empty; otherwise the
                // screen closes with RESULT_OK. onKeyDown repeats these checks for the hardware
                // back key.
                String tip = null;
                if (taskDetailAdapter.isContentExceeded()) {
                    tip = getString(R.string.error_task_content_exceed);
                } else {
                    TaskVO model = presenter.getTask();
                    if (model.getRemindType() != 0 && TextUtils.isEmpty(model
                            .getRemindTime())) {
                        tip = getString(R.string.error_task_remind_time);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                        // Returns here so the showToast below is reached only when a tip was set.
                        return;
                    }
                }
                showToast(tip);
                break;
            }
            case R.id.btn_more: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_04);
                // Works as a toggle: shows the menu when it is absent or hidden, otherwise
                // dismisses it. It is never shown for role 4 when the task status is 1.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    TaskVO task = presenter.getTask();
                    if (TaskPermissionUtil.getRole(task) == 4 && task.getStatus() == 1) {
                        return;
                    }
                    showPopupWindow();
                } else {
                    popupWindow.dismiss();
                }

                break;
            }
            case R.id.btn_comment: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_05);
                presenter.pickMembers();
                break;
            }
            case R.id.btn_phone: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_06);
                TaskVO taskVO = taskDetailAdapter.getTask();
                // Call list order is charger, creator, then members until the list holds 20;
                // charger and creator count toward the 20, and duplicates are kept. With 30
                // members the list gets charger, creator and the first 18 members. Each uid string
                // must parse as a long.
                List<Long> uids = new ArrayList<>();
                uids.add(Long.parseLong(taskVO.getCharger().getUid()));
                uids.add(Long.parseLong(taskVO.getCreator().getUid()));
                if (taskVO.getMembers() != null) {
                    for (TaskUserVO user : taskVO.getMembers()) {
                        uids.add(Long.parseLong(user.getUid()));
                        // Checked after each add, so the loop stops as soon as the list reaches 20
                        // entries.
                        if (uids.size() >= 20) {
                            break;
                        }
                    }
                }
                PhoneMeetingUtils.startSelectPersonByIds(this, uids);
                break;
            }
            case R.id.btn_mail: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_07);

                TaskVO taskVO = taskDetailAdapter.getTask();
                // Mail recipients come from the same three sources, but without a cap and with the
                // signed-in account's uid left out; a user who is both creator and charger appears
                // twice.
                ArrayList<String> uids = new ArrayList<>();
                String uid = AccountManager.getInstance().getUid();

                addRecipientIfNotSelf(uids, taskVO.getCharger().getUid(), uid);
                addRecipientIfNotSelf(uids, taskVO.getCreator().getUid(), uid);

                if (taskVO.getMembers() != null) {
                    for (TaskUserVO user : taskVO.getMembers()) {
                        addRecipientIfNotSelf(uids, user.getUid(), uid);
                    }
                }
                MailWriteActivity.startActivityWithUid(this, uids);

                break;
            }
            case R.id.btn_prompt: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_08);

                TaskVO task = taskDetailAdapter.getTask();
                long id = task.getTaskId();
                // When AppUtils.wasShownToday reports the key "sendPrompt_" plus this task id, a
                // tip toast is shown and no prompt is sent.
                if (AppUtils.wasShownToday("sendPrompt_" + id)) {
                    ToastUtils.show(this, R.string.task_send_prompt_tip);
                    break;
                }
                // Permission 17 is checked here with true as the third argument;
                // updateMenuVisibility checks it with false.
                if (!TaskPermissionUtil.hasPermission(17, presenter.getTask(),
                        true)) {
                    return;
                }
                presenter.sendPrompt(id, taskDetailAdapter.getTask().getFirstId());
                break;
            }
            case R.id.btn_set_progress: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_20);
                // The last selected progress is written into the presenter's task object in place
                // before saving. responseEditTask hides the progress bar when the result has
                // sub-type 3 and result 0.
                TaskVO task = presenter.getTask();
                task.setProgress(progress);
                presenter.editTask(task, new EditTaskType(3), false);
                break;
            }
            case R.id.btn_mark_finish: {
                // 标记完成/未完成
                dismissPopupWindow();
                // Permission 15 is the same code that hides markFinishLayout in
                // updateMenuVisibility.
                if (!TaskPermissionUtil.hasPermission(15, presenter.getTask
                        (), true)) {
                    return;
                }
                TaskVO task = presenter.getTask();
                // Status 1 counts as finished here, matching the "mark unfinished" label that
                // updateActionTexts sets for it. Reopening is refused while the parent task's
                // status is also 1.
                if (task.getStatus() == 1) {
                    // 已完成 标记为 未完成
                    if (task.getParentStatus() == 1) {
                        EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_SUB_TASK_COMPLETE_ERROR);
                        ToastUtils.show(this, R.string.error_higher_level_is_finished);
                        return;
                    }

                    EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_POP_1);

                    toggleTaskFinished();

                } else {
                    // 标记为已完成
                    // 如果子任务存在的话 弹窗dailog 提醒
                    if (task.getSubTasks() == null || task.getSubTasks().size() == 0) {
                        toggleTaskFinished();
                    } else {
                        if (finishTaskDialog == null) {
                            finishTaskDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleTaskFinished();
                                }
                            });
                            finishTaskDialog.setTitleText(getString(R.string.finish_task_title));
                            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout
                                    .dialog_text_view, null);
                            textView.setText(getString(R.string.finish_task_content));
                            finishTaskDialog.setCustomView(textView);
                        }
                        finishTaskDialog.show();
                    }
                }
                break;
            }
            case R.id.btn_add_sub: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_POP_2);
                dismissPopupWindow();
                // The sub-task screen returns under REQUEST_CODE_ADD_SUB_TASK, which makes
                // onActivityResult reload the task.
                TaskManager.getInstance().startAddSubTask(this, taskDetailAdapter.getTask().getTaskId(),
                        REQUEST_CODE_ADD_SUB_TASK);
                break;
            }

            case R.id.btn_close_alarm: {
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_POP_3);

                dismissPopupWindow();
                // Loading is shown before the remote call, and both callbacks hide it again.
                showLoading();
                final TaskVO task = taskDetailAdapter.getTask();
                // remind is captured at click time; on success the flag is set to its opposite and
                // the label changes to offer the reverse action.
                final boolean remind = task.isRemind();
                if (remind) {
                    // 关闭提醒
                    presenter.closeRemind(task.getTaskId(), task.getFirstId(), new DataCallback2<Void>(null) {
                        @Override
                        public void onDataSuccess(Void val) {
                            task.setRemind(!remind);
                            alarmText.setText(getString(R.string.task_open_alarm));
                            hideLoading();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            // On failure the task's remind flag and the label stay unchanged.
                            hideLoading();
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                        }
                    });
                } else {
                    // 开启提醒
                    presenter.openRemind(task.getTaskId(), task.getFirstId(), new DataCallback2<Void>(null) {
                        @Override
                        public void onDataSuccess(Void val) {
                            task.setRemind(!remind);
                            alarmText.setText(getString(R.string.task_close_alarm));
                            hideLoading();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            hideLoading();
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_modify_remind_failed));
                        }
                    });
                }
                break;
            }
            case R.id.btn_remove_task: {
                // 删除任务
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_POP_4);
                dismissPopupWindow();
                // Permission 4 gates deletion. The confirm dialog is built once and reused, and
                // presenter.deleteTask runs only on confirm.
                if (!TaskPermissionUtil.hasPermission(4, presenter.getTask(), true)) {
                    return;
                }
                if (deleteTaskDialog == null) {
                    deleteTaskDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            presenter.deleteTask();
                        }
                    });
                    deleteTaskDialog.setTitleText(getString(R.string.delete_task_title));
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
                    textView.setText(getString(R.string.delete_task_content));
                    deleteTaskDialog.setCustomView(textView);
                }
                deleteTaskDialog.show();


                break;
            }
        }
    }

    private void addRecipientIfNotSelf(List<String> recipients, String targetUid, String currentUid) {
        // targetUid must be non-null because equals is called on it; uids are compared as strings.
        if (!targetUid.equals(currentUid)) {
            recipients.add(targetUid);
        }
    }

    /**
     * Changes the adapter's task in place: status 1 becomes 0 and any other value becomes 1, so 2
     * also turns into 1. The task is then saved with EditTaskType(100).
     */
    private void toggleTaskFinished() {
        TaskVO taskVO = taskDetailAdapter.getTask();

        int status = taskVO.getStatus() == 1 ? 0 : 1;
        taskVO.setStatus(status);
        presenter.editTask(taskVO, new EditTaskType(100), false);
    }

    @Override
    public void showTaskDetail(List<CommentListVo> comments) {
        // Replaces the adapter's comments with the list delivered by the presenter.
        taskDetailAdapter.setComments(comments);
    }

    @Override
    public void responseEditTask(EditTaskType type) {
        // The adapter is updated first. A type 1 edit then posts EventTaskMessage code 1 with the
        // intent task, while sub-type 3 with result 0 hides the progress bar.
        taskDetailAdapter.onTaskEdited(type);

        if (type.getType() == 1) {
            EventBus.getDefault().post(new EventTaskMessage(1, taskVo));
        } else if (type.getTypeSub() == 3 && type.getResult() == 0) {
            rlProgressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelTask(TaskVO task) {
        // Broadcasts the deletion with message code 2 so other EventBus subscribers can react.
        EventBus.getDefault().post(new EventTaskMessage(2, task));
    }

    @Override
    public void finishSelf() {
        // Unlike close, this sets RESULT_OK before finishing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(int toast) {
        ToastUtils.show(this, getString(toast));
    }

    @Override
    public void deleteCommentSuccess(int position) {
        taskDetailAdapter.removeComment(position);
    }

    @Override
    public void processUi() {
        // 菜单内容
        TaskVO task = presenter.getTask();
        // The order matters: updateActionsForStatus makes the alarm entry visible and enables the
        // prompt button for an unfinished task, and updateMenuVisibility then hides or disables
        // them by permission and remind type.
        updateActionTexts(task);
        updateActionsForStatus(task.getStatus());
        updateMenuVisibility(task);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProgressContainer(int progress) {
        // progress is a percentage, while the seek bar takes a fraction: 40 gives 0.4 and the
        // label "40%".
        mSeekBar.setProgress((float) (progress * 0.01), false);
        mTxtProgress.setText(progress + "%");
        rlProgressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same validation as the back button. On failure it shows a toast and returns
        // false without calling super, so the default back handling is skipped. On success it sets
        // RESULT_OK and falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String tip = null;
            if (taskDetailAdapter.isContentExceeded()) {
                tip = getString(R.string.error_task_content_exceed);
            } else {
                TaskVO model = presenter.getTask();
                if (model.getRemindType() != 0 && TextUtils.isEmpty(model.getRemindTime
                        ())) {
                    tip = getString(R.string.error_task_remind_time);
                } else {
                    setResult(RESULT_OK);
                }
            }
            if (!TextUtils.isEmpty(tip)) {
                showToast(tip);
                return false;
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showError(String error) {

    }

    /**
     * Gives the EventBus registration in onCreate an onEvent handler; any event posted to it is
     * ignored.
     */
    public void onEvent(Object o) {

    }

    private void updateActionTexts(TaskVO task) {

        // Each label offers the opposite of the current state: with reminders on, the entry offers
        // to close them.
        if (task.isRemind()) {
            alarmText.setText(R.string.task_close_alarm);
        } else {
            alarmText.setText(R.string.task_open_alarm);
        }

        if (task.getStatus() == 1) {
            markFinishText.setText(R.string.task_mark_unfinished);
        } else {
            markFinishText.setText(R.string.task_mark_finished);
        }
    }

    private void updateMenuVisibility(TaskVO task) {
        hideIfNoPermission(markFinishLayout, 15, task);
        hideIfNoPermission(removeTaskLayout, 4, task);

        // Checked with false here; without permission 17 the prompt button is disabled and greyed.
        if (!TaskPermissionUtil.hasPermission(17, task, false)) {
            llPrompt.setEnabled(false);
            fiPrompt.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            setActionEnabled(llPrompt, fiPrompt, false);
        }

        // A remind type of 0 hides the alarm entry, even when the status check just made it
        // visible.
        if (task.getRemindType() == 0) {
            closeAlarmLayout.setVisibility(View.GONE);
        }
    }

    private void hideIfNoPermission(View view, int permission, TaskVO task) {
        // Only ever hides a view and never shows it again, so an entry hidden once stays hidden
        // through later processUi calls.
        if (!TaskPermissionUtil.hasPermission(permission, task, false)) {
            view.setVisibility(View.GONE);
        }
    }

    private void updateActionsForStatus(int status) {
        // A finished task (status 1) hides the add-sub and alarm entries and disables all four
        // bottom actions; any other status shows and enables them.
        if (status == 1) {
            addSubLayout.setVisibility(View.GONE);
            closeAlarmLayout.setVisibility(View.GONE);
            setActionEnabled(llPrompt, fiPrompt, false);
            setActionEnabled(llComment, fiComment, false);
            setActionEnabled(llPhone, fiPhone, false);
            setActionEnabled(llMail, fiMail, false);
        } else {
            addSubLayout.setVisibility(View.VISIBLE);
            closeAlarmLayout.setVisibility(View.VISIBLE);
            setActionEnabled(llPrompt, fiPrompt, true);
            setActionEnabled(llComment, fiComment, true);
            setActionEnabled(llPhone, fiPhone, true);
            setActionEnabled(llMail, fiMail, true);
        }
    }

    private void setActionEnabled(View view, FontIcon fontIcon, boolean enabled) {
        view.setEnabled(enabled);
        Resources resources = getResources();
        // Enabled actions use the brand color and disabled ones use c_cc.
        int color = enabled ? resources.getColor(R.color.c_brand) : resources.getColor(R.color.c_cc);
        fontIcon.setTextColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_ADD_SUB_TASK:
            case REQUEST_CODE_SCAN_SUB_TASK:
                // Both sub-task flows reload the task from the adapter's current copy.
                presenter.loadTask(taskDetailAdapter.getTask());
                break;
            case REQUEST_CODE_SELECT_CHARGER:
                // 选择负责人
                List<UserVo> userList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                UserVo user = null;
                if (userList != null && userList.size() > 0) {
                    user = userList.get(0);
                }
                if (user != null) {
                    TaskUserVO member = new TaskUserVO();
                    member.setUid(String.valueOf(user.uid));
                    member.setName(user.name);

                    addMember(member);
                }
                break;
            case REQUEST_CODE_SELECT_MEMBERS:
                EventTracker.onEvent(AnalyticsEvents.TASK_DETAIL_14);
                // data must be non-null here. An "isBack" extra of true means the picker was
                // backed out of, so nothing changes.
                boolean cancel = data.getBooleanExtra("isBack", false);
                if (cancel) {
                    return;
                }
                userList = (List<UserVo>) IntentObjectStore
                        .getObject(data, "userList");
                List<TaskUserVO> members = new ArrayList<>();
                TaskVO taskVO = presenter.getTask();
                TaskUserVO charger = taskVO.getCharger();
                // The current charger is filtered out by comparing uids as strings, and every
                // other pick is added as a member. Picking uids 5 and 8 with charger 5 adds only
                // 8; a null list adds an empty list.
                if (userList != null) {
                    for (UserVo u : userList) {
                        // 若添加的负责人 是任务的负责人 去除掉 剩下的都设置为 执行者
                        if (String.valueOf(u.uid).equals(charger.getUid())) {
                            continue;
                        }

                        TaskUserVO m = new TaskUserVO();
                        m.setUid(String.valueOf(u.uid));
                        m.setName(u.name);
                        members.add(m);
                    }
                }
                addMembers(members);
                break;
            case REQUEST_CODE_ADD_COMMENT:
                // Reloads the comments after one has been added, passing false where onCreate
                // passes true.
                presenter.loadComments(null, false);
                break;
            case 2002:
                // A missing type defaults to -1 and remindTime may be null; both are handed to the
                // adapter unchanged.
                int type = data.getIntExtra("type", -1);
                String remindTime = data.getStringExtra("remindTime");
                taskDetailAdapter.updateRemind(type, remindTime);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (taskDetailAdapter != null) {
            // Forwards the pause to the adapter, which is present once onCreate has run.
            taskDetailAdapter.onPause();
        }
    }

    private void addMember(TaskUserVO member) {
        // Replaces the task's charger in the adapter with the given user.
        taskDetailAdapter.updateCharger(member);
    }

    private void addMembers(List<TaskUserVO> members) {
        taskDetailAdapter.addMembers(members);
    }

    ///////////////////////// SectionSeekBar.SeekListener实现   ////////////////////////
    @Override
    public void changed(int progress) {
        // Called during dragging; it only refreshes the percentage label and does not store the
        // value.
        mTxtProgress.setText(progress + "%");
    }

    @Override
    public void onSelected(int progress) {
        // Stores the chosen value for the btn_set_progress case to save.
        this.progress = progress;
    }

    @Override
    public Context getContext() {
        // Supplies this activity as the view's Context.
        return this;
    }
}
