package cn.callalin.android.qichetoutiao.lib.tordaria.shortvideo.repository;

import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.api.VideoManager;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-media account's short videos as the list page left them: the loaded items, the cursor
 * and hasMore. The detail screen pages on from the cursor; the list page reads them back.
 */
public class MyRepository extends VideoListRepository {
    public final String tordaRiaId;
    public long cursor;

    public MyRepository(List<Video> videos, int index, String tordaRiaId, long cursor, boolean hasMore) {
        this.tordaRiaId = tordaRiaId;
        this.cursor = cursor;
        setData(videos);
        setHasMore(hasMore);
        setCurrentIndex(index);
    }

    public long getCursor() {
        return cursor;
    }

    @Override
    public void getVideoList(Callback callback) {
        callback.onGetVideoList(getData());
    }

    @Override
    public void getMoreVideoList(final Callback callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final GenericPagingRsp<Video> page = VideoManager.getInstance()
                        .getTordaRiaVideoList(tordaRiaId, cursor, getPageSize());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == null) {
                            callback.onGetVideoNetError(null);
                            return;
                        }
                        List<Video> videos = page.getItemList();
                        cursor = page.getCursor();
                        setHasMore(page.isHasMore());
                        if (videos != null) {
                            getData().addAll(videos);
                        }
                        callback.onGetVideoList(videos);
                    }
                });
            }
        });
    }

    @Override
    public VideoListRepository makeClone() {
        MyRepository clone = new MyRepository(new ArrayList<>(getData()), getCurrentIndex(), tordaRiaId, cursor, hasMore());
        clone.setPageSize(getPageSize());
        return clone;
    }
}
