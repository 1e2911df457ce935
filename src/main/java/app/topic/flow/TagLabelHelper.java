package app.topic.flow;

import app.common.LoginHelper;
import app.core.util.CollectionUtils;
import app.saturn.statistics.StatisticsParams;
import app.sdk.android.saturn.core.topiclist.flow.FlowDataConverter;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteData;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.model.WishTitleModel;
import cn.callalin.android.saturn.core.newly.topic.data.MakeWishData;

import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.topic.SelectCarHelpLayoutUpdater;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListLearnKnowledgeItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.MultiLineTagModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListHelpViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListWishMediaViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListWishViewModel;
import cn.callalin.android.saturn.core.topiclist.widget.ImageGridLayout;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.learn.zone.data.ZoneJsonData;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceZoneModel;
import cn.callalin.android.saturn.owners.model.JXTopicData;
import cn.callalin.android.saturn.owners.model.JXTopicListData;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemTopicViewModel;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the topics of a list response into the rows of the community's topic lists: the row type
 * follows the topic type, and each row carries the labels of the topic's tags, its title and text,
 * and the page, tag and zone it is shown for.
 */
public class TagLabelHelper {

    /**
     * The label of each tag, in the order of the tags, so that a label's position is its tag's
     * position. A tag without a label shows its name.
     */
    public static List<String> buildLabels(List<?> tags) {
        List<String> labels = new ArrayList<>();
        if (CollectionUtils.isEmpty(tags)) {
            return labels;
        }
        for (Object item : tags) {
            if (!(item instanceof TagDetailJsonData)) {
                continue;
            }
            TagDetailJsonData tag = (TagDetailJsonData) item;
            String label = tag.getLabelName();
            if (label == null || label.length() == 0) {
                label = tag.getTagName();
            }
            labels.add(label == null ? "" : label);
        }
        return labels;
    }

    public static List<String> buildTagLabels(List<?> tags) {
        return buildLabels(tags);
    }

    public static List<String> toLabelList(List<?> tags) {
        return buildLabels(tags);
    }

    /**
     * 105 is an ask, 107 a wish, 102 and 103 ask for help choosing a car and 109 is a word-of-mouth
     * review; every other topic type is a common topic. A common topic, an ask or a wish with
     * pictures, audio or video is its media row.
     */
    public static TopicItemViewModel.TopicItemType resolveType(TopicListJsonData topic) {
        boolean media = !CollectionUtils.isEmpty(topic.getImageList()) || topic.audio != null || topic.video != null;
        switch (topic.getTopicType()) {
            case 105:
                return media ? TopicItemViewModel.TopicItemType.TOPIC_ASK_MEDIA : TopicItemViewModel.TopicItemType.TOPIC_ASK;
            case 107:
                return media ? TopicItemViewModel.TopicItemType.TOPIC_WISH_MEDIA : TopicItemViewModel.TopicItemType.TOPIC_WISH;
            case 102:
            case 103:
                return TopicItemViewModel.TopicItemType.TOPIC_HELP;
            case 109:
                return TopicItemViewModel.TopicItemType.TOPIC_WOM;
            default:
                return media ? TopicItemViewModel.TopicItemType.TOPIC_COMMON_MEDIA : TopicItemViewModel.TopicItemType.TOPIC_COMMON;
        }
    }

    /**
     * The row type of a selected ("精选") topic: 103 is a car vote, whose extraData is parsed into
     * the topic's vote data; otherwise image style 1 is one small picture, 2 one big picture, 3
     * several pictures, and anything else the common selected row.
     */
    public static TopicItemViewModel.TopicItemType resolveType(JXTopicData topic) {
        if (topic.getTopicType() == 103) {
            if (topic.getExtraData() != null && topic.getExtraData().length() > 0) {
                topic.setCarVoteData(JSON.parseObject(topic.getExtraData(), CarVoteData.class));
            }
            return TopicItemViewModel.TopicItemType.TOPIC_PK;
        }
        switch (topic.getImageStyle()) {
            case 1:
                return TopicItemViewModel.TopicItemType.TOPIC_SINGLE_SMALL_PIC;
            case 2:
                return TopicItemViewModel.TopicItemType.TOPIC_SINGLE_BIG_PIC;
            case 3:
                return TopicItemViewModel.TopicItemType.TOPIC_MULTI_PIC;
            default:
                return TopicItemViewModel.TopicItemType.JX_TOPIC_COMMON;
        }
    }

