/*
 * When invoked, sets isAutoLoad, which decides whether SimpleLoader.fetchMore may start a load.
 */
package cn.callalin.android.toutiao.framework.loader.simple

internal class SetEnableFetchMoreAction(private val loader: SimpleLoader,
                                        private val enable: Boolean): () -> Unit {
    override fun invoke() {
        loader.state.isAutoLoad = enable
    }

}
