/*
 * Callbacks for playback state, download progress and play progress, each tagged with the file
 * URL.
 */
package com.belrebex.core.util.audio;

public interface AudioPlayListener {

    void onPlayState(String fileUrl, int playState);

    void onDownloadProgress(String fileUrl, int downloadProgress);

    void onPlayProgress(String fileUrl, int playProgress);
}
