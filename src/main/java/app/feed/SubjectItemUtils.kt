package app.feed

import base.json.convert.JsonConverter
import com.alibaba.fastjson.JSONArray

/**
 * Turns a subject topic's entries, given in the feed API's item form, into the feed's items,
 * tracked under the given page name.
 */
object SubjectItemUtils {

    @JvmStatic
    fun convertItems(array: JSONArray?, pageName: String?): List<Any>? = JsonConverter.convert(array, pageName)
}
