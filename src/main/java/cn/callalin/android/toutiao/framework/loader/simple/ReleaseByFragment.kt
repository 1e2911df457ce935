/*
 * Observer that releases the held LoaderInnerData and logs it once its lifecycle owner is
 * destroyed.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.utils.Logger
import app.loader.data.LoaderInnerData
import app.loader.data.release

/**
 * 绑定到Fragment，释放数据包
 */
internal class ReleaseByFragment(
        val innerData: LoaderInnerData
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY triggers the release, so the data survives stop and start cycles.
        if (event == Lifecycle.Event.ON_DESTROY) {
            innerData.release()
            Logger.error("InnerDataLife", "LoaderInnerData release by fragment in observer")
        }
    }
}
