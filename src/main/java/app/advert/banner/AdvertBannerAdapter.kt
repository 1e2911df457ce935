/*
 * Supplies a ViewPager with one page per advert. Each page is a padded FrameLayout holding a
 * rounded, center-cropped image whose size comes from the screen width and a fixed aspect ratio,
 * and tapping the page routes the advert's action URL. Pages are built on demand in
 * instantiateItem and removed in destroyItem, and the returned FrameLayout itself is the key that
 * isViewFromObject compares. Because getItemPosition returns POSITION_NONE unconditionally,
 * swapping advertList and notifying the pager rebuilds every page.
 */
package app.advert.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import webview.router.UrlRouterHolder
import app.core.utils.DensityUtils
import app.core.util.ScreenUtils
import app.core.util.StringUtils
import app.image.ImageLoader
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.main.model.AdvertData

/**
 * aspectRatio is image width divided by image height; padding defaults to 20dp left and right and
 * 10dp top and bottom.
 */
class AdvertBannerAdapter(
        private val context: Context,
        var advertList: List<AdvertData>,
        private val paddingLeft: Int = DensityUtils.dp2px(20f),
        private val paddingTop: Int = DensityUtils.dp2px(10f),
        private val paddingRight: Int = DensityUtils.dp2px(20f),
        private val paddingBottom: Int = DensityUtils.dp2px(10f),
        private val aspectRatio: Float = 3.8068182f
) : PagerAdapter() {

    override fun getCount(): Int {
        return advertList.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemLayout = FrameLayout(context)
        itemLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The width comes from a WindowManager reached through CallalinConfig's context, not
        // through the adapter's own context.
        val screenWidth = ScreenUtils.getScreenWidth(CallalinConfig.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        // The image fills the screen width minus the horizontal padding and keeps the aspect ratio
        val width = screenWidth - (paddingLeft + paddingRight)
        // Example: a 1080px screen with 60px padding on each side gives width 960 and height 960 /
        // 3.8068182 ≈ 252.18, which toInt truncates to 252.
        val height = (width / aspectRatio).toInt()
        itemLayout.addView(imageView, ViewGroup.LayoutParams(width, height))

        // The page wraps its content, so its height is the image height plus the top and bottom
        // padding.
        container.addView(itemLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        val data = advertList[position]
        if (data.image != null) {
            ImageLoader.loadUrlRounded(imageView, data.image.url, R.color.selnotia__light_gray_2, R.color.selnotia__light_gray_2, null, DensityUtils.dp2px(8f))
        } else {
            ImageLoader.loadResourceRounded(imageView, R.color.selnotia__light_gray_2, R.color.selnotia__light_gray_2, R.color.selnotia__light_gray_2, DensityUtils.dp2px(8f))
        }
        itemLayout.setOnClickListener(AdvertClickListener(data))
        return itemLayout
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    internal class AdvertClickListener(private val data: AdvertData) : View.OnClickListener {
        override fun onClick(v: View) {
            // An empty actionUrl makes the click do nothing; otherwise the URL goes to the app's
            // router.
            if (StringUtils.isNotEmpty(data.actionUrl)) {
                UrlRouterHolder.open(data.actionUrl)
            }
        }
    }
}
