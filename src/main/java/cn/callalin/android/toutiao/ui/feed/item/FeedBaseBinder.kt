package cn.callalin.android.toutiao.ui.feed.item

import androidx.annotation.RestrictTo
import androidx.viewbinding.ViewBinding
import cn.callalin.android.toutiao.base.viewbinder.ViewBindingBinder

/**
 * The base of the feed's item binders.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class FeedBaseBinder<T, VB : ViewBinding> : ViewBindingBinder<T, VB>()
