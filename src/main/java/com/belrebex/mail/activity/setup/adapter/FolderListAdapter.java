/*
 * Shows an account's folders, each with its name and local unread count, in the same row layout as
 * the account list but with the folders control hidden. A tap hands the row's Folder to the
 * listener, and setFolders replaces the list and redraws.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.mail.store.Folder;
import com.belrebex.uban.R;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's folders with their unread counts.
 */
public class FolderListAdapter extends BaseAdapter {
    public interface OnFolderClickListener {
        void onFolderClick(Folder folder);
    }

    private final Context context;
    private final OnFolderClickListener listener;
    private List<Folder> folders;

    public FolderListAdapter(Context context, List<Folder> folders, OnFolderClickListener listener, Account account) {
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.folders = folders == null ? new ArrayList<>() : folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_account_item, parent, false);
        }
        Folder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.mail_item_name)).setText(folder.getName());
        int unread = 0;
        // Counted on the UI thread at each bind; a MessagingException shows the count as blank,
        // the same as a count of 0.
        try {
            unread = folder.getUnreadMessageCount();
        } catch (MessagingException ignored) {
        }
        ((TextView) convertView.findViewById(R.id.mail_item_count)).setText(unread == 0 ? "" : String.valueOf(unread));
        // Hidden on every bind because the shared layout shows it for account rows.
        convertView.findViewById(R.id.mail_item_folders).setVisibility(View.GONE);
        // The lambda captures this row's folder, so a recycled row gets a fresh listener for its
        // new folder.
        convertView.setOnClickListener(v -> listener.onFolderClick(folder));
        return convertView;
    }
}
