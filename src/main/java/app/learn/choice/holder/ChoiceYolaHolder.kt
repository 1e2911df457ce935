/*
 * Binds a section model to a header and a row of topic cells. The label is shown only when it is
 * non-empty. The arrow is shown only when a title click URL exists. Each topic is bound by
 * ChoiceYolaItemHolder into a cell that view.xhxc returns for its position. A title click records
 * two stats events and hands the title URL to UrlRouterHolder.
 */
package app.learn.choice.holder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.choice.feed.ChoiceFeedLoader
import app.core.utils.StatisticsSender
import app.core.util.StringUtils
import app.saturn.stats.SaturnStats
import app.ui.mvp.BasePresenter2
import webview.router.UrlRouterHolder
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceYolaModel
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceYolaView

class ChoiceYolaHolder(yolaView: ChoiceYolaView) : BasePresenter2<ChoiceYolaView, ChoiceYolaModel>(yolaView) {

    override fun bind(model: ChoiceYolaModel) {
        view.findViewById<TextView>(R.id.title).text = model.getTitle()
        if (StringUtils.isEmpty(model.getLabel())) {
            view.findViewById<TextView>(R.id.label).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.label).text = model.getLabel()
            view.findViewById<TextView>(R.id.label).visibility = View.VISIBLE
        }

        // The arrow follows the URL, but the listener below is attached in both cases, so the
        // title row stays clickable even when the arrow is hidden.
        if (model.getTitleClickUrl() != null){
            view.findViewById<ImageView>(R.id.arrowView).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(R.id.arrowView).visibility = View.GONE
        }

        view.findViewById<RelativeLayout>(R.id.title_menu).setOnClickListener(YolaTitleClickListener(model))

        val topics = model.topics
        var index = 0
        if (topics != null) {
            // Slots are filled from index 0 in topic order after reset. When topics is null, the
            // slots are only reset.
            view.xhxc.reset()
            for (item in topics) {
                // This local view shadows the holder's view inside the loop. The post-increment
                // gives positions 0, 1, 2 for three topics, in the same order as the list.
                val view = view.xhxc.obtainItem(index++)
                ChoiceYolaItemHolder(view).bind(item)
            }
        } else {
            view.xhxc.reset()
        }

    }

    class YolaTitleClickListener(val model: ChoiceYolaModel) : View.OnClickListener {

        override fun onClick(view: View?) {
            SaturnStats.recordEvent("发现页-精选tab-yola交友-点击标题栏")
            // channelKey is read at click time, so the event carries the channel that is current
            // at the click, not at bind time.
            StatisticsSender.sendEvent("moon", "学车交友模块-" + ChoiceFeedLoader.channelKey + "-click")
            UrlRouterHolder.open(model.getTitleClickUrl())
        }
    }
}
