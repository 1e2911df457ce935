/*
 * Callbacks that VideoActionPresenter invokes on its attached view: success and error pairs for
 * deleting, changing open state and following, plus delivery of a non-empty list of loaded video
 * states, with ids and states echoed from the request.
 */
package video.action.view;

import app.fragment.base.BaseModel2;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.common.model.entity.VideoState;

import java.util.List;

public interface VideoDetailView extends BaseModel2 {
    void onDeleteError(long videoId);

    void onOpenStateError(long videoId, int openState);

    void onVideoStatesLoaded(List<VideoState> video_state_list);

    void onDeleteSuccess(long videoId);

    void onFollowError(Video video, VideoState video_state, String message);

    void onFollowSuccess(Video video, VideoState video_state);

    void onOpenStateChanged(long videoId, int openState);
}
