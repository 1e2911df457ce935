/*
 * Renders a text ad into the host view held by param, combining an icon, a label and a content
 * line. init() is the only entry point here: it first resolves a TextAdUIConfig from the ad
 * options, falling back to a default instance, then finds the child views by id and fills them
 * from the ad item's style, the item handler's data and that config. The order of the fill steps
 * matters, because later steps overwrite sizes and colors set by earlier ones and read visibility
 * set by them. The icon loads asynchronously and is resized in its load callback. A missing label,
 * a missing title, or a hidden close button each sends an AdLogger message.
 */
package cn.callalin.android.sdk.priv.item.text

import android.graphics.Bitmap
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.util.StringUtils
import app.ad.display.DisplayParam
import adsdk.lib.android.advert.internal.item.image.listener.ImageLoadListener
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.advert.core.AdSdk
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger
import app.advert.text.TextUiConfig as TextAdUIConfig

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

/**
 * 文字广告展示组件
 * Icon/标签/内容 三位一体
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class TextDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {
    /**
     * Assigned in init() and replaced by a default instance when the options carry none, so the
     * fill methods read a non-null value after that point.
     */
    private var config: TextAdUIConfig? = null
    /**
     * Child views are looked up by id in init() and stay null if the host layout lacks that id;
     * every use goes through safe calls.
     */
    private var labelTextView: TextView? = null
    private var contentContainerView: View? = null
    private var contentTextView: TextView? = null
    private var iconView: AdImageView? = null
    private var contentRootView: View? = null
    private var closeView: ImageView? = null

    private fun fillRootViewStyle() {

        val content = param.adItem?.content
        val style = if (content != null) {
            content!!.style
        } else {
            null
        }
        // The color parsed here becomes the fallback for the second parse below.
        var defaultColor = -0x1
        if (style != null) {
            try {
                defaultColor = ActivityUtils.colorHelper.parseColor(style!!.backgroundColor, -0x1)
                param.view.setBackgroundColor(defaultColor)
            } catch (ignore: Exception) {
            }

        }
        // Runs even when there is no style, passing null and leaving parseColor to pick between
        // that and defaultColor.
        try {
            param.view.setBackgroundColor(ActivityUtils.colorHelper.parseColor(if (style != null) style!!.backgroundColor else null, defaultColor))
        } catch (ignore: Exception) {
        }

    }

    private fun fillTextViewStyle(textView: TextView?) {
        val content = param.adItem?.content
        val style = if (content != null) {
            content!!.style
        } else {
            null
        }
        // Text color is only set when a style exists; without one the TextView keeps its own
        // color.
        var defaultColor = -0x1000000
        try {
            defaultColor = ActivityUtils.colorHelper.parseColor(if (style != null) style!!.color else null, -0x1000000)
            if (style != null) {
                textView?.setTextColor(defaultColor)
            }
        } catch (ignore: Exception) {
        }

        try {
            if (style != null && style!!.color != null) {
                textView?.setTextColor(ActivityUtils.colorHelper.parseColor(if (style != null) style!!.color else null, defaultColor))
            }
        } catch (ignore: Exception) {
        }

        // Offset 0 applies the style font size unchanged to the content text.
        fillTextSize(textView, 0)
    }

    /**
     * Applies the style font size plus plugFontSize only when the style size is above 0, and uses
     * 10 when the sum is not positive. For example, size 12 with offset -4 gives 8, and size 3
     * with offset -4 gives -1, which becomes 10.
     */
    private fun fillTextSize(textView: TextView?, plugFontSize: Int) {
        val content = param.adItem?.content
        val style = if (content != null) {
            content!!.style
        } else {
            null
        }
        if ((if (style != null) style!!.fontSize else 0.0) > 0) {
            val size = (if (style != null) style!!.fontSize.toFloat() else 0F) + plugFontSize
            textView?.setTextSize(if ((size > 0)) size else 10F)
        }
    }

    private fun fillImageViewContent() {
        // Runs after fillContent in init(), so the content view's visibility is already final when
        // the padding is dropped.
        if (contentTextView == null || contentTextView!!.visibility != View.VISIBLE) {
            iconView?.setPadding(0, 0, 0, 0)
        }
        if (StringUtils.isEmpty(adItemHandler?.iconUrl)) {
            //无icon
            iconView?.visibility = View.GONE
            // No icon URL means the load below is never started.
            return
        } else {
            iconView?.setImageByUrl(if (adItemHandler == null) null else adItemHandler!!.iconUrl)
        }
        iconView?.visibility = View.VISIBLE

        AdSdk.imageLoader.displayImageWithListener(
                if (adItemHandler == null) null else adItemHandler!!.iconUrl,
                iconView,
                object : ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {

                    }

                    // Converts bitmap pixels to dp, then back to pixels. For example, a 96x96
                    // bitmap at density 2 gives 48x48 dp, then 96x96 px. When the config gives
                    // both a positive width and a positive height, those dp values replace the
                    // bitmap size.
                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                        val w = loadedImage.width
                        val h = loadedImage.height
                        iconView?.setImageBitmap(loadedImage)
                        if (w > 0 && h > 0) {
                            // Reuses the icon's existing layout params, or creates wrap-content
                            // RelativeLayout params if it has none.
                            val lp = (if (iconView == null) null else iconView!!.layoutParams)
                                    ?: RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                            val resources = AdSdk.context.resources
                            val displayMetrics = resources.displayMetrics
                            val density = displayMetrics.density

                            var realW = (w / density).toInt()
                            var realH = (h / density).toInt()

                            if ((config?.heightDp ?: 0) > 0 && (config?.widthDp ?: 0) > 0) {
                                realW = config?.widthDp ?: 0
                                realH = config?.heightDp ?: 0
                            }
                            lp.width = dpToPx(realW)
                            lp.height = dpToPx(realH)
                            iconView?.layoutParams = lp
                        }
                    }
                })

    }

    /**
     * Called after fillTextSize(labelTextView, -4), so any text size set here replaces the
     * style-derived size.
     */
    private fun fillLabel() {
        if (StringUtils.isEmpty(adItemHandler?.label)) {
            labelTextView?.visibility = View.GONE
            AdLogger().apply {
                reset()
                setItem(adItemHandler)
                setMessage("label not found")
                send()
            }
        } else {
            labelTextView?.visibility = View.VISIBLE
            labelTextView?.setText(adItemHandler?.label)
        }
        val adMarker = param.adOptions.getUIConfig()
        if (adMarker is TextAdUIConfig) {
            val conf = adMarker as TextAdUIConfig?
            conf!!.labelBackgroundResId?.let { labelTextView?.setBackgroundResource(it) }
            conf.labelColor?.let { labelTextView?.setTextColor(it) }
            // Applied after labelColor, so labelTextColor wins when both are set. Likewise, the sp
            // size below overrides the dp size.
            conf.labelTextColor?.let { labelTextView?.setTextColor(it) }
            conf.labelTextSizeDp?.let { labelTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it.toFloat()) }
            conf.labelTextSizeSp?.let { labelTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        }
    }

    private fun fillContent() {
        if (StringUtils.isEmpty(adItemHandler?.contentTitle)) {
            contentTextView?.visibility = View.GONE
            AdLogger().apply {
                reset()
                setItem(adItemHandler)
                setMessage("title not found")
                send()
            }
        } else {
            contentTextView?.visibility = View.VISIBLE
            contentTextView?.setText(adItemHandler?.contentTitle)
        }
    }

    /**
     * Clears the inner root's padding and moves the configured dp padding onto the outer host
     * view.
     */
    private fun fillRootUIConfig() {
        contentRootView?.setPadding(0, 0, 0, 0)
        param.view.setPadding(
                dpToPx(config?.paddingLeft ?: 0),
                dpToPx(config?.paddingTop ?: 0),
                dpToPx(config?.paddingRight ?: 0),
                dpToPx(config?.paddingBottom ?: 0))
    }

    private fun fillImageViewUIConfig() {
        val rightMarginPx = dpToPx(config?.iconRightMarginDp ?: 0)
        // The margin is set only when the icon sits in a LinearLayout, and it is written into the
        // params object in place.
        val lp = iconView?.layoutParams as? LinearLayout.LayoutParams
        lp?.rightMargin = rightMarginPx
    }

    private fun fillTextViewUIConfig() {
        // Each limit applies only when it is above 0; maxLength replaces any existing filters with
        // a single LengthFilter.
        if (config?.maxEms ?: 0 > 0) {
            contentTextView?.maxEms = config?.maxEms ?: 0
        }

        if (config?.maxLength ?: 0 > 0) {
            contentTextView?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(config?.maxLength ?: 0))
        }

        if (config?.maxLines ?: 0 > 0) {
            contentTextView?.maxLines = config?.maxLines ?: 0
        }
        contentTextView?.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Truncates toward zero. For example, 3 dp at density 1.5 is 4.5 px, which becomes 4.
     */
    private fun dpToPx(padding: Int): Int {
        val resources = param.view.context.resources
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding.toFloat(), resources.displayMetrics)
        return px.toInt()
    }

    /**
     * Shows the close button only when the config enables closing and the ad's closeable flag is
     * exactly true. A click calls closeAd(true) on the current item handler.
     */
    private fun bindCloseEvent() {
        closeView = param.view.findViewById(R.id.close)
        closeView?.setImageResource(if (config == null) 0 else config!!.closeImageResId)
        closeView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val itemHandler = adItemHandler
                itemHandler?.closeAd(true)
            }
        })
        var createCloseView = config != null
                && config!!.isCloseEnabled
                && param.ad?.closeable == true
        closeView?.visibility = if (createCloseView) View.VISIBLE else View.GONE
        // The "icon not found" message is logged whenever the close button is hidden while an ad
        // item exists.
        if (!createCloseView && param.adItem != null) {
            AdLogger().apply {
                reset()
                setItem(adItemHandler)
                setMessage("icon not found")
                send()
            }
        }
    }

    /**
     * Sets the content text's right margin, creating wrap-content LinearLayout params if the view
     * has none.
     */
    private fun updateByConfig() {
        var contentContainerLp = contentTextView?.layoutParams as LinearLayout.LayoutParams?
        if (contentContainerLp == null) {
            contentContainerLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        contentContainerLp!!.rightMargin = dpToPx(config?.contentRightMarginDp ?: 0)
        contentTextView?.layoutParams = contentContainerLp
    }

    override fun init() {
        // A UI config of any other type is ignored and the default instance is used.
        if (param.adOptions.getUIConfig() != null && param.adOptions.getUIConfig() is TextAdUIConfig) {
            config = param.adOptions.getUIConfig() as TextAdUIConfig
        }
        if (config == null) {
            config = TextAdUIConfig()
        }
        contentRootView = param.view.findViewById(R.id.contentRootLayout)
        contentContainerView = param.view.findViewById(R.id.container)
        contentTextView = param.view.findViewById(R.id.contentView)
        labelTextView = param.view.findViewById(R.id.labelView)
        iconView = param.view.findViewById(R.id.iconView)

        // Text limits and style come before fillContent, which sets the content view's visibility;
        // fillImageViewContent later reads that visibility.
        fillTextViewUIConfig()
        fillTextViewStyle(contentTextView)
        fillContent()

        fillTextSize(labelTextView, -4)
        fillLabel()

        fillImageViewUIConfig()
        fillImageViewContent()

        fillRootUIConfig()
        // Root padding is applied before the background. Centering applies only when the host is a
        // RelativeLayout.
        fillRootViewStyle()
        if (param.view is RelativeLayout) {
            (param.view as RelativeLayout).gravity = Gravity.CENTER_VERTICAL
        }
        bindCloseEvent()
        updateByConfig()
    }

    /**
     * Calls the base release first. In calc mode the icon view is not released.
     */
    override fun release() {
        super.release()
        if (!param.isCalcMode) {
            if (iconView != null) {
                iconView!!.release()
            }
        }
    }
}
