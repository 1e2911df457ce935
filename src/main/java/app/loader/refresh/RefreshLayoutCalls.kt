package app.loader.refresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout

// The one-letter calls RefreshableLoader makes on the served 2.x refresh layout, each read from its
// place there and handed on to the served method (README, "Where the code gives no answer").

/** Set up with true: pulling down refreshes. */
internal fun SmartRefreshLayout.g(enabled: Boolean) = setEnableRefresh(enabled)

/** Set up with true: pulling up loads more. */
internal fun SmartRefreshLayout.j(enabled: Boolean) = setEnableLoadMore(enabled)

/** Set up with true: reaching the end loads more by itself. */
internal fun SmartRefreshLayout.i(enabled: Boolean) = setEnableAutoLoadMore(enabled)

/** Set up with false: no bounce past the ends. */
internal fun SmartRefreshLayout.e(enabled: Boolean) = setEnableOverScrollBounce(enabled)

/** Set up with false: no dragging past the ends. */
internal fun SmartRefreshLayout.f(enabled: Boolean) = setEnableOverScrollDrag(enabled)

/** Set up with false: the footer does not stay under the list once no more data follows. */
internal fun SmartRefreshLayout.h(enabled: Boolean) = setEnableFooterFollowWhenNoMoreData(enabled)

/** A reload came back: the refresh ends. */
internal fun SmartRefreshLayout.f() = finishRefresh()

/** A fetch-more page came back with items: the load ends. */
internal fun SmartRefreshLayout.a() = finishLoadMore()

/** A fetch-more page came back empty: the load ends and no more data follows. */
internal fun SmartRefreshLayout.b() = finishLoadMoreWithNoMoreData()

/** A fetch-more failed: the load ends as failed. */
internal fun SmartRefreshLayout.b(success: Boolean) = finishLoadMore(success)

/** A load is over: the header or footer still open closes. */
internal fun SmartRefreshLayout.c() = closeHeaderOrFooter()
