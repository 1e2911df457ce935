/*
 * Shared loading core over SimpleLoader. It makes the caller's items list the adapter's data and
 * asks for the next page when a scroll settles at the bottom. Each successful load is written into
 * that list before the adapter is refreshed. Subclasses add their own listeners for UI feedback.
 */
package app.loader.base

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView
import app.loader.data.LoadCompleteEvent
import app.loader.data.LoadCompleteListener
import app.loader.data.LoadEvent
import app.loader.data.LoadEventListener
import app.loader.data.LoadFinishEvent
import app.loader.data.LoadFinishListener
import app.loader.more.RecyclerBottomDetector
import cn.callalin.android.toutiao.framework.loader.simple.LoadType
import cn.callalin.android.toutiao.framework.loader.simple.SimpleLoader
import me.drakeet.multitype.MultiTypeAdapter

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class BaseLoader(recyclerView: RecyclerView, multiTypeAdapter: MultiTypeAdapter, val items: ArrayList<Any>) :
    SimpleLoader() {
    val scrollDetector =
        RecyclerBottomDetector()

    init {
        multiTypeAdapter.items = items
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Skips the bottom check while a load is running, so scroll state changes during a
                // fetch do not start another one.
                if (isLoading) {
                    return
                }
                if (scrollDetector.isAtBottom(recyclerView)) {
                    fetchMore()
                }
            }
        })
        addLoadSuccessListener(object : LoadCompleteListener {
            override fun onLoadComplete(data: LoadCompleteEvent) {
                // A RELOAD replaces the list and any other type appends to it. For example, 20
                // rows followed by a 20-row FETCH_MORE gives 40, and a RELOAD after that gives 20
                // again.
                if (data.loadType === LoadType.RELOAD) {
                    items.clear()
                }
                items.addAll(data.fetchedList)
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
        addLoadStartListener(NoopLoadListener())
        addLoadFailListener(NoopRefreshListener())
    }

    fun setLoading(isLoading: Boolean) {
    }

    private class NoopLoadListener : LoadFinishListener {
        override fun onLoadFinish(data: LoadFinishEvent) {}
    }

    internal class NoopRefreshListener : LoadEventListener {
        override fun onLoadEvent(data: LoadEvent) {}
    }

}
