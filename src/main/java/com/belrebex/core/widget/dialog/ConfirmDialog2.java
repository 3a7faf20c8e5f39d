/*
 * ConfirmDialog preset with a "send to" title and a custom row holding a 40 dp avatar and a name
 * label. The set methods fill that row for a single user or a group. The group variants load the
 * avatar from a name with null as the second argument.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

import java.util.List;

public class ConfirmDialog2 extends ConfirmDialog {

    private final AvatarImageView avatarView;
    private final TextView nameTv;

    public ConfirmDialog2(Context context, ConfirmListener listener) {
        super(context, listener);
        setTitle(context.getString(R.string.core_send_to));
        // Pixels for 40 dp. A quarter of it, 10 dp, pads the name away from the avatar.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new AvatarImageView(context);
        nameTv = new TextView(context);
        nameTv.setPadding(size / 4, 0, 0, 0);
        nameTv.setTextColor(context.getResources().getColor(R.color.c_33));
        layout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        layout.addView(nameTv);
        setCustomView(layout);
    }

    public void setSingleChat(String uid, String name) {
        // Parameters come in uid, name order here, but setAvatar takes the name first.
        avatarView.setAvatar(name, uid);
        nameTv.setText(name);
    }

    public void setSingleTarget(String uid, String name) {
        setSingleChat(uid, name);
    }

    public void setGroupChat(String cid, List<?> members, String name) {
        avatarView.loadAvatar(name, null);
        // Example: name "Team" with 5 members shows "Team(5)", and a null member list shows only
        // the name.
        nameTv.setText(members == null ? name : name + "(" + members.size() + ")");
    }

    public void setGroupInfo(String cid, List<?> members, String name) {
        setGroupChat(cid, members, name);
    }

    public void setGroupTarget(String cid, String groupName, String targetName) {
        // The avatar comes from the group name, while the label shows the target name.
        avatarView.loadAvatar(groupName, null);
        nameTv.setText(targetName);
    }
}
