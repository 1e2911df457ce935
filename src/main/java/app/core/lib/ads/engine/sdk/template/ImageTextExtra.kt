package app.core.lib.ads.engine.sdk.template

/**
 * Hears a loaded template (image and text) ad being shown and clicked.
 */
interface ImageTextExtra {
    fun onAdShow()

    fun onAdClick()
}
