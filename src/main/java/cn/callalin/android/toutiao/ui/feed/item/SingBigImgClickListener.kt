/*
 * Handles a click on a large-image row by jumping with the item's navProtocol, contentType and
 * contentId, then recording a FeedItem event for the item's page.
 */
package cn.callalin.android.toutiao.ui.feed.item

import android.view.View

import app.feed.BannerJumper
import app.feed.FeedStatics

import cn.callalin.android.toutiao.ui.feed.model.FeedItem
import cn.callalin.android.toutiao.ui.feed.model.FeedStaticsName

class SingBigImgClickListener(val item: FeedItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        BannerJumper().jump(item.navProtocol, item.contentType, item.contentId)
        FeedStatics.tracker.track(FeedStaticsName.FeedItem.value, item.pageName)
    }

}
