package video.control;

import app.video.playback.VideoPlayer;

import java.util.Map;

/**
 * The players' shared playback state, kept by app.video.playback.VideoPlayer: the saved position per
 * address, and whether a player for an address is open.
 */
public class PlaybackManager {
    public static final Map<String, Long> positions = VideoPlayer.positions;

    public static boolean hasPlayer(String url) {
        return VideoPlayer.hasPlayer(url);
    }
}
