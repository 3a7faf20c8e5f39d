/*
 * Fills the mail home list with a fixed pair of rows followed by one row per account, all drawn
 * from the same item layout. Every click goes to the single listener with a type code saying which
 * row, or which part of an account row, was hit; the fixed rows pass a null account. setAccounts
 * swaps the list and redraws.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.uban.R;
import com.fsck.k9.mail.MessagingException;

import java.util.List;

/**
 * The mail home: all flagged mail, the mail waiting to be sent, then one row per account with its
 * inbox's unread count and a way into its folders.
 */
public class AccountListAdapter extends BaseAdapter {
    public interface OnAccountItemClickListener {
        /**
         * type: 1 waiting to be sent, 2 the account's folders, 3 its inbox, 4 all flagged mail.
         */
        void OnItemClick(Account account, int type);
    }

    /**
     * These rows come before the accounts: position 0 is flagged mail and 1 is waiting to be sent,
     * so account i sits at position i + 2.
     */
    private static final int FIXED_ROWS = 2;

    private final Context context;
    private final OnAccountItemClickListener listener;
    private List<Account> accounts;

    public AccountListAdapter(Context context, List<Account> accounts, OnAccountItemClickListener listener, AccountManager accountManager) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With three accounts the list has five rows, and getItem(4) is accounts.get(2).
        return FIXED_ROWS + accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // The fixed rows have no item and give null.
        return position < FIXED_ROWS ? null : accounts.get(position - FIXED_ROWS);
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
        TextView name = convertView.findViewById(R.id.mail_item_name);
        TextView count = convertView.findViewById(R.id.mail_item_count);
        TextView folders = convertView.findViewById(R.id.mail_item_folders);
        // Every branch sets the text, count, folders visibility and click listener because rows
        // are recycled; skipping one would leave the previous row's values on screen.
        if (position == 0) {
            name.setText(R.string.mail_all_flag);
            count.setText("");
            folders.setVisibility(View.GONE);
            convertView.setOnClickListener(v -> listener.OnItemClick(null, 4));
        } else if (position == 1) {
            name.setText(R.string.mail_wait_send);
            count.setText("");
            folders.setVisibility(View.GONE);
            convertView.setOnClickListener(v -> listener.OnItemClick(null, 1));
        } else {
            Account account = accounts.get(position - FIXED_ROWS);
            name.setText(account.getEmail());
            int unread = 0;
            // Reads the inbox count from the local store on the UI thread; a MessagingException
            // leaves it at 0, which is shown as blank.
            try {
                unread = account.getLocalStore().getFolder(account.getInboxFolderName()).getUnreadMessageCount();
            } catch (MessagingException ignored) {
            }
            // A count of 0 shows nothing, 7 shows "7" and 150 shows "99+".
            count.setText(unread == 0 ? "" : unread > 99 ? "99+" : String.valueOf(unread));
            folders.setVisibility(View.VISIBLE);
            // The folders control opens the folder list (type 2); a tap elsewhere on the row opens
            // the inbox (type 3).
            folders.setOnClickListener(v -> listener.OnItemClick(account, 2));
            convertView.setOnClickListener(v -> listener.OnItemClick(account, 3));
        }
        return convertView;
    }
}
