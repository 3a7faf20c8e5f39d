/*
 * Shows a titled row for picking members. It holds up to three avatars of the current selection,
 * an extra count text when more than three are chosen, and an icon that differs between an empty
 * and a non-empty selection. The selection arrives through setSelectMember or setMemberAbles, each
 * of which redraws through refreshAvatars, and getSelectMember and hasMembers read it back.
 * setupMembersClick wires the row to open a picker screen, passing the current selection and the
 * maxCount limit.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员view
 */

public class SelectMemberView extends LinearLayout {
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;

    private Context context;
    /**
     * Current selection as UserVo entries. setSelectMember stores the caller's list itself, while
     * setMemberAbles builds a new list.
     */
    private ArrayList<UserVo> selectedMembers = new ArrayList<>();

    private String title;
    /**
     * Upper limit handed to the picker screens in setupMembersClick; it stays 500 unless setCount
     * changes it.
     */
    private int maxCount = 500;

    public SelectMemberView(Context context) {
        this(context, null);
    }

    public SelectMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view =
                LayoutInflater.from(this.context).inflate(R.layout.view_select_member, this);
        // Inflating with this view as root returns this view, so the annotated fields are bound on
        // the view itself.
        ButterKnife.bind(view);
        // Reads the smv_title attribute and recycles the TypedArray right after; the title is kept
        // in a field for showTitle.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectMemberView);
        title = ta.getString(R.styleable.SelectMemberView_smv_title);
        ta.recycle();
        showTitle();
    }

    public void setSelectMember(ArrayList<UserVo> members) {
        // Keeps the reference, so later changes the caller makes to that list are seen by
        // getSelectMember and by the click handler. The avatars only redraw on the next set call.
        this.selectedMembers = members;
        refreshAvatars();
    }

    public <T extends MemberAble> void setMemberAbles(List<T> members) {
        selectedMembers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(members)) {
            for (T m : members) {
                UserVo u = new UserVo();
                // Each uid string must parse as a decimal long, otherwise Long.valueOf throws
                // NumberFormatException. A null or empty input leaves an empty selection.
                u.uid = Long.valueOf(m.getUid());
                u.name = m.getName();
                selectedMembers.add(u);
            }
        }
        refreshAvatars();
    }

    public void setMyOnClickListener(OnClickListener listener) {
        membersLayout.setOnClickListener(listener);
        // A null listener also hides the add icon with INVISIBLE, keeping its space; passing a
        // listener later does not show the icon again.
        if (listener == null) {
            addMemberFi.setVisibility(INVISIBLE);
        }
    }

    public int getCount() {
        return maxCount;
    }

    public void setCount(int value) {
        maxCount = value;
    }

    public ArrayList<UserVo> getSelectMember() {
        // Swaps a null or empty selection for a new empty list stored in the field. Callers
        // therefore never get null, and the list they get back is the view's own.
        if (CollectionUtils.isEmpty(selectedMembers)) {
            selectedMembers = new ArrayList<>();
        }

        return this.selectedMembers;
    }

    public boolean hasMembers() {
        return selectedMembers != null && selectedMembers.size() > 0;
    }


    private void showTitle() {
        tvTitle.setText(title);
    }

    /**
     * Replaces any listener set through setMyOnClickListener, since both set the listener of the
     * same layout.
     */
    public void setupMembersClick(Activity activity, int type, int source) {
        membersLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1004 == type) {
                    EventTracker.onEvent(AnalyticsEvents.SELECT_MEMBER_CLICK);
                }

                // With a selection, the receiver screen opens seeded with the current list; with
                // none, the person picker opens without a list. Both screens get maxCount as their
                // limit.
                if (selectedMembers != null && selectedMembers.size() > 0) {
                    SelectReceiverActivity.startCommonActivityForResult(activity, 1, maxCount, 0,
                            163, selectedMembers, source);
                } else {
                    SelectPersonActivity.startCommonActivityForResult(activity, 1, maxCount, 0, 163, type);
                }
            }
        });
    }

    /**
     * Switches to a text-only display: the given text is shown, all three avatars are hidden and
     * the non-empty icon is set. A later refreshAvatars call undoes this.
     */
    public void setCountTv(String value) {
        membersCountTv.setVisibility(VISIBLE);
        membersCountTv.setText(value);
        addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);

        member1AvatarView.setVisibility(GONE);
        member2AvatarView.setVisibility(GONE);
        member3AvatarView.setVisibility(GONE);
    }

    private void refreshAvatars() {
        // Everything is hidden first, so avatars and the count from a previous, larger selection
        // do not stay on screen.
        membersCountTv.setVisibility(GONE);
        member1AvatarView.setVisibility(GONE);
        member2AvatarView.setVisibility(GONE);
        member3AvatarView.setVisibility(GONE);
        if (!CollectionUtils.isEmpty(selectedMembers)) {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);

            switch (selectedMembers.size()) {
                // Reached for more than three members. It shows the first three avatars plus the
                // task_member_more format filled with the full size, so 7 members show three
                // avatars and that text with 7.
                default: {
                    member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers
                            .get(0).uid));
                    member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers
                            .get(1).uid));
                    member3AvatarView.setAvatar(selectedMembers.get(2).name, String.valueOf(selectedMembers
                            .get(2).uid));

                    membersCountTv.setText(String.format(context.getString(R.string.task_member_more), selectedMembers.size()));

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    membersCountTv.setVisibility(VISIBLE);
                    break;
                }
                case 3: {
                    member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers
                            .get(0).uid));
                    member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers
                            .get(1).uid));
                    member3AvatarView.setAvatar(selectedMembers.get(2).name, String.valueOf(selectedMembers
                            .get(2).uid));

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    member3AvatarView.setVisibility(VISIBLE);
                    break;
                }
                case 2: {
                    member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers
                            .get(0).uid));
                    member2AvatarView.setAvatar(selectedMembers.get(1).name, String.valueOf(selectedMembers
                            .get(1).uid));

                    member1AvatarView.setVisibility(VISIBLE);
                    member2AvatarView.setVisibility(VISIBLE);
                    break;
                }
                case 1: {
                    member1AvatarView.setAvatar(selectedMembers.get(0).name, String.valueOf(selectedMembers
                            .get(0).uid));
                    member1AvatarView.setVisibility(VISIBLE);
                    break;
                }
            }
        } else {
            // An empty or null selection keeps all avatars hidden and shows the other icon.
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
        }
    }
}
