/*
 * Shows a group's image messages as grid thumbnails. A cell loads a preview URL when the message
 * has content, otherwise the picture's local file. Each cell's image view is cached in a holder
 * stored as the view's tag.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.List;

public class PictureGridAdapter extends BaseListAdapter<MessageVo> {

    private LayoutInflater inflater;

    public PictureGridAdapter(Context context, List<MessageVo> list) {
        super(context, list);
        inflater = LayoutInflater.from(context);
    }

    class PictureGridHolder {
        SimpleDraweeView pictureView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every list item must be an ImageMessageVo, otherwise this cast throws
        // ClassCastException.
        ImageMessageVo vo = (ImageMessageVo) mList.get(position);
        PictureGridHolder holder;
        if (convertView == null) {
            holder = new PictureGridHolder();
            convertView = inflater.inflate(R.layout.item_picture_manager_gridview, null);
            holder.pictureView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_a_picture);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so findViewById runs only once per
            // inflated cell.
            holder = (PictureGridHolder) convertView.getTag();
        }

        // A non-empty content is treated as a remote image and turned into a preview URL by
        // AppUtils.toPreviewUrl.
        if (vo.getContent() != null && !TextUtils.isEmpty(vo.getContent())) {
            holder.pictureView.setImageURI(Uri.parse(AppUtils.toPreviewUrl(vo.getContent())));
        } else {
            if (vo.picture.getPath() != null) {
                holder.pictureView.setImageURI(Uri.parse("file://" + vo.picture.getPath()));
            }
        }

        return convertView;
    }
}
