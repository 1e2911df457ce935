/*
 * Vertical popup list of strings, with one TextView row per StringListItem and dividers between
 * rows. setData rebuilds the rows and selects the first. Each row's click handler calls selectItem
 * and then onItemClickListener. Selection is shown through each row's selected state, matched
 * through the item stored in the row's tag.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import cn.selnotia.app.android.R

/**
 * 字符串列表
 */
class StringListPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    var onItemClickListener: OnItemClickListener? = null

    init {
        setBackgroundResource(R.drawable.selnotia__bg_white_shadow_black_rounded_6dp)
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawable(R.drawable.selnotia__horizontal_line_divider)
        dividerPadding = DensityUtils.dpToPx(20f)
    }

    /**
     * Replaces all rows; an empty list leaves no rows and nothing selected.
     */
    fun setData(itemList: List<StringListItem>) {
        removeAllViews()
        itemList.forEach { item ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.selnotia__string_list_popup_view, this, false)
            as TextView
            itemView.tag = item
            itemView.text = item.name
            itemView.setOnClickListener(ItemClickHandler(item, itemView, this))
            addView(itemView)
        }
        if (CollectionUtils.isNotEmpty(itemList)) {
            selectItem(itemList[0])
        }
    }

    fun selectItem(item: StringListItem) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // StringListItem is not a data class, so == compares identity: a new instance with
            // equal fields selects no row.
            child.isSelected = child.tag == item
        }
    }

    class StringListItem(
        val index: Int = 0,
        /**
         * 字符名称
         */
        val name: CharSequence = "",
        /**
         * 字符Key
         */
        val key: String = ""
    )

    interface OnItemClickListener {
        fun onItemClick(view: View, item: StringListItem)
    }
}
