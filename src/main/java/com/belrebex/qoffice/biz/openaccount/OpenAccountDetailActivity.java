/*
 * Builds its layout in code. It loads the account for the openId extra from the local database and
 * stacks a logo, sized by member_avatar_size, above a name. When no account is stored, the openId
 * is shown as the name and no chat button is added. Otherwise the logo URL and name are set, and a
 * button opens ChatDetailActivity with the loaded account.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.R;

/**
 * A subscribed service account: its logo and name, and the way into its chat.
 */
public class OpenAccountDetailActivity extends AppBaseActivity {

    public static void startActivity(Context context, String openId) {
        Intent intent = new Intent(context, OpenAccountDetailActivity.class);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openId = getIntent().getStringExtra("openId");
        OpenAccountVo account = DatabaseManager.getInstance().getOpenAccountDbStore().loadAccount(openId);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        AvatarImageView logo = new AvatarImageView(this);
        int size = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.member_avatar_size);
        root.addView(logo, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(this);
        root.addView(name);
        setContentView(root);
        // The early return keeps the chat button out, because the button needs the account's
        // openId and name.
        if (account == null) {
            name.setText(openId);
            return;
        }
        logo.setAvatarUrl(account.logoUrl);
        name.setText(account.name);
        Button enter = new Button(this);
        enter.setText(R.string.im_enter_chat);
        // Passes the stored account's openId, along with its name and the account itself.
        enter.setOnClickListener(v -> ChatDetailActivity.startActivity(this, account.openId, account.name, 3, account));
        root.addView(enter);
    }
}
