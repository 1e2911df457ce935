package cn.callalin.android.saturn.core.user;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import app.video.api.UserVideoRequest;
import app.video.util.TypeToken;

import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one user's profile, as the video detail page swipes through them. It starts from
 * the videos the profile has already loaded; further pages are asked for from the cursor after
 * them.
 */
public class UserVideoRepository extends VideoListRepository {
    public final String userId;
    public long cursor;

    public UserVideoRepository(List<Video> videos, int index, String userId, long cursor) {
        this.userId = userId;
        this.cursor = cursor;
        setData(videos == null ? new ArrayList<Video>() : new ArrayList<Video>(videos));
        setCurrentIndex(index);
        setHasMore(true);
    }

    @Override
    public void getVideoList(Callback callback) {
        // The first page is the one the profile gave; nothing is asked from the server.
        callback.onGetVideoList(getData());
    }

    @Override
    public void getMoreVideoList(final Callback callback) {
        UserVideoRequest request = new UserVideoRequest(null, userId, cursor, getPageSize());
        request.enqueue(new BaseApiRequest.ResponseCallback<GenericPagingRsp<Video>>(
                new ApiCallback<GenericPagingRsp<Video>>() {
                    @Override
                    public void onApiSuccess(GenericPagingRsp<Video> result) {
                        List<Video> videos = result == null ? null : result.getItemList();
                        if (videos != null) {
                            getData().addAll(videos);
                        }
                        if (result != null) {
                            cursor = result.getCursor();
                        }
                        setHasMore(result != null && result.isHasMore() && videos != null && !videos.isEmpty());
                        callback.onGetVideoList(videos);
                    }

                    @Override
                    public void onFailureCode(int code, String message) {
                        callback.onGetVideoError(code, message);
                    }

                    @Override
                    public void onFailureMessage(String message) {
                        callback.onGetVideoNetError(message);
                    }
                }, new TypeToken<GenericPagingRsp<Video>>() {
                }.getType()));
    }

    @Override
    public VideoListRepository makeClone() {
        UserVideoRepository clone = new UserVideoRepository(getData(), getCurrentIndex(), userId, cursor);
        clone.setHasMore(hasMore());
        clone.setPageSize(getPageSize());
        return clone;
    }
}
