/*
 * Callback for playback progress as current position and total duration, for state changes, and
 * for attachment of a CallalinVideoView.
 */
package video.player;

import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

public interface PlaybackListener {
    void onProgress(long currentPosition, long totalDuration) ;

    void onStateChanged(PlayState playState);

    void onViewAttached(CallalinVideoView callalinVideoView);
}
