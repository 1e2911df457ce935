/*
 * Binds a channel description model onto a tag detail view. A null model only resets the view.
 * Otherwise the image and description are set only when they have values, and the name and
 * formatted member and topic counts are always written. A click opens the role manager for the
 * channel, and in debug builds a long press also shows the model and opens the tag detail.
 */
package app.channel.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.TextFormatter;
import app.saturn.carvote.view.BaseHolder;
import app.saturn.navigation.SaturnRouter;
import app.saturn.router.ApiConfig;
import app.saturn.tag.subscribe.view.TagDetailView;

import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelDescModel;

public class ChannelDescPresenter extends BaseHolder<TagDetailView, ChannelDescModel> {

    public ChannelDescPresenter(TagDetailView description) {
        super(description);
    }

    @Override
    public void bind(final ChannelDescModel model) {
        if (model == null) {
            view.reset();
            return;
        }
        // Only positive values are applied; zero or a negative value leaves whatever the view
        // already shows.
        if (model.getDefaultImage() > 0) {
            view.setRank(model.getDefaultImage());
        }
        // An empty string is skipped, so the view keeps its previous description.
        if (StringUtils.isNotEmpty(model.getIconUrl())) {
            view.setDescription(model.getIconUrl());
        }
        view.setName(model.getName());
        view.getMemberCount().setText(TextFormatter.formatCount(model.getMemberCount()));
        view.getTopicCount().setText(TextFormatter.formatCount(model.getTopicCount()));
        view.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ApiConfig.DEBUG) {
                    ToastUtils.show(model.toString());
                    SaturnRouter.openTagDetailById(model.getChannelId());
                }
                // Returning false leaves the long press unconsumed, so Android still runs the
                // click listener below when the finger is lifted.
                return false;
            }
        });
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openRoleManager(model.getChannelId(), model.getName());
            }
        });
    }
}
