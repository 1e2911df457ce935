/*
 * Binds one exam paper into a list row with its name and a summary line; when showStatus is set,
 * the summary adds a time limit and a status label is filled from a stored exam looked up by paper
 * id on every bind. Taps on the row go to the optional listener with the paper.
 */
package app.exercise.adapter

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.exam.dao.ExamDao
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaPaperItemBinding
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData

class PaperItemDelegate(
    private val showStatus: Boolean,
    private val listener: PaperItemListener?
) : BindingItemBinder<ExamPaperData, SelnotiaPaperItemBinding>() {
    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaPaperItemBinding>,
        item: ExamPaperData,
    ) {
        holder.itemView.setOnClickListener { listener?.onPaperClick(holder.itemView, item) }
        val binding = holder.viewBinding
        binding.tvTitle.text = item.name
        if (showStatus) {
            // Difficulty gets one decimal and duration is divided by 1000 then 60, e.g. 5,400,000
            // becomes 90.
            binding.tvDesc.text = "难度 ${"%.1f".format(item.difficulty)}  |  题量 ${item.questionCount}  |  时限 ${(item.duration / 1000 / 60)}分钟"
        } else {
            // Without status the difficulty is printed as is, with no fixed decimals.
            binding.tvDesc.text = "难度 ${item.difficulty}  |  题量 ${item.questionCount}"
        }
        binding.tvStatus.isVisible = showStatus
        if (showStatus) {
            val entity = ExamDao.findExamByPaperOrLabel(item.paperId, -1L)
            // A stored exam with status 0 takes precedence; with no stored exam, or any other
            // stored status, the paper's own status decides, and 1 marks it completed.
            if (entity?.status == 0) {
                binding.tvStatus.setTextColor(ResourcesCompat.getColor(binding.tvStatus.resources, R.color.selnotia__red, null))
                binding.tvStatus.text = "未完成"
            } else {
                if (item.status == 1) {
                    binding.tvStatus.setTextColor(ResourcesCompat.getColor(binding.tvStatus.resources, R.color.selnotia__gray, null))
                    binding.tvStatus.text = "已完成"
                } else {
                    // Any other paper status leaves the label empty.
                    binding.tvStatus.text = ""
                }
            }
        }
    }

    interface PaperItemListener {
        fun onPaperClick(view: View, data: ExamPaperData)
    }
}
