/*
 * Handles a row click: selects its item in the popup first, then passes the row view and item to
 * the popup's listener, if set.
 */
package cn.selnotia.app.android.widget

import android.view.View
import android.widget.TextView

class ItemClickHandler(
    private val item: StringListPopupView.StringListItem,
    private val textView: TextView,
    private val popup: StringListPopupView
) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.selectItem(item)
        popup.onItemClickListener?.onItemClick(textView, item)
    }
}
