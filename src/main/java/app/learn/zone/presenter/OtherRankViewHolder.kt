/*
 * Binds another user's row in the daily learning ranking: numeric rank, avatar, name, formatted
 * study time and a like control. The colour of the time text switches at 60 minutes. The like
 * presenter receives the row's own likeable and self flags together with the zone and user ids.
 */
package app.learn.zone.presenter

import android.graphics.Color

import app.core.util.StringUtils
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter

import app.ui.mvp.BasePresenter2

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.RankZanModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDailyLearnRankItemModel
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneDailyLearnRankItemOtherView

/**
 * 其他用户
 */
internal class OtherRankViewHolder(view: ZoneDailyLearnRankItemOtherView?) : BasePresenter2<ZoneDailyLearnRankItemOtherView, ZoneDailyLearnRankItemModel>(view) {

    /**
     * Built once per holder from the view's like view and rebound on each bind.
     */
    val zanHolder: RankZanPresenter = RankZanPresenter(view!!.zanView)

    override fun bind(model: ZoneDailyLearnRankItemModel) {
        view.rankText.text = model.data.rank.toString()

        if (StringUtils.isNotEmpty(model.data.avatar)) {
            view.avatar.setImage(model.data.avatar, R.drawable.user__default_avatar)
        } else {
            // An empty avatar address falls back to a drawable resource, keeping the same default
            // avatar as the second argument.
            view.avatar.setImage(R.drawable.saturn__tag_detail_round_bg, R.drawable.user__default_avatar)
        }
        // Each avatar click records the stats event before opening that user's detail page.
        view.avatar.setOnClickListener { SaturnStats.recordEvent("每日学习排行榜-点击头像");SaturnRouter.openUserDetail(model.data.userId) }
        view.name.setText(model.data.name)
        view.time.text = ZoneTimeFormatter.instance.formatMinutesText(model.data.minutes)

        // A value below 60 minutes takes the first colour, and 60 or more takes the second. For
        // example, 59 takes the first branch and 60 the second.
        if (model.data.minutes < 60) {
            view.time.setTextColor(Color.parseColor(CallalinConfig.getContext().getString(R.color.saturn__comment_text_999)))
        } else {
            view.time.setTextColor(Color.parseColor(CallalinConfig.getContext().getString(R.color.saturn__entry_topic_text_color)))
        }

        zanHolder.bindModel(RankZanModel(model.data.zanable, model.data.zanCount, model.data.me,
                model.zoneId, model.data.userId))
    }


}
