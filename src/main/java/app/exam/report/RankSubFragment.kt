/*
 * Shows one ranking list for a label and area scope, and renders it as a shareable image on
 * request. onViewCreated wires the RecyclerView and then the view models; rankList updates flow
 * into bindRankData, which rebuilds the flat item list as own rank, a three-place podium, the
 * remaining entries, then a 50dp spacer. The period starts as "today" and is replaced by the key
 * of any item posted to the parent RankFragment's StringPopupViewModel, which triggers a reload.
 * onDismiss, called by the parent's share button, builds area and period titles and lays out a
 * reduced copy of the last loaded data in a detached view that is turned into a bitmap.
 */
package app.exam.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.answer.share.AccountHelper
import app.answer.share.SharePreviewDialog
import app.answer.share.toBitmap
import app.arch.binding.StateBinder
import app.exercise.adapter.RankTop3Adapter
import app.exercise.adapter.UserRankAdapter
import app.exercise.adapter.UserRankInfoAdapter
import app.exercise.viewmodel.RankListViewModel as RankSubViewModel
import app.exercise.viewmodel.StringPopupViewModel
import app.exam.html.DividerDecoration
import answer.editor.ViewBindingFragment
import app.core.util.CollectionUtils
import app.core.utils.DensityUtils
import cn.callalin.android.account.data.AuthUser
import cn.callalin.android.core.location.LocationUtils
import cn.callalin.android.core.widget.StateLayout
import cn.selnotia.app.android.common.viewbinder.SpaceHolderViewBinder
import cn.selnotia.app.android.databinding.SelnotiaRankSubFragmentBinding
import cn.selnotia.app.android.databinding.SelnotiaShareRankPreviewLayoutBinding
import cn.selnotia.app.android.model.entity.exercise.RankListData
import cn.selnotia.app.android.model.entity.exercise.UserRankData
import cn.selnotia.app.android.widget.StringListPopupView
import me.drakeet.multitype.Items
import me.drakeet.multitype.Linker
import me.drakeet.multitype.MultiTypeAdapter
import answer.ui.setItems
import selectcity.cache.CityAreaDb

class RankSubFragment : ViewBindingFragment<SelnotiaRankSubFragmentBinding>(), DismissCallback {

