package app.saturn.search.data;

import app.core.util.DateUtils;
import app.debug.tools.SaturnLog;
import app.saturn.navigation.SaturnRouter;
import search.request.SearchAskRequest;
import search.request.SearchSubmitRequest;
import search.request.SearchUserRequest;

import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SearchResponse;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SearchUserListResponse;
import cn.callalin.android.saturn.core.newly.search.data.http.model.TagSuggestionResponse;
import cn.callalin.android.saturn.core.newly.search.data.http.request.SearchTagRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchCommonTopicModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchContentModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchSelectableTagModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchTagItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of the community's searches (questions, users, everything, tags to pick) and
 * turns them into search rows; a click on a row opens the topic, user or tag. A failed request
 * gives null, which the list shows as a failed load.
 */
public class SearchDataSource {

    /** The results tab a row shows on: all, questions, users. */
    public static final int TAB_ALL = 0;
    public static final int TAB_ASK = 1;
    public static final int TAB_USER = 2;

    public static List<SearchItemModel> searchAsk(String query, PageModel pageModel) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>();
        }
        SearchAskRequest request = new SearchAskRequest().setKeyword(query);
        request.setPage(pageModel.getPage());
        TopicListResponse response;
        try {
            response = (TopicListResponse) request.build().execute();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
        TopicListData data = response == null ? null : response.getData();
        List<SearchItemModel> result = new ArrayList<>();
        pageModel.setHasMore(data != null && data.isHasMore());
        if (data != null && data.getItemList() != null) {
            for (TopicListJsonData topic : data.getItemList()) {
                result.add(topicItem(topic, TAB_ASK, true));
            }
        }
        return result;
    }

    public static List<SearchItemModel> searchUser(String query, PageModel pageModel) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>();
        }
        SearchUserListResponse response;
        try {
            response = (SearchUserListResponse) new SearchUserRequest().setKeyword(query).setPage(pageModel.getPage()).build().execute();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
        SearchUserListResponse.Data data = response == null ? null : response.getData();
        List<SearchItemModel> result = new ArrayList<>();
        pageModel.setHasMore(data != null && data.hasMore);
        if (data != null && data.itemList != null) {
            for (UserSimpleJsonData user : data.itemList) {
                result.add(userItem(user, TAB_USER));
            }
        }
        return result;
    }

    /**
     * The tags, then the users, then the topics found for the keyword. Without a keyword (the
     * result pages are made before the first one) nothing is asked and nothing found.
     */
    public static List<SearchItemModel> searchGeneral(String from, String query, int page, SearchType searchType) {
        if (query == null || query.isEmpty()) {
            return new ArrayList<>();
        }
        SearchResponse response;
        try {
            response = (SearchResponse) new SearchSubmitRequest().setKeyword(query).setSearchType(searchType).setPage(page).build().execute();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
        SearchResponse.Data data = response == null ? null : response.getData();
        List<SearchItemModel> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.tagList != null) {
            for (TagDetailJsonData tag : data.tagList) {
                result.add(tagItem(tag));
            }
        }
        if (data.userList != null) {
            for (UserSimpleJsonData user : data.userList) {
                result.add(userItem(user, TAB_ALL));
            }
        }
        if (data.topicList != null) {
            for (TopicListJsonData topic : data.topicList) {
                result.add(topicItem(topic, TAB_ALL, false));
            }
        }
        return result;
    }

    /**
     * The tags to pick for a topic, found for the keyword with the given search type.
     */
    public static List<SearchItemModel> queryData(List<String> notRemoveItems, long tagId, int topicType, String query,
                                                  int page, SearchTagRequestBuilder.SearchTagType tagType, String from) {
        TagSuggestionResponse response;
        try {
            response = (TagSuggestionResponse) new SearchTagRequestBuilder().setTagType(tagType).setKeyword(query).setPage(page).build().execute();
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
        List<SearchItemModel> result = new ArrayList<>();
        if (response != null && response.getData() != null && response.getData().getItemList() != null) {
            for (TagDetailJsonData tag : response.getData().getItemList()) {
                SearchSelectableTagModel model = new SearchSelectableTagModel();
                model.tag = tag;
                model.title = tag.getLabelName();
                result.add(new SearchItemModel(SearchItemModel.SearchItemType.ITEM_SELECTABLE_TAG, model));
            }
        }
        return result;
    }

    public static SearchItemModel topicItem(TopicListJsonData topic, int tab, boolean wendaSection) {
        SearchCommonTopicModel model = new SearchCommonTopicModel();
        model.topicId = topic.getTopicId();
        model.user = topic.getAuthor();
        model.title = topic.getTitle();
        model.description = topic.getSummary() != null ? topic.getSummary() : topic.getContent();
        model.time = DateUtils.formatDate(topic.getCreateTime());
        model.tab = tab;
        model.wendaSection = wendaSection;
        model.action = new OpenTopic(topic.getTopicId());
        return new SearchItemModel(SearchItemModel.SearchItemType.ITEM_TOPIC_COMMON, model);
    }

    public static SearchItemModel userItem(UserSimpleJsonData user, int tab) {
        SearchUserItemModel model = new SearchUserItemModel();
        model.userId = user.getUserId();
        model.name = user.getNickname() != null ? user.getNickname() : user.getName();
        model.description = user.getDescription();
        model.avatar = user.getAvatar();
        model.followCount = user.followMeCount;
        model.following = user.followStatus != 0;
        model.carCertificate = user.carCertificateStatus == 1;
        model.tab = tab;
        model.action = new OpenUser(user.getUserId());
        return new SearchItemModel(SearchItemModel.SearchItemType.ITEM_USER, model);
    }

    public static SearchItemModel tagItem(TagDetailJsonData tag) {
        SearchTagItemModel model = new SearchTagItemModel();
        model.tagData = tag;
        model.title = tag.getLabelName();
        model.action = new OpenTag(tag.getTagId());
        return new SearchItemModel(SearchItemModel.SearchItemType.ITEM_TAG, model);
    }

    public static class OpenTopic implements SearchContentModel.Action {
        public final long topicId;

        public OpenTopic(long topicId) {
            this.topicId = topicId;
        }

        @Override
        public void execute() {
            SaturnRouter.openTopicDetail(new TopicDetailParams(topicId, 0));
        }
    }

    public static class OpenUser implements SearchContentModel.Action {
        public final String userId;

        public OpenUser(String userId) {
            this.userId = userId;
        }

        @Override
        public void execute() {
            SaturnRouter.openUserProfileById(userId);
        }
    }

    public static class OpenTag implements SearchContentModel.Action {
        public final long tagId;

        public OpenTag(long tagId) {
            this.tagId = tagId;
        }

        @Override
        public void execute() {
            SaturnRouter.openTagDetailById(tagId);
        }
    }
}
