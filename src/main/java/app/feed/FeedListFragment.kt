/*
 * Base for a feed screen where subclasses supply findView and loadPage. The fragment sets up a
 * RecyclerView with a FeedAdapter and a RefreshableLoader whose fetcher calls loadPage. It then
 * moves a StateLayout between loading, error, empty and content. The first load starts in onResume
 * rather than onViewCreated, and it is rearmed when the view is destroyed so that a rebuilt view
 * loads again.
 */
package app.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.loader.data.DataFetcher
import app.loader.data.LoadCompleteEvent
import app.loader.data.LoadCompleteListener
import app.loader.data.LoadEvent
import app.loader.data.LoadEventListener
import app.loader.data.PageRequest
import app.loader.refresh.RefreshableLoader
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.core.widget.StateLayout
import cn.callalin.android.toutiao.R
import cn.callalin.android.toutiao.framework.loader.simple.LoadType
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class FeedListFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.toutiao__feed_list, container, false)
    }

    /**
     * Called by the loader's fetcher with the request's page model. The declared API, HTTP and
     * internal exceptions pass straight out through fetch, which returns the result unchanged.
     */
    @Throws(ApiException::class, InternalException::class, HttpException::class)
    abstract fun loadPage(pageModel: PageModel): List<Any>?

    abstract fun findView(id: Int): View

    /**
     * loaded makes only the first onResume after a view is built trigger a reload. loader is
     * lateinit and is assigned in onViewCreated, which the fragment lifecycle runs before
     * onResume.
     */
    private var loaded = false
    private lateinit var loader: RefreshableLoader
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            (findView(R.id.stateLayout) as StateLayout).showLoading()
            loaded = true
            loader.reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = FeedAdapter()
        recyclerView.adapter = adapter

        //刷新条件准备
        val refreshListener: LoadEventListener = object : LoadEventListener {
            override fun onLoadEvent(data: LoadEvent) {
                // Only a failed RELOAD switches the whole screen to the error state; a failed
                // FETCH_MORE leaves the current rows on screen.
                if (data.loadType === LoadType.RELOAD) {
                    (findView(R.id.stateLayout) as StateLayout).showError()
                }
            }
        }
        val resultListener: LoadCompleteListener = object : LoadCompleteListener {
            override fun onLoadComplete(data: LoadCompleteEvent) {
                // After a RELOAD, an empty result shows the empty state and anything else shows
                // content. FETCH_MORE results never change the state layout.
                if (data.loadType === LoadType.RELOAD) {
                    if (data.fetchedList.isEmpty()) {
                        (findView(R.id.stateLayout) as StateLayout).showEmpty()
                    } else {
                        (findView(R.id.stateLayout) as StateLayout).showContent()
                    }
                }
            }
        }
        //数据绑定
        val items = ArrayList<Any>()
        // The same items list backs both the adapter and the loader, which clears it on RELOAD and
        // appends each fetched page.
        val refreshableLoader = RefreshableLoader(recyclerView, adapter, items, resultListener, refreshListener)
        refreshableLoader.setFetchMore(object : DataFetcher {
            @Throws(ApiException::class, HttpException::class, InternalException::class)
            override fun fetch(fetchMoreData: PageRequest): List<Any>? {
                return loadPage(fetchMoreData.pageModel)
            }
        })
        val refreshLayout = findView(R.id.smartRefreshLayout) as SmartRefreshLayout
        refreshableLoader.bindRefreshLayout(refreshLayout)
        // Assigned only after bindRefreshLayout has set the page model and listeners, so the
        // reload in onResume runs on a configured loader.
        loader = refreshableLoader


        (findView(R.id.stateLayout) as StateLayout).setOnRefreshListener(object : StateLayout.OnRefreshListener {
            // Retry from the error or empty state shows loading again and reloads through the same
            // loader.
            override fun onRefresh() {
                (findView(R.id.stateLayout) as StateLayout).showLoading()
                loader.reload()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that if the fragment outlives its view, the next view shows loading and reloads
        // in onResume.
        loaded = false
        onViewDestroyed()
    }
}
