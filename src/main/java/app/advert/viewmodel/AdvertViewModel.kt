/*
 * Loads adverts on a background pool and publishes them through LiveData. Popup adverts are
 * narrowed to at most one advert to show, while banner adverts for a label are posted as received.
 * A popup advert counts as shown once markAdvertShown stores a flag under a key built from its id
 * and its start and end days. loadAdverts skips any advert with that flag set, so callers must
 * call markAdvertShown after displaying one, or it will be offered again. Failed requests post
 * nothing.
 */
package app.advert.viewmodel

import android.app.Application
import app.api.home.AdvertApi
import app.answer.share.PrefsFacade
import app.arch.data.DataResult
import app.arch.data.ValueLiveData
import app.arch.viewmodel.BaseViewModel
import app.lib.android.core.crypto.Digests
import app.core.util.CollectionUtils
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool
import cn.selnotia.app.android.main.model.AdvertData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdvertViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        /**
         * Preference namespace that holds the shown flags, one boolean per key from buildCacheKey.
         */
        private const val CACHE_NAMESPACE = "selnotia__advert"
    }

    val advertsLiveData = ValueLiveData<List<AdvertData>>()
    val advertLiveData = ValueLiveData<AdvertData>()

    fun loadAdverts() {
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                AdvertApi().popupAdverts
            }
            if (result.isSuccess) {
                result.value?.itemList?.also { items ->
                    if (CollectionUtils.isNotEmpty(items)) {
                        if (items.size > 1) {
                            // Sorts the list in place by priority, highest first, because the
                            // arguments are compared as o2 then o1; this is what makes the loop
                            // below prefer higher priority.
                            items.sortWith { o1: AdvertData, o2: AdvertData ->
                                compareValues(o2.priority, o1.priority)
                            }
                        }
                        val current = System.currentTimeMillis()
                        // Post only the first advert that is active now and has not been shown yet
                        for (item in items) {
                            // The range is inclusive, so an advert is active exactly at its
                            // startTime and at its endTime, in epoch milliseconds.
                            if (current in item.startTime..item.endTime) {
                                val key = buildCacheKey(item)
                                if (!PrefsFacade.getBooleanFrom(CACHE_NAMESPACE, key, false)) {
                                    advertLiveData.postValue(item)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Key under which the shown state of an advert is remembered
    private fun buildCacheKey(data: AdvertData): String {
        // Only the day is kept, in the default locale and time zone, so time changes within the
        // same days reuse the key, while a moved date gives a new key and the advert can be shown
        // again.
        val startTimePart = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(data.startTime))
        val endTimePart = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(data.endTime))
        // The hashed input is the id, the start day and the end day joined by underscores.
        return Digests.md5("${data.id}_${startTimePart}_$endTimePart")
    }

    fun markAdvertShown(data: AdvertData) {
        val key = buildCacheKey(data)
        PrefsFacade.putBooleanTo(CACHE_NAMESPACE, key, true)
    }

    fun loadAdvertsByLabel(labelId: Long) {
        ThreadPool.execute {
            val result = DataResult.fromCallable {
                AdvertApi().getBannerAdverts(labelId)
            }
            if (result.isSuccess) {
                // The whole list is posted, an empty one included; only a null list is skipped.
                result.value?.itemList?.also { items ->
                    advertsLiveData.postValue(items)
                }
            }
        }
    }
}
