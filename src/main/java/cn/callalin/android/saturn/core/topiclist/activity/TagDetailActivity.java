/*
 * Shows a tag's detail page under a navigation bar that sits over the status bar. onCreate unpacks
 * TagDetailParams, binds views, builds the bar and then loads the tag detail asynchronously. A
 * successful load stores tagDetail, sets the title, records history, back-fills a missing tag id
 * and re-evaluates the subscribe buttons. When the request finishes the tab fragment is created
 * from TagTabFactory, and that fragment's list-scroll events, relayed through ListenerRegistry,
 * switch the bar between a transparent and an opaque style. Anonymous listeners reach the
 * activity's members through the static host accessors at the end of the class. Back navigation
 * may also open a configured redirect URL.
 */
package cn.callalin.android.saturn.core.topiclist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ask.fragment.TagListFragment;
import app.saturn.api.TagApi;
import app.saturn.channel.subscribe.SubscribeCallback;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.navigation.HistoryStore;
import lib.shared.android.saturn.core.topiclist.helper.TagTabFactory;
import app.saturn.search.listener.OnTagSelectedListener;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;
import app.manager.SaturnManager;
import saturn.topiclist.callback.ImageViewCallback;
import saturn.topiclist.callback.ListItemClickListener;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import lib.shared.android.saturn.core.stat.TagStatCallable;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnCoreBaseActivity;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.core.utils.SaturnShareUtils;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;
import java.util.concurrent.Callable;

public class TagDetailActivity extends SaturnCoreBaseActivity implements TagListFragment.Host {

    ////////////////////////////
    ///////// models ///////////
    ////////////////////////////

    public TagDetailParams tagParams;
    /**
     * Set true in onResume and false in onPause; the scroll listener checks it so the navigation
     * bar only restyles while this page is in the foreground.
     */
    public boolean resumed;

    ////////////////////////////
    ////////// views ///////////
    ////////////////////////////

    public NavigationBarLayout navigationBar;

    // 关注
    public ImageView subscribeView;
    public View progressView;
    public View coverMask;
    public ImageView subscribeSuccessView;

    // id.container
    public View containerView;

    // 发布按钮
    public ImageView publishButton;

    public ImageView shareView;
    public ImageView backButton;
    public ImageView searchView;

    ////////////////////////////
    /////////// data ///////////
    ////////////////////////////

    public ListItemClickListener scrollListener;

    /**
     * Holds the tab fragment only when it implements ImageViewCallback and the publish button is
     * not hidden; otherwise it stays null, which is why the title-click handler checks for null.
     */
    public ImageViewCallback tabFragment;
    /**
     * Stays null until a load succeeds, and every reader checks for null before using it.
     */
    public TagDetailJsonData tagDetail;

    /**
     * The params travel as a Serializable extra under "__params__", the key parseIntent reads. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, TagDetailParams tagDetailParams) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("__params__", tagDetailParams);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The system UI flags are set on the decor view before super.onCreate, together with the
        // transparent status bar below. The order of the calls after setContentView matters:
        // tagParams must exist before the navigation bar and margin setup read it, and views must
        // be bound before they are configured.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_tag_detail);
        setStatusBarColor(Color.TRANSPARENT);
        parseIntent(getIntent());
        bindViews();
        setupNavigationBar();
        adjustContentTopMargin();
        loadTagDetail();
    }

    /**
     * With no params, a placeholder with tag id 0 is installed before finish() because finish()
     * does not stop onCreate. The later setup and load steps still run and would otherwise
     * dereference a null tagParams.
     */
    public final void parseIntent(Intent intent) {
        tagParams = (TagDetailParams) intent.getSerializableExtra("__params__");
        if (tagParams == null) {
            tagParams = new TagDetailParams(0L);
            ToastUtils.show("参数不足");
            finish();
        }
        TagData.reviseTagId(tagParams);
    }

