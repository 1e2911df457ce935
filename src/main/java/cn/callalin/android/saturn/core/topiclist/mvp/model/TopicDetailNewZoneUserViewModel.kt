/*
 * Builds a topic-detail item of type ITEM_TOPIC_NEW_ZONE_USER by copying content fields from an
 * existing TopicDetailCommonViewModel and adding the caller's page location, tag, test quote, zone
 * id, and zone data.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.model

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData
import cn.callalin.android.saturn.learn.topic.data.QuoteZoneVipJsonData
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel

/**
 * Only topicData, avatar, user name, like, tag labels, title, content, and topicAppends come from
 * the source model; the other six values come from the constructor arguments.
 */
class TopicDetailNewZoneUserViewModel(model: TopicDetailCommonViewModel,
                                      pageLocation: PageLocation?,
                                      tagId: Long,
                                      quoteTestJsonData: QuoteTestJsonData?,
                                      zoneId: Long,
                                      zoneJsonData: QuoteZoneVipJsonData?)
    : TopicDetailCommonViewModel(TopicItemViewModel.TopicItemType.ITEM_TOPIC_NEW_ZONE_USER,
        model.topicData,
        model.avatarModel,
        model.userNameModel,
        model.likeModel,
        model.tagLabelList,
        model.title,
        model.content,
        pageLocation,
        tagId,
        model.topicAppends,
        quoteTestJsonData,
        zoneId,
        zoneJsonData)
