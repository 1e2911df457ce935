/*
 * Binds a collapsible answer section: a title and HTML content that a tap on the title shows or
 * hides. The expanded state is kept in item.isChecked, so it survives scrolling and rebinding. On
 * every bind, the text size (16sp plus the user's extra), colours, background, padding and toggle
 * icon are reapplied from AnswerThemeManager and AnswerPreferences.
 */
package answer.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import app.answer.fragment.AnswerPreferences
import app.answer.share.AppUtils
import app.answer.share.setHtml
import app.core.ActivityUtils
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.html.span.ImageTagHandler.QuestionHost
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import answer.theme.AnswerThemeManager
import answer.ui.SectionItem as ShenLunAnswerItem
import cn.selnotia.app.android.databinding.SelnotiaShenLunAnswerItemBinding

class ShenLunAnswerBinder : BindingItemBinder<ShenLunAnswerItem, SelnotiaShenLunAnswerItemBinding>() {

    override fun onBindViewHolder(
        holder: BindingViewHolder<SelnotiaShenLunAnswerItemBinding>, item: ShenLunAnswerItem,
    ) {
        val binding: SelnotiaShenLunAnswerItemBinding = holder.viewBinding
        binding.title.text = item.title
        binding.title.textSize = (16 + AnswerPreferences.getTextSizeExtra(binding.title.context)).toFloat()
        // The HTML is laid out for the screen width minus 40dp, for example 960px on a 1080px
        // screen at density 3.
        val windowManager: WindowManager = binding.root.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        binding.content.setHtml(
            item.content,
            ActivityUtils.getActivity(binding.content.context) as? QuestionHost,
            width = ScreenUtils.getScreenWidth(windowManager) - AppUtils.dp2px(40)
        )
        binding.content.textSize = (16 + AnswerPreferences.getTextSizeExtra(binding.content.context)).toFloat()
        setExpanded(holder, false)
        // A new listener is created on each bind, so it captures the item and holder that
        // currently belong together.
        binding.titleContainer.setOnClickListener(ToggleClickListener(binding, this, item, holder))
        // Visibility is restored from the item, so a recycled holder shows its new item's state
        // rather than the previous one's.
        setExpanded(holder, item.isChecked)

        binding.titleContainer.setBackgroundResource(AnswerThemeManager.shenLunAnswerBg)
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own.
        binding.titleContainer.setPadding(
            DensityUtils.dp2px(32f),
            DensityUtils.dp2px(8f),
            DensityUtils.dp2px(18f), DensityUtils.dp2px(16f)
        )
        binding.expandCollapse.setImageResource(AnswerThemeManager.shenLunAnswerToggleIcon)

        binding.title.setTextColor(AnswerThemeManager.mainTextColor)
        binding.content.setTextColor(AnswerThemeManager.mainTextColor)
    }

    /**
     * Chooses the direction from the content's current visibility, not from item.isChecked, and
     * keeps the flag in step with that choice.
     */
    private class ToggleClickListener(
        private val binding: SelnotiaShenLunAnswerItemBinding,
        private val binder: ShenLunAnswerBinder,
        private val item: ShenLunAnswerItem,
        private val holder: BindingViewHolder<SelnotiaShenLunAnswerItemBinding>
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (binding.content.visibility == View.GONE) {
                item.isChecked = true
                binder.setExpanded(holder, true)
            } else {
                binder.setExpanded(holder, false)
                item.isChecked = false
            }
        }
    }

    /**
     * isSelected on the icon lets a state-list drawable show the expanded or collapsed state. GONE
     * removes the content's space from the layout.
     */
    private fun setExpanded(holder: BindingViewHolder<SelnotiaShenLunAnswerItemBinding>, isExpanded: Boolean) {
        holder.viewBinding.expandCollapse.isSelected = isExpanded
        if (isExpanded) {
            holder.viewBinding.content.visibility = View.VISIBLE
        } else {
            holder.viewBinding.content.visibility = View.GONE
        }
    }
}
