package app.sdk.base.ad.api.ui.flow

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.advert.view.AdMarker

/**
 * The host's colours for a flow ad of the second new style (AdOptions.setUIConfig): covers,
 * divider, texts, tag and background, and the close icon (0 keeps the SDK's own).
 */
class FlowNew2UiConfig : AdMarker {
    @ColorInt
    var coverColor: Int = 0

    @ColorInt
    var dividerColor: Int = 0

    @ColorInt
    var titleColor: Int = 0

    @ColorInt
    var descriptionColor: Int = 0

    @ColorInt
    var tagColor: Int = 0

    @ColorInt
    var backgroundColor: Int = 0

    @DrawableRes
    var closeIconResId: Int = 0
}
