/*
 * Shows a paged list of allowance records in a screen with a title bar. The fragment gives
 * BaseListFragment an adapter and a page fetcher through its overrides. The fetcher calls
 * WithdrawApi for each page, and the adapter pairs each row view with its holder. Once the layout
 * is inflated, it sets the title, the back button and the background. Views are looked up through
 * a small id cache that is emptied when the view is destroyed.
 */
package app.income.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.fetcher.page.PageLoader
import app.fetcher.presenter.RecyclerPresenterAdapter
import app.debug.tools.SaturnLog
import app.income.allowance.AllowanceRecordHolder
import app.owners.income.api.WithdrawApi
import app.income.view.AllowanceRecordItemView
import app.base.BaseListFragment
import app.ui.framework.mvp.ItemView
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.ui.NavigationBarLayout
import cn.callalin.android.saturn.owners.income.model.AllowanceRecordModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import java.util.HashMap

/** 额度记录列表 */
class AllowanceRecordFragment : BaseListFragment<AllowanceRecordModel>() {
    /**
     * Maps view ids to views found in the current view; it is created on the first lookup and
     * cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.saturn__fragment_base_recyclerview_with_titlebar
    }

    override fun createAdapter(): RecyclerPresenterAdapter<AllowanceRecordModel> {
        return AllowanceItemFactory()
    }

    override fun createFetcher(): PageLoader<AllowanceRecordModel> {
        return AllowanceRecordFetcher()
    }

    override fun showEmptyView() {
        // Clicking the empty state calls the companion retry, which reloads the list.
        progressView.show("暂无额度记录", R.drawable.saturn__ic_search_no_result, View.OnClickListener { retry(this@AllowanceRecordFragment) })
    }

    override fun onInflated(contentView: View, bundle: Bundle?) {
        super.onInflated(contentView, bundle)
        (getCachedView(R.id.nav) as NavigationBarLayout).setTitle("额度记录")
        (getCachedView(R.id.nav) as NavigationBarLayout).setImage((getCachedView(R.id.nav) as NavigationBarLayout).getLeftPanel(), View.OnClickListener { getActivity()!!.finish() })
        recyclerView.setBackgroundResource(R.color.saturn__theme_bg_grey)
        recyclerView.setPullRefreshEnabled(false)
    }

    /**
     * Returns the view with this id from the fragment's current view and caches it. It returns
     * null while the fragment has no view. A null result is looked up again on the next call,
     * because only non-null entries count as hits.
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
        // Clearing after the view is destroyed makes later lookups search the new view instead of
        // returning views from the old one.
        clearViewCache()
    }

    internal class AllowanceRecordFetcher : PageLoader<AllowanceRecordModel>() {

        override fun fetchPage(pageModel: PageModel): List<AllowanceRecordModel>? {
            try {
                // Any exception is logged and turned into a null page, so the caller sees a failed
                // fetch as null rather than as a thrown error.
                return WithdrawApi().fetchAllowanceRecords(pageModel)
            } catch (e: Exception) {
                SaturnLog.logException(e)
            }

            return null
        }
   }

    internal class AllowanceItemFactory : RecyclerPresenterAdapter<AllowanceRecordModel>() {
        override fun createPresenter(baseView: ItemView, i: Int): AllowanceRecordHolder {
            // The cast holds because createView below builds this item view; the view type i is
            // ignored, so every row uses the same view and holder.
            return AllowanceRecordHolder(baseView as AllowanceRecordItemView)
        }

        override fun createView(viewGroup: ViewGroup, i: Int): AllowanceRecordItemView {
            return AllowanceRecordItemView(viewGroup)
        }
    }

    companion object {
        /**
         * Called only from the empty-state click listener; reload is called on the fragment
         * itself.
         */
        private fun retry(fragment: AllowanceRecordFragment) {
            fragment.reload()
        }
    }
}
