/*
 * Uses Tinker's default patch reporting, bound to the given context.
 */
package com.belrebex.qoffice.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }
}
