/*
 * Debug screen listing the log records of one group, filtered by log types picked through a row of
 * checkboxes. Pages are requested from page 1. Each fetch passes the group id, the current type
 * list and the page model to AdLogStore.loadByGroup. bindCheckBoxes rebuilds the type list from
 * the boxes, clears the adapter and reloads. It runs once when the view is created, on every
 * checkbox toggle, and after the remove button deletes the group's logs.
 */
package app.debug.adlog.egg

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.RestrictTo
import app.core.util.CollectionUtils
import app.debug.adlog.adapter.AdLogAdapter
import app.debug.adlog.manager.AdLogManager
import app.debug.adlog.store.AdLogStore
import app.fetcher.page.PageLoader
import app.ui.card.adapter.BaseDataAdapter
import app.ui.card.fragment.BaseAsyncListFragment
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.util.debug.activity.AdDataActivity
import cn.callalin.android.sdk.priv.util.debug.data.AdLogType
import cn.callalin.android.sdk.priv.util.debug.model.AdLogBaseModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdLogDetailFragment : BaseAsyncListFragment<AdLogBaseModel>() {
    private var groupId = 0
    /**
     * The same list instance is passed to every loadByGroup call. Pages fetched after a toggle use
     * the new filter.
     */
    private val selectedTypes = ArrayList<AdLogType>()

    public override fun getLayoutResId(): Int {
        return R.layout.adsdk__egg_fragment_log_detail
    }

    /**
     * 获取分页加载数据的模式
     */
    public override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    /**
     * Page numbering starts at 1 for the PAGE mode chosen above.
     */
    public override fun getStartPage(): Int {
        return 1
    }

    public override fun createAdapter(): BaseDataAdapter<AdLogBaseModel> {
        return AdLogAdapter()
    }

    fun bindButtons(view: View) {
        view.findViewById<View>(R.id.removeLogs).setOnClickListener { view1: View? ->
            AdLogManager.removeByGroupId(groupId.toLong())
            // Reused as a refresh: it clears the adapter and reloads with the current filter, so
            // the deleted rows disappear.
            bindCheckBoxes(view)
        }

        view.findViewById<View>(R.id.adData).setOnClickListener { view1: View? ->
            AdDataActivity.launch(groupId)
        }
    }


    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }


    public override fun createDataProvider(): PageLoader<AdLogBaseModel> {
        return object : PageLoader<AdLogBaseModel>() {
            override fun fetchPage(pageModel: PageModel): List<AdLogBaseModel> {
                // A null or empty result becomes emptyList, which keeps the non-null return type
                // this override declares.
                val list = AdLogStore.loadByGroup(groupId, selectedTypes, pageModel)
                if (CollectionUtils.isEmpty(list)) {
                    return emptyList()
                }
                return list
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons(view)
        bindCheckBoxes(view)
    }

    fun bindCheckBoxes(root: View) {
        val group = root.findViewById<View>(R.id.cbList) as ViewGroup
        // Every child of cbList is cast to CheckBox, and its tag must name an AdLogType constant.
        // Otherwise the cast or valueOf throws.
        for (i in 0..<group.getChildCount()) {
            val view = group.getChildAt(i)
            val checkBox = view as CheckBox

            // Setting the listener again on each pass replaces the previous one. Toggling any box
            // re-syncs all of them.
            checkBox.setOnCheckedChangeListener { button, isChecked -> bindCheckBoxes(root) }
            val type = AdLogType.valueOf(checkBox.getTag().toString())

            if (checkBox.isChecked()) {
                // Prevents duplicates across passes. If box A stays checked through two syncs, the
                // list still holds A once.
                if (!selectedTypes.contains(type)) {
                    selectedTypes.add(type)
                }
            } else {
                selectedTypes.remove(type)
            }
        }

        // Old rows from the previous filter are dropped before reloading. The adapter may be null
        // before it is created.
        adapter?.clear()
        reloadData()
    }
}
