/*
 * Lets the user choose the departments for a team schedule item from the team's department list
 * and also enter custom names. Names that were chosen before arrive as one string joined with "、".
 * Those that belong to the team are shown checked, and the others become editable rows. When none
 * of them is custom, one empty editable row is added. The adapter keeps a map from list position
 * to chosen name, updated by checkbox taps and text edits, and the done button joins that map in
 * position order and returns it as the "data" extra.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectDepartmentActivity extends SwipeBackActivity {

    /**
     * Request code used by startActivity; callers match their onActivityResult against it.
     */
    public static final int SELECT_DEPARTMENT = 1001;
    /**
     * Separator used both to split the incoming names and to join the result.
     */
    public static final String splitChar = "、";

    private long teamId;
    private String departmentNames;
    private SelectDepartmentAdapter adapter;

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.belrebex.base.R.id.select_list)
    ListView selectList;


    //department
    private List<DepartmentItem> items = new ArrayList<>();

    public static void startActivity(Activity activity, long teamId, String departmentNames) {
        Intent intent = new Intent(activity, SelectDepartmentActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("departmentNames", departmentNames);
        activity.startActivityForResult(intent, SELECT_DEPARTMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select_item);

        ButterKnife.bind(this);

        title.setText(R.string.team_schedule_dept_title);
        // With no teamId extra the id is -1; if no team detail is found for it, the screen closes
        // at once.
        teamId = getIntent().getLongExtra("teamId", -1);
        departmentNames = getIntent().getStringExtra("departmentNames");

        TeamMemberDetailVo teamDetail = TeamMemberManager.getTeamMemberDetail(teamId);
        if (teamDetail == null) {
            finish();
            return;
        }

        // A copy of the team's department names; it is iterated to build rows and checked with
        // contains to tell team names from custom ones.
        CopyOnWriteArrayList<String> teamDepartments = new CopyOnWriteArrayList<>(teamDetail.getDepartmentNames());

        for(String name : teamDepartments){
            DepartmentItem department = new DepartmentItem(0, name);
            department.index = items.size();
            items.add(department);
        }

        List<String> preselectedNames = new ArrayList<>();
        if(!TextUtils.isEmpty(departmentNames)){
            // For example "Sales、Ops、Lab" splits into three names; if only Sales and Ops belong to
            // the team, they go into memberDepts to be pre-checked and Lab becomes an editable row
            // holding that text.
            String[] department = departmentNames.split(splitChar);
            if(department != null && department.length >= 0)
                preselectedNames = Arrays.asList(department);
        }

        List<String>  memberDepts = new ArrayList<>();
        boolean isCustomDept = false;
        if(!CollectionUtils.isEmpty(preselectedNames)){
            for(int i = 0;i < preselectedNames.size() ;i++){
                String memberDept = preselectedNames.get(i);
                if(!teamDepartments.contains(memberDept)){
                    isCustomDept = true;
                    DepartmentItem department = new DepartmentItem(1, memberDept);
                    department.index = items.size();
                    items.add(department);
                }else {
                    memberDepts.add(memberDept);
                }
            }
        }

        // Ensures there is always at least one editable row: it is blank when no custom name came
        // in.
        if(!isCustomDept){
            DepartmentItem department = new DepartmentItem(1, "");
            items.add(department);
        }

        // memberDepts is passed in and changed in place by checkbox taps; the map of chosen names
        // is filled while rows are bound.
        adapter = new SelectDepartmentAdapter(this, items, memberDepts);
        selectList.setAdapter(adapter);
    }

    @OnClick(R.id.back)
    public void onClick(){
        finish();
    }

    /**
     * Returns the joined selection in the "data" extra, for example "Sales、Lab"; with nothing
     * selected the result is an empty string.
     */
    @OnClick(R.id.right_tv)
    public void oncomplete(){
        Intent intent = new Intent();
        intent.putExtra("data", adapter.joinSelectedNames());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * type 0 is a team department shown with a checkbox, type 1 an editable custom name; index is
     * the row's position in items when it is set.
     */
    class DepartmentItem {

        int index;
        int type;
        String name;

        public DepartmentItem(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    class SelectDepartmentAdapter extends CommonAdapter<DepartmentItem> {

        /**
         * Maps list position to chosen name; joinSelectedNames reads only this map, so a row
         * counts as chosen only once it has been bound or edited.
         */
        private Map<Integer, String> selectedNames = new HashMap<>();
        /**
         * Position of the edit row the user last touched, so focus can be restored after the list
         * rebinds rows.
         */
        private int focusedPosition = -1;
        private Context context;
        private NameWatcher nameWatcher = null;
        private List<String> selectedDepartments;

        public SelectDepartmentAdapter(Context context, List<DepartmentItem> items, List<String> selectedDepartments) {
            super(context, items);
            this.context = context;
            this.selectedDepartments = selectedDepartments;
        }

        /**
         * Walks positions 0 to getCount()-1 and puts a separator after every chosen name except
         * the last; for {0:"Sales", 4:"Lab"} the first pass gives "Sales、" and the second
         * "Sales、Lab".
         */
        public String joinSelectedNames(){
            String names = "";
            if(selectedNames != null && selectedNames.size() > 0){
                int selectNum = 0;
                for (int i = 0; i < getCount(); i++){
                    if(selectedNames.get(i) != null){
                        names = selectNum < selectedNames.size() - 1 ? (names + selectedNames.get(i) + splitChar) : (names + selectedNames.get(i));
                        selectNum++;
                    }
                }
            }
            return names;
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, matching type 0 and 1, so the ListView only offers a recycled view
            // of the same kind as convertView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            DepartmentItem item = getItemAt(position);
            // A position past the end of the list is treated as an editable row.
            return item != null ? item.type : 1;
        }

        public DepartmentItem getItemAt(int position) {
            return CollectionUtils.isEmpty(mList) ? null : (mList.size() > position ? mList.get(position) : null);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View rowView;

            int type = getItemViewType(position);
            final DepartmentItem item = mList.get(position);

            if(type == 0){  //已有部门
                if (convertView == null) {
                    rowView = View.inflate(context, com.belrebex.base.R.layout.common_select_item, null);
                } else {
                    rowView = convertView;
                }

                View line = ViewHolderUtils.get(rowView, com.belrebex.base.R.id.line);
                TextView name = ViewHolderUtils.get(rowView, R.id.name);
                final CheckBox checkBox = ViewHolderUtils.get(rowView, com.belrebex.base.R.id.check_box);
                checkBox.setVisibility(View.VISIBLE);

                View itemLayout = ViewHolderUtils.get(rowView, com.belrebex.base.R.id.item);

                name.setText(item.name);
                // Being in the pre-selected list both ticks the box and records the name in the
                // map, so pre-checked names reach the result without a tap.
                if(selectedDepartments.contains(item.name)){
                    checkBox.setChecked(true);
                    selectedNames.put(position, item.name);
                }else {
                    checkBox.setChecked(false);
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle goes by the map, not by the checkbox state, and the shared
                        // selectedDepartments list is kept in step so that rebinding shows the
                        // same state.
                        if (selectedNames.get(position) == null) {

                            checkBox.setChecked(true);
                            selectedNames.put(position, item.name);
                            selectedDepartments.add(item.name);
                        } else {
                            checkBox.setChecked(false);
                            selectedNames.remove(position);
                            selectedDepartments.remove(item.name);
                        }
                    }
                });

                // The first row hides its divider so no line is drawn above the list.
                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }else {     //自定义部门
                if (convertView == null) {
                    rowView = View.inflate(context, com.belrebex.base.R.layout.edit_text_select_item, null);
                } else {
                    rowView = convertView;
                }

                View line = ViewHolderUtils.get(rowView, com.belrebex.base.R.id.line);
                EditText name = ViewHolderUtils.get(rowView, R.id.name);

                // The previous watcher is removed before setText; otherwise setting this row's
                // text on a recycled view would fire the old watcher and write this text into
                // another row's position.
                NameWatcher oldWatcher = (NameWatcher) name.getTag(R.id.name);
                if (oldWatcher != null) {
                    name.removeTextChangedListener(oldWatcher);
                }

                name.setText(item.name);

                // Only a non-empty custom name counts as chosen; the blank row adds nothing until
                // text is typed.
                if (!TextUtils.isEmpty(item.name)) {
                    selectedNames.put(position, item.name);
                }

                // The watcher kept on the view is the one removed at the next bind of a recycled
                // edit view.
                this.nameWatcher = new NameWatcher(position, item.name);
                name.setTag(R.id.name, this.nameWatcher);
                name.addTextChangedListener(this.nameWatcher);

                name.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        focusedPosition = position;
                        return false;
                    }
                });

                // After rebinding, only the row last touched takes focus, with the cursor at the
                // end of its text; every other edit row gives up focus.
                if (this.focusedPosition == position) {
                    name.requestFocus();
                    name.setSelection(name.getText().length());
                } else {
                    name.clearFocus();
                }

                if (position == 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
            return rowView;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }


        /**
         * Bound to one list position; it copies typed text back into that row's item and into the
         * map of chosen names.
         */
        class NameWatcher implements TextWatcher {

            int position;
            String text;

            NameWatcher(int pos, String text) {
                this.position = pos;
                this.text = text;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing the text back to the item makes the next rebind show what was typed
                // instead of the original name.
                DepartmentItem changed = getItemAt(position);
                if (changed != null) {
                    changed.name = s.toString();
                }
                // Typing "Lab" at position 5 stores {5:"Lab"}; clearing the field removes position
                // 5, so empty rows never reach the joined result.
                if (null != s & !TextUtils.isEmpty(s.toString())) {
                    selectedNames.put(position, s.toString());
                } else {
                    selectedNames.remove(position);
                }
            }
        }
    }
}
