/*
 * Shows one filtered view of a folder's mail and passes list actions to its host, which is cast to
 * MailListActivity and so must be one. The full list lives in mails, and the adapter gets a
 * filtered copy built by filter. Changes therefore go through setMails, which copies and
 * refilters, except addMail, which updates both lists itself. Refresh, load more, long taps and
 * selection changes go up to the activity, while taps open the detail or search screens.
 */
package com.belrebex.mail.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.core.MBaseFragment;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.MailSearchActivity;
import com.belrebex.mail.activity.detail.people.MessageListAdapter;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.utils.MailUtils;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of a folder's mail list: all mail, the unread, or the mail with attachments.
 */
public class MailListFragment extends MBaseFragment implements MessageListAdapter.SelectionListener {
    private Account account;
    private String folderName;
    private int type;
    private MessageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private List<MailMessage> mails = new ArrayList<>();

    /**
     * Arguments go in a Bundle under keys that onCreate reads back, so both sides must use the
     * same keys; the account is stored as a Serializable.
     */
    public static MailListFragment newInstance(Account account, String folderName, int type) {
        MailListFragment fragment = new MailListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Account", account);
        bundle.putString("FolderName", folderName);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = (Account) getArguments().getSerializable("Account");
        folderName = getArguments().getString("FolderName");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_list, container, false);
        refreshLayout = view.findViewById(R.id.mail_list_refresh);
        // Pulling to refresh asks the activity for new mail. The spinner stays until
        // onLoadFinished or onLoadFailed.
        refreshLayout.setOnRefreshListener(() -> ((MailListActivity) getActivity()).getMails(true));
        ListView listView = view.findViewById(R.id.mail_list_view);
        // Mails set before the view existed are shown here, filtered.
        adapter = new MessageListAdapter(getActivity(), filter(mails), this, account, folderName);
        listView.setAdapter(adapter);
        return view;
    }

    private boolean matches(MailMessage message) {
        // The unread tab keeps mails without SEEN, the attachment tab keeps mails with
        // attachments, and any other type keeps every mail.
        return type == MailListActivity.type_un_read ? !message.isSet(Flag.SEEN)
                : type != MailListActivity.type_have_attchment || message.hasAttachments();
    }

    private List<MailMessage> filter(List<MailMessage> list) {
        List<MailMessage> result = new ArrayList<>();
        for (MailMessage message : list) {
            if (matches(message)) {
                result.add(message);
            }
        }
        return result;
    }

    public void setMails(List<MailMessage> list) {
        // Copies the list, so the caller's list is never changed here. Before onCreateView there
        // is no adapter, and the list waits in mails.
        mails = list == null ? new ArrayList<>() : new ArrayList<>(list);
        if (adapter != null) {
            adapter.setMessages(filter(mails));
        }
    }

    public void addMail(MailMessage message) {
        // New mail goes to the top of the full list, and to the top of the shown list only when it
        // passes this tab's filter.
        mails.add(0, message);
        if (adapter != null && matches(message)) {
            adapter.getMessages().add(0, message);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeMails(List<MailMessage> messages) {
        // Mails are matched by message key, so a different object for the same mail is still
        // removed.
        List<String> keys = new ArrayList<>();
        for (MailMessage message : messages) {
            keys.add(message.getMessageKey());
        }
        List<MailMessage> kept = new ArrayList<>();
        for (MailMessage message : mails) {
            if (!keys.contains(message.getMessageKey())) {
                kept.add(message);
            }
        }
        setMails(kept);
    }

    public void setMsgCount(int count) {
        // A toast appears only for a positive count and only while attached to an activity.
        if (count > 0 && getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.mail_new_count, count), Toast.LENGTH_SHORT).show();
        }
    }

    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void onLoadFailed() {
        onLoadFinished();
    }

    public void onAllRead() {
        // Marks each mail as seen locally and then refilters, so the unread tab empties; a mail
        // whose flag cannot be set stays unread.
        for (MailMessage message : mails) {
            try {
                message.setFlag(Flag.SEEN, true);
            } catch (MessagingException ignored) {
            }
        }
        setMails(mails);
    }

    public boolean hasUnread() {
        // Checks the full list, not just the filtered rows.
        for (MailMessage message : mails) {
            if (!message.isSet(Flag.SEEN)) {
                return true;
            }
        }
        return false;
    }

    public boolean isEditMode() {
        return adapter != null && adapter.isSelectMode();
    }

    public void setEditMode(boolean editMode, MailMessage message) {
        if (adapter == null) {
            return;
        }
        // Leaving edit mode clears the ticks; entering with a mail ticks that mail first, as after
        // a long tap.
        adapter.setSelectMode(editMode);
        if (editMode && message != null) {
            List<MailMessage> one = new ArrayList<>();
            one.add(message);
            adapter.selectMessages(one);
        }
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected.
        return adapter != null && !adapter.getMessages().isEmpty() && adapter.getSelectedMap().size() == adapter.getMessages().size();
    }

    public void toggleSelectAll(boolean allSelected) {
        // Takes the current state: when all are ticked, a tap clears them; otherwise it ticks
        // every shown mail.
        if (allSelected) {
            adapter.clearSelection();
        } else {
            adapter.selectAll();
        }
    }

    @Override
    public void onClick(MailMessage message) {
        // Passes the uids of all shown mails so the detail screen can move between them.
        MailDetailActivity.startActivity(getActivity(), account, message.getUid(), message.getFolder().getName(),
                MailUtils.getUids(adapter.getMessages()));
    }

    @Override
    public void onLongClick(MailMessage message, View... v) {
        ((MailListActivity) getActivity()).setEditMode(true, message);
    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> map) {
        ((MailListActivity) getActivity()).onitemClickChange(map);
    }

    @Override
    public void goSearch() {
        MailSearchActivity.startActivity(getActivity(), account, folderName, type);
    }

    @Override
    public void onLoadMore() {
        ((MailListActivity) getActivity()).getMails(false);
    }

    /**
     * A mail deleted in the detail screen leaves the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mails are removed only on a successful return from the detail screen that carries data;
        // every mail with the returned uid is dropped.
        if (resultCode == Activity.RESULT_OK && requestCode == MailDetailActivity.Result_MailDetailActivity && data != null) {
            String uid = data.getStringExtra(MailDetailActivity.DELETE_UID);
            List<MailMessage> deleted = new ArrayList<>();
            for (MailMessage message : mails) {
                if (message.getUid().equals(uid)) {
                    deleted.add(message);
                }
            }
            removeMails(deleted);
        }
    }
}
