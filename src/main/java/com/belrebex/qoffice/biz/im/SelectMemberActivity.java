/*
 * Lets the user pick group members in one of seven modes set by the "type" extra. The modes return
 * mentioned members, return phone uids, create a group, transfer the creator role, recommend a
 * department admin, delete members, or only search. onCreate reads the extras and sets maxCount,
 * initViews wires the search box, select-all box, list and letter bar, and loadMembers fetches
 * members from the local department table or the group manager, always ending in onMembersLoaded.
 * allMembers holds every kept member, displayedMembers is the filtered view shared by reference
 * with the adapter and LetterIndexer, and selectedMembers, keyed by numeric uid, is handed to the
 * adapter so row checks follow it. The confirm button, or a dialog in the single-choice modes,
 * returns a result Intent or calls a manager and finishes.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.DepartmentUser;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.exception.ExceptionMessages;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectMemberActivity extends SwipeBackActivity implements  AdapterView.OnItemClickListener {

    /**
     * Mode whose confirm returns the chosen members as a "data" list extra, plus "isAll" when
     * everyone is picked; allows 500 selections and leaves the current user out of the list.
     */
    public static final int TYPE_AT = 1;

    /**
     * Mode that returns the chosen uids as a long array in "uids"; capped at 20, enforced both on
     * tap and again on confirm.
     */
    public static final int TYPE_PHONE = 2;

    /**
     * Mode that creates a new group from the selection on confirm; it shows a one-time guide
     * dialog and preselects the current user.
     */
    public static final int TYPE_SECURITY = 3;

    /**
     * Single-choice mode: tapping a member asks to transfer the creator role to them, and the
     * confirm button is hidden.
     */
    public static final int TYPE_CREATE = 4;

    /**
     * Single-choice mode for recommending a department admin; only this mode reads "orgId" from
     * the intent.
     */
    public static final int TYPE_MANAGER = 5;

    /**
     * Mode that deletes the selected members from the group; it retitles the screen and leaves
     * maxCount at 0.
     */
    public static final int TYPE_MEMBER_DELETE = 6;

    /**
     * Mode with no branch in confirmSelection, so confirming does nothing; maxCount stays 0.
     */
    public static final int TYPE_MEMBER_SEARCH = 7;

    /**
     * Selection limit per mode, set in onCreate before initViews because the adapter receives it
     * at construction; a value of 1 hides the confirm button and makes updateConfirmButton return
     * at once.
     */
    private int maxCount;
    /**
     * Shared with LetterIndexer and the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<GroupMemberVo> displayedMembers = new ArrayList<>();
    /**
     * Every member kept by onMembersLoaded; used to restore the list when the search is cleared
     * and as the total for the select-all check.
     */
    private List<GroupMemberVo> allMembers = new ArrayList<>();
    /**
     * Keys are member uids parsed to long; the same map is given to the adapter in loadMembers, so
     * changes show on the next notifyDataSetChanged.
     */
    private Map<Long, GroupMemberVo> selectedMembers = new HashMap<>();

    private ContactSelectAdapter memberAdapter;
    private LetterIndexer letterIndexer;

    /**
     * Current account uid as a string, compared with GroupMemberVo.uid to skip, ignore or
     * preselect the user.
     */
    private String selfUid;

    private CheckBox selectAllBox;

    private EditText searchInput;

    /**
     * Group id from the extras; parsed with Long.valueOf for creator transfer and member deletion.
     */
    private String cid;
    private int type;
    /**
     * Stays 0 outside TYPE_MANAGER, since onCreate reads it only for that type.
     */
    private long orgId;// 公司id
    /**
     * A non-zero value makes loadMembers read members from the local database.
     */
    private long departId;// 部门id
    private View deleteButton;
    private TextView confirmButton;
    private ListView listView;
    private LetterView letterView;
    private View checkboxLayout;

    /**
     * Starts the picker for a result; the caller receives RESULT_OK and the mode's extras in
     * onActivityResult.
     */
    public static void startActivity(Activity act, String cid, int type, int requestCode) {
        Intent intent = new Intent(act, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a request code, so no result reaches the caller; "name" is read by
     * createGroupChat as a starting chat name.
     */
    public static void startActivity(Activity act, String cid, String name, int type) {
        Intent intent = new Intent(act, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        act.startActivity(intent);
    }

    /**
     * Also passes orgId and departId; onCreate reads departId for every type but orgId only for
     * TYPE_MANAGER.
     */
    public static void startActivity(Activity act, String cid, int type, long orgId,
                                     long departId, int requestCode) {
        Intent intent = new Intent(act, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departId", departId);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_member);
        initBack();
        selfUid = AccountManager.getInstance().getUid();
        // A missing type defaults to 0, which matches no case, leaving maxCount at 0.
        type = getIntent().getIntExtra("type", 0);
        cid = getIntent().getStringExtra("cid");
        departId = getIntent().getLongExtra("departId", 0);
        // This must run before initViews, which hands maxCount and type to the adapter.
        switch (type) {
            case TYPE_AT:
            case TYPE_SECURITY:
                maxCount = 500;
                break;
            case TYPE_PHONE:
                maxCount = 20;
                break;
            case TYPE_CREATE:
            case TYPE_MANAGER:
                maxCount = 1;
                break;
            case TYPE_MEMBER_DELETE:
            case TYPE_MEMBER_SEARCH:
                break;

        }
        if (type == TYPE_MANAGER) {
            orgId = getIntent().getLongExtra("orgId", 0);
        }
        if (type == TYPE_MEMBER_DELETE) {
            TextView title = findViewById(R.id.title);
            title.setText(getString(com.belrebex.base.R.string.delete_groupmember));
        }
        if (type == TYPE_SECURITY) {
            showSecurityFirstTips();
        }

        // initViews has to run first, because loadMembers uses the adapter and checkboxLayout it
        // creates.
        initViews();

        loadMembers();
    }

    /**
     * ShowOnceHelper tracks the "firstSecurity" key so the guide dialog appears only on the first
     * visit.
     */
    private void showSecurityFirstTips() {
        ShowOnceHelper showOnceHelper = new ShowOnceHelper(this);
        showOnceHelper.showOnce("firstSecurity", new ShowOnceHelper.ShowOnceCallback() {
            @Override
            public void onFirstShow() {
                DialogUtils.showGuideDialog(SelectMemberActivity.this, com.belrebex.base.R.drawable.security_first, com.belrebex.base.R.string.security_first_title,
                        getResources().getStringArray(com.belrebex.base.R.array.security_first_array));
            }
        });
    }

    /**
     * All three inputs (search watcher, select-all box, letter bar) act on displayedMembers, which
     * the adapter and indexer read directly.
     */
    private void initViews() {
        confirmButton = findViewById(R.id.complete);
        confirmButton.setOnClickListener(this);

        searchInput = findViewById(com.belrebex.base.R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query refills the list from allMembers; any other text rebuilds it
                // through filterMembers.
                if (TextUtils.isEmpty(s)) {
                    displayedMembers.clear();
                    displayedMembers.addAll(allMembers);
                    refreshIndex();
                } else {
                    filterMembers(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        checkboxLayout = findViewById(R.id.checkbox_layout);

        selectAllBox = findViewById(com.belrebex.base.R.id.check_box);
        if (type == TYPE_AT) {
            selectAllBox.setText(getString(com.belrebex.base.R.string.all_member2));
        }
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking adds every row currently shown, so during a search only the filtered
                // members are added; unchecking clears the whole selection and then restores the
                // current user in the modes that preselect them.
                if (selectAllBox.isChecked()) {
                    for (GroupMemberVo member : displayedMembers) {
                        selectedMembers.put(Long.valueOf(member.uid), member);
                    }
                } else {
                    selectedMembers.clear();
                    selectSelfIfNeeded();
                }
                updateConfirmButton();
                // refreshIndex also notifies the adapter, which redraws the row checkboxes.
                refreshIndex();
            }
        });

        deleteButton = findViewById(com.belrebex.base.R.id.img_delete);
        deleteButton.setOnClickListener(this);

        listView = findViewById(android.R.id.list);
        // Indexer and adapter wrap the same list, so refreshIndex must rebuild the index before
        // the adapter redraws.
        letterIndexer = new LetterIndexer(displayedMembers);
        memberAdapter = new ContactSelectAdapter(this, displayedMembers, letterIndexer, maxCount, type);
        if (type == TYPE_MANAGER) {
            // In TYPE_MANAGER the adapter receives orgId through setManagerUid.
            memberAdapter.setManagerUid(orgId);
        }
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(this);

        letterView = findViewById(com.belrebex.base.R.id.letter);
        letterView.setLetterIndex(letterIndexer);
        letterView.bindListView(listView, null);
        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String letter) {
                // A negative section or position means no row starts with that letter, so the list
                // does not move; the header count is added because ListView positions include
                // header views.
                if (null != memberAdapter) {
                    int section = letterIndexer.getSectionForItem(letter);
                    if (section < 0) {
                        return;
                    }
                    int sectionPosition = letterIndexer.getPositionForSection(section);
                    if (sectionPosition < 0) {
                        return;
                    }
                    listView.setSelection(listView.getHeaderViewsCount() + sectionPosition);
                }
            }
        });

        // Single-choice modes act on row taps, so the confirm button is hidden.
        if (maxCount == 1) {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shares selectedMembers with the adapter, then picks the member source by mode; every path
     * ends in onMembersLoaded.
     */
    private void loadMembers() {
        // Set selected members
        memberAdapter.setSelectedMembers(selectedMembers);
        updateConfirmButton();

        // The select-all row is shown here only for TYPE_SECURITY and TYPE_AT; onMembersLoaded may
        // show it for TYPE_PHONE as well.
        if (type == TYPE_SECURITY || type == TYPE_AT) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }

        if (type == TYPE_MANAGER) {
            // With a department id the members come synchronously from the local database;
            // otherwise the group manager fetches candidates through a callback.
            if (departId != 0) {
                List<GroupMemberVo> members = loadDepartmentMembers();
                onMembersLoaded(members);
            } else {
                AppContext.getInstance().getGroupManager().getManagerCandidates(cid, new DataCallback2<List<GroupMemberVo>>(this) {
                    @Override
                    public void onDataSuccess(List<GroupMemberVo> members) {
                        onMembersLoaded(members);
                    }
                });
            }
        } else {
            AppContext.getInstance().getGroupManager().getGroupMembers(cid, new DataCallback2<List<GroupMemberVo>>(this) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> members) {
                    onMembersLoaded(members);
                }
            });
        }
    }

    /**
     * A failed query is logged and, like a null or empty result, yields an empty list; numeric
     * uids become strings by concatenation with an empty string.
     */
    private List<GroupMemberVo> loadDepartmentMembers() {
        List<DepartmentUser> users = null;
        try {
            users = DatabaseManager.getInstance().getDepartmentUserManager().getDepartmentUsers(orgId, departId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<GroupMemberVo> members = new ArrayList<>();
        if (!CollectionUtils.isEmpty(users)) {
            for (DepartmentUser du : users) {
                GroupMemberVo member = new GroupMemberVo();
                member.name = du.getName();
                member.uid = du.getUid() + "";
                member.pinyin = du.getPinyin();
                member.phone = du.getPhone();
                member.isActive = du.getIsActive();
                members.add(member);
            }
        }

        return members;
    }

    /**
     * Appends to both lists without clearing them, so each call adds to what is already there; a
     * null list still refreshes the index.
     */
    private void onMembersLoaded(List<GroupMemberVo> members) {
        if (members != null) {
            for (GroupMemberVo member : members) {
                boolean isMe = member.uid.equals(selfUid);
                // These types leave the current user out of the list; the others preselect them
                if ((type == TYPE_AT || type == TYPE_CREATE || type == TYPE_MANAGER || type == TYPE_MEMBER_DELETE) && isMe) {
                    continue;
                }
                // In TYPE_PHONE, TYPE_SECURITY and TYPE_MEMBER_SEARCH the user stays in the list
                // and counts as selected, so the confirm count starts at 1.
                if (isMe) {
                    selectedMembers.put(Long.valueOf(member.uid), member);
                }
                displayedMembers.add(member);
                allMembers.add(member);
            }

            // Uses the size of the raw loaded list: 8 members shows the select-all row for
            // TYPE_PHONE, 12 keeps it hidden.
            if (members.size() <= 10 && type == TYPE_PHONE) {
                checkboxLayout.setVisibility(View.VISIBLE);
            }

            updateConfirmButton();
        }
        refreshIndex();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GroupMemberVo member = displayedMembers.get(position);
        // Taps on the user's own row are ignored, so the preselected self entry cannot be removed.
        if (member.uid.equals(selfUid)) {
            return;
        }
        if (type == TYPE_CREATE) {
            showTransformDialog(member);
            return;
        }

        // Inactive members, existing org admins and members without a phone are ignored; otherwise
        // the recommendation dialog opens and execution continues into the toggle below.
        if (type == TYPE_MANAGER) {
            if (!member.isActive) {
                return;
            }
            if (AccountManager.getInstance().isOrgAdmin(orgId, member.uid)) {
                return;
            }

            if (TextUtils.isEmpty(member.phone)) {
                return;
            }
            //推荐人为管理员
            showRecommendAdminDialog(member.uid, member.name);
        }

        // uid strings are parsed to long to match the map keys; removing any selection unchecks
        // select-all.
        long uid = Long.valueOf(member.uid);
        if (selectedMembers.containsKey(uid)) {
            selectAllBox.setChecked(false);
            selectedMembers.remove(uid);
        } else {
            // Only TYPE_PHONE checks maxCount here: with 20 selected, a 21st tap shows a toast and
            // changes nothing.
            if (type == TYPE_PHONE && selectedMembers.size() >= maxCount) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.phone_select_error));
                return;
            }
            selectedMembers.put(uid, member);
        }
        // Select-all is rechecked once the selection size equals allMembers; in TYPE_SECURITY,
        // with self preselected, picking every other member reaches that total.
        if (selectedMembers.size() == allMembers.size()) {
            selectAllBox.setChecked(true);
        }
        updateConfirmButton();
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * After confirmation, transferCreator gets the group id parsed from cid; success toasts, sets
     * RESULT_OK and finishes, while failure lets the base callback handle the error and only hides
     * the progress dialog.
     */
    private void showTransformDialog(final GroupMemberVo member) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(getString(com.belrebex.base.R.string.sure_to_transform), member.name);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                showProgressDialog();
                AppContext.getInstance().getGroupManager().transferCreator(Long.valueOf(cid), member.uid, member.name,
                        new DataCallback2<Void>(SelectMemberActivity.this) {
                            @Override
                            protected void onDataSuccess(Void _ignore) {
                                onTransformed(_ignore);
                            }

                            protected void onTransformed(Void _ignore) {
                                ToastUtils.show(SelectMemberActivity.this, getString(com.belrebex.base.R.string.group_creat_change_succcess));
                                hideProgressDialog();
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onException(int errCode, String errMessage) {
                                super.onException(errCode, errMessage);
                                hideProgressDialog();
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * TYPE_AT and TYPE_MEMBER_DELETE show a plain label and need one selection. Other modes show
     * count/maxCount and need more than one, since the current user is already counted: in
     * TYPE_PHONE, self plus one pick reads as the confirm text followed by 2/20 and enables the
     * button.
     */
    private void updateConfirmButton() {
        if (maxCount == 1) {
            return;
        }
        int count = selectedMembers.size();
        if (type == TYPE_AT || type == TYPE_MEMBER_DELETE) {
            confirmButton.setText(getString(com.belrebex.base.R.string.confirm));
            if (count > 0) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setText(getString(com.belrebex.base.R.string.confirm) + count + "/" + maxCount);
            if (count > 1) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    }

    /**
     * Puts the current user back after select-all is cleared, except in TYPE_AT and
     * TYPE_MEMBER_DELETE; the user is found only if onMembersLoaded kept them in allMembers.
     */
    private void selectSelfIfNeeded() {
        if (type != TYPE_AT && type != TYPE_MEMBER_DELETE) {
            for (GroupMemberVo m : allMembers) {
                if (m.uid.equals(selfUid)) {
                    selectedMembers.put(Long.valueOf(m.uid), m);
                    break;
                }
            }
        }
    }

    /**
     * Case-sensitive substring match on name or pinyin over allMembers, rebuilt in place so the
     * shared list stays valid; selected members hidden by the filter stay selected.
     */
    private void filterMembers(String key) {
        displayedMembers.clear();
        for (GroupMemberVo m : allMembers) {
            if (m.name.contains(key) || m.pinyin.contains(key)) {
                displayedMembers.add(m);
            }
        }
        refreshIndex();
    }

    /**
     * The null check lets this be called before initViews has built the adapter; the index is
     * rebuilt from displayedMembers before the letter bar and rows redraw.
     */
    private void refreshIndex() {
        if (memberAdapter != null) {
            letterIndexer.updateIndexer();
            letterView.invalidate();
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * initViews registers this activity as the click listener of the delete and confirm buttons,
     * which needs SwipeBackActivity to implement View.OnClickListener; clearing the search text
     * restores the full list through the text watcher.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.belrebex.base.R.id.img_delete:
                searchInput.setText("");
                break;
            case R.id.complete:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    private void confirmSelection() {
        // TYPE_MEMBER_SEARCH and any unknown type match no case, so confirming does nothing.
        switch (type) {
            case TYPE_AT:
                Intent atResult = new Intent();
                // isAll is added only when the select-all box is checked and every member is
                // selected; otherwise the extra is absent. The order of data follows HashMap
                // iteration, not list order.
                if (selectAllBox.isChecked() && selectedMembers.size() == allMembers.size()) {
                    atResult.putExtra("isAll", true);
                }
                ArrayList<GroupMemberVo> list = new ArrayList<>();
                Iterator<Map.Entry<Long, GroupMemberVo>> iterator = selectedMembers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, GroupMemberVo> entry = iterator.next();
                    GroupMemberVo vo = entry.getValue();
                    list.add(vo);
                }
                atResult.putExtra("data", list);
                setResult(RESULT_OK, atResult);
                finish();
                break;
            case TYPE_PHONE:
                // With one or no selections the activity finishes without setting a result, so the
                // caller sees RESULT_CANCELED.
                if (selectedMembers != null && selectedMembers.size() > 1) {
                    if (selectedMembers.size() > maxCount) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.phone_select_error));
                        return;
                    }
                    Intent data = new Intent();
                    // The array is sized to the map and filled with its keys in HashMap order.
                    long[] sendUids = new long[selectedMembers.size()];
                    Iterator<Map.Entry<Long, GroupMemberVo>> it = selectedMembers.entrySet().iterator();
                    int pos = 0;
                    while (it.hasNext()) {
                        long uid = it.next().getKey();
                        sendUids[pos++] = uid;
                    }
                    data.putExtra("uids", sendUids);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            case TYPE_SECURITY:
                createGroupChat();
                break;
            case TYPE_MEMBER_DELETE:
                // The current user is never in this selection, because this mode drops them on
                // load and selectSelfIfNeeded skips it.
                List<GroupMemberVo> deleteList = new ArrayList<>();
                Iterator<Map.Entry<Long, GroupMemberVo>> iterator2 = selectedMembers.entrySet().iterator();
                while (iterator2.hasNext()) {
                    Map.Entry<Long, GroupMemberVo> entry = iterator2.next();
                    GroupMemberVo vo = entry.getValue();
                    deleteList.add(vo);
                }
                showProgressDialog(getString(com.belrebex.base.R.string.mail_delete));
                // Success hides progress, toasts and finishes without setting a result; failure
                // lets the base callback report the error and only hides progress.
                AppContext.getInstance().getGroupManager().deleteMembers(Long.valueOf(cid), deleteList, new DataCallback2<Void>(this) {

                    @Override
                    protected void onDataSuccess(Void _ignore) {

                        onDeleted(_ignore);
                    }

                    protected void onDeleted(Void _ignore) {
                        hideProgressDialog();
                        ToastUtils.show(SelectMemberActivity.this, com.belrebex.base.R.string.delete_success);
                        finish();
                    }

                    @Override
                    public void onException(int errCode, String errMessage) {
                        super.onException(errCode, errMessage);
                        hideProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * 将选择的成员转化成UserVo集合
     */

    private ArrayList<UserVo> buildSelectedUserVos() {
        // Only uid and name are copied into each UserVo; the current user is included whenever
        // selected.
        ArrayList<UserVo> result = new  ArrayList<>();
        for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
            UserVo userVo = new UserVo();
            userVo.setUid(Long.valueOf(entry.getValue().uid));
            userVo.setName(entry.getValue().name);
            result.add(userVo);
        }
        return result;
    }

    /**
     * Names that fail DensityUtil.isValidName get a toast and stop here; valid names are trimmed,
     * and success opens the new chat and finishes this screen.
     */
    private void createChatWithMembers(String chatName) {
        if( !DensityUtil.isValidName(chatName) ){
            ToastUtils.show(this, getString(com.belrebex.base.R.string.name_error));
            return;
        }
        chatName = chatName.trim();
        showProgressDialog();
        AppContext.getInstance().getGroupManager().createGroup(buildSelectedUserVos(), chatName, true, new DataCallback2<String>(SelectMemberActivity.this) {
            @Override
            public void onDataSuccess(String cid) {
                onChatCreated(cid);
            }

            public void onChatCreated(String cid) {
                hideProgressDialog();
                ChatDetailActivity.startActivity(SelectMemberActivity.this, cid, 2);
                SelectMemberActivity.this.finish();
            }

            @Override
            public void onException(int errCode, String errMessage) {
                super.onException(errCode, errMessage);
                hideProgressDialog();
            }
        });
    }

    /**
     * The inflated layout supplies the reason field; an empty reason shows a toast and sends
     * nothing.
     */
    private void showRecommendAdminDialog(String uid, String name) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        EditText editText = linearLayout.findViewById(com.belrebex.base.R.id.editText);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String reason = editText.getText().toString();
                if (!TextUtils.isEmpty(reason)) {
                    recommendDeptAdmin("" + uid, reason);
                } else {
                    ToastUtils.show(SelectMemberActivity.this, getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                }
            }
        });
        dialog.setEditMode(true);
        dialog.setTitle(getString(com.belrebex.base.R.string.recommend_admin_title, name), getString(com.belrebex.base.R.string.recommend_admin_tip, name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        dialog.setCustomView(linearLayout);
        dialog.show();
    }

    /**
     * A local departId re-read from the intent shadows the field. On completion the current time
     * is stored under a key built from orgId and departId, such as recommend_dept_admin_12_34 for
     * org 12 and department 34, then RESULT_OK is set; errors become a toast through
     * ExceptionMessages.
     */
    private void recommendDeptAdmin(String uid, String reason) {
        long departId = getIntent().getLongExtra("departId", 0);
        mCompositeSubscription.add(AppContext.getInstance().getContactManager().recommendDeptAdmin(uid, orgId, departId, reason)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        PreferenceStore.getInstance().putLong2("recommend_dept_admin_" + orgId + "_" + departId, System.currentTimeMillis());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = ExceptionMessages.getMessage(SelectMemberActivity.this, (Exception) e);
                        ToastUtils.show(SelectMemberActivity.this, message);
                    }
                }));
    }

    private void createGroupChat() {
        // Needs at least two selected members, the current user included.
        if (selectedMembers.size() <= 1) {
            return;
        }
        String name = getIntent().getStringExtra("name");
        // With exactly two, the chat is named after the user and the other member joined by &, so
        // the "name" extra is only a starting value; larger groups use default_group formatted
        // with the user's name.
        if (selectedMembers.size() == 2) {
            for (Map.Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                // Keys are compared as strings because selfUid is a string.
                if (!selfUid.equals(String.valueOf(entry.getKey()))) {
                    name = entry.getValue().name;
                }
            }
            String chatName = AccountManager.getInstance().getUserName() + "&" + name;
            createChatWithMembers(chatName);
        } else {
            String chatName = getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName());
            createChatWithMembers(chatName);
        }

    }
}
