package ad.flow.adapter

import app.ui.framework.mvp.ItemView
import cn.callalin.android.sdk.advert.ad.AdView

/**
 * The item view of a list that holds an ad: its AdView.
 */
interface AdHolder : ItemView {
    val adView: AdView?
}
