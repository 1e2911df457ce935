/*
 * When invoked, removes the given listener from loadEventListeners, which SimpleLoader.handleError
 * notifies when a load fails.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.loader.data.LoadEventListener

internal class RemoveLoadFailListenerAction(private val loader: SimpleLoader, private val listener: LoadEventListener): () -> Unit {
    override fun invoke() {
        loader.state.loadEventListeners.remove(listener)
    }
}
