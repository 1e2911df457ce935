/*
 * Card adapter for lists of VideoGroupModel: every row is a VideoItemView bound by a
 * VideoGroupViewHolder presenter. createPresenter casts the view it receives to VideoItemView, so
 * it depends on the view that createView builds.
 */
package app.video.download.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.video.item.VideoGroupViewHolder;

import cn.callalin.android.qichetoutiao.lib.video.modle.VideoGroupModel;
import cn.callalin.android.qichetoutiao.lib.video.view.VideoItemView;

public class VideoGroupAdapter extends CardPresenterAdapter<VideoGroupModel> {

    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return VideoItemView.newInstance(parent);
    }

    @Override
    public BasePresenter2 createPresenter(View view, int viewType) {
        return new VideoGroupViewHolder((VideoItemView) view);
    }
}
