/*
 * Callback receiving a PlayState change together with the CallalinVideoView.VideoConfig it belongs
 * to.
 */
package video.player;

import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

public interface PlayStateListener {
    void onPlayStateChanged(PlayState playState, CallalinVideoView.VideoConfig videoConfig);
}
