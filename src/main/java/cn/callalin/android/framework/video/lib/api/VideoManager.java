package cn.callalin.android.framework.video.lib.api;

import app.api.request.ApiCallback;
import app.video.api.ActivityVideoRequest;
import app.video.api.MyCommentRequest;
import app.video.api.RecommendVideoRequest;
import app.video.api.TordaRiaVideoRequest;
import app.video.api.UserVideoRequest;
import app.video.dialog.CommentDeleteRequest;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.ItemListHolder;
import cn.callalin.android.framework.video.lib.common.model.entity.MyComment;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.List;

/**
 * The short video module's entry to its server: lists of a user's, an account's or the user's own
 * commented videos (synchronous, null on failure), comment deletion, and the repositories that
 * the recommendation and tag pages swipe through. All of it goes through the module's api requests.
 */
public class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public GenericPagingRsp<MyComment> getMyCommentList(long cursor, int pageSize) {
        return new MyCommentRequest(cursor, pageSize).fetchPage();
    }

    public GenericPagingRsp<Video> getVideoList(String userId, long cursor, int pageSize) {
        return new UserVideoRequest(null, userId, cursor, pageSize).fetchPage();
    }

    public GenericPagingRsp<Video> getTordaRiaVideoList(String tordaRiaId, long cursor, int pageSize) {
        return new TordaRiaVideoRequest(tordaRiaId, cursor, pageSize).fetchPage();
    }

    public boolean deleteComment(long commentId) {
        return new CommentDeleteRequest(commentId).isDeleted();
    }

    /** The recommended videos of a source; each page is recommended after the last video shown. */
    public VideoListRepository getVideoRecommendationRepository(final String source) {
        return new RecommendationRepository(source);
    }

    /** The videos of a tag (an activity); the list type is the page's layout and is kept for clones. */
    public VideoListRepository getVideoByTagRepository(long tagId, int listType) {
        return new TagRepository(tagId, listType);
    }

    /** Passes an api answer on to a repository callback, after the page is added to the list. */
    private abstract static class PageCallback<T> extends ApiCallback<T> {
        final VideoListRepository repository;
        final VideoListRepository.Callback callback;
        final boolean append;

        PageCallback(VideoListRepository repository, VideoListRepository.Callback callback, boolean append) {
            this.repository = repository;
            this.callback = callback;
            this.append = append;
        }

        void deliver(List<Video> videos, boolean hasMore) {
            if (append) {
                if (videos != null) {
                    repository.getData().addAll(videos);
                }
            } else {
                repository.setData(videos);
            }
            repository.setHasMore(hasMore && videos != null && !videos.isEmpty());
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
    }

    private static class RecommendationRepository extends VideoListRepository {
        final String source;

        RecommendationRepository(String source) {
            this.source = source;
        }

        private void load(final Callback callback, final boolean append) {
            List<Video> data = getData();
            long lastId = append && !data.isEmpty() ? data.get(data.size() - 1).getId() : 0L;
            new RecommendVideoRequest(source, 0L, lastId, getPageSize())
                    .load(new PageCallback<ItemListHolder<Video>>(this, callback, append) {
                        @Override
                        public void onApiSuccess(ItemListHolder<Video> result) {
                            deliver(result == null ? null : result.getItemList(), true);
                        }
                    });
        }

        @Override
        public void getVideoList(Callback callback) {
            load(callback, false);
        }

        @Override
        public void getMoreVideoList(Callback callback) {
            load(callback, true);
        }

        @Override
        public VideoListRepository makeClone() {
            VideoListRepository clone = new RecommendationRepository(source);
            clone.setData(getData());
            clone.setHasMore(hasMore());
            clone.setCurrentIndex(getCurrentIndex());
            clone.setPageSize(getPageSize());
            return clone;
        }
    }

    private static class TagRepository extends VideoListRepository {
        final long tagId;
        final int listType;

        TagRepository(long tagId, int listType) {
            this.tagId = tagId;
            this.listType = listType;
        }

        private void load(final Callback callback, final boolean append) {
            new ActivityVideoRequest(null, tagId, getPageSize())
                    .load(new PageCallback<GenericPagingRsp<Video>>(this, callback, append) {
                        @Override
                        public void onApiSuccess(GenericPagingRsp<Video> result) {
                            deliver(result == null ? null : result.getItemList(), result != null && result.isHasMore());
                        }
                    });
        }

        @Override
        public void getVideoList(Callback callback) {
            load(callback, false);
        }

        @Override
        public void getMoreVideoList(Callback callback) {
            load(callback, true);
        }

        @Override
        public VideoListRepository makeClone() {
            VideoListRepository clone = new TagRepository(tagId, listType);
            clone.setData(getData());
            clone.setHasMore(hasMore());
            clone.setCurrentIndex(getCurrentIndex());
            clone.setPageSize(getPageSize());
            return clone;
        }
    }
}
