/*
 * Binds a selectable target label into a list row. The title shows the name and mirrors the
 * label's selection state, and tapping anywhere on the row forwards the row, label and position to
 * the optional listener.
 */
package app.prepare.adapter

import android.view.View

import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder

import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPrepareExamTargetItemBinding
import cn.selnotia.app.android.model.entity.common.LabelItem

class TargetBinder(
    private val listener: TargetListener?
) : BindingItemBinder<LabelItem, SelnotiaPrepareExamTargetItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaPrepareExamTargetItemBinding>,
        item: LabelItem
    ) {
        // Captured at bind time, so a click reports this index until the row is bound again.
        val position = getPosition(holder)
        holder.itemView.setOnClickListener {
            listener?.onItemClick(holder.itemView, item, position)
        }
        val binding = holder.viewBinding
        binding.tvTitle.text = item.name
        binding.tvTitle.isSelected = item.isSelected
    }

    interface TargetListener {
        fun onItemClick(v: View, item: LabelItem, position: Int)
    }
}
