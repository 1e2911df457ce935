/*
 * Shows integers as selectable options; a tap makes the tapped value the selection, refreshes the
 * whole list, then notifies the listener.
 */
package app.exercise.adapter

import android.view.View
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.databinding.SelnotiaQuestionNumberOptionLayoutBinding

class QuestionNumberDelegate(
    var selectedPosition: Int,
    private val listener: QuestionNumberListener?
) : BindingItemBinder<Int, SelnotiaQuestionNumberOptionLayoutBinding>() {
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaQuestionNumberOptionLayoutBinding>,
        position: Int,
    ) {
        // The bound value itself is compared, so duplicate values would all show as selected.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            if (position != selectedPosition) {
                selectedPosition = position
                // A full refresh is needed so the previously selected row is rebound and loses its
                // selection.
                adapter.notifyDataSetChanged()
            }
            listener?.onNumberClick(holder.itemView, position)
        }
        val binding = holder.viewBinding
        binding.tvCount.text = position.toString()
        binding.tvCount.isSelected = position == selectedPosition
        binding.tvTitle.isSelected = position == selectedPosition
    }

    interface QuestionNumberListener {
        fun onNumberClick(view: View, position: Int)
    }
}
