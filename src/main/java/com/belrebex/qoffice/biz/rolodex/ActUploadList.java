/*
 * Lists CardUploadEntity records from RolodexManager, filtered to one group (or all of them with a
 * negative id), showing each file's name and status. Paths passed in the Intent are handed to
 * uploadImages before the first load. The activity stays registered on EventBus from onCreate to
 * onDestroy and reloads whenever an EventRolodex carries an uploadCount of 0 or more. A tap
 * re-uploads an entry with status 2 and reloads; a long press deletes through the manager without
 * reloading here.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.generator.CardUploadEntity;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.rolodex.manager.RolodexManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The card photos being uploaded and recognised (of one group, or all with -1); new photos given
 * to it are queued first. A failed one is retried by a tap, and a long press drops it.
 */
public class ActUploadList extends SwipeBackActivity {

    /**
     * Backing list of the adapter, filled only by load.
     */
    private final List<CardUploadEntity> uploads = new ArrayList<>();
    private ArrayAdapter<CardUploadEntity> adapter;
    private RolodexManager manager;
    /**
     * Group filter from the Intent; -1, which is also the default, shows every upload.
     */
    private long groupId;

    public static void startActivity(Context context) {
        // -1 lists uploads of all groups.
        startActivity(context, -1);
    }

    public static void startActivity(Context context, long groupId) {
        startActivity(context, null, groupId);
    }

    /**
     * paths may be null, which only shows the list.
     */
    public static void startActivity(Context context, String[] paths, long groupId) {
        Intent intent = new Intent(context, ActUploadList.class);
        intent.putExtra("paths", paths);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex_list);
        EventBus.getDefault().register(this);
        manager = AppContext.getInstance().getRolodexManager();
        groupId = getIntent().getLongExtra("groupId", -1);
        findViewById(R.id.rolodex_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.rolodex_title)).setText(R.string.rolodex_upload_title);
        adapter = new ArrayAdapter<CardUploadEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, uploads) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills text1 with the entity's toString; both lines are overwritten
                // below.
                View view = super.getView(position, convertView, parent);
                CardUploadEntity upload = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(new File(upload.getPath()).getName());
                // Status 0 shows uploading, 1 shows recognizing, and any other value shows failed.
                int status = upload.getStatus() == 0 ? R.string.rolodex_upload_uploading
                        : upload.getStatus() == 1 ? R.string.rolodex_upload_recognizing : R.string.rolodex_upload_failed;
                ((TextView) view.findViewById(android.R.id.text2)).setText(status);
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.rolodex_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Only status 2 is retried; taps on other rows, including other statuses shown as
            // failed, do nothing.
            if (uploads.get(position).getStatus() == 2) {
                manager.upload(uploads.get(position));
                load();
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            manager.deleteUpload(uploads.get(position).getPath());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        String[] paths = getIntent().getStringArrayExtra("paths");
        if (paths != null && paths.length > 0) {
            // New photos are queued before the first load.
            manager.uploadImages(paths, groupId);
        }
        load();
    }

    private void load() {
        // Each result replaces the whole list; errors are ignored and leave the last list shown.
        mCompositeSubscription.add(manager.getUploadCards(true).subscribe(list -> {
            uploads.clear();
            for (CardUploadEntity upload : list) {
                // A null group counts as 0 (ungrouped); with a negative groupId nothing is
                // filtered, otherwise only uploads of equal group stay.
                long group = upload.getGroupId() == null ? 0 : upload.getGroupId();
                if (groupId < 0 || group == groupId) {
                    uploads.add(upload);
                }
            }
            adapter.notifyDataSetChanged();
        }, error -> {
        }));
    }

    public void onEventMainThread(EventRolodex event) {
        // Events whose uploadCount is -1 or less are ignored; all others trigger a reload.
        if (event.uploadCount > -1) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
