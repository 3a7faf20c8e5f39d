package com.belrebex.qoffice.biz.im.data.impl;

import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;

/**
 * Custom stickers are kept up to a limit; adding past it is refused with a toast.
 */
public class SmileLimitChecker {
    private static final int MAX_COUNT = 300;

    public boolean canAdd(Context context, int count) {
        if (count >= MAX_COUNT) {
            ToastUtils.show(context, context.getString(R.string.custom_smile_limit, MAX_COUNT));
            return false;
        }
        return true;
    }
}
