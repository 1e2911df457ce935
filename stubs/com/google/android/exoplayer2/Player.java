// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2; c.j.a.b is its shortened name), which no registry serves here:
// the player's states and repeat modes, and its event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

import c.j.a.b.o0.f_2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    int getPlaybackState();

    long getCurrentPosition();

    long getDuration();

    void setRepeatMode(int repeatMode);

    /** EventListener */
    interface a_2 {
        /** onPlayerStateChanged */
        default void a(boolean playWhenReady, int playbackState) {
        }

        /** onPlayerError */
        default void a(ExoPlaybackException error) {
        }

        /** onTracksChanged */
        default void a(TrackGroupArray trackGroups, f_2 trackSelections) {
        }
    }
}
