/*
 * Renames a group. The launcher passes the group id as a long under "cid" plus the current name.
 * onCreate finishes at once when the id is missing; otherwise it wires the save and clear buttons
 * and fills in the old name. saveGroupName trims the input, rejects an empty name, and calls
 * ConversationManager.updateGroupName, closing the screen on success.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.uban.R;

public class GroupModifyNameActivity extends SwipeBackActivity {

    private long groupId;
    private ConversationManager conversationManager;

    private EditText nameEdit;
    private View saveView;
    private View clearView;


    public static void startAcitivity(Context context, long id, String name) {
        Intent intent = new Intent(context, GroupModifyNameActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the theme it applies is in place before the base activity
        // builds its window.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra("cid", 0);
        // getLongExtra returns the default 0 when "cid" is absent, so a launch without an id ends
        // before any view is set.
        if (groupId == 0) {
            finish();
            return;
        } else {
            conversationManager = AppContext.getInstance().getConversationManager();
            setContentView(R.layout.group_modify_name);
            initBack();
            this.saveView = this.findViewById(R.id.group_name_save);
            this.saveView.setOnClickListener(this);
            this.clearView = this.findViewById(R.id.group_name_clear);
            this.clearView.setOnClickListener(this);
            this.nameEdit = (EditText) this.findViewById(R.id.group_name_text);
            String name = this.getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                this.nameEdit.setText(name);

                try {
                    // Moves the cursor to the end of the pre-filled name; any failure here is
                    // ignored and the text stays as set.
                    this.nameEdit.setSelection(name.length());
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.group_name_save:
                this.saveGroupName();
                break;
            case R.id.group_name_clear:
                // Only empties the field; nothing is sent until save is tapped.
                this.nameEdit.setText("");
        }

    }

    private void saveGroupName() {
        // Trimming means a name of only spaces, for example "   ", becomes "" and is rejected with
        // the group_name_not_null toast.
        final String name = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, this.getString(R.string.group_name_not_null));
        } else {
            this.showProgressDialog();
            conversationManager.updateGroupName(groupId, name, new DataCallback2<Void>(this) {

                public void onDataSuccess(Void data) {
                    // On success the screen closes without setting a result, so callers get no
                    // data back from here.
                    GroupModifyNameActivity.this.hideProgressDialog();
                    GroupModifyNameActivity.this.finish();
                }

                public void onException(int errno, String message) {
                    // The base callback handles the error first; hiding the progress afterwards
                    // leaves the screen open so the user can try again.
                    super.onException(errno, message);
                    GroupModifyNameActivity.this.hideProgressDialog();
                }
            });
        }

    }



}
