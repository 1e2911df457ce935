package cn.callalin.android.sdk.priv.item.flow

import cn.callalin.android.sdk.advert.ad.AdItemHandler
import cn.callalin.android.sdk.priv.logic.stat.track.click.open.NormalClickLogic

/**
 * A click on the item from a flow view (ec: from the ad's own element, fromView: from its item
 * view); NormalClickLogic opens it and tracks the click.
 */
internal fun AdItemHandler.handleClick(ec: Boolean, fromView: Boolean): Boolean =
    NormalClickLogic().handleClick(this)
