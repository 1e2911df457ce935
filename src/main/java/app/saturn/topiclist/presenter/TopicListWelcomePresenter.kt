/*
 * Binds a new-user welcome item in the topic list, doing the same work as the detail-page welcome
 * presenter but on list-item view and model types and with its own stats event names. It puts a
 * greeting with the user's name into the view. It gives the welcome and ask buttons listeners that
 * log an event with the topic id and open a reply screen with a matching title.
 */
package app.saturn.topiclist.presenter

import android.view.View
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListNewZoneUserViewModel
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListNewZoneUserView

class TopicListWelcomePresenter(viewNew: TopicListNewZoneUserView?)
    : TopicListItemPresenter<TopicListNewZoneUserView, TopicListNewZoneUserViewModel>(viewNew) {
    override fun bind(model: TopicListNewZoneUserViewModel?) {
        super.bind(model)
        // The base bind runs before this check, so it also sees null models.
        model ?: return
        val user = model.avatarModel.user
        var userName = user.name
        // Only names longer than 10 characters are cut: 11 characters become the first 10 plus
        // "...", 13 in all.
        if (userName.length > 10) {
            userName = userName.substring(0, 10) + "..."
        }

        view.welcomeNameView.text = "大家好,我是" + userName + ",欢迎随时来撩我~"

        view.welcomeView.setOnClickListener(TopicListWelcomeClickListener(model))

        view.askView.setOnClickListener(TopicListAskClickListener(model))
    }

    class TopicListWelcomeClickListener(val topicData: TopicListNewZoneUserViewModel)
        : View.OnClickListener {
        /**
         * The event is logged before the reply screen opens, with the topic id as its last
         * argument.
         */
        override fun onClick(v: View?) {
            SaturnStats.recordEvent(
                "新人报到话题列表-点击撒花欢迎",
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

    class TopicListAskClickListener(val topicData: TopicListNewZoneUserViewModel)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            SaturnStats.recordEvent(
                "新人报到话题列表-点击提问",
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
