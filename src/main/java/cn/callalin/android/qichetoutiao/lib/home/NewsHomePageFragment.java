/*
 * Runs the news home page: a row of category tabs inside a horizontal scroll view, above a pager
 * that holds one child fragment per category. The category list comes from three places: the
 * database (CategoryLoader, then AutoSortDialogTask), the network (CategoryListTask), and
 * broadcasts that ask for a reload. Each path ends in setupTabsAndPager, which rebuilds titles,
 * adapter and listeners from the shared categories field. Tab taps move the pager, and pager
 * selection scrolls the tab row and logs statistics. onCreateView must run first, because it reads
 * the configuration and binds the views the other methods use.
 */
package cn.callalin.android.qichetoutiao.lib.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.news.db.AdArticleCache;
import app.news.db.BaseToutiaoFragment;
import app.news.db.BindInstallStrategy;
import app.news.db.DeepLinkRouter;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.article.api.EventUploadApi;
import app.video.detail2.NewsUtils;
import app.client.base.news.feed.video.ad.AdHandlerStore;
import app.video.detail2.loader.ArticleLoader;
import app.news.category.BackgroundExecutor;
import app.news.category.CategoryFragment;
import app.news.category.CategoryNewsFragment;
import app.news.category.cache.ArticleCacheManager;
import app.news.channel.ChannelArticleFragment;
import shared.common.android.news.lib.channel.local.ChannelHeaderFragment;
import shared.common.android.news.lib.channel.local.ChannelListFragment;
import app.news.channel.WeatherCityUtils;
import app.news.channel.weather.WeatherBannerPresenter;
import app.subscribe.channel.SubscribeChannelFragment;
import news.view.cache.ViewCacheManager;
import shared.common.android.news.lib.event.EventListener;
import app.lib.core.news.main.notify.EventNotifier;
import app.news.list.FavoriteStateCache;
import app.channel.manage.CategoryListener;
import app.channel.manage.HotSearchManager;
import app.list.cache.ListCacheManager;
import app.openwith.toutiao.ShortcutTip;
import app.openwith.toutiao.UpdateTip;
import app.ad.viewutil.ViewUtils;
import app.video.playback.VideoPlayer;

import media.image.cache.ImageCache;

import cn.callalin.android.core.api.exception.WeakRefLostException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.CommonViewPager;
import cn.callalin.android.optimus.lib.views.TabView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.api.CategoryApi;
import cn.callalin.android.qichetoutiao.lib.bind.BindClockActivity;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.CategoryEntity;
import cn.callalin.android.qichetoutiao.lib.news.localcity.SelectCityResult;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.search.tab.SearchResultTabAllFragment;
import cn.callalin.android.qichetoutiao.lib.search.views.MarqueeView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.FloatDragImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻。
 */
public class NewsHomePageFragment extends BaseToutiaoFragment implements View.OnClickListener, EventListener {

    /**
     * Name of the last selected category, written on each pager selection and tab tap; being
     * static, it is shared by every instance of this fragment.
     */
    public static String currentCategoryName = "";

    public TabView tabView;
    public HorizontalScrollView tabScrollView;
    public ObjectAnimator scrollAnimator;
    public CommonViewPager viewPager;
    public FloatDragImageView floatDragView;

    /**
     * The list the pager adapter reads on every getCount and getItem call. Loading paths assign a
     * new list here. insertFirstTab then adds the configured first tab to that same list in place,
     * so index 0 may hold a tab that was not read from the database.
     */
    public List<CategoryEntity> categories = new ArrayList<>();
    /** A channel asked for (selectCategoryById) that no list shown so far held; 0 for none. */
    public long pendingCategoryId;
    /** The page listener added by the last setupTabsAndPager call. */
    private ViewPager.OnPageChangeListener tabPageChangeListener;
    /**
     * Set in onCreateView from the arguments, with defaults when absent; code that can run earlier
     * still checks it for null.
     */
    public TouTiaoHomeConfig config;/// 配置类

    public View searchEntryView;
    public View editDotView;    // 栏目编辑时的小红点
    public View leftDotView;    // 左上角的小红点
    // 动画
    public Animation showSearchAnimation;
    public Animation hideSearchAnimation;
    /**
     * Last known car state; a broadcast starts a category fetch only when its state differs from
     * this value.
     */
    public int carState;

    /**
     * The configuration travels as a Serializable argument under the key onCreateView reads;
     * without it the fragment uses a default configuration.
     */
    public static NewsHomePageFragment newInstance(TouTiaoHomeConfig config) {
        NewsHomePageFragment newsHomePageFragment = new NewsHomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_home_config_data", config);
        newsHomePageFragment.setArguments(bundle);
        return newsHomePageFragment;
    }


