/*
 * Binds one collapsible group of correction summaries. Tapping the title toggles the content area,
 * and the chosen state is stored as a Boolean tag on the content view, so a re-bind of that view
 * restores it. Each bind builds a new vertical inner list whose MultiTypeAdapter renders the
 * group's CorrectionSummaryEntity rows through AnswerHistoryTableAdapter, passing row clicks on to
 * the listener given here.
 */
package answer.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.selnotia.app.android.databinding.SelnotiaShenLunAnswerHistoryItemBinding
import cn.selnotia.app.android.model.entity.answer.CorrectionSummaryEntity
import me.drakeet.multitype.MultiTypeAdapter
import app.answer.fragment.AnswerPreferences
import answer.theme.AnswerThemeManager
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder

class AnswerHistoryAdapter(private val itemClickListener: AnswerHistoryTableAdapter.OnItemClickListener?) :
    BindingItemBinder<CorrectionSummaryHolder, SelnotiaShenLunAnswerHistoryItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaShenLunAnswerHistoryItemBinding>,
        item: CorrectionSummaryHolder
    ) {
        // The title size is 16 plus the user's extra, e.g. an extra of 4 gives 20.
        holder.viewBinding.title.textSize = AnswerPreferences.getTextSizeExtra(
            holder.viewBinding.title.context
        ).toFloat() + 16
        holder.viewBinding.expandCollapse.setImageResource(AnswerThemeManager.shenLunAnswerToggleIcon)
        // 点击标题 展开/折叠
        holder.viewBinding.titleContainer.setOnClickListener {
            if (holder.viewBinding.content.visibility == View.GONE) {
                setExpanded(holder, true)
                // The state is kept on the view, not on the item, so it follows the recycled view.
                // A holder reused for another group starts with the previous group's expanded
                // state.
                holder.viewBinding.content.tag = true
            } else {
                setExpanded(holder, false)
                holder.viewBinding.content.tag = false
            }
        }
        // 空点击事件
        holder.viewBinding.content.setOnClickListener(NoopClickListener)
        val tag = holder.viewBinding.content.tag
        // On a first bind there is no tag yet, so the group starts collapsed.
        if (tag is Boolean) {
            setExpanded(holder, tag)
        } else {
            setExpanded(holder, false)
        }

        // 内层列表
        val layoutManager = LinearLayoutManager(holder.viewBinding.root.context)
        layoutManager.orientation = RecyclerView.VERTICAL
        holder.viewBinding.recycleView.layoutManager = layoutManager
        val adapter = MultiTypeAdapter()
        adapter.register(
            CorrectionSummaryEntity::class.java,
            AnswerHistoryTableAdapter(itemClickListener)
        )
        val summaries = item.summaries
        // When summaries is null the new adapter stays empty and the inner list shows no rows.
        if (summaries != null) {
            adapter.items = summaries
        }
        holder.viewBinding.recycleView.setAdapter(adapter)
    }

    private fun setExpanded(
        holder: BindingViewHolder<SelnotiaShenLunAnswerHistoryItemBinding>,
        expanded: Boolean
    ) {
        // The toggle icon shows the expanded state through isSelected.
        holder.viewBinding.expandCollapse.isSelected = expanded
        if (expanded) {
            holder.viewBinding.content.visibility = View.VISIBLE
        } else {
            holder.viewBinding.content.visibility = View.GONE
        }
    }

    /**
     * A single stateless instance is shared by all holders.
     */
    internal object NoopClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }
}
