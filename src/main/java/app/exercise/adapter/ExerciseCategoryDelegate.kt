/*
 * Binds one node of a category tree laid out as a flat list: title, progress, an optional rating
 * bar and a level-dependent toggle icon. Row taps go to the item listener, and toggle-area taps go
 * to the toggle listener only for nodes with children. Level-1 rows read neighbouring adapter
 * items to draw connector lines, so they depend on the current item order.
 */
package app.exercise.adapter

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.core.di.QuestionType
import app.core.util.CollectionUtils
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaExerciseCategoryItemBinding
import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData

class ExerciseCategoryDelegate(
    private val categoryId: Long,
    private val toggleListener: CategoryToggleListener?,
    private var itemListener: CategoryItemListener?,
) : BindingItemBinder<ExerciseCategoryData, SelnotiaExerciseCategoryItemBinding>() {
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaExerciseCategoryItemBinding>,
        item: ExerciseCategoryData,
    ) {
        val position = getPosition(holder)
        holder.itemView.setOnClickListener { itemListener?.onItemClick(holder.itemView, item) }
        val binding = holder.viewBinding
        binding.tvTitle.text = item.name
        // The setting is looked up by the constructor's categoryId, so every row of this binder
        // shows or hides the bar alike.
        binding.crbPerformance.isVisible = QuestionType.settings.getSubItems(categoryId).isEnabled
        binding.crbPerformance.rating = item.rating
        binding.tvExerciseCount.text = "${item.count}/${item.totalCount}"
        val hasSub = CollectionUtils.isNotEmpty(item.children)
        if (hasSub) {
            // Each bind installs a fresh listener that carries this row's item; rows without
            // children clear it.
            binding.llToggle.setOnClickListener(ToggleClickListener(binding, this, item, position))
        } else {
            binding.llToggle.setOnClickListener(null)
        }
        // Top-level rows grey out the toggle when there is nothing to expand; deeper rows always
        // keep it enabled.
        if (item.level == 0) {
            binding.ivToggle.isEnabled = hasSub
        } else {
            binding.ivToggle.isEnabled = true
        }
        binding.ivToggle.isSelected = item.isExpand
        // Reset both lines first because a recycled view may still show lines from a previous row.
        binding.vToggleLineTop.visibility = View.INVISIBLE
        binding.vToggleLineBottom.visibility = View.INVISIBLE
        // Example: for [A level 0, B level 1, C level 1], B shows only a bottom line and C only a
        // top line.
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
                // Levels other than 0 and 1 hide the icon but keep its space in the layout.
                binding.ivToggle.isInvisible = true
            }
        }
    }

    private class ToggleClickListener(
        private val binding: SelnotiaExerciseCategoryItemBinding,
        private val delegate: ExerciseCategoryDelegate,
        private val data: ExerciseCategoryData,
        position: Int
    ) : View.OnClickListener {
        /**
         * Passes llToggle, not the clicked view, along with the item held since bind time.
         */
        override fun onClick(v: View?) {
            delegate.toggleListener?.onToggleClick(binding.llToggle, data)
        }
    }

    interface CategoryToggleListener {
        fun onToggleClick(view: View, data: ExerciseCategoryData)
    }

    interface CategoryItemListener {
        fun onItemClick(view: View, data: ExerciseCategoryData)
    }
}
