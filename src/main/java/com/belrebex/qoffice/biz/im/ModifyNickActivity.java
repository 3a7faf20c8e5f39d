/*
 * Edits the current user's nickname in a group and returns it to the caller. The caller starts it
 * for a result with the group id under "cid". The @BindView fields and the save and clear handlers
 * are wired by ModifyNickActivity_ViewBinding. onCreate finishes on an empty cid, shows the clear
 * button only while there is text, and pre-fills the current nick. save sends the raw text and, on
 * success, returns it under "nick" with RESULT_OK.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class ModifyNickActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity, String cid, int requestCode) {
        Intent intent = new Intent(activity, ModifyNickActivity.class);
        intent.putExtra("cid", cid);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.group_name_text)
    EditText mEditText;
    @BindView(R.id.save)
    View mSaveView;
    @BindView(R.id.group_name_clear)
    View mClearView;
    private String cid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        cid = getIntent().getStringExtra("cid");
        // A null or empty cid ends the screen before any listener is attached.
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds at least one character.
                if (s.toString().length() > 0) {
                    mClearView.setVisibility(View.VISIBLE);
                } else {
                    mClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The current nick is looked up by group id and the viewer's own uid; an empty result
        // leaves the field blank.
        String nick = AppContext.getInstance().getConversationManager().getGroupNick(cid, AccountManager.getInstance().getUid());
        if (!TextUtils.isEmpty(nick)) {
            mEditText.setText(nick);
            mEditText.setSelection(nick.length());
        }
    }

    @OnClick(R.id.save)
    void save() {
        // The text is not trimmed and may be empty, so an empty nick is sent as is.
        final String text = mEditText.getText().toString();
        // cid is parsed to a long here, while getGroupNick takes it as a string; a non-numeric cid
        // throws NumberFormatException.
        AppContext.getInstance().getConversationManager().setGroupNick(Long.valueOf(cid), text, new DataCallback2<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                Intent intent = new Intent();
                // The new nick is returned under "nick" so the caller can show it without fetching
                // it again.
                intent.putExtra("nick", text);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.group_name_clear)
    void clear() {
        mEditText.setText("");
    }

    @Override
    public int provideLayout() {
        return R.layout.chat_nick;
    }
}
