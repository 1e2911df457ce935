package cn.callalin.android.toutiao.base.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.answer.ViewBindingInflater
import me.drakeet.multitype.ItemViewBinder

/**
 * An item binder whose holder wraps a ViewBinding. The binding class is the VB type argument that
 * the concrete binder declares; each holder inflates a new one.
 */
abstract class ViewBindingBinder<T, VB : ViewBinding> : ItemViewBinder<T, ViewBindingHolder<VB>>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBindingHolder<VB> {
        return ViewBindingHolder(onCreateViewBinding(javaClass, inflater, parent))
    }

    /**
     * Inflates the binding that clz declares, laid out for the container but not attached to it.
     */
    open fun onCreateViewBinding(clz: Class<*>, inflater: LayoutInflater, container: ViewGroup?): VB {
        return ViewBindingInflater<VB>().inflate(clz, inflater, container)
    }
}
