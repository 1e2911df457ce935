/*
 * Binds a currently chosen target label into a list row. The flag icon and title depend on the
 * label's group type, and the title mirrors the label's selection. Tapping the close icon forwards
 * the row, label and position to the optional listener; each bind replaces that handler, so
 * recycled rows report their latest label.
 */
package app.prepare.adapter

import android.view.View

import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder

import cn.solvotra.android.jinrongkaoshi.R
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPrepareExamCurrentTargetItemBinding
import cn.selnotia.app.android.model.entity.common.LabelItem

class CurrentTargetBinder(
    private val listener: CurrentTargetListener?
) : BindingItemBinder<LabelItem, SelnotiaPrepareExamCurrentTargetItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaPrepareExamCurrentTargetItemBinding>,
        item: LabelItem
    ) {
        val binding = holder.viewBinding

        // Read once at bind time; the click handler reports this captured index, not a fresh one.
        val position = getPosition(holder)
        // Group type 12 marks a rural credit cooperative target
        if (item.groupType == 12) {
            binding.ivFlag.setImageResource(R.drawable.selnotia__flag_rcc)
        } else {
            binding.ivFlag.setImageResource(R.drawable.selnotia__flag_bank)
        }
        val title = if (item.groupType == 12) item.name + "农信社" else item.name
        binding.tvTitle.text = title
        binding.tvTitle.isSelected = item.isSelected
        binding.ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes the whole row view, not the tapped close icon.
                listener?.onItemClick(holder.itemView, item, position)
            }
        })
    }

    interface CurrentTargetListener {
        fun onItemClick(v: View, item: LabelItem, position: Int)
    }
}
