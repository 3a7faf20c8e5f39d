/*
 * A mutable string box that AccountListClient fills; getUrl and getValue return the same field.
 */
package com.belrebex.component.aace.model;

public class KfUrlResult {
    protected String value;

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
