/*
 * Fills a flow-style ad card in param.view with an avatar loaded from the handler's icon URL, a
 * title, an optional description and a row of equally wide images. Its tag is wired by
 * CloseButtonBinder. init binds the views, fills them and registers a listener that restyles the
 * card when a CommentAdUiConfig arrives for this ad's request. release removes that listener and
 * frees the image and avatar views. Styling runs last in updateUI, so config colours override the
 * defaults set earlier.
 */
package cn.callalin.android.sdk.priv.item.flow

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.util.StringUtils
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.event.DefaultInstance
import app.ad.event.TimedCallback
import app.ad.event.addUIChangeListener
import app.ad.event.removeUIChangeListener
import app.advert.util.ActivityUtils
import app.ad.log.AdLogger
import app.ad.view.CloseButtonBinder
import app.advert.core.AdSdk
import app.advert.view.AdMarker
import ad.flow.adapter.CommentAdUiConfig

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.common.view.SmartImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FlowNewDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {

    private var avatar: AdImageView? = null
    private var avatarCover: AdImageView? = null
    private var imageCover: View? = null
    private var divider: View? = null
    private var title: TextView? = null
    private var imagesContainer: LinearLayout? = null
    private var description: TextView? = null
    private var adTag: TextView? = null

    /**
     * Weight 1 at width 0 shares the row width evenly. Every image but the last gets a 10 pixel
     * right gap, so with two images only the first has one.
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

    /**
     * Only looks the views up. Nothing is styled until updateUI runs.
     */
    private fun findViews() {
        param.view.setWillNotDraw(false)
        avatarCover = param.view.findViewById(R.id.avatar_cover)
        imageCover = param.view.findViewById(R.id.images_cover)
        avatar = param.view.findViewById(R.id.avatar)
        divider = param.view.findViewById(R.id.divider)
        title = param.view.findViewById(R.id.title)
        imagesContainer = param.view.findViewById(R.id.images_container)
        adTag = param.view.findViewById(R.id.ad_tag)
        description = param.view.findViewById(R.id.description)
    }

    /**
     * Returns early unless the marker is a CommentAdUiConfig. Otherwise it recolours the views and
     * rebinds the close button with the cover colour, which replaces the binding updateUI made
     * with 0.
     */
    private fun updateByUiConfig(uiConfig: AdMarker?) {
        if (uiConfig == null || uiConfig !is CommentAdUiConfig) {
            return
        }
        val avatarSize = AdSdk.instance.context.resources.getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size).toInt()
        avatarCover?.setImageBitmap(ActivityUtils.roundedBitmap(uiConfig.coverColor, avatarSize))
        imageCover?.setBackgroundDrawable(ColorDrawable(uiConfig.coverColor))
        divider?.setBackgroundColor(uiConfig.dividerColor)
        title?.setTextColor(uiConfig.titleColor)
        description?.setTextColor(uiConfig.descriptionColor)
        adTag?.setTextColor(uiConfig.tagColor)
        param.view.setBackgroundColor(uiConfig.backgroundColor)
        adItemHandler?.let { CloseButtonBinder.bindCloseButton(it, adTag, uiConfig.coverColor) }
    }

    private fun updateUI() {
        param.view.visibility = View.VISIBLE
        // Loads the avatar when an icon URL exists. Without one the avatar stays unloaded, and a
        // log entry naming the handler is sent instead.
        if (StringUtils.isNotEmpty(adItemHandler?.iconUrl)) {
            val imageLoader = AdSdk.instance.imageLoader
            imageLoader.displayImage(avatar, adItemHandler?.iconUrl)
        } else {
            val logger = AdLogger()
            logger.append("flow" as Any)
            logger.append(adItemHandler)
            logger.append("icon not found")
            logger.send()
        }
        title?.text = adItemHandler?.contentTitle
        if (StringUtils.isNotEmpty(adItemHandler?.subTitleValue)) {
            description?.text = adItemHandler?.subTitleValue
        } else {
            // An empty subtitle hides the description.
            description?.visibility = View.GONE
        }
        imagesContainer?.removeAllViews()
        // A null label shows as empty text.
        adTag?.text = adItemHandler?.label ?: ""
        var adItemImages: List<AdItemImages>? = null
        if (param.adItem != null && param.adItem!!.adItemLogicModel != null) {
            adItemImages = param.adItem!!.adItemLogicModel!!.allImagesNoAvatar
        }
        if (adItemImages != null) {
            var i = 0
            for (tmp in adItemImages) {
                imagesContainer?.addView(createImage(tmp, i != adItemImages.size - 1))
                i++
            }
        }

        // Binds the close button with colour 0 before styling, so a matching config can rebind it.
        adItemHandler?.let { CloseButtonBinder.bindCloseButton(it, adTag, 0) }

        updateByUiConfig(param.adOptions.uiConfig)
    }

    // Applies UI config changes only when they belong to this ad's request
    private val uiChangeListener = object : TimedCallback {
        // Ignores configs while the ad or its logic model is null, and any whose request id is not
        // this ad's.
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
        DefaultInstance.addUIChangeListener(uiChangeListener)
    }

    override fun release() {
        super.release()
        if (imagesContainer != null) {
            if (!param.isCalcMode) {
                // Releases only the children that are AdImageView. In calc mode nothing is
                // released or removed.
                for (i in 0 until imagesContainer!!.childCount) {
                    val view = imagesContainer?.getChildAt(i) as? AdImageView
                    view?.release()
                }
                imagesContainer?.removeAllViews()
            }
        }
        // The avatar views are AdImageView here, so they are released too, except in calc mode.
        if (!param.isCalcMode) {
            avatar?.release()
            avatarCover?.release()
        }
        DefaultInstance.removeUIChangeListener(uiChangeListener)
    }
}
