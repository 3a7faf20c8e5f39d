/*
 * Runs a callback the first time a preference key is seen, then stores true under that key so
 * later calls skip it.
 */
package com.belrebex.core.util;

import android.content.Context;

public class ShowOnceHelper {
	private static PreferenceStore prefs;
	Context context;
	
	public interface ShowOnceCallback{
		void onFirstShow();
	}
	
	public ShowOnceHelper(Context context){
		prefs = PreferenceStore.getInstance();
		this.context = context;
	}
	
	public void showOnce(String preferenceName, ShowOnceCallback callback){
		boolean alreadyShown = prefs.getBoolean(preferenceName, false);
		if(!alreadyShown){
			if(callback != null){callback.onFirstShow();}
			// With no account the flag is not stored, so the callback fires again on the next
			// call.
			prefs.putBoolean2(preferenceName, true);
		}
	}
}
