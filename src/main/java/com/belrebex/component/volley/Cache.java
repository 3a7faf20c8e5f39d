package com.belrebex.component.volley;

public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        public byte[] data;

        public Entry(byte[] data) {
            this.data = data;
        }
    }
}
