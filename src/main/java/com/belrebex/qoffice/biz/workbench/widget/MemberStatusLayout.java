/*
 * Shows one status group of members as a titled block: a count of everyone in the list, followed
 * by up to five slots that each hold an avatar and a name. Every constructor inflates the same
 * layout and caches its child views. After that, setTitle fills the header, and setMembers either
 * hides the whole block for an empty list or fills slots from the front of the list. Names go
 * through getDisplayName, so the signed-in user appears as the shared "me" string.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 人员状态view
 */

public class MemberStatusLayout extends LinearLayout {


    /**
     * Header views: the title set through setTitle and the total member count set by setMembers.
     */
    private TextView titleView;
    private TextView countView;
    private LinearLayout showMembersLayout;
    /**
     * Five fixed slots, each a container with an avatar and a name; slot n shows list entry n-1.
     */
    private LinearLayout member1Layout;
    private AvatarImageView member1AvatarView;
    private TextView member1NameView;
    private LinearLayout member2Layout;
    private AvatarImageView member2AvatarView;
    private TextView member2NameView;
    private LinearLayout member3Layout;
    private AvatarImageView member3AvatarView;
    private TextView member3NameView;
    private LinearLayout member4Layout;
    private AvatarImageView member4AvatarView;
    private TextView member4NameView;
    private LinearLayout member5Layout;
    private AvatarImageView member5AvatarView;
    private TextView member5NameView;

    private LinearLayout titleLayout;

    /**
     * Each constructor ends in initViews, so the view fields are set before any setter can be
     * called.
     */
    public MemberStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    private void initViews() {
        // Inflates with this view as parent, so the layout's children are added directly under
        // this LinearLayout and the findViewById calls below can locate them.
        inflate(getContext(), R.layout.item_member_status, this);
        // Stacks the header and the member row from top to bottom.
        setOrientation(VERTICAL);
        titleLayout = (LinearLayout) findViewById(R.id.status_type_title_layout);
        titleView = (TextView) findViewById(R.id.status_type_title_tv);
        countView = (TextView) findViewById(R.id.status_type_num_tv);
        showMembersLayout = (LinearLayout) findViewById(R.id.show_member_layout);
        member1Layout = (LinearLayout) findViewById(R.id.member1_layout);
        member1AvatarView = (AvatarImageView) findViewById(R.id.member1_avatar_view);
        member1NameView = (TextView) findViewById(R.id.member1_name_tv);
        member2Layout = (LinearLayout) findViewById(R.id.member2_layout);
        member2AvatarView = (AvatarImageView) findViewById(R.id.member2_avatar_view);
        member2NameView = (TextView) findViewById(R.id.member2_name_tv);
        member3Layout = (LinearLayout) findViewById(R.id.member3_layout);
        member3AvatarView = (AvatarImageView) findViewById(R.id.member3_avatar_view);
        member3NameView = (TextView) findViewById(R.id.member3_name_tv);
        member4Layout = (LinearLayout) findViewById(R.id.member4_layout);
        member4AvatarView = (AvatarImageView) findViewById(R.id.member4_avatar_view);
        member4NameView = (TextView) findViewById(R.id.member4_name_tv);
        member5Layout = (LinearLayout) findViewById(R.id.member5_layout);
        member5AvatarView = (AvatarImageView) findViewById(R.id.member5_avatar_view);
        member5NameView = (TextView) findViewById(R.id.member5_name_tv);
    }

    /**
     * Returns the "me" string from the base module's resources when the member's uid equals the
     * signed-in account's uid. Otherwise it returns the member's own name.
     */
    private String getDisplayName(MemberAble memberAble) {
        return AccountManager.getInstance().getUid().equals(memberAble.getUid()) ?
                getContext().getString(com.belrebex.base.R.string.me) : memberAble.getName();
    }

    public void setMembers(List<MemberAble> members) {
        // A null or empty list hides the whole block with GONE, so it takes no space, and slot
        // contents from any earlier call are left as they were.
        if (CollectionUtils.isEmpty(members)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // The count is the full list size, so with more than five members the count is larger than
        // the number of slots shown.
        countView.setText(String.valueOf(members.size()));
        // Every slot is reset to INVISIBLE first, so slots filled by an earlier, longer list do
        // not linger. INVISIBLE keeps their space, so the row keeps its width whatever the count.
        member1Layout.setVisibility(INVISIBLE);
        member2Layout.setVisibility(INVISIBLE);
        member3Layout.setVisibility(INVISIBLE);
        member4Layout.setVisibility(INVISIBLE);
        member5Layout.setVisibility(INVISIBLE);
        // Chooses how many slots to fill from the list size. Each case fills slots 1 to n in list
        // order and shows them; for example, 3 members fill slots 1 to 3 and leave slots 4 and 5
        // invisible.
        switch (members.size()) {
            // Sizes above five share this branch with case 5, so 8 members show a count of 8 but
            // only the first five avatars. Size 0 never gets here because of the early return.
            default:
            case 5:
                member1Layout.setVisibility(VISIBLE);
                member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                member1NameView.setText(getDisplayName(members.get(0)));
                member2Layout.setVisibility(VISIBLE);
                member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                member2NameView.setText(getDisplayName(members.get(1)));
                member3Layout.setVisibility(VISIBLE);
                member3AvatarView.setAvatar(members.get(2).getName(), members.get(2).getUid());
                member3NameView.setText(getDisplayName(members.get(2)));
                member4Layout.setVisibility(VISIBLE);
                member4AvatarView.setAvatar(members.get(3).getName(), members.get(3).getUid());
                member4NameView.setText(getDisplayName(members.get(3)));
                member5Layout.setVisibility(VISIBLE);
                member5AvatarView.setAvatar(members.get(4).getName(), members.get(4).getUid());
                member5NameView.setText(getDisplayName(members.get(4)));
                break;
            case 4:
                member1Layout.setVisibility(VISIBLE);
                member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                member1NameView.setText(getDisplayName(members.get(0)));
                member2Layout.setVisibility(VISIBLE);
                member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                member2NameView.setText(getDisplayName(members.get(1)));
                member3Layout.setVisibility(VISIBLE);
                member3AvatarView.setAvatar(members.get(2).getName(), members.get(2).getUid());
                member3NameView.setText(getDisplayName(members.get(2)));
                member4Layout.setVisibility(VISIBLE);
                member4AvatarView.setAvatar(members.get(3).getName(), members.get(3).getUid());
                member4NameView.setText(getDisplayName(members.get(3)));
                break;
            case 3:
                member1Layout.setVisibility(VISIBLE);
                member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                member1NameView.setText(getDisplayName(members.get(0)));
                member2Layout.setVisibility(VISIBLE);
                member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                member2NameView.setText(getDisplayName(members.get(1)));
                member3Layout.setVisibility(VISIBLE);
                member3AvatarView.setAvatar(members.get(2).getName(), members.get(2).getUid());
                member3NameView.setText(getDisplayName(members.get(2)));
                break;
            case 2:
                member1Layout.setVisibility(VISIBLE);
                member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                member1NameView.setText(getDisplayName(members.get(0)));
                member2Layout.setVisibility(VISIBLE);
                member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                member2NameView.setText(getDisplayName(members.get(1)));
                break;
            case 1:
                member1Layout.setVisibility(VISIBLE);
                member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                member1NameView.setText(getDisplayName(members.get(0)));
                break;
        }
    }


    /**
     * Only sets the header text; the count comes from setMembers.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
