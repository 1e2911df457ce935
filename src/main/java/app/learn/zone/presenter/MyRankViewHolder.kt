/*
 * Binds the current user's own row in the daily learning ranking, switching between two layouts
 * inside the same view. When the model carries an activity rank, the activity layout shows today's
 * rank and minutes, the activity's cumulative minutes, its end date, the like count and a VIP
 * exchange link. Otherwise the user layout shows rank and time and hands the like control to the
 * like presenter. The like presenter is built once from the view and is rebound only in the
 * non-activity branch.
 */
package app.learn.zone.presenter

import android.widget.LinearLayout
import android.widget.TextView

import app.core.util.DateUtils
import app.core.util.StringUtils
import app.debug.tools.ImageLoader
import app.saturn.navigation.SaturnRouter
import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter

import android.view.View

import app.ui.mvp.BasePresenter2

import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.RankZanModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDailyLearnRankItemModel
import cn.callalin.android.saturn.learn.zone.mvp.view.RankZanView
import cn.callalin.android.saturn.learn.zone.mvp.view.ZoneDailyLearnRankItemMyView

internal class MyRankViewHolder(view: ZoneDailyLearnRankItemMyView?) : BasePresenter2<ZoneDailyLearnRankItemMyView, ZoneDailyLearnRankItemModel>(view) {
    /**
     * Looked up by id inside the passed view. Only the user-rank branch of bind gives it a model,
     * and that branch fixes the first and third flags to true.
     */
    val zanHolder: RankZanPresenter = RankZanPresenter(view!!.findViewById<RankZanView>(R.id.user_zanView))

    override fun bind(model: ZoneDailyLearnRankItemModel) {
        // The presence of an activity rank alone selects the layout, and the two visibility calls
        // leave exactly one layout shown.
        if (model.activityRank != null) {
            view.findViewById<LinearLayout>(R.id.activity_Rank).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.user_Rank).visibility = View.GONE
            // Here zero minutes decides the no-rank text. For example, rank 3 with 45 minutes
            // shows "第3名 今日" followed by the formatter's text for 45.
            if (model.data.minutes == 0) {
                view.rankAndTime.text = "今日尚未开始学习，暂无排名"
            } else {
                view.rankAndTime.text = "第" + model.data.rank + "名 " + "今日" + ZoneTimeFormatter.instance.formatMinutesText(model.data.minutes)
            }
            if (StringUtils.isNotEmpty(model.data.avatar)) {
                ImageLoader.displayImageWithSize(view.avatar, model.data.avatar, R.drawable.saturn__tag_detail_round_bg)
            } else {
                view.avatar.setImageResource(R.drawable.saturn__tag_detail_round_bg)
            }
            view.avatar.setOnClickListener { SaturnRouter.openUserDetail(model.data.userId) }
            view.name.text = model.data.name
            view.findViewById<TextView>(R.id.rankVipExchange).setOnClickListener {
                SaturnRouter.openVipExchange()
                SaturnStats.recordEvent("每日学习排行榜-点击兑换VIP会员")
            }


            model.activityRank!!.run {
                // A null rank and a zero rank both show the no-rank text.
                if (this.rank == null || this.rank == 0) {
                    view.findViewById<TextView>(R.id.rank).text = "暂无排名"
                } else {
                    view.findViewById<TextView>(R.id.rank).text = "第${this.rank}名"
                }
                // Inside run, this refers to the activity rank, so these minutes and end time come
                // from the activity, while the like count below comes from the daily data.
                view.findViewById<TextView>(R.id.rankTime).text = "累计学习了${this.minutes!!}分钟"

                val deadline = this.endTime!!.let { DateUtils.formatDate(it) }

                view.findViewById<TextView>(R.id.rankTimeFinish).text = "${deadline}结束"
                // In this branch the like count is written straight to a text view rather than
                // bound through zanHolder.
                view.findViewById<TextView>(R.id.zanTextCountView).text = model.data.zanCount.toString()
            }

        } else {

            view.findViewById<LinearLayout>(R.id.activity_Rank).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.user_Rank).visibility = View.VISIBLE

            if (StringUtils.isNotEmpty(model.data.avatar)) {
                ImageLoader.displayImageWithSize(view.user_avatar, model.data.avatar, R.drawable.saturn__tag_detail_round_bg)
            } else {
                view.user_avatar.setImageResource(R.drawable.saturn__tag_detail_round_bg)

            }

            view.findViewById<TextView>(R.id.user_name).text = model.data.name

            model.data.apply {
                val localRank = rank
                val localTime = ZoneTimeFormatter.instance.formatMinutesText(minutes)
                // In this branch the daily rank, not the minutes, decides the no-rank text. A zero
                // rank therefore hides the time even when minutes are set.
                if (localRank == 0) {
                    view.findViewById<TextView>(R.id.rankText).text = "今日尚未开始学习，暂无排名"
                } else {
                    view.findViewById<TextView>(R.id.rankText).text = "第$localRank" + "名  $localTime"
                }
            }
            zanHolder.bindModel(RankZanModel(true, model.data.zanCount, true, model.zoneId, model.data.userId))
        }

    }


}
