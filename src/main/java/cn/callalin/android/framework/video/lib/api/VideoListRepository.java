package cn.callalin.android.framework.video.lib.api;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The videos a short video page swipes through: the loaded list, which one is shown, and whether
 * the source has more. Subclasses load the first list and the following pages.
 */
public abstract class VideoListRepository {

    public interface Callback {
        void onGetVideoList(List<Video> videoList);

        void onGetVideoError(int code, String msg);

        void onGetVideoNetError(String errorTips);
    }

    private List<Video> data = new ArrayList<>();
    private boolean hasMore = true;
    private int currentIndex;
    private int pageSize = 20;

    /** Loads the first list. */
    public abstract void getVideoList(Callback callback);

    /** Loads the page after the loaded videos. */
    public abstract void getMoreVideoList(Callback callback);

    /** A repository over the same source, for another page. */
    public abstract VideoListRepository makeClone();

    public List<Video> getData() {
        return data;
    }

    public void setData(List<Video> data) {
        this.data = data == null ? new ArrayList<Video>() : new ArrayList<>(data);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The id of the video shown, or -1 when there is none. */
    public long getCurrentVideoId() {
        return currentIndex >= 0 && currentIndex < data.size() ? data.get(currentIndex).getId() : -1L;
    }

    /** Drops a video (one that was deleted) from the list. */
    public void remove(long videoId) {
        int index = 0;
        for (Iterator<Video> it = data.iterator(); it.hasNext(); ) {
            if (it.next().getId() == videoId) {
                it.remove();
                if (index < currentIndex) {
                    currentIndex--;
                }
            } else {
                index++;
            }
        }
        if (currentIndex >= data.size()) {
            currentIndex = Math.max(0, data.size() - 1);
        }
    }
}