    /**
     * One row for a topic. The summary is shown as the text when there is one, else the content.
     */
    public static TopicListCommonViewModel buildViewModel(TopicListJsonData topic, int index, PageLocation pageLocation,
                                                          long tagId, boolean showRemoveFavor, boolean isUGC, long zoneId) {
        UserSimpleJsonData author = topic.getAuthor();
        AvatarModel avatarModel = new AvatarModel(author, pageLocation == null ? null : pageLocation.name());
        UserNameModel userNameModel = new UserNameModel();
        if (author != null) {
            userNameModel.setUserId(author.getUserId());
            userNameModel.setName(author.getName());
            userNameModel.setNameColor(author.getNameColor());
            userNameModel.setLevel(author.getLevel());
            userNameModel.setMedalCount(author.getMedalCount());
            userNameModel.setMedalList(author.getMedalList());
            userNameModel.setCarCertificateList(author.getCarCertificateList());
            userNameModel.setBusinessIdentity(author.getBusinessIdentity());
        }
        userNameModel.setTagId(tagId);
        String content = topic.getSummary();
        if (content == null || content.length() == 0) {
            content = topic.getContent();
        }
        TopicListCommonViewModel model = new TopicListCommonViewModel(resolveType(topic), topic, avatarModel,
                userNameModel, null, buildLabels(topic.getTagList()), topic.getTitle(), content, null,
                pageLocation, tagId, null, zoneId, null);
        model.showRemoveFavor = showRemoveFavor;
        // the media rows' presenters read the pictures (a grid of at most nine cells), audio and video
        ImageVideoModel images = CollectionUtils.isEmpty(topic.getImageList()) ? null
                : new ImageVideoModel(topic, tagId, topic.getImageList(), ImageGridLayout.DEFAULT_MAX_COUNT);
        AudioExtraModel audio = AudioExtraModel.of(topic, tagId, false);
        VideoExtraModel video = VideoExtraModel.of(topic, tagId, false);
        switch (model.type) {
            case TOPIC_ASK:
            case TOPIC_ASK_MEDIA:
                // the question row reads its best answer and reward from the topic's extra data
                TopicAskExtraJsonData ask = TopicAskExtraJsonData.from(topic.getExtraData());
                String best = ask == null || ask.getBestAnswer() == null ? null : ask.getBestAnswer().getContent();
                return model.type == TopicItemViewModel.TopicItemType.TOPIC_ASK ? new TopicListAskViewModel(model, best, ask)
                        : new TopicListAskMediaViewModel(model, best, ask, audio, video, images);
            case TOPIC_WISH:
            case TOPIC_WISH_MEDIA:
                // the wish's title reads the subject and day that the wish posted as its extra data
                String extra = topic.getExtraData();
                WishTitleModel wish = new WishTitleModel(extra == null || extra.length() == 0 ? null
                        : JSON.parseObject(extra, MakeWishData.class), author != null && LoginHelper.isCurrentUser(author.getUserId()));
                return model.type == TopicItemViewModel.TopicItemType.TOPIC_WISH ? new TopicListWishViewModel(model, wish)
                        : new TopicListWishMediaViewModel(model, wish, audio, video, images);
            case TOPIC_COMMON_MEDIA:
                return new TopicListCommonMediaViewModel(model, audio, video, images, pageLocation, tagId, null, zoneId, null);
            case TOPIC_HELP:
                // the help row shows the budget and the other choices that the asker's extra data holds (none without)
                CarVoteModel vote = getCarVoteModel(topic, tagId, pageLocation);
                vote = vote == null ? new CarVoteModel(topic, null, pageLocation, tagId) : vote;
                vote.budgets = new ArrayList<>();
                vote.tags = new ArrayList<>();
                SelectCarHelpLayoutUpdater.parseTags(vote.budgets, vote.tags, vote.caVoteData == null ? null : vote.caVoteData.getTags());
                return new TopicListHelpViewModel(model, vote);
            default:
                return model;
        }
    }

    public static TopicItemViewModel createModel(TopicListJsonData topic, int index, PageLocation pageLocation, long tagId,
                                                 boolean showRemoveFavor, boolean isNotAddViewPagerIDs, boolean isUGC,
                                                 long zoneId) {
        return buildViewModel(topic, index, pageLocation, tagId, showRemoveFavor, isUGC, zoneId);
    }

