/*
 * Subclass of the support library FragmentTabHost that adds no behaviour and exposes only its two
 * constructors in this package.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
