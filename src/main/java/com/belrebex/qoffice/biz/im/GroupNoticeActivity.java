/*
 * Shows a group's notice and lets permitted members write or clear it. onCreate reads "cid" as a
 * string, parses it to a long and loads the GroupVo from the group manager. loadGroup sets
 * canManage from the group type and calls refreshViews, which switches between the empty
 * placeholder and the shown notice, and sets which buttons are visible. The text on actionButton
 * doubles as the screen's state: "create" enters edit mode, "clear all" sends an empty notice, and
 * any other label sends the edited text. sendNotice calls updateNotice and reloads the group to
 * refresh, and onBackPressed asks for confirmation only when an edit would be lost.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class GroupNoticeActivity extends SwipeBackActivity {

    private View editButton;
    private TextView actionButton;
    private TextView contentShow;
    private EditText contentEdit;
    private View editLayout;
    private View contentLayout;

    private TextView bottomButton;
    private GroupVo group;
    private View noticeCenter;
    private StandardEmptyView noManagerEmptyView;
    private View clearPhoneView;

    private String cid;
    /**
     * True from entering edit mode until a send succeeds; onBackPressed reads it to decide whether
     * to warn.
     */
    private boolean editing;
    /**
     * loadGroup only ever sets this to true, so once granted it stays true for the life of the
     * activity, including after a reload from onActivityResult.
     */
    private boolean canManage = false;
    /**
     * Request code passed to ApplyAdminActivity and matched in onActivityResult to reload
     * permissions.
     */
    public static final int ApplyRequestCode = 100;

    public static void startActivity(Context context, String cid) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        initBack();
        initViews();
        cid = getIntent().getStringExtra("cid");
        // cid must be a numeric string; Long.valueOf throws NumberFormatException for a missing or
        // non-numeric extra.
        loadGroup(Long.valueOf(cid));
    }

    private void initViews() {
        noticeCenter = findViewById(R.id.notice_center);
        bottomButton = findViewById(R.id.notice_buttom);
        contentLayout = findViewById(R.id.content_layout);
        editLayout = findViewById(R.id.edit_layout);
        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        contentEdit = findViewById(R.id.content);
        actionButton = findViewById(R.id.clear_btn);
        actionButton.setOnClickListener(this);
        clearPhoneView = findViewById(R.id.clear_phone_number);
        clearPhoneView.setOnClickListener(this);
        contentShow = findViewById(R.id.content_show);
        noManagerEmptyView = findViewById(R.id.no_manager_empty_view);
        // Hidden until loadGroup finds a type 2 group that the viewer cannot manage.
        noManagerEmptyView.setVisibility(View.GONE);
        noManagerEmptyView.setMainButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable once loadGroup has shown this view, and loadGroup does that only
                // after finding the group, so group is set here.
                ApplyAdminActivity.startActivityForResult(GroupNoticeActivity.this, group.cid, group.orgId, group.departmentId, ApplyRequestCode);
            }
        });
    }

    private void loadGroup(long cid) {
        group = AppContext.getInstance().getGroupManager().getGroup(cid);

        if (group != null) {
            // For type 2 groups, the right to edit comes from canManageDept on the group's org and
            // department. Viewers without it see the empty view offering to apply for admin
            // rights.
            if (group.type == 2) {
                bottomButton.setText(getString(R.string.no_group_notice_buttom));
                if (AccountManager.getInstance().canManageDept(group.orgId, group.departmentId, AccountManager.getInstance().getUid())) {
                    canManage = true;
                    noManagerEmptyView.setVisibility(View.GONE);
                } else {
                    noManagerEmptyView.setVisibility(View.VISIBLE);
                }

            } else if (group.type == 0) {
                bottomButton.setText(getString(R.string.no_group_notice_buttom_normal));
                // 普通群只有群主可以编辑群公告
                if (group.createId.equals(AccountManager.getInstance().getUid())) {
                    canManage = true;
                }
            }
            refreshViews();
        } else {
            // When the group is not found locally, only the placeholder stays visible and
            // refreshViews is not called.
            bottomButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            noticeCenter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.clear_btn:
                // The branch is picked by comparing the button label with string resources.
                // refreshViews sets create_notice or clear_all, and edit mode sets wage_send,
                // which falls through to the send branch.
                String action = actionButton.getText().toString();
                if (action.equals(getString(R.string.create_notice))) {
                    editing = true;
                    showSoftKeyBoard(this, contentEdit);
                    editLayout.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.GONE);
                    noticeCenter.setVisibility(View.GONE);
                    actionButton.setText(getString(R.string.wage_send));
                    contentEdit.requestFocus();
                    // Editing starts from the text currently shown, so an existing notice is
                    // changed rather than retyped.
                    contentEdit.setText(contentShow.getText().toString());
                    contentEdit.setSelection(contentEdit.length());
                } else if (action.equals(getString(R.string.clear_all))) {
                    // Clearing is done by sending an empty notice once the user confirms.
                    DialogUtils.showConfirm(this, "确定清空", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            hideKeyBoard();
                            sendNotice("");
                        }
                    });
                } else {
                    // The trimmed text may be empty, in which case the send acts as a clear and
                    // onDataSuccess takes its clear path.
                    String notice = contentEdit.getText().toString().trim();
                    hideKeyBoard();
                    sendNotice(notice);
                }
                break;
            case R.id.clear_phone_number:
                contentEdit.setText("");
                break;
            // Same steps as the create branch, reached from the separate edit button shown when a
            // notice exists.
            case R.id.edit:
                editing = true;
                showSoftKeyBoard(this, contentEdit);
                editLayout.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                noticeCenter.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.wage_send));
                contentEdit.requestFocus();
                contentEdit.setText(contentShow.getText().toString());
                contentEdit.setSelection(contentEdit.length());
                break;
        }
    }

    private void sendNotice(final String notice) {
        showProgressDialog();
        AppContext.getInstance().getConversationManager().updateNotice(Long.valueOf(cid), notice,
                new DataCallback2<Void>(this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        hideProgressDialog();
                        editing = false;
                        // An empty notice means it was cleared, so both fields are emptied and the
                        // clear_success toast is shown.
                        if (TextUtils.isEmpty(notice)) {
                            ToastUtils.showToast(GroupNoticeActivity.this, getString(R.string.clear_success));
                            contentShow.setText("");
                            contentEdit.setText("");
                        } else {
                            ToastUtils.showToast(GroupNoticeActivity.this, getString(R.string.notice_send));
                        }
                        // The group is read again so refreshViews shows whatever the group manager
                        // holds after the update.
                        group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(cid));
                        refreshViews();
                    }

                    @Override
                    public void onException(int errno, String message) {
                        super.onException(errno, message);
                        hideProgressDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any return from the admin application screen reloads the
        // group and its permissions.
        if (ApplyRequestCode == requestCode) {
            loadGroup(Long.valueOf(cid));
        }
    }

    @Override
    public void onBackPressed() {

        // A warning appears only when the group is loaded, the trimmed text is non-empty, it
        // differs from the saved notice, and editing is on. For example, with notice "A" and
        // edited text "B", confirmation is asked; with text "A", or with editing off, the screen
        // just closes.
        String content = contentEdit.getText().toString().trim();
        if (group != null && !TextUtils.isEmpty(content)) {
            if (!content.equals(group.notice)) {
                if (editing) {
                    DialogUtils.showConfirm(this, getString(R.string.notice_back), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });

                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * An empty notice shows the create label and the placeholder; otherwise the notice is shown
     * with links detected and the label becomes clear_all.
     */
    private void refreshViews() {
        if (group != null) {
            if (TextUtils.isEmpty(group.notice)) {
                actionButton.setText(R.string.create_notice);
                contentLayout.setVisibility(View.GONE);
                noticeCenter.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText(getString(R.string.clear_all));
                contentLayout.setVisibility(View.VISIBLE);
                noticeCenter.setVisibility(View.GONE);
                contentShow.setText(group.notice);
                RichTextHelper.getInstance().linkify(this, contentShow);
            }
        }

        // This block reads group.notice without a null check, which holds because canManage only
        // becomes true after a group was found.
        if (canManage) {
            actionButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(group.notice)) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
            bottomButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.VISIBLE);
        }
        // Always leaves edit mode on screen, which is why a successful send returns to the
        // read-only view.
        editLayout.setVisibility(View.GONE);
    }
}
