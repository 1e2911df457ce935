package app.advert.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import androidx.annotation.RestrictTo
import app.lib.android.core.crypto.Digests
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.view.AdImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helpers of the ad SDK: whether an activity is still alive, the key of an ad request's options,
 * the start-up space, times and colours for display.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object ActivityUtils {
    @JvmField
    val instance: ActivityUtils = this

    @JvmField
    val helper: ActivityUtils = this

    @JvmField
    val colorHelper: ColorHelper = ColorHelper()

    @JvmField
    val statFilter: StatFilter = StatFilter()

    /**
     * The ad space of the start-up (splash) ad, as the host sets it; 0 until then, which no
     * request's space id matches.
     */
    private var startupSpaceId: Int = 0

    @JvmStatic
    fun setStartupSpaceId(spaceId: Int) {
        startupSpaceId = spaceId
    }

    @JvmStatic
    fun getStartupSpaceId(): Int {
        return startupSpaceId
    }

    @JvmStatic
    fun getStartUpSpaceId(): Int {
        return startupSpaceId
    }

    @JvmStatic
    fun getStartUpAdId(): Long {
        return startupSpaceId.toLong()
    }

    /** The activity behind a context, unwrapping context wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) {
                return c
            }
            c = if (c is ContextWrapper) c.baseContext else null
        }
        return null
    }

    @JvmStatic
    fun isFinished(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean {
        return isFinished(activity)
    }

    /** True for a context that is no activity, or an activity not finishing nor destroyed. */
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val activity = findActivity(context) ?: return true
        return !isFinished(activity)
    }

    @JvmStatic
    fun isActive(activity: Activity?): Boolean {
        return activity != null && !isFinished(activity)
    }

    @JvmStatic
    fun isActivityAlive(context: Context?): Boolean {
        return isAlive(context)
    }

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean {
        return isActive(activity)
    }

    @JvmStatic
    fun formatTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
    }

    /**
     * Shows the start-up ad's bottom image from the options when they enable the bottom and name
     * an image; the view is hidden otherwise.
     */
    @JvmStatic
    fun showBottomImage(adOptions: AdOptions?, imageView: AdImageView?) {
        val view = imageView ?: return
        val bottomImageId = adOptions?.defaultBottomImageId ?: 0
        if (adOptions != null && adOptions.isEnableStartUpBottom && bottomImageId != 0) {
            view.setImageResource(bottomImageId)
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * For the debug panel: a line for each of the ad's items that has a red dot (its text, count
     * and interval, and when the item was last clicked); null when no item has one.
     */
    @JvmStatic
    fun getRedDotInfo(ad: Ad, options: AdOptions?): String? {
        val lines = ad.list.orEmpty().filter { it.redDot != null }.map {
            "${it.advertId}: ${it.redDot.text} x${it.redDot.count}, every ${it.redDot.intervalSecond}s, " +
                "last click ${formatTime(it.adItemLogicModel.lastClickTime)}"
        }
        return if (lines.isEmpty()) null else lines.joinToString("\n")
    }

    /**
     * The key of the options' extras (tags), in the order they were added: the ad cache keeps one
     * record per space and key. Options without extras give the empty key.
     */
    @JvmStatic
    fun getTagMd5(adOptions: AdOptions): String {
        val tags = adOptions.tags
        if (tags.isEmpty()) {
            return ""
        }
        val text = StringBuilder()
        for ((key, value) in tags) {
            text.append(key).append('=').append(value).append('&')
        }
        return Digests.md5(text.toString())
    }

    @JvmStatic
    fun resolveKey(adOptions: AdOptions): String {
        return getTagMd5(adOptions)
    }

    @JvmStatic
    fun cacheKey(adOptions: AdOptions): String {
        return getTagMd5(adOptions)
    }

    /** A square of the colour, size pixels wide. */
    @JvmStatic
    fun createColorBitmap(color: Int, size: Int): Bitmap {
        val side = if (size > 0) size else 1
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return bitmap
    }

    /** A circle of the colour, size pixels wide, on a clear ground. */
    @JvmStatic
    fun roundedBitmap(color: Int, size: Int): Bitmap {
        val side = if (size > 0) size else 1
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        Canvas(bitmap).drawCircle(side / 2f, side / 2f, side / 2f, paint)
        return bitmap
    }

    /** The layout params an item view gets in its container: the given ones, or filling it. */
    @JvmStatic
    fun createLayoutParams(params: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return if (params != null) {
            ViewGroup.LayoutParams(params)
        } else {
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /** Makes each page change of the pager take the given time, through a scroller of that duration. */
    @JvmStatic
    fun setScrollDuration(durationMs: Int, pager: ViewPager) {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        field.set(pager, object : Scroller(pager.context, DecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, durationMs)
            }
        })
    }

    @JvmStatic
    fun getInstalledPackages(): List<PackageInfo> {
        return CallalinConfig.getContext().packageManager.getInstalledPackages(0)
    }

    class ColorHelper {
        /** The colour of a "#RRGGBB" or "#AARRGGBB" text, or the default when there is none. */
        fun parseColor(color: String?, defaultColor: Int): Int {
            if (color.isNullOrEmpty()) {
                return defaultColor
            }
            return try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                defaultColor
            }
        }
    }

    /** Which ad spaces the SDK's statistic events go out for: the start-up space's. */
    class StatFilter {
        fun isAllowed(adSpaceId: Long): Boolean {
            return adSpaceId == startupSpaceId.toLong()
        }
    }
}
