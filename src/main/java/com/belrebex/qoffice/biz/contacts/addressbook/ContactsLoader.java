/*
 * Queries the contacts provider's phone or e-mail data rows into Contacts objects, normalizes
 * numbers, gives each entry a pinyin sort key and sorts by that key. isPhoneExistInAddressBook
 * reloads the whole phone list on every call and compares numbers exactly.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's address book through the contacts provider: every number (Normal) or every
 * e-mail address (EMAIL) with its contact's name, sorted by the name's pinyin.
 */
public class ContactsLoader {

    public enum LoaderType {
        Normal, EMAIL
    }

    /**
     * The phone argument must already be in normalized form to match, because loaded numbers have
     * spaces, dashes and a leading +86 stripped.
     */
    public boolean isPhoneExistInAddressBook(Context context, String phone) {
        for (Contacts contact : load(context, LoaderType.Normal)) {
            if (phone.equals(contact.getPhoneNumber())) {
                return true;
            }
        }
        return false;
    }

    public static List<Contacts> load(Context context, LoaderType type) {
        boolean email = type == LoaderType.EMAIL;
        String[] columns = email
                ? new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS}
                : new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        List<Contacts> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(email ? ContactsContract.CommonDataKinds.Email.CONTENT_URI
                : ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null);
        // Columns are read by position: 1 is the display name and 2 the number or address. A null
        // cursor gives an empty list.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String value = cursor.getString(2);
                if (value == null) {
                    continue;
                }
                // For numbers, whitespace and dashes are removed first, then only a leading +86 is
                // dropped, so "+86 123-45" becomes "12345". E-mail entries get no number.
                Contacts contact = new Contacts(cursor.getString(1), email ? null : value.replaceAll("[\\s-]", "").replaceFirst("^\\+86", ""));
                contact.setEmail(email ? value : null);
                String pinyin = PinYinUtils.getPinYin(contact.getName() == null ? "" : contact.getName()).toUpperCase();
                char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                // When the uppercased pinyin is empty or starts with anything but A–Z, "#" is
                // prefixed, so pinyin "3M" gets the key "#3M". Because '#' sorts below 'A', these
                // entries come before lettered ones.
                contact.setItemSortKey(first >= 'A' && first <= 'Z' ? pinyin : "#" + pinyin);
                list.add(contact);
            }
        } finally {
            cursor.close();
        }
        list.sort((a, b) -> a.getItemSortKey().compareTo(b.getItemSortKey()));
        return list;
    }
}
