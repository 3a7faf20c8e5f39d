package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;

/**
 * The older name of my own profile page; it opens MycenterActivity.
 */
public class MySelfDetailActivity {

    public static void startActivity(Context context) {
        MycenterActivity.startactivity(context);
    }
}
