/*
 * Drives paged list loading. reload and fetchMore pass guards on the main thread, doLoadData
 * snapshots the page model and runs loadPage on CallalinConfig's executor, and results, errors and
 * cleanup are posted back through MainThreadRunner to the listener sets. The flags, page models,
 * data sources and listeners all live in the shared LoaderInnerData, which this package's action
 * classes also change. Each load takes a session number from loadingCounter, and only the newest
 * session may report results or errors.
 */
package cn.callalin.android.toutiao.framework.loader.simple

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import app.loader.data.DataFetcher
import app.loader.data.LoadCompleteEvent
import app.loader.data.LoadCompleteListener
import app.loader.data.LoadEvent
import app.loader.data.LoadEventListener
import app.loader.data.LoadFinishEvent
import app.loader.data.LoadFinishListener
import app.loader.data.LoadStartEvent
import app.loader.data.LoadStartListener
import app.loader.data.LoaderInnerData
import app.loader.data.LoaderRequest
import app.loader.data.MainThreadRunner
import app.loader.data.PageRequest
import app.loader.data.copyPageModel
import app.loader.data.safeForEach

import app.net.model.ValueHolder

import app.core.utils.Logger

import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.ui.framework.fetcher.page.PageModel

/**
 * 数据加载器，封装了简单列表型数据加载中的常见功能，包括：
 * - 刷新数据
 * - 加载更多
 * - 支持根据业务定制加载条件
 * - 加载前动作
 * - 加载后动作
 * - 处理网络请求异常
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
open class SimpleLoader {

    /**
     * Shared mutable state: isForceRefresh marks a load in flight, isAttached marks a reload in
     * flight, and isEnabled says whether more pages may follow.
     */
    internal val state = LoaderInnerData()

    /**
     * Marks a load as running, re-enables paging, notifies the listeners added through
     * addLoadStartListener, and returns the new session number that later callbacks compare
     * against loadingCounter.
     */
    @MainThread
    fun handleLoadingStart(): Int {
        state.isForceRefresh = true
        state.isEnabled = true
        val event = LoadFinishEvent(
            loadType(),
            state.isEnabled
        )
        state.loadFinishListeners.safeForEach {
            it.onLoadFinish(event)
        }
        return state.loadingCounter.incrementAndGet()
    }

    /**
     * Stays true from handleLoadingStart until handleFinally runs, for both reloads and fetches.
     */
    val isLoading: Boolean
        get() = state.isForceRefresh

    /**
     * 刷新数据
     */
    fun reload() = MainThreadRunner {
        // A reload that is already in flight absorbs this call; the call is not queued.
        if (state.isAttached) {
            return@MainThreadRunner
        }
        state.isAttached = true
        // Restores the paging parameters saved by setPageModel, so a reload starts again from that
        // baseline.
        state.cachedPageModel.copyPageModel(state.pageModel)
        doLoadData {
            state.isAttached = false
        }
    }

    /**
     * 加载更多
     */
    fun fetchMore() = MainThreadRunner {
        // fetchMore never overlaps another load, but reload may start during a fetch. The reload
        // then takes a newer session number, and the fetch's results are dropped.
        if (state.isForceRefresh) {
            return@MainThreadRunner
        }
        if (state.isAttached) {
            return@MainThreadRunner
        }
        if (!state.isAutoLoad) {
            return@MainThreadRunner
        }
        doLoadData()
    }

    private fun handleFinally(afterLoadedTempAction: (() -> Unit)?) = MainThreadRunner {
        state.isForceRefresh = false

        // The event is built before the temp action runs, so during a reload loadType still sees
        // isAttached as true and reports RELOAD.
        val event = LoadStartEvent(
            loadType(),
            state.isEnabled
        )
        afterLoadedTempAction?.invoke()
        // Listeners added through addLoadFinishedListener hear this after every load, whether it
        // succeeded, failed or was overtaken.
        state.loadStartListeners.safeForEach {
            it.onLoadStart(event)
        }
    }

    /**
     * 设置pageModel对象，刷新时从该对象恢复分页参数
     */
    fun setPageModel(pageModel: PageModel) = MainThreadRunner {
        pageModel.copyPageModel(state.cachedPageModel)
        state.pageModel = pageModel
        // Loading through a response provider pages by cursor, so both models switch to cursor
        // mode.
        if (state.loaderProvider != null) {
            state.pageModel.pageMode = PageModel.PageMode.CURSOR
            state.cachedPageModel.pageMode = PageModel.PageMode.CURSOR
        }
    }

    /**
     * 从接口加载数据
     */
    @UiThread
    private fun doLoadData(afterLoadedTempAction: (() -> Unit)? = null) {
        val sessionId = handleLoadingStart()

        state.pageModel.let {
            val beforePageModel = PageModel()
            // The background work gets a copy; only handleLoaded writes results back into
            // state.pageModel.
            it.copyPageModel(beforePageModel)

            // In page mode, fetching more requests the next page, so page 3 becomes 4. A reload,
            // or cursor mode, keeps the stored number.
            if (!state.isAttached && state.pageModel.pageMode == PageModel.PageMode.PAGE) {
                beforePageModel.apply {
                    page ++
                }
            }
            // Because of the finally block, handleFinally runs even when loading throws, so
            // isForceRefresh and isAttached are cleared.
            CallalinConfig.execute {
                try {
                    loadPage(sessionId, beforePageModel)
                } catch (e: Throwable) {
                    handleError(sessionId, e)
                } finally {
                    handleFinally(afterLoadedTempAction)
                }
            }
        }
    }

    @WorkerThread
    private fun loadPage(sessionId: Int, beforePageModel: PageModel) {
        val pageModel = PageModel().apply {
            beforePageModel.copyPageModel(this)
        }

        // With no DataFetcher set, the loader provider is used. If that is also unset, the result
        // is null, and handleLoaded reports it as an empty list.
        val list: List<Any>? = if (state.dataFetcher == null) {
            fetchFromRemote(pageModel)
        } else {
            fetchFromApi(pageModel)
        }

        handleLoaded(list?.toMutableList(),
            sessionId, beforePageModel, pageModel)
    }

    @WorkerThread
    private fun fetchFromApi(pageModel: PageModel): MutableList<Any>? {
        return state.dataFetcher?.fetch(PageRequest(pageModel, this))
    }

    @WorkerThread
    private fun fetchFromRemote(pageModel: PageModel): List<Any>? {
        return state.loaderProvider?.createLoader(LoaderRequest(
            ValueHolder().apply {
                // Passes the stored cursor as value, falling back to an empty string, and passes
                // the page size as code.
                value = pageModel.nextPageCursor ?: ""
                code = pageModel.pageSize
            },
            this
        ))?.let {
            pageModel.apply {
                setHasMore(it.isHasMore)
                nextPageCursor = it.cursor
            }
            // A transform registered for this result maps each item; without one, the list passes
            // through unchanged.
            val trans = TransManager.removeTrans<Any, Any>(it)
            if (trans == null) {
                it.list
            } else {
                it.list.map { item ->
                    trans(item)
                }
            }
        }
    }

    private fun handleError(sessionId: Int, e: Throwable) = MainThreadRunner {
        // A newer session has started, so this error is only logged.
        if (sessionId != state.loadingCounter.get()) {
            logLoadFailure(sessionId)
            return@MainThreadRunner
        }
        val event = LoadEvent(
            loadType(),
            state.isEnabled,
            e
        )
        state.loadEventListeners.safeForEach {
            it.onLoadEvent(event)
        }
    }

    private fun handleLoaded(itemList: List<Any>?, sessionId: Int, fromPageModel: PageModel, resultPageModel: PageModel) = MainThreadRunner {
        if (sessionId != state.loadingCounter.get()) {
            logLoadFailure(sessionId)
            return@MainThreadRunner
        }

        // Stores the advanced page or cursor so that the next fetchMore continues from it.
        resultPageModel.copyPageModel(state.pageModel)
        // Paging stays enabled only when a loadMoreCondition exists and returns true; a missing
        // condition disables further pages.
        if (state.loadMoreCondition?.shouldLoadMore(fromPageModel, resultPageModel, itemList) != true) {
            state.isEnabled = false
        }
        val event = LoadCompleteEvent(
            loadType(),
            state.isEnabled,
            resultPageModel,
            itemList ?: emptyList()
        )
        state.loadCompleteListeners.safeForEach {
            it.onLoadComplete(event)
        }
    }

    private fun loadType() = if (state.isAttached) LoadType.RELOAD else LoadType.FETCH_MORE

    private fun logLoadFailure(sessionId: Int) {
        Logger.log("state", "handleLoaded fail," +
                "mySession:$sessionId" +
                " != session:${state.loadingCounter.get()}")
    }

    /**
     * 设置数据获取方式，设置后不再使用接口响应方式加载
     */
    fun setFetchMore(fetchMore: DataFetcher?) = MainThreadRunner {
        state.dataFetcher = fetchMore
        // Setting a fetcher drops the loader provider, the reverse of
        // SetApiResponseFetchMoreAction, so loadPage takes the fetcher path.
        if (fetchMore != null) {
            state.loaderProvider = null
        }
    }

    /**
     * These listeners go into loadFinishListeners, which handleLoadingStart notifies when a load
     * begins.
     */
    fun addLoadStartListener(l: LoadFinishListener) = MainThreadRunner {
        state.loadFinishListeners.add(l)
    }

    fun addLoadSuccessListener(l: LoadCompleteListener) = MainThreadRunner {
        state.loadCompleteListeners.add(l)
    }

    /**
     * These listeners go into loadStartListeners, which handleFinally notifies after each load
     * ends.
     */
    fun addLoadFinishedListener(l: LoadStartListener) = MainThreadRunner {
        state.loadStartListeners.add(l)
    }

    fun addLoadFailListener(l: LoadEventListener) = MainThreadRunner {
        state.loadEventListeners.add(l)
    }
}
