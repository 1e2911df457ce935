/*
 * Debug screen listing every stored ad log record and letting the user add an id mapping from an
 * origin id to a mapped id. The Fetcher loads the whole store in one call on each fetch. The add
 * dialog validates both ids, hands them to the debug component, closes, then calls tryLoad to
 * refresh. The adapter's change listener also calls tryLoad, so edits made from list rows reload
 * the list too.
 */
package app.debug.adlog.egg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.annotation.RestrictTo
import androidx.appcompat.app.AlertDialog
import app.advert.core.AdSdk
import app.core.util.CollectionUtils
import app.core.utils.NumberUtils
import app.debug.adlog.adapter.AdLogAdapter
import app.debug.adlog.presenter.AdLogPresenter
import app.debug.adlog.store.AdLogStore
import app.fetcher.page.PageLoader
import app.ui.card.adapter.BaseDataAdapter
import app.ui.card.fragment.BaseAsyncListFragment
import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.priv.util.debug.model.AdLogBaseModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdIdMappingFragment : BaseAsyncListFragment<AdLogBaseModel>() {
    public override fun getLayoutResId(): Int {
        return R.layout.adsdk__egg_fragment_id_mapping
    }

    /**
     * 获取分页加载数据的模式
     */
    public override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.CURSOR
    }

    public override fun createAdapter(): BaseDataAdapter<AdLogBaseModel> {
        val logAdapter = AdLogAdapter()
        // Any change reported by the adapter, such as a row being removed, triggers a reload so
        // the list matches the store.
        logAdapter.setListener(object : AdLogPresenter.AdLogListener {
            override fun onChange() {
                tryLoad()
            }
        })
        return logAdapter
    }

    public override fun createDataProvider(): PageLoader<AdLogBaseModel> {
        return Fetcher()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById(R.id.add).setOnClickListener { view1: View? -> showAddDialog() }
    }

    fun showAddDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.adsdk__egg_dialog_add_id_mapping, null)

        val origin = view.findViewById<View>(R.id.origin) as EditText
        val mapping = view.findViewById<View>(R.id.mapping) as EditText
        // Throws NullPointerException if the fragment is not attached to an activity when the
        // dialog is opened.
        val activity = getActivity()!!
        val alertDialog = AlertDialog.Builder(activity)
            .setView(view)
            .show()

        // The click handler is set on the layout's own button rather than a dialog button, so the
        // dialog stays open when the input is rejected.
        view.findViewById<View>(R.id.add).setOnClickListener { view12: View? ->
            val originValue = NumberUtils.parseLong(origin.getText().toString().trim { it <= ' ' })
            val mappingValue = NumberUtils.parseLong(mapping.getText().toString().trim { it <= ' ' })
            // Both ids must parse and be above zero. For example, "0", "-5" or an empty field
            // saves nothing and leaves the dialog open.
            if (originValue != null && originValue > 0 && mappingValue != null && mappingValue > 0) {
                AdSdk.getDebug().addMapping(originValue, mappingValue)
                AdSdk.getDebug().log("delete by long press")
                alertDialog.dismiss()
                tryLoad()
            }
        }
    }

    /**
     * 获取分页的每页大小
     */
    public override fun getPageSize(): Int {
        return 1000
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment. It ignores the
     * page model and returns the full store each time.
     */
    class Fetcher : PageLoader<AdLogBaseModel>() {
        override fun fetchPage(pageModel: PageModel): List<AdLogBaseModel>? {
            val list = AdLogStore.loadAll()
            if (CollectionUtils.isEmpty(list)) {
                AdSdk.getDebug().log("empty list")
            }
            return list
        }
    }
}
