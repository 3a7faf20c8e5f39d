/*
 * Lets the user choose how a trail closes and which members are informed, then returns the
 * informed members' uids to the caller. Members are loaded from preferences in onCreate and shown
 * as removable avatars in a flow layout. The contact picker's result replaces them as a whole. The
 * close type is saved to preferences as soon as it is picked, but the member list is saved only
 * when confirm succeeds, and that result comes back with RESULT_OK.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.avatar.UserItemView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrailSettingActivity extends SwipeBackActivity {

    @BindView(R.id.fl_inform_list)
    FlowLayout mFlInformList;
    @BindView(R.id.txt_close_type)
    TextView mTxtCloseType;

    public static final String CLOSE_TYPE = "closeType";
    /**
     * SHARE_UIDS is the result extra that onConfirm fills with the members' uids as strings.
     */
    public static final String SHARE_UIDS = "shareUids";

    /**
     * setCloseType stores the chosen list position as the preference value and does not use these
     * constants directly.
     */
    public static final int CLOSE_TYPE_MANUAL = 0;
    public static final int CLOSE_TYPE_ONE_HOUR = 1;
    public static final int CLOSE_TYPE_TWO_HOUR = 2;
    public static final int CLOSE_TYPE_THREE_HOUR = 3;
    public static final int CLOSE_TYPE_FOUR_HOUR = 4;

    /**
     * The close type is stored as an int index, and the members as a List<UserVo> that
     * loadInformMembers reads back through a TypeToken.
     */
    public static final String SP_TRAIL_CLOSE_TYPE = "trailclosetype";
    public static final String SP_TRAIL_INFORM_MEMBERS = "trailinformmembers";

    /**
     * Working copy of the informed members. Avatar clicks and picker results edit it in place, and
     * it is persisted only on confirm.
     */
    private ArrayList<UserVo> informMembers = new ArrayList<>();
    private String[] closeTypeLabels;
    private int selectedIndex;

    public static void startActivityForResult(Activity activity, int code) {
        Intent intent = new Intent(activity, TrailSettingActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_setting);
        ButterKnife.bind(this);
        initBack();
        // Members must be loaded before refreshInformList draws them, and the labels must be read
        // before setCloseType indexes into them.
        loadInformMembers();
        refreshInformList();
        closeTypeLabels = getResources().getStringArray(R.array.close_types);
        // Every create resets the selection to the first label and writes index 0 to the
        // preference.
        selectedIndex = 0;
        setCloseType(0);
    }


    @OnClick(R.id.ll_close_type)
    void choseType() {
        ListDialog dialog = new ListDialog(this, closeTypeLabels);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position is the tapped row of a dialog built from closeTypeLabels, so it is a
                // valid index for setCloseType.
                selectedIndex = position;
                setCloseType(selectedIndex);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.tv_confirm)
    void onConfirm() {
        // confirmInformMembers emits a Boolean, and a false value does nothing, so the screen
        // stays open.
        TrailUtils.confirmInformMembers(this).subscribe(aBoolean -> {
            if (aBoolean) {
                Intent intent = new Intent();
                ArrayList<String> uids = new ArrayList<>();
                if (informMembers != null) {
                    for (UserVo vo : informMembers) {
                        // uids are sent as strings; for example, uid 42 becomes "42".
                        uids.add(String.valueOf(vo.uid));
                    }
                }
                // The full UserVo list is stored so that the next open restores the same avatars.
                PreferenceStore.getInstance().putObject(SP_TRAIL_INFORM_MEMBERS, informMembers);
                intent.putStringArrayListExtra(SHARE_UIDS, uids);
                setResult(RESULT_OK, intent);
                finish();
                EventTracker.onEvent(AnalyticsEvents.TRAIL_SETTING_CONFIRM);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves informMembers unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 10013: members picked from the contact selector
        if (requestCode == 10013) {
            List<UserVo> users = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
            // The picker result replaces the list instead of merging with it, so an empty or null
            // result clears all members.
            informMembers.clear();
            if (!CollectionUtils.isEmpty(users)) {
                informMembers.addAll(users);
            }
            refreshInformList();
        }
    }


    /**
     * index must be a valid index into closeTypeLabels. The preference is written at once, without
     * waiting for confirm.
     */
    private void setCloseType(int index) {
        mTxtCloseType.setText(closeTypeLabels[index]);
        PreferenceStore.getInstance().putInt2(SP_TRAIL_CLOSE_TYPE, index);
    }

    private void loadInformMembers() {
        Type type = new TypeToken<List<UserVo>>() {
        }.getType();
        List<UserVo> list = (List<UserVo>) PreferenceStore.getInstance().getObject(SP_TRAIL_INFORM_MEMBERS, type);
        if (!CollectionUtils.isEmpty(list)) {
            informMembers.addAll(list);
        }
    }


    /**
     * Rebuilds the flow from scratch: one 55x80 dp avatar per member, followed by a 45 dp add
     * button, so the add button is always last.
     */
    private void refreshInformList() {
        mFlInformList.removeAllViews();
        int addSize = DensityUtil.dip2px(this, 45);
        int w = DensityUtil.dip2px(this, 55);
        int h = DensityUtil.dip2px(this, 80);
        for (UserVo user : informMembers) {
            UserItemView view = new UserItemView(this);
            view.setData(user.name, String.valueOf(user.uid));
            // Tapping an avatar removes it from both the layout and informMembers without
            // redrawing the rest.
            view.setOnClickListener(v -> {
                mFlInformList.removeView(v);
                informMembers.remove(user);
            });
            mFlInformList.addView(view, w, h);
        }
        FontIcon add = (FontIcon) LayoutInflater.from(this).inflate(R.layout.add_item, mFlInformList, false);
        mFlInformList.addView(add, addSize, addSize);
        add.setOnClickListener(v -> {
            // With no members the person picker opens; otherwise the receiver picker opens with
            // the current members. Both report back under request code 10013, which
            // onActivityResult handles.
            if (CollectionUtils.isEmpty(informMembers)) {
                SelectPersonActivity.startCommonActivityForResult(this, 1,
                        500, 0, 35,
                        10013);
            } else {
                SelectReceiverActivity.startCommonActivityForResult(this, 1,
                        500, 0, 35,
                        informMembers, 10013);
            }
        });


    }
}
