/*
 * Lists local files and folders so the user can pick files to upload, one row per File in the
 * supplied list. Folder rows show a folder icon and a vertically centred title, with no checkbox,
 * date or size. File rows show a type icon or thumbnail, the modification time, the formatted size
 * and a checkbox whose state is read from the hosting DiskUploadSelectActivity. Every row's tag
 * holds its position and all rows share one click listener, which can pair that position with
 * getFile to find the tapped File. The context must be that activity, since binding a file row
 * casts it.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;

public class UploadSelectDirRecycleAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener itemClickListener;

    private ArrayList<File> files;

    public UploadSelectDirRecycleAdapter(Context context, ArrayList<File> files, View.OnClickListener itemClickListener) {
        this.context = context;
        this.files = files;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML. The holder
        // constructor sets MATCH_PARENT width and WRAP_CONTENT height to make up for this.
        return new MViewHolder(inflater.inflate(R.layout.item_fragment_disk_home, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MViewHolder) {
            MViewHolder viewHolder = (MViewHolder) holder;
            File file = files.get(position);
            // The title's layout params are edited in place and rows are recycled. For this
            // reason, both branches set CENTER_VERTICAL explicitly, TRUE for folders and 0 to
            // clear it for files.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tvTitle.getLayoutParams();
            if (file.isDirectory()) {
                viewHolder.fileType.setImageResource(com.belrebex.base.R.drawable.uc_folder);
                // INVISIBLE keeps the checkbox's space in the row, while GONE removes date and
                // size from the layout.
                viewHolder.itemCb.setVisibility(View.INVISIBLE);
                viewHolder.tvDate.setVisibility(View.GONE);
                viewHolder.tvSize.setVisibility(View.GONE);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                viewHolder.itemCb.setVisibility(View.VISIBLE);
                viewHolder.tvDate.setVisibility(View.VISIBLE);
                viewHolder.tvSize.setVisibility(View.VISIBLE);

                // The type icon decides how the row is drawn. Image and GIF types load the file
                // itself with a placeholder, and video types go through loadUrl with a loading
                // placeholder. Any other type shows its static icon.
                int iconRes = FileIconResolver.getTypeIconRes(file.getName());
                if (iconRes == com.belrebex.base.R.drawable.uc_jpg || iconRes == com.belrebex.base.R.drawable.uc_gif) {
                    viewHolder.fileType.loadImage(file.getAbsolutePath(), 300, context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
                } else if (iconRes == com.belrebex.base.R.drawable.uc_mp4){
                    viewHolder.fileType.loadUrl(file.getAbsolutePath(), 300, context.getResources().getDrawable(com.belrebex.base.R.drawable.uc_video_jiazai), null);
                } else {
                    viewHolder.fileType.setImageResource(iconRes);
                }

                viewHolder.tvDate.setText(TimeUtils.formatDateTime(file.lastModified()));
                viewHolder.tvSize.setText(DiskFileLoader.formatSize(file.length()));
                // Casts the context to DiskUploadSelectActivity, so any other context type throws
                // ClassCastException on a file row.
                viewHolder.itemCb.setChecked(((DiskUploadSelectActivity)context).isSelected(file));
            }
            viewHolder.tvTitle.setText(file.getName());
            // The shared listener reads this position back from the tag to tell rows apart.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Returns null only when no list was given; an out-of-range position still throws.
     */
    public File getFile(int position) {
        if (files != null) {
            return files.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter, not as an error.
        return files == null ? 0 : files.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cb)
        CheckBox itemCb;
        @BindView(R.id.fileType)
        MagicImageView fileType;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_size)
        TextView tvSize;

        public MViewHolder(View itemView) {
            super(itemView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
            ButterKnife.bind(this, itemView);
        }
    }
}
