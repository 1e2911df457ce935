/*
 * Hosts the app's main tabbed screen: a ViewPager fed by PracticeTabAdapter, a tab strip bound to
 * it, and a title bar whose visibility, text and status-bar colour follow the selected page.
 * onCreate registers a connectivity receiver (removed in onDestroy), starts advert loading and a
 * launch sync, and applies the "tab" extra of the launching intent; onNewIntent applies it again.
 * Advert data goes from the view model's LiveData to AdvertDataObserver, which runs
 * AdvertImageLoadTask on ThreadPool to fetch the bitmap. That task posts AdvertDialogShowTask to
 * the UI thread, which shows the dialog and records the advert as shown. Both tasks reach the
 * activity through the observer, so each checks whether it is finishing before acting.
 */
package cn.solvotra.android.jinrongkaoshi.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import app.label.pager.PracticeTabAdapter
import app.core.util.ScreenUtils
import app.core.util.ToastUtils
import app.image.ImageLoader
import app.answer.UserDataSyncManager
import app.home.AdvertDialog
import app.home.NotificationGuide
import app.advert.viewmodel.AdvertViewModel
import app.answer.share.StatisticsUtils

import cn.solvotra.android.jinrongkaoshi.R
import cn.solvotra.android.jinrongkaoshi.databinding.SelnotiaMainActivityBinding
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.main.MainPagerTitleView
import cn.selnotia.app.android.main.model.AdvertData
import cn.selnotia.app.android.utils.NetworkChangeReceiver
import cn.selnotia.app.android.widget.MainActivityTitleBar

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MainActivity : SelnotiaBaseActivity() {
    /**
     * The same instance is passed to registerReceiver in onCreate and to unregisterReceiver in
     * onDestroy, so it must not be replaced in between.
     */
    private val networkReceiver = NetworkChangeReceiver()
    private lateinit var binding: SelnotiaMainActivityBinding
    private lateinit var advertViewModel: AdvertViewModel

    init {
        // Runs at construction, before any lifecycle callback, so the interceptor field inherited
        // from the base activity is already set when onCreate starts.
        interceptor = NotificationGuide(this, this)
    }

    // Loads the advert image off the main thread, then shows the dialog on the UI thread.
    class AdvertImageLoadTask(val observer: AdvertDataObserver, val data: AdvertData) : Runnable {
        override fun run() {
            val bitmap = ImageLoader.loadBitmap(observer.activity, data.image.url)
            // A failed load (null bitmap) shows nothing, and nothing is posted once the activity
            // is finishing.
            if (bitmap != null && !observer.activity.isFinishing) {
                ToastUtils.postOnUiThread(MainActivity.AdvertDialogShowTask(this@AdvertImageLoadTask, bitmap))
            }
        }
    }

    class AdvertDialogShowTask(val task: AdvertImageLoadTask, val bitmap: Bitmap) : Runnable {
        override fun run() {
            // The state is checked again here because the activity can finish or be destroyed
            // between posting and running this task.
            if (task.observer.activity.isFinishing || task.observer.activity.isDestroyed) return
            StatisticsUtils.instance.trackEvent(task.observer.activity, "广告弹窗展现")
            AdvertDialog(task.observer.activity, bitmap, task.data.actionUrl).show()
            // The advert is marked as shown only after the dialog is shown, so an early return
            // above leaves it unrecorded.
            task.observer.activity.advertViewModel.markAdvertShown(task.data)
        }
    }

    class AdvertDataObserver(val activity: MainActivity) : Observer<AdvertData> {
        override fun onChanged(data: AdvertData) {
            // LiveData calls onChanged on the main thread, so the bitmap download is handed to
            // ThreadPool to keep the UI from blocking.
            ThreadPool.execute(MainActivity.AdvertImageLoadTask(this, data))
        }
    }

    private fun initAdvertViewModel() {
        advertViewModel = vm(this, AdvertViewModel::class.java)
        // Attached with this activity as lifecycle owner, and called before loadAdverts so the
        // observer is in place when results arrive.
        advertViewModel.advertLiveData.observeNotSticky(this, AdvertDataObserver(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(networkReceiver, IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        binding = SelnotiaMainActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.titleBar.apply {
            messageCenterView.setOnClickListener(MessageCenterClickListener(this))
            title.setText(R.string.app_name)
        }
        binding.pager.apply {
            // Swiping is turned off, so pages change only through tab clicks or the intent extra;
            // a limit of 4 keeps up to four pages on each side alive, so switching tabs does not
            // rebuild them.
            setScrollable(false)
            offscreenPageLimit = 4
        }

        val adapter = PracticeTabAdapter(supportFragmentManager)
        binding.pager.adapter = adapter
        CommonNavigator(this).apply {
            isAdjustMode = true
            setAdapter(object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return adapter.count
                }

                override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                    val view = MainPagerTitleView(context)
                    // Each tab shows the adapter's page title and tab icon, and a click jumps
                    // straight to that page without animation.
                    view.setIconAndTitle(adapter.getPageTitle(i), adapter.getTab(i).icon)
                    view.rootView.setOnClickListener {
                        binding.pager.setCurrentItem(i, false)
                    }
                    return view
                }

                // Returning null means no indicator line is drawn under the tabs.
                override fun getIndicator(context: Context): Nothing? {
                    return null
                }
            })
            binding.tab.navigator = this
        }
        // Forwards the pager's scroll and selection to the tab strip, so the highlighted tab
        // follows the current page.
        ViewPagerHelper.bind(binding.tab, binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.pager.adapter?.getPageTitle(position)?.let {
                    StatisticsUtils.instance.onEvent("$it-页面展现 ")
                }
                // Position 2 hides the title bar and uses the light gray status bar; position 1
                // shows the bar titled "发现"; any other position shows the app name. A
                // setCurrentItem call from handleIntent also reaches this listener when it changes
                // the page.
                binding.titleBar.visibility = if (position == 2) View.GONE else View.VISIBLE
                binding.titleBar.title.text = if (position == 1) "发现" else ScreenUtils.getAppName()
                setStatusBarColor(
                    ContextCompat.getColor(
                        this@MainActivity,
                        if (position == 2) R.color.selnotia__light_gray_2 else R.color.core__status_bar_color
                    )
                )
            }
        })

        initAdvertViewModel()
        advertViewModel.loadAdverts()

        UserDataSyncManager.instance.scheduleLaunchSync()
        // Runs after the adapter is set, because handleIntent does nothing while the pager has no
        // adapter.
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    // Switches to the tab given by the "tab" extra when it is a valid page index.
    private fun handleIntent(intent: Intent) {
        binding.pager.adapter?.let { adapter ->
            val position = intent.getIntExtra("tab", -1)
            // A missing extra yields -1 and is ignored; with 4 pages, a value of 4 is also ignored
            // because valid indices are 0 to 3.
            if (position >= 0 && position < adapter.count) {
                binding.pager.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Runs the title bar's own message-center click first, then logs the click event.
     */
    class MessageCenterClickListener(private val bar: MainActivityTitleBar) : View.OnClickListener {
        override fun onClick(v: View) {
            bar.messageCenterView.onClick(v)
            StatisticsUtils.instance.onEvent("一级页面-点击消息中心")
        }
    }

    override fun getStatName(): String = "一级页面"
    /**
     * Left empty so the base class logs no page-show event; page events are logged per tab in
     * onPageSelected.
     */
    override fun trackPageShow() {}
}
