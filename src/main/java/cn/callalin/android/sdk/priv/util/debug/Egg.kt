/*
 * Builds a debug panel for one ad and shows it in an AlertDialog. Each widget is bound to a
 * setting in AdSdk.debug. showDebugDialog checks the debug or log mode and a live activity, then
 * builds the title. It then calls inflateDebugView, which inflates the layout and runs the bind
 * methods in a fixed order. Each bind method reads the current value into its widget and attaches
 * a listener that writes changes back. The listener objects at the end of the file hold no state,
 * while the listener classes keep only the EditText or id they act on. The block list is rebuilt
 * after each unblock.
 */
package cn.callalin.android.sdk.priv.util.debug

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.utils.DensityUtils
import app.core.util.StringUtils
import app.ad.action.DplClickAction
import app.advert.core.AdSdk
import app.ad.display2.AdDisplayRegistry

import app.advert.util.ActivityUtils

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemContent
import cn.callalin.android.sdk.advert.bean.AdItemContentAction
import cn.callalin.android.sdk.priv.item.dialog.AdDialogManager
import cn.callalin.android.sdk.priv.logic.load.AdResourceManager
import cn.callalin.android.sdk.priv.util.debug.data.StartUpMode

/**
 * 广告的调试帮助对象
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class Egg(
        var ad: Ad?,
        var adItem: AdItem?,
        var options: AdOptions?,
        var adView: View? = null) {

    /**
     * Takes ad, item and options from the handler, and all three are null when the handler is
     * null. adView stays null, so bindCloseInfo stops at "error0" and the dialog title falls back
     * to clickLogInfo.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    constructor(ah: AdItemHandler?) : this(ah?.ad, ah?.adItem, ah?.adOptions)

    /**
     * Shows the stored custom domain. Restore resets both the stored value and the field, while
     * the other button stores whatever the field holds after trimming.
     */
    private fun bindCustomDomain(eggView: ViewGroup) {
        val et = eggView.findViewById<EditText>(R.id.customDomain)
        et.setText(AdSdk.debug.customDomain())
        val restore = eggView.findViewById<View>(R.id.restore)
        restore.setOnClickListener(RestoreDomainClickListener(et))
        val useCustomDomain = eggView.findViewById<View>(R.id.useCustomDomain)
        useCustomDomain.setOnClickListener(UseCustomDomainClickListener(et))
    }

    /**
     * The log checkbox gets its listener before isChecked is set, so binding while logging is on
     * calls setLogEnabled(true) with the value just read. The other checkboxes set their state
     * first, so binding fires no callback for them.
     */
    private fun bindLogSwitches(eggView: ViewGroup) {
        // log开关
        val log = eggView.findViewById<CheckBox>(R.id.log_checkbox)
        log.setOnCheckedChangeListener(LogCheckedListener)
        log.isChecked = AdSdk.debug.isLogEnabled()
        // toast开关
        val toast = eggView.findViewById<CheckBox>(R.id.enableToast)
        toast.isChecked = AdSdk.debug.isToastEnabled()
        toast.setOnCheckedChangeListener(EnableToastListener)
        // 禁用广告图片缓存
        val disableImageCache = eggView.findViewById<CheckBox>(R.id.disableImageCache)
        disableImageCache.isChecked = AdSdk.debug.isImageCacheDisabled()
        disableImageCache.setOnCheckedChangeListener(DisableImageCacheListener)
        // log查询
        val showLog = eggView.findViewById<View>(R.id.log_show)
        showLog.setOnClickListener {
            // When the ad or its id is missing, showLog receives 0.
            val id = ad?.id?.toLong() ?: 0L
            AdSdk.debug.showLog(id)
        }

        // 日志时间
        val logTime = eggView.findViewById<CheckBox>(R.id.logTimeCheckbox)
        logTime.isChecked = AdSdk.debug.isLogTimeEnabled()
        logTime.setOnCheckedChangeListener(LogTimeCheckedListener)

        // log id mapping清除
        val clearIdMapping = eggView.findViewById<View>(R.id.log_id_mapping)
        clearIdMapping.setOnClickListener(IdMappingClickListener)
        val logClearBeforeLoad = eggView.findViewById<CheckBox>(R.id.log_clear_before_load)
        logClearBeforeLoad.isChecked = AdSdk.debug.isClearBeforeLoad()
        logClearBeforeLoad.setOnCheckedChangeListener(ClearBeforeLoadCheckedListener)
        // The start-up spinner is bound here among the log controls and not from inflateDebugView.
        bindStartUpSpinner(eggView)
        val logStartUpAutoClose = eggView.findViewById<CheckBox>(R.id.log_start_up_auto_close)
        logStartUpAutoClose.isChecked = AdSdk.debug.isStartUpAutoClose()
        logStartUpAutoClose.setOnCheckedChangeListener(StartUpAutoCloseCheckedListener)
        val clearAdAll = eggView.findViewById<View>(R.id.egg_btn_clear_all_cache)
        clearAdAll.setOnClickListener {
            clearAllCaches()
        }
    }

    /**
     * Fills the field with the current refresh interval in seconds; PreloadClickListener parses
     * and checks it on click.
     */
    private fun bindPreload(eggView: ViewGroup) {
        val eulerTime = eggView.findViewById<EditText>(R.id.egg_et_preload_time)
        val et = eggView.findViewById<Button>(R.id.egg_btn_preload)
        et.setOnClickListener(PreloadClickListener(eulerTime))
        eulerTime.setText(AdResourceManager.getRefreshIntervalSeconds().toString())
    }

    /**
     * 绑定通过链接打开页面的功能
     */
    private fun bindOpenUrl(eggView: ViewGroup) {
        val url = eggView.findViewById<EditText>(R.id.url)
        val open = eggView.findViewById<View>(R.id.open)
        open.setOnClickListener { submitUrl(url) }
    }

    /**
     * The space id comes from the item's logic model; when it is null the checkbox is hidden but
     * still takes its space. A toggle stores the block state and calls this method again, which
     * refreshes the label, replaces the listener and rebuilds the list. Example: space 42
     * unblocked shows "Block(42)"; checking it calls setBlocked(42, true), then the rebind shows
     * "Blocked(42)".
     */
    private fun bindBlockSwitch(eggView: ViewGroup) {
        val blocked = eggView.findViewById<CheckBox>(R.id.blocked)
        val spaceId = adItem?.adItemLogicModel?.spaceId
        if (spaceId != null) {
            // 更新选中状态
            val isBlocked = AdSdk.debug.isBlocked(spaceId)
            blocked.isChecked = isBlocked
            if (isBlocked) {
                blocked.text = "Blocked($spaceId)"
            } else {
                blocked.text = "Block($spaceId)"
            }
            blocked.setOnCheckedChangeListener { buttonView, isChecked ->
                AdSdk.debug.setBlocked(spaceId, isChecked)
                // 刷新Blocked按钮
                bindBlockSwitch(eggView)
            }
        } else {
            blocked.visibility = View.INVISIBLE
        }
        bindBlockList(eggView)
    }

    /**
     * Removes all rows first so repeated calls never duplicate them; each blocked id becomes a
     * text row that unblocks that id when clicked.
     */
    private fun bindBlockList(eggView: ViewGroup) {
        val blockMapping = AdSdk.debug.blockedSpaceIds()
        val blockContainer = eggView.findViewById<ViewGroup>(R.id.blockList)
        blockContainer.removeAllViews()
        blockMapping.forEach {
            val blockId = it.toLong()
            val tv = TextView(eggView.context)
            tv.text = "Click To Remove:$blockId"
            blockContainer.addView(tv)
            tv.setOnClickListener(BlockedItemClickListener(blockId, this, eggView, blockContainer))
        }
    }

    /**
     * With no ad the view keeps the text from the layout; a null result from getRedDotInfo shows
     * "...".
     */
    private fun bindRedDotInfo(eggView: View) {
        val ad = ad ?: return
        val text = eggView.findViewById<TextView>(R.id.redDotInfo)
        val content = ActivityUtils.getRedDotInfo(ad, this.options)
        if (content == null) {
            text.text = "..."
        } else {
            text.text = content
        }
    }

    /**
     * The codes show how far the check got. "error0" stays when adView is missing or any of ad,
     * item or options is null. "error01" means the selected display component has no close view
     * id, and "error02" means adView does not contain that id. Otherwise the text shows the close
     * view's offset from adView and its measured size, which is 0 until a layout pass has measured
     * it.
     */
    private fun bindCloseInfo(eggView: ViewGroup) {
        val closeInfoView = eggView.findViewById<TextView>(R.id.closeInfo)
        closeInfoView.text = "error0"
        val adView = this.adView ?: return

        val ad = this.ad
        val adItem = this.adItem
        val options = this.options
        if (ad == null || adItem == null || options == null) {
            return
        }
        val component = AdDisplayRegistry.selectComponent(ad, adItem, options, false)
        if (component.closeViewId == 0) {
            closeInfoView.text = "error01"
            return
        }

        val closeView = adView.findViewById<View>(component.closeViewId)
        if (closeView == null) {
            closeInfoView.text = "error02"
            return
        }

        // One array serves both calls, so the origin of adView is copied out before the second
        // call overwrites it. Example: adView at (100,200) and the close view at (380,210) give lx
        // 280, ly 10.
        val loc = IntArray(2)
        adView.getLocationOnScreen(loc)
        val viewLeftX = loc[0]
        val viewLeftY = loc[1]
        closeView.getLocationOnScreen(loc)
        val lx = loc[0] - viewLeftX
        val ly = loc[1] - viewLeftY
        val width = closeView.measuredWidth
        val height = closeView.measuredHeight
        closeInfoView.text = "cls:lx:${lx},ly:${ly},w:${width},h:${height}"
    }

    /**
     * The selection uses the stored mode's ordinal, which works because the adapter lists
     * StartUpMode.values() in ordinal order.
     */
    private fun bindStartUpSpinner(eggView: ViewGroup) {
        // 启动模式
        val spinner = eggView.findViewById<Spinner>(R.id.startUpSpinner)
        spinner.adapter = StartUpModeAdapter()
        spinner.onItemSelectedListener = StartUpModeSelectedListener()
        spinner.setSelection(AdSdk.debug.startUpMode().ordinal)
    }

    private fun bindPlaceholder(eggView: ViewGroup) {

    }

    /**
     * 创建调试面板
     */
    internal fun inflateDebugView(context: Context): View {
        // Inflated with no parent because the dialog hosts it; the cast is needed since every bind
        // method takes a ViewGroup. bindBlockSwitch also fills the block list.
        val eggView = LayoutInflater.from(context).inflate(R.layout.adsdk__egg, null) as ViewGroup
        // 关闭状态
        bindCloseInfo(eggView)
        // log
        bindLogSwitches(eggView)
        // 预加载
        bindPreload(eggView)
        // 绑定自定义服务器地址
        bindCustomDomain(eggView)
        // 预留
        bindPlaceholder(eggView)
        // 绑定红点信息
        bindRedDotInfo(eggView)
        // 绑定通过链接打开页面的功能
        bindOpenUrl(eggView)
        // 广告屏蔽功能
        bindBlockSwitch(eggView)
        return eggView
    }

    /** Opens the debug panel (showDebugDialog without click info). */
    fun show(): Boolean = showDebugDialog()

    /**
     * @return 调试窗口是否成功打开
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    internal fun showDebugDialog(clickLogInfo: String? = "") : Boolean {
        // Returns false and shows nothing unless debug mode or logging is on.
        if (AdSdk.debug.isDebugMode() || AdSdk.debug.isLogEnabled()) {
            // 只有在debug模式，或者在log开关开启的情况下，才会显示调试菜单
            val activity = AdSdk.tool.currentActivity() ?: return false
            if (ActivityUtils.isActivityFinishing(activity)) {
                return false
            }
            val builder = AlertDialog.Builder(activity)
            val innerId= this.ad?.adLogicModel?.adViewInnerId ?: 0L
            val modelId = this.ad?.adLogicModel?.modelId ?: 0L
            // Without adView the title is clickLogInfo plus a space, and a null argument prints
            // "null ". With adView it becomes the inner id and the measured size. Example: inner
            // id 7 and a 720x300 view give "V4,7: 720x300-inner:7,modelId:…".
            var title = "${clickLogInfo} "
            adView?.also {
                title = "${innerId}: ${it.measuredWidth}x${it.measuredHeight}"
            }
            builder.setTitle("V4,${title}-inner:${innerId},modelId:${modelId}")
            val eggView = inflateDebugView(activity)
            builder.setView(eggView)
            builder.setCancelable(true)
            builder.setNegativeButton("close", null)
            builder.show()
            return true
        }
        return false
    }

    /**
     * Blank input is ignored. Otherwise the URL becomes a one-item ad with an openPage action,
     * which is passed to DplClickAction with options built from the item's adId.
     */
    private fun submitUrl(et: EditText) {
        val url = et.text.toString()
        if (StringUtils.isBlank(url)) {
            return
        }
        val item = createItemFromUrl(url)
        val ad = wrapInAd(item)
        val options = AdOptions.Builder(item.adId.toInt()).build()
        DplClickAction().handle(ad, item, options)
    }

    /**
     * The ad holds only the given item, and its id is fixed at 1.
     */
    private fun wrapInAd(item: AdItem): Ad {
        val ad = Ad()
        ad.list = ArrayList()
        ad.list.add(item)
        ad.id = 1
        return ad
    }

    /**
     * The ids are fixed at 1 so that the item matches the options that submitUrl builds from its
     * adId.
     */
    private fun createItemFromUrl(url: String): AdItem {
        val action = AdItemContentAction()
        action.text = url
        action.type = "openPage"
        val content = AdItemContent()
        content.action = action
        val item = AdItem()
        item.setContent(content)
        item.adId = 1L
        item.setAdvertId(1)
        item.resourceId = 1
        item.uniqKey = "1111"
        return item
    }

    /**
     * Hands clearCaches to AdSdk.taskManager instead of running it in the click handler.
     */
    private fun clearAllCaches() {
        AdSdk.taskManager.execute {
            AdSdk.debug.clearCaches()
            AdSdk.tool.post { }
        }
    }

    /**
     * Keeps the Egg so it can call the private bindBlockList. A click unblocks the id and rebuilds
     * the list, which drops this row.
     */
    private class BlockedItemClickListener(
            private val blockId: Long,
            private val egg: Egg,
            private val eggView: ViewGroup,
            blockContainer: ViewGroup) : View.OnClickListener {
        override fun onClick(v: View) {
            AdSdk.debug.setBlocked(blockId, false)
            egg.bindBlockList(eggView)
        }
    }
}

