/*
 * Binds a new-user welcome item on the topic detail page: it shows a greeting with the user's
 * name, shortened if long, and wires two buttons. Each button gets a listener holding the bound
 * model. A click records a stats event with the topic id, then opens a reply screen for that
 * topic. The screen's title comes from a string resource, one for welcome and one for asking.
 */
package app.saturn.topiclist.presenter

import android.view.View
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.topic.detail.holder.TopicDetailCommonHolder
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNewZoneUserView
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicDetailNewZoneUserViewModel

class TopicDetailWelcomePresenter(viewNew: TopicDetailNewZoneUserView?) :
    TopicDetailCommonHolder<TopicDetailNewZoneUserView, TopicDetailNewZoneUserViewModel>(viewNew) {

    override fun bind(model: TopicDetailNewZoneUserViewModel?) {
        super.bind(model)
        // super.bind still runs for a null model; only the view updates below are skipped.
        model ?: return
        val user = model.avatarModel.user
        var userName = user.name
        // Names over 10 characters keep their first 10 plus "...": a 12-character name becomes 13
        // characters, and a 10-character name is left whole.
        if (userName.length > 10) {
            userName = userName.substring(0, 10) + "..."
        }

        view.welcomeNameView.text = "大家好,我是" + userName + ",欢迎随时来撩我~"

        // New listeners are set on every bind, so a reused view always clicks through to the
        // latest model.
        view.welcomeView.setOnClickListener(TopicDetailWelcomeClickListener(model))

        view.askView.setOnClickListener(TopicDetailAskClickListener(model))
    }

    class TopicDetailWelcomeClickListener(val topicData: TopicDetailNewZoneUserViewModel)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            SaturnStats.recordEvent(
                "新人报到话题详情-点击撒花欢迎",
                null,
                null,
                null,
                topicData.topicData.topicId.toString()
            )
            SaturnRouter.openReplyWithText(
                "",
                topicData.topicData,
                CallalinConfig.getContext().getString(R.string.saturn__reply_title_welcom)
            )
        }
    }

    class TopicDetailAskClickListener(val topicData: TopicDetailNewZoneUserViewModel)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            SaturnStats.recordEvent(
                "新人报到话题详情-点击提问",
                null,
                null,
                null,
                topicData.topicData.topicId.toString()
            )
            SaturnRouter.openReplyWithText(
                "",
                topicData.topicData,
                CallalinConfig.getContext().getString(R.string.saturn__reply_title_ask)
            )
        }
    }
}
