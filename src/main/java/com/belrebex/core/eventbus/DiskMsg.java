/*
 * Message carrying a single integer type code, set by direct field assignment.
 */
package com.belrebex.core.eventbus;

public class DiskMsg {
    public int type;
}
