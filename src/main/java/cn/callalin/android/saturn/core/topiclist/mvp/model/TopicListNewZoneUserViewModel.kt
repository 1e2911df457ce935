/*
 * Builds a topic-list item of type TOPIC_NEW_ZONE_USER from an existing TopicListCommonViewModel,
 * while the caller supplies the page location, tag, test quote, and zone values.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.model

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData
import cn.callalin.android.saturn.learn.topic.data.QuoteZoneVipJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * Copies parseLabel along with the display fields, and the item type is always
 * TOPIC_NEW_ZONE_USER.
 */
class TopicListNewZoneUserViewModel(model: TopicListCommonViewModel,
                                    pageLocation: PageLocation?,
                                    tagId: Long,
                                    quoteTestJsonData: QuoteTestJsonData?,
                                    zoneId: Long,
                                    zoneJsonData: QuoteZoneVipJsonData?)
    : TopicListCommonViewModel(TopicItemViewModel.TopicItemType.TOPIC_NEW_ZONE_USER,
        model.topicData,
        model.avatarModel,
        model.userNameModel,
        model.likeModel,
        model.tagLabelList,
        model.title,
        model.content,
        model.parseLabel,
        pageLocation,
        tagId,
        quoteTestJsonData,
        zoneId,
        zoneJsonData)
