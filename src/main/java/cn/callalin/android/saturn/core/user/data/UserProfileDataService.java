/*
 * Builds the paged content of a user's profile page. On the first page it queues the header model
 * and then one of three things: a forbidden notice, the tab strip with a count summary, or a
 * custom fragment entry. When the user may be shown, it also queues a task that fetches the
 * selected tab's list. Values and tasks go into one FutureChain, and after deliverResults the
 * collector's items become the FetchResult's data list. The tab fields and videoDataList are
 * instance state kept across calls: videoDataList grows page by page and is cleared only when a
 * first video page loads. After delivery the user record updates the city, tab counts, ask-entry
 * flag and nickname.
 */
package cn.callalin.android.saturn.core.user.data;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.DrivingSchoolApi;
import app.saturn.api.TopicApiClient;
import app.saturn.api.UserApi;
import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.channel.subscribe.SchoolHelper;
import app.topic.flow.FutureChain;
import app.topic.flow.TagLabelHelper;
import app.manager.SaturnManager;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.framework.video.lib.api.VideoManager;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.saturn.core.api.data.SchoolInfoJsonData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.SubTabViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab;
import cn.callalin.android.saturn.core.user.model.UserCusFragmentModel;
import cn.callalin.android.saturn.core.user.model.UserProfileAskEmptyModel;
import cn.callalin.android.saturn.core.user.model.UserProfileEmptyModel;
import cn.callalin.android.saturn.core.user.model.UserProfileExtraModel;
import cn.callalin.android.saturn.core.user.model.UserProfileForbiddenModel;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.user.mvp.viewmodel.UserVideoItemViewModel;
import cn.callalin.android.saturn.sdk.data.UserJsonData;
import cn.callalin.android.saturn.sdk.model.AskTagListData;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserProfileDataService {

    /**
     * Every video loaded for the video tab so far, in load order. It is cleared when the first
     * page (null cursor) loads and appended to on each later page, so it spans all pages shown.
     */
    public List<Video> videoDataList = new ArrayList<>();

    /**
     * Tab copies created by appendTabs on the first page, whose counts getUserCenterData sets
     * after delivery. They keep the copies from the last first-page call, and video stays null if
     * the config never enabled the video tab for an earlier call.
     */
    public UserProfileTab ask;
    public UserProfileTab topic;
    public UserProfileTab video;

    /**
     * 拼装个人中心tab，specTab 为当前指定的tab
     */
    private synchronized void appendTabs(final UserProfileTopViewModel model,
                                         FutureChain chain,
                                         UserProfileTab specTab) {
        List<UserProfileTab> userProfileTabs = new ArrayList<>();
        // Each tab is a copy of its constant, and the field keeps it so its count can be set later
        // in getUserCenterData.
        topic = UserProfileTab.TAB_USER_CENTER_TOPIC.copy();
        userProfileTabs.add(topic);

        ask = UserProfileTab.TAB_USER_CENTER_ASK.copy();
        userProfileTabs.add(ask);

        if (SaturnManager.getInstance().getConfig().showVideoTab) {
            video = UserProfileTab.TAB_USER_CENTER_VIDEO.copy();
            userProfileTabs.add(video);
        }
        // The preselected tab is kept only if it is in the list, by equals. For example, a video
        // specTab with the video tab disabled in config becomes null.
        chain.addValue(new SubTabViewModel(userProfileTabs,
                (specTab == null || !userProfileTabs.contains(specTab)) ? null : specTab));
    }

    /**
     * Loads the user's asked topics from the holder's cursor. An empty first page returns an empty
     * model when ask recommendation is hidden, and otherwise a recommendation model built from the
     * channel, school code and city code. An empty later page falls through and builds view models
     * from the empty list.
     */
    private Object fetchListAsk(@NonNull ValueHolder holder,
                                String userId,
                                PageModel pageModel,
                                long channelId) throws InternalException, ApiException, HttpException {
        FetchResponse<TopicListJsonData> listResponse = new TopicApiClient().getUserAskTopicList(userId, holder);

        if (CollectionUtils.isEmpty(listResponse.getList())
                && pageModel.getCursor() == null) {

            if (SaturnManager.getInstance().isAskRecommendHidden()) {
                return new UserProfileEmptyModel();
            }

            SchoolInfo schoolInfo = SchoolHelper.getSchoolInfo();
            // Missing school info is sent as an empty code, while missing city info is sent as
            // null.
            String schoolCode = schoolInfo != null ? schoolInfo.getSchoolCode() : "";

            CityInfo cityInfo = CityLocationHelper.getCityInfo();
            String cityCode = cityInfo != null ? cityInfo.getCityCode() : null;

            AskTagListData askTagListData = new TopicApiClient().getUserCenterAskList(channelId, schoolCode, cityCode);
            return new UserProfileAskEmptyModel(askTagListData, channelId);
        }
        // Only a non-empty first page or any later page advances the cursor.
        pageModel.setNextPageCursor(listResponse.getCursor());
        return TagLabelHelper.buildViewModels(listResponse.getList(), null, 0, false, true, 0);
    }

    /**
     * Works like fetchListAsk but has no recommendation fallback, so an empty first page gives the
     * empty model. Each topic is built with its position in this page as index and a divider
     * height of 1.
     */
    @NonNull
    private Object fetchListTopic(@NonNull ValueHolder holder,
                                  String userId,
                                  PageModel pageModel) throws InternalException, ApiException, HttpException {
        FetchResponse<TopicListJsonData> listResponse = new TopicApiClient().getTopicList(userId, holder);

        if (CollectionUtils.isEmpty(listResponse.getList())
                && pageModel.getCursor() == null) {
            return new UserProfileEmptyModel();
        }

        pageModel.setNextPageCursor(listResponse.getCursor());
        List<Object> viewModelList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(listResponse.getList())) {
            for (int i = 0, size = listResponse.getList().size(); i < size; ++i) {
                TopicListJsonData d = (TopicListJsonData) listResponse.getList().get(i);

                TopicListCommonViewModel topicListCommonViewModel = TagLabelHelper.buildViewModel(d, i, null, 0, false, true, 0);
                topicListCommonViewModel.dividerHeight = 1;
                viewModelList.add(topicListCommonViewModel);
            }
        }

        return viewModelList;
    }

    /**
     * Reads the cursor as a number, requests 12 videos, and sets hasMore and the next cursor on
     * the page model. A null response returns an empty list and leaves the page model unchanged.
     * An empty result stops paging, and on the first page it also clears videoDataList and returns
     * the empty model.
     */
    @NonNull
    private Object fetchListVideo(String userId, PageModel pageModel) {
        List<Object> viewModelList = new ArrayList<>();
        long cursor = 0;
        if (pageModel.getCursor() != null) {
            try {
                // A cursor that does not parse is logged and the request falls back to cursor 0.
                cursor = Long.parseLong(pageModel.getCursor());
            } catch (Exception e) {
                Logger.error(UserProfileDataService.class.getSimpleName(), e.getMessage());
            }
        }
        int pageSize = 12;
        GenericPagingRsp<Video> genericPagingRsp = VideoManager.getInstance().getVideoList(userId, cursor, pageSize);
        if (genericPagingRsp == null) {
            return viewModelList;
        }

        if (CollectionUtils.isEmpty(genericPagingRsp.getItemList())) {
            pageModel.setHasMore(false);
            if (pageModel.getCursor() == null) {
                videoDataList.clear();
                return new UserProfileEmptyModel();
            }
            return viewModelList;
        }
        // A short page ends paging: 7 items against a page size of 12 sets hasMore false, while
        // exactly 12 sets it true so the next page is requested.
        if (genericPagingRsp.getItemList().size() < pageSize) {
            pageModel.setHasMore(false);
        } else {
            pageModel.setHasMore(true);
        }

        // A first page starts a fresh accumulated list, so loading page one again does not
        // duplicate videos.
        if (pageModel.getCursor() == null) {
            videoDataList.clear();
        }

        pageModel.setNextPageCursor(String.valueOf(genericPagingRsp.getCursor()));
        List<Video> videoList = genericPagingRsp.getItemList();
        //视频数据处理
        if (!CollectionUtils.isEmpty(videoList)) {
            videoDataList.addAll(videoList);
            List<Video> videos = null;
            // Groups videos into rows of three. A new row starts at indexes 0, 3, 6 and so on, and
            // a row is emitted at each third item or at the last item, so 7 videos give rows
            // [0-2], [3-5] and [6].
            for (int i = 0; i < videoList.size(); i++) {
                if (i % 3 == 0) {
                    videos = new ArrayList<>();
                }
                videos.add(videoList.get(i));
                if (i % 3 == 2 || i == videoList.size() - 1) {
                    viewModelList.add(new UserVideoItemViewModel(videos));
                }
            }
        }
        return viewModelList;
    }

    /**
     * 请求tab数据
     */
    private void fetchTabListData(final PageModel pageModel,
                                  FutureChain futureChain,
                                  final UserProfileTab selectedTab,
                                  final String userId,
                                  final long channelId) {
        // Queues one task that fetches the selected tab's page, matching the tab by equals against
        // the constants. The holder starts with the current cursor, and a null or unmatched tab
        // makes the task return null.
        futureChain.addTask(new Callable() {
            @Override
            public Object call() throws Exception {
                ValueHolder holder = new ValueHolder();
                holder.setValue(pageModel.getCursor());

                // 主题tab
                if (UserProfileTab.TAB_USER_CENTER_TOPIC.equals(selectedTab)) {
                    return fetchListTopic(holder, userId, pageModel);
                }

                // 提问tab
                if (UserProfileTab.TAB_USER_CENTER_ASK.equals(selectedTab)) {
                    return fetchListAsk(holder, userId, pageModel, channelId);
                }

                // 视频tab
                if (UserProfileTab.TAB_USER_CENTER_VIDEO.equals(selectedTab)) {
                    return fetchListVideo(userId, pageModel);
                }

                return null;
            }
        });
    }

    /**
     * The profile request, when made, happens before anything is queued, so the header model added
     * first already carries the fresh user data. Exceptions from that request propagate straight
     * to the caller.
     */
    public FetchResult getUserCenterData(PageModel pageModel, final UserProfileTopViewModel model, final long channelId) throws InternalException, ApiException, HttpException {
        FutureChain.TopicCollector collector = new FutureChain.TopicCollector();
        FutureChain futureChain = new FutureChain(collector);
        FetchResult fetchResult = new FetchResult();
        // parse may give null. In that case no count summary is added and the tab task returns
        // null.
        final UserProfileTab selectedTab = UserProfileTab.parse(model.getUserProfileModel().getShowUserProfileConfig().getSelectedTabName());
        final String userId = model.getUserProfileModel().getShowUserProfileConfig().getUserInfo().getCallalinId();
        //是否是第一页
        boolean isFisstPage = StringUtils.isEmpty(pageModel.getCursor());
        //填充个人信息
        if (!model.getUserProfileModel().isHostModeAndLogOut()) {
            // Skipped in host mode when logged out, so the model then keeps whatever user data it
            // already holds.
            UserJsonData userJsonData = new UserApi().getUserProfile(userId);
            model.setUserJsonData(userJsonData);
        }

        if (isFisstPage) {
            futureChain.addValue(model);
        }
        //未配置自定义fragment时展示普通内容
        boolean isNormal = model.getUserProfileModel().getShowUserProfileConfig().getFragment() == null;
        if (isNormal) {
            // Without user data the normal branch queues nothing: no forbidden notice, tabs,
            // summary or list task.
            if (model.getUserJsonData() != null) {
                boolean forbidden = model.getUserJsonData().isForbidden();
                if (isFisstPage) {
                    if (forbidden) {
                        // 用户已被禁言
                        futureChain.addValue(new UserProfileForbiddenModel());
                    } else {
                        appendTabs(model, futureChain, selectedTab);
                        // Compares tab types here, while the list fetch matches tabs by equals.
                        if (selectedTab != null && selectedTab.getType() == UserProfileTab.TAB_USER_CENTER_TOPIC.getType()) {
                            futureChain.addValue(new UserProfileExtraModel("精华", "主题", model.getUserJsonData().getJinghuaCount(), model.getUserJsonData().getSubjectCount()));
                        } else if (selectedTab != null && selectedTab.getType() == UserProfileTab.TAB_USER_CENTER_ASK.getType()) {
                            futureChain.addValue(new UserProfileExtraModel("待采纳", "已采纳", model.getUserJsonData().getOpenAskCount(), model.getUserJsonData().getClosedAskCount()));
                        }
                    }
                }
                // The list task is queued on every page, not only the first, unless the user is
                // forbidden or the host is logged out.
                if (!forbidden && !model.getUserProfileModel().isHostModeAndLogOut()) {
                    fetchTabListData(pageModel, futureChain, selectedTab, userId, channelId);

                }
            }
        } else {
            if (isFisstPage) {
                UserCusFragmentModel cusFragmentModel = new UserCusFragmentModel(model.getUserProfileModel().getShowUserProfileConfig().getFragment(), model.getUserProfileModel().getShowUserProfileConfig().getFragmentData());
                futureChain.addValue(cusFragmentModel);
            }

        }
        //查询学校驾校
        if (SaturnManager.getInstance().getConfig().showSchoolInfo) {
            // The school's city is used only when the model has no city yet. The user record's
            // city, applied after delivery, overrides it whenever that city is non-empty.
            futureChain.addTask(new Callable() {
                @Override
                public Object call() throws Exception {
                    SchoolInfoJsonData data = new DrivingSchoolApi().getSchoolInfo(userId);
                    if (data != null) {
                        model.setSchoolInfoJsonData(data);
                        if (StringUtils.isEmpty(model.getCity())) {
                            model.setCity(data.getCityName());
                        }
                    }
                    return null;
                }
            });
        }

        // Called before the model and collector are read below, since the school task queued above
        // writes into the model and the data list comes from the collector.
        futureChain.deliverResults();

        //数据交付,更新用户信息
        UserJsonData userJsonData = model.getUserJsonData();
        if (userJsonData != null) {
            if (StringUtils.isNotEmpty(userJsonData.getCityName())) {
                model.setCity(userJsonData.getCityName());
            }
            //tab数量更新
            if (topic != null)
                topic.setCount(userJsonData.getTopicCount());
            if (ask != null)
                ask.setCount(userJsonData.getAskCount());
            if (video != null)
                video.setCount(userJsonData.getVideoCount());

            // The bit with value 2 in the business identity decides the ask entry: identity 2 or 3
            // gives true, and 0, 1 or 4 gives false.
            boolean showAskEntry = (userJsonData.getBusinessIdentity() & 2) != 0;
            model.getUserProfileModel().getShowUserProfileConfig().setShowAskEntry(showAskEntry);
            //更新用户昵称
            model.getUserProfileModel().getShowUserProfileConfig().getUserInfo().setNickName(userJsonData.getNickname());
        }
        // The items gathered by the collector become the result's data list.
        fetchResult.setDataList(collector.getTopics());
        return fetchResult;
    }

    /**
     * Returns the live accumulated list, not a copy, so callers see pages appended later and the
     * clear on a first page.
     */
    public List<Video> getVideoDataList() {
        return videoDataList;
    }
}
