/*
 * Binds one topic item into a picture-list cell: image with a default drawable, title, avatar and
 * user name. The like view is hidden. A tap records a stats event and a "click" event, then opens
 * the item's action URL.
 */
package app.learn.choice.holder

import android.view.View
import app.choice.feed.ChoiceFeedLoader
import app.core.utils.StatisticsSender
import app.debug.tools.ImageLoader
import app.saturn.stats.SaturnStats
import app.ui.mvp.BasePresenter2
import webview.router.UrlRouterHolder
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicItemView
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceYolaItemModel

class ChoiceYolaItemHolder(yolaView: HotListPicItemView) : BasePresenter2<HotListPicItemView, ChoiceYolaItemModel>(yolaView) {
    override fun bind(model: ChoiceYolaItemModel) {
        // The show event fires on every bind, so binding the same item again sends it again.
        StatisticsSender.sendEvent("moon", "学车交友模块-" + ChoiceFeedLoader.channelKey + "-show")

        view.imageView.loadUrl(model.getImageUrl(), R.drawable.saturn__club_default_icon)
        view.title.text = model.getTitle()
        ImageLoader.displayImageSimple(view.userAvatar, model.getAvatarUrl())
        view.username.text = model.getUserName()

        // The listener is replaced on each bind, so a reused cell opens the URL of the item it now
        // holds.
        view.getView().setOnClickListener(YolaItemClickListener(model))

        // The like view is hidden on every bind, so no cell shows it.
        view.getZanView().getView().visibility = View.GONE
    }

    class YolaItemClickListener(val model: ChoiceYolaItemModel) : View.OnClickListener {

        override fun onClick(view: View?) {
            SaturnStats.recordEvent("发现页-精选tab-yola交友-点击图片")
            StatisticsSender.sendEvent("moon", "学车交友模块-" + ChoiceFeedLoader.channelKey + "-click")
            UrlRouterHolder.open(model.getActionUrl())
        }
    }
}
