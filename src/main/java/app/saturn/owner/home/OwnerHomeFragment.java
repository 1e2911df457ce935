/*
 * Hosts the owner community home screen: four pager tabs, a toolbar whose colors, sizes and icons
 * can be overridden through fragment arguments, a one-time guide overlay and a floating publish
 * button. onViewInflated reads the arguments before styling the toolbar and tab strip, and then
 * opens the featured tab. onPageSelected drives the per-tab stats, the guide, and the publish
 * button's look and action, and it clears the badge of the selected tab; onStateChanged sets
 * badges on the other tabs. Global dialogs are enabled only while the fragment is both resumed and
 * visible to the user. A registered reset listener jumps back to the first tab.
 */
package app.saturn.owner.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.core.ActivityUtils;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.SaturnPrefs;
import app.saturn.support.TagEventTracker;
import app.shared.core.community.common.kit.support.listener.OnTabResetListener;
import app.club.dialog.ClubPublishDialog;
import app.saturn.navigation.SaturnRouter;
import app.debug.tools.DimenUtils;
import app.owners.home.listener.HistoryPresenter;
import app.owners.home.listener.OnStateChangeListener;
import app.shared.core.ui.framework.content.pager.TabPagerAdapter;
import app.shared.core.ui.framework.content.pager.holder.ViewPagerHolder;
import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;

import cn.callalin.android.message.view.MessageCenterEntryView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;
import cn.callalin.android.saturn.owners.dialog.GlobalDialogManager;
import cn.callalin.android.saturn.owners.home.OwnerCustomTabView;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主首页
 */
public class OwnerHomeFragment extends BaseTabFragment implements OnStateChangeListener {
    /**
     * The color and resource fields use -999 as "not supplied", which keeps the built-in look. The
     * size fields use 0 instead and are applied only when greater than zero.
     */
    public int tabIndicatorColor = -999;
    public int tabIndicatorHeight = 0;
    public int tabIndicatorWidth = 0;
    public int tabTextColor = -999;
    public int tabTextSize = 0;
    public int toolbarBgColor = -999;

    /** 头像ID */
    public int userImageResource = -999;
    /** 返回键ID */
    public int backImageResource = -999;
    /** 搜索图标ID */
    public int searchImageResource = -999;
    /** 消息图标ID */
    public int messageImageResource = -999;
    /** 消息图标背景色ID */
    public int messageDotColor = -999;

    public View guideView;
    public ImageView publishButton;
    public View publishNewTip;

