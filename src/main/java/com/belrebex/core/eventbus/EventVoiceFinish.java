/*
 * Carries one integer position, which is zero until assigned.
 */
package com.belrebex.core.eventbus;

public class EventVoiceFinish {
    public int position;
}
