/*
 * Holds a single nullable sort key string with a getter and a setter.
 */
package com.belrebex.core.db.generator;

public class ContactEntity {

    private String sortKey;

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
