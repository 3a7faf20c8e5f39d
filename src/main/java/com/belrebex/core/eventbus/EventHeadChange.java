/*
 * Marker type carrying no fields; receivers react to its class.
 */
package com.belrebex.core.eventbus;

public class EventHeadChange {
}
