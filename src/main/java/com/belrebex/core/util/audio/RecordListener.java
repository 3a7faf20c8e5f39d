/*
 * Callback interface with three int-argument hooks for recorder state, time and tick events.
 */
package com.belrebex.core.util.audio;

public interface RecordListener {

    void onRecordState(int state);

    void onRecordTime(int seconds);

    void onRecordTick(int seconds);
}
