/*
 * Builds the item list for a paged feed. The first page (no cursor) starts with header cards from
 * a top-data request, sorted by position and followed by a fixed title, and every page then
 * appends topic items fetched by cursor. loadChoiceList picks the header cards and hands the
 * cursor request to loadMorePage, which stores the next cursor on the shared PageModel and passes
 * the page data to refreshLocalFlowData. The card in the iiPosition slot comes from a MoonManager
 * trigger and strategy keyed by channelKey; when that path yields nothing, the schoolmate card is
 * used instead.
 */
package app.choice.feed

import app.core.util.CollectionUtils
import app.core.util.StringUtils
import app.moon.MoonManager
import app.moon.trigger.EventTrigger
import app.saturn.channel.subscribe.CityLocationHelper
import app.topic.flow.TagLabelHelper
import app.saturn.statistics.StatisticsParams
import choice.api.ChoiceApi
import choice.jx.JXMorePageRequest
import cn.callalin.android.core.config.CallalinConfig
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceBaseModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceLearnCarModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceTopicModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceXiaoCangModel
import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceYolaModel
import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel
import cn.callalin.android.ui.framework.fetcher.page.PageModel
import com.alibaba.fastjson.JSON
import owners.list.PageCursorHolder
import java.util.Collections

object ChoiceFeedLoader : PageCursorHolder() {

    /**
     * Used both for the trigger check and for looking up the strategy whose content is parsed into
     * a ChoiceYolaModel.
     */
    val channelKey = "sq-jiaoyou"

    /**
     * The returned list is never null in this code. It is empty when the first-page request
     * returns null and the cursor request fails or has no data. Header cards and the title are
     * added only while the cursor is null.
     */
    fun loadChoiceList(schoolCode: String, pageModel: PageModel): List<TopicItemViewModel>? {
        val data = ArrayList<ChoiceBaseModel>()
        val resultData = ArrayList<TopicItemViewModel>()

        if (pageModel.getCursor() == null) { //第一页添加数据
            // The city code stays empty when no last location is known, and it is sent to the
            // top-data request that way.
            var cityCode = ""
            val lastLocation = CityLocationHelper.getLastLocation()
            if (lastLocation != null) {
                cityCode = lastLocation.cityCode
            }
            val data1 = ChoiceApi().getJingXuanTopData(schoolCode, cityCode)
            if (data1 != null) {
                val topic = data1.topic
                if (topic != null) {
                    data.add(ChoiceTopicModel(topic.position, FlowTopicPublishModel(topic)))
                }
                val xiaocang = data1.xiaocang
                if (xiaocang != null) {
                    // A missing position becomes -1, which sorts this card ahead of any card with
                    // position 0 or more.
                    data.add(ChoiceXiaoCangModel(if (xiaocang.position != null) xiaocang.position!! else -1, xiaocang.activityInfo))
                }
                // Stays true unless a strategy card with at least one topic is added, so the
                // schoolmate card fills the slot otherwise.
                var needDataIi = true
                if (data1.iiPosition != null) {
                    //判断触发策略
                    val canShow = MoonManager.getInstance().canTrigger(CallalinConfig.getContext(), EventTrigger(channelKey, 1))
                    if (canShow) {
                        val strategy = MoonManager.getInstance().getStrategy(channelKey)
                        if (strategy != null && StringUtils.isNotEmpty(strategy.getContent())) { //策略不为空的时候在进行解析
                            val ii = JSON.parseObject(strategy.getContent(), ChoiceYolaModel::class.java)
                            if (ii != null && CollectionUtils.isNotEmpty(ii.topics)) {
                                // The strategy content carries no slot of its own; the position
                                // comes from the top data.
                                ii.position = data1.iiPosition
                                data.add(ii)
                                needDataIi = false
                            }
                        }
                    }
                }

                if (needDataIi) {
                    val schoolmate = data1.schoolmate
                    if (schoolmate != null) {
                        var model: HotListPicLayoutModel? = null
                        var titleModel: ChoiceTitleModel? = null
                        if (CollectionUtils.isNotEmpty(schoolmate.imageInfoList)) {
                            //获取图片数据
                            model = TagLabelHelper.toPicLayoutModel(schoolmate.imageInfoList)
                            //构造学车交友标题
                            titleModel = ChoiceTitleModel("学车交友", 34194, true)
                            titleModel.label = data1.label
                        }

                        val dynamicModel = TagLabelHelper.toZoneModel(schoolmate.hasJoinZone, schoolmate.zone, schoolmate.tip)
                        // The card is added even without images; its picture and title models are
                        // then null.
                        data.add(ChoiceLearnCarModel(if (schoolmate.position != null) schoolmate.position!! else -1, model, dynamicModel, titleModel))
                    }
                }

                //按照位置信息升序排序
                Collections.sort(data,ChoicePositionComparator)
                resultData.addAll(data)
                //添加学车指南标题
                resultData.add(ChoiceTitleModel("学车指南", null, false))
            }

        }
        //获取下页的数据
        val morePageList = loadMorePage(pageModel)
        if(CollectionUtils.isNotEmpty(morePageList)){
            resultData.addAll(morePageList!!)
        }
        return resultData
    }

    /**
     * Returns null when the request throws or the response has no data; otherwise it returns a
     * list, which may be empty.
     */
    fun loadMorePage(pageModel: PageModel): MutableList<TopicItemViewModel>? {
        var response = null as JXMorePageResponse?
        try {
            response = JXMorePageRequest().setCursor(pageModel.getCursor()).build().execute() as JXMorePageResponse
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (response != null && response.data != null) {
            val data = response.data!!
            //更新游标
            pageModel.setNextPageCursor(data.cursor)
            val results = ArrayList<TopicItemViewModel>()
            val topicList = response.data
            if (topicList != null) {
                val params = StatisticsParams("主题聚合页-信息流-点击")
                // Every converted item carries statistics params with this click label.
                val list = TagLabelHelper.toTopicItems(topicList, params)
                if (list != null) {
                    results.addAll(list!!)
                }
                // The whole response data is passed on, not only the converted items.
                refreshLocalFlowData(topicList)
            }
            return results
        }
        return null
    }

    /**
     * 按照位置信息升序排序
     */
    object ChoicePositionComparator :Comparator<ChoiceBaseModel>{
        override fun compare(o1: ChoiceBaseModel, o2: ChoiceBaseModel): Int {
            // Orders by getPositon ascending; the result is -1 only when o1 is strictly lower and
            // 1 in every other case.
            return if (o1.getPositon()<o2.getPositon()) -1 else 1
        }
    }
}
