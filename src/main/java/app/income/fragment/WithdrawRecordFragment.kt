/*
 * Shows a paged list of the user's withdraw applications under a title bar. BaseListFragment
 * receives a fetcher that asks WithdrawApi for withdraw logs page by page and an adapter that
 * builds one item view and holder per row. After inflation the nav bar gets its title and back
 * action. Views are found through an id cache that lives only as long as the fragment's view.
 */
package app.income.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.fetcher.page.PageLoader
import app.fetcher.presenter.RecyclerPresenterAdapter
import app.debug.tools.SaturnLog
import app.owners.income.api.WithdrawApi
import app.income.view.WithdrawRecordItemView
import app.income.allowance.WithdrawRecordHolder
import app.base.BaseListFragment
import app.ui.framework.mvp.ItemView
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.ui.NavigationBarLayout
import cn.callalin.android.saturn.owners.income.model.WithdrawRecordModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import java.util.HashMap

/** 提现申请记录 */
class WithdrawRecordFragment : BaseListFragment<WithdrawRecordModel>() {
    /**
     * Lazily created id-to-view map, emptied in onDestroyView so it never outlives the view it was
     * filled from.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.saturn__fragment_base_recyclerview_with_titlebar
    }

    override fun createAdapter(): RecyclerPresenterAdapter<WithdrawRecordModel> {
        return WithdrawItemFactory()
    }

    override fun createFetcher(): PageLoader<WithdrawRecordModel> {
        return WithdrawRecordFetcher()
    }

    override fun showEmptyView() {
        // The empty-state click goes through retry, which calls reload on this fragment.
        progressView.show("暂无提现申请记录", R.drawable.saturn__ic_search_no_result, View.OnClickListener { retry(this@WithdrawRecordFragment) })
    }

    override fun onInflated(contentView: View, bundle: Bundle?) {
        super.onInflated(contentView, bundle)
        (getCachedView(R.id.nav) as NavigationBarLayout).setTitle("申请记录")
        (getCachedView(R.id.nav) as NavigationBarLayout).setImage((getCachedView(R.id.nav) as NavigationBarLayout).getLeftPanel(), View.OnClickListener { getActivity()!!.finish() })
        recyclerView.setBackgroundResource(R.color.saturn__theme_bg_grey)
    }

    /**
     * Gives null before the fragment's view exists; otherwise it finds the view once and keeps it,
     * and a missing view is searched for again on each call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView()
            if (root == null) {
                return null
            }
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after super so later lookups use the recreated view, not views from the
        // destroyed one.
        clearViewCache()
    }

    internal class WithdrawRecordFetcher : PageLoader<WithdrawRecordModel>() {

        override fun fetchPage(pageModel: PageModel): List<WithdrawRecordModel>? {
            try {
                // On any exception the error is logged and null is returned in place of the page.
                return WithdrawApi().fetchWithdrawLogs(pageModel)
            } catch (e: Exception) {
                SaturnLog.logException(e)
            }

            return null
        }
    }

    internal class WithdrawItemFactory : RecyclerPresenterAdapter<WithdrawRecordModel>() {
        override fun createPresenter(baseView: ItemView, i: Int): WithdrawRecordHolder {
            // Safe to cast only because createView returns WithdrawRecordItemView for every view
            // type.
            return WithdrawRecordHolder(baseView as WithdrawRecordItemView)
        }

        override fun createView(viewGroup: ViewGroup, i: Int): WithdrawRecordItemView {
            return WithdrawRecordItemView(viewGroup)
        }
    }

    companion object {
        /**
         * Reload is triggered on the given fragment.
         */
        private fun retry(fragment: WithdrawRecordFragment) {
            fragment.reload()
        }
    }
}
