/*
 * Binds one row whose "look answer" control is shown or hidden by the item's isEnabled flag, and
 * forwards taps on it to the listener given at construction. The hint view is restyled from
 * AnswerThemeManager on every bind, so a rebind picks up the current theme.
 */
package answer.ui

import android.view.View
import answer.theme.AnswerThemeManager
import answer.ui.ToggleFlag as LookAnswerItem
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.databinding.SelnotiaLookAnswerItemBinding

class LookAnswerItemBinder(
    private val onLookAnswerClickListener: OnLookAnswerClickListener
) : BindingItemBinder<LookAnswerItem, SelnotiaLookAnswerItemBinding>() {

    /**
     * Callback with no arguments. The row passes no item data, so the implementer decides what
     * looking at the answer does.
     */
    interface OnLookAnswerClickListener {
        fun onLookAnswerClick()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaLookAnswerItemBinding>, item: LookAnswerItem) {
        if (item.isEnabled) {
            holder.viewBinding.lookAnswer.visibility = View.VISIBLE
            holder.viewBinding.lookAnswer.setOnClickListener {
                onLookAnswerClickListener.onLookAnswerClick()
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden control takes no space in the row.
            holder.viewBinding.lookAnswer.visibility = View.GONE
        }
        holder.viewBinding.hintContent.setBackgroundResource(AnswerThemeManager.gradientBg)
        holder.viewBinding.hintContent.setTextColor(AnswerThemeManager.inputDraftTextColor)
        holder.viewBinding.hintContent.setHintTextColor(AnswerThemeManager.inputHintTextColor)
    }
}
