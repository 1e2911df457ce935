/*
 * Carries optional image size settings as an AdOptions UI config and turns them into an
 * AdImageSize.
 */
package ad.flow.adapter

import app.advert.view.AdMarker
import app.ad.view.AdImageSize
import cn.callalin.android.sdk.advert.ad.AdOptions

data class ImageTextUIConfig(
    var imageWidth: Int = 0,
    var imageHeight: Int = 0,
    var imageTextThreshold: Float = 0f,
) : AdMarker {

    companion object {
        /**
         * Falls back to 640 by 100 when options is null or its UI config is not an
         * ImageTextUIConfig. A config width of 0 stays 0.
         */
        fun createImageTextConfig(options: AdOptions?): AdImageSize {
            val imageConfig = options?.getUIConfig() as? ImageTextUIConfig
            return AdImageSize(
                imageConfig?.imageWidth ?: 640,
                imageConfig?.imageHeight ?: 100
            )
        }

        /** The image size of the options' image-text UI (createImageTextConfig). */
        fun imageSize(options: AdOptions?): AdImageSize = createImageTextConfig(options)

        fun getImageSize(options: AdOptions?): AdImageSize = createImageTextConfig(options)
    }

}
