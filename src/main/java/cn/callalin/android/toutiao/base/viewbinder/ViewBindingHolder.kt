package cn.callalin.android.toutiao.base.viewbinder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A holder whose item view is the root of its binding.
 */
class ViewBindingHolder<VB : ViewBinding>(val viewBinding: VB) : RecyclerView.ViewHolder(viewBinding.root)
