package app.advert.text

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.advert.view.AdMarker

/**
 * How the host wants a text ad to look (AdOptions.setUIConfig): the icon's size and margin, the
 * label's background, colour and size, the padding, the content's limits and the close image.
 * Sizes are in dp unless named sp; zero or null leaves the layout's own value.
 */
class TextUiConfig : AdMarker {
    var widthDp: Int = 0
    var heightDp: Int = 0
    var iconRightMarginDp: Int = 0

    @DrawableRes
    var labelBackgroundResId: Int? = null

    @ColorInt
    var labelColor: Int? = null

    @ColorInt
    var labelTextColor: Int? = null
    var labelTextSizeDp: Int? = null
    var labelTextSizeSp: Int? = null

    var paddingLeft: Int = 0
    var paddingTop: Int = 0
    var paddingRight: Int = 0
    var paddingBottom: Int = 0

    var maxEms: Int = 0
    var maxLength: Int = 0
    var maxLines: Int = 0

    var contentRightMarginDp: Int = 0

    /** Whether a closeable ad shows its close button. */
    var isCloseEnabled: Boolean = false

    @DrawableRes
    var closeImageResId: Int = 0
}
