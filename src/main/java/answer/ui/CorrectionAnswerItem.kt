/*
 * Binds one answer entry from a CorrectionDetailEntity into a collapsible row, whether or not it
 * has been corrected. The row shows the score, the scoring rate, a submit-for-correction button
 * and the highlighted answer text. Each bind resets the row to expanded, restyles it from
 * AnswerThemeManager and sizes text by adding AnswerPreferences' extra text size to fixed bases. A
 * submit tap logs a statistics event and then goes through AccountHelper.checkLogin, whose
 * callback refreshes the row and reports back through the optional CorrectionListener. While
 * isCorrected is false, the score and the rate are masked with "**.*" instead of numbers.
 */
package answer.ui

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import app.answer.fragment.AnswerPreferences
import app.answer.fragment.CorrectionDialogs
import answer.theme.AnswerThemeManager
import app.activity.StatEvent
import app.core.utils.DensityUtils
import app.core.util.ToastUtils
import app.answer.share.AccountHelper
import app.answer.share.StatisticsUtils
import app.answer.share.appendCorrection
import app.answer.share.AppUtils.formatFloat
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.callalin.android.account.data.AuthUser
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaShenLunMyAnswerItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

/**
 * statEvent goes to StatisticsUtils on each submit tap. listener may be null, and then both
 * callbacks are dropped without notice.
 */
