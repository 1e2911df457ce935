/*
 * Adapter for the video grid that picks one of two item layouts for each position. Items whose ID
 * is -1 get view type 0, the static empty-text view. Every other item gets type 1, a
 * cover-and-play-count view whose presenter reports taps to the listener.
 */
package tordaria.video.list.adapter;

import android.view.ViewGroup;

import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import tordaria.video.list.OnVideoClickListener;
import tordaria.video.list.holder.EmptyViewHolder;
import tordaria.video.list.holder.VideoViewHolder;
import tordaria.video.list.view.EmptyItemView;
import tordaria.video.list.view.VideoItemView2;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

public class VideoAdapter extends RecyclerPresenterAdapter<Video> {

    public final OnVideoClickListener listener;

    public VideoAdapter(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // createView and createPresenter must map each view type the same way, because
        // createPresenter casts the view to the class created here.
        if (viewType == 0) {
            return new EmptyItemView(parent);
        } else {
            return new VideoItemView2(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Video video = getItem(position);
        if (video.getId() == -1) {
            return 0; // empty
        }
        return 1;
    }

    @Override
    public BasePresenter2 createPresenter(ItemView view, int viewType) {
        if (viewType == 0) {
            return new EmptyViewHolder((EmptyItemView)view);
        } else {
            return new VideoViewHolder((VideoItemView2)view, listener);
        }
    }
}
