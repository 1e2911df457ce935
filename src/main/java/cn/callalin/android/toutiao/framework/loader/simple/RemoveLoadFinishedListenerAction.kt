/*
 * When invoked, removes the given listener from loadStartListeners, the set that SimpleLoader
 * notifies in handleFinally after each load.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.loader.data.LoadStartListener

internal class RemoveLoadFinishedListenerAction(private val loader: SimpleLoader, private val listener: LoadStartListener): () -> Unit {
    override fun invoke() {
        loader.state.loadStartListeners.remove(listener)
    }
}
