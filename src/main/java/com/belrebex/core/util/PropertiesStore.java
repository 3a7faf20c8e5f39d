/*
 * Copies key–value settings from .properties files into the public fields of an object created by
 * reflection. loadPropertiesFile reads a named file from the app's config directory.
 * saveAllotConfig builds the settings from a map, applies them, writes them to a per-account file
 * and records that file's name in the fallback preference store. Both paths go through
 * applyProperties, and errors are printed rather than thrown, so callers get no signal of failure.
 */
package com.belrebex.core.util;

import com.belrebex.component.AppContext;
import com.belrebex.component.aace.model.AccountInfo;
import com.belrebex.component.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertiesStore {
    public static void loadPropertiesFile(String fileName) {
        FileInputStream in = null;
        try {
            String setFileDir = FileUtils.getConfigDir(AppContext.getContext());
            File f = new File(setFileDir, fileName);
            in = new FileInputStream(f);
            Properties properties = new Properties();
            properties.load(in);
            applyProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
    }


    public static void saveAllotConfig(AccountInfo accountInfo, Map<String, String> configMap) {
        String setFileDir = FileUtils.getConfigDir(AppContext.getContext());
        // The name joins user id, server type and version with underscores; user id u1, server
        // type 2 and version 3 give u1_2_3.properties, so each such combination keeps its own
        // file.
        String configName = accountInfo.getUserId() + "_" + accountInfo.getServerType() + "_" + accountInfo.getVersion() + ".properties";
        File f = new File(setFileDir, configName);
        FileOutputStream out = null;
        try {
            Properties properties = new Properties();
            if (configMap != null && configMap.size() > 0) {
                Set<Map.Entry<String, String>> set = configMap.entrySet();
                for (Map.Entry<String, String> e : set) {
                    // Properties is a Hashtable, so a null key or value throws here, and the catch
                    // below then skips both applying and writing.
                    properties.setProperty(e.getKey(), e.getValue());
                }
            }
            // Apply before touching the file, so a failing key leaves the old file in place.
            applyProperties(properties);
            if (f.exists()) {
                f.delete();
            }
            out = new FileOutputStream(f);
            properties.store(out, configName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        // This runs outside the try, so the file name is recorded even when applying or writing
        // threw.
        PreferenceStore.getFallbackStore().putString("allot_server_1", configName);
    }

    private static void applyProperties(Properties properties) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        Set<Map.Entry<Object, Object>> set = properties.entrySet();
        Class<?> cls = Class.forName("com.belrebex.uban.a");
        Object target = cls.newInstance();
        // Each key must name a public field and each value is a String; the first key that fails
        // throws and ends the loop, leaving the fields set before it in place.
        for (Map.Entry<Object, Object> e : set) {
            Field field = cls.getField((String) e.getKey());
            field.set(target, e.getValue());
        }
    }
}