/**
 * 打开或关闭日志开关
 */
private object LogCheckedListener : CompoundButton.OnCheckedChangeListener {
    /**
     * Writes the checkbox state straight to AdSdk.debug; the same pattern holds for the listener
     * objects below.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setLogEnabled(isChecked)
    }
}

/**
 * 打开或关闭toast开关
 */
private object EnableToastListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setToastEnabled(isChecked)
    }
}

/**
 * 打开或关闭禁止广告图片缓存
 */
private object DisableImageCacheListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setImageCacheDisabled(isChecked)
    }
}

private object LogTimeCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setLogTimeEnabled(isChecked)
    }
}

/**
 * 用于处理log_clear_before_load开关
 */
private object ClearBeforeLoadCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setClearBeforeLoad(isChecked)
    }
}

/**
 * 用于处理log_start_up_auto_close开关
 */
private object StartUpAutoCloseCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AdSdk.debug.setStartUpAutoClose(isChecked)
    }
}

/**
 * Clears the id mappings held by AdDialogManager at once, with no confirmation.
 */
private object IdMappingClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        AdDialogManager.clearAdIdMappings()
    }
}

/**
 * Writes the same fixed address to both the stored setting and the field, so the two agree after a
 * restore.
 */
private class RestoreDomainClickListener(private val editText: EditText) : View.OnClickListener {
    override fun onClick(v: View) {
        AdSdk.debug.setCustomDomain("http://ad-test.example")
        editText.setText("http://ad-test.example")
    }
}

