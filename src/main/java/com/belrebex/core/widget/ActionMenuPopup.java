/*
 * Thin MenuPopup subclass whose show and hide map to showAt and dismiss. Its empty MenuItem
 * subtype lets callers pass a List of ActionMenuPopup.MenuItem to the wildcard-typed super
 * constructor.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.view.View;

import java.util.List;

public class ActionMenuPopup extends MenuPopup {

    public static class MenuItem extends MenuPopup.MenuItem {
    }

    public ActionMenuPopup(Context context, List<MenuItem> items, View.OnClickListener listener) {
        super(context, items, listener);
    }

    public void show(View anchor) {
        showAt(anchor);
    }

    public void hide() {
        dismiss();
    }
}
