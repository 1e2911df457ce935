/*
 * Loads zone data from ZoneApi and turns it into list item models: pages of members, the topic
 * feed of the user's zone, and a rank list. Member and topic pages are paged by PageModel cursors.
 * A null cursor means the first page, which gets extra header rows, and each response's "cursor"
 * value is written back as nextPageCursor for the next request. getMyZoneTopics resolves which
 * zone to show, then queues a header callable (first page only) and a topic callable on a
 * FutureChain, and returns what its TopicCollector gathered. The object also keeps, as shared
 * state, the member count from the most recently loaded member page.
 */
package app.zone.factory

import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.saturn.zone.api.ZoneApi
import app.topic.flow.FutureChain
import app.topic.flow.TagLabelHelper
import cn.callalin.android.account.AccountManager
import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import cn.callalin.android.core.api.exception.InternalException
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation
import cn.callalin.android.saturn.learn.zone.data.MyZonePrams
import cn.callalin.android.saturn.learn.zone.data.ZoneMemberJsonData
import cn.callalin.android.saturn.learn.zone.data.ZoneRankItemJsonData
import cn.callalin.android.saturn.learn.zone.exception.NoneZoneException
import cn.callalin.android.saturn.learn.zone.mvp.model.ListTitleViewModel
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneMemberItemModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.saturn.sdk.model.TopicListJsonData
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import java.util.ArrayList
import java.util.concurrent.Callable

internal object ZoneDataLoader {

    /**
     * Overwritten by every loadMemberPage call, so it reflects the last page loaded rather than a
     * running total.
     */
    var count = 0
        private set

    fun currentMemberCount(): Int = count

    fun loadMemberPage(zoneId: Long, model: PageModel?): MutableList<TopicItemViewModel> {
        val response = ZoneApi().getZoneMembers(zoneId, model?.cursor)
        val items = ArrayList<TopicItemViewModel>()
        val jsonData = response.getData(ZoneMemberJsonData::class.java)
        count = jsonData.memberCount
        // The current user's own row is added only when there is no cursor, so it appears once, at
        // the top of the first page.
        if (jsonData.me != null && model?.cursor == null) {
            items.add(ZoneMemberItemModel(jsonData.me!!, true, true))
        }
        if (CollectionUtils.isNotEmpty(jsonData.admins)) {
            // Title rows are added only on the first page. An empty cursor string counts as the
            // first page here, unlike the null check on the "me" row above.
            if (StringUtils.isEmpty(model?.cursor)) {
                items.add(ListTitleViewModel("管理员"))
            }
            for (admin in jsonData.admins!!) {
                items.add(ZoneMemberItemModel(admin, isCurrentUser(admin.userId)
                        , false))
            }
        }
        if (CollectionUtils.isNotEmpty(jsonData.users)) {
            if (StringUtils.isEmpty(model?.cursor)) {
                items.add(ListTitleViewModel("圈子成员"))
            }
            for (user in jsonData.users!!) {
                items.add(ZoneMemberItemModel(user, isCurrentUser(user.userId), false))
            }
        }
        // Stores the server's cursor for the next request; the caller passes it back as
        // model.cursor to get the following page.
        model?.nextPageCursor = response.data.getString("cursor")
        return items
    }

    /**
     * 判断指定mcId是否用来登录
     */
    fun isCurrentUser(mcId: String?): Boolean {
        val loginMcId = AccountManager.getInstance().user?.callalinId ?: ""
        return loginMcId == mcId
    }

    /**
     * 圈子列表
     */
    fun getMyZoneTopics(element: MyZonePrams?, model: PageModel?): List<TopicItemViewModel>? {
        @Suppress("LocalVariableName")
        var element = element
        val collector = FutureChain.TopicCollector()
        val chain = FutureChain(collector)
        // With no usable zoneId, the zone is taken from the entrance API. The zoneId is copied
        // before the join check, but NoneZoneException is thrown if the user has not joined a
        // zone.
        if (element == null || element.zoneId == 0L) {
            val entrance = ZoneApi().entrance
            element = MyZonePrams()
            element.zoneId = entrance!!.zoneId
            if (!entrance.hasJoinZone) {
                throw NoneZoneException("NoneZone")
            }
        }
        if (element == null) {
            return null
        }
        // The zone header model is fetched only for the first page. Later pages queue the topic
        // task alone.
        if (model?.cursor == null) {
            chain.addTask(MyZoneCallable(element))
        }
        chain.addTask(ZoneTopicCallable(element, model))
        // Both tasks must be added before delivery; the result is read from the collector
        // afterwards.
        chain.deliverResults()
        return collector.topics
    }

    /**
     * 排行榜信息
     */
    @Throws(ApiException::class, HttpException::class, InternalException::class)
    fun loadDailyRankPage(zoneId: Long, rankType: Int): MutableList<TopicItemViewModel>? {
        var zoneId = zoneId
        // A non-positive zoneId falls back to the user's own zone. If that is also missing, the
        // method returns null.
        if (zoneId <= 0) {
            val prams = ZoneApi().myZone
            zoneId = prams?.zoneId ?: 0
        }
        if (zoneId <= 0) {
            return null
        }
        val data = ZoneApi().getUserRank(zoneId, rankType)
        val user = AccountManager.getInstance().user
        // For rank type 1 only, a logged-in user missing from the response gets a zero-minute
        // entry marked as theirs. If data is null, this assignment does nothing.
        if (rankType == 1 && data?.me == null && user != null) {
            val me = ZoneRankItemJsonData()
            me.userId = user.callalinId
            me.avatar = user.avatar
            me.name = user.nickname
            me.isMe = true
            me.minutes = 0
            data?.me = me
        }
        return ZoneModelFactory.instance.buildRankItems(zoneId, data, rankType)
    }


    /**
     * Makes three sequential API calls, for zone detail, the activity entrance and subject topics,
     * and combines them into one header model.
     */
    private class MyZoneCallable(private val element: MyZonePrams) : Callable<Any> {
        override fun call(): MyZoneModel? {
            val detailData = ZoneApi().getZoneDetail(element.zoneId)
            // The activity entrance may be absent; the factory accepts null activity data.
            val activityEntrance = ZoneApi().activityEntrance
            val subjectData = ZoneApi().getSubjectTopics()
            return ZoneModelFactory.instance.buildMyZoneModel(detailData, activityEntrance, subjectData)
        }
    }

    private class ZoneTopicCallable(
            private val element: MyZonePrams,
            private val model: PageModel?) : Callable<Any> {

        override fun call(): List<TopicItemViewModel>? {
            val response = ZoneApi().getZoneTopics(element.zoneId, model?.cursor)
            // Updates the cursor before parsing, so the next page request uses the position
            // returned by this response.
            model?.nextPageCursor = response.data.getString("cursor")
            val jsonList = response.getDataArray(TopicListJsonData::class.java)
            val pageLocation = PageLocation.zoneTopicList
            return TagLabelHelper.buildTopicItemModels(jsonList, pageLocation, 0L, false, element.zoneId)
        }
    }
}
