/*
 * Shows a limited-time VIP card with an hours-minutes-seconds countdown, and hides it once the
 * time runs out or the model says it should not be shown. bindModel decides whether the card is
 * visible, fills the title and start time, and loads the remaining seconds and the hour and minute
 * labels. It then starts a one-minute CountDownTimer. Each tick lowers remainingSeconds and
 * updates the seconds label. Each finish lowers the minute (borrowing from the hour) and restarts
 * the timer. The timer callbacks and bindModel share hours, minutes, remainingSeconds and
 * timerRunning. Detaching the view cancels the timer.
 */
package app.learn.zone.presenter

import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import app.ui.mvp.BasePresenter2
import app.saturn.search.listener.ActivityListener
import app.saturn.stats.SaturnStats
import app.saturn.subscribe.ZoneTimeFormatter
import app.saturn.support.ListenerRegistry
import app.zone.introduce.IntroduceDialog
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneVipModel
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneVipView

class MyZoneVipPresenter constructor(view: MyZoneVipView?) : BasePresenter2<MyZoneVipView, MyZoneVipModel>(view) {

    /**
     * Hour and minute currently shown; onFinish lowers minutes by one per one-minute cycle and
     * borrows from hours.
     */
    var hours: Int = 0
    var minutes: Int = 0
    /**
     * Seconds left in the whole campaign; loaded from the model only while zero, so a rebind does
     * not reset a running count.
     */
    var remainingSeconds: Long = 0
    /**
     * Guards against starting the timer twice; cleared on expiry and on detach.
     */
    var timerRunning = false

    /**
     * Passed to the CountDownTimer when it is built, so each start() runs a cycle of this length.
     */
    private var totalMillis: Long = (1 * 60 * 1000).toLong() //分钟倒计时转换为毫秒

    /**
     * Ticks every second; when a cycle ends, onFinish restarts it, chaining minute after minute.
     */
    private val countDownTimer = object : CountDownTimer(totalMillis, (1 * 1000).toLong()) {
        override fun onTick(millisUntilFinished: Long) { //每秒回调
            remainingSeconds--
            if (remainingSeconds.toInt() <= 0) {
                timerRunning = false
                view!!.zoneViewMenu.visibility = View.GONE
                cancel()

                ListenerRegistry.getInstance()
                        .dispatch(ActivityListener.ZoneRefreshEvent(true))
                return
            }
            // Under a minute left, the true remaining seconds are shown; otherwise the seconds
            // left in the current one-minute cycle are shown, e.g. 45 at millisUntilFinished
            // 45000.
            val second = if (remainingSeconds < 60) remainingSeconds else millisUntilFinished / 1000
            view!!.zoneVipTimeSecond.text = second.toString()
        }

        override fun onFinish() { //计时结束后
            // Borrow example: hours 2, minutes 0 becomes hours 1, minutes 59; with hours already 0
            // it drops below zero and ends the countdown.
            minutes--
            if (minutes < 0) {
                hours--
                minutes = 59
                if (hours < 0) {
                    timerRunning = false
                    view!!.zoneViewMenu.visibility = View.GONE
                    cancel()

                    ListenerRegistry.getInstance()
                            .dispatch(ActivityListener.ZoneRefreshEvent(true))
                    return
                }
            }

            view!!.zoneVipTimeMinute.text = formatTwoDigits(minutes)
            view.zoneVipTimeHour.text = formatTwoDigits(hours)
            start()
        }
    }

    init {
        // A card taken off its window (its screen closed) stops counting; the next bind starts it
        // again.
        view?.view?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                timerRunning = false
                countDownTimer.cancel()
            }
        })
    }

    override fun bindModel(model: MyZoneVipModel) {

        if (!model.display) {
            view.zoneViewMenu.visibility = View.GONE

            return
        } else if (model.display) {
            // Only status 0 shows the card; a null status compares as not 0 and hides it.
            if (model.activityStatus?.toInt() != 0) {
                view.zoneViewMenu.visibility = View.GONE
                return
            } else {
                view.zoneViewMenu.visibility = View.VISIBLE
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.zoneVipTitle.text = Html.fromHtml("限时领<font color=#CAB96E>VIP</font>课程和保障神器", Html.FROM_HTML_MODE_LEGACY)!! //针对API >= 24
        } else {
            view.zoneVipTitle.text = Html.fromHtml("限时领<font color=#CAB96E>VIP</font>课程和保障神器")
        }
        view.zoneVipTime.text = model.startTime
        // 点击弹出领取规则
        view.zoneVipCardGo.setOnClickListener(ZoneVipRuleClickListener)

        if (remainingSeconds.toInt() == 0)
            // model.remaining must be non-null the first time a card is bound.
            remainingSeconds = model.remaining!!


        when {
            // With a minute or less left, hour and minute read 00 and only the seconds label
            // moves.
            remainingSeconds!! <= 60 -> {
                view.zoneVipTimeHour.text = "00"
                view.zoneVipTimeMinute.text = "00"

                totalMillis = remainingSeconds!! * 1000
            }
            else -> {
                // The first two colon-separated fields of the formatted duration are read as hours
                // and minutes.
                val amountOfTime = ZoneTimeFormatter.instance.formatDuration(remainingSeconds).split(":")
                hours = Integer.parseInt(amountOfTime[0])
                minutes = Integer.parseInt(amountOfTime[1])

                view.zoneVipTimeHour.text = formatTwoDigits(hours)
                view.zoneVipTimeMinute.text = formatTwoDigits(minutes)
            }
        }

        // Starts once while the card is on its window; later binds only refresh the labels.
        if (!timerRunning) {
            timerRunning = true
            countDownTimer.start()
        }
    }

    private fun formatTwoDigits(s: Int): String {
        // Pads single digits, e.g. 7 becomes "07" while 12 stays "12".
        return if (s < 10) "0$s" else s.toString()
    }

    /**
     * Shared listener that shows the claim-rules dialog and records a click statistic.
     */
    object ZoneVipRuleClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val context = CallalinConfig.getContext()
            IntroduceDialog.show(context.getString(R.string.saturn__zone_vip_rule))
            SaturnStats.recordEvent("标签页-点击活动预热入口",(-10005).toString(), 0.toString())
        }
    }
}
