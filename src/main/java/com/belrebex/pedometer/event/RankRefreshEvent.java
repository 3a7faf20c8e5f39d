package com.belrebex.pedometer.event;

/**
 * Posted after my steps were uploaded, so the open rankings reload.
 */
public class RankRefreshEvent {
}
