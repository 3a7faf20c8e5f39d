package com.belrebex.qoffice.biz.contacts.mycard;

import android.content.Context;

import com.belrebex.qoffice.biz.friends.MyCodeActivity;

/**
 * "My QR code" from the add-friends hub; the card itself is MyCodeActivity (group id 0: my own code).
 */
public class ShowCodeDoalogActivity {

    public static void startActivity(Context context) {
        MyCodeActivity.startActivity(context, 0);
    }
}
