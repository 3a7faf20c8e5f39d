/*
 * Shows the stickers from the custom smile manager's local list in a grid of square cells, each a
 * fifth of the screen width. The adapter reads the smiles field directly, so removing an entry
 * from that list and calling notifyDataSetChanged is all the grid needs to redraw. A long press
 * opens a dialog with one delete entry. Choosing it drops the sticker from the list and tells the
 * manager to remove it by icon id.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The user's own stickers in a grid; a long press offers to delete one.
 */
public class CustomSmileActivity extends SwipeBackActivity {

    /**
     * Shared by the adapter and the delete handler; a grid position is an index into this list.
     */
    private List<CustomSmileEntity> smiles;
    private BaseAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CustomSmileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_custom_smile);
        initBack();
        smiles = AppContext.getInstance().getCustomSmileManager().getLocalSmiles();
        GridView grid = (GridView) findViewById(R.id.custom_smile_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return smiles.size();
            }

            @Override
            public Object getItem(int position) {
                return smiles.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Icon ids serve as the item ids.
                return smiles.get(position).getIconId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are; only a new cell gets its size of width /
                // 5 square, for example 216 px on a 1080 px wide screen.
                SimpleDraweeView view = (SimpleDraweeView) convertView;
                if (view == null) {
                    view = new SimpleDraweeView(CustomSmileActivity.this);
                    int size = getResources().getDisplayMetrics().widthPixels / 5;
                    view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                CustomSmileEntity smile = smiles.get(position);
                String url = smile.getUrl();
                // A local copy is preferred when its path is set and the file still exists;
                // otherwise the remote url is loaded.
                if (!TextUtils.isEmpty(smile.getPath()) && new File(smile.getPath()).exists()) {
                    url = "file://" + smile.getPath();
                }
                AppUtils.loadFrescoImage(url, smile.getIsGif(), view, true);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ListDialog dialog = new ListDialog(CustomSmileActivity.this,
                        Collections.singletonList(getString(R.string.delete)));
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int which, long itemId) {
                        // The position captured at long-press time is removed from the list and
                        // its icon id is passed to the manager; with a single entry in the dialog,
                        // which is not checked. notifyDataSetChanged then moves the later stickers
                        // up one cell.
                        AppContext.getInstance().getCustomSmileManager().removeSmile(smiles.remove(position).getIconId());
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }
}
