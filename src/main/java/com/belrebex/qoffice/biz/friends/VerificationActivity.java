/*
 * Lets the user edit and send a friend-request verification message. The uid, mobile, FriendSource
 * and a group name arrive as extras. onCreate prefills the message with the user's name, using the
 * group format for SOURCE_TRIB. The send button calls the repository's send. On success the screen
 * returns RESULT_OK with the uid under requestCode, which callers check in onActivityResult.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.uban.R;

public class VerificationActivity extends MBaseActivity {

    /**
     * Used by both launch helpers and checked by callers when the result comes back.
     */
    public static final int requestCode = 10000;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(com.belrebex.base.R.id.img_delete)
    View imgDelete;
    @BindView(R.id.msg_et)
    EditText msgEt;

    private FriendsRepository friendData;

    private String content;
    private String targetUid;
    private String targetMobile;
    private String myName;
    private String tribName;
    private FriendSource sourceType;

    /**
     * Both helpers put identical extras; this one delivers the result to the calling activity.
     */
    public static void startActivityForResult(Activity activity, String uid, String mobile, FriendSource sourceType, String name) {
        Intent intent = new Intent(activity, VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", sourceType);
        intent.putExtra("tribName", name);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started through the fragment so that the fragment's onActivityResult receives the result.
     */
    public static void startActivityForResult(Fragment fragment, String uid, String mobile, FriendSource sourceType, String name) {
        Intent intent = new Intent(fragment.getActivity(), VerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("mobile", mobile);
        intent.putExtra("sourceEnum", sourceType);
        intent.putExtra("tribName", name);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_verification);

        ButterKnife.bind(this);

        targetUid = getIntent().getStringExtra("uid");
        targetMobile = getIntent().getStringExtra("mobile");
        sourceType = (FriendSource) getIntent().getSerializableExtra("sourceEnum");
        tribName = getIntent().getStringExtra("tribName");
        // Neither helper sets "content", so this is null for them; sendVerification overwrites it
        // from the text field anyway.
        content = getIntent().getStringExtra("content");


        myName = AccountManager.getInstance().getUserName();
        String nameFormat;
        // Picks the group-message format only for SOURCE_TRIB. Any other source, including a null
        // extra, uses the plain name format.
        if (sourceType == FriendSource.SOURCE_TRIB) {
            nameFormat = getString(com.belrebex.base.R.string.friend_verification_my_name_for_group, tribName, myName);
        } else {
            nameFormat = getString(com.belrebex.base.R.string.friend_verification_my_name, myName);
        }

        msgEt.setText(nameFormat);
        // Places the cursor after the prefilled text so typing appends to it.
        msgEt.setSelection(msgEt.getText().toString().length());
        msgEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        friendData = AppContext.getInstance().getFriendRepository();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * msg_et is registered for clicks but falls into the default branch, so tapping the field does
     * nothing here.
     */
    @Override
    @OnClick({R.id.back, R.id.send_tv, com.belrebex.base.R.id.img_delete, R.id.msg_et})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_tv:
                try {
                    // Sends the values read from the intent in onCreate together with the current
                    // message text.
                    sendVerification(targetUid, targetMobile, sourceType, tribName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.belrebex.base.R.id.img_delete:
                msgEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Sends the field's text, or the default verification message when the field is empty. The
     * progress dialog is hidden on both success and failure. A failure leaves the screen open with
     * no result set.
     */
    private void sendVerification(final String uid, final String mobile, final FriendSource sourceType, String name) throws Exception {
        content = msgEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = getString(com.belrebex.base.R.string.friend_verification_normal);
        }

        showProgressDialog();
        friendData.send(uid, mobile, sourceType, name, content, new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                onSent(aVoid);
            }

            @Override
            public void onException(int errno, String errorReason) {
                hideProgressDialog();
            }

            public void onSent(Void aVoid) {
                hideProgressDialog();
                toast(com.belrebex.base.R.string.add_friend_req_send);

                Intent intent = new Intent();
                // Returns the target uid so the caller can tell which request was sent.
                intent.putExtra("uid", uid);

                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }
}
