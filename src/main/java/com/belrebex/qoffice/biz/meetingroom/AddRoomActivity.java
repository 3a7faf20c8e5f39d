/*
 * Form screen that creates or edits a meeting room. onCreate reads the launch extras and, when
 * editing, pre-fills the fields from the passed RoomVo; the confirm tap copies the validated
 * values into that same RoomVo and hands it to RoomEditPresenter. The presenter answers through
 * the RoomEditView callbacks. onAddRoomt and onEditRoomt either return the room to the caller as
 * an activity result or, for FINISH_CODE_JUMP_ROOM_LIST, open RoomListActivity instead.
 * onBackPressed follows the same finishCode rule, so leaving and saving land the user in the same
 * place.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.edittext.EditTextLine;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.core.widget.tagview.TagItem;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomEditContract;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomEditPresenter;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class AddRoomActivity extends SwipeBackActivity implements RoomEditContract, RoomEditContract.RoomEditView {
    /**
     * A finishCode with this value makes both back and a successful add open RoomListActivity
     * instead of returning a result to the caller.
     */
    public static final int FINISH_CODE_JUMP_ROOM_LIST = 1000;

    @BindView(R.id.name_et)
    EditTextLine nameEt;
    @BindView(R.id.location_et)
    EditTextLine locationEt;
    @BindView(R.id.seat_et)
    EditTextLine seatEt;
    @BindView(R.id.remark_et)
    LimitEditText remarkEt;
    @BindView(R.id.device_list)
    FlowLayoutTagView deviceList;
    @BindView(R.id.title)
    TextView title;

    /**
     * Zero unless the Context-based launcher supplied a value; only FINISH_CODE_JUMP_ROOM_LIST
     * changes behaviour.
     */
    private int finishCode;
    private RoomEditPresenter presenter;
    /**
     * Object that submit fills. For add it is a fresh RoomVo; for edit it is replaced by the
     * intent's RoomVo, so values not shown on this form are kept.
     */
    private RoomVo room;
    private long orgId;
    private boolean isEdit = false;
    /**
     * Echoed back in the add result so the caller gets the flag it passed in.
     */
    boolean setAdmin = false;

    /**
     * Launches without expecting a result; the given finishCode decides whether completing or
     * backing out opens the room list.
     */
    public static void startActivity(Context context, long orgId, int finishCode, boolean setAdmin) {
        Intent intent = new Intent(context, AddRoomActivity.class);
        intent.putExtra("setAdmin", setAdmin);
        intent.putExtra("finishCode", finishCode);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    /**
     * Launches in add mode for a result. finishCode stays 0 here, so the saved room comes back
     * through onActivityResult together with the setAdmin flag.
     */
    public static void startActivity(Activity context, long orgId, boolean setAdmin, int requestCode) {
        EventTracker.onEvent(AnalyticsEvents.ADD_MEETING_ROOM);
        Intent intent = new Intent(context, AddRoomActivity.class);
        intent.putExtra("setAdmin", setAdmin);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches in edit mode for a result, with the room to pre-fill; the edited room is returned
     * under the same "RoomVo" key.
     */
    public static void startActivityForEdit(Activity context, long orgId, RoomVo vo, int requestCode) {
        EventTracker.onEvent(AnalyticsEvents.EDIT_MEETING_ROOM);
        Intent intent = new Intent(context, AddRoomActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("RoomVo", vo);
        intent.putExtra("orgId", orgId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        ButterKnife.bind(this);
        // A missing org id reads as -1, and the presenter is built with whatever value arrives.
        orgId = getIntent().getLongExtra("orgId", -1L);
        finishCode = getIntent().getIntExtra("finishCode", 0);
        presenter = new RoomEditPresenter(this, orgId);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        setAdmin = getIntent().getBooleanExtra("setAdmin", false);
        // Limits seat entry to digits so that submit can parse the text as an integer.
        seatEt.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both modes offer the same fixed equipment tags; in edit mode fillRoomInfo only marks
        // which of them are selected.
        List<EquipmentItem> datas = buildDeviceList();
        deviceList.setData(datas);
        // Add mode starts from an empty room; in edit mode this is overwritten with the passed
        // room just below.
        room = new RoomVo();
        if (isEdit) {
            title.setText(R.string.meeting_room_edit);
            room = (RoomVo) getIntent().getSerializableExtra("RoomVo");
            fillRoomInfo(room);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its pending work when the screen is destroyed.
        presenter.onDestroy();
    }

    /**
     * Copies an existing room into the form. The cursor is placed after the name so that typing
     * appends to it.
     */
    private void fillRoomInfo(RoomVo roomVo) {
        if (!TextUtils.isEmpty(roomVo.getName())) {
            nameEt.getEditText().setText(roomVo.getName());
            nameEt.getEditText().setSelection(roomVo.getName().length());
        }
        locationEt.getEditText().setText(roomVo.getLocation());
        // A seat count of 0 is shown as an empty field, which matches submit storing an empty
        // field as 0.
        String seats = roomVo.getHoldCounts() == 0 ? "" : String.valueOf(roomVo.getHoldCounts());
        seatEt.getEditText().setText(seats);
        String remark = TextUtils.isEmpty(roomVo.getRemark()) ? "" : roomVo.getRemark();
        remarkEt.setContent(remark);
        remarkEt.setTolongHint(R.string.meeting_room_remark_to_long);

        // Equipment is stored as one comma-joined string. For example "A,B" becomes two items
        // named A and B, which are handed to the tag view as the selection.
        String equipments = roomVo.getEquipments();
        if (!TextUtils.isEmpty(equipments)) {
            String[] split = equipments.split(",");
            List<EquipmentItem> list = new ArrayList<>();
            for (String equ : split) {
                EquipmentItem item = new EquipmentItem();
                item.setName(equ);
                list.add(item);
            }
            deviceList.setSelectMap(list);
        }
    }

    /**
     * Minimal TagItem that holds only a display name; it is used both for the offered tags and for
     * the selection parsed from a stored room.
     */
    class EquipmentItem implements TagItem {
        private String name;

        @Override
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * ButterKnife routes both the back icon and the right-hand confirm text to this handler.
     */
    @OnClick({R.id.back, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_tv:
                submit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // With FINISH_CODE_JUMP_ROOM_LIST, leaving opens the room list for orgId and closes this
        // screen instead of returning to the previous one.
        if (finishCode == FINISH_CODE_JUMP_ROOM_LIST) {
            RoomListActivity.startActivity(this, orgId);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Validates the form, copies its values into room and dispatches to the presenter. It stops
     * without saving when the name is empty or the remark is over its limit; the true arguments
     * ask those widgets to show their own hints.
     */
    private void submit() {
        String name = nameEt.getValidText(true);
        if (TextUtils.isEmpty(name)) return;
        String location = locationEt.getValidText(false);
        String seat = seatEt.getValidText(false);
        String remark = remarkEt.getContent();
        boolean overHintLength = remarkEt.isOverLength(true);
        if (overHintLength) return;

        room.setName(name);
        room.setLocation(location);
        room.setRemark(remark);
        // An empty seat field stores 0; otherwise the digits are parsed, so "12" becomes 12.
        if (TextUtils.isEmpty(seat)) {
            room.setHoldCounts(0);
        } else {
            room.setHoldCounts(Integer.valueOf(seat));
        }

        // Joins the names in the list the tag view returns with commas and no trailing comma, so
        // three names give "a,b,c"; an empty or null list gives "".
        List<EquipmentItem> data = deviceList.getData();
        String equipments = "";
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (i != data.size() - 1) {
                    equipments += data.get(i).getName() + ",";
                } else {
                    equipments += data.get(i).getName();
                }
            }
        }
        room.setEquipments(equipments);

        // The admin check uses the account's current org rather than orgId. A user without the
        // admin role goes through addRoomAdmin in both modes; only admins reach editRoom or
        // addRoom, chosen by isEdit.
        if (!AccountManager.getInstance().hasAdminRole(AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getUid())) {
            presenter.addRoomAdmin(room);
        } else {
            if (isEdit)
                presenter.editRoom(room);
            else
                presenter.addRoom(room);
        }
    }

    /**
     * Builds the five equipment tags offered on every open; their names are the strings later
     * joined into the equipment field.
     */
    private List<EquipmentItem> buildDeviceList() {
        List<EquipmentItem> list = new ArrayList<>();
        EquipmentItem equipmentItem = new EquipmentItem();
        equipmentItem.setName("投影仪");
        list.add(equipmentItem);

        equipmentItem = new EquipmentItem();
        equipmentItem.setName("话筒");
        list.add(equipmentItem);

        equipmentItem = new EquipmentItem();
        equipmentItem.setName("白板");
        list.add(equipmentItem);

        equipmentItem = new EquipmentItem();
        equipmentItem.setName("激光笔");
        list.add(equipmentItem);

        equipmentItem = new EquipmentItem();
        equipmentItem.setName("转接头");
        list.add(equipmentItem);
        return list;
    }

    @Override
    public void showMsg(String msg) {
        toast(msg);
    }

    /**
     * Edit succeeded: returns the presenter's room under "RoomVo" with RESULT_OK. finishCode is
     * not consulted here.
     */
    @Override
    public void onEditRoomt(RoomVo roomVo) {
        Intent intent = new Intent();
        intent.putExtra("RoomVo", roomVo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Add succeeded: either jumps to the room list, as onBackPressed does, or returns the new room
     * and the setAdmin flag to the caller.
     */
    @Override
    public void onAddRoomt(RoomVo roomVo) {
        if (finishCode == FINISH_CODE_JUMP_ROOM_LIST) {
            RoomListActivity.startActivity(this, orgId);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("RoomVo", roomVo);
            intent.putExtra("setAdmin", setAdmin);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
