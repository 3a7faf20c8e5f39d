/*
 * Uses Tinker's default patch listener, bound to the given context.
 */
package com.belrebex.qoffice.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

public class TinkerPatchListener extends DefaultPatchListener {

    public TinkerPatchListener(Context context) {
        super(context);
    }
}
