/*
 * Lists card groups as two parallel lists, ids and names, which loadGroups rebuilds from
 * RolodexManager: an optional -1 row, the 0 ungrouped row, then the manager's groups. A tap
 * returns the id and name at that position as the activity result. A long press on a positive id
 * asks before deleting it. Adding a group and finishing a delete both rebuild the lists, so the
 * positions the listeners read match the names the adapter shows.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.rolodex.manager.RolodexManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The card groups: picking one returns its "groupId" and "groupName" (-1 is all cards, 0 the
 * ungrouped ones). New groups can be made here, and a long press deletes one.
 */
public class RolodexGroupMainActivity extends SwipeBackActivity {

    /**
     * ids and names describe the same row at each index; names also backs the adapter.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private RolodexManager manager;
    /**
     * Whether the -1 all-cards row heads the list.
     */
    private boolean showAll;

    /** type 1 picks the group cards are moved to; showAll offers "all cards" too. */
    public static void startActivityForResult(Activity activity, int type, boolean showAll, int requestCode) {
        // The caller gets the result in onActivityResult with requestCode; the extras are groupId
        // and groupName.
        Intent intent = new Intent(activity, RolodexGroupMainActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("showAll", showAll);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex_list);
        manager = AppContext.getInstance().getRolodexManager();
        showAll = getIntent().getBooleanExtra("showAll", false);
        findViewById(R.id.rolodex_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.rolodex_title)).setText(getIntent().getIntExtra("type", 0) == 1
                ? R.string.rolodex_group_move : R.string.rolodex_group_title);
        TextView action = (TextView) findViewById(R.id.rolodex_action);
        action.setText(R.string.rolodex_group_add);
        action.setOnClickListener(v -> showAddDialog());
        ListView listView = (ListView) findViewById(R.id.rolodex_listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // position indexes both lists, which loadGroups fills in step.
            data.putExtra("groupId", ids.get(position));
            data.putExtra("groupName", names.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Only positive ids can be deleted; the -1 and 0 rows ignore the long press, though it
            // is still consumed.
            if (ids.get(position) > 0) {
                confirmDelete(ids.get(position));
            }
            return true;
        });
        loadGroups();
    }

    private void loadGroups() {
        ids.clear();
        names.clear();
        if (showAll) {
            // -1 is the row labelled as all cards, and 0 below it the ungrouped row.
            ids.add(-1L);
            names.add(getString(R.string.rolodex_group_all));
        }
        ids.add(0L);
        names.add(getString(R.string.rolodex_group_none));
        // Groups follow the iteration order of the map that getGroups returns.
        for (Map.Entry<Long, String> group : manager.getGroups().entrySet()) {
            ids.add(group.getKey());
            names.add(group.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    private void showAddDialog() {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.rolodex_group_add)
                .setView(input)
                .setNegativeButton(com.belrebex.base.R.string.cancel, null)
                .setPositiveButton(R.string.rolodex_save, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    // Blank or whitespace-only names are ignored; the dialog closes either way.
                    if (!TextUtils.isEmpty(name)) {
                        manager.addGroup(name);
                        loadGroups();
                    }
                })
                .show();
    }

    private void confirmDelete(long groupId) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(getString(R.string.rolodex_group_delete));
        dialog.setConfirmListener(() -> {
            dialog.dismiss();
            // Reloads whether the delete succeeds or fails, so the list matches what the manager
            // now holds.
            mCompositeSubscription.add(manager.deleteGroup(groupId).subscribe(done -> loadGroups(), error -> loadGroups()));
        });
        dialog.show();
    }
}
