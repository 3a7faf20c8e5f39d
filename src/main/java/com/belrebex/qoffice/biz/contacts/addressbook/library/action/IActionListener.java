/*
 * Callbacks from a contacts list: an item click, and the choice of an entry in a pop-up dialog's
 * list.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.action;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

public interface IActionListener {

    void onContactsItemClick(ListView listView, View view, int position, long id);

    void onPopUpDialogItemSelected(Dialog dialog, int listID, int index);
}
