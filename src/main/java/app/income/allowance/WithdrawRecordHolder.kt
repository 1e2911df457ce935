/*
 * Fills one withdrawal-record row with its status text, formatted creation time, amount and an
 * expandable reason section. The expanded state lives in model.showReason, and a click flips it,
 * so the state stays with the record when its row is bound again. updateReasonArrow applies that
 * flag to the arrow icon and reasonLayout.
 */
package app.income.allowance

import android.view.View
import app.core.util.DateUtils
import app.core.util.StringUtils
import app.income.view.WithdrawRecordItemView
import app.ui.mvp.BasePresenter2
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.owners.income.model.WithdrawRecordModel

class WithdrawRecordHolder(view: WithdrawRecordItemView)
    : BasePresenter2<WithdrawRecordItemView, WithdrawRecordModel>(view) {
    override fun bind(model: WithdrawRecordModel) {
        // Any status other than 0, 1 or 2 sets no text, so statusTv keeps whatever it showed
        // before.
        when (model.status) {
            (0) -> view.statusTv.text = "审核中"
            (1) -> view.statusTv.text = "已通过"
            (2) -> view.statusTv.text = "未通过"
        }
        view.timeTv.text = DateUtils.formatDate(model.createTime)
        view.moneyTv.text = "¥${model.money}"

        if (StringUtils.isNotEmpty(model.reason)) {
            view.actionLayout.visibility = View.VISIBLE
            // The click flips the flag and redraws only the arrow and reason section, not the
            // whole row.
            view.actionLayout.setOnClickListener {
                model.showReason = !model.showReason
                updateReasonArrow(model)
            }
            view.reasonTv.text = model.reason
        } else {
            // INVISIBLE keeps the row's layout space, and clearing the listener stops a reused row
            // from toggling a record that has no reason.
            view.actionLayout.visibility = View.INVISIBLE
            view.actionLayout.setOnClickListener(null)
        }
        // Runs in both branches so the arrow and reasonLayout always match the bound model's flag.
        updateReasonArrow(model)
    }

    private fun updateReasonArrow(model: WithdrawRecordModel) {
        // Expanded shows the up arrow and a visible reasonLayout; collapsed shows the down arrow
        // and removes the layout with GONE.
        if (model.showReason) {
            view.actionIcon.setImageResource(R.drawable.saturn__common_icon_arrow_up)
            view.reasonLayout.visibility = View.VISIBLE
        } else {
            view.actionIcon.setImageResource(R.drawable.saturn__common_icon_arrow_down)
            view.reasonLayout.visibility = View.GONE
        }
    }

}
