/*
 * Binds one paper label into a list row, showing its name and its paper count followed by a fixed
 * suffix, and reports row taps with the label to an optional listener.
 */
package app.exercise.adapter

import android.view.View
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.databinding.SelnotiaPaperLabelItemBinding
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData

class PaperLabelDelegate(
    private val listener: PaperLabelListener?
) : BindingItemBinder<PaperLabelData, SelnotiaPaperLabelItemBinding>() {
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaPaperLabelItemBinding>,
        item: PaperLabelData,
    ) {
        // Set per bind so a recycled row reports its current label.
        holder.itemView.setOnClickListener { listener?.onLabelClick(holder.itemView, item) }
        val binding = holder.viewBinding
        binding.tvName.text = item.labelName
        binding.tvCount.text = "${item.paperCount}套"
    }

    interface PaperLabelListener {
        fun onLabelClick(view: View, data: PaperLabelData)
    }
}
