package app.advert.tool

import app.advert.core.AdSdk

/**
 * Touched by AdLoader.initSdk before the loader's parts start: makes sure the ad SDK itself
 * (AdSdk: its context, tools and log hooks) is set up first.
 */
object AdSdkTool {
    init {
        AdSdk.getInstance()
    }
}
