/*
 * Draws one cloud-disk file row and reacts to that file's transfer events. The adapter creates it
 * in getView; the constructor binds views with ButterKnife and draws once. Every later transfer
 * callback or rebind goes through updateState, which reruns the whole bindData and then adds the
 * progress bar, speed or retry button for the file's state. Drawing reads the adapter's edit mode,
 * checked items, selected file, keyword and mode. Clicks on the retry button and on menu entries
 * go to the adapter's ItemListener with the file and a view id.
 */
package com.belrebex.qoffice.biz.clouddisk.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.clouddisk.download.DiskFileHolder;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileUserNames;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.uban.R;

import org.xutils.common.Callback;

public class DiskFileItemViewHolder extends DiskFileHolder {

    @BindView(R.id.item_cb)
    CheckBox itemCb;
    @BindView(R.id.have_download)
    ImageView haveDownload;
    @BindView(R.id.fileType)
    SimpleDraweeView fileType;
    @BindView(R.id.share_to)
    TextView shareTo;
    @BindView(R.id.layout_progressbar)
    LinearLayout layoutProgressbar;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.re_upload)
    TextView reUpload;
    @BindView(R.id.iv_more)
    ImageView more;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.item_menu)
    LinearLayout itemMenu;
    /**
     * Taken from the adapter and used for strings and for inflating menu entries.
     */
    private Context context;

    /**
     * super must run first and ButterKnife.bind must come before bindData, because bindData reads
     * fileInfo and adapter and writes to the bound views.
     */
    DiskFileItemViewHolder(DiskFileAdapter adapter, View view, DiskFileInfoVo fileInfo) {
        super(fileInfo, adapter);
        ButterKnife.bind(this, view);
        this.context = adapter.getContext();
        bindData();
    }

    /**
     * Rows are recycled, so each view's visibility, text and image is set in both branches;
     * nothing from the previously shown file may be left behind.
     */
    private void bindData() {
        tvTitle.setText(fileInfo.getName());

        if (fileInfo.isDir()) {
            tvSize.setVisibility(View.GONE);
            haveDownload.setVisibility(View.GONE);
        } else {
            // The download badge appears only for non-directories whose local copy exists.
            if(fileInfo.fileExists()){
                haveDownload.setVisibility(View.VISIBLE);
            }else {
                haveDownload.setVisibility(View.GONE);
            }
            tvSize.setVisibility(View.VISIBLE);
            tvSize.setText(FileUtils.formatFileSize(fileInfo.getFileSize()));
        }

        // Intro files and org directories get neither the menu button nor a date; the adapter
        // groups the same entries at the top when sorting.
        if(fileInfo.getFileType() == DiskFileInfoVo.TYPE_INTRO_FILE||fileInfo.isOrgDir()){
            more.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(TimeUtils.formatDate(fileInfo.getUpdatedTime()));
        }

        // In edit mode the open menu is closed for the whole list and this row's menu button is
        // hidden. The checkbox mirrors whether the adapter's checked map holds this file.
        if (adapter.isEditMode() && fileInfo.getFileType() != DiskFileInfoVo.TYPE_INTRO_FILE) {
            adapter.setSelectedFile(null);
            itemCb.setChecked(adapter.getCheckedItems().get(fileInfo) != null);
            itemCb.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
        } else {
            itemCb.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(fileInfo.getThumbUrl())){
            fileType.setImageURI(fileInfo.getThumbUrl());
        } else {
            // Clearing with null stops a recycled row from showing the previous file's thumbnail;
            // the placeholder icon set below then shows instead.
            fileType.setImageURI((String) null);
        }

        fileType.getHierarchy().setPlaceholderImage(FileIconResolver.getIconRes(fileInfo));
        if(fileInfo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE) {
            shareTo.setVisibility(View.VISIBLE);
            // A sender id means someone else shared the file, so the label names that sender and
            // passes the name for highlighting. Otherwise the label lists the recipients.
            if (!TextUtils.isEmpty(fileInfo.getFromUserId())) {
                String name = fileInfo.getFromUserName();
                String content = context.getString(com.belrebex.base.R.string.disk_share_from, name);
                AppUtils.setBrandText(shareTo, content, name);
            } else {
                shareTo.setText(context.getString(com.belrebex.base.R.string.disk_share_to, DiskFileUserNames.joinUserNames(fileInfo.getToUser())));
            }
        } else {
            shareTo.setVisibility(View.GONE);
        }

        // Only the adapter's selected file shows its action menu, and the toggle icon switches
        // between the open and collapse drawables.
        if (fileInfo.equals(adapter.getSelectedFile())) {
            itemMenu.setVisibility(View.VISIBLE);
            more.setImageResource(com.belrebex.base.R.drawable.uc_packup);
            showMenu();
        } else {
            itemMenu.setVisibility(View.GONE);
            more.setImageResource(com.belrebex.base.R.drawable.uc_open);
        }

        // Checked last so that mode 3 hides the menu button whatever the earlier branches set.
        if (adapter.getMode() == 3) {
            more.setVisibility(View.GONE);
        }

        // The retry button passes its own view id to onMenuClick, so the listener can tell a retry
        // from a menu entry.
        reUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getListener() != null) {
                    adapter.getListener().onMenuClick(fileInfo, v.getId());
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing touches only this row. Expanding records this file as selected and
                // refreshes the whole list, so any other open row redraws closed; at most one menu
                // is open at a time.
                if (fileInfo.equals(adapter.getSelectedFile())) {
                    adapter.setSelectedFile(null);
                    itemMenu.setVisibility(View.GONE);
                    more.setImageResource(com.belrebex.base.R.drawable.uc_open);
                } else {
                    adapter.setSelectedFile(fileInfo);
                    itemMenu.setVisibility(View.VISIBLE);
                    more.setImageResource(com.belrebex.base.R.drawable.uc_packup);
                    showMenu();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // highlight the search keyword in the title
        String keyword = adapter.getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            String name = fileInfo.getName();
            // Matching ignores case, but the span uses that index on the original name. For the
            // name Report.pdf and keyword rep, index is 0 and characters 0 to 3 are colored. With
            // no match, the plain title set above stays.
            int index = name.toLowerCase().indexOf(keyword.toLowerCase());
            if (index != -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7800")), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvTitle.setText(builder);
            }
        }

    }

    /**
     * Every transfer event redraws the row from the file record; this method and the event methods
     * below do not read their arguments.
     */
    @Override
    public void onStarted() {
        updateState();
    }

    @Override
    public void onSuccess() {
        updateState();
    }

    @Override
    public void onLoading(long total, long current) {
        // Progress and speed come from fileInfo, not from total and current.
        updateState();
    }

    @Override
    public void onFinished() {
        updateState();
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        updateState();
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        updateState();
    }

    @Override
    public void bind(DiskFileInfoVo fileInfo, DiskFileAdapter adapter) {
        // super runs first so the redraw reads the new file and adapter.
        super.bind(fileInfo, adapter);
        updateState();
    }

    public void updateState() {
        // bindData runs first so the transfer overlay is drawn on a fresh row. Progress and retry
        // start hidden, and only the matching state shows one of them; waiting, stopped and
        // finished show neither.
        bindData();
        this.layoutProgressbar.setVisibility(View.GONE);
        DiskFileState state = fileInfo.getState();
        this.reUpload.setVisibility(View.GONE);
        switch (state) {
            case WAITING:
            case STOPPED:
                break;
            case STARTED:
                // Speed is formatted as a file size per second, and the bar takes fileInfo's
                // progress value.
                this.speed.setText(FileUtils.formatFileSize(fileInfo.getSpeed()) + "/s");
                mProgressbar.setProgress(fileInfo.getProgress());
                this.layoutProgressbar.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                this.reUpload.setVisibility(View.VISIBLE);
                // The retry label reads re-upload or re-download depending on the transfer's
                // direction.
                if (fileInfo.isUpload()) {
                    reUpload.setText(com.belrebex.base.R.string.disk_re_upload);
                } else {
                    reUpload.setText(com.belrebex.base.R.string.disk_re_download);
                }
                break;
            case FINISHED:
                this.layoutProgressbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks entries by directory or file, then by type, then by whether the user shared it or it
     * is an upload record. Download entries change their label when a local copy exists.
     */
    private void showMenu() {
        MenuItem[] items;
        if (fileInfo.isDir()) {
            // Own directories can be moved, deleted or renamed.
            if(fileInfo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_FILE) {
                items = new MenuItem[]{
                        new MenuItem(com.belrebex.base.R.string.operation_move, com.belrebex.base.R.drawable.uc_move, com.belrebex.base.R.id.disk_item_menu_move),
                        new MenuItem(com.belrebex.base.R.string.operation_delete, com.belrebex.base.R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete),
                        new MenuItem(com.belrebex.base.R.string.operation_rename, com.belrebex.base.R.drawable.uc_rename, com.belrebex.base.R.id.disk_item_menu_rename)
                };
            } else if (fileInfo.getFileType() == DiskFileInfoVo.TYPE_NORMAL_SHARE) {
                // A directory the user shared can only be deleted, and one shared by someone else
                // can only be saved.
                if(fileInfo.isSelfShare()){
                    items = new MenuItem[]{
                            new MenuItem(com.belrebex.base.R.string.operation_delete, com.belrebex.base.R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete)
                    };
                }else {
                    items = new MenuItem[]{
                            new MenuItem(com.belrebex.base.R.string.operation_save, com.belrebex.base.R.drawable.uc_save, com.belrebex.base.R.id.disk_item_menu_save)
                    };
                }
            } else {
                items = new MenuItem[]{
                        new MenuItem(com.belrebex.base.R.string.operation_save, com.belrebex.base.R.drawable.uc_save, com.belrebex.base.R.id.disk_item_menu_save)
                };
            }
        } else {
            // For shared files, normal or org, the sharer gets download and delete, and a
            // recipient gets save and download.
            if (fileInfo.getFileType()==DiskFileInfoVo.TYPE_NORMAL_SHARE||fileInfo.getFileType() == DiskFileInfoVo.TYPE_ORG_SHARE) {
                if (fileInfo.isSelfShare()) {
                    items = new MenuItem[]{
                            new MenuItem(fileInfo.fileExists()?com.belrebex.base.R.string.operation_have_download:com.belrebex.base.R.string.operation_download, com.belrebex.base.R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download),
                            new MenuItem(com.belrebex.base.R.string.operation_delete, com.belrebex.base.R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete)
                    };
                } else {
                    items = new MenuItem[]{
                            new MenuItem(com.belrebex.base.R.string.operation_save, com.belrebex.base.R.drawable.uc_save, com.belrebex.base.R.id.disk_item_menu_save),
                            new MenuItem(fileInfo.fileExists()?com.belrebex.base.R.string.operation_have_download:com.belrebex.base.R.string.operation_download, com.belrebex.base.R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download)
                    };
                }
            } else {
                // An upload record offers only delete; other own files get the full five-entry
                // menu.
                if (fileInfo.isUpload()) {
                    items = new MenuItem[]{
                            new MenuItem(com.belrebex.base.R.string.operation_delete, com.belrebex.base.R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete)
                    };
                } else {
                    items = new MenuItem[]{
                            new MenuItem(fileInfo.fileExists()?com.belrebex.base.R.string.operation_have_download:com.belrebex.base.R.string.operation_download, com.belrebex.base.R.drawable.uc_download, com.belrebex.base.R.id.disk_item_menu_download),
                            new MenuItem(com.belrebex.base.R.string.operation_share, com.belrebex.base.R.drawable.uc_share, com.belrebex.base.R.id.disk_item_menu_share),
                            new MenuItem(com.belrebex.base.R.string.operation_send_mail, com.belrebex.base.R.drawable.uc_send_mail, com.belrebex.base.R.id.disk_item_menu_send_mail),
                            new MenuItem(com.belrebex.base.R.string.operation_delete, com.belrebex.base.R.drawable.uc_delecte, com.belrebex.base.R.id.disk_item_menu_delete),
                            new MenuItem(com.belrebex.base.R.string.operation_more, com.belrebex.base.R.drawable.uc_more, com.belrebex.base.R.id.disk_item_menu_more)
                    };
                }
            }
        }

        populateMenu(items);
    }

    private void populateMenu(MenuItem[] items) {
        // Cleared first because showMenu runs on every redraw of the selected row, which would
        // otherwise stack duplicate entries.
        itemMenu.removeAllViews();
        if (items != null && items.length != 0) {
            for (int i = 0; i < items.length; i++) {
                final MenuItem item = items[i];
                // Inflated against itemMenu with attach set to false, so it gets that parent's
                // layout params and is then added by hand below.
                LinearLayout menuItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.disk_menu_item, itemMenu, false);
                ((ImageView) menuItem.findViewById(R.id.menu_img)).setImageResource(item.iconRes);
                ((TextView) menuItem.findViewById(R.id.menu_name)).setText(item.title);
                // The entry's view id matches the action id that its click sends to the listener.
                menuItem.setId(item.id);
                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.getListener() != null) {
                            adapter.getListener().onMenuClick(fileInfo, item.id);
                        }
                    }
                });

                itemMenu.addView(menuItem);
            }
        }
    }

    /**
     * Holds a string resource for the label, a drawable resource for the icon, and the id used
     * both on the entry view and in onMenuClick.
     */
    class MenuItem {
        public int title;
        public int iconRes;
        public int id;

        MenuItem(int title, int iconRes, int id) {
            this.title = title;
            this.iconRes = iconRes;
            this.id = id;
        }
    }

}
