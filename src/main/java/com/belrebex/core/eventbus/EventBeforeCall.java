/*
 * Carries a single content string, set directly on its public field.
 */
package com.belrebex.core.eventbus;

public class EventBeforeCall {
    public String content;
}
