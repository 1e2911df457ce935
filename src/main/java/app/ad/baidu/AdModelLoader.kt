package app.ad.baidu

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.ui.framework.mvp.BaseModel

/**
 * Mixes the items of a loaded ad into a list of content models: each item gets a model of its own
 * (built from a copy of the ad that holds only that item) at the position its displayOrder asks,
 * in ascending order; positions strictly increase, so repeated or negative orders take the next
 * free one. Models already placed are reused while their item stays at the same position.
 */
abstract class AdModelLoader<T : BaseModel> {

    /** The view type the adapter shows the ad models with. */
    var viewType: Int = 0

    private var list: MutableList<T>? = null
    private val placed = LinkedHashMap<Int, Placement<T>>()

    /** The model of an ad (of one item) for the list. */
    abstract fun createModel(ad: Ad, adOptions: AdOptions): T?

    /** The model of the ad placed at the given list position. */
    open fun loadModel(ad: Ad, adOptions: AdOptions, index: Int): T? = createModel(ad, adOptions)

    /**
     * Places the ad's models into the list (with no ad or options, takes them out), within the
     * first contentCount content entries. Returns whether the list changed.
     */
    fun update(contentCount: Int, items: MutableList<T>?, ad: Ad?, adOptions: AdOptions?): Boolean {
        if (items == null) return false
        val wanted = if (ad == null || adOptions == null) emptyMap() else positions(ad, contentCount)
        if (items === list && wanted.size == placed.size && wanted.all { (position, item) ->
                val placement = placed[position]
                placement != null && placement.item === item && position < items.size && items[position] === placement.model
            }) {
            return false
        }
        var changed = removePlaced()
        list = items
        if (ad == null || adOptions == null) return changed
        val previous = HashMap(placed)
        placed.clear()
        for ((position, item) in wanted) {
            if (position > items.size) break
            val model = previous[position]?.takeIf { it.item === item }?.model
                ?: loadModel(singleItemAd(ad, item), adOptions, position) ?: continue
            items.add(position, model)
            changed = true
            placed[position] = Placement(item, model)
        }
        return changed
    }

    /** Binds the current ad to the list with the given view type. */
    fun bind(viewType: Int, data: MutableList<T>?, ad: Ad?, adOptions: AdOptions?) {
        this.viewType = viewType
        update(data?.count { !isPlaced(it) } ?: 0, data, ad, adOptions)
    }

    /** Forgets the model at the position, so the next update builds it anew. */
    fun recycle(position: Int) {
        val placement = placed.remove(position) ?: return
        list?.remove(placement.model)
    }

    /** Takes every placed model out of the list. */
    fun clear() {
        removePlaced()
        placed.clear()
        list = null
    }

    /** Takes the placed models out before the list loads its ads again (clear, as the list pages name it). */
    fun reset() {
        clear()
    }

    private fun isPlaced(model: T): Boolean = placed.values.any { it.model === model }

    private fun removePlaced(): Boolean {
        val items = list ?: return false
        var changed = false
        for (placement in placed.values) {
            if (items.remove(placement.model)) changed = true
        }
        return changed
    }

    private fun positions(ad: Ad, contentCount: Int): Map<Int, AdItem> {
        val result = LinkedHashMap<Int, AdItem>()
        var last = -1
        for (item in ad.list.sortedBy { it.displayOrder }) {
            val order = item.displayOrder
            last = if (order >= 0 && order > last) order else last + 1
            // an ad goes no further than right after the last content entry
            if (last > contentCount + result.size) break
            result[last] = item
        }
        return result
    }

    private fun singleItemAd(ad: Ad, item: AdItem): Ad {
        return ad.clone().apply { list = mutableListOf(item) }
    }

    private class Placement<T>(val item: AdItem, val model: T)
}