class CorrectionAnswerItem(
    val statEvent: StatEvent?,
    val listener: CorrectionAnswerItem.CorrectionListener?
) : BindingItemBinder<CorrectionDetailEntity, SelnotiaShenLunMyAnswerItemBinding>() {

    /**
     * Receives the two outcomes of a submit tap, each with the tapped view and the row's entity.
     */
    interface CorrectionListener {
        fun onCorrectionRequested(view: View, entity: CorrectionDetailEntity)
        fun onSubmitted(view: View, entity: CorrectionDetailEntity)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaShenLunMyAnswerItemBinding>,
        item: CorrectionDetailEntity
    ) {
        holder.viewBinding.run {
            // Decides by the current content visibility: GONE expands the row, and anything else
            // collapses it.
            titleContainer.setOnClickListener {
                setExpanded(holder, holder.viewBinding.content.visibility == View.GONE)
            }
            // Forces the row open on every bind, so a recycled row that the user collapsed comes
            // back expanded.
            setExpanded(holder, true)

            container.setBackgroundResource(
                AnswerThemeManager.instance.shenLunAnswerBg
            )
            container.setPadding(
                DensityUtils.dip2px(32f), DensityUtils.dip2px(8f),
                DensityUtils.dip2px(18f), DensityUtils.dip2px(16f)
            )
            expandCollapse.setImageResource(
                AnswerThemeManager.instance.shenLunAnswerToggleIcon
            )
            title.setTextColor(AnswerThemeManager.instance.mainTextColor)

            // Tips
            ivCorrectionTips.visibility = if (item.isCorrected) View.VISIBLE else View.GONE
            ivCorrectionTips.setOnClickListener(CorrectionTipsClickListener.INSTANCE)

            // 分数 & 得分率
            var scoreStr = "<font color='#FF3140'>" +
                    (if (item.isCorrected) formatFloat(
                        item.score
                    ) else "**.*") +
                    "</font>/" + formatFloat(
                item.totalScore
            ) + "分"
            tvScore.text = HtmlCompat.fromHtml(scoreStr, HtmlCompat.FROM_HTML_MODE_LEGACY)

            // 得分率
            if (!item.isCorrected) {
                tvScoringRate.setBackgroundResource(android.R.color.transparent)
                tvScoringRate.setTextColor(
                    ResourcesCompat.getColor(
                        holder.itemView.resources,
                        R.color.selnotia__main_black,
                        null
                    )
                )
            } else {
                // The threshold is inclusive: a rate of 0.6 gets the blue style, and 0.59 gets the
                // red one.
                if (item.scoringRate >= 0.6f) {
                    tvScoringRate.setBackgroundResource(R.drawable.selnotia__bg_gradient_blue_a20_rounded_4dp)
                    tvScoringRate.setTextColor(
                        ResourcesCompat.getColor(
                            holder.itemView.resources,
                            R.color.selnotia__blue,
                            null
                        )
                    )
                } else {
                    tvScoringRate.setBackgroundResource(R.drawable.selnotia__bg_red_a10_rounded_4dp)
                    tvScoringRate.setTextColor(
                        ResourcesCompat.getColor(
                            holder.itemView.resources,
                            R.color.selnotia__red,
                            null
                        )
                    )
                }
            }
            // scoringRate is a fraction and is scaled by 100 here, so 0.75 becomes
            // formatFloat(75.0) followed by "%".
            tvScoringRate.text =
                (if (item.isCorrected) formatFloat(item.scoringRate * 100) else "**.*") + "%"

            // 提交批改按钮：未批改时才展示
            tvSubmitCorrection.visibility = if (item.isCorrected) View.GONE else View.VISIBLE
            // Dimmed only for a logged-in user on a question without correction support.
            // Logged-out users see the button at full opacity.
            tvSubmitCorrection.alpha =
                if (AccountHelper.isLoggedIn() && !item.isSupportCorrection) 0.3f else 1f
            // A new listener is built on each bind, so it captures this holder and the current
            // item.
            tvSubmitCorrection.setOnClickListener(
                SubmitCorrectionClickListener(holder, item)
            )

            // 答案
            title.textSize = 16f + AnswerPreferences.getTextSizeExtra(title.context)
            tvCorrection.textSize = 16f + AnswerPreferences.getTextSizeExtra(tvCorrection.context)
            // The highlight size uses base 9 plus the same extra offset as the answer text. With
            // an extra of 2, the answer text is 18 and the highlight size argument is 11.
            appendCorrection(
                tvCorrection,
                item.answer,
                item.keyWords,
                item.scoringWords,
                9 + AnswerPreferences.getTextSizeExtra(tvCorrection.context)
            )
        }
    }

    private fun setExpanded(
        holder: BindingViewHolder<SelnotiaShenLunMyAnswerItemBinding>,
        isExpanded: Boolean
    ) {
        holder.viewBinding.run {
            expandCollapse.isSelected = isExpanded
            if (isExpanded) {
                content.visibility = View.VISIBLE
            } else {
                content.visibility = View.GONE
            }
        }
    }

    /**
     * Handles a submit tap for one bound row, using the holder and entity captured at bind time.
     */
    private inner class SubmitCorrectionClickListener(
        private val holder: BindingViewHolder<SelnotiaShenLunMyAnswerItemBinding>,
        private val entity: CorrectionDetailEntity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            StatisticsUtils.onEvent(statEvent, "点击提交批改")

            AccountHelper.checkLogin(
                "我的答案",
                SubmitLoginCallback(view)
            )
        }

        /**
         * Receives the result of the login check and keeps the tapped view so it can pass it on to
         * the listener.
         */
        private inner class SubmitLoginCallback(
            private val view: View
        ) : AccountHelper.AuthCallbackAdapter() {

            override fun onFinish(authUser: AuthUser) {
                super.onFinish(authUser)
                // Rebinds the row at the holder's current position, which recomputes the button
                // alpha from the new login state. The listener is told only after that.
                adapter.notifyItemChanged(getPosition(holder))
                listener?.onCorrectionRequested(view, entity)
            }

            override fun dispatchLogin(authUser: AuthUser) {
                // Without correction support, a toast replaces the onSubmitted call.
                if (entity.isSupportCorrection) {
                    listener?.onSubmitted(view, entity)
                } else {
                    ToastUtils.showToast("本题即将支持智能批改，敬请关注")
                }
            }
        }
    }

    /**
     * Carries no state, so the single shared INSTANCE serves every row.
     */
    private class CorrectionTipsClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            CorrectionDialogs.showScoreRules(v.context)
        }

        companion object {
            val INSTANCE = CorrectionTipsClickListener()
        }
    }
}
