/*
 * Shows a group's basic info and lets the current user ask to join it. startActivity packs the
 * group id, user id and token as extras, and onCreate binds the views and loads the group with
 * them. showGroup fills the layout and stores the group. The join button's click uses that stored
 * group to call joinGroup, then either opens the chat or closes the screen.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.uban.R;

import java.util.List;

public class AddGroupActivity extends SwipeBackActivity{

    @BindView(com.belrebex.base.R.id.group_avatar)
    GroupAvatarListView mGridView;

    @BindView(R.id.group_name)
    TextView mGroupName;

    @BindView(com.belrebex.base.R.id.group_add)
    View mGroupAdd;

    @BindView(com.belrebex.base.R.id.group_layout)
    View mGroupLayout;

    @BindView(R.id.add_group_desc)
    TextView mAddDesc;

    private GroupVo group;
    private String  userId;
    private String  token;

    /**
     * The extra keys must match the ones read in loadGroupInfo.
     */
    public static void startActivity(Context context, long cid, String userId, String token) {
        Intent intent = new Intent(context, AddGroupActivity.class);
        intent.putExtra("groupId", cid);
        intent.putExtra("userId", userId);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);
        initBack();
        loadGroupInfo();
    }

    private void loadGroupInfo() {
        // A missing groupId extra falls back to 0; userId is later compared with equals, so it
        // must be present.
        long groupId = getIntent().getLongExtra("groupId", 0);
        userId = getIntent().getStringExtra("userId");
        token = getIntent().getStringExtra("token");
        AppContext.getInstance().getGroupManager().getBasicInfo(groupId, token, userId, new DataCallback2<GroupVo>(this) {
            @Override
            protected void onDataSuccess(GroupVo group) {
                onGroupLoaded(group);
            }

            protected void onGroupLoaded(GroupVo group) {
                if(group!=null){
                    showGroup(group);
                }
            }

        });

    }

    private void showGroup(GroupVo group) {
        // Stored for clickJionGroup, which does nothing while this is still null.
        this.group = group;

        mGroupLayout.setVisibility(View.VISIBLE);

        // These rules apply only to non-creators: admin-only groups disable the join button and
        // show desc1, while groups that need approval show desc2 but keep the button enabled;
        // creators and open groups keep the default text.
        if(group.joinOnlyAdmin&&!userId.equals(group.createId)){
            mGroupAdd.setEnabled(false);
            mAddDesc.setText(getString(com.belrebex.base.R.string.add_group_desc1));
        }else if(group.joinAuth&&!userId.equals(group.createId)){
            mAddDesc.setText(getString(com.belrebex.base.R.string.add_group_desc2));
        }

        GroupAvatarAdapter adapter= new GroupAvatarAdapter(this);
        adapter.setMaxCount(12);
        mGridView.setAdapter(adapter);
        List<GroupUser> users = this.group.members;
        // With exactly two members, an extra GroupUser with user id "0" is appended to
        // group.members itself, so the stored group's list grows to three while memberCount stays
        // unchanged.
        if (users.size()==2) {
            GroupUser add = new GroupUser();
            add.setUserId("0");
            users.add(add);
        }

        adapter.setItems(users);
        adapter.setListView(mGridView);
        adapter.refreshListView();

        // The title shows the name and the count, for example "Team(5)" for name Team and
        // memberCount 5.
        mGroupName.setText(group.name + "(" + group.memberCount + ")");
        mGroupAdd.setVisibility(View.VISIBLE);

    }

    @OnClick(com.belrebex.base.R.id.group_add)
    void clickJionGroup(){

        if(group!=null){
            showProgressDialog();
            AppContext.getInstance().getConversationManager().joinGroup(group, userId, token, new DataCallback2<Void>(this) {
                @Override
                protected void onDataSuccess(Void aVoid) {
                    onJoinSuccess(aVoid);
                }

                protected void onJoinSuccess(Void data) {
                    hideProgressDialog();
                    // Opens the chat with the group's cid as a string, then finishes this screen.
                    ChatDetailActivity.startActivity(AddGroupActivity.this, String.valueOf(group.cid), 2);
                    AddGroupActivity.this.finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideProgressDialog();
                    // Codes 629 and 630 show the group_join_apply_msg toast and close the screen
                    // instead of using the default error handling; other codes go to
                    // DataCallback2's own onException.
                    if(errorCode==629||errorCode==630){
                        ToastUtils.show(AddGroupActivity.this,getString(com.belrebex.base.R.string.group_join_apply_msg));
                        AddGroupActivity.this.finish();
                        return;
                    }
                    super.onException(errorCode, errorMsg);
                }
            });
        }
    }
}
