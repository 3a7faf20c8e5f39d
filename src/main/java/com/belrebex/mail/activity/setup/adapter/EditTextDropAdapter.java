/*
 * Holds the full list of addresses and a shown subset. setFilter rebuilds the subset from the full
 * list, and every adapter method reads the subset, so the drop list under the login field narrows
 * as the user types.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses offered under the login field; a filter keeps those that start with what was typed.
 */
public class EditTextDropAdapter extends BaseAdapter {
    private final Context context;
    private List<String> emails;
    private List<String> shown;

    public EditTextDropAdapter(Context context, List<String> emails) {
        this.context = context;
        setEmails(emails);
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
        // shown is the same list object as emails until a filter is set.
        this.shown = emails;
        notifyDataSetChanged();
    }

    /**
     * Always filters the full list, not the previous result, so removing typed characters widens
     * the list again. The match is case-sensitive: prefix "an" keeps "ann@x" but not "Ann@x", and
     * an empty prefix keeps every address.
     */
    public void setFilter(String prefix) {
        shown = new ArrayList<>();
        for (String email : emails) {
            if (email.startsWith(prefix)) {
                shown.add(email);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as getItem but typed as String.
     */
    public String getEmailAt(int position) {
        return shown.get(position);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(shown.get(position));
        return convertView;
    }
}
