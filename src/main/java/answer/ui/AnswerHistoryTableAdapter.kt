/*
 * Renders one correction summary row: score, percentage, pass state, submission time, lock icon
 * and divider. Entries that are not yet corrected show masked placeholders and the lock. Corrected
 * ones show values computed from score and totalScore through AppUtils.divideSafe.
 */
package answer.ui

import android.view.View
import cn.selnotia.app.android.databinding.SelnotiaAnswerHistoryTableContentBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import app.answer.share.AppUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AnswerHistoryTableAdapter(private val clickListener: OnItemClickListener?) :
    BindingItemBinder<CorrectionSummaryEntity, SelnotiaAnswerHistoryTableContentBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaAnswerHistoryTableContentBinding>,
        item: CorrectionSummaryEntity
    ) {
        holder.viewBinding.tvScore.text =
            if (item.isCorrected) (AppUtils.formatFloat(item.score) + "/" + AppUtils.formatFloat(
                item.totalScore
            ) + "分") else "*.*分"
        // Worked example: a score of 45 out of 60 gives 0.75 × 100 = 75 before formatting, so the
        // text reads "75%" in whatever form formatDouble produces.
        holder.viewBinding.answerPercent.text =
            if (item.isCorrected) (AppUtils.formatDouble(
                AppUtils.divideSafe(
                    item.score,
                    item.totalScore
                ) * 100
            ) + "%") else "**.*%"
        // The first flag is set at 60 percent or more and the second below 60; both stay false for
        // uncorrected entries. A score of 45 out of 60 (75) sets the first.
        holder.viewBinding.answerPercent.setStates(
            item.isCorrected && AppUtils.divideSafe(
                item.score,
                item.totalScore
            ) * 100 >= 60,
            item.isCorrected && AppUtils.divideSafe(
                item.score,
                item.totalScore
            ) * 100 < 60, false, false, false
        )
        // 点击
        holder.viewBinding.root.setOnClickListener {
            clickListener?.onItemClick(
                it,
                item
            )
        }
        // 提交时间
        holder.viewBinding.tvTime.text = SimpleDateFormat(
            "MM-dd HH:mm", Locale.getDefault()
        ).format(Date(item.createTime))
        holder.viewBinding.ivLock.visibility = if (item.isCorrected) View.GONE else View.VISIBLE
        // The divider is hidden only on the last row of the inner list.
        holder.viewBinding.divider.visibility =
            if (getPosition(holder) == adapter.itemCount - 1) View.GONE else View.VISIBLE
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, summary: CorrectionSummaryEntity)
    }
}
