/*
 * Lays mail rows out in a list that may start with a search row and end with a "load more" row,
 * mapping positions to mails by subtracting the header offset. Mail rows show sender, subject,
 * date and status marks, with a keyword highlighted regardless of case after a search. Select mode
 * adds check boxes. The ticks live in a map keyed by message key. A tap toggles an entry, and the
 * whole map goes to the listener after each change. Leaving select mode empties the map, and
 * replacing the list drops the search keyword.
 */
package com.belrebex.mail.activity.detail.people;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.mail.Account;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Mail rows (sender, subject, date, unread, flagged, attachment), optionally under a search row and
 * over a "load more" row. In select mode a tap ticks a row; search results have the keyword
 * highlighted.
 */
public class MessageListAdapter extends BaseAdapter {
    /**
     * Callbacks for the host screen: taps and long taps on rows, every change to the ticked set,
     * and taps on the search and load-more rows.
     */
    public interface SelectionListener {
        void onClick(MailMessage message);

        void onLongClick(MailMessage message, View... v);

        void onitemClickChange(HashMap<String, MailMessage> map);

        void goSearch();

        void onLoadMore();
    }

    private final Context context;
    private final SelectionListener listener;
    private List<MailMessage> messages = new ArrayList<>();
    /**
     * Ticked mails by message key, so mails that share a key count once. getSelectedMap hands out
     * this same map, not a copy.
     */
    private final HashMap<String, MailMessage> selected = new HashMap<>();
    private boolean selectMode;
    private boolean showHeader = true;
    private boolean loadMoreEnabled = true;
    private String keyword;

    public MessageListAdapter(Context context, List<MailMessage> messages, SelectionListener listener, Account account, String folderName) {
        this.context = context;
        this.listener = listener;
        setMessages(messages);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    public void setMessages(List<MailMessage> messages) {
        // A null list becomes an empty one so getCount and hasFooter never see null. The list
        // passed in is kept as it is, so the fragment can add to it and redraw.
        this.messages = messages == null ? new ArrayList<>() : messages;
        keyword = null;
        notifyDataSetChanged();
    }

    public void setSearchResult(List<MailMessage> messages, String keyword, int type) {
        setMessages(messages);
        // Set after setMessages, because that call clears the keyword.
        this.keyword = keyword;
    }

    public List<MailMessage> getMessages() {
        return messages;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Only leaving select mode drops the ticks; entering keeps any already made.
        if (!selectMode) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public HashMap<String, MailMessage> getSelectedMap() {
        return selected;
    }

    public void selectAll() {
        selectMessages(messages);
    }

    public void selectMessages(List<MailMessage> list) {
        for (MailMessage message : list) {
            selected.put(message.getMessageKey(), message);
        }
        notifyDataSetChanged();
        listener.onitemClickChange(selected);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        listener.onitemClickChange(selected);
    }

    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    private boolean hasFooter() {
        // An empty list gets no load-more row, so it shows at most the search row.
        return loadMoreEnabled && !messages.isEmpty();
    }

    @Override
    public int getCount() {
        // For example, header on, three mails and load-more on give 1 + 3 + 1 = 5 rows: position 0
        // is search, 1 to 3 are mails, 4 is load more.
        return headerCount() + messages.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public MailMessage getItem(int position) {
        int index = position - headerCount();
        // Header and footer positions fall outside the list and give null, which getItemViewType
        // and getView use to choose the plain text row.
        return index >= 0 && index < messages.size() ? messages.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, so the list view only recycles a mail row into a mail row and a plain row
        // into a plain row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MailMessage message = getItem(position);
        if (message == null) {
            TextView row = convertView == null ? (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
                    : (TextView) convertView;
            // A null item at position 0 with the header on is the search row; any other null item
            // is the load-more row.
            boolean header = showHeader && position == 0;
            row.setText(header ? R.string.mail_search : R.string.mail_load_more);
            row.setGravity(android.view.Gravity.CENTER);
            row.setOnClickListener(v -> {
                if (header) {
                    listener.goSearch();
                } else {
                    listener.onLoadMore();
                }
            });
            return row;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mail_message_item, parent, false);
        }
        Address[] from = message.getFrom();
        // Only the first sender is shown: its personal name, or the bare address when the name is
        // empty, or an empty string when there is no sender.
        String sender = from.length == 0 ? "" : TextUtils.isEmpty(from[0].getPersonal()) ? from[0].getAddress() : from[0].getPersonal();
        // Mail without a subject shows a no-subject text. Both texts go through highlight. The
        // lines below build the marks, so an unread, flagged mail without attachments gets "● ★ ".
        String subject = TextUtils.isEmpty(message.getSubject()) ? context.getString(R.string.general_no_subject) : message.getSubject();
        ((TextView) convertView.findViewById(R.id.mail_msg_sender)).setText(highlight(sender));
        ((TextView) convertView.findViewById(R.id.mail_msg_subject)).setText(highlight(subject));
        ((TextView) convertView.findViewById(R.id.mail_msg_date)).setText(message.getSentDate() == null ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(message.getSentDate()));
        ((TextView) convertView.findViewById(R.id.mail_msg_flags)).setText((message.isSet(Flag.SEEN) ? "" : "● ")
                + (message.isSet(Flag.FLAGGED) ? "★ " : "") + (message.hasAttachments() ? "附 " : ""));
        CheckBox check = convertView.findViewById(R.id.mail_msg_check);
        // Rows are recycled, so visibility and the tick are set from the mode and the map on every
        // bind.
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(selected.containsKey(message.getMessageKey()));
        convertView.setOnClickListener(v -> {
            if (selectMode) {
                // remove returns null when the key was not ticked, so one tap toggles: an unticked
                // mail is ticked and a ticked one is unticked.
                if (selected.remove(message.getMessageKey()) == null) {
                    selected.put(message.getMessageKey(), message);
                }
                notifyDataSetChanged();
                listener.onitemClickChange(selected);
            } else {
                listener.onClick(message);
            }
        });
        convertView.setOnLongClickListener(v -> {
            listener.onLongClick(message, v);
            return true;
        });
        return convertView;
    }

    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(keyword) || text == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Only the first match is colored, found by comparing lower-cased copies. For example,
        // keyword "rep" in "Re: Report" matches at index 4, so characters 4 to 7 ("Rep") are
        // colored.
        int start = text.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F3F")), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
