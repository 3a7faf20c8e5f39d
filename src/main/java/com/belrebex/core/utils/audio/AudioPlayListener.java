/*
 * Callback for audio playback; each hook receives the file path along with a state code or a 0–100
 * progress value.
 */
package com.belrebex.core.utils.audio;

public interface AudioPlayListener {

    void onState(String path, int state);

    void onProgress(String path, int progress);

    void onComplete(String path, int progress);
}
