// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// AudioCapabilitiesReceiver: only its listener is used.
package com.google.android.exoplayer.audio;

public final class AudioCapabilitiesReceiver {
    private AudioCapabilitiesReceiver() {
    }

    /** Told when the audio output's capabilities change. */
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }
}
