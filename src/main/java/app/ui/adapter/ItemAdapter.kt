/*
 * Binds each FlagStyle to a plain View that is filled with the style's color and sized to the
 * style's height at full parent width.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.utils.DensityUtils
import me.drakeet.multitype.ItemViewBinder

class ItemAdapter : ItemViewBinder<FlagStyle, ItemAdapter.ItemHolder>() {
    override fun onBindViewHolder(holder: ItemHolder, item: FlagStyle) {
        holder.itemView.setBackgroundColor(item.getColor())
        val layoutParams = holder.itemView.layoutParams
        // When isEnabled() is true, the height goes through DensityUtils.toPx; otherwise it is
        // used unchanged.
        var height = if (item.isEnabled()) DensityUtils.toPx(item.height) else item.height
        // A View built in onCreateViewHolder has no layout params yet, so the first bind creates
        // them. Later binds update the existing params.
        if (layoutParams == null) {
            holder.itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            layoutParams.height = height
            holder.itemView.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
        return ItemHolder(View(parent.context))
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
