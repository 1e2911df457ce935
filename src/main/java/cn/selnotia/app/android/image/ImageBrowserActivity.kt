/*
 * Shows a full-screen image browser that reads a list of image URL strings and a start index from
 * the launching intent and hosts an ImageBrowserFragment in a container layout. The screen slides
 * in from the bottom and slides back out when closed. A tap on any image closes it. A missing or
 * empty list closes it at once.
 */
package cn.selnotia.app.android.image

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import app.core.util.CollectionUtils
import app.imageviewer.ImageBrowserFragment

class ImageBrowserActivity : SelnotiaBaseActivity(), ImageBrowserFragment.OnImageClickListener {
    /**
     * Any image tap closes the browser, and the exit animation comes from the finish override.
     */
    override fun onImageClick(position: Int, targetView: View?) {
        finish()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide-out animation replaces the default transition for
        // this close.
        overridePendingTransition(R.anim.selnotia__activity_stay, R.anim.core__bottom_panel_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the slide-in transition applies to this launch; it pairs
        // with the exit animation in finish.
        overridePendingTransition(R.anim.core__bottom_panel_in, R.anim.selnotia__activity_stay)
        super.onCreate(savedInstanceState)
        run {
            // 修改底部导航栏为透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.navigationBarColor = Color.TRANSPARENT
            }
        }
        setContentView(R.layout.selnotia__framelayout_container)
        setStatusBarMode(0)
        // These flags let the content draw under the status and navigation bars, which are made
        // transparent around this call.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        setStatusBarColor(Color.TRANSPARENT)
        val imageUrlList = intent.getSerializableExtra("image_list") as List<String>?
        val initialIndex = intent.getIntExtra("initial_index", 0)
        // A null or empty list finishes and returns, so the non-null assertion below only runs on
        // a non-empty list.
        if (CollectionUtils.isEmpty(imageUrlList)) {
            finish()
            return
        }
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                ImageBrowserFragment.newInstance(imageUrlList!!, initialIndex))
            .commit()
    }

    override fun getStatName(): String {
        return "图片浏览"
    }
}
