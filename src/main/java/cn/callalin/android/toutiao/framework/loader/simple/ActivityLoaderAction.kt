/*
 * When invoked, stores the activity in the loader's shared state and then binds that state to its
 * lifecycle.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import android.app.Activity

import app.loader.data.bindLifecycle

internal class ActivityLoaderAction(private val loader: SimpleLoader,
                            private val activity: Activity): () -> Unit {
    override fun invoke() {
        loader.state.activity = activity
        loader.state.bindLifecycle()
    }

}
