/*
 * Lists pictures grouped under time labels. Each row pairs a group's time text with a
 * non-scrolling grid whose cells come from a PictureGridAdapter over that group's messages.
 * Tapping a cell opens ShowImageActivity on the flat pictures list. The index is found by adding
 * up the sizes of all groups before the tapped row, so it lines up only when pictures holds the
 * groups' messages in that same order, group after group.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.picture.PictureGroup;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PictureManagerAdapter extends BaseListAdapter<PictureGroup> {

    private LayoutInflater inflater;

    private ArrayList<PictureVo> pictures;

    public PictureManagerAdapter(Context context, List<PictureGroup> list, ArrayList<PictureVo> pictures) {
        super(context, list);
        this.pictures = pictures;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list; otherwise it returns the list size, since the inner check
        // also yields 0 for an empty list.
        return mList == null ? 0 : (mList.size() == 0 ? 0 : mList.size());
    }


    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    class PictureManagerHolder {
        TextView timeView;
        GridView gridView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureGroup group = mList.get(position);
        // A fresh grid adapter is built on every bind, so a recycled row always shows the group at
        // its current position.
        PictureGridAdapter adapter = new PictureGridAdapter(mContext, group.getMessages());
        PictureManagerHolder holder;
        if (convertView == null) {
            holder = new PictureManagerHolder();
            convertView = inflater.inflate(R.layout.item_picture_manager, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_pic_time);
            // The view is cast to NoScrollGridView and kept as a GridView.
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gv_pic_manager);
            convertView.setTag(holder);
        } else {
            holder = (PictureManagerHolder) convertView.getTag();
        }
        holder.timeView.setText(group.getTime());
        holder.gridView.setAdapter(adapter);
        // The listener is replaced on every bind so it captures this row's final position.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionInGroup, long id) {
                // For example, with groups of 4 and 3 pictures, tapping the second picture
                // (positionInGroup 1) of the group at position 2 gives 4 + 3 + 1 = 8. The sum
                // reads mList at tap time.
                int index = 0;
                for (int i = 0; i < position; i++) {
                    index += mList.get(i).getMessages().size();
                }
                ShowImageActivity.startActivity(mContext, pictures, index + positionInGroup, false, true);
            }
        });
        return convertView;
    }

}
