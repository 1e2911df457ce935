/*
 * Ties a BaseLoader to a SmartRefreshLayout. Pull-to-refresh calls reload and load-more calls
 * fetchMore. Load outcomes go first to the optional result and error listeners, then to the
 * matching layout call. bindRefreshLayout must run before any load, since it sets the first page
 * model (page 1, 20 per page) and installs these listeners.
 */
package app.loader.refresh

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView
import app.loader.base.BaseLoader
import app.loader.data.LoadCompleteEvent
import app.loader.data.LoadCompleteListener
import app.loader.data.LoadEvent
import app.loader.data.LoadEventListener
import app.loader.data.LoadStartEvent
import app.loader.data.LoadStartListener
import cn.callalin.android.toutiao.framework.loader.simple.LoadType
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.drakeet.multitype.MultiTypeAdapter

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RefreshableLoader(
    recyclerView: RecyclerView,
    multiTypeAdapter: MultiTypeAdapter,
    items: ArrayList<Any>,
    private val resultListener: LoadCompleteListener?,
    private val refreshListener: LoadEventListener?
) : BaseLoader(recyclerView, multiTypeAdapter, items) {
    fun bindRefreshLayout(refresh: SmartRefreshLayout): RefreshableLoader {
        setLoading(true)
        refresh.g(true)
        refresh.j(true)
        refresh.i(true)
        refresh.e(false)
        refresh.f(false)
        refresh.h(false)
        setPageModel(PageModel(1, 20, PageModel.PageMode.PAGE))

        // The caller's resultListener runs first. The layout call is then picked by load type:
        // RELOAD gives f(), and FETCH_MORE gives b() when the fetched list is empty and a()
        // otherwise.
        addLoadSuccessListener(object : LoadCompleteListener {
            override fun onLoadComplete(data: LoadCompleteEvent) {
                resultListener?.onLoadComplete(data)

                if (data.loadType === LoadType.RELOAD) {
                    refresh.f()
                } else if (data.loadType === LoadType.FETCH_MORE) {
                    if (data.fetchedList.isEmpty()) {
                        refresh.b()
                    } else {
                        refresh.a()
                    }
                }
            }
        })
        // Every failure goes to refreshListener; only a failed FETCH_MORE also makes the b(false)
        // call on the layout.
        addLoadFailListener(object : LoadEventListener {
            override fun onLoadEvent(data: LoadEvent) {
                refreshListener?.onLoadEvent(data)
                if (data.loadType === LoadType.FETCH_MORE) {
                    refresh.b(false)
                }
            }
        })
        addLoadFinishedListener(FinishLoadListener(refresh))
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                reload()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                fetchMore()
            }
        })
        return this
    }

    /**
     * Implements LoadStartListener, so c() is called on the layout from onLoadStart, when a load
     * begins.
     */
    internal class FinishLoadListener(private val refreshLayout: SmartRefreshLayout) :
        LoadStartListener {
        override fun onLoadStart(data: LoadStartEvent) {
            refreshLayout.c()
        }
    }
}
