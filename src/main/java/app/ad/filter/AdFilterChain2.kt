/*
 * Removes unwanted items from params.ad.list in place by running a sequence of item filters over
 * it. The constructor fills the filter list: first the wrapped user filter when the params carry
 * one, then the show-condition filter, then the image-ratio filter. run() applies the filters in
 * list order. A filter that returns true drops the item, and the chain throws
 * AdListNotFoundException as soon as the list is empty.
 */
package app.ad.filter

import androidx.annotation.RestrictTo

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.advert.bean.AdItem

import advert.data.params.AdItemFilterParams

import app.advert.core.AdSdk

import app.ad.log.AdLogger

/**
 * 广告过滤器链
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdFilterChain2(private val params: AdItemFilterParams) : Action2 {

    private val filters: MutableList<AdOptions.AdItemFilter> = ArrayList()

    init {
        params.additionFilter?.let {
            // 首先进行用户自定义过滤
            filters.add(UserCustomFilter(it))
        }
        // 然后进行查看条件的过滤
        filters.add(ShowConditionFilter())
        filters.add(ImageRatioFilter(params))
    }

    override fun run() {
        params.additionFilter?.let {
            filters.add(it)
        }
        val filtered = filters
        for (adFilter in filtered) {
            // Removing through the iterator lets the list shrink mid-loop without skipping items.
            // It also changes the caller's own list, so callers see the filtered result.
            val iterator = params.ad.list.listIterator()
            while (iterator.hasNext()) {
                val adItem = iterator.next()
                if (adFilter.filter(adItem)) {
                    iterator.remove()
                }
            }
            // This check runs after each filter, so later filters never see an empty list. An
            // incoming list that is already empty throws after the first filter.
            if (params.ad.list.size == 0) {
                throw AdListNotFoundException("by filter")
            }
        }
    }

    private class UserCustomFilter(
        private val additionFilter: AdOptions.AdItemFilter
    ) : AdOptions.AdItemFilter {
        /**
         * Passes the user filter's verdict through unchanged and only adds logging when an item is
         * removed.
         */
        override fun filter(adItem: AdItem): Boolean {
            if (additionFilter.filter(adItem)) {
                AdSdk.instance.debug.log("Filter by user custom filter!")
                val logger = AdLogger()
                logger.debug()
                logger.message("A item of ad removed for user custom filter")
                logger.item(adItem)
                logger.log()
                return true
            }
            return false
        }
    }
}
