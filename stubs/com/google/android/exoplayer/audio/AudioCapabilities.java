// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// AudioCapabilities: the encodings and channel count the audio output takes.
package com.google.android.exoplayer.audio;

import java.util.Arrays;

public final class AudioCapabilities {
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings == null ? new int[0] : supportedEncodings.clone();
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities caps = (AudioCapabilities) other;
        return maxChannelCount == caps.maxChannelCount && Arrays.equals(supportedEncodings, caps.supportedEncodings);
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }
}
