/*
 * Decides whether an ad item may be shown at one fixed instant, taken when the filter is built.
 * filter() returns the opposite of matchesCondition(), so true tells the chain to drop the item,
 * and each drop is logged. An item must first fall inside its start and expiry times. If it also
 * carries a condition, its day list and its hour list must each match the instant. A missing or
 * empty list counts as a match.
 */
package app.ad.filter

import androidx.annotation.RestrictTo

import app.core.util.DateUtils

import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.bean.AdItem

import app.advert.util.ActivityUtils
import app.ad.log.AdLogger

import java.util.Calendar
import java.util.Date

/**
 * 根据展示条件过滤
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class ShowConditionFilter(private val now: Long = System.currentTimeMillis()): AdOptions.AdItemFilter {
    override fun filter(adItem: AdItem): Boolean {
        val result = !matchesCondition(adItem)
        if (result) {
            val logger = AdLogger()
            with(logger) {
                tag("filter")
                item(adItem)
                message("A item of ad removed for show condition:" + adItem.condition)
                debug()
                log()
            }
        }
        return result
    }

    /**
     * The time range is checked before the null-condition shortcut, so an item without a condition
     * can still be dropped as expired.
     */
    private fun matchesCondition(adItem: AdItem): Boolean {
        // 广告只有在展示时间内可以展示
        if (!isWithinTimeRange(adItem)) return false
        // 如果没有维度数据，则判定通过
        if (adItem.condition == null) return true
        // 判定日期是否通过，如果没有数据，则默认通过
        val daysPass = adItem.condition?.daylist?.let { daylist -> matchesDays(daylist) } ?: true
        // 判定当前时间是否通过
        val hoursPass = adItem.condition?.hourlist?.let { hoursList -> matchesHours(hoursList) } ?: true
        // 最后结果，必须日期和当前时间都通过
        return daysPass && hoursPass
    }

    internal companion object ConditionDefaults {
    }

    /**
     * 广告必须在展示时间内
     */
    private fun isWithinTimeRange(adItem: AdItem): Boolean {
        val startTime = adItem.startTime
        val endTime = adItem.expiredTime

        // A start or expiry time of zero or less means there is no bound on that side. Every check
        // in one instance compares against the same now. Expiry is strict: with expiredTime 1000
        // and now 1000 the item passes, and at now 1001 it is removed.
        if (startTime > 0 && startTime > now) {
            AdLogger().apply {
                debug()
                tag("filter")
                item(adItem)
                message("A item of ad removed for StartTime(" + ActivityUtils.formatTime(startTime) + "),but now is:" + ActivityUtils.formatTime(
                    now
                )
                )
                log()
            }
            return false
        }

        if (endTime > 0 && now > endTime) {
            AdLogger().apply {
                debug()
                tag("filter")
                item(adItem)
                message("A item of ad removed for ExpiredTime(" + ActivityUtils.formatTime(endTime) + "),but now is:" + ActivityUtils.formatTime(
                    now
                )
                )
                log()
            }
            return false
        }

        return true
    }

    /**
     * 日期是否通过判定
     *
     * @param dayList 日期list
     * @return 是否通过检查，通过检查代表可以展示
     */
    private fun matchesDays(dayList: List<String>?): Boolean {
        if (dayList.isNullOrEmpty()) {
            return true
        }
        for (date in dayList) {
            // Compares whole calendar days, not instants. Each entry is parsed as a year-month-day
            // string and compared with the day that contains now, and one matching entry is
            // enough.
            if (DateUtils.isSameDay(Date(now), DateUtils.parse(date, "yyyy-MM-dd" ))) {
                return true
            }
        }
        return false
    }

    /**
     * 判断当前时间是否适合展示广告
     */
    private fun matchesHours(hourList: List<Int>?): Boolean {
        if (hourList.isNullOrEmpty()) {
            return true
        }
        // Uses the device's default time zone, so the hour compared is the local clock hour, from
        // 0 to 23. With now at 14:30 local time, a list of [9, 14] passes and [9, 15] fails.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now
        for (h in hourList) {
            if (calendar.get(Calendar.HOUR_OF_DAY) == h) {
                return true
            }
        }
        return false
    }
}