    /**
     * One receiver serves every action listed in registerReceivers. It is registered with both the
     * local broadcast manager and the context, and onDestroy unregisters it from both. Broadcasts
     * that arrive after the fragment is destroyed are ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDestroyed()) {
                return;
            }
            String action = intent.getAction();
            if ("cn.callalin.android.qichetoutiao.change.category.data".equals(action)) {
                // An id of 0 means no channel was clicked, so reloadCategoryTab keeps the current
                // tab index.
                long clickedCategoryId = intent.getLongExtra("clicked_category_id", 0);
                reloadCategoryTab(clickedCategoryId);
            } else if ("cn.callalin.android.qichetoutiao.car_state_changeds".equals(action)) {
                // Defaulting to the current state makes a broadcast without the extra count as no
                // change, so no fetch starts.
                int state = intent.getIntExtra("state", carState);
                if (carState != state) {
                    carState = state;
                    ApiExecutor.execute(new CategoryListTask(NewsHomePageFragment.this));
                }
            } else if ("cn.callalin.qichetoutiao.action_select_channel".equals(action)) {
                long channelId = intent.getLongExtra("_action_select_channel_id_", 0L);
                selectCategoryById(channelId);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // A connectivity change fetches only when the stored category list is empty.
                loadCategoriesIfLoggedIn();
            } else if ("action_customize_channel".equals(action)) {
                openCategoryManager();// 跳转添加频道管理页面
            } else if ("cn.callalin.android.qichetoutiao.open_search_menu".equals(action)) {
                // Without a title bar, onCreateView never binds the search entry or its
                // animations, so there is nothing to show or hide.
                if (searchEntryView == null || config == null) {
                    return;
                }
                // With the logo shown, onCreateView makes the search entry visible and these
                // broadcasts leave it that way.
                if (config.showLogo) {
                    return;
                }
                // 当前如果searchEntryView是隐藏状态,那么显示
                if (searchEntryView.getVisibility() == View.GONE && showSearchAnimation != null) {
                    //先取消动画
                    if (hideSearchAnimation != null && !hideSearchAnimation.hasEnded()) {
                        // The hide animation is stopped first so it does not keep running after
                        // the entry is made visible and animated in again.
                        hideSearchAnimation.cancel();
                    }
                    searchEntryView.setVisibility(View.VISIBLE);
                    searchEntryView.startAnimation(showSearchAnimation);
                }
            } else if ("cn.callalin.android.qichetoutiao.dismiss_search_menu".equals(action)) {
                if (searchEntryView == null || config == null) {
                    return;
                }
                if (config.showLogo) {
                    return;
                }
                // 当前如果searchEntryView是显示状态，那么隐藏
                if (searchEntryView.getVisibility() == View.VISIBLE && hideSearchAnimation != null) {
                    //先取消动画
                    if (showSearchAnimation != null && !showSearchAnimation.hasEnded()) {
                        showSearchAnimation.cancel();
                    }
                    // The entry stays visible while the hide animation plays; its end callback
                    // sets GONE, and skips that once the fragment is destroyed.
                    // setAnimationListener replaces the listener left by any earlier dismiss.
                    searchEntryView.setVisibility(View.VISIBLE);
                    // 添加监听
                    hideSearchAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isDestroyed()) {
                                return;
                            }
                            searchEntryView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    searchEntryView.startAnimation(hideSearchAnimation);
                }
            } else if ("cn.callalin.android.qichetoutiao.enter_category_manager".equals(action)) {
                // 跳转到栏目管理页
                openCategoryManager();
            } else if ("cn.callalin.android.qichetoutiao.has_user_event_action".equals(action)) {
                // 栏目编辑时有用户行为发生,显示小红点
                if (editDotView != null) {
                    editDotView.setVisibility(View.VISIBLE);
                }
            } else if ("cn.callalin.android.qichetoutiao.no_user_event_action".equals(action)) {
                // 栏目编辑时还没有发生用户行为,没有点击过，隐藏小红点
                if (editDotView != null) {
                    editDotView.setVisibility(View.INVISIBLE);
                }
            } else if ("cn.callalin.android.qichetoutiao.left_dot_show".equals(action)) {
                // The left dot is only toggled when the title bar is shown.
                if (leftDotView != null && config != null && config.showTitleBar) {
                    leftDotView.setVisibility(View.VISIBLE);
                }
            } else if ("cn.callalin.android.qichetoutiao.left_dot_hide".equals(action)) {
                if (leftDotView != null && config != null && config.showTitleBar) {
                    leftDotView.setVisibility(View.INVISIBLE);
                }
            } else if ("cn.callalin.android.qichetoutiao.select_city_result".equals(action)) {
                SelectCityResult result = (SelectCityResult) intent.getSerializableExtra("__select_city_key__");
                // A missing or failed city selection leaves the local tab's title unchanged.
                if (result == null || !result.success) {
                    return;
                }
                updateLocalTabTitle(result.cityName);
            } else if (WeatherBannerPresenter.ACTION_LOCAL_CITY_NAME.equals(action)) {
                String localCityName = intent.getStringExtra(WeatherBannerPresenter.KEY_LOCAL_CITY_NAME);
                // An empty name leaves the title as it is.
                if (StringUtils.isNotEmpty(localCityName)) {
                    updateLocalTabTitle(localCityName);
                }
            }
        }
    };

    /**
     * Runs on CallalinConfig's executor because it reads the database. When the network is
     * connected and the list from getCategories(3) is empty, it starts a CategoryListTask. A
     * non-empty list, or no connection, fetches nothing.
     */
    public final void loadCategoriesIfLoggedIn() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected()) {
                    if (CollectionUtils.isEmpty(NewsDatabase.getInstance().getCategories(3))) {
                        ApiExecutor.execute(new CategoryListTask(NewsHomePageFragment.this));
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        boolean login = getActivity() instanceof CallalinActivity;
                    }
                }
            }
        });
    }

    /**
     * Needs the root view, so it runs after onCreateView; when the title view is absent no
     * listeners are set.
     */
    public final void setupTitleClickListeners() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        View titleView = rootView.findViewById(R.id.toutiao__main_page_title);
        if (titleView == null) {
            return;
        }
        titleView.setOnClickListener(new View.OnClickListener() {

            // Counts quick taps on the title; lastClickTime starts when the listener is created,
            // so a first tap that comes later than 500 ms resets the count to 0.
            int clickCount = 0;
            long lastClickTime = System.currentTimeMillis();

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A tap within 500 ms of the previous one adds one; a slower tap resets the count
                // to 0. In an unbroken quick run the 22nd tap makes the count 21, which passes the
                // limit of 20. That tap shows the toast, calls UserConfig.markLoaded and opens the
                // article id dialog, and the count restarts at 0.
                if (now - lastClickTime < 500) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                lastClickTime = System.currentTimeMillis();

                if (clickCount > 20) {
                    clickCount = 0;
                    Toast.makeText(getActivity(), "恭喜开启彩蛋模式!!!!!!!!!!!!!\n\n然而，蛋吃多了并不好......",
                            Toast.LENGTH_LONG).show();
                    UserConfig.markLoaded();
                    showArticleIdDialog();
                }
            }
        });
        // Once UserConfig.isLoaded reports true, a long press opens the article id dialog and
        // consumes the event; otherwise it returns false and the press is not consumed.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserConfig.isLoaded()) {
                    showArticleIdDialog();
                    return true;
                }
                return false;
            }
        });
    }

    public final int getDefaultChooseItem() {
        // 0 when there is no configuration.
        return config != null ? config.defaultChooseItem : 0;
    }

    public final boolean isCategoryManagerIntercepted() {
        // True only when interception is on and an action is set. In that case onClick broadcasts
        // the action instead of opening the category manager, and refreshEditCategoryIcon and
        // adjustTabWidths return early.
        return config != null && config.interceptCategoryManagerClick && StringUtils.isNotEmpty(config.categoryManagerAction);
    }

    public final void startCategoryLoading() {
        // CategoryLoader reads the stored list on CallalinConfig's executor and posts an
        // AutoSortDialogTask, which fills the tabs.
        CategoryLoader loader = new CategoryLoader(this);
        CallalinConfig.execute(loader);
    }

    public final void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.qichetoutiao.change.category.data");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.car_state_changeds");
        intentFilter.addAction("cn.callalin.qichetoutiao.action_select_channel");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("action_customize_channel");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.dismiss_search_menu");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.open_search_menu");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.enter_category_manager");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.has_user_event_action");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.no_user_event_action");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.left_dot_show");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.left_dot_hide");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.select_city_result");
        intentFilter.addAction(WeatherBannerPresenter.ACTION_LOCAL_CITY_NAME);
        // getContext must be non-null here, so this runs from onActivityCreated; the same filter
        // serves both registrations, which onDestroy undoes.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        ContextCompat.registerReceiver(getContext(), receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 刷新右侧编辑频道icon
     */
    public final void refreshEditCategoryIcon() {
        // Reads the changed flag on BackgroundExecutor and posts the dot's visibility through
        // ToastUtils.post. With interception on, it only applies the configured icon, and only
        // when that id is positive; the dot is left as it is.
        View rootView = getView();
        if (rootView == null || isDestroyed()) {
            return;
        }
        ImageView imageView = (ImageView) rootView.findViewById(R.id.main_btn_edit_category);
        if (imageView == null) {
            return;
        }
        if (isCategoryManagerIntercepted()) {
            if (config.categoryManagerIconRes > 0) {
                imageView.setImageResource(config.categoryManagerIconRes);
            }
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final boolean changed = UserConfig.isCategoryListChanged();
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (changed) {
                            editDotView.setVisibility(View.VISIBLE);
                        } else {
                            editDotView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

    public final void adjustTabWidths() {
        View view = getView();
        // Needs the view and at least one category; the non-empty check also keeps the width
        // division below from dividing by zero.
        if (isCategoryManagerIntercepted() || view == null || CollectionUtils.isEmpty(categories)) {
            return;
        }
        View btnRight = view.findViewById(R.id.main_btn_right_container);
        View tabLine = view.findViewById(R.id.tab_line);
        // With more than five categories, each tab wraps its content (-2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT) and the right button and divider are shown. With
        // five or fewer, each tab gets an equal share of the screen width, e.g. 1080 px over 4
        // tabs gives 270 px each; integer division drops any remainder.
        if (categories.size() > 5) {
            btnRight.setVisibility(View.VISIBLE);
            tabLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabView.getChildCount(); i++) {
                View tabViewChild = tabView.getChildAt(i);
                tabViewChild.getLayoutParams().width = -2;
            }
        } else {
            btnRight.setVisibility(View.GONE);
            tabLine.setVisibility(View.GONE);
            int width = getResources().getDisplayMetrics().widthPixels / categories.size();
            for (int i = 0; i < tabView.getChildCount(); i++) {
                View tabViewChild = tabView.getChildAt(i);
                tabViewChild.getLayoutParams().width = width;
            }
        }
        // The divider stays hidden whenever OpenWithToutiaoManager.isToutiaoApp reports true,
        // whatever the count.
        if (OpenWithToutiaoManager.isToutiaoApp(getContext())) {
            tabLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for an article id and opens NewsDetailsActivity with it and a comment count of 0. Any
     * exception, such as NumberFormatException for empty or non-numeric text, shows a format toast
     * and opens a fresh dialog. The prompt therefore repeats until a number is entered or cancel
     * is tapped; back and outside taps cannot dismiss it.
     */
    public final void showArticleIdDialog() {
        final EditText editText = new EditText(getActivity());
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(editText)
                .setTitle("请输入文章id:")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long articleId = 0;
                        try {
                            articleId = Long.parseLong(editText.getText().toString());
                            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                            intent.putExtra("qc_extra_article_id", articleId);
                            intent.putExtra("qc_extra_comment_count", 0);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "id格式不正确", Toast.LENGTH_SHORT)
                                    .show();
                            showArticleIdDialog();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }

    public final void openCategoryManager() {
        Intent intent = new Intent(getActivity(), CategoryManagerActivity.class);
        // viewPager is bound in onCreateView, so this must not run before it.
        int selectedIndex = viewPager.getCurrentItem();
        // insertFirstTab puts a configured first tab ahead of the stored categories, so the index
        // is shifted down by one to count stored categories only: pager page 3 becomes 2, and page
        // 0 stays 0.
        if (config != null && config.firstTabClassName != null && selectedIndex > 0) {
            selectedIndex--;
        }
        intent.putExtra("selected_index", selectedIndex);
        startActivity(intent);
        // Clears the changed flag off the main thread, then refreshes the icon, which hides the
        // edit dot.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserConfig.resetCategoryListChanged();
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshEditCategoryIcon();
                    }
                });
            }
        });

        //总数据-频道数据-添加频道（点击+号）
        EventUtil.onEvent("头条-总数据--添加频道（点击 + 号）");
    }

    /**
     * 更新本地频道的标题
     */
    public final void updateLocalTabTitle(String cityName) {
        // Relies on tab child i matching categories entry i, since setupTabsAndPager builds both
        // in the same order. Every entry with id 200 gets the city name. A Throwable raised while
        // touching the tab view is logged instead of thrown.
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getCategoryId() == 200L) {
                try {
                    View tabChild = tabView.getChildAt(i);
                    if (tabChild != null) {
                        TextView titleView = (TextView) tabChild.findViewById(R.id.optimuslib__tabViewTitle);
                        if (titleView != null) {
                            titleView.setText(cityName);
                            titleView.requestLayout();
                            // measure(0, 0) measures with an unspecified size, so the title is
                            // measured again for the new text along with the layout request.
                            titleView.measure(0, 0);
                        }
                    }
                } catch (Throwable e) {
                    Logger.error("TAG", e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Reads the stored car state before registering receivers, so the first state broadcast is
     * compared against it; the title listeners need the view, which exists by now.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        carState = UserConfig.getCarState();
        registerReceivers();
        setupTitleClickListeners();
        // 统计
        EventUtil.onEvent("车友头条资讯首页PV");
        EventUtil.onEventWhenReady("车友头条资讯首页UV");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // With interception, the configured action is broadcast locally instead of opening the
        // category manager.
        if (id == R.id.main_btn_right_container) {
            EventUtil.onEvent("头条-频道栏-我的-点击总次数");
            if (isCategoryManagerIntercepted()) {
                LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                        .sendBroadcast(new Intent(config.categoryManagerAction));
            } else {
                openCategoryManager();
            }
        } else if (id == R.id.toutiao__main_page_back) {
            // An intercepted back click broadcasts the configured action, or a default action when
            // none is set; otherwise the activity finishes.
            if (config != null && config.interceptBackViewClick) {
                String action;
                if (StringUtils.isEmpty(config.interceptBackViewClickAction)) {
                    action = "cn.callalin.android.qichetoutiao.click_left_btn";
                } else {
                    action = config.interceptBackViewClickAction;
                }
                Intent intent = new Intent();
                intent.setAction(action);
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
            } else {
                getActivity().finish();
            }
        } else if (id == R.id.news_search) {
            // config is set in onCreateView before any click can arrive; a configured search
            // action is broadcast instead of opening search, and then no click event is logged
            // here.
            if (StringUtils.isNotEmpty(config.interceptSearchAction)) {
                //用Intent spread search event
                Intent intent = new Intent();
                intent.setAction(config.interceptSearchAction);
                CallalinConfig.getBroadcastManager().sendBroadcast(intent);
            } else {
                // 头条栏目-全局搜索-点击总次数
                EventUtil.onEvent("头条栏目-全局搜索-点击总次数");
                SearchActivity.launch();
            }
        } else if (id == R.id.search_entry) {
            // 头条栏目-全局搜索-点击总次数
            EventUtil.onEvent("头条栏目-全局搜索-点击总次数");
            SearchActivity.launch();
        } else if (id == R.id.float_drag_view) {
            SearchActivity.launch();
        }
    }

    /**
     * Starts city location in the background, inflates the layout and binds the views later
     * methods use. It then shapes the back button, logo, title bar, search entry and float button
     * from the configuration. When the title bar is hidden, searchEntryView and both search
     * animations stay null, and the receiver checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载用户定位
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                WeatherCityUtils.locateCity(10000);
            }
        });
        View view = inflater.inflate(R.layout.toutiao__home_page_fragment, container, false);
        view.findViewById(R.id.main_btn_right_container).setOnClickListener(this);
        tabScrollView = (HorizontalScrollView) view.findViewById(R.id.category_tabs_horizontal_scrollview);
        tabScrollView.setSmoothScrollingEnabled(true);
        tabView = (TabView) view.findViewById(R.id.category_tabs_view);
        viewPager = (CommonViewPager) view.findViewById(R.id.category_viewpager);
        floatDragView = (FloatDragImageView) view.findViewById(R.id.float_drag_view);
        // 栏目编辑图标上小红点
        editDotView = view.findViewById(R.id.main_btn_edit_dot);
        editDotView.setVisibility(View.INVISIBLE);
        // 左上角小红点
        leftDotView = view.findViewById(R.id.toutiao__main_page_left_dot);
        leftDotView.setVisibility(View.INVISIBLE);

        // Missing configuration data gives a default configuration, so config is non-null after
        // this.
        config = (TouTiaoHomeConfig) getArguments().getSerializable("key_home_config_data");
        if (config == null) {
            config = new TouTiaoHomeConfig();
        }

        // 后退按钮显示
        if (config.showBackView || config.showLogo) {
            // 显示 logo
            if (config.showLogo) {
                view.findViewById(R.id.toutiao__main_page_back_icon).setVisibility(View.GONE);
                view.findViewById(R.id.toutiao__logo).setVisibility(View.VISIBLE);
            } else {
                // 显示后退键
                view.findViewById(R.id.toutiao__main_page_back_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.toutiao__logo).setVisibility(View.GONE);
                view.findViewById(R.id.toutiao__main_page_back).setOnClickListener(this);
            }
            view.findViewById(R.id.toutiao__main_page_back).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.toutiao__main_page_back).setVisibility(View.GONE);
        }


        View titleBarView = view.findViewById(R.id.toutiao__home_titlebar_container);
        if (config.showTitleBar) {
            titleBarView.setVisibility(View.VISIBLE);
            ImageView newsSearch = (ImageView) view.findViewById(R.id.news_search);
            newsSearch.setOnClickListener(this);
            if (config.interceptSearchIcon) {
                if (config.searchIconRes != 0) {
                    newsSearch.setImageResource(config.searchIconRes);
                }
                // When interceptSearchIcon and showRightMsgIcon are both set, the message
                // container is cleared here and gets one badge. The branch below adds a badge only
                // when that pair is not both set and the logo is hidden. So the container gets at
                // most one badge.
                if (config.showRightMsgIcon) {
                    ViewGroup containerForMessage = (ViewGroup) view.findViewById(R.id.container_for_message);
                    containerForMessage.setVisibility(View.VISIBLE);
                    containerForMessage.removeAllViews();
                    int color = getResources().getColor(R.color.toutiao__color_main_red_day);
                    View redDotWithResource = ViewUtils.createRedDotView(R.drawable.
                                    message__red_dot_in_toutiao,
                            R.drawable.
                                    toutiao__home_message__hongdian,
                            color,
                            R.drawable.
                                    toutiao__home_message_bell,
                            R.color.
                                    message_bell_tint_color_white);
                    containerForMessage.addView(redDotWithResource);
                }
            }

            String title = config.title;
            TextView centerTitleView = (TextView) titleBarView.findViewById(R.id.toutiao__main_page_title);
            if (StringUtils.isNotEmpty(title)) {
                centerTitleView.setVisibility(View.VISIBLE);
                centerTitleView.setText(title);
            } else {
                centerTitleView.setVisibility(View.INVISIBLE);
            }
            if (config.titleBarBgColor != null) {
                titleBarView.setBackgroundColor(config.titleBarBgColor);
            }
            searchEntryView = view.findViewById(R.id.search_entry);
            if (config.showLogo) {
                searchEntryView.setVisibility(View.VISIBLE);
            } else {
                searchEntryView.setVisibility(View.GONE);
                FrameLayout containerForMessage = (FrameLayout) view.findViewById(R.id.container_for_message);
                int color = getResources().getColor(R.color.toutiao__color_main_red_day);
                View redDotWithResource = ViewUtils.createRedDotView(R.drawable.
                                message__red_dot_in_toutiao,
                        R.drawable.
                                toutiao__home_message__hongdian,
                        color,
                        R.drawable.
                                toutiao__home_message_bell,
                        R.color.
                                message_bell_tint_color_white);
                if (!config.interceptSearchIcon || !config.showRightMsgIcon) {
                    containerForMessage.addView(redDotWithResource);
                }
            }
            MarqueeView searchScrollView = (MarqueeView) view.findViewById(R.id.search_scroll);
            // Loads hot search words and registers the marquee with HotSearchManager to receive
            // them.
            HotSearchManager.INSTANCE.loadHotSearch();
            HotSearchManager.INSTANCE.registerListener(1, searchScrollView);
            searchEntryView.setOnClickListener(this);
            // 初始化动画
            showSearchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.toutiao__scale_right_in);
            hideSearchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.toutiao__scale_right_out);
        } else {
            titleBarView.setVisibility(View.GONE);
        }


        if (config.showFloatSearchButton) {
            floatDragView.setVisibility(View.VISIBLE);
            floatDragView.setOnClickListener(this);
            floatDragView.setOnEventStaticsListener(new FloatDragImageView.OnEventStaticsListener() {
                @Override
                public void onDragFinish() {
                    EventUtil.onEvent("头条-搜索悬浮-按钮拖动-拖动总次数");
                }

                @Override
                public void onSearchClick() {
                    EventUtil.onEvent("头条-搜索悬浮--点击总次数");
                }
            });
        } else {
            floatDragView.setVisibility(View.GONE);
        }
        // The tab divider is hidden here; adjustTabWidths repeats this after each tab rebuild.
        if (OpenWithToutiaoManager.isToutiaoApp(getContext())) {
            view.findViewById(R.id.tab_line).setVisibility(View.INVISIBLE);
        }
        DeepLinkRouter.runLoginTasks(false);
        return view;
    }

    /**
     * Unregisters both receiver registrations and the event listener, then empties categories and
     * notifies the adapter, so the pager counts zero pages. After that it clears the listed caches
     * and shuts down BackgroundExecutor.
     */
    @Override
    public void onDestroy() {
        ImageCache.get(CallalinConfig.getContext()).release();
        ImageCache.get(CallalinConfig.getContext()).release();
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        getContext().unregisterReceiver(receiver);
        EventNotifier.getInstance().unregister((EventListener) this);
        if (viewPager != null) {
            if (viewPager.getAdapter() != null && CollectionUtils.isNotEmpty(categories)) {
                categories.clear();
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
        NewsUtils.templateCache = null;
        AdArticleCache.getInstance().clear();
        FavoriteStateCache.clearStates();
        EventUploadApi.scheduleUpload();
        BackgroundExecutor.getInstance().shutdown();
        ListCacheManager.getInstance().clear();
        VideoPlayer.releaseAll();
        ViewCacheManager.getInstance().clearCache();
        AdHandlerStore.getInstance().clear();
        ArticleLoader.reset();
        ArticleCacheManager.clearAll();
        PhotoActivity.releaseCache();
    }

    /**
     * Android reports a hidden change only to the fragment that was shown or hidden, so it is
     * passed on to every child fragment, that is, the category pages.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (CollectionUtils.isNotEmpty(fragmentList)) {
            for (int i = 0; i < fragmentList.size(); i++) {
                fragmentList.get(i).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshing on each resume updates the edit dot after returning from the category manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshEditCategoryIcon();
    }

    /**
     * Adds a pager listener that stays for the fragment's life, unlike the one setupTabsAndPager
     * replaces. It then starts category loading and registers for subscribe events.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("warren", "onViewCreated");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When preloading is allowed, the selected category's articles are loaded into the
                // cache. The validator drops the result unless the fragment is alive and the pager
                // still shows that category, so a fast swipe past a page discards that page's
                // load.
                if (OpenWithToutiaoManager.isPreloadDisabled(CallalinConfig.getContext())) {
                } else if (position < categories.size() && position >= 0) {
                    new ArticleCacheManager.ArticleCacheLoader().load(
                            categories.get(position).getCategoryId(), new ArticleCacheManager.ArticleCacheLoader.Validator() {
                                @Override
                                public boolean isValid(long categoryId) {
                                    int current = viewPager.getCurrentItem();
                                    return !isDestroyed()
                                            && (current < categories.size())
                                            && categories.get(current).getCategoryId() == categoryId;
                                }
                            });
                }
                // The name is stored before the comparison; selecting the category named 违章 also
                // sends a local broadcast.
                if ("违章".equals(currentCategoryName = categories.get(position).categoryName)) {
                    // 通过广播的形式，告知给外界
                    Intent intent = new Intent();
                    intent.setAction("cn.callalin.android.qichetoutiao.scroll2weizhang");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        BindInstallStrategy.getInstance().start();
        startCategoryLoading();
        EventNotifier.getInstance().register("event_subscribe", (EventListener) this);
        if (OpenWithToutiaoManager.isToutiaoApp(getContext())) {
            // Two seconds later it runs BindClockActivity.checkAndLaunch and, unless the fragment
            // is destroyed by then, shows an update tip.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindClockActivity.checkAndLaunch();
                    if (isDestroyed())
                        return;
                    UpdateTip updateTip = new UpdateTip();
                    updateTip.show();
                }
            }, 2000L);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Scrolls the tab row so the tab at position is centred, then selects that tab when the scroll
     * ends; a position with no tab returns at once.
     */
    public final void scrollTabIndicator(final int position) {
        View view = tabView.getChildAt(position);
        if (view == null) {
            return;
        }

        int scrollWidth = tabScrollView.getWidth();
        int tabWidth = view.getWidth();
        // Before layout the widths are 0, so it tries again every 400 ms until both are measured.
        if (scrollWidth == 0 || tabWidth == 0) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollTabIndicator(position);
                }
            }, 400L);
            return;
        }

        int left = view.getLeft();
        // Centres the tab, clamped to the scrollable range. Example: a 1000 px scroll view, a tab
        // at left 1200 that is 200 px wide, and a 1500 px row. 1200 - 500 + 100 = 800, which is
        // above the 1500 - 1000 = 500 limit, so x = 500.
        int x = Math.min(Math.max(left - scrollWidth / 2 + tabWidth / 2, 0), tabView.getWidth() - scrollWidth);
        // A new scroll cancels the running one. Cancelling also fires the old listener's
        // onAnimationEnd, and its cancelled flag stops that listener from selecting a stale tab.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ObjectAnimator.ofInt(tabScrollView, "scrollX", x); // x为目标位置，300表示时长
        scrollAnimator.setDuration(300);
        scrollAnimator.addListener(new Animator.AnimatorListener() {
            boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cancelled) {
                    return;
                }
                tabView.selectTab(position, true);
                scrollAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        scrollAnimator.start();
    }

    /**
     * 通过id来选择指定的频道
     */
    public final void selectCategoryById(long categoryId) {
        // An unknown id or an empty list leaves the current tab unchanged; the id waits for a list
        // that holds it (resolveTabIndex).
        pendingCategoryId = categoryId;
        int index = -1;
        if (CollectionUtils.isNotEmpty(categories)) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).categoryId == categoryId) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                // 没有找到指定频道
                return;
            }
            if (index > categories.size() - 1) {
                return;
            }
            // Once the channel is found the pending id is dropped, so a later list does not jump
            // back to it.
            pendingCategoryId = 0;
            tabView.setCurrentTab(index);
        }
    }

    /**
     * Rereads the stored list off the main thread and adds the first tab. Then, on the main
     * thread, it rebuilds the tabs only when that list is non-empty and differs from the shown
     * one. The target is the clicked category's index in the new list, or the current tab when the
     * id is 0 or not found. It is then clamped into range: current tab 7 with 5 categories shown
     * gives 4.
     */
    public final void reloadCategoryTab(final long clickedCategoryId) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<CategoryEntity> myNewCategoryList = NewsDatabase.getInstance().getCategories(3);
                // 调整列表，增加第一个插入的频道
                insertFirstTab(myNewCategoryList);

                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        boolean clearCategories = false;
                        if (!CollectionUtils.isEmpty(myNewCategoryList)) {
                            if (!isSameCategoryList(myNewCategoryList, categories)) {
                                clearCategories = true;
                            }
                        }
                        int clickedIndex = tabView.getCurrentTab();
                        if (clickedCategoryId != 0L) {
                            for (int i = 0; i < myNewCategoryList.size(); i++) {
                                CategoryEntity categoryEntity = myNewCategoryList.get(i);
                                if (categoryEntity.categoryId == clickedCategoryId) {
                                    clickedIndex = i;
                                    break;
                                }
                            }
                        }
                        if (clearCategories) {
                            categories = myNewCategoryList;
                            setupTabsAndPager(myNewCategoryList);
                        }
                        int targetTab = clickedIndex;
                        if (targetTab < 0) {
                            targetTab = 0;
                        } else if (targetTab > categories.size() - 1) {
                            targetTab = categories.size() - 1;
                        }

                        tabView.setCurrentTab(targetTab);
                    }
                });
            }
        });
    }

    @Override
    public void onEvent(String event) {
    }

    /**
     * Edits the given list in place: with a configured class and a non-empty name, a new first-tab
     * entry goes to index 0. An empty list or no configuration leaves it unchanged.
     */
    public final void insertFirstTab(List<CategoryEntity> entities) {
        if (config != null && CollectionUtils.isNotEmpty(entities)) {
            Class firstTabClassName = config.firstTabClassName;
            String firstTabName = config.firstTabName;
            if (firstTabClassName != null && StringUtils.isNotEmpty(firstTabName)) {
                // 检验first tab不重复
                for (CategoryEntity entity : entities) {
                    // Dropping an earlier entry that has a tab class keeps a single first tab when
                    // this runs twice on one list, as CategoryListTask and then setupTabsAndPager
                    // do. The break ends the for-each right after the removal, so it does not go
                    // on over the changed list.
                    if (entity.myTabClass != null) {
                        entities.remove(entity);
                        break;
                    }
                }
                entities.add(0, createFirstTabEntity(firstTabClassName, firstTabName,
                        FirstTabData.getJiakaoDiscoveryArguments(config.firstTabData)));
            }
        }
    }

    public static class FirstTabData implements Serializable {
        public long categoryId;
        public String categoryName;
        public boolean categoryVideo;
        public String categoryBindName;
        public boolean categoryShowNoInterestingIcon;

        /**
         * A preset first-tab data with category id -1, not a video category and with the
         * no-interest icon off.
         */
        public static FirstTabData getJiakaoDiscoveryData() {
            NewsHomePageFragment.FirstTabData firstTabData = new NewsHomePageFragment.FirstTabData();
            firstTabData.categoryId = -1L;
            firstTabData.categoryName = "驾考发现频道";
            firstTabData.categoryVideo = false;
            firstTabData.categoryBindName = "channel";
            firstTabData.categoryShowNoInterestingIcon = false;
            return firstTabData;
        }

        /**
         * Copies the fields into a Bundle used as the first tab fragment's arguments; null data
         * gives an empty Bundle.
         */
        public static Bundle getJiakaoDiscoveryArguments(FirstTabData jiakaoDiscoveryData) {
            Bundle arguments = new Bundle();
            if (jiakaoDiscoveryData != null) {
                arguments.putLong("category_id", jiakaoDiscoveryData.categoryId);
                arguments.putString("category_name", jiakaoDiscoveryData.categoryName);
                arguments.putBoolean("category_video", jiakaoDiscoveryData.categoryVideo);
                arguments.putString("category_bind_name", jiakaoDiscoveryData.categoryBindName);
                arguments.putBoolean("category_show_no_interesting_icon", jiakaoDiscoveryData.categoryShowNoInterestingIcon);
            }
            return arguments;
        }
    }

    /**
     * 车友头条  配置类
     */
    public static class TouTiaoHomeConfig implements Serializable {

        // 顶部栏目的显示与隐藏
        public boolean showTitleBar = false;
        // 后退按钮是否显示
        public boolean showBackView = false;

        // 是否拦截了后退按钮的点击事件
        public boolean interceptBackViewClick = false;
        // 被拦截的后退按钮点击事件的自定义事件
        public String interceptBackViewClickAction = null;

        // 顶部标题栏
        public String title = null;
        /**
         * An Integer so that null can mean keeping the layout's own background color.
         */
        public Integer titleBarBgColor = null;
        // 第一个Tab的class
        public Class firstTabClassName = null;
        // 第一个Tab的名字
        public String firstTabName = null;
        // 第一个Tab的数据
        public FirstTabData firstTabData = null;

        /**
         * The page a tab rebuild opens when it is above 0 and inside the list; it is also the
         * index passed to resolveTabIndex when a loaded list is shown.
         */
        public int defaultChooseItem = 0;

        // 是否拦截了编辑频道的 事件
        public boolean interceptCategoryManagerClick = false;
        /**
         * Local broadcast action sent instead of opening the category manager; interception needs
         * it non-empty.
         */
        public String categoryManagerAction = null;
        // 编辑频道按钮资源
        public int categoryManagerIconRes = 0;

        // 不显示搜索框的 tab的index
        public int notShowSearchTabIndex = -1;
        // 是否显示悬浮按钮
        public boolean showFloatSearchButton = false;

        // 是否拦截了搜索按钮的icon
        public boolean interceptSearchIcon;
        // 被拦截搜索事件的自定义事件
        public String interceptSearchAction;
        // 搜索按钮的资源
        public int searchIconRes = 0;

        // 右侧是否显示消息icon
        public boolean showRightMsgIcon = false;

        // 是否显示logo
        public boolean showLogo = false;

        // 是否可以下拉刷新和上拉加载
        public boolean canPullRefresh = true;
    }

    /**
     * Fetches the category list from CategoryApi. On success it saves the list, reads it back, and
     * rebuilds the tabs when it differs from the shown list. The static isRequesting flag allows
     * one task at a time: onApiStarted throws WeakRefLostException while another task is in
     * flight, and onApiFinished clears the flag.
     */
    public static class CategoryListTask extends ApiTask<NewsHomePageFragment, List<CategoryEntity>> {
        public static boolean isRequesting = false;

        public CategoryListTask(NewsHomePageFragment fragment) {
            super(fragment);
        }

        @Override
        public List<CategoryEntity> request() throws Exception {
            return new CategoryApi().getCategoryList();
        }

        @Override
        public void onApiSuccess(List<CategoryEntity> myNewCategoryList) {
            // An empty reply goes down the failure path, so nothing is saved and the tabs stay.
            if (CollectionUtils.isEmpty(myNewCategoryList)) {
                onApiFailure(new Exception("获取频道列表失败"));
                return;
            }
            Logger.debug("warren", "myNewCategoryList:" + myNewCategoryList);
            // kept for the channel manager (a copy: saving sorts the list it is given), with the time of this fetch
            // (AutoSortDialogTask fetches again ten minutes on); an unchanged list leaves the tabs, which show the
            // kept list in the user's order (频道管理)
            UserConfig.putLong("__save__has_got_category_time__", System.currentTimeMillis());
            UserConfig.incrementCategoryListFetchCount(); // from the second fetch on, saving keeps the user's order over a changed list
            if (!NewsDatabase.getInstance().saveCategories(new ArrayList<>(myNewCategoryList))) {
                // When saving reports false, the shown tabs are left as they are.
                return;
            }
            myNewCategoryList = NewsDatabase.getInstance().getCategories(3); // the tabs show the kept list, in its order
            get().insertFirstTab(myNewCategoryList);

            NewsHomePageFragment fragment = get();
            // Same ids and names in the same order mean no rebuild, which keeps the current page
            // and its fragments.
            if (get().isSameCategoryList(myNewCategoryList, get().categories)) {
                return;
            }
            int currentTab = fragment.tabView.getCurrentTab();            // 记录当前频道
            fragment.categories = myNewCategoryList;
            fragment.setupTabsAndPager(myNewCategoryList);
            // 动态设置频道
            int indexToShow = fragment.resolveTabIndex(Math.max(fragment.getDefaultChooseItem(), currentTab));
            fragment.tabView.selectTab(indexToShow, true);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
        }

        @Override
        public void onApiFinished() {
            isRequesting = false;
            super.onApiFinished();
        }

        @Override
        public void onApiStarted() {
            if (isRequesting) {
                throw new WeakRefLostException("不能同时启动两次");
            }

            isRequesting = true;
            super.onApiStarted();
        }
    }

    /**
     * Compares position by position: equal size, equal ids, and equal names wherever list1's name
     * is non-empty. An empty list on either side counts as different, so an empty shown list is
     * always replaced. Example: matching ids where list1 has an empty name and list2 has a name
     * still count as the same.
     */
    public final boolean isSameCategoryList(List<CategoryEntity> list1, List<CategoryEntity> list2) {
        if (CollectionUtils.isEmpty(list1)) {
            return false;
        }

        if (CollectionUtils.isEmpty(list2)) {
            return false;
        }

        if (list1.size() != list2.size()) {
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            CategoryEntity categoryEntity1 = list1.get(i);
            CategoryEntity categoryEntity2 = list2.get(i);
            if (categoryEntity1.getCategoryId() != categoryEntity2.getCategoryId()
                    || StringUtils.isNotEmpty(categoryEntity1.getCategoryName()) &&
                    !categoryEntity1.getCategoryName().equals(categoryEntity2.getCategoryName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * A channel asked for by selectCategoryById before a list held it comes first. Non-negative
     * indexes pass through unchanged. A negative one picks the category with id 13 if
     * present, otherwise it stays negative.
     */
    public final int resolveTabIndex(int i) {
        // The pending id is cleared on a match, so it steers one selection only.
        for (int rank = 0; pendingCategoryId != 0 && rank < categories.size(); rank++) {
            if (categories.get(rank).getCategoryId() == pendingCategoryId) {
                pendingCategoryId = 0;
                return rank;
            }
        }
        if (i >= 0) {
            return i;
        }

        for (int rank = 0; rank < categories.size(); rank++) {
            CategoryEntity categoryEntity = categories.get(rank);
            if (categoryEntity.getCategoryId() == 13) {
                return rank;
            }
        }

        return i;
    }

    /**
     * Id -100000 is the marker getItem checks, together with a non-null tab class, to build the
     * configured fragment from its class name and argument Bundle.
     */
    public final CategoryEntity createFirstTabEntity(Class firstTabClassName, String firstTabName, Bundle myTabData) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.categoryId = -100000;
        categoryEntity.sort = 0;
        categoryEntity.isManual = false;
        categoryEntity.myTabClass = firstTabClassName;
        categoryEntity.categoryName = firstTabName;
        categoryEntity.myTabData = myTabData;
        return categoryEntity;
    }

    /**
     * Rebuilds tab titles, page listener and pager adapter for categoryList after inserting the
     * first tab into it. Callers assign that same list to categories first. The adapter, the -1 id
     * loop and adjustTabWidths read the field, while the titles and both listeners read the
     * parameter. Only when both are the same list do tab i and page i match.
     */
    public final void setupTabsAndPager(final List<CategoryEntity> categoryList) {
        // 调整列表，增加第一个插入的频道
        insertFirstTab(categoryList);

        tabView.removeAllViews();

        ArrayList<String> titles = new ArrayList<>();
        for (CategoryEntity categoryEntity : categoryList) {
            // The id 200 tab shows the cached city name when there is one. Otherwise it keeps its
            // own name, and a background location starts. If that finds a city, any tab whose text
            // is exactly 本地 is renamed, so only a tab whose category name is that text is reached.
            if (categoryEntity.getCategoryId() == 200L) {
                String cityName = WeatherCityUtils.getCityName();
                if (StringUtils.isNotEmpty(cityName)) {
                    titles.add(cityName);
                    continue;
                }

                // 如果本地定位有值，那么随Tab栏目显示更新
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (WeatherCityUtils.locateCity(10000) != null) {
                            ToastUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    int childCount = tabView.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View view = tabView.getChildAt(i);
                                        TextView textView = (TextView) view.findViewById(R.id.optimuslib__tabViewTitle);
                                        if (textView != null
                                                && textView.getText() != null
                                                && "本地".equals(textView.getText())) {
                                            if (StringUtils.isNotEmpty(WeatherCityUtils.getCityName())) {
                                                textView.setText(WeatherCityUtils.getCityName());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });

            }
            titles.add(categoryEntity.categoryName);
        }
        tabView.setTabs(titles);

        final CategoryListener categoryListener = new CategoryListener();
        // Entries with id -1 report their userABTest value to the listener, which also receives
        // every page change below.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).categoryId == -1L) {
                categoryListener.onStateChanged(i, categories.get(i).userABTest);
            }
        }
        viewPager.setOffscreenPageLimit(1);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            int pageSelectCount = 0;

            @Override
            public void onPageScrollStateChanged(int i) {
                Logger.debug("NewsHomePage", "onPageScrollStateChanged, i=" + i);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug("NewsHomePage", "onPageScrolled, pos=" + position + ",v=" + positionOffset + ",i1=" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                pageSelectCount++;

                // 处理滑动时tab变化
                handleCategorySelected(position, categoryList);
                categoryListener.onPositionChanged(position);
            }
        };
        // The previous setup's listener is removed first; otherwise each rebuild would add one
        // more, and every page change would scroll and log once per rebuild.
        if (tabPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(tabPageChangeListener);
        }
        tabPageChangeListener = onPageChangeListener;
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // A new adapter for each rebuild. Its count reads categories on every call, so onDestroy's
        // clear brings the pages to zero.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return CollectionUtils.isEmpty(categories) ? 0 : categories.size();
            }

            @Override
            public Fragment getItem(int position) {
                CategoryEntity categoryEntity = categories.get(position);
                Fragment fragment;

                // Only the inserted first-tab entry (tab class set and id -100000) is built by
                // class name. Other entries pick a page type in this order: manual categories
                // become a search result page for their own name; ids 10, 81, 200, 215/223/224 and
                // 19/5 get their own page types; the rest get a CategoryNewsFragment.
                if (categoryEntity.myTabClass == null || categoryEntity.categoryId != -100000) {
                    if (categoryEntity.isManual) {
                        SearchResultTabAllFragment.Config searchConfig = new SearchResultTabAllFragment.Config();
                        searchConfig.searchText = categoryEntity.categoryName;
                        searchConfig.force = true;
                        searchConfig.isFromCategoryEdit = false;
                        searchConfig.isHighlight = false;
                        searchConfig.staticsName = "首页自定义频道-搜索";
                        fragment = SearchResultTabAllFragment.newInstance(searchConfig);
                    } else if (categoryEntity.getCategoryId() == 10L) {
                        fragment = CategoryFragment.newInstance(0, categoryEntity.getCategoryId(), categoryEntity.categoryName);
                    } else if (categoryEntity.getCategoryId() == 81) {
                        fragment = SubscribeChannelFragment.newInstance(0);
                    } else if (categoryEntity.getCategoryId() == 200) {
                        fragment = ChannelHeaderFragment.newInstance(categoryEntity.getCategoryId(), categoryEntity.categoryName, 0);
                    } else if (categoryEntity.getCategoryId() == 215 ||
                            categoryEntity.getCategoryId() == 223 ||
                            categoryEntity.getCategoryId() == 224) {
                        fragment = ChannelListFragment.newInstance(categoryEntity.getCategoryId(), categoryEntity.categoryName, 0);
                    } else if (categoryEntity.getCategoryId() == 19 || categoryEntity.getCategoryId() == 5) {
                        fragment = ChannelArticleFragment.newInstance(categoryEntity.getCategoryId(),
                                categoryEntity.categoryName, 0);
                    } else {
                        fragment = CategoryNewsFragment.createFromEntity(categoryEntity, categoryEntity.getCategoryName(), 0);
                    }
                } else {
                    fragment = Fragment.instantiate(getContext(), categoryEntity.myTabClass.getName(), categoryEntity.myTabData);
                }

                // With no configuration pull refresh is on; the flag goes to setVisible on any
                // page that is a BaseToutiaoFragment.
                boolean canPullRefresh = config == null || config.canPullRefresh;
                if (fragment instanceof BaseToutiaoFragment) {
                    ((BaseToutiaoFragment) fragment).setVisible(canPullRefresh);
                }
                return fragment;
            }
        });

        // Moving to another page raises onPageSelected, which runs handleCategorySelected. A new
        // adapter starts on page 0, where no event fires, so that case is handled directly.
        // defaultChooseItem 2 with 6 tabs opens page 2; 8 with 6 tabs falls back to page 0.
        if (config != null && config.defaultChooseItem > 0 && config.defaultChooseItem < categoryList.size()) {
            viewPager.setCurrentItem(config.defaultChooseItem, false);
        } else {
            handleCategorySelected(0, categoryList);
        }
        tabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
            @Override
            public void onTabChanged(TabView tabView, int position, String tab) {

                // The tap only moves the pager; scrolling the tab row and the page statistics
                // follow from the pager's own selection event.
                viewPager.setCurrentItem(position, false);
                //总数据-频道数据-切换频道（点击）
                EventUtil.onEvent("头条-总数据--切换频道（点击切换）总数");
                
                String name = categoryList.get(position).categoryName;
                currentCategoryName = name;
                if ("违章".equals(name)) {
                    // 通过广播的形式，告知给外界
                    Intent intent = new Intent();
                    intent.setAction("cn.callalin.android.qichetoutiao.scroll2weizhang");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
                EventUtil.onEvent(String.format("头条-%s频道-频道按钮-点击数量",
                        categoryList.get(position).isManual ? "自定义" : name));
            }
        });
        // 刷新编辑频道icon
        refreshEditCategoryIcon();
        adjustTabWidths();
    }

    /**
     * Ignores empty lists and out-of-range positions. Otherwise it scrolls the tab row to pos and
     * logs the switch under the category's name, with manual categories sharing one label. It
     * shows a shortcut tip in the Toutiao app when pos is not 0, and toggles the float search
     * button.
     */
    public final void handleCategorySelected(int pos, List<CategoryEntity> categoryList) {
        if (CollectionUtils.isEmpty(categoryList) || pos < 0 || pos >= categoryList.size()) {
            return;
        }

        Logger.debug("NewsHomePage", "onPageSelected, pos=" + pos);
        scrollTabIndicator(pos);

        //总数据-频道数据-切换频道（左滑右滑）
        String specialStaticIndicator = "头条-总数据--切换频道（左滑、右滑切换）总数";
        EventUtil.onEvent(specialStaticIndicator);

        String updateCategoryName;
        if (categoryList.get(pos).isManual) {
            updateCategoryName = "自定义";
        } else {
            updateCategoryName = categoryList.get(pos).categoryName;
        }
        EventUtil.onEvent(String.format("头条-%s频道-切换频道", updateCategoryName));
        EventUtil.onEventWhenReady(String.format("头条-%s频道-用户独立UV", updateCategoryName));
        EventUtil.onEventWithExpiry(String.format("头条-%s频道-新进用户UV", updateCategoryName));

        if (OpenWithToutiaoManager.isToutiaoApp(getContext()) && pos != 0) {
            ShortcutTip shortcutTip = new ShortcutTip();
            shortcutTip.show();
        }

        // Applies only when the title bar is hidden and the float button is enabled: the button is
        // hidden on the tab at notShowSearchTabIndex and shown on all others, and the default -1
        // matches no tab.
        if (floatDragView != null && config != null && !config.showTitleBar && config.showFloatSearchButton) {
            if (config.notShowSearchTabIndex == pos) {
                floatDragView.setVisibility(View.INVISIBLE);
            } else {
                floatDragView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getStatName() {
        return "页面：底部导航－新闻";
    }
}
