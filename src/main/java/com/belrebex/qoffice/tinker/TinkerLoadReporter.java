/*
 * Uses Tinker's default load reporting, bound to the given context.
 */
package com.belrebex.qoffice.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

public class TinkerLoadReporter extends DefaultLoadReporter {

    public TinkerLoadReporter(Context context) {
        super(context);
    }
}
