/*
 * When invoked, removes the given listener from loadCompleteListeners, which SimpleLoader notifies
 * after a load in the current session succeeds.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import app.loader.data.LoadCompleteListener

internal class RemoveLoadSuccessListenerAction(private val loader: SimpleLoader, private val listener: LoadCompleteListener): () -> Unit {
    override fun invoke() {
        loader.state.loadCompleteListeners.remove(listener)
    }
}