private class UseCustomDomainClickListener(private val editText: EditText) : View.OnClickListener {
    override fun onClick(v: View) {
        // The trim drops leading and trailing characters up to and including space. An empty
        // result is still stored.
        AdSdk.debug.setCustomDomain(editText.text.toString().trim { it <= ' ' })
    }
}

/**
 * A parse failure leaves -1. Zero, negative or non-numeric input shows "fail" and keeps the old
 * interval. Example: " 30 " stores 30, while "abc" gives -1 and fails.
 */
private class PreloadClickListener(private val eulerTime: EditText) : View.OnClickListener {
    override fun onClick(v: View) {
        var newValue = -1
        try {
            newValue = eulerTime.text.toString().trim { it <= ' ' }.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (newValue <= 0) {
            AdSdk.debug.showMessage("fail")
        } else {
            AdResourceManager.setRefreshIntervalSeconds(newValue)
        }
    }
}

/**
 * The count equals the number of StartUpMode values, so each position indexes values() directly.
 * getItem returns null, and getView builds a new TextView on every call without reusing
 * convertView.
 */
private class StartUpModeAdapter : BaseAdapter() {
    override fun getCount(): Int {
        return StartUpMode.values().size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val tv = TextView(parent.context)
        val startUpMode = StartUpMode.values()[position]
        tv.text = "mode-${startUpMode.name}"
        val padding = DensityUtils.dpToPx(10f).toInt()
        tv.setPadding(padding, padding, padding, padding)
        tv.setTextColor(Color.parseColor("#333333"))
        return tv
    }
}

/**
 * Stores the mode at the selected position; onNothingSelected does nothing, so the last stored
 * mode stays.
 */
private class StartUpModeSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        AdSdk.debug.setStartUpMode(StartUpMode.values()[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
