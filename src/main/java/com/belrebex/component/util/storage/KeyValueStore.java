package com.belrebex.component.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;

public class KeyValueStore {

    private static KeyValueStore instance;

    private final SharedPreferences prefs;

    private KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore(AppContext.getContext().getSharedPreferences("youban", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public int readInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long readLong(String key) {
        return getLong(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public String readString(String key) {
        return getString(key);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putString2(String key, String value) {
        putString(key, value);
    }

    public void putString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
