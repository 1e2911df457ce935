// Stand-in for ExoPlayer 1 (c.j.a.a is its shortened name), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Extractor: names the container a stream comes in; MediaPlayer does the demuxing.
package c.j.a.a.w;

public interface Extractor {
}
