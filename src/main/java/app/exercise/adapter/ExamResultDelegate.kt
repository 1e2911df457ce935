/*
 * Fills one list row from an exam-result record (score, elapsed time, creation time, title) and
 * reports taps on the row, with that record, to an optional listener; nothing is kept between
 * binds.
 */
package app.exercise.adapter

import android.view.View
import app.answer.fragment.formatDuration
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import app.answer.share.formatDouble
import cn.selnotia.app.android.databinding.SelnotiaExamResultItemBinding
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExamResultDelegate(
    private val listener: ExamResultListener? = null
) : BindingItemBinder<SimpleExamResultData, SelnotiaExamResultItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaExamResultItemBinding>,
        item: SimpleExamResultData
    ) {
        // Rebound on each bind so a recycled row reports the record it shows now.
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.itemView, item) }
        val binding = holder.viewBinding
        binding.tvScore.text = "${item.score.toDouble().formatDouble()}分"
        binding.tvDuration.text = formatDuration(item.elapsed)
        // Date takes createTime as epoch milliseconds and the text uses the default time zone,
        // e.g. "03-07 14:05".
        binding.tvTime.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(item.createTime))
        binding.tvTitle.text = item.title
    }

    interface ExamResultListener {
        fun onItemClick(view: View, data: SimpleExamResultData)
    }
}
