/*
 * Fills a flow-style ad card that is already inflated in param.view. The card has a title, an
 * optional description, a row of equally wide images and a tag that may carry a close icon. init
 * binds the child views, fills them from adItemHandler and the ad item's images, and then
 * registers a listener. That listener restyles the card when a config arrives for the same
 * request. release removes the listener and frees the image children. A FlowNew2UiConfig is
 * applied last in each pass, so its colours and close icon override the defaults set before it.
 */
package cn.callalin.android.sdk.priv.item.flow

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.RestrictTo

import app.core.utils.DensityUtils
import app.core.util.StringUtils
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.event.DefaultInstance
import app.ad.event.TimedCallback
import app.ad.event.addUIChangeListener
import app.ad.event.removeUIChangeListener
import app.advert.util.ActivityUtils
import app.advert.core.AdSdk
import app.advert.view.AdMarker
import app.sdk.base.ad.api.ui.flow.FlowNew2UiConfig

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.common.view.SmartImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FlowNew2DisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    /**
     * View references filled by findViews. Each stays null if the layout lacks that id, so every
     * use goes through a safe call.
     */
    private var avatar: ImageView? = null
    private var avatarCover: ImageView? = null
    private var imageCover: View? = null
    private var avatarContainer: View? = null
    private var divider: View? = null
    private var title: TextView? = null
    private var imagesContainer: LinearLayout? = null
    private var description: TextView? = null
    private var adTag: TextView? = null

    /**
     * With width 0 and weight 1, the container splits its width evenly among the images.
     * marginRight adds a 10 pixel gap after each image but the last, so three images get gaps
     * after the first and second only.
     */
    private fun createImage(adItemImages: AdItemImages, marginRight: Boolean): View {
        val image = SmartImageView(param.view.context)
        image.setOneShoot(param.adOptions.isGifOneShoot)
        val lp = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.weight = 1f
        lp.setMargins(0, 0, if (marginRight) 10 else 0, 0)
        image.layoutParams = lp
        image.setAdItemImage(adItemImages)
        return image
    }

    private fun findViews() {
        param.view.setWillNotDraw(false)
        avatarCover = param.view.findViewById(R.id.avatar_cover)
        imageCover = param.view.findViewById(R.id.images_cover)
        avatar = param.view.findViewById(R.id.avatar)
        avatarContainer = param.view.findViewById(R.id.avatarContainer)
        divider = param.view.findViewById(R.id.divider)
        title = param.view.findViewById(R.id.title)
        imagesContainer = param.view.findViewById(R.id.images_container)
        adTag = param.view.findViewById(R.id.ad_tag)
        description = param.view.findViewById(R.id.description)
        // Styles the views as soon as they are found. updateUI applies the same config a second
        // time after filling the content.
        updateByUiConfig(param.adOptions.uiConfig)
    }

    /**
     * Only a closeable ad gets the 22 by 14 dp drawable and a click that closes it through
     * adItemHandler. Otherwise both stay null, which clears any icon and listener set earlier.
     */
    private fun setTagClose(@DrawableRes res: Int) {
        var closeDrawable: Drawable? = null
        var clickListener: View.OnClickListener? = null
        if (param.ad != null && param.ad!!.closeable) {
            closeDrawable = AdSdk.instance.context.resources.getDrawable(res)
            closeDrawable?.setBounds(0, 0, DensityUtils.dp2px(22f), DensityUtils.dp2px(14f))
            clickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    adItemHandler?.close(true)
                }
            }
        }
        adTag?.setCompoundDrawables(null, null, closeDrawable, null)
        adTag?.setOnClickListener(clickListener)
    }

    /**
     * Ignores null and any marker that is not a FlowNew2UiConfig. A closeIconResId of 0 keeps the
     * current close icon. Any other value replaces it through setTagClose, which still applies the
     * closeable check.
     */
    private fun updateByUiConfig(uiConfig: AdMarker?) {
        if (uiConfig == null || uiConfig !is FlowNew2UiConfig) {
            return
        }
        val avatarSize = AdSdk.instance.context.resources.getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size).toInt()
        avatarCover?.setImageBitmap(ActivityUtils.roundedBitmap(uiConfig.coverColor, avatarSize))
        imageCover?.background = ColorDrawable(uiConfig.coverColor)
        divider?.setBackgroundColor(uiConfig.dividerColor)
        title?.setTextColor(uiConfig.titleColor)
        description?.setTextColor(uiConfig.descriptionColor)
        adTag?.setTextColor(uiConfig.tagColor)
        if (uiConfig.closeIconResId != 0) {
            setTagClose(uiConfig.closeIconResId)
        }
        param.view.setBackgroundColor(uiConfig.backgroundColor)
    }

    private fun updateUI() {
        param.view.visibility = View.VISIBLE
        // This layout always hides the avatar block.
        avatarContainer?.visibility = View.GONE
        title?.text = adItemHandler?.contentTitle
        if (StringUtils.isNotEmpty(adItemHandler?.subTitleValue)) {
            description?.text = adItemHandler?.subTitleValue
        } else {
            // An empty subtitle hides the description instead of showing blank text.
            description?.visibility = View.GONE
        }
        imagesContainer?.removeAllViews()
        adTag?.text = adItemHandler?.label.orEmpty()
        // Sets the default close icon first, so the config applied at the end can swap it.
        setTagClose(R.drawable.adsdk__flow_new_2_close)
        var adItemImages: List<AdItemImages>? = null
        if (param.adItem != null && param.adItem!!.adItemLogicModel != null) {
            adItemImages = param.adItem!!.adItemLogicModel!!.getAllImagesNoAvatar()
        }
        if (adItemImages != null) {
            var i = 0
            for (tmp in adItemImages) {
                imagesContainer?.addView(createImage(tmp, i != adItemImages.size - 1))
                i++
            }
        }
        updateByUiConfig(param.adOptions.uiConfig)
    }

    // Applies UI config changes only when they belong to this ad's request
    private val uiChangeListener = object : TimedCallback {
        // Skips the config while the ad or its logic model is null, and when the request id
        // differs from this ad's, so configs meant for other requests leave this card untouched.
        override fun onElapsed(requestId: Long, uiConfig: AdMarker) {
            if (param.ad?.adLogicModel != null) {
                if (requestId == param.ad!!.adLogicModel!!.getRequestId()) {
                    updateByUiConfig(uiConfig)
                }
            }
        }
    }

    override fun init() {
        findViews()
        updateUI()
        // Registered after the first render. release removes this same instance.
        DefaultInstance.addUIChangeListener(uiChangeListener)
    }

    override fun release() {
        super.release()
        if (imagesContainer != null) {
            // In calc mode the image children are neither released nor removed.
            if (!param.isCalcMode) {
                for (i in 0 until imagesContainer!!.childCount) {
                    // The safe cast skips children that are not AdImageView.
                    val view = imagesContainer?.getChildAt(i) as? AdImageView
                    view?.release()
                }
                imagesContainer?.removeAllViews()
            }
        }
        DefaultInstance.removeUIChangeListener(uiChangeListener)
    }
}
