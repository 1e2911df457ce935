@file:JvmName("LoaderExtensions")

package app.loader.data

import cn.callalin.android.ui.framework.fetcher.page.PageModel

/*
 * The Kotlin forms of the loader helpers that LoaderLifeKt and PageModelKt hold as static
 * methods: the loader's Kotlin code calls them as extensions.
 */

fun LoaderInnerData.bindLifecycle() = LoaderLifeKt.bindLifecycle(this)

fun LoaderInnerData.release() = LoaderLifeKt.release(this)

fun <T> Iterable<T>.safeForEach(action: (T) -> Unit) = LoaderLifeKt.safeForEach(this, action)

fun PageModel.copyPageModel(to: PageModel): PageModel = PageModelKt.copyPageModel(this, to)
