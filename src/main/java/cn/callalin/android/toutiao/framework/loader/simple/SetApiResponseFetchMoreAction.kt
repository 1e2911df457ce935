/*
 * When invoked, installs a loader provider; a non-null provider clears any DataFetcher and
 * switches the page model to cursor mode, so SimpleLoader loads through the provider.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.loader.data.LoaderProvider

import cn.callalin.android.ui.framework.fetcher.page.PageModel

internal class SetApiResponseFetchMoreAction(private val loader: SimpleLoader, private val fetchMore: LoaderProvider?): () -> Unit {
    override fun invoke() {
        loader.state.loaderProvider = fetchMore
        if (fetchMore != null) {
            loader.state.dataFetcher = null
            loader.state.pageModel.pageMode = PageModel.PageMode.CURSOR
        }
    }
}
