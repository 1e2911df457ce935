package app.topic.flow;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import app.debug.tools.SaturnLog;
import app.saturn.api.TagApi;
import app.topiclist.request.AskTopicListRequest;
import app.topiclist.request.NewestTopicListRequest;
import app.topiclist.request.TagTopicListRequest;

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListTitleModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagInfoViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.data.AskTagSubTab;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads one page of the community's topic lists (the newest topics, a tag's tabs, a channel's ask
 * tabs) and turns it into list rows. The cursor of the next page is kept on the page model; a
 * page added to the list leaves out the topics that it already shows.
 */
public class TopicItemConverter {

    /**
     * A page of the ask list of a channel, under the given ask tab.
     */
    public static List<TopicItemViewModel> convert(PageModel page, long channelId, AskTagSubTab subTab) {
        AskTopicListRequest request = new AskTopicListRequest().setTagId(channelId).setSubTab(subTab);
        return loadPage(request, page, PageLocation.tagAskList, channelId, null);
    }

    /**
     * A page of the ask list of a channel, the first page headed by the given title.
     */
    public static List<TopicItemViewModel> convert(PageModel page, long channelId, String title) {
        boolean first = page.getCursor() == null;
        List<TopicItemViewModel> items = convert(page, channelId, (AskTagSubTab) null);
        if (first && items != null) {
            items.add(0, new HotListTitleModel(title, 0L, 0, null));
        }
        return items;
    }

    /**
     * A page of a tag's list under the selected tab (the latest topics when none is selected); in
     * detail mode the first page is headed by the tag's header (its cover, counts and join switch).
     */
    public static List<TopicItemViewModel> convert(PageModel page, boolean detailMode, TagDetailJsonData tag,
                                                   TagSubTab selectedTab, Object hideTabs,
                                                   List<TopicItemViewModel> shown) {
        boolean first = page.getCursor() == null;
        List<TopicItemViewModel> items = loadTagPage(page, tag, selectedTab, shown);
        if (detailMode && first && tag != null && items != null) {
            items.add(0, new TagInfoViewModel(TopicItemViewModel.TopicItemType.HEADER_TAG_DETAIL_INFO, tag, false));
        }
        return items;
    }

    /**
     * A page of the ask tabs of a tag for a driving school: the school's code goes with the tab's
     * request.
     */
    public static List<TopicItemViewModel> convert(PageModel page, TagDetailJsonData tag, String schoolCode,
                                                   TagSubTab selectedTab, Object hideTabs,
                                                   List<TopicItemViewModel> shown) {
        if (selectedTab != null && schoolCode != null && schoolCode.length() > 0) {
            selectedTab.getParams().put("jiaxiaoCode", schoolCode);
        }
        return loadTagPage(page, tag, selectedTab, shown);
    }

    /** The same with a numeric school code (0 or less for none). */
    public static List<TopicItemViewModel> convert(PageModel page, TagDetailJsonData tag, long schoolCode,
                                                   TagSubTab selectedTab, Object hideTabs,
                                                   List<TopicItemViewModel> shown) {
        return convert(page, tag, schoolCode > 0 ? String.valueOf(schoolCode) : null, selectedTab, hideTabs, shown);
    }

    /**
     * A page of the tabs of a city's tag: the city's code goes with the tab's request.
     */
    public static List<TopicItemViewModel> fetchCityTopics(PageModel page, TagDetailJsonData tag, String cityCode,
                                                           TagSubTab selectedTab, List<Integer> hideTabs,
                                                           List<TopicItemViewModel> shown) {
        if (selectedTab != null && cityCode != null && cityCode.length() > 0) {
            selectedTab.getParams().put("cityCode", cityCode);
        }
        return loadTagPage(page, tag, selectedTab, shown);
    }

    /**
     * The tag of a city, looked up by the city's code; null when the lookup fails.
     */
    public static TagDetailJsonData fetchCityTag(String cityCode) {
        try {
            return new TagApi().getTagDetailByName(cityCode);
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
    }

    /**
     * A page of the tabs of a driving school's tag, as convert gives it for the school's code.
     */
    public static List<TopicItemViewModel> fetchSchoolTopics(PageModel page, SchoolInfo school, TagSubTab selectedTab,
                                                             List<Integer> hideTabs, List<TopicItemViewModel> shown) {
        TagDetailJsonData tag = new TagDetailJsonData(school.getSchoolName(), school.getTagId(), school.getSchoolName());
        tag.setTagType(school.tagType);
        return convert(page, tag, school.getSchoolCode(), selectedTab, hideTabs, shown);
    }

    /**
     * A page of the newest topics of the subscribed tags.
     */
    public static List<TopicItemViewModel> fetchLatestTopics(PageModel page, List<TopicItemViewModel> shown) {
        return loadPage(new NewestTopicListRequest(), page, PageLocation.newestList, 0L, shown);
    }

    public static List<TopicItemViewModel> loadTagPage(PageModel page, TagDetailJsonData tag, TagSubTab selectedTab,
                                                       List<TopicItemViewModel> shown) {
        TagTopicListRequest request = new TagTopicListRequest().setTagSubTab(selectedTab);
        long tagId = 0L;
        if (tag != null) {
            tagId = tag.getTagId();
            request.setTagId(tagId);
            request.tagType = tag.getTagType();
            request.tagName = tag.getLabelName();
        }
        PageLocation location = selectedTab == null ? PageLocation.tagTopicList : selectedTab.getPageLocation();
        return loadPage(request, page, location, tagId, shown);
    }

    /**
     * Requests the page at the page model's cursor and stores the next cursor on it: none when
     * the answer says there are no more pages. A failed request gives null, which the list shows
     * as a failed load.
     */
    public static List<TopicItemViewModel> loadPage(BaseTopicListRequest<TopicListResponse> request, PageModel page,
                                                    PageLocation location, long tagId,
                                                    List<TopicItemViewModel> shown) {
        TopicListResponse response;
        try {
            response = (TopicListResponse) request.setCursor(page.getCursor()).build().execute();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
        TopicListData data = response == null ? null : response.getData();
        if (data == null) {
            page.setNextPageCursor(null);
            return new ArrayList<>();
        }
        boolean more = data.isHasMore() && data.getCursor() != null && !"0".equals(data.getCursor());
        page.setNextPageCursor(more ? data.getCursor() : null);
        page.setHasMore(more);
        // a first page replaces the list, so only a page added to it drops the topics shown
        List<TopicItemViewModel> before = page.getCursor() == null ? null : shown;
        return TagLabelHelper.buildTopicItems(notShown(data.getItemList(), before), location, tagId, false, 0L);
    }

    public static List<TopicListJsonData> notShown(List<TopicListJsonData> topics, List<TopicItemViewModel> shown) {
        List<TopicListJsonData> result = new ArrayList<>();
        if (topics == null) {
            return result;
        }
        Set<Long> shownIds = new HashSet<>();
        if (shown != null) {
            for (TopicItemViewModel model : shown) {
                if (model instanceof TopicListCommonViewModel && ((TopicListCommonViewModel) model).topicData != null) {
                    shownIds.add(((TopicListCommonViewModel) model).topicData.getTopicId());
                }
            }
        }
        for (TopicListJsonData topic : topics) {
            if (topic != null && shownIds.add(topic.getTopicId())) {
                result.add(topic);
            }
        }
        return result;
    }
}