    public final void bindViews() {
        navigationBar = (NavigationBarLayout) findViewById(R.id.navigation_bar);
        publishButton = (ImageView) findViewById(R.id.publish_button);
        progressView = findViewById(R.id.progress);
        coverMask = findViewById(R.id.cover_mask);
        containerView = findViewById(R.id.container);
    }

    /**
     * With a floating navigation bar the list is left to scroll under the bar; otherwise the
     * container is pushed down by the bar's height including its padding.
     */
    public final void adjustContentTopMargin() {
        if (!tagParams.isFloatNav()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            layoutParams.topMargin = navigationBar.getNavBarHeightWithPadding();
        }
    }

    /**
     * The right panel is emptied before the share, subscribe and search layout is inflated into
     * it, so the bar holds only those views.
     */
    public final void setupNavigationBar() {
        navigationBar.setBackgroundDrawable(null);
        navigationBar.enableStatusBarPaddingIfNeed();
        navigationBar.getRightPanel().removeAllViews();

        // The back arrow runs the redirect check before finishing, so a configured redirect URL
        // opens as this page closes.
        backButton = navigationBar.setImage(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBackRedirect(TagDetailActivity.this);
                finish();
            }
        });

        navigationBar.getDivider().setVisibility(View.GONE);
        // Tapping the title area calls reset() on the tab fragment, but only when the fragment
        // implements ImageViewCallback and was stored.
        navigationBar.getCenterPanel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter(TagDetailActivity.this) != null) {
                    getPresenter(TagDetailActivity.this).reset();
                }
            }
        });

        LayoutInflater.from(this).inflate(R.layout.saturn__activity_tag_detail_nav_right_layout, navigationBar.getRightPanel());

        shareView = (ImageView) navigationBar.findViewById(R.id.shareView);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTagDetail(TagDetailActivity.this) != null) {
                    // The stats call sits in its own try block so a failure there is only printed
                    // and does not stop the share below.
                    try {
                        SaturnStats.recordEvent("标签页-点击分享",
                                new String[]{String.valueOf(getTagDetail(TagDetailActivity.this).getTagId()),
                                String.valueOf(getTagDetail(TagDetailActivity.this).getTagType())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SaturnShareUtils.shareTagDetail(
                            getTagDetail(TagDetailActivity.this).getLogo(),
                            getTagDetail(TagDetailActivity.this).getTagId(),
                            getTagDetail(TagDetailActivity.this).getTagType(),
                            getTagDetail(TagDetailActivity.this).getLabelName()
                    );
                }
            }
        });

        // hideShare only hides the share view here. updateTitle may also hide it for one fixed tag
        // id.
        if (tagParams.isHideShare()) {
            shareView.setVisibility(View.GONE);
        }

        subscribeSuccessView = (ImageView) navigationBar.findViewById(R.id.subscribeSuccessView);
        subscribeView = (ImageView) navigationBar.findViewById(R.id.subscribeView);
        searchView = (ImageView) navigationBar.findViewById(R.id.searchView);

        // The subscribe view is shown while the user is not subscribed, and the success view while
        // they are; updateSubscribeButtons decides which one is visible.
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSubscribe(TagDetailActivity.this);
            }
        });

        subscribeSuccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callUnsubscribe(TagDetailActivity.this);
            }
        });

    }

    /**
     * Chooses the request in priority order. A positive school code fetches by title, using the
     * code as a string. Otherwise a positive tag id fetches by id, and if neither is positive the
     * fetch is by type and name. For example, school code 0 and tag id 12 calls getTagDetail(12).
     */
    public final void loadTagDetail() {
        ApiExecutor.execute(new ApiCallback2<Activity, TagDetailJsonData>(this) {
            @Override
            public TagDetailJsonData request() throws Exception {
                if (getTagParams(TagDetailActivity.this).getSchoolCode() > 0) {
                    return new TagApi().getTagDetailByTitle(String.valueOf(getTagParams(TagDetailActivity.this).getSchoolCode()));
                } else if (getTagParams(TagDetailActivity.this).getTagId() > 0) {
                    return new TagApi().getTagDetail(getTagParams(TagDetailActivity.this).getTagId());
                } else {
                    return new TagApi().getTagDetailByType(getTagParams(TagDetailActivity.this).getType(),
                            getTagParams(TagDetailActivity.this).getName());
                }
            }

            @Override
            public void onApiSuccess(TagDetailJsonData result) {
                setTagDetailData(TagDetailActivity.this, result);
                callUpdateTitle(TagDetailActivity.this);

                if (getTagDetail(TagDetailActivity.this) != null) {
                    HistoryStore.addHistory(
                            getTagDetail(TagDetailActivity.this).getLabelName(),
                            getTagDetail(TagDetailActivity.this).getTagId());

                    // Pages opened by school code or by type start with tag id 0. Copying the
                    // loaded id in lets the subscribe calls, the tab fragment and the publish
                    // button work with the real id.
                    if (getTagParams(TagDetailActivity.this).getTagId() == 0) {
                        getTagParams(TagDetailActivity.this).setTagId(
                                getTagDetail(TagDetailActivity.this).getTagId());
                    }
                }

                // Runs even when the result is null, so the subscribe buttons then stay hidden.
                callUpdateSubscribeState(TagDetailActivity.this);
            }

            @Override
            public void onApiFailure(Exception exception) {
                super.onApiFailure(exception);
                // Beyond the default handling in super, only an ApiException with error code 40001
                // has its server message shown as a toast.
                if (exception instanceof ApiException) {
                    if (((ApiException) exception).getErrorCode() == 40001) {
                        ToastUtils.show(exception.getMessage());
                    }
                }
            }

            @Override
            public void onApiFinished() {
                getCoverMask(TagDetailActivity.this).setVisibility(View.GONE);
                getProgressView(TagDetailActivity.this).setVisibility(View.GONE);
                // The tab fragment is built only here, after the request ends, so it can use the
                // tag id back-filled by onApiSuccess.
                refreshTabFragment(TagDetailActivity.this);
            }

            @Override
            public void onApiStarted() {
                // The mask and progress view cover the page during the request and are hidden
                // again in onApiFinished.
                getCoverMask(TagDetailActivity.this).setVisibility(View.VISIBLE);
                getProgressView(TagDetailActivity.this).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更新title
     */
    public final void updateTitle() {
        if (tagDetail == null) {
            return;
        }
        navigationBar.setTitle(getDisplayTitle(tagDetail.getLabelName()));

        // Only for this one fixed tag id is share replaced by a search button, which opens search
        // with no keyword or tag.
        if (28681L == tagDetail.getTagId()) {
            shareView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.start(TagDetailActivity.this, null, null);
                }
            });
        }
    }

    /**
     * Both buttons are hidden first, so every early return below leaves neither visible. The
     * checks run in order: tagDetail present, global subscribe entrance on, the per-detail
     * entrance config allowing this tag, subscribing enabled, and the tag being a regular tag.
     */
    public final void updateSubscribeButtons() {
        subscribeSuccessView.setVisibility(View.GONE);
        subscribeView.setVisibility(View.GONE);
        if (tagDetail == null) {
            return;
        }

        // In channel-group mode the tag id from the loaded detail overrides the id in the params
        // before any subscription lookup.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            tagParams.setTagId(tagDetail.getTagId());
        }

        if (!SaturnManager.getInstance().getConfig().showSubscribeEntrance) {
            // 全局没开频道详情订阅入口
            return;
        }

        if (tagParams.hadEntranceInDetailConfig() && !tagParams.isEntranceInDetailShown()) {
            // 开启只展示部分入口，同时没配TagId的频道
            return;
        }

        if (!SaturnManager.getInstance().getConfig().subscribeEnabled) {
            return;
        }

        if (!SubscribeManager.isRegularTag(tagDetail.getTagType())) {
            // 非普通频道
            return;
        }

        boolean isSubscribed = SubscribeManager.getInstance().hasSubscribedTag(tagParams.getTagId(), tagParams.getTagId());
        if (!isSubscribed) {
            subscribeView.setVisibility(View.VISIBLE);
        } else {
            // A subscribed but non-editable tag uses INVISIBLE rather than GONE, so the success
            // icon's space stays in the bar while it cannot be tapped.
            subscribeSuccessView.setVisibility(SubscribeManager.getInstance().isEditableById(tagParams.getTagId(), tagParams.getTagId()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Stats recording is wrapped so that a failure is only logged and never blocks the subscribe
     * request. The request itself runs asynchronously, and on success the buttons are
     * re-evaluated.
     */
    public final void subscribe() {
        if (tagParams == null) {
            return;
        }
        try {
            SaturnStats.recordAfterCalls("标签页-点击订阅", new Callable[]{new TagStatCallable(tagParams.getTagId()) {
                @Override
                public void fillParams(List<String> params, TagDetailJsonData tagData) {
                    params.add(String.valueOf(tagData.getTagId()));
                    params.add(String.valueOf(tagData.getTagType()));
                }
            }});
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        SubscribeManager.getInstance().addTagById(tagParams.getTagId(), false, new SubscribeCallback() {
            @Override
            public void onException(Exception exception) {
                DimenUtils.showToast(R.string.saturn__toast_subscribe_failed);
            }

            @Override
            public void onSuccess(List<SubscribeModel> data) {
                DimenUtils.showToast(R.string.saturn__toast_subscribe_success);
                callUpdateSubscribeState(TagDetailActivity.this);
            }
        });

        // This event is recorded right after the request is issued, before its result is known.
        TagEventTracker.onEvent("频道详情页－点击订阅");
    }

    /**
     * Mirrors subscribe: stats are recorded in a try block, the manager call uses the tag id, and
     * a successful call refreshes the buttons from SubscribeManager.
     */
    public final void unsubscribe() {
        if (tagParams == null) {
            return;
        }
        try {
            SaturnStats.recordAfterCalls("标签页-点击取消订阅", new Callable[]{new TagStatCallable(tagParams.getTagId()) {
                @Override
                public void fillParams(List<String> params, TagDetailJsonData tagData) {
                    params.add(String.valueOf(tagData.getTagId()));
                    params.add(String.valueOf(tagData.getTagType()));
                }
            }});
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        SubscribeManager.getInstance().subscribeByIds(tagParams.getTagId(), tagParams.getTagId(), new SubscribeCallback() {
            @Override
            public void onException(Exception exception) {
                DimenUtils.showToast(R.string.saturn__toast_unsubscribe_failed);
            }

            @Override
            public void onSuccess(List<SubscribeModel> data) {
                DimenUtils.showToast(R.string.saturn__toast_unsubscribe_success);
                callUpdateSubscribeState(TagDetailActivity.this);
            }
        });
    }

    /**
     * A non-empty school name from the params always wins over the given title. For example,
     * school name "A" and label "B" gives "A", and an empty school name gives "B".
     */
    public final String getDisplayTitle(String src) {
        if (StringUtils.isNotEmpty(tagParams.getSchoolName())) {
            return tagParams.getSchoolName();
        } else {
            return src;
        }
    }

    /**
     * This runs from the async request's finish callback, so it skips building the fragment once
     * the activity is finishing or destroyed. isDestroyed is only available from API 17, which is
     * why the SDK check comes first.
     */
    public final void loadTabFragment() {
        if (isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed())) {
            return;
        }

        // 覆写title
        if (TagData.getAskTagId() == tagParams.getTagId()) {
            navigationBar.setTitle(getDisplayTitle(SaturnManager.getInstance().getConfig().askTagTitle));
        }
        Fragment fragment = null;
        TagTabFactory.FragmentArgs args = TagTabFactory.createFragmentArgs(
                tagParams.getTagId(),
                tagParams.getTagId(),
                tagParams,
                tagParams.getSelectedTab());
        fragment = Fragment.instantiate(this, args.fragmentClass.getName(), args.arguments);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();

        // The tag id is stored on the button under a view-tag key before loadImage receives the
        // button.
        if (fragment instanceof ImageViewCallback && !tagParams.isHidePublishButton()) {
            tabFragment = (ImageViewCallback) fragment;
            publishButton.setTag(R.id.saturn__publish_button_tagId, Long.valueOf(tagParams.getTagId()));
            tabFragment.loadImage(publishButton);
        }

        // The publish button's visibility depends only on isHidePublishButton, whether or not the
        // fragment took the button.
        publishButton.setVisibility(tagParams.isHidePublishButton() ? View.GONE : View.VISIBLE);

        final Fragment finalFragment = fragment;
        scrollListener = new ListItemClickListener() {
            @Override
            public ListenerType getType() {
                return ListenerType.TOPIC_LIST_SCROLL;
            }

            @Override
            public void onItemClick(ListView listView, int index, Fragment fragment) {
                // Events from any other fragment, or arriving while the page is paused, are
                // ignored. This keeps earlier fragments from restyling the bar.
                if (fragment == finalFragment && isResumed(TagDetailActivity.this)) {
                    dispatchScroll(TagDetailActivity.this, listView, index);
                }
            }
        };
        ListenerRegistry.getInstance().register(scrollListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only an OK result for request code 1000 is handled. If "key_issend" is true nothing is
        // done; otherwise a selected TagDetailJsonData is broadcast as a tag-change event.
        if (requestCode == 1000) {
            if (data.getBooleanExtra("key_issend", false)) {
                return;
            }

            Object tag = data.getSerializableExtra("key_select_tag");
            if (tag != null
                    && tag instanceof TagDetailJsonData) {
                ListenerRegistry.getInstance().dispatch(new OnTagSelectedListener.TagChangeEvent((TagDetailJsonData) tag, false));
            }
        }
    }

    @Override
    public String getStatName() {
        return "标签详情";
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the redirect, when it applies, then opens on top of
        // the closing page.
        super.onBackPressed();
        handleBackRedirect();
    }

    /**
     * Both conditions are needed: the params must enable the back-redirect protocol and the config
     * must hold a non-empty redirect URL.
     */
    public final boolean shouldRedirectBack() {
        return tagParams.isEnableBackRedirectProtocol()
                && StringUtils.isNotEmpty(SaturnManager.getInstance().getConfig().backRedirectUrl);
    }

    public final boolean handleBackRedirect() {
        String redirectUrl = SaturnManager.getInstance().getConfig().backRedirectUrl;
        // The router is asked about the URL with its query string removed, for example
        // "page/x?id=1" becomes "page/x", but the full URL is opened. shouldRedirectBack is
        // evaluated first, so split never runs on an empty URL.
        if (shouldRedirectBack() && UrlRouterHolder.hasHandler(redirectUrl.split("\\?")[0])) {
            UrlRouterHolder.open(redirectUrl);
            try {
                SaturnStats.recordEvent("独立标签详情页-点击返回", new String[]{String.valueOf(tagParams.getTagId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
            TagEventTracker.onEvent("独立频道详情页-点击返回");
            return true;
        } else {
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////
    ////////////////// 以下一组static方法是用于为内部类方法，提供外部方法的访问支持
    ////////////////////////////////////////////////////////////////

    public static boolean checkBackRedirect(TagDetailActivity host) {
        // Called by the back arrow before finish(); the boolean result is not used there.
        return host.handleBackRedirect();
    }

    public static ImageViewCallback getPresenter(TagDetailActivity host) {
        return host.tabFragment;
    }

    public static void refreshTabFragment(TagDetailActivity host) {
        host.loadTabFragment();
    }

    public static boolean isResumed(TagDetailActivity host) {
        return host.resumed;
    }

    public static void dispatchScroll(TagDetailActivity host, View view, int scrollY) {
        host.updateNavigationStyle(view, scrollY);
    }

    public static TagDetailJsonData getTagDetail(TagDetailActivity host) {
        return host.tagDetail;
    }

    public static TagDetailJsonData setTagDetailData(TagDetailActivity host, TagDetailJsonData result) {
        host.tagDetail = result;
        return host.tagDetail;
    }

    public static void callSubscribe(TagDetailActivity host) {
        host.subscribe();
    }

    public static void callUnsubscribe(TagDetailActivity host) {
        host.unsubscribe();
    }

    public static View getCoverMask(TagDetailActivity host) {
        return host.coverMask;
    }

    public static View getProgressView(TagDetailActivity host) {
        return host.progressView;
    }

    public static TagDetailParams getTagParams(TagDetailActivity host) {
        return host.tagParams;
    }

    public static void callUpdateTitle(TagDetailActivity host) {
        host.updateTitle();
    }

    public static void callUpdateSubscribeState(TagDetailActivity host) {
        host.updateSubscribeButtons();
    }

    /**
     * 根据滚动情况更新导航栏背景
     *
     * @param listView ListView
     * @param position 位置
     */
    public final void updateNavigationStyle(View listView, int position) {
        boolean NAV_TRANSPARENT;
        // The bar turns opaque once the list is scrolled. For example, a first visible item at top
        // -50 or any position above 0 gives opaque, as does a non-floating bar. With a floating
        // bar, position 0 and top -10 stay transparent.
        if (listView.getTop() <= -50 || position > 0 || !tagParams.isFloatNav()) {
            // 列表已滚动或导航栏不悬浮时使用不透明背景
            NAV_TRANSPARENT = false;
        } else {
            NAV_TRANSPARENT = true;
        }

        // 更换背景
        navigationBar.setBackgroundDrawable(NAV_TRANSPARENT ? null : getResources().getDrawable(R.drawable.core__title_bar_drawable));

        // A transparent bar shows no title text, so the header content underneath is not
        // overlapped.
        TextView title = navigationBar.setTitle(NAV_TRANSPARENT || tagDetail == null ? null : getDisplayTitle(tagDetail.getLabelName()));

        int textColor;
        if (NAV_TRANSPARENT) {
            // 透明导航栏使用白色文字
            SaturnManager.getInstance().getConfig();
            textColor = Color.WHITE;
        } else {
            textColor = getResources().getColor(R.color.core__title_bar_text_color);
        }

        // The transparent style uses the large subscribe icons and the opaque style the regular
        // ones; the tint below then colours whichever icons are set.
        subscribeView.setImageResource(NAV_TRANSPARENT ? R.drawable.saturn__tag_detail_subscribe_large : R.drawable.saturn__tag_detail_subscribe);
        subscribeSuccessView.setImageResource(NAV_TRANSPARENT ? R.drawable.saturn__tag_detail_subscribe_success_large : R.drawable.saturn__tag_detail_subscribe_success);

        // 更换文字颜色
        title.setTextColor(textColor);
        DimenUtils.applyTint(shareView, textColor);
        // backView
        DimenUtils.applyTint(backButton, textColor);

        // 更换订阅按钮样式
        DimenUtils.applyTint(subscribeView, textColor);
        DimenUtils.applyTint(subscribeSuccessView, textColor);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scroll events arriving after this are ignored until the next onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Re-reading the subscription state here keeps the buttons current each time the page
        // returns to the foreground; before the first load tagDetail is null and both buttons stay
        // hidden.
        updateSubscribeButtons();
    }

    @Override
    public void onPageShown() {
        // Reloads the tag detail, which in turn rebuilds the tab fragment when the request
        // finishes.
        loadTagDetail();
    }
}
