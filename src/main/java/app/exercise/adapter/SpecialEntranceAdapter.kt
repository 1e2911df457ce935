/*
 * Binds one entrance tile in the special-exercise header. It sets the title and loads the icon
 * from its URL when one is set, otherwise from a local resource. Clicks anywhere on the item go to
 * an optional listener.
 */
package app.exercise.adapter

import android.view.View
import app.core.util.StringUtils
import app.image.ImageLoader
import app.ui.base.recycler.BindingItemBinder
import app.ui.base.recycler.BindingViewHolder
import cn.selnotia.app.android.databinding.SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding
import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem

class SpecialEntranceAdapter(private val listener: OnEntranceClickListener?) : BindingItemBinder<CommonFunctionItem, SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding>() {

    interface OnEntranceClickListener {
        fun onItemClick(view: View, item: CommonFunctionItem)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<SelnotiaSpecialExerciseHeaderEntranceItemLayoutBinding>, item: CommonFunctionItem) {
        // The handler is set on every bind, so a reused view always reports the item it is showing
        // now. If the listener is null, the tap does nothing.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(it, item)
        }
        holder.viewBinding.apply {
            tvTitle.text = item.title
            // A non-empty iconUrl takes priority over iconRes, so iconRes is only used when the
            // URL is missing or empty.
            if (StringUtils.isNotEmpty(item.iconUrl)) {
                ImageLoader.loadUrl(ivLogo, item.iconUrl, 0)
            } else {
                ImageLoader.loadResource(ivLogo, item.iconRes, 0)
            }
        }
    }
}
