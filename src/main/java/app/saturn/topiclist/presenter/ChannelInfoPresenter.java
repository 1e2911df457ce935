/*
 * Fills the channel header with name, logo and a rich-text line of member and topic counts. A long
 * press shows the club id and opens its tag detail, but only in debug builds.
 */
package app.saturn.topiclist.presenter;

import android.text.Html;
import android.view.View;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.TextFormatter;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.router.ApiConfig;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelInfoViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelInfoView;

/**
 * 子圈信息展示
 */
public class ChannelInfoPresenter extends BasePresenter2<ChannelInfoView, ChannelInfoViewModel> {

    public ChannelInfoPresenter(ChannelInfoView view) {
        super(view);
    }

    @Override
    public void bind(final ChannelInfoViewModel model) {
        // A null model, or one without channel data, returns at once and leaves the view as it
        // was.
        if (model == null || model.channelJsonData == null) {
            return;
        }

        view.getName().setText(model.channelJsonData.getName());
        ImageLoader.displayImageWithSize(view.getIcon(), model.channelJsonData.getLogoUrl(), R.drawable.saturn__club_default_icon);

        // The counts go through TextFormatter before they are placed into the string resource.
        // Html.fromHtml then renders any markup in that resource.
        String html = view.getContext().getString(R.string.saturn__channel_info_head,
                TextFormatter.formatCount(model.channelJsonData.getMemberCount()),
                TextFormatter.formatCount(model.channelJsonData.getTopicCount()));
        view.getSubdetailText().setText(Html.fromHtml(html));

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside debug the long press does nothing.
                if (ApiConfig.debug) {
                    ToastUtils.show("id:" + model.channelJsonData.getClubId());
                    SaturnRouter.openTagDetailById(model.channelJsonData.getClubId());
                }
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
    }
}
