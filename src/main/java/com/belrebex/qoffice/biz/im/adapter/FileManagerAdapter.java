/*
 * Lists the file messages of a chat, showing each file's name and type icon, its sender ("me" for
 * the current account), send time and size, plus a marker for files already on the device. The
 * downloaded check tries local paths in a fixed order. First comes the path stored on the
 * message's disk record. After that comes a derived path: in the cache directory when the file has
 * no id, otherwise in the user directory keyed by file id and extension. Every list element must
 * be a DiskMessageVo with a non-null disk record.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.io.File;
import java.util.List;

public class FileManagerAdapter extends BaseListAdapter<MessageVo> {

    public FileManagerAdapter(Context context, List<MessageVo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chat_file_manager, null);
        }

        ImageView fileTypeIv = ViewHolderUtils.get(convertView, R.id.fileType);
        View isDown = ViewHolderUtils.get(convertView, R.id.have_download);
        TextView name = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title);
        TextView tvSize = ViewHolderUtils.get(convertView, R.id.tv_size);
        TextView tvDate = ViewHolderUtils.get(convertView, R.id.tv_date);
        TextView outName = ViewHolderUtils.get(convertView, R.id.tv_from_name);

        // This cast throws ClassCastException for any other MessageVo subclass, and a null disk
        // field fails at the size lookup below.
        DiskMessageVo msgVo = (DiskMessageVo) mList.get(position);
        DiskVo diskVo = msgVo.disk;

        // getSendId must be non-null because equals is called on it.
        outName.setText(msgVo.getSendId().equals(AccountManager.getInstance().getUid())
                ? mContext.getResources().getString(com.belrebex.base.R.string.me) : msgVo.getName());

        // The content holds the file name, and the icon is resolved from it. The else branch
        // clears both fields so a recycled row does not keep the previous row's name and icon.
        if (!TextUtils.isEmpty(msgVo.getContent())) {
            name.setText(msgVo.getContent());
            fileTypeIv.setImageResource(FileIconResolver.getIconResByName(msgVo.getContent()));
        } else {
            name.setText("");
            fileTypeIv.setImageDrawable(null);
        }

        tvDate.setText(TimeUtils.formatTime(msgVo.getSendTime()));
        tvSize.setText(DiskFileLoader.formatSize(diskVo.getFileSize()));

        // The first check is the path recorded on the disk record. The derived paths below are
        // tried only when that file is absent.
        boolean downloaded = false;
        String path = diskVo.getFilePath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                downloaded = true;
            }
        }

        if (!downloaded) {
            String filePath;
            if (StringUtils.isEmpty(diskVo.getFileId())) {

                // Without a file id, the expected cache name is the size joined to the content.
                // For example, size 2048 and content "a.pdf" give "2048a.pdf", which is then
                // passed through PathUtils.getFileName.
                String ext = PathUtils.getFileName(diskVo.getFileSize() + msgVo.content);
                filePath = FileUtils.getCacheDir(AppContext.getContext()) + File.separator + ext;
            } else {

                // With a file id, only the part from the last dot is kept. For example,
                // "report.v2.pdf" yields ".pdf", and a name without a dot is kept whole as the
                // suffix.
                String ext = msgVo.content == null ? "" : msgVo.content;
                int dotPos = ext.lastIndexOf(".");
                if (dotPos >= 0 && dotPos < ext.length()) {
                    ext = ext.substring(dotPos, ext.length());
                }

                // The path is the user directory, then the file id, then the extension. For
                // example, id "abc" with ".pdf" gives getUserDir() + "abc.pdf".
                filePath = DiskFileLoader.getUserDir() + msgVo.disk.getFileId() + ext;
            }

            if (new File(filePath).exists()) {
                downloaded = true;
            }
        }

        // Visibility is set both ways on every bind so recycled rows don't carry over the marker.
        if (downloaded) {
            isDown.setVisibility(View.VISIBLE);
        } else {
            isDown.setVisibility(View.GONE);
        }

        return convertView;
    }
}
