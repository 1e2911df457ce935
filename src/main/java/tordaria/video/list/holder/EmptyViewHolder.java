/*
 * Presenter for the empty placeholder item; bind does nothing because the view shows only fixed
 * text.
 */
package tordaria.video.list.holder;

import app.ui.mvp.BasePresenter2;
import tordaria.video.list.view.EmptyItemView;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

public class EmptyViewHolder extends BasePresenter2<EmptyItemView, Video> {

    public EmptyViewHolder(EmptyItemView view) {
        super(view);
    }

    @Override
    public void bind(Video video) {

    }
}
