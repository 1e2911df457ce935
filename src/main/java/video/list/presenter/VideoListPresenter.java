/*
 * Drives a paged video list: refresh and loadMore each ask the repository for a page and pass the
 * result to the view, replacing the list on refresh and appending it on load more. After each
 * successful page the view's loading flag is set from repository.hasMore(), so paging stops once
 * the repository reports no more. Failures are split into server errors with a code and network
 * errors, and refresh and load more each have their own view methods for them.
 */
package video.list.presenter;

import app.fragment.base.PagingController;
import video.list.view.VideoListView;
import cn.callalin.android.framework.video.lib.api.VideoListRepository;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.List;

public class VideoListPresenter extends PagingController<VideoListView> {

    public VideoListRepository repository;

    public VideoListPresenter(VideoListRepository repository) {
        this.repository = repository;
    }

    public void refresh() {
        repository.getVideoList(new VideoListRepository.Callback() {
            @Override
            public void onGetVideoList(List<Video> videoList) {
                // getView() is read when the callback fires, not when the request starts.
                getView().onGetVideoList(videoList);
                getView().setLoading(repository.hasMore());
            }

            @Override
            public void onGetVideoError(int code, String msg) {
                getView().onGetVideoError(code, msg);
            }

            @Override
            public void onGetVideoNetError(String msg) {
                getView().onGetVideoNetError(msg);
            }
        });
    }

    public void loadMore() {
        repository.getMoreVideoList(new VideoListRepository.Callback() {
            @Override
            public void onGetVideoList(List<Video> videoList) {
                getView().appendVideoList(videoList);
                getView().setLoading(repository.hasMore());
            }

            @Override
            public void onGetVideoError(int code, String msg) {
                getView().onGetMoreVideoError(code, msg);
            }

            @Override
            public void onGetVideoNetError(String msg) {
                getView().onGetMoreVideoNetError(msg);
            }
        });
    }

}
