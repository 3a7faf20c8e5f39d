/*
 * Wraps a per-account SharedPreferences file behind a lazily created singleton. Every accessor
 * first calls initPrefsIfNeeded, which opens the file named from the current account's mobile
 * number, with the server host in front for most hosts. While no account is known, reads return
 * their defaults and writes are dropped. Once opened, the file stays bound to that account until
 * reset() clears both the singleton and the file handle. Objects are stored as JSON strings.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.component.AppContext;
import com.belrebex.component.aace.ServerConfig;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.storage.KeyValueStore;

import java.lang.reflect.Type;

public class PreferenceStore {

	private static PreferenceStore instance;
	/**
	 * Used by getEditor when no account file is open, so edits made then go to the shared
	 * KeyValueStore instead.
	 */
	private static KeyValueStore fallbackStore;
	private PreferenceStore(){
		
	}

	private SharedPreferences prefs;

	public static PreferenceStore getInstance() {
		if (instance == null)
			instance = new PreferenceStore();
		return instance;
	}
	
	public static KeyValueStore getFallbackStore(){
		if(fallbackStore == null)  fallbackStore = KeyValueStore.getInstance();
		return fallbackStore;
	}
	
	public boolean contains(String key){
		if(initPrefsIfNeeded()) return false;
		return prefs.contains(key);
	}

	public void putBoolean2(String key, boolean value) {
		if(initPrefsIfNeeded()) return;
		prefs.edit().putBoolean(key, value).apply();
	}
	
	public void putString2(String key, String value){
		if(initPrefsIfNeeded()) return;
		// commit writes synchronously, unlike the apply calls in the other setters.
		prefs.edit().putString(key, value).commit();
	}
	
	public void putInt2(String key, int value){
		if(initPrefsIfNeeded()) return;
		prefs.edit().putInt(key, value).apply();
	}
	
	public void putInt(String key, int value){
		putInt2(key, value);
	}

	public void putLong2(String key, long value){
		if(initPrefsIfNeeded()) return;
		prefs.edit().putLong(key, value).apply();
	}
	
	public long getLong(String key){
		if(initPrefsIfNeeded()) return 0;
		return prefs.getLong(key, 0);
	}
	
	public long getLong(String key, long defaultValue){
		if(initPrefsIfNeeded()) return defaultValue;
		return prefs.getLong(key, defaultValue);
	}
	
	public int getInt(String key){
		if(initPrefsIfNeeded()) return 0;
		return prefs.getInt(key, 0);
	}
	
	public int getInt(String key,int defaultInt){
		if(initPrefsIfNeeded()) return defaultInt;
		return prefs.getInt(key, defaultInt);
	}
	
	public SharedPreferences.Editor getEditor(){
		if(initPrefsIfNeeded()) return getFallbackStore().edit();
		return prefs.edit();
	}

	public String getString(String key){
		if(initPrefsIfNeeded()) return "";
		return prefs.getString(key, "");
	}
	
	public String getString(String key, String def){
        // Returns def while no account is logged in and the file cannot be opened.
        if(initPrefsIfNeeded())
            return def;
		return prefs.getString(key, def);
	}
	
	public boolean getBoolean(String key){
		if(initPrefsIfNeeded()) return false;

		// For a missing key the default is returned before getBoolean is asked.
		if(!prefs.contains(key)) return false;
		return prefs.getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean def){
		if(initPrefsIfNeeded()) return def;

		if(!prefs.contains(key)) return def;
		return prefs.getBoolean(key, def);
	}

	// 返回true表示当前没有账号，偏好文件无法打开
	public boolean initPrefsIfNeeded(){
		if(prefs==null){
			// An empty mobile leaves prefs null, so the next call tries to open the file again.
			String mobile = AccountHolder.getInstance().getMobile();
			if(TextUtils.isEmpty(mobile)){
				return true;
			}else{
				String host = ServerConfig.getInstance().getHost();
                // An empty host or the one literal host skips the prefix. Any other host is put in
                // front of the mobile number, so the same number on different servers gets
                // different files.
                if(TextUtils.isEmpty(host)||host.equals("server.example")){
                    ;
                }else{
                    mobile = host + mobile;
                }
                prefs = AppContext.get().getSharedPreferences("youban" + mobile, Context.MODE_PRIVATE);
			}
		}		
		return false;
	}
	
	/**
	 * Clears the singleton and the open file, so the next access works out the file name again
	 * from the current account.
	 */
	public void reset(){
		instance = null;
		prefs = null;
	}
	
	public void putObject(String key, Object object){
		if(initPrefsIfNeeded()) return;
		
		// A null object removes the key instead of storing anything.
		if(object == null){
			getEditor().remove(key).apply();
			return;
		}
		
		String jsonString = JsonUtils.toJson(object);
		// commit puts the JSON on disk before the method returns.
		getEditor().putString(key, jsonString).commit();
	}
	
	public <T> T getObject(String key, Type type){
		if(initPrefsIfNeeded()) return null;
		
		String jsonValue = prefs.getString(key, null);
		// Missing or empty values give null instead of reaching the JSON parser.
		if(TextUtils.isEmpty(jsonValue)){
			return null;
		}
		return JsonUtils.fromJson(jsonValue, type);
	}
	
	public void remove2(String key) {
		if(initPrefsIfNeeded()) return;
		prefs.edit().remove(key).apply();
	}

	/**
	 * Can return null before the first successful initPrefsIfNeeded; this getter does not open the
	 * file itself.
	 */
	public SharedPreferences getPrefs() {
		return prefs;
	}
	
}
