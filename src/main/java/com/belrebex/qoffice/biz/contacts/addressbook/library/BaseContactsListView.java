/*
 * A ListView that forwards each item click to its IActionListener, unless clicks are turned off or
 * no listener is set.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;

/**
 * The contacts list: item clicks go to the action listener while item clicks are enabled.
 */
public class BaseContactsListView extends ListView {
    private IActionListener actionListener;
    private boolean itemClickEnabled = true;

    public BaseContactsListView(Context context) {
        this(context, null);
    }

    public BaseContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once, in the constructor that both constructors reach. Calling
        // setOnItemClickListener again would replace this forwarding.
        setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            if (itemClickEnabled && actionListener != null) {
                actionListener.onContactsItemClick(this, view, position, id);
            }
        });
    }

    public void setActionListener(IActionListener actionListener, Object popUpDialog) {
        this.actionListener = actionListener;
    }

    /**
     * While this is off, clicks are dropped, not queued for later.
     */
    public void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }
}
