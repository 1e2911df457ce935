/*
 * Shows a user's profile page as a cursor-paged list: a top bar bound to topViewModel, a subtab
 * row that picks which content loads, and a bottom guest-mode bar when someone else's profile is
 * shown. onCreate reads the profile config from saved state or arguments into topViewModel's
 * UserProfileModel and decides host mode. It also registers four receivers on the application
 * context, which onDestroy unregisters. Pages come from UserProfileDataService through the
 * PageLoader, with the shared topViewModel and tagId as inputs. The last PageModel is kept so a
 * tapped video can open the detail screen at the matching cursor. Login, logout, profile-change,
 * topic-delete and video-delete broadcasts reload the list, prune it or close the page.
 */
package app.user.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.ask.fragment.BaseLoadingFragment;
import app.saturn.topiclist.presenter.SubTabPresenter;
import app.client.main.saturn.common.user.UserCenterHelper;
import app.saturn.userprofile.top.UserProfileTopBar;
import app.saturn.userprofile.top.GuestModeBarPresenter;
import app.debug.tools.CoverTipsHelper;
import app.debug.tools.DimenUtils;
import app.user.helper.ProfileDialogs;
import app.manager.topiclist.TopicItemAdapter;
import app.saturn.stats.SaturnStats;
import app.fetcher.page.PageLoader;
import app.ui.card.adapter.BaseDataAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.saturn.topiclist.subtab.ChannelSubTab2;
import saturn.user.video.item.UserVideoListViewHolder;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.api.VideoDetailOptions;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.UserProfileTab;
import cn.callalin.android.saturn.core.user.UserGuestModeBar;
import cn.callalin.android.saturn.core.user.UserVideoRepository;
import cn.callalin.android.saturn.core.user.data.FetchResult;
import cn.callalin.android.saturn.core.user.data.UserProfileDataService;
import cn.callalin.android.saturn.core.user.model.UserProfileModel;
import cn.callalin.android.saturn.core.user.model.UserProfileTopViewModel;
import cn.callalin.android.saturn.core.user.mvp.view.UserVideoItemView;
import cn.callalin.android.saturn.core.utils.SaturnTipsType;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class UserCenterFragment extends BaseLoadingFragment<TopicItemViewModel> {
    public UserGuestModeBar guestBar;
    /**
     * Set only by syncAccountInfo when a logged-in user views their own profile, so it stays null
     * on guest views; fetchPage resets it at each first page.
     */
    public UserCenterHelper helper;
    /**
     * Last PageModel seen by fetchPage; openVideoDetail parses its cursor to continue video
     * paging.
     */
    public PageModel pageModel;
    public View loadingView2;
    /**
     * Built eagerly so onCreate, the receivers and the loader can call getUserProfileModel()
     * without a null check; the same instance is bound to the top bar and passed to every fetch.
     */
    public UserProfileTopViewModel topViewModel = new UserProfileTopViewModel(new UserProfileModel(), null);
    /**
     * Copied from the show config in onCreate and passed to every getUserCenterData call.
     */
    public long tagId = 0;
    public UserProfileDataService dataService;

    /**
     * 登录广播监听
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserProfileModel userProfileModel = topViewModel.getUserProfileModel();
            // Login refreshes only when this is the host's own profile: account fields are first
            // copied from the current AuthUser, so the reload fetches with the updated
            // topViewModel.
            if ("cn.callalin.android.account.ACTION_LOGINED".equalsIgnoreCase(intent.getAction())) {
                if (userProfileModel != null && userProfileModel.isHostMode()) {
                    syncAccountInfo(userProfileModel);
                    reloadData();
                }
            }
            // Logout closes the hosting activity whatever the mode, unless it is detached or
            // already finishing.
            if ("cn.callalin.android.account.ACTION_LOGOUT".equalsIgnoreCase(intent.getAction())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }
    };
    public BroadcastReceiver topicDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null || CollectionUtils.isEmpty(adapter.getData())) {
                return;
            }
            // A missing extra gives -1, and any non-positive id is ignored without touching the
            // list.
            long topicId = intent.getLongExtra("__topic_id__", -1);
            if (topicId > 0) {
                for (TopicItemViewModel tempModel : adapter.getData()) {
                    if (tempModel instanceof TopicListCommonViewModel) {
                        if (((TopicListCommonViewModel) tempModel).topicData.getTopicId() == topicId) {
                            // The break leaves the for-each loop right after the removal, so the
                            // iterator is never advanced over the changed list; at most one
                            // matching item is removed.
                            adapter.getData().remove(tempModel);
                            break;
                        }
                    }
                }
                // Runs for any positive id, even when nothing matched.
                adapter.notifyDataSetChanged();
            }
        }
    };
    public BroadcastReceiver videoDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the video tab is selected; otherwise the broadcast is ignored.
            if ("video".equalsIgnoreCase(topViewModel.getUserProfileModel().getShowUserProfileConfig().getSelectedTabName())) {
                // The loading overlay is shown before the reload and hidden again in onPageLoaded
                // or showErrorView.
                CoverTipsHelper.showTips(loadingView2, SaturnTipsType.LOADING);
                reloadData();
            }
        }
    };

    public BroadcastReceiver profileChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    };

    /**
     * Delegates to resetListLayout.
     */
    public void refresh() {
        resetListLayout();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__view_user_center;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        // Cursor paging: fetchPage treats an empty cursor as the first page, and openVideoDetail
        // parses the cursor as a long.
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public BaseDataAdapter<TopicItemViewModel> createAdapter() {
        return new TopicItemAdapter(false, new SubTabPresenter.OnSubTabSelectedListener() {
            @Override
            public void onSubTabSelected(ChannelSubTab2 subTab, int position) {
                // Writes the chosen tab into the shared show config; reloadData then fetches with
                // topViewModel, which carries that tab name.
                topViewModel.getUserProfileModel().getShowUserProfileConfig().setSelectedTabName(UserProfileTab.parse(subTab));
                CoverTipsHelper.showTips(loadingView2, SaturnTipsType.LOADING);
                reloadData();
            }
        }) {
            @Override
            public ItemView createView(ViewGroup parent, int viewType) {
                // viewType is used as an index into TopicItemType.values(), so view types must
                // follow the enum order; only USER_TAB_VIDEO gets a custom view, and every other
                // type falls through to the base adapter.
                if (TopicItemViewModel.TopicItemType.values()[viewType] == TopicItemViewModel.TopicItemType.USER_TAB_VIDEO) {
                    return new UserVideoItemView(parent.getContext());
                }
                return super.createView(parent, viewType);
            }

            @Override
            public BasePresenter2 createPresenter(View view, int itemViewType) {
                if (TopicItemViewModel.TopicItemType.values()[itemViewType] == TopicItemViewModel.TopicItemType.USER_TAB_VIDEO) {
                    // The cast holds because createView builds a UserVideoItemView for this same
                    // type; video taps are routed to openVideoDetail.
                    return new UserVideoListViewHolder((UserVideoItemView) view, new UserVideoListViewHolder.VideoItemClickListener() {
                        @Override
                        public void onVideoClick(Video video) {
                            openVideoDetail(video);
                        }
                    });
                }
                return super.createPresenter(view, itemViewType);
            }
        };
    }

    @Override
    public PageLoader<TopicItemViewModel> createDataProvider() {
        return new PageLoader<TopicItemViewModel>() {
            @Override
            public List<TopicItemViewModel> fetchPage(PageModel pageModel) {
                try {
                    // An empty cursor marks the first page, so helper state from a previous load
                    // is cleared before fetching afresh.
                    if (TextUtils.isEmpty(pageModel.getCursor())) {
                        if (helper != null) {
                            helper.reset();
                        }
                    }
                    FetchResult result = dataService.getUserCenterData(pageModel, topViewModel, tagId);
                    //重置名字颜色
                    if (CollectionUtils.isNotEmpty(result.getDataList()) && result.getDataList().get(0) instanceof UserProfileTopViewModel) {
                        if (((UserProfileTopViewModel) result.getDataList().get(0)).getUserJsonData() != null)
                            ((UserProfileTopViewModel) result.getDataList().get(0)).getUserJsonData().setNameColor("");
                    }
                    // Stores the PageModel before returning so openVideoDetail can later read its
                    // cursor.
                    updatePageModel(pageModel);
                    return result.getDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // Also hides the loading overlay shown by tab switches and video deletes, so it does not
        // stay over the error view.
        CoverTipsHelper.hide(loadingView2, SaturnTipsType.LOADING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before any page fetch or openVideoDetail call, because both use
        // it without a null check.
        dataService = new UserProfileDataService();
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        exitFilter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        // Receivers are registered on the application context, not the activity; each must be
        // unregistered in onDestroy or it outlives the fragment.
        CallalinConfig.getContext().registerReceiver(loginReceiver, exitFilter);
        IntentFilter updateUserProfileFilter = new IntentFilter("cn.muacang.android.user.ACTION_USER_PROFILE_CHANGED");
        CallalinConfig.getContext().registerReceiver(profileChangedReceiver, updateUserProfileFilter);
        IntentFilter topicDeletedFilter = new IntentFilter("cn.callalin.android.saturn_ACTION_TOPIC_DELETED");
        CallalinConfig.getContext().registerReceiver(topicDeletedReceiver, topicDeletedFilter);
        IntentFilter videoDeletedFilter = new IntentFilter("action_video_deleted");
        CallalinConfig.getContext().registerReceiver(videoDeletedReceiver, videoDeletedFilter);

        EditUserProfileConfig editUserProfileConfig = null;
        ShowUserProfileConfig showUserProfileConfig = null;
        // Saved state wins over arguments; onSaveInstanceState copies the arguments into outState,
        // so both paths read the same keys.
        if (savedInstanceState != null) {
            showUserProfileConfig = ShowUserProfileConfig.fromBundle(savedInstanceState);
            editUserProfileConfig = EditUserProfileConfig.fromBundle(savedInstanceState);
        } else if (getArguments() != null) {
            showUserProfileConfig = ShowUserProfileConfig.fromBundle(getArguments());
            editUserProfileConfig = EditUserProfileConfig.fromBundle(getArguments());
        }


        UserProfileModel userProfileModel = topViewModel.getUserProfileModel();
        // A missing show config is replaced by a default one, so later getShowUserProfileConfig()
        // calls do not return null; the edit config may stay null.
        userProfileModel.setShowUserProfileConfig(showUserProfileConfig == null ? new ShowUserProfileConfig() : showUserProfileConfig);
        userProfileModel.setEditUserProfileConfig(editUserProfileConfig);
        // Host mode has to be set before syncAccountInfo, which copies account details only in
        // host mode.
        userProfileModel.setHostMode(ProfileDialogs.isOwnProfile(showUserProfileConfig));

        tagId = userProfileModel.getShowUserProfileConfig().getTagId();
        syncAccountInfo(userProfileModel);
        // Defaults to the topic tab when none was passed in.
        if (StringUtils.isEmpty(userProfileModel.getShowUserProfileConfig().getSelectedTabName())) {
            userProfileModel.getShowUserProfileConfig().setSelectedTabName("topic");
        }
        if (StringUtils.isNotEmpty(userProfileModel.getShowUserProfileConfig().getFrom())) {
            SaturnStats.recordEvent("个人中心", new String[]{userProfileModel.getShowUserProfileConfig().getFrom()});
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the four registrations in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two lists must stay in step.
        CallalinConfig.getContext().unregisterReceiver(loginReceiver);
        CallalinConfig.getContext().unregisterReceiver(profileChangedReceiver);
        CallalinConfig.getContext().unregisterReceiver(topicDeletedReceiver);
        CallalinConfig.getContext().unregisterReceiver(videoDeletedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        topViewModel.getUserProfileModel().setContextVisible(true);
        // Starts the duration timer that reportStat closes in onStop.
        SaturnStats.markStart("个人主页");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            // Re-saves the launch arguments so onCreate can rebuild the configs from
            // savedInstanceState after recreation.
            outState.putAll(getArguments());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        reportStat();
    }

    public final void reportStat() {
        // Falls back to empty strings when the header data or config is absent, so the event is
        // still recorded.
        String callalinId = "";
        if (topViewModel != null && topViewModel.getUserJsonData() != null) {
            callalinId = topViewModel.getUserJsonData().getCallalinId();
        }
        SaturnStats.recordDurationEvent("个人主页",
                topViewModel != null && topViewModel.getUserProfileModel() != null
                        && topViewModel.getUserProfileModel().getShowUserProfileConfig() != null
                        ? topViewModel.getUserProfileModel().getShowUserProfileConfig().getFrom() : "",
                callalinId
        );
    }

    public final void updatePageModel(PageModel pageModel) {
        this.pageModel = pageModel;
    }

    public final void openVideoDetail(Video video) {
        if (video == null) {
            return;
        }
        List<Video> videoList = dataService.getVideoDataList();
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }

        // Finds the tapped video's position in the service's list by matching id; the same index
        // goes to both the repository and the detail screen.
        int selectIndex = 0;
        for (Video temp : videoList) {
            if (temp.getId() == video.getId()) {
                break;
            }
            selectIndex++;
        }

        // The cursor stays 0 when there is no page model yet or its cursor is not a number;
        // Long.parseLong throws NumberFormatException for null and empty text too, and that case
        // is logged here.
        long cursor = 0L;
        if (pageModel != null) {
            try {
                cursor = Long.parseLong(pageModel.getCursor());
            } catch (NumberFormatException e) {
                Logger.log("UserVideoRepository", e.getMessage());
            }
        }
        UserVideoRepository repository = new UserVideoRepository(videoList,
                selectIndex,
                topViewModel.getUserJsonData().getCallalinId(), cursor);
        VideoDetailActivity.launch(getActivity(), repository, selectIndex,
                new VideoDetailOptions.Builder()
                        .setFrom("社区-个人主页")
                        .setShowSettingForSelf(true)
                        .build());
    }

    public final void syncAccountInfo(UserProfileModel userProfileModel) {
        if (userProfileModel == null) {
            return;
        }
        // The displayed id, avatar, gender and nickname are overwritten from the account only in
        // host mode with a logged-in user; each such call creates a new helper.
        ShowUserProfileConfig.UserInfo userInfo = userProfileModel.getShowUserProfileConfig().getUserInfo();
        AuthUser authUser = AccountManager.getInstance().getCurrentUser();
        if (authUser != null && userProfileModel.isHostMode()) {
            userInfo.setCallalinId(authUser.getCallalinId());
            userInfo.setAvatar(authUser.getAvatar());
            userInfo.setGender(authUser.getGender());
            userInfo.setNickName(authUser.getNickname());
            helper = new UserCenterHelper();
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);
        final UserProfileTopBar profileTopBar = new UserProfileTopBar(this);
        View topBar = profileTopBar.bind(topViewModel);
        ViewGroup navContainer = (ViewGroup) findViewById2(R.id.navContainer);
        navContainer.addView(topBar);
        // Every scroll of the refresh layout is forwarded to the top bar together with the inner
        // ListView, so the bar can react to the list position.
        refreshLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                profileTopBar.onScroll((ListView) refreshLayout.getRefreshableView());
            }
        });
        // Looked up once the view exists; all loading tips in this class target this view.
        loadingView2 = findViewById2(R.id.loadingContainer);
    }

    @Override
    public void onPageLoaded(PageModel pageModel, List<TopicItemViewModel> dataList) {
        super.onPageLoaded(pageModel, dataList);
        CoverTipsHelper.hide(loadingView2, SaturnTipsType.LOADING);
        //初始化底部的bar
        if (null == guestBar) {
            guestBar = (UserGuestModeBar) findViewById2(R.id.guestModeBar);
            // Shown only for someone else's profile when the config enables the menu.
            if (!topViewModel.getUserProfileModel().isHostMode() && topViewModel.getUserProfileModel().getShowUserProfileConfig().isShowMenu()) {
                guestBar.setVisibility(View.VISIBLE);
                new GuestModeBarPresenter(guestBar).bind(topViewModel.getUserProfileModel());
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
                if (lp != null) {
                    // A bottom margin equal to the bar's height keeps the list's last rows from
                    // sitting under the bar.
                    lp.bottomMargin = DimenUtils.getDimensionPixelSize(R.dimen.saturn__user_guest_mode_bar_height);
                    refreshLayout.setLayoutParams(lp);
                }
            } else {
                guestBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getStatName() {
        return "个人中心";
    }

}
