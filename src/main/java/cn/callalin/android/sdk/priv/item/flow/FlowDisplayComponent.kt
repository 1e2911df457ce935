/*
 * Renders a feed ad with an icon avatar, a title, a description, an ad tag with a close button and
 * a row of images into an inflated view. init looks up the child views, fills them from
 * adItemHandler and from the item's image list, and then applies the colour config from adOptions.
 * It then registers a listener on DefaultInstance, so that later colour configs for the same
 * request id recolour the view. release removes that registration and, outside calc mode, releases
 * the image views this class created and the avatar views.
 */
package cn.callalin.android.sdk.priv.item.flow

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import ad.flow.adapter.CommentAdUiConfig
import app.advert.view.AdMarker
import app.advert.core.AdSdk
import app.ad.display.DisplayParam
import app.lib.android.advert.impl.item.display.renderer.AdViewRenderer
import app.ad.event.DefaultInstance
import app.ad.event.TimedCallback
import app.ad.event.addUIChangeListener
import app.ad.event.removeUIChangeListener
import app.advert.util.ActivityUtils
import app.ad.view.CloseButtonBinder
import app.core.util.StringUtils

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.callalin.android.sdk.priv.item.common.view.SmartImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FlowDisplayComponent(param: DisplayParam) : AdViewRenderer(param) {
    private var avatarCover: AdImageView? = null
    private var imageCover: View? = null
    private var avatar: AdImageView? = null
    private var divider: View? = null
    private var title: TextView? = null
    private var description: TextView? = null
    private var adTag: TextView? = null
    private var imagesContainer: LinearLayout? = null

    /**
     * Receives colour configs broadcast to every registered listener; the request id check keeps
     * only those meant for this ad's request.
     */
    private val uiChangeListener = object : TimedCallback {
        override fun onElapsed(reqId: Long, data: AdMarker) {
            if (reqId == param.ad?.adLogicModel?.requestId) {
                updateByUiConfig(data)
            }
        }
    }

    /**
     * Builds one image cell for the row. A width of 0 with weight 1 makes every cell share the
     * container's width equally, and needMargin adds a 10 pixel gap on the right.
     */
    private fun createImage(img: AdItemImages, needMargin: Boolean): View {
        val context = param.view.context
        val view = SmartImageView(context)
        view.setOneShoot(param.adOptions.isGifOneShoot)

        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1.0f

        layoutParams.setMargins(0, 0, if (needMargin) 10 else 0, 0)

        view.layoutParams = layoutParams
        view.setAdItemImage(img)

        return view
    }

    private fun findViews() {
        avatarCover = param.view.findViewById(R.id.avatar_cover)
        imageCover = param.view.findViewById(R.id.images_cover)
        avatar = param.view.findViewById(R.id.avatar)
        divider = param.view.findViewById(R.id.divider)
        title = param.view.findViewById(R.id.title)
        imagesContainer = param.view.findViewById(R.id.images_container)
        adTag = param.view.findViewById<View>(R.id.ad_tag) as TextView
        description = param.view.findViewById(R.id.description)
    }

    /**
     * Recolours the covers, divider, texts, tag and background from the config and rebinds the
     * close button with the cover colour. A null value, or any AdMarker that is not a
     * CommentAdUiConfig, leaves the view unchanged.
     */
    private fun updateByUiConfig(data: AdMarker?) {
        if (data !is CommentAdUiConfig) {
            return
        }
        val uiConfig = data as CommentAdUiConfig
        // The avatar cover becomes a solid bitmap in the cover colour, sized to the avatar
        // dimension resource.
        val avatarDimen = AdSdk.context.resources.getDimension(R.dimen.adsdk__ad_item_flow_new_avatar_size)
        avatarCover?.setImageBitmap(ActivityUtils.createColorBitmap(uiConfig.coverColor, avatarDimen.toInt()))
        imageCover?.setBackgroundDrawable(ColorDrawable(uiConfig.coverColor))
        divider?.setBackgroundColor(uiConfig.dividerColor)
        title?.setTextColor(uiConfig.titleColor)
        description?.setTextColor(uiConfig.descriptionColor)
        adTag?.setTextColor(uiConfig.adTagColor)
        param.view.setBackgroundColor(uiConfig.backgroundColor)
        adItemHandler?.let { CloseButtonBinder.bindCloseButton(it, adTag, uiConfig.coverColor) }
    }

    private fun updateUI() {
        param.view.visibility = View.VISIBLE
        if(StringUtils.isNotEmpty(adItemHandler?.iconUrl)) {
            AdSdk.imageLoader.displayImage(avatar, adItemHandler?.iconUrl)
        } else {
            // INVISIBLE keeps the avatar's space, so the views laid out around it do not move.
            avatar?.visibility = View.INVISIBLE
        }
        title?.text = adItemHandler?.contentTitle

        if(StringUtils.isNotEmpty(adItemHandler?.subTitleValue)) {
            description?.text = adItemHandler?.subTitleValue
        } else {
            description?.visibility = View.GONE
        }

        // Clearing first leaves the row holding only this item's images, even if the container
        // already had children.
        imagesContainer?.removeAllViews()
        adTag?.text = if (adItemHandler?.label == null) "" else adItemHandler?.label

        val images = param.adItem?.adItemLogicModel?.allImagesNoAvatar
        if (images != null) {
            // Every image except the last gets the right margin; with three images, indices 0 and
            // 1 get 10 pixels and index 2 gets none.
            for ((index, img) in images.withIndex()) {
                imagesContainer?.addView(createImage(img, index != images.size - 1))
            }
        }

        if (adItemHandler != null) {
            // The close button is first bound with colour 0; the updateByUiConfig call below binds
            // it again with the cover colour when adOptions holds a CommentAdUiConfig.
            CloseButtonBinder.bindCloseButton(adItemHandler!!, adTag, 0)
        }

        updateByUiConfig(param.adOptions.uiConfig)
    }

    override fun init() {
        findViews()
        updateUI()
        // Registered only after the first render, so callbacks recolour views that findViews has
        // already looked up.
        DefaultInstance.addUIChangeListener(uiChangeListener)
    }

    override fun release() {
        super.release()
        // Outside calc mode, the row's children are collected into a list, each AdImageView among
        // them is released, and the container is then emptied.
        if(imagesContainer != null && !param.isCalcMode) {
            val images = ArrayList<View?>()
            for(i in 0.until(imagesContainer !!.childCount)) {
                images.add(imagesContainer ?.getChildAt(i))
            }
            for(img in images) {
                if(img is AdImageView) {
                    img.release()
                }
            }
            imagesContainer ?.removeAllViews()
        }
        if(!param.isCalcMode) {
            avatar?.release()
            avatarCover?.release()
        }
        // Unregistering also runs in calc mode, because init registers the listener in every mode.
        DefaultInstance.removeUIChangeListener(uiChangeListener)
    }
}
