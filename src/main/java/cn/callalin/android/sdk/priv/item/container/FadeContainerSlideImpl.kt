/*
 * Extends the vertical slide container by appending an optional default-image item and an optional
 * dialog item after the parent's constructor has filled and shown the factory items. Both items
 * use a separate ViewReleaser, which release frees after the parent's cleanup. Its addItem
 * overrides the parent's and appends slot -3 items instead of skipping them. The loop count is
 * fixed at -1.
 */
package cn.callalin.android.sdk.priv.item.container

import android.view.View
import androidx.annotation.RestrictTo
import ad.view.lifecycle.AdViewItem
import ad.view.lifecycle.ViewReleaser
import app.ad.container.slide.AdRequest
import app.ad.display.AdItemCreateRequest
import cn.callalin.android.sdk.advert.ad.AdView
import cn.callalin.android.sdk.priv.item.common.AdItemFactory

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FadeContainerSlideImpl(request: AdRequest) : AdItemContainerSlideImpl(request) {
    /**
     * Pool for the items created in this class, kept apart from the parent's itemPool.
     */
    private val itemPool2 = ViewReleaser()

    init {
        val createRequest = AdItemCreateRequest.create(request)
        val defaultImageId = createRequest.adOptions?.defaultImageId ?: 0
        // Each addItem call here passes refresh true, so refreshItems rebuilds all children again.
        if (defaultImageId > 0) {
            addItem(AdViewItem(object : AdView.ViewCreator() {
                override fun create(): View {
                    return AdItemFactory.createView(createRequest, null)
                }
            }, itemPool2, -3), true)
        }
        if (request.isPreferDialog) {
            addItem(AdViewItem(object : AdView.ViewCreator() {
                override fun create(): View {
                    return AdItemFactory.createView(AdItemCreateRequest(request), null)
                }
            }, itemPool2, -3), true)
        }
    }

    /**
     * The parent's constructor calls addItem virtually, so this override also places the factory
     * items, and those with slot -3 are appended; a slot above the list size is dropped.
     */
    override fun addItem(info: AdViewItem, refresh: Boolean) {
        // slot -1 and -3: append, -2: insert at the head, otherwise the target index
        when {
            info.slot == -1 -> {
                getItemInfos().add(info)
            }
            info.slot == -2 -> {
                getItemInfos().add(0, info)
            }
            info.slot == -3 -> {
                getItemInfos().add(info)
            }
            info.slot <= getItemInfos().size -> {
                getItemInfos().add(info.slot, info)
            }
        }
        if (refresh) {
            refreshItems()
        }
    }

    override fun getLoopCount(): Int {
        // Always -1, whatever the request holds.
        return -1
    }

    override fun release() {
        // The parent's pool and item views are released first, then this class's pool.
        super.release()
        itemPool2.releaseAll()
        request = null
    }
}
