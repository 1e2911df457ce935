// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// AudioCapabilities: the encodings and channel count the audio output takes.
package c.j.a.a.t;

import java.util.Arrays;

public final class a_2 {
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    public a_2(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings == null ? new int[0] : supportedEncodings.clone();
        Arrays.sort(this.supportedEncodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof a_2)) {
            return false;
        }
        a_2 caps = (a_2) other;
        return maxChannelCount == caps.maxChannelCount && Arrays.equals(supportedEncodings, caps.supportedEncodings);
    }

    @Override
    public int hashCode() {
        return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
    }
}
