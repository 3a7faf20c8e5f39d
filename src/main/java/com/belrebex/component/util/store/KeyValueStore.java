package com.belrebex.component.util.store;

public class KeyValueStore {

    public static com.belrebex.component.util.storage.KeyValueStore getInstance() {
        return com.belrebex.component.util.storage.KeyValueStore.getInstance();
    }
}