    /**
     * Created in onCreate and asked to load history on every onResume.
     */
    public HistoryPresenter presenter;
    public boolean showBack;


    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_car_owner_home;
    }

    /**
     * The list order fixes the positions used by onPageSelected and showPublishForPage: 0 Q&A, 1
     * featured, 2 newest, 3 zone. Only the Q&A tab gets a non-null, empty Bundle.
     */
    @Override
    public List<TabItem> getTabItems() {
        List<TabItem> tabItems = new ArrayList<>();
        // 问答tab
        tabItems.add(new TabItem(new PagerSlidingTabStrip.Tab("0",
                createTabView("问答", false)),
                OwnerHomeAskFragment.class,
                new Bundle()));
        // 精选tab
        tabItems.add(new TabItem(new PagerSlidingTabStrip.Tab("1",
                createTabView("精选", false)),
                SelectedTabFragment.class,
                null));

        // 最新
        tabItems.add(new TabItem(new PagerSlidingTabStrip.Tab("2",
                createTabView("最新", false)),
                OwnerHomeNewestFragment.class,
                null));

        // 专区
        tabItems.add(new TabItem(new PagerSlidingTabStrip.Tab("3",
                createTabView("专区", false)),
                CarOwnerCommunityFragment.class,
                null));

        return tabItems;
    }

    /**
     * With no arguments, every field keeps its default. Within a bundle, the indicator and text
     * sizes fall back to 0 through getInt, which initToolBar treats as unset.
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabIndicatorColor = arguments.getInt("extra_tab_indicator_color", -999);
            tabIndicatorHeight = arguments.getInt("extra_tab_indicator_height_px");
            tabIndicatorWidth = arguments.getInt("extra_tab_indicator_width_px");
            tabTextColor = arguments.getInt("extra_tab_text_color_selector", -999);
            tabTextSize = arguments.getInt("extra_tab_text_size_px");
            toolbarBgColor = arguments.getInt("extra_toolbar_bg_color", -999);
            userImageResource = arguments.getInt("extra_user_image_resource", -999);
            backImageResource = arguments.getInt("extra_back_image_resource", -999);
            searchImageResource = arguments.getInt("extra_search_image_resource", -999);
            messageImageResource = arguments.getInt("extra_message_image_resource", -999);
            messageDotColor = arguments.getInt("extra_message_dot_color", -999);
            showBack = arguments.getBoolean("extra_show_back", false);
        }
    }

    /**
     * Inflates the tab view without a parent, then hands it the tab text size and color currently
     * held in the fields.
     */
    public final View createTabView(String title, boolean selected) {
        OwnerCustomTabView customTab = (OwnerCustomTabView) LayoutInflater.from(getActivity())
                .inflate(R.layout.saturn__owner_home_tab_item, null, false);
        customTab.init(title, selected, tabTextSize, tabTextColor);
        return customTab;
    }


    @Override
    public void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(view, savedInstanceState);
        // readArguments must run before initToolBar, which reads the fields it fills.
        readArguments();
        initToolBar();
        initGuide();
        initPublishButtons();

        // 限制缓存数量
        ((ViewPagerHolder) contentPresenter).getViewPager().setOffscreenPageLimit(3);

        // Starts on the featured tab at position 1. The pager limit of 3 set above keeps up to
        // three pages on each side, which with four tabs keeps every page alive.
        selectTab(1, (Bundle) null);
    }

    /**
     * Clicking the guide hides it and stores the flag that stops onPageSelected from showing it
     * again.
     */
    public final void initGuide() {
        guideView = rootView.findViewById(R.id.guide);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
                SaturnPrefs.putBoolean("car_owner_guide_shown", true);
            }
        });
    }

    /**
     * Each override is applied only when it was supplied. With showBack, the avatar is hidden and
     * the back button finishes the activity; otherwise the back button is hidden and the avatar
     * opens the user profile.
     */
    public final void initToolBar() {
        View toolBar = rootView.findViewById(R.id.saturn__car_owner_home_tool_bar);
        ImageView userView = (ImageView) rootView.findViewById(R.id.user);
        ImageView backView = (ImageView) rootView.findViewById(R.id.goback);
        ImageView searchView = (ImageView) rootView.findViewById(R.id.search);
        final MessageCenterEntryView messageView = (MessageCenterEntryView) rootView.findViewById(R.id.message);

        if (tabIndicatorColor != -999) {
            tabStrip.setIndicatorColorResource(tabIndicatorColor);
        }
        if (tabIndicatorHeight > 0) {
            tabStrip.setIndicatorHeight(tabIndicatorHeight);
        }
        if (tabIndicatorWidth > 0) {
            tabStrip.setIndicatorWidth(tabIndicatorWidth);
        }
        if (tabTextColor != -999) {
            tabStrip.setTextColorStateList(tabTextColor);
        }
        if (tabTextSize > 0) {
            tabStrip.setTextSize(tabTextSize);
        }
        if (toolbarBgColor != -999) {
            // toolbarBgColor is applied as a background resource id, not as a raw color value.
            toolBar.setBackgroundResource(toolbarBgColor);
        }

        /** 头像ID */
        if (showBack) {
            userView.setVisibility(View.GONE);
            if (backImageResource != -999) {
                backView.setImageResource(backImageResource);
            } else {
                backView.setImageResource(R.drawable.saturn__selector_generic_back_black_btn);
            }
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.finish(getActivity());
                }
            });
        } else {
            backView.setVisibility(View.GONE);
            if (userImageResource != -999) {
                userView.setImageResource(userImageResource);
            } else {
                userView.setImageResource(R.drawable.saturn__ic_car_owner_user);
            }
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opens only when the community is not disabled, but the click
                    // event is logged either way.
                    if (!DimenUtils.isDisabled("车主社区")) {
                        SaturnRouter.openUserProfileWithConfig(getActivity(), null, null);
                    }
                    TagEventTracker.onEvent("车友圈-点击个人中心头像");
                }
            });
        }

        /** 搜索图标ID */
        if (searchImageResource != -999) {
            searchView.setImageResource(searchImageResource);
        } else {
            searchView.setImageResource(R.drawable.saturn__common_icon_search);
        }
        /** 消息图标ID */
        if (messageImageResource != -999) {
            messageView.getIconView().setImageResource(messageImageResource);
        }
        /** 消息图标背景色ID */
        if (messageDotColor != -999) {
            // messageDotColor is a color resource id, resolved through getResources before being
            // used as a color filter.
            messageView.getDotView().setColorFilter(getResources().getColor(messageDotColor));
        }
        // Setting this listener replaces any listener the entry view set on itself, so the click
        // is forwarded to messageView.onClick before the event is logged.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageView.onClick(v);
                TagEventTracker.onEvent("车友圈-点击消息盒子");
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getContext(), "", null);
            }
        });
    }

    public final void initPublishButtons() {
        publishButton = (ImageView) rootView.findViewById(R.id.publish_button);
        publishNewTip = rootView.findViewById(R.id.tv_publish_new);
    }

    /**
     * Resets the button to the generic publish image and action, and hides the new-tip that
     * showPublishAsk may have shown.
     */
    public final void showPublishButton() {
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setImageResource(R.drawable.saturn__owner_publish_button);
        publishNewTip.setVisibility(View.GONE);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubPublishDialog publishDialog = new ClubPublishDialog(getActivity(), 0L, "2", null, null);
                publishDialog.setFromHome(true);
                publishDialog.show();
            }
        });
    }

    @Override
    public void onStateChanged(int id, boolean selected) {
        if (getCurrentTabIndex() == id) {
            return;
        }
        PagerSlidingTabStrip.Tab tab = getTab(id);
        if (tab != null && tab.getCustomView() instanceof OwnerCustomTabView) {
            ((OwnerCustomTabView) tab.getCustomView()).setBadgeVisible(selected);
        }
    }

    @Override
    public String getStatName() {
        return "车友社区首页";
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // On the zone tab the button becomes INVISIBLE rather than GONE, and the guide shows until
        // its flag is stored. Every other tab hides the guide.
        if (position == 3) {
            SaturnStats.recordEvent("车主社区-专区Tab选中", new String[0]);
            if (!SaturnPrefs.getBoolean3("car_owner_guide_shown")) {
                guideView.setVisibility(View.VISIBLE);
            }
            publishNewTip.setVisibility(View.GONE);
            publishButton.setVisibility(View.INVISIBLE);
        } else {
            if (position == 1) {
                SaturnStats.recordEvent("车主社区-精选Tab选中", new String[0]);
                showPublishButton();
            } else if (position == 0) {
                // The Q&A tab picks its button through showPublishForPage.
                showPublishForPage(position);
            } else if (position == 2) {
                showPublishButton();
                // Stores the time the newest tab was last opened.
                SaturnPrefs.putLong("key_owner_home_tab_latest_access_time", System.currentTimeMillis());
            }
            guideView.setVisibility(View.GONE);
        }
        resetTabState(position);
    }

    public final void resetTabState(int position) {
        PagerSlidingTabStrip.Tab tab = getTab(position);
        if (tab != null && tab.getCustomView() instanceof OwnerCustomTabView) {
            ((OwnerCustomTabView) tab.getCustomView()).setBadgeVisible(false);
        }
    }

    /**
     * When the ask-page flag is set, the button switches to ask mode. Otherwise the button stays
     * hidden, and if the page is an OwnerHomeAskFragment, this method runs again when that
     * fragment invokes the passed callback.
     */
    public final void showPublishForPage(final int position) {
        if (SaturnPrefs.getBoolean3("key_owner_home_publish_ask_page")) {
            showPublishAsk(position);
        } else {
            publishButton.setVisibility(View.GONE);
            Fragment fragment = getFragment(position);
            if (fragment instanceof OwnerHomeAskFragment) {
                ((OwnerHomeAskFragment) fragment).isLoaded(new ClickListener() {

                    @Override
                    public void onClick() {
                        showPublishForPage(position);
                    }
                });
            }
        }
    }

    /**
     * position is captured so a click reaches the fragment at that page. The new-tip shows until
     * its pref flag is set; a click hides the tip without storing that flag.
     */
    public final void showPublishAsk(final int position) {
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setImageResource(R.drawable.saturn__owner_home_publish_ask);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getFragment(position);
                if (fragment instanceof OwnerHomeAskFragment) {
                    ((OwnerHomeAskFragment) fragment).showAskDialog();
                }
                publishNewTip.setVisibility(View.GONE);
            }
        });
        if (!SaturnPrefs.getBoolean3("key_owner_home_publish_ask_new")) {
            publishNewTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HistoryPresenter(this);
        // askRewardCallback is set by a field initializer, so it already exists when it is
        // registered here.
        ListenerRegistry.getInstance().register(askRewardCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        SaturnStats.markStart("车主社区首页");

        // 加载历史数据
        presenter.loadHistory();
        // Dialogs are enabled on resume only if the fragment is visible to the user;
        // setUserVisibleHint and onPause keep this in step afterwards.
        if (getUserVisibleHint()) {
            GlobalDialogManager.getInstance2().enable();
        } else {
            GlobalDialogManager.getInstance2().disable();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dialogs are enabled only when the fragment is both resumed and visible. Becoming hidden,
        // or getting a visible hint before resume, disables them.
        if (isResumed() && isVisibleToUser) {
            GlobalDialogManager.getInstance2().enable();
        } else {
            GlobalDialogManager.getInstance2().disable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with markStart in onResume to record the time spent on the screen.
        SaturnStats.recordDurationEvent("车主社区首页", new String[0]);
        GlobalDialogManager.getInstance2().disable();
    }

    public OnTabResetListener askRewardCallback = new OnTabResetListener() {
        @Override
        public void onReset() {
            // Resets the pager to position 0, the Q&A tab.
            TabPagerAdapter pagerAdapter = contentPresenter;
            pagerAdapter.switchTab(0, true);
        }
    };
}
