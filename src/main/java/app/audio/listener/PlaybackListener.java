package app.audio.listener;

import media.audio.AudioPlayer;

/**
 * Hears an AudioPlayer's playback.
 */
public interface PlaybackListener {

    void onStart(AudioPlayer player);

    void onStop(AudioPlayer player);

    void onPause(AudioPlayer player);

    void onResume(AudioPlayer player);

    void onProgress(AudioPlayer player, int position, int total);
}
