/*
 * When invoked, stores the fragment in the loader's shared state and then binds that state to its
 * lifecycle.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import androidx.fragment.app.Fragment

import app.loader.data.bindLifecycle

internal class FragmentLoaderAction(private val loader: SimpleLoader,
                            private val fragment: Fragment): () -> Unit {
    override fun invoke() {
        loader.state.fragment = fragment
        loader.state.bindLifecycle()
    }

}
