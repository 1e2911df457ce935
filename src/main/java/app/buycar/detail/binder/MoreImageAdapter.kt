/*
 * Renders a single toggle row that reads "收起" or "加载更多", with a matching trailing icon, depending
 * on whether the MoreImageItem is expanded. Taps go to an optional listener that receives no
 * argument, so the caller decides what toggling means. The label and icon are set only in
 * onBindViewHolder, so a change to isExpanded shows only after the row is bound again.
 */
package app.buycar.detail.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binder.BaseItemBinder
import cn.callalin.drunkremind.android.lib.R
import cn.callalin.drunkremind.android.lib.detail.viewbinder.MoreImageItem

class MoreImageAdapter(private val listener: OnMoreImageClickListener?) :
    BaseItemBinder<MoreImageItem, MoreImageAdapter.MoreImageHolder>() {

    override fun onBindViewHolder(holder: MoreImageHolder, moreImageItem: MoreImageItem) {
        holder.textView.text = if (moreImageItem.isExpanded) "收起" else "加载更多"
        // Only the end slot gets a drawable; passing 0 clears the start, top and bottom slots.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            if (moreImageItem.isExpanded) R.drawable.optimus__shouqi else R.drawable.optimus__xialagengduo,
            0)
        holder.itemView.setOnClickListener {
            listener?.onMoreClick()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MoreImageHolder {
        val view = inflater.inflate(R.layout.optimus__more_image_item, parent, false)
        return MoreImageHolder(view)
    }

    class MoreImageHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = itemView.findViewById(R.id.tv_more_image_item)
    }

    interface OnMoreImageClickListener {
        fun onMoreClick()
    }
}
