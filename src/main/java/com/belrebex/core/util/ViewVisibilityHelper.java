/*
 * Shows or hides a view from a per-account boolean preference, and lets a visible view be hidden
 * for good by storing false under its key.
 */
package com.belrebex.core.util;

import android.view.View;

public class ViewVisibilityHelper {
	public static void setVisibleByPref(View view, String key) {
		if (view == null) {
			return;
		}
	    // A missing key, or no account, means visible.
	    boolean visible = PreferenceStore.getInstance().getBoolean(key, true);
	    view.setVisibility(visible ? View.VISIBLE : View.GONE);
	  }

	  public static void hideAndSavePref(View view, String key) {
		  if (view == null) {
			  return;
		  }
	    if (view.getVisibility() == View.VISIBLE) {
	    	PreferenceStore.getInstance().putBoolean2(key, false);
	    	view.setVisibility(View.GONE);
	    }
	  }
}
