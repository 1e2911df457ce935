/*
 * Paged list of a tag's roles and members, with the tag id and name read from its arguments. The
 * first page holds role items from RoleListBuilder, then an AllMemberModel header, then member
 * rows. Later pages add only member rows, and mergeItems appends them to what is already shown.
 * Pages are numbered from 1 with 15 items each, and pull-to-refresh is off. A duration stat is
 * started in onViewCreated2 and recorded in onDestroy under the same label.
 */
package cn.callalin.android.saturn.owners.role

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.util.CollectionUtils
import app.debug.tools.SaturnLog
import app.saturn.list.BaseTopicListFragment
import app.saturn.api.member.CarClubApi
import app.saturn.role.factory.RoleListAdapter
import app.saturn.api.role.RoleListBuilder
import app.saturn.stats.SaturnStats
import app.fetcher.page.PageLoader
import app.fetcher.presenter.RecyclerPresenterAdapter
import cn.callalin.android.saturn.R
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity
import cn.callalin.android.saturn.owners.role.model.AllMemberModel
import cn.callalin.android.saturn.owners.role.model.ItemMemberModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import cn.callalin.android.ui.framework.mvp.BaseModel

class RoleManagerFragment : BaseTopicListFragment<BaseModel>() {

    /**
     * A missing argument becomes an empty string, which is passed as is to the role builder and
     * the member API.
     */
    private val tagId: String by lazy {
        arguments?.getString("key.tagId") ?: ""
    }

    private val tagName: String by lazy {
        arguments?.getString("key.tagName") ?: ""
    }

    override fun getLayoutResId(): Int {
        return R.layout.saturn__fragment_role_manager
    }

    override fun getPageMode(): PageModel.PageMode {
        return PageModel.PageMode.PAGE
    }

    override fun getPageStartIndex(): Int {
        return 1
    }

    override fun getPageSize(): Int {
        return 15
    }

    override fun createAdapter(): RecyclerPresenterAdapter<BaseModel> {
        return RoleListAdapter()
    }

    override fun createDataSource(): PageLoader<BaseModel> {
        return object : PageLoader<BaseModel>() {
            override fun fetchPage(pageModel: PageModel): MutableList<BaseModel>? {
                var data = ArrayList<BaseModel>()
                try {
                    // Role items are fetched only for the first page, so they appear once, at the
                    // top of the list.
                    if (isFirstPage(pageModel)) {
                        val roleItems = RoleListBuilder().buildRoleItems(tagId)
                        if (CollectionUtils.isNotEmpty(roleItems)) {
                            data.addAll(roleItems)
                        }
                    }
                    val memberDataList = CarClubApi().getClubMembers(tagId, pageModel)
                    if (CollectionUtils.isNotEmpty(memberDataList)) {
                        // The header is added only on the first page, and only when that page has
                        // members. A club with no members therefore shows its roles without a
                        // header.
                        if (isFirstPage(pageModel)) {
                            data.add(AllMemberModel())
                        }
                        memberDataList.forEach {
                            data.add(ItemMemberModel(it))
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is logged and the page comes back as null, which the page loader
                    // reports as a failure, so the list offers a retry.
                    SaturnLog.logException(e)
                    return null
                }
                return data
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SaturnStats.recordDurationEvent("标签详情页")
    }

    override fun onViewCreated2(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.titleTv).text = tagName
        requireView().findViewById<ImageView>(R.id.backIv).setOnClickListener {
            activity?.finish()
        }
        // Refresh is disabled, so the list changes only by loading further pages.
        params.setPullRefreshEnabled(false)
        // This start pairs with recordDurationEvent in onDestroy, and both use the same label.
        SaturnStats.markStart("标签详情页")
    }

    override fun mergeItems(oldItems: MutableList<BaseModel>?, newItems: MutableList<BaseModel>?, pageModel: PageModel?): MutableList<BaseModel> {
        // The old list is mutated and returned, or a fresh list is used when it is null. For
        // example, 15 old items plus 15 new ones gives 30 in the same list. An empty or null page
        // leaves the list unchanged.
        var new = oldItems ?: ArrayList()
        if (CollectionUtils.isNotEmpty(newItems)) {
            new.addAll(newItems!!)
        }
        return new
    }


    companion object {

        @JvmStatic
        fun launch(tagId: String, tagName: String) {
            val bundle = Bundle()
            // These keys are the ones tagId and tagName read back from the arguments.
            bundle.putString("key.tagId", tagId)
            bundle.putString("key.tagName", tagName)
            FragmentContainerActivity.launch(null, RoleManagerFragment::class.java,
                    "会长与副会长管理页面", bundle)
        }
    }

}
