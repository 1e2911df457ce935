/*
 * Shows a startup ad in a dialog layout with one image and three lines of text. The find overrides
 * give the inherited base the views it needs, each looked up by id in getParam().view. After the
 * base has set up, init fills this layout's own image and texts from adItemHandler. init must run
 * before release, because the image view is a lateinit field that release frees.
 */
package cn.callalin.android.sdk.priv.item.startup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RestrictTo

import app.core.util.StringUtils
import app.ad.display.DisplayParam

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdItemDialogImageTextStartup(param: DisplayParam) : StartUpBaseDisplayComponent(param) {

    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var label: TextView
    private lateinit var adImage: AdImageView
    private lateinit var titleLayout : View

    override fun findBottomContainer(): ViewGroup {
        return getParam().view.findViewById(R.id.bottomContainer)
    }

    override fun findCloseLayout(): View {
        return getParam().view.findViewById(R.id.closeLayout)
    }

    /**
     * No description view exists in this layout, so the base receives null here.
     */
    override fun findDescriptionTextView(): TextView? {
        return null
    }

    override fun findImageBottomView(): AdImageView {
        return getParam().view.findViewById(R.id.imageBottomView)
    }

    override fun findImageStartupView(): AdImageView {
        return getParam().view.findViewById(R.id.imageView)
    }

    override fun findTimeTextView(): TextView {
        return getParam().view.findViewById(R.id.down)
    }

    override fun findTopContainer(): View {
        return getParam().view.findViewById(R.id.topContainer)
    }

    override fun init() {
        super.init()

        adImage = getParam().view.findViewById(R.id.imageView)
        title = getParam().view.findViewById(R.id.title)
        subTitle = getParam().view.findViewById(R.id.subtitle)
        label = getParam().view.findViewById(R.id.dialogLabel)

        // Only the first image of the ad is shown; a null or empty image list leaves the image
        // view unloaded.
        getParam().adItem?.allImages?.apply {
            if (size > 0) {
                adImage.loadImage(this[0].image)
                adImage.setOneShoot(getParam().adOptions.isGifOneShoot)
            }
        }

        title.text = adItemHandler?.contentTitle
        subTitle.text = adItemHandler?.subTitleValue
        label.text = adItemHandler?.label

        if (StringUtils.isEmpty(adItemHandler?.label)) {
            label.visibility = View.INVISIBLE
        }

        // An empty subtitle or label is set to GONE so it takes no space. A label that is empty
        // ends GONE even after the INVISIBLE step above.
        if (StringUtils.isEmpty(adItemHandler?.subTitleValue)){
            subTitle.visibility = View.GONE
        }
        if (StringUtils.isEmpty(adItemHandler?.label)) {
            label.visibility = View.GONE
        }

        titleLayout = getParam().view.findViewById(R.id.titleLayout)
    }

    override fun release() {
        super.release()
        adImage.release()
    }
}
