/*
 * Passes objects through an Intent without serializing them. putObject stores the object in a
 * process-wide SparseArray under a new int id and puts only that id in the extra. getObject looks
 * the id up and removes the entry, so each stored object can be fetched once, and only within the
 * same process.
 */
package com.belrebex.qoffice;

import android.content.Intent;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AtomicInteger superclass is the id counter, so ids start at 1.
 */
public class IntentObjectStore extends AtomicInteger {

    private SparseArray<Object> values;

    private static class InstanceHolder {
        private static final IntentObjectStore INSTANCE = new IntentObjectStore();
    }

    private static IntentObjectStore instance() {
        return InstanceHolder.INSTANCE;
    }

    private IntentObjectStore() {
        super(0);
        values = new SparseArray<Object>();
    }

    private int put(Object object) {
        final int id = this.incrementAndGet();
        values.put(id, object);
        return id;
    }

    /**
     * A null value is not deleted, since nothing is stored to remove.
     */
    private <T> T take(int id) {
        Object value = values.get(id);
        if( value != null) {
            values.delete(id);
        }
        return (T)value;
    }

    public static void putObject(Intent intent, String name, Object object) {
        if (intent != null) {
            int id = instance().put(object);
            intent.putExtra(name, id);
        }
    }

    public static <T> T getObject(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        // -1 is the default for a missing extra, and put does not issue it while the counter stays
        // positive.
        int id = intent.getIntExtra(name, -1);
        if (id != -1) {
            return instance().take(id);
        }
        return null;
    }

}
