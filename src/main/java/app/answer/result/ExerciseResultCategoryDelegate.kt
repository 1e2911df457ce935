/*
 * Binds one row of a flattened category tree. The row's level sets the title weight and the toggle
 * icon, item.isExpand sets the toggle's selected state, and the optional CategoryTextProvider
 * supplies the description. Taps on the toggle area reach the CategoryClickListener only when the
 * row has children. Level-1 rows also read their neighbours in adapter.items to draw connecting
 * lines, so those lines depend on the order of that list.
 */
package app.answer.result

import android.graphics.Typeface
import android.view.View
import app.core.util.CollectionUtils
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaExerciseResultCategoryItemBinding
import cn.selnotia.app.android.model.entity.answer.CategoryData

/**
 * 练习结果分类列表
 *
 * 树形结构
 */
class ExerciseResultCategoryDelegate(
        private val listener: CategoryClickListener?,
        private val descriptionProvider: CategoryTextProvider?) :
    BindingItemBinder<CategoryData, SelnotiaExerciseResultCategoryItemBinding>() {

    /**
     * Called with the llToggle view and the row's data, and only for rows whose children list is
     * not empty.
     */
    interface CategoryClickListener {
        fun onCategoryClick(view: View, data: CategoryData)
    }

    interface CategoryTextProvider {
        fun formatDescription(data: CategoryData): String?
    }

    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaExerciseResultCategoryItemBinding>, item: CategoryData) {
        val pos = holder.adapterPosition
        val viewBinding = holder.viewBinding
        viewBinding.tvTitle.text = item.name
        viewBinding.tvDesc.text = descriptionProvider?.formatDescription(item)
        viewBinding.ivToggle.isSelected = item.isExpand
        val hasChildren = CollectionUtils.isNotEmpty(item.children)
        if (hasChildren) {
            viewBinding.llToggle.setOnClickListener {
                listener?.onCategoryClick(viewBinding.llToggle, item)
            }
        } else {
            // Clearing the listener matters because rows are recycled; otherwise a leaf row would
            // keep the click handler of the row it last showed.
            viewBinding.llToggle.setOnClickListener(null)
        }
        // A top-level row without children shows a disabled toggle. Rows below level 0 keep it
        // enabled, though deeper than level 1 it is hidden anyway.
        if (item.level == 0) {
            viewBinding.ivToggle.isEnabled = hasChildren
        } else {
            viewBinding.ivToggle.isEnabled = true
        }
        viewBinding.vToggleLineTop.visibility = View.INVISIBLE
        viewBinding.vToggleLineBottom.visibility = View.INVISIBLE
        viewBinding.tvTitle.typeface = Typeface.create(viewBinding.tvTitle.typeface, if (item.level == 0) Typeface.BOLD else Typeface.NORMAL)
        when (item.level) {
            0 -> {
                viewBinding.ivToggle.visibility = View.VISIBLE
                viewBinding.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_1)
            }
            1 -> {
                // connect the toggle lines to neighbouring level-1 items
                if (pos > 0) {
                    val lastItem = adapter.items[pos - 1]
                    if (lastItem is CategoryData && lastItem.level == 1) {
                        viewBinding.vToggleLineTop.visibility = View.VISIBLE
                    }
                }
                if (pos < adapter.itemCount - 1) {
                    val nextItem = adapter.items[pos + 1]
                    if (nextItem is CategoryData && nextItem.level == 1) {
                        viewBinding.vToggleLineBottom.visibility = View.VISIBLE
                    }
                }
                viewBinding.ivToggle.visibility = View.VISIBLE
                viewBinding.ivToggle.setImageResource(R.drawable.selnotia__ic_category_selector_2)
            }
            else -> {
                viewBinding.ivToggle.visibility = View.INVISIBLE
            }
        }
    }
}