    /**
     * lateinit and assigned in bindViewModels, so loadData before onViewCreated would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: RankSubViewModel
    private var sharedViewModel: StringPopupViewModel? = null
    private var labelId: Long = 0
    /**
     * Last data received from rankList; onDismiss does nothing while it is null.
     */
    private var rankData: RankListData? = null
    /**
     * Either "city" or anything else, which onDismiss treats as nationwide.
     */
    private var areaScope = "city"
    /**
     * Kept only in this field, not in the arguments bundle.
     */
    private var period = "today"
    private val spaceHolder = SpaceHolderViewBinder.SpaceHolderModel().setHeight(DensityUtils.dp2px(50f))
    /**
     * Backs adapter; bindRankData mutates this list in place and then notifies the adapter.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)

    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        if (bundle != null) {
            labelId = bundle.getLong("label_id")
            // Falls back to "city" when the key is absent.
            areaScope = bundle.getString("area_scope", "city")
        }
    }

    override fun loadData() {
        viewModel.loadRankList(labelId, areaScope, period)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViewModels()
    }

    private fun bindViewModels() {
        viewModel = getViewModel(this, RankSubViewModel::class.java)
        val parent = parentFragment
        if (parent is RankFragment) {
            // Passing the parent as owner lets this page see the items RankFragment's filter popup
            // posts; outside a RankFragment the period never changes.
            sharedViewModel = vm(parent, StringPopupViewModel::class.java)
        }
        StateBinder.bind(viewModel.rankState, this, viewBinding.stateLayout)
        viewModel.rankList.observe(viewLifecycleOwner, Observer<RankListData> { bindRankData(it) })
        // LiveData hands a newly added observer the last posted value, so a page created after a
        // pick also adopts that period and reloads.
        sharedViewModel?.getPopupData()?.observe(viewLifecycleOwner,
            Observer<StringListPopupView.StringListItem> {
                period = it.key
                loadData()
            })
    }

    private fun initViews() {
        viewBinding.stateLayout.setOnRefreshListener(object : StateLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
            }
        })
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = adapter
        val divider = DividerDecoration(DensityUtils.dp2px(10f), 1)
        divider.setDrawLast(false)
        viewBinding.recyclerView.addItemDecoration(divider)
        adapter.register(UserRankData::class.java)
            .to(UserRankInfoAdapter(object : UserRankInfoAdapter.OnUserInfoClickListener {
                override fun onItemClick(view: View, item: UserRankData) {
                    // Reloads after the login flow finishes so the own-rank row reflects the
                    // signed-in user.
                    AccountHelper.checkLogin("排行榜", object : AccountHelper.AuthCallbackAdapter() {
                        override fun onFinish(authUser: AuthUser) {
                            loadData()
                        }
                    })
                }
            }), UserRankAdapter())
            .withLinker(SelfRankSelector)
        adapter.register(RankTop3Adapter.Top3Data::class.java, RankTop3Adapter())
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())
    }

    override fun getStatName(): String {
        // Includes the scope so each page is reported separately.
        return "排行榜($areaScope)"
    }

    override fun onDismiss() {
        val data = rankData
        if (data != null) {
            // Non-city scopes get the nationwide title; for city, the current location's adCode is
            // looked up and the generic current-city title is used if location or area is missing.
            val areaTitle: String = if ("city" != areaScope) {
                "全国排行"
            } else {
                val locationInfo = LocationUtils.getCurrentLocation()
                if (locationInfo != null) {
                    val area = CityAreaDb.getAreaByCode(locationInfo.adCode)
                    if (area != null) area.areaName + "排行" else "当前城市排行"
                } else {
                    "当前城市排行"
                }
            }
            // Unknown period keys fall back to the "all" title.
            val periodTitle = when (period) {
                "today" -> "日榜"
                "week" -> "周榜"
                "month" -> "月榜"
                else -> "全部"
            }
            shareRankImage(areaTitle, periodTitle, data)
        }
    }

    private fun shareRankImage(areaTitle: String, periodTitle: String, data: RankListData) {
        // Returns silently when the fragment is not attached to a context.
        val ctx = context ?: return
        val sharePreviewBinding = SelnotiaShareRankPreviewLayoutBinding.inflate(LayoutInflater.from(ctx))
        sharePreviewBinding.tvArea.text = areaTitle
        sharePreviewBinding.tvPeriod.text = periodTitle
        val adapter = MultiTypeAdapter()
        sharePreviewBinding.recyclerView.layoutManager = LinearLayoutManager(ctx)
        sharePreviewBinding.recyclerView.adapter = adapter
        val divider = DividerDecoration(DensityUtils.dp2px(10f), 1)
        divider.setDrawLast(false)
        sharePreviewBinding.recyclerView.addItemDecoration(divider)
        adapter.register(UserRankData::class.java)
            .to(UserRankInfoAdapter(),
                UserRankAdapter()
            )
            .withLinker(PreviewRankSelector)
        adapter.register(RankTop3Adapter.Top3Data::class.java, RankTop3Adapter())
        adapter.register(SpaceHolderViewBinder.SpaceHolderModel::class.java, SpaceHolderViewBinder())
        val applyItems = Items()
        // With no own rank, an empty UserRankData is still shown as the self row.
        val myRank = data.myRank ?: UserRankData()
        myRank.isSelf = true
        applyItems.add(myRank)
        val rankList = data.rankList
        if (CollectionUtils.size(rankList) >= 3) {
            val top1 = rankList[0]
            val top2 = rankList[1]
            val top3 = rankList[2]
            applyItems.add(RankTop3Adapter.Top3Data(top1, top2, top3))
            // The shared image lists at most the next two entries
            if (rankList.size > 5) {
                applyItems.addAll(rankList.subList(3, 5))
            } else {
                applyItems.addAll(rankList.subList(3, rankList.size))
            }
        } else {
            val items = ArrayList<UserRankData?>()
            if (CollectionUtils.isNotEmpty(rankList)) {
                items.addAll(rankList)
            }
            // Appends nulls up to three places: 1 entry gives [r0, null, null], and 0 entries give
            // three nulls.
            for (i in rankList.size..2) {
                items.add(null)
            }
            val top1 = items[0]
            val top2 = items[1]
            val top3 = items[2]
            applyItems.add(RankTop3Adapter.Top3Data(top1, top2, top3))
        }
        adapter.setItems(applyItems)
        adapter.notifyDataSetChanged()
        val root = sharePreviewBinding.root
        // When no bitmap is produced, no dialog is shown.
        val shareBitmap = root.toBitmap()
        if (shareBitmap != null) {
            SharePreviewDialog(ctx, shareBitmap, SharePreviewDialog.ShareImageListener()).show()
        }
    }

    private fun bindRankData(data: RankListData) {
        // Stored so a later share uses exactly what is on screen.
        this.rankData = data
        items.clear()
        val myRank = data.myRank ?: UserRankData()
        myRank.isSelf = true
        items.add(myRank)
        val rankList = data.rankList
        if (CollectionUtils.size(rankList) >= 3) {
            val top3Item = RankTop3Adapter.Top3Data(rankList[0], rankList[1], rankList[2])
            items.add(top3Item)
            // Unlike the share image, every entry after the podium is listed; 7 entries give self,
            // podium, 4 rows and the spacer.
            items.addAll(rankList.subList(3, rankList.size))
        } else {
            // Pad the podium with empty places
            val items = ArrayList<UserRankData?>()
            if (CollectionUtils.isNotEmpty(rankList)) {
                items.addAll(rankList)
            }
            for (i in rankList.size..2) {
                items.add(null)
            }
            val top3Item = RankTop3Adapter.Top3Data(items[0], items[1], items[2])
            this.items.add(top3Item)
        }
        // Here items is the field again, and the spacer always ends the list.
        items.add(spaceHolder)
        adapter.notifyDataSetChanged()
    }

    companion object {

        fun newInstance(labelId: Long, areaScope: String): RankSubFragment {
            val fragment = RankSubFragment()
            val bundle = Bundle()
            bundle.putLong("label_id", labelId)
            bundle.putString("area_scope", areaScope)
            fragment.arguments = bundle
            return fragment
        }

        fun create(labelId: Long, areaScope: String): RankSubFragment = newInstance(labelId, areaScope)
    }

    // The own rank uses the first binder, all others the second
    private object SelfRankSelector : Linker<UserRankData> {
        override fun index(position: Int, item: UserRankData): Int {
            return if (item.isSelf) 0 else 1
        }
    }

    /**
     * Same own-rank rule as SelfRankSelector, applied to the share preview's adapter.
     */
    private object PreviewRankSelector : Linker<UserRankData> {
        override fun index(position: Int, item: UserRankData): Int {
            return if (item.isSelf) 0 else 1
        }
    }
}
