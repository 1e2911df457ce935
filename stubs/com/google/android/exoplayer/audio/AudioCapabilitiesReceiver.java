// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// AudioCapabilitiesReceiver: only its listener is used.
package c.j.a.a.t;

public final class b_2 {
    private b_2() {
    }

    /** Told when the audio output's capabilities change. */
    public interface b_3 {
        void a(a_2 audioCapabilities);
    }
}
