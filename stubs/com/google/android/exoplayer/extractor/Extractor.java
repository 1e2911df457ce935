// Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: the engine here plays
// through android.media.MediaPlayer (video.engine.core.PlayerEngine), which demuxes the containers itself.
// Extractor: names the container a stream comes in; MediaPlayer does the demuxing.
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
