// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves here:
// a playback failure.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
