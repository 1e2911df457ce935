/*
 * Lets the user set or adjust a city and a list of exam-preparation targets, then submits both and
 * closes. onCreate sets up the views and click handlers, registers observers on the view model,
 * then asks it to load; each loaded config goes through applyConfig, which picks the city and
 * fills the target list. Taps add or remove labels in selectedLabels, which also backs the list
 * adapter. Confirm sends the city code and the comma-joined label ids; on success the labels are
 * written to prefs, a change event is posted and the screen finishes. firstSetup, read from the
 * launching intent, picks the title, the city source, the back behaviour and whether MainActivity
 * opens afterwards.
 */
package cn.solvotra.android.jinrongkaoshi.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaPrepareExamActivityBinding
import cn.callalin.android.core.location.LocationUtils
import cn.callalin.android.selectcity.Area
import cn.callalin.android.selectcity.SelectCityStartupActivity
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.main.model.PrepareExamConfig
import cn.selnotia.app.android.model.entity.common.LabelItem
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.PrepareExamChangedEvent
import com.alibaba.fastjson.JSON
import java.lang.ref.WeakReference
import app.prepare.adapter.CurrentTargetBinder
import app.prepare.viewmodel.PrepareExamViewModel
import app.core.location.LocationInfo as LocationRecord
import app.base.android.core.result.ActivityResultCallback
import app.base.android.core.result.ActivityResultHelper
import app.core.util.CollectionUtils
import app.core.util.ScreenUtils
import app.core.util.ToastUtils
import selectcity.cache.CityAreaDb
import app.arch.binding.StateBinder
import app.arch.data.ViewState
import app.exam.cache.PrepareExamConfigCache
import answer.editor.CommonDialog
import app.answer.share.AppUtils
import app.answer.share.PrefsFacade
import app.answer.share.StatisticsUtils
import lib.exam.android.common.widget.PageChangeListener
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PrepareExamActivity : SelnotiaBaseActivity() {
    private lateinit var binding: SelnotiaPrepareExamActivityBinding
    private lateinit var viewModel: PrepareExamViewModel

    /**
     * Read from the "first_setup" extra and defaults to true when the extra is missing; it stays
     * fixed for the life of the screen.
     */
    private var firstSetup = true
    /**
     * Holds the last config from the view model; onBackPressed compares the current choices with
     * it, and while it is null back closes the screen without asking.
     */
    private var config: PrepareExamConfig? = null
    /**
     * The code that gets submitted; it is set by applyConfig, by the city picker result and, on
     * first setup only, by LocationRequestTask; submit sends "" when it is null.
     */
    private var cityCode: String? = null
    /**
     * Also the adapter's backing list, so each change must be followed by notifyDataSetChanged;
     * readers keep only LabelItem entries.
     */
    private val selectedLabels = Items()
    private val adapter = MultiTypeAdapter(selectedLabels)

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        firstSetup = intent.getBooleanExtra("first_setup", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 透明状态栏, 内容延伸到状态栏下方
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lets content draw under the status bar; initViews pads the title bar by the status bar
        // height to make up for it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        binding = SelnotiaPrepareExamActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setStatusBarColor(0)
        setStatusBarMode(0)
        // Views and the adapter are set up before the observers are attached and before the first
        // refresh is requested, so applyConfig always finds them ready.
        initViews()
        bindViewModel()
        initData()
    }

    override fun getStatName(): String {
        // Uses the same two texts as the title set in initViews.
        return if (firstSetup) "完善备考信息" else "调整备考信息"
    }

    private fun bindViewModel() {
        viewModel = vm(this, PrepareExamViewModel::class.java)
        StateBinder.bind(viewModel.loadState, this, binding.stateLayout)
        viewModel.configData.observe(this) {
            applyConfig(it)
        }
        viewModel.submitState.observe(this) {
            // Only the error states dismiss the loader here; the success path does this in the
            // submitSuccess observer.
            if (it is ViewState.ErrorState ||
                it is ViewState.NetworkErrorState
            ) {
                dismissLoadingDialog()
                ToastUtils.show("提交失败")
            }
        }
        viewModel.submitSuccess.observe(this) {
            dismissLoadingDialog()
            if (it) {
                // The cache reload runs on the pool and is not awaited; the activity finishes
                // straight after.
                ThreadPool.execute {
                    PrepareExamConfigCache.loadConfig()
                }
                // Uses the same key and JSON form that applyConfig compares against, so a later
                // load of the same labels posts no second change event.
                PrefsFacade.putString(
                    "prepare_exam_label_list",
                    JSON.toJSONString(getLabelItems())
                )
                LiveBus.postEvent(PrepareExamChangedEvent())

                // Only on first setup is the show flag cleared and MainActivity opened before this
                // screen finishes.
                if (firstSetup) {
                    PrefsFacade.putBoolean("show_prepare_exam", false)
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            } else {
                ToastUtils.show("提交失败")
            }
        }
    }

    private fun applyConfig(config: PrepareExamConfig?) {
        this.config = config
        // The labels are compared as JSON text with the stored string: with nothing stored ("")
        // and one label loaded they differ, so the new text is saved and an event is posted; equal
        // text posts nothing.
        config?.let { it ->
            if (!it.labels.isNullOrEmpty()) {
                val newLabels = JSON.toJSONString(it.labels)
                val oldLabels =
                    PrefsFacade.getString("prepare_exam_label_list", "")
                if (newLabels != oldLabels) {
                    // 保存用户当前的选择, 并发送变更通知
                    PrefsFacade.putString("prepare_exam_label_list", newLabels)
                    LiveBus.postEvent(PrepareExamChangedEvent())
                }
            }
        }

        // On first setup the current location wins, falling back to "000000" when there is none;
        // when adjusting, the config's city wins, falling back to "100000" when it is null or
        // empty.
        cityCode = if (firstSetup) { // 首次完善信息,以当前定位为准
            val location = LocationUtils.getCurrentLocation()
            if (location != null) {
                location.cityCode
            } else {
                "000000"
            }
        } else {
            // 调整目标信息,以配置中的城市为准
            if (config?.cityCode.isNullOrEmpty()) { // 兜底
                "100000"
            } else {
                config?.cityCode
            }
        }

        // The first-setup fallback "000000", or a location without a city code, ends here: the row
        // shows a locating text while the request runs in the background.
        if (cityCode.isNullOrEmpty() ||
            cityCode == "000000"
        ) {
            binding.settingCity.setDesc("正在定位...")
            requestLocation()
        } else {
            // The non-null assertion holds because a null code takes the branch above.
            updateCityDesc(cityCode!!)
        }

        showLabels(config?.labels)
        // Confirm starts disabled when the config has no labels; adding a target later turns it
        // on.
        binding.tvConfirm.isEnabled = !config?.labels.isNullOrEmpty()
    }

    /**
     * Runs on the thread pool because the request blocks; the task updates the shown city text,
     * and on first setup the city that is submitted.
     */
    private fun requestLocation() {
        ThreadPool.execute(LocationRequestTask(this))
    }

    private fun updateCityDesc(cityCode: String?) {
        // An area that is not found still shows text, since formatArea falls back for null.
        val area = CityAreaDb.getAreaByCode(cityCode)
        binding.settingCity.setDesc(formatArea(area))
    }

    private fun initData() {
        // Called on start and again from the state layout's refresh listener.
        viewModel.refresh()
    }

    private fun initViews() {
        binding.flTitle.setPadding(0, ScreenUtils.statusBarHeight(), 0, 0)
        // The back arrow is hidden on first setup, and onBackPressed ignores back in that mode
        // too.
        binding.ivBack.isVisible = !firstSetup
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvTitle.text = if (firstSetup) "完善备考信息" else "调整备考信息"
        binding.stateLayout.setOnRefreshListener {
            initData()
        }
        binding.settingCity.setOnClickListener {
            val intent = Intent(this, SelectCityStartupActivity::class.java)
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false)
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", false)
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false)
            intent.putExtra("EXTRA_SHOW_LOCATION_PANEL", true)
            intent.putExtra("EXTRA_SHOW_RECENT_CITIES", true)
            intent.putExtra("EXTRA_SHOW_SEARCH_BAR", false)

            // The callback checks request code 100; the returned code replaces cityCode in both
            // modes, so onBackPressed sees the change.
            ActivityResultHelper.from(this).startForResult(intent, 100, object : ActivityResultCallback {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
                        cityCode = data.getStringExtra("RESULT_CITY_CODE")
                        val area = CityAreaDb.getAreaByCode(cityCode)
                        binding.settingCity.setDesc(formatArea(area))
                    }
                }
            })
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(PageChangeListener(20, 1).apply { setDividerEnabled(true) })
        binding.recyclerView.adapter = adapter
        adapter.register(LabelItem::class.java, CurrentTargetBinder(object : CurrentTargetBinder.CurrentTargetListener {
            override fun onItemClick(view: View, item: LabelItem, index: Int) {
                // Removing the last target is refused with a toast, so a tap can never leave the
                // list empty.
                if (selectedLabels.size == 1) {
                    ToastUtils.show("备考目标不可为空")
                } else {
                    // remove(item) drops the first element equal to item; the index argument is
                    // not used.
                    selectedLabels.remove(item)
                    adapter.notifyDataSetChanged()
                }
            }
        }))

        binding.flBank.setOnClickListener {
            // Nothing happens while the view model has no bank item.
            val creditItem = viewModel.bankItem
            if (creditItem != null) {
                // Passes a copy holding only the LabelItem entries, the same filtering
                // getLabelItems does for the other button.
                val preparedLabels = ArrayList<LabelItem>()
                if (selectedLabels.size > 0) {
                    for (label in selectedLabels) {
                        if (label is LabelItem) {
                            preparedLabels.add(label)
                        }
                    }
                }
                val intent = PrepareExamSelectTargetActivity.createIntent(it.context, creditItem, preparedLabels)
                ActivityResultHelper.from(this).startForResult(intent, 101, object : ActivityResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 101 &&
                            resultCode == Activity.RESULT_OK &&
                            data != null
                        ) {
                            // A result without a LabelItem extra, or of another type, is ignored.
                            val selectedLabel = data.getSerializableExtra("selected_label") as? LabelItem
                            if (selectedLabel != null) {
                                // The target block is shown again because showLabels hides it when
                                // the loaded config had no labels.
                                binding.llTargets.isVisible = true
                                selectedLabels.add(selectedLabel)
                                adapter.notifyDataSetChanged()
                                binding.tvConfirm.isEnabled = true
                                ToastUtils.show("添加成功")
                            }
                        }
                    }
                })
            }
        }

        // Same flow as the bank button, but it starts from the rural credit item and uses the same
        // request code 101.
        binding.flRcc.setOnClickListener {
            val creditItem = viewModel.ruralCreditItem
            if (creditItem != null) {
                val intent = PrepareExamSelectTargetActivity.createIntent(it.context, creditItem, getLabelItems())
                ActivityResultHelper.from(this).startForResult(intent, 101, object : ActivityResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 101 &&
                            resultCode == Activity.RESULT_OK &&
                            data != null
                        ) {
                            val selectedLabel = data.getSerializableExtra("selected_label") as? LabelItem
                            if (selectedLabel != null) {
                                binding.llTargets.isVisible = true
                                selectedLabels.add(selectedLabel)
                                adapter.notifyDataSetChanged()
                                binding.tvConfirm.isEnabled = true
                                ToastUtils.show("添加成功")
                            }
                        }
                    }
                })
            }
        }

        binding.tvConfirm.setOnClickListener {
            // The loader shown here is dismissed by the submitState error path or by
            // submitSuccess.
            showLoading("正在提交")
            submit()
        }
    }

    /**
     * Returns a new list of the LabelItem entries in selectedLabels, or an empty list when there
     * are none.
     */
    private fun getLabelItems(): List<LabelItem> {
        val list = ArrayList<LabelItem>()
        if (selectedLabels.isEmpty()) {
            return list
        }
        for (label in selectedLabels) {
            if (label is LabelItem) {
                list.add(label)
            }
        }
        return list
    }

    private fun showLabels(labels: List<LabelItem>?) {
        // In this branch selectedLabels is not cleared; only the block is hidden.
        if (labels.isNullOrEmpty()) {
            binding.llTargets.isVisible = false
        } else {
            binding.llTargets.isVisible = true
            // Replaces the current selection with the loaded labels, so a reload discards unsaved
            // taps.
            selectedLabels.clear()
            if (CollectionUtils.isNotEmpty(labels)) {
                selectedLabels.addAll(labels)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun submit() {
        val eventName = if (firstSetup) {
            "完成保存"
        } else {
            "完成调整"
        }
        StatisticsUtils.trackEvent(this, eventName)
        // A null cityCode is sent as an empty string.
        viewModel.submitTarget(cityCode ?: "", joinLabelIds())
    }

    override fun onBackPressed() {
        // On first setup the method returns without calling super, so back does nothing.
        if (!firstSetup) {
            val config = config
            if (config != null) {
                val newLabelIds = joinLabelIds()
                // Uses the same "100000" fallback as applyConfig, so an untouched empty config
                // city compares equal: config city "" and cityCode "100000" with labelIdsText
                // "3,7" and ids "3,7" give no dialog.
                val initialCityCode = if (config.cityCode.isNullOrEmpty()) "100000" else config.cityCode
                if (initialCityCode != cityCode || config.labelIdsText != newLabelIds) {
                    // 调整信息时,提示用户是否保存
                    val builder = CommonDialog.DialogBuilder(this)
                    builder.setTitle("温馨提示")
                    builder.setMessage("您尚未对此次调整的备考信息进行保存，请确定是否保存信息？")
                    builder.setNegativeButton("不保存") { _, _ ->
                        super.onBackPressed()
                    }
                    // Saving from the dialog needs at least one target; a successful submit then
                    // finishes the screen through the submitSuccess observer.
                    builder.setPositiveButton("保存") { _, _ ->
                        if (selectedLabels.isNotEmpty()) {
                            showLoading("正在提交")
                            submit()
                        } else {
                            ToastUtils.show("备考目标不能为空")
                        }
                    }
                    // The dialog cannot be dismissed by back or outside taps, so one of the two
                    // buttons must be chosen.
                    builder.setCancelable(false)
                    builder.setCanceledOnTouchOutside(false)
                    builder.show()
                    return
                }
            }
            // 无修改,不做提示
            super.onBackPressed()
        }
    }
    
    /**
     * Puts the province name before the area name unless the province lookup returns code
     * "000000": province "X" with area "Y" gives "X Y"; a null area gives the fixed text.
     */
    private fun formatArea(area: Area?): String {
        return if (area != null) {
            val province = CityAreaDb.getProvinceOf(area.areaCode)
            if (province.areaCode != "000000") {
                "${province.areaName} ${area.areaName}"
            } else {
                area.areaName
            }
        } else {
            "北京"
        }
    }

    /**
     * Appends each id with a trailing comma and then cuts at the last comma: ids 3 and 7 give
     * "3,7," and then "3,7"; an empty selection stays "".
     */
    private fun joinLabelIds(): String {
        var labelIds = ""
        for (label in selectedLabels) {
            if (label is LabelItem) {
                labelIds += "${label.labelId},"
            }
        }
        return labelIds.substringBeforeLast(",")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, firstSetup: Boolean) {
            val intent = Intent(context, PrepareExamActivity::class.java)
            intent.putExtra("first_setup", firstSetup)
            AppUtils.startActivitySafely(context, intent)
        }
    }

    class LocationRequestTask internal constructor(activity: PrepareExamActivity) : Runnable {
        /**
         * Holding the activity weakly means that, if it has been collected by the time the
         * blocking call returns, the result is dropped.
         */
        private val activityRef: WeakReference<PrepareExamActivity> = WeakReference<PrepareExamActivity>(activity)
        override fun run() {
            // Blocks this pool thread; 10000L is passed to the request.
            val location: LocationRecord? = LocationUtils.requestLocationSync(10000L)
            val activity: PrepareExamActivity? = activityRef.get()
            if (activity != null) {
                // View and field updates are moved back to the main thread.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // With no location the row shows "100000"; on first setup that code also
                        // becomes the one submitted.
                        val code = if (location != null) location.cityCode else "100000"
                        // When adjusting, the saved city stays the one that back compares with.
                        if (activity.firstSetup) activity.cityCode = code
                        activity.updateCityDesc(code)
                    }
                })
            }
        }
    }

}
