/*
 * Shows a list of strings in a focusable popup. The constructor builds a StringListPopupView,
 * wraps its item clicks so the popup closes before the caller's listener is told, and then hands
 * it the items. The top-level function of the same name keeps the default width and height. It
 * lets callers pass the dismiss listener under another parameter name.
 */
package app.html

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.core.utils.DensityUtils
import cn.selnotia.app.android.widget.StringListPopupView
import java.util.ArrayList

class StringListPopupWindow(
    private val context: Context,
    width: Int = DensityUtils.dp2px(160f),
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    val items: List<StringListPopupView.StringListItem> = ArrayList(),
    onItemClickListener: StringListPopupView.OnItemClickListener? = null,
    dismissListener: PopupWindow.OnDismissListener? = null
) : PopupWindow(width, height) {
    init {
        val contentView = StringListPopupView(context).apply {
            this.onItemClickListener = object : StringListPopupView.OnItemClickListener {
                override fun onItemClick(
                    view: View,
                    item: StringListPopupView.StringListItem
                ) {
                    // Every item click closes the popup, even when no caller listener was given.
                    this@StringListPopupWindow.dismiss()
                    onItemClickListener?.onItemClick(view, item)
                }
            }
        }
        setOnDismissListener(dismissListener)
        setContentView(contentView)
        // A background drawable together with outside-touchable lets touches outside the popup
        // close it, while focusable lets it take key events such as back.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isFocusable = true
        isOutsideTouchable = true
        // The items are set only after the click listener is in place.
        contentView.setData(items)
    }
}

/**
 * The same popup, for callers that name the dismiss listener onDismissListener.
 */
fun StringListPopupWindow(
    context: Context,
    items: List<StringListPopupView.StringListItem>,
    onItemClickListener: StringListPopupView.OnItemClickListener?,
    onDismissListener: PopupWindow.OnDismissListener?
): StringListPopupWindow = StringListPopupWindow(
    context, items = items, onItemClickListener = onItemClickListener, dismissListener = onDismissListener
)
