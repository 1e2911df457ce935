// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Cue: one caption text.
package c.j.a.a.z;

public class b_2 {
    public final CharSequence text;

    public b_2(CharSequence text) {
        this.text = text;
    }
}
