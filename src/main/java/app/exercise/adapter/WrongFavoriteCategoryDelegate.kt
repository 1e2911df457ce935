/*
 * Binds one category-tree node, flattened into a list, showing its title, a plain count and a
 * toggle icon styled by the node's level. Row taps reach the item listener, while taps on the
 * toggle area reach the toggle listener only for nodes that have children. Connector lines on
 * level-1 rows come from inspecting the adjacent adapter items, so they follow the list's current
 * order.
 */
package app.exercise.adapter

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.core.util.CollectionUtils
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaQuestionWrongOrFavoriteCategoryItemBinding
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData

class WrongFavoriteCategoryDelegate(
    private val toggleListener: WrongFavoriteToggleListener?,
    private var itemListener: WrongFavoriteItemListener?,
) : BindingItemBinder<ExerciseCategoryData, SelnotiaQuestionWrongOrFavoriteCategoryItemBinding>() {
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaQuestionWrongOrFavoriteCategoryItemBinding>,
        item: ExerciseCategoryData,
    ) {
        val position = getPosition(holder)
        holder.itemView.setOnClickListener { itemListener?.onItemClick(holder.itemView, item) }
        val binding = holder.viewBinding
        binding.tvTitle.text = item.name
        // Only the count is shown here, with no total.
        binding.tvCount.text = item.count.toString()
        val hasSub = CollectionUtils.isNotEmpty(item.children)
        if (hasSub) {
            // Each bind installs a listener holding this row's item; rows without children get
            // none.
            binding.llToggle.setOnClickListener(WrongFavoriteToggleClickListener(binding, this, item, position))
        } else {
            binding.llToggle.setOnClickListener(null)
        }
        // At level 0 the toggle is enabled only when children exist; rows at other levels keep it
        // enabled.
        if (item.level == 0) {
            binding.ivToggle.isEnabled = hasSub
        } else {
            binding.ivToggle.isEnabled = true
        }
        binding.ivToggle.isSelected = item.isExpand
        // Both lines start hidden on each bind since a recycled view may carry lines from another
        // row.
        binding.vToggleLineTop.visibility = View.INVISIBLE
        binding.vToggleLineBottom.visibility = View.INVISIBLE
        // Example: items [A level 0, B level 1, C level 1, D level 1] give B a bottom line, C both
        // lines and D a top line.
        when (item.level) {
            0 -> {
                binding.ivToggle.isVisible = true
                binding.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_1)
            }
            1 -> {
                // Connect the toggle to neighbouring level-1 items with lines
                if (position > 0) {
                    val topSibling = adapter.items[position - 1]
                    if (topSibling is ExerciseCategoryData && topSibling.level == 1) {
                        binding.vToggleLineTop.isVisible = true
                    }
                }
                if (position < adapter.itemCount - 1) {
                    val nextSibling = adapter.items[position + 1]
                    if (nextSibling is ExerciseCategoryData && nextSibling.level == 1) {
                        binding.vToggleLineBottom.isVisible = true
                    }
                }
                binding.ivToggle.isVisible = true
                binding.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_2)
            }
            else -> {
                // Any level other than 0 or 1 hides the icon while keeping its layout space.
                binding.ivToggle.isInvisible = true
            }
        }
    }

    private class WrongFavoriteToggleClickListener(
        private val binding: SelnotiaQuestionWrongOrFavoriteCategoryItemBinding,
        private val delegate: WrongFavoriteCategoryDelegate,
        private val data: ExerciseCategoryData,
        position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Reports llToggle as the view, with the item captured when the row was bound.
            delegate.toggleListener?.onToggleClick(binding.llToggle, data)
        }
    }

    interface WrongFavoriteToggleListener {
        fun onToggleClick(view: View, data: ExerciseCategoryData)
    }

    interface WrongFavoriteItemListener {
        fun onItemClick(view: View, data: ExerciseCategoryData)
    }
}
