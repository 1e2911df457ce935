/*
 * When invoked, removes the given listener from loadFinishListeners, the set that SimpleLoader
 * notifies in handleLoadingStart.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.loader.data.LoadFinishListener

internal class RemoveLoadStartListenerAction(private val loader: SimpleLoader, private val listener: LoadFinishListener): () -> Unit {
    override fun invoke() {
        loader.state.loadFinishListeners.remove(listener)
    }
}
