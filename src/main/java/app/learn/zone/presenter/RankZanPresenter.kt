/*
 * Toggles a like on a ranking entry right away and then sends the change to the server on a
 * background task. onZanClicked flips the model's like flag and count, notifies zanListener and
 * rebinds the view. It then runs ZanRequestTask through CallalinConfig.execute. The task keeps the
 * pre-click values and hands a ZanRevertTask to ToastUtils.post when it finishes. If the request
 * failed, that task restores those values, notifies the listener again and rebinds.
 */
package app.learn.zone.presenter

import app.core.util.ToastUtils
import app.debug.tools.SaturnLog
import app.saturn.stats.SaturnStats
import app.saturn.zone.api.ZoneApi
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.learn.zone.mvp.model.RankZanModel
import cn.callalin.android.saturn.learn.zone.mvp.view.RankZanView
import app.ui.mvp.BasePresenter2

class RankZanPresenter internal constructor(view: RankZanView) : BasePresenter2<RankZanView, RankZanModel>(view) {

    /**
     * Told of every like change, both the optimistic one and any revert.
     */
    var zanListener: RankZanListener? = null

    /**
     * zannable true means the entry can still be liked, e.g. zannable true with count 5 becomes
     * false with count 6, and the request is sent with zan = true.
     */
    private fun onZanClicked(model: RankZanModel) {
        val currentZan = model.zannable
        val currentZanCount = model.zanCount
        model.zannable = !currentZan
        model.zanCount = if (currentZan) currentZanCount + 1 else currentZanCount - 1

        if (zanListener != null) {
            zanListener!!.onZan(model)
        }

        bindModel(model)

        CallalinConfig.execute(ZanRequestTask(model, currentZan, currentZanCount))
    }

    override fun bindModel(model: RankZanModel) {
        view.zanCountView.text = model.zanCount.toString()
        if (!model.zannable) {
            view.zanImage.setImageResource(R.drawable.saturn__zan_pressed)
        } else {
            view.zanImage.setImageResource(R.drawable.saturn__rank_zan_normal)
        }

        // The user's own entry always shows the normal icon and has no click handler, so it cannot
        // be liked.
        if (model.me) {
            view.zanImage.setImageResource(R.drawable.saturn__rank_zan_normal)
            view.view.setOnClickListener(null)
        } else {
            view.view.setOnClickListener { onZanClicked(model) }
        }
    }

    /**
     * zan and zanCount hold the state from before the click, which the revert puts back.
     */
    inner class ZanRequestTask(private val model: RankZanModel, private val zan: Boolean, private val zanCount: Int) : Runnable {
        /**
         * Written by run and read later by ZanRevertTask; starts true so only a caught failure or
         * a false reply causes a revert.
         */
        private var success = true

        override fun run() {
            try {
                val zoneApi = ZoneApi()
                val zoneId = model.zoneId
                val memberId = model.userId
                // A null userId throws here; the generic catch handles it as a failure and shows
                // the failure toast.
                success = zoneApi.praiseMember(zoneId, memberId!!, zan)
                if (success) {
                    ToastUtils.show(if (zan) "点赞成功" else "取消点赞成功")
                } else {
                    ToastUtils.show(if (zan) "点赞失败" else "取消赞失败")
                }

                SaturnStats.recordEvent("每日学习排行榜-点赞")
            } catch (e: ApiException) {
                SaturnLog.logException(e)
                success = false
                ToastUtils.show(e.message)
            } catch (e: Exception) {
                SaturnLog.logException(e)
                success = false
                ToastUtils.show(if (zan) "点赞失败" else "取消赞失败")
            } finally {
                // 请求失败时恢复点赞状态
                ToastUtils.post(ZanRevertTask())
            }
        }

        private inner class ZanRevertTask : Runnable {

            override fun run() {
                if (!success) {
                    model.zannable = zan
                    model.zanCount = zanCount
                    if (zanListener != null) {
                        zanListener!!.onZan(model)
                    }
                    bindModel(model)
                }
            }
        }
    }
}
