package app.ad.item.visibility

import adsdk.internal.core.module.ads.item.display.video.VideoCallback

/**
 * The playback callback a delayed video is bound with.
 */
interface DelayVideoListener : VideoCallback
