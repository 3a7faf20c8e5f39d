/*
 * Receives each raw amplitude reading taken while recording.
 */
package com.belrebex.core.util.audio;

public interface AmplitudeListener {

    void onAmplitudeChanged(int rawAmplitude);
}
