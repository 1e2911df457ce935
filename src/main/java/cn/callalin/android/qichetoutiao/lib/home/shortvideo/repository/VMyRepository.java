/*
 * Serves an already-loaded video list and its current position, and fetches further videos through
 * another repository. The constructor seeds the data, the has-more flag and the index.
 * getVideoList hands back the stored list, while getMoreVideoList asks dataGetter for a batch and
 * forwards each callback unchanged, updating has-more first.
 */
package cn.callalin.android.qichetoutiao.lib.home.shortvideo.repository;

import app.core.util.CollectionUtils;

import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.List;

public class VMyRepository extends VideoListRepository {
    public final VideoListRepository dataGetter;

    public VMyRepository(List<Video> videos, int index, boolean hasMore, VideoListRepository dataGetter) {
        this.dataGetter = dataGetter;
        setData(videos);
        setHasMore(hasMore);
        setCurrentIndex(index);
    }

    @Override
    public VideoListRepository makeClone() {
        return null;
    }

    @Override
    public void getMoreVideoList(final Callback callback) {
        dataGetter.getVideoList(new Callback() {
            @Override
            public void onGetVideoList(List<Video> videoList) {
                // An empty batch turns has-more off, so the caller stops asking for more pages.
                setHasMore(CollectionUtils.isNotEmpty(videoList));
                callback.onGetVideoList(videoList);
            }

            @Override
            public void onGetVideoError(int code, String msg) {
                callback.onGetVideoError(code, msg);
            }

            @Override
            public void onGetVideoNetError(String errorTips) {
                callback.onGetVideoNetError(errorTips);
            }
        });
    }

    @Override
    public void getVideoList(Callback callback) {
        // Answers synchronously with the list held here and never calls dataGetter.
        callback.onGetVideoList(getData());
    }
}