    /**
     * One row per topic, in the order of the response; a null list gives an empty one.
     */
    public static List<TopicItemViewModel> buildViewModels(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                           long tagId, boolean showRemoveFavor, boolean isUGC, long zoneId) {
        List<TopicItemViewModel> models = new ArrayList<>();
        if (topics == null) {
            return models;
        }
        for (int i = 0; i < topics.size(); i++) {
            models.add(buildViewModel(topics.get(i), i, pageLocation, tagId, showRemoveFavor, isUGC, zoneId));
        }
        return models;
    }

    public static List<TopicItemViewModel> buildTopicItems(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                           long tagId, boolean showRemoveFavor, long zoneId) {
        return buildViewModels(topics, pageLocation, tagId, showRemoveFavor, false, zoneId);
    }

    public static List<TopicItemViewModel> buildTopicItemModels(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                                long tagId, boolean showRemoveFavor, long zoneId) {
        return buildTopicItems(topics, pageLocation, tagId, showRemoveFavor, zoneId);
    }

    public static List<TopicItemViewModel> toTopicItemViewModels(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                                 long tagId, boolean showRemoveFavor, long zoneId) {
        return buildTopicItems(topics, pageLocation, tagId, showRemoveFavor, zoneId);
    }

    public static List<TopicItemViewModel> buildItemList(List<? extends TopicListJsonData> topics, PageLocation pageLocation,
                                                         long tagId, boolean showRemoveFavor, long zoneId) {
        return buildTopicItems(topics, pageLocation, tagId, showRemoveFavor, zoneId);
    }

    /**
     * The car vote of a PK topic, read from its extra data; null when the topic has none.
     */
    public static CarVoteModel getCarVoteModel(TopicListJsonData topic, long tagId, PageLocation pageLocation) {
        if (topic == null || topic.getExtraData() == null || topic.getExtraData().length() == 0) {
            return null;
        }
        CarVoteData carVoteData = JSON.parseObject(topic.getExtraData(), CarVoteData.class);
        return new CarVoteModel(topic, carVoteData, pageLocation, tagId);
    }

    /**
     * A block of the given tags, laid out as MultiLineTagsView does: four to a line, and for ask
     * tags two lines at most (the last cell leads to more), else no line limit.
     */
    public static TopicItemViewModel buildItem(List<TagDetailJsonData> tags, boolean ask) {
        return new MultiLineTagModel(tags, ask, MultiLineTagsView.DEFAULT_COL_COUNT, ask ? 2 : 0);
    }

    /**
     * The cards of the driving-knowledge questions, as FlowDataConverter makes them.
     */
    public static List<HotListLearnKnowledgeItemModel> buildLabelList(List<TopicListJsonData> topics) {
        return FlowDataConverter.convert(topics);
    }

    /**
     * The picture block of the choice feed's learn-car card: one picture item per picture topic,
     * in the given order.
     */
    public static HotListPicLayoutModel toPicLayoutModel(List<HotListPicItemModel.PicTopicData> pictures) {
        List<HotListPicItemModel> items = new ArrayList<>();
        if (pictures != null) {
            for (HotListPicItemModel.PicTopicData picture : pictures) {
                if (picture != null) {
                    items.add(new HotListPicItemModel(picture));
                }
            }
        }
        return new HotListPicLayoutModel(items);
    }

    /**
     * The rows of a selected-topics page, in the order of the page, each typed by resolveType and
     * carrying the click statistics; null entries are skipped, and a page without items gives null.
     */
    public static List<TopicItemViewModel> toTopicItems(JXTopicListData page, StatisticsParams params) {
        if (page == null || page.getItemList() == null) {
            return null;
        }
        List<TopicItemViewModel> items = new ArrayList<>();
        for (JXTopicData topic : page.getItemList()) {
            if (topic == null) {
                continue;
            }
            JXItemTopicViewModel item = new JXItemTopicViewModel(resolveType(topic), topic);
            if (params != null) {
                item.setStatParams(params);
            }
            items.add(item);
        }
        return items;
    }

    /**
     * The zone card of the choice feed: the user's zone, whether the user has joined it and the
     * tip shown with it.
     */
    public static ChoiceZoneModel toZoneModel(boolean hasJoinZone, ZoneJsonData zone, String tip) {
        return new ChoiceZoneModel(zone, hasJoinZone, tip);
    }
}
