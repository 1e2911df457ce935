package base.json.convert

import cn.callalin.android.toutiao.ui.feed.model.BannerList
import cn.callalin.android.toutiao.ui.feed.model.EntranceList
import cn.callalin.android.toutiao.ui.feed.model.FeedItem
import com.alibaba.fastjson.JSONArray

/**
 * Turns the item list of the feed API into the feed's items. Each entry's "itemType" says what it
 * is: "banner" (a BannerList), "entrance" (an EntranceList), anything else a FeedItem. Every item
 * gets the page name its clicks are tracked under.
 */
object JsonConverter {

    @JvmStatic
    fun convert(array: JSONArray?, pageName: String?): List<Any> {
        val items = ArrayList<Any>()
        if (array == null) {
            return items
        }
        for (i in 0 until array.size) {
            val json = array.getJSONObject(i) ?: continue
            when (json.getString("itemType")) {
                "banner" -> items.add(json.toJavaObject(BannerList::class.java).also { it.pageName = pageName })
                "entrance" -> items.add(json.toJavaObject(EntranceList::class.java).also { it.pageName = pageName })
                else -> items.add(json.toJavaObject(FeedItem::class.java).also { it.pageName = pageName })
            }
        }
        return items
    }
}
