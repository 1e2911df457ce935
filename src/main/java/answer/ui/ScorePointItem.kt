/*
 * Binds one score point as a row of the nested score-analysis list. The row has an HTML title with
 * earned and total points, an optional explanation and a source link. Tapping the link opens
 * CorrectionDialogs' sources view, or shows a toast when the point has no sources.
 */
package answer.ui

import android.view.View
import app.answer.fragment.AnswerPreferences
import app.answer.fragment.CorrectionDialogs
import app.core.util.CollectionUtils
import app.core.util.ToastUtils
import app.answer.share.appendHtml
import app.answer.share.AppUtils.formatFloat
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.databinding.SelnotiaScorePointTitleBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity

class ScorePointItem : BindingItemBinder<CorrectionDetailEntity.ScorePoint, SelnotiaScorePointTitleBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaScorePointTitleBinding>,
        item: CorrectionDetailEntity.ScorePoint
    ) {
        holder.viewBinding.run {
            tvSource.setOnClickListener(
                ScorePointSourceClickListener(item)
            )
            tvSource.textSize = 14f + AnswerPreferences.getTextSizeExtra(root.context)
            // A null content becomes an empty prefix. For example, content "A", score 3 and total
            // 5 give "A " plus formatFloat(3) in the red font tag, then "/" plus formatFloat(5)
            // and the unit in the grey tag.
            var title = (item.content?:"") + " <font color=\"#FF3140\">" +
                    formatFloat(item.score) + "</font>" +
                    "<font color=\"#A0A9B9\">/" + formatFloat(item.totalScore) + "分</font>"
            tvTitle.textSize = 16f + AnswerPreferences.getTextSizeExtra(root.context)
            tvTitle.appendHtml(title)
            val explain = item.explain
            // Without an explanation, tvContent is left empty and its size as it is.
            tvContent.text = ""
            if (explain != null) {
                tvContent.textSize = 14f + AnswerPreferences.getTextSizeExtra(root.context)
                tvContent.appendHtml(explain)
            }
        }
    }

    private class ScorePointSourceClickListener(
        private val point: CorrectionDetailEntity.ScorePoint
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // When CollectionUtils.isEmpty reports no sources, only the toast is shown and the
            // dialog is never opened.
            if (CollectionUtils.isEmpty(point.sources)) {
                ToastUtils.showToast("暂无来源")
                return
            }
            CorrectionDialogs.showScorePointSources(
                view.context,
                point.sources
            )
        }
    }
}
