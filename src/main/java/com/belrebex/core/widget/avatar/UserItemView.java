/*
 * Vertical, horizontally centred pair: a 44 dp square avatar above a single-line name that is
 * ellipsized at the end. setData passes the name and uid to the avatar and shows the name.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class UserItemView extends LinearLayout {

    private final AvatarImageView avatarView;
    private final TextView nameTv;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Avatar side in pixels; for example, 44 dp at density 3 is 132 px.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        avatarView = new AvatarImageView(context);
        nameTv = new TextView(context);
        nameTv.setSingleLine();
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextColor(getResources().getColor(R.color.c_66));
        nameTv.setTextSize(12);
        addView(avatarView, new LayoutParams(size, size));
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String name, String uid) {
        // AvatarImageView.setAvatar takes the name before the uid.
        avatarView.setAvatar(name, uid);
        nameTv.setText(name);
    }
}
