/*
 * Hosts the community home page as a tab pager whose tabs are the SubscribeManager models in group
 * 1. It adds a panel for managing subscribed tags, a red dot for new tags, and a publish button
 * bound to the selected tab. subscribeModels is the shared list: tab positions are indices into
 * it, so buildTabs reloads it before creating tabs. onViewCreated2 sets up the panel, registers
 * callbacks with SubscribeManager and requests a reload, then 500 ms later selects the tag named
 * in HomeParams. onDestroyView removes those registrations, and visibility hints from the parent
 * are passed down to the current child tab.
 */
package app.ask.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.channel.presenter.TagSubscribePanelPresenter;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;
import app.saturn.channel.subscribe.CityLocationHelper;
import app.saturn.channel.subscribe.RefreshListener;
import app.saturn.channel.subscribe.SchoolHelper;
import app.saturn.channel.subscribe.SubscribeCallback;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.channel.subscribe.TagTabListener;
import app.saturn.navigation.TabParamsHelper;
import app.saturn.stats.SaturnStats;
import app.saturn.stats.TagDetailStatsCallable;
import app.ui.card.fragment.LazyFragment;
import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;
import saturn.topiclist.callback.ImageViewCallback;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.TagSubscribePanelModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TagSubscribePanelViewImpl;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public class ChannelHomeFragment extends BaseTabFragment {
    private View expandButton;
    private View redDot;
    private ImageView publishButton;

    private ViewStub panelViewStub;
    private TagSubscribePanelViewImpl subscribePanelView;

    private TagSubscribePanelPresenter subscribePanelPresenter;
    private TagSubscribePanelPresenter.VisibilityListener panelListener;

    private HomeParams homeParams;
    //用于控制子fragment的setUserVisibleHint方法
    private boolean userVisibleValue;
    /**
     * Makes onFirstVisible run once, on the first visible hint that arrives while a current child
     * fragment exists.
     */
    private boolean pendingFirstLoad = true;

    /**
     * Attached in onViewCreated2; on refresh only the red dot is recomputed.
     */
    private RefreshListener refreshListener = new RefreshListener() {
        @Override
        public void refresh() {
            refreshRedDot();
        }
    };

    /**
     * Handles subscribe results: tabs are rebuilt only when the model set changed. onPageSelected
     * is then rerun for the current tab to rebind the publish button and child visibility.
     */
    private SubscribeCallback subscribeCallback = new SubscribeCallback() {
        @Override
        public void onSuccess(List<SubscribeModel> subscribeModels) {
            if (isAdded()) {
                if (!isSameList(subscribeModels)) {
                    setTabItems(ChannelHomeFragment.this.buildTabs());
                }
                onPageSelected(getCurrentTabIndex());
            }
        }

        @Override
        public void onException(Exception e) {

        }
    };

    /**
     * Selects a subscribed tag from outside this fragment. The tag's index in subscribeModels is
     * its tab index, and TabParamsHelper packs id, localId and the sub-tab type as arguments for
     * that tab. A tag not in the list is ignored.
     */
    private TagTabListener subscribeChangeListener = new TagTabListener() {
        @Override
        public void onTabSelected(SubscribeModel subscribeModel, TagSubTab tagSubTabType) {
            if (CollectionUtils.isNotEmpty(subscribeModels)) {
                int index = subscribeModels.indexOf(subscribeModel);
                if (index >= 0) {
                    TabParamsHelper.TabParams tabParams = TabParamsHelper.createTabParams(subscribeModel.id, subscribeModel.localId, null, tagSubTabType);
                    selectTab(index, tabParams.args);
                    if (getTabFragment(index) instanceof LazyFragment) {
                        LazyFragment lazyFragment = (LazyFragment) getTabFragment(index);
                        // Turns on loading for a lazy tab that has not started loading yet.
                        if (!lazyFragment.shouldLoad()) {
                            lazyFragment.setAllowLoad(true);
                        }
                    }
                }

            }
        }
    };

    /**
     * Rebinds the panel with the current models before making it visible.
     */
    private View.OnClickListener manageTagsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSubscribePanel();
            subscribePanelPresenter.setPanelVisible(true);
            SaturnStats.recordEvent("tab栏-点击标签管理入口");
        }
    };

    /**
     * Group 1 models, reloaded in onCreate and on every buildTabs call.
     */
    private List<SubscribeModel> subscribeModels;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__channel_home_refactor_layout;
    }

    @Override
    public String getStatName() {
        return "社区首页";
    }

    @Override
    public boolean isUserVisible() {
        // Reports the hint stored in setUserVisibleHint.
        return userVisibleValue;
    }

    @Override
    public List<TabItem> buildTabs() {
        // Reloading first keeps tab positions aligned with subscribeModels, which onPageSelected
        // and the listeners index by position.
        loadSubscribeModels();
        return TabParamsHelper.createTabItems(subscribeModels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSubscribeModels();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // bind the selected tag id to the publish button
        if (getTabFragment(position) instanceof ImageViewCallback) {
            SubscribeModel subscribeModel = subscribeModels.get(position);
            // A model with id 0 puts its localId on the button instead. The tag is set before
            // loadImage, so the child can read or replace it.
            publishButton.setTag(R.id.saturn__publish_button_tagId, subscribeModel.id == 0 ? subscribeModel.localId : subscribeModel.id);
            ((ImageViewCallback) getTabFragment(position)).loadImage(publishButton);
        }

        // The newly selected child is given this page's visibility.
        if (getTabFragment(position) != null) {
            getTabFragment(position).setUserVisibleHint(getUserVisibleHint());
        }

        // 更新是否显示new
        if (subscribeModels != null && subscribeModels.size() - 1 >= position) {
            final SubscribeModel subscribeModel = subscribeModels.get(position);
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    SubscribeManager.getInstance().setShowNew(subscribeModel, false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A panel left open is focused again on return.
        if (subscribePanelPresenter != null && subscribePanelPresenter.isViewVisible()) {
            subscribePanelPresenter.focusView();
        }
        refreshRedDot();
        // Each resume also pulls school and city settings from config.
        SchoolHelper.syncSchoolFromConfig();
        CityLocationHelper.syncCityFromConfig();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisibleValue = isVisibleToUser;
        SaturnLog.logInfo(ChannelHomeFragment.class.getSimpleName() + ":setUserVisibleHint:" + isVisibleToUser);

        // The hint also goes to the current child. With no child yet, pendingFirstLoad stays set,
        // and the first load waits for a later visible hint.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisibleToUser);
            if (pendingFirstLoad && this.userVisibleValue) {
                onFirstVisible();
                pendingFirstLoad = false;
            }
        }
    }

    @Override
    public void onItemClick(int position, View itemView) {
        super.onItemClick(position, itemView);
        try {
            // Any exception in this stats block is caught and ignored; super has already handled
            // the click.
            if (CollectionUtils.isNotEmpty(subscribeModels)) {
                SubscribeModel subscribeModel = subscribeModels.get(position);
                if (subscribeModel == null) {
                    return;
                }
                // This localId also records a separate page event.
                if (subscribeModel.localId == -10005L) {
                    SaturnStats.recordEvent("我的圈子页面", "3");
                }
                // Only tags with id > 0 record the click event, filled with the tag's id and type
                // from the details TagDetailStatsCallable supplies.
                if (subscribeModel.id > 0) {
                    try {
                        SaturnStats.recordAfterCalls("tab栏点击",
                                new TagDetailStatsCallable(subscribeModel.id) {
                                    @Override
                                    public void fillParams(List<String> recordParams, TagDetailJsonData tagDetailJsonData) {
                                        recordParams.add(String.valueOf(tagDetailJsonData.getTagId()));
                                        recordParams.add(String.valueOf(tagDetailJsonData.getTagType()));
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void bindViews(View view) {
        expandButton = view.findViewById(R.id.friend_circle_channel_expand_btn);
        redDot = view.findViewById(R.id.redDot);
        panelViewStub = view.findViewById(R.id.friend_circle_channel_layout_viewstub);
        publishButton = view.findViewById(R.id.friend_circle_channel_fab_btn);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        super.onViewCreated2(view, savedInstanceState);

        bindViews(view);

        // initPanel registers subscribeCallback and subscribeChangeListener before the reload is
        // requested below.
        initPanel();
        onPageSelected(0);
        SubscribeManager.getInstance().reloadModels((SubscribeCallback) null);
        SubscribeManager.getInstance().addRefreshListener(refreshListener);

        ReferrerTracker.track();

        // Selecting the tag from HomeParams is delayed 500 ms after the view is set up.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectTagTab();
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the next view is created; the panel's presenter goes with this view.
        SubscribeManager.getInstance().removeRefreshListener(refreshListener);
        SubscribeManager.getInstance().removeResultCallback(subscribeCallback);
        SubscribeManager.getInstance().removeTabListener(subscribeChangeListener);
        SubscribeManager.getInstance().removeResultCallback(subscribePanelPresenter);
    }

    private void refreshRedDot() {
        // The dot is shown exactly when SubscribeManager reports new tags.
        boolean has = SubscribeManager.getInstance().hasNewTags();
        redDot.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    private void showSubscribePanel() {
        // A fresh panel model is built from the current list each time the panel is shown.
        TagSubscribePanelModel panelModel = new TagSubscribePanelModel(subscribeModels);
        panelModel.setLaunchContext(this);
        // The visibility listener is attached once and stays attached, so later open and close
        // changes reach it.
        subscribePanelPresenter.removeListener(panelListener);
        subscribePanelPresenter.addListener(panelListener);
        subscribePanelPresenter.bind(panelModel);
    }

    private void initPanel() {
        expandButton.setOnClickListener(manageTagsClickListener);
        SubscribeManager.getInstance().addResultCallback(subscribeCallback);
        SubscribeManager.getInstance().addTabListener(subscribeChangeListener);

        if (getArguments() != null) {
            // Missing arguments or a missing key leave homeParams null; a default HomeParams
            // replaces it below.
            homeParams = (HomeParams) getArguments().getSerializable("__home_params__");
        }

        if (homeParams == null) {
            homeParams = new HomeParams();
        }

        // A ViewStub can be inflated only once, so initPanel must run exactly once per created
        // view.
        subscribePanelView = (TagSubscribePanelViewImpl) panelViewStub.inflate();
        subscribePanelPresenter = new TagSubscribePanelPresenter(subscribePanelView);
        panelListener = new TagSubscribePanelPresenter.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Closing the panel clears all new flags; in either case the red dot is
                // recomputed.
                if (!visible) {
                    SubscribeManager.getInstance().clearNewFlags();
                }
                refreshRedDot();
            }
        };
        showSubscribePanel();
    }

    private void selectTagTab() {
        // A select id of 0 means no tag was requested.
        if (homeParams.getSelectTagId() == 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(subscribeModels)) {
            for (int i = 0; i < subscribeModels.size(); i++) {
                SubscribeModel subscribeModel = subscribeModels.get(i);
                // The first model that matchesId accepts is selected, and nothing is added.
                if (SubscribeManager.getInstance().matchesId(subscribeModel, homeParams.getSelectTagId())) {
                    selectTab(i, null);
                    if (getTabFragment(i) instanceof LazyFragment) {
                        LazyFragment lazyFragment = (LazyFragment) getTabFragment(i);
                        if (!lazyFragment.shouldLoad()) {
                            lazyFragment.setAllowLoad(true);
                        }
                    }
                    return;
                }
            }
            // No subscribed tag matched, so the tag is added. After tabs are rebuilt from the
            // refreshed list, the last adapter position is selected. When the list is empty,
            // nothing is selected or added.
            SubscribeManager.getInstance().addTagById(homeParams.getSelectTagId(), true, new SubscribeCallback() {
                @Override
                public void onSuccess(List<SubscribeModel> subscribeModels) {
                    setTabItems(buildTabs());
                    int index = tabAdapter.getCount() - 1;
                    selectTab(index, null);
                    if (getTabFragment(index) instanceof LazyFragment) {
                        LazyFragment lazyFragment = (LazyFragment) getTabFragment(index);
                        if (!lazyFragment.shouldLoad()) {
                            lazyFragment.setAllowLoad(true);
                        }
                    }
                }

                @Override
                public void onException(Exception e) {

                }
            });
        }
    }

    private void loadSubscribeModels() {
        subscribeModels = SubscribeManager.getInstance().getModelsInGroup(1);
    }

    public static ChannelHomeFragment newInstance(Context context, HomeParams homeParams) {
        Bundle args = new Bundle();
        if (homeParams != null) {
            // A null homeParams is left out, and initPanel then falls back to a default
            // HomeParams.
            args.putSerializable("__home_params__", homeParams);
        }
        return (ChannelHomeFragment) Fragment.instantiate(context, ChannelHomeFragment.class.getName(), args);
    }

    private boolean isSameList(List<SubscribeModel> data) {
        // Compares by membership and ignores order: sizes must match, and every incoming model
        // must be in the current list. For example, current [A, B] and incoming [B, A] count as
        // the same, so tabs are not rebuilt. Two null lists count as size 0 and equal.
        int currentSize = subscribeModels == null ? 0 : subscribeModels.size();
        int dataSize = data == null ? 0 : data.size();
        if (currentSize != dataSize) {
            return false;
        }
        if (subscribeModels != null && data != null) {
            for (SubscribeModel subscribeModel : data) {
                if (!subscribeModels.contains(subscribeModel)) {
                    return false;
                }
            }
        }
        return true;
    }
}
