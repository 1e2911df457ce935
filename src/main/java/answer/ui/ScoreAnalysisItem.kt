/*
 * Binds a collapsible score-analysis section whose body is a nested vertical list, built fresh on
 * each bind. A MultiTypeAdapter renders TextItem headings and notes through TextItemBinder, and
 * CorrectionDetailEntity.ScorePoint entries through ScorePointItem. The entries come from the
 * bound CorrectionDetail: a heading followed by its score points, then a heading followed by one
 * note per comment. The section starts collapsed on every bind, and a tap on the title row flips
 * it.
 */
package answer.ui

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.answer.fragment.AnswerPreferences
import answer.theme.AnswerThemeManager
import app.core.util.CollectionUtils
import app.answer.share.AppUtils.dp2px
import app.ui.adapter.TextItem
import app.ui.adapter.TextItemBinder
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaShenLunScoreAnalysisItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ScoreAnalysisItem :
    BindingItemBinder<CorrectionDetail, SelnotiaShenLunScoreAnalysisItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>,
        item: CorrectionDetail
    ) {
        holder.viewBinding.run {
            title.textSize = 16f + AnswerPreferences.getTextSizeExtra(title.context)
            expandCollapse.setImageResource(
                AnswerThemeManager.instance.shenLunAnswerToggleIcon
            )
            // The toggle listener gets this binding and the holder, and decides by the content
            // view's visibility at tap time.
            titleContainer.setOnClickListener(
                ScoreAnalysisToggleListener(this, holder, item)
            )

            // Unlike the answer row, this section is reset to collapsed on every bind.
            setExpanded(holder, false)

            recycleView.layoutManager = LinearLayoutManager(root.context).apply {
                orientation = RecyclerView.VERTICAL
            }
            // A new adapter and a new item list are created per bind, so no entries from a
            // previous item stay in a recycled row's nested list.
            val adapter = MultiTypeAdapter()
            adapter.register(TextItem::class.java, TextItemBinder())
            adapter.register(
                CorrectionDetailEntity.ScorePoint::class.java,
                ScorePointItem()
            )
            val items = Items()
            // A non-null but empty scorePoints list still adds the heading, with no entries below
            // it.
            item.scorePoints?.let {
                // 得分要点
                items.add(
                    createHeader(
                        root.context,
                        "得分要点"
                    )
                )
                it.forEach { scorePoint ->
                    items.add(scorePoint)
                }
            }
            // Three score points and two comments give seven entries: heading, three points,
            // heading, two notes. With no comments, the list ends after the points.
            if (CollectionUtils.size(item.comments) > 0) {
                // 扣分说明
                items.add(
                    createHeader(
                        root.context,
                        "扣分说明"
                    )
                )

                // Reached only after CollectionUtils.size has counted entries, and the non-null
                // assertion depends on that.
                item.comments!!.forEach {
                    items.add(createNote(root.context, it))
                }
            }
            adapter.setItems(items)
            holder.viewBinding.recycleView.adapter = adapter
        }
    }

    /**
     * Builds a section heading sized 14 plus the extra text size. It has 5 dp top, 10 dp start and
     * 10 dp bottom padding, with fontWeight and textStyle both set to 1.
     */
    private fun createHeader(context: Context, title: String): TextItem {
        return TextItem(
            ContextCompat.getColor(context, R.color.selnotia__main_black),
            14F + AnswerPreferences.getTextSizeExtra(context),
            title,
            top = dp2px(5),
            start = dp2px(10),
            bottom = dp2px(10),
            fontWeight = 1,
            textStyle = 1,
            color = ContextCompat.getColor(context, R.color.selnotia__blue)
        )
    }

    /**
     * Builds a comment note sized 16 plus the extra text size, with only a 6 dp bottom gap. Notes
     * are therefore larger than the headings above them.
     */
    private fun createNote(context: Context, note: String): TextItem {
        return TextItem(
            ContextCompat.getColor(context, R.color.selnotia__main_black),
            16F + AnswerPreferences.getTextSizeExtra(context),
            note,
            bottom = dp2px(6)
        )
    }

    private fun setExpanded(
        holder: BindingViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>,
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

    private inner class ScoreAnalysisToggleListener(
        private val binding: SelnotiaShenLunScoreAnalysisItemBinding,
        private val holder: BindingViewHolder<SelnotiaShenLunScoreAnalysisItemBinding>,
        item: CorrectionDetail
    ) : View.OnClickListener {

        /**
         * Reads the visibility instead of keeping a flag, so the toggle always follows what is
         * shown.
         */
        override fun onClick(v: View) {
            if (binding.content.visibility == View.GONE) {
                setExpanded(holder, true)
            } else {
                setExpanded(holder, false)
            }
        }
    }
}
