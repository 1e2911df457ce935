/*
 * Shows the profile page of one media account, identified by a long id passed in the launching
 * intent. onCreate reads the intent extras, builds the header views, starts TordaRiaEntityLoader
 * and loads a scaling ad. When the loader succeeds, renderEntity fills the header (name,
 * description, official badges, avatar plus a blurred banner made from it), wires the follow
 * button, and builds one ViewPager page and tab per entry in the entity's tab list. A horizontal
 * row of tag chips filters the current article page. The static activeTopArticleId exposes the
 * loaded top article id only while an instance is resumed, and clears it on pause.
 */
package cn.callalin.android.qichetoutiao.lib.tordaria;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiCallback3;
import app.core.httpclient.api.ApiExecutor;
import app.activity.BaseFragment;
import app.core.util.CollectionUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.ShareDialogController;
import app.news.db.UserConfig;
import app.article.api.TordaRiaApi;
import app.news.category.SubscribeButton;
import app.openwith.toutiao.TagItem;
import app.core.util.BitmapUtils;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.article.ui.FollowButtonController;
import app.article.ui.SubscribePromptDialog;
import app.article.ui.TordaRiaArticleFragment;
import tordaria.video.list.TordaRiaVideoFragment;
import app.core.utils.DensityUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity2;
import cn.callalin.android.qichetoutiao.lib.manager.views.AdScaleView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TordaRiaPageActivity extends NoSaveStateBaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. It holds a real id only while a page is resumed:
     * renderEntity sets it when the lifecycle is already RESUMED, and onResume sets it otherwise.
     * onCreate and onPause reset it to -1, and onDestroy resets it only when this instance is
     * still the current activity. -1 means no top article.
     */
    public static long activeTopArticleId = -1L;
    public CoordinatorLayout rootCoordinatorLayout;
    public AppBarLayout appBarLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public long tordaRiaId;
    public long tagId;
    /**
     * Stays null until the first successful load. The share click returns early while it is null,
     * so sharing does nothing before data arrives.
     */
    public Map<String, String> shareParams;
    public String incomingType;
    public String triggerKey;

    public ImageView headBannerView;
    public CircleImageView avatarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView subscribeButton;
    public HorizontalScrollView tagScrollView;
    public RowLayout tagRowLayout;
    /**
     * Rebuilt on every renderTags call. Index 0 is always the synthetic catch-all tag, and the
     * tab's real tags follow in list order. The click handler and the scroll-to-selected logic
     * both index into this list.
     */
    public List<CheckedTextView> tagViews = new ArrayList<>();
    public View loadingView;
    public View netErrorView, emptyView;
    public ImageView backNoNetView;
    public View officialSmallView;
    public View officialBigView;
    public AdScaleView scaleAdView;
    /**
     * Label of the chip last picked on any page other than the first. createTagView checks the
     * chip with this label only when the pager is on page 1.
     */
    public String tagFilterName = "所有分类";
    /**
     * Filled by the pager adapter's getItem, keyed by page position. A tag click fetches the
     * current page's fragment from here. If getItem has not yet run for that position, the lookup
     * returns null, the instanceof check fails, and the click only checks the chip.
     */
    public SparseArray<BaseFragment> fragmentCache = new SparseArray<>();
    /**
     * Parallel to tabTypes: the entry at index i is the title of pager page i. Both lists are
     * appended in renderEntity from the entity's tab list.
     */
    public final List<String> tabTitles = new ArrayList<>();
    /**
     * Type strings such as "all", "video", "saturn", "express" and "shortVideo". They choose the
     * fragment class, the tag row, ad visibility and tag-click behaviour for each page.
     */
    public final List<String> tabTypes = new ArrayList<>();
    /**
     * Page to open after loading, from the "we_media_selectTab" extra, which defaults to 0.
     */
    public int selectedTabIndex;
    /**
     * Created in renderEntity for the subscribe button. The follow prompt forwards clicks to it,
     * and onDestroy marks it destroyed.
     */
    public SubscribeButton pagePresenter;
    /**
     * Built in onCreate only when opening is not disabled, so it stays null in the disabled case.
     * onSubscribeClick returns before reading it in that case.
     */
    public TagItem shareDataHolder;
    /**
     * Top article of the loaded entity, or -1 when there is none. onResume republishes it into the
     * static field only when it is positive.
     */
    public long topArticleId;
    /**
     * Index into the current tab's tag list of the tag whose id equals tagId. The scroll after
     * layout reads it, and it keeps its previous value when no tag matches.
     */
    public int selectedTagIndex;
    public String firstTabTagName;

    /**
     * Delegates to launch with tagId -1, so no tag is preselected, and with the first page
     * selected.
     */
    public static void start(long tordaRiaId, String incomingType, String triggerKey) {
        launch(tordaRiaId, -1, 0, incomingType, triggerKey);
    }


    @Override
    public String getStatName() {
        return "自媒体个人页";
    }

    @Override
    public int getStatusBarMode() {
        return 0;
    }

    /**
     * Checks in a fixed order. When opening is disabled it does nothing. When the external open is
     * possible, it opens the account directly by id. Otherwise it triggers the prepared TagItem if
     * that is available, or opens with its config, or opens with a default TagItem config when
     * none was prepared.
     */
    public final void onSubscribeClick() {
        if (OpenWithToutiaoManager.isOpenDisabled(this)) {
            return;
        }

        EventUtil.onEvent("自媒体页面-看更多内容弹窗捆绑-点击总次数");
        if (OpenWithToutiaoManager.canOpenWithToutiao(this)) {
            OpenWithToutiaoManager.openTordaRia(tordaRiaId);
            return;
        }
        if (shareDataHolder != null) {
            if (shareDataHolder.isAvailable()) {
                shareDataHolder.trigger();
            } else {
                OpenWithToutiaoManager.openWithConfig(this, shareDataHolder.buildConfig());
            }
        } else {
            OpenWithToutiaoManager.openWithConfig(this, new TagItem().buildConfig());
        }
    }

    /**
     * Constructs a SubscribePromptDialog for this account and passes a listener that reaches
     * pagePresenter. It must run after pagePresenter is assigned, which renderEntity ensures by
     * calling it right after creating the follow controller.
     */
    public final void bindFollowState() {
        new SubscribePromptDialog(tordaRiaId, this,
                new SubscribePromptDialog.SubscribeListener() {
                    @Override
                    public void onSubscribe(long tordaRiaId) {
                        // forward the subscription to this page's follow button
                        if (tordaRiaId == TordaRiaPageActivity.this.tordaRiaId && pagePresenter != null) {
                            pagePresenter.clickView();
                        }
                    }
                });
    }

    public final void applyStatusBarInset() {
        // Waits for the first global layout so the root view has layout params to edit. The
        // listener removes itself first, so the adjustment runs only once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ToastUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setFitsSystemWindow(false);
                        if (QCConst.STATUS_BAR_TRANSLUCENT) {
                            // onCreate lays content out under the status bar. When the translucent
                            // flag is set, a top margin equal to the status bar height keeps the
                            // coordinator's content below it. The cast assumes the root's parent
                            // is a FrameLayout.
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootCoordinatorLayout.getLayoutParams();
                            int realStatusBarHeight = ScreenUtils.getStatusBarHeight();
                            lp.setMargins(0, realStatusBarHeight, 0, 0);
                            rootCoordinatorLayout.setLayoutParams(lp);
                        }
                    }
                });
            }
        });
    }

    /**
     * Spreads the tabs evenly across the screen. Each tab gets equal weight and a margin on both
     * sides of widthPixels / (3 * tabCount). For example, 1080 px and 3 tabs give 120 px per side,
     * so the margins take 720 px and the remaining 360 px is split equally between the tabs.
     */
    public final void spreadTabStrip() {
        try {
            int tabCount = viewPager.getAdapter().getCount();
            // With zero or one tab there is nothing to spread, and a single tab hides the tab bar
            // anyway.
            if (tabCount < 2) {
                return;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();

            int margin = dm.widthPixels / (3 * tabCount);
            // getDeclaredField searches only the exact runtime class. If that class has no field
            // with this name, NoSuchFieldException is thrown, the catch swallows it, and the tabs
            // keep their default layout.
            Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);

            LinearLayout tabStrip = (LinearLayout) tabStripField.get(tabLayout);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                View tabView = tabStrip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void finish() {
        DimensionUtils.release(getApplication());
        super.finish();
    }

    public final void onApiFinished() {
    }

    /**
     * Switches to the error state. The net-error view is the retry target in onClick, and the
     * separate back button lets the user leave while the normal header is not shown.
     */
    public final void onApiFailure(Exception e) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        backNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img)
            finish();
        else if (v.getId() == R.id.back_img_when_no_net)
            finish();
        else if (v.getId() == R.id.subscribe_btn)
            onSubscribeClick();
        else if (v.getId() == R.id.share) {
            // shareParams is only set by renderEntity, so sharing is ignored until the page data
            // has loaded.
            if (shareParams == null) {
                return;
            }
            EventUtil.onEvent("新闻-新闻专题-分享");
            ShareDialogController.ShareConfig shareConfig = new ShareDialogController.ShareConfig();
            shareConfig.showZan = false;
            shareConfig.showCai = false;
            shareConfig.showToutiaoNum = false;
            shareConfig.showFontSetting = false;
            shareConfig.showCollect = false;
            shareConfig.showReport = true;
            shareConfig.showCopyLink = true;
            shareConfig.collected = true;
            shareConfig.setArticleId(tordaRiaId);
            shareConfig.showDesktop = true;
            shareConfig.shortcutName = titleView.getText().toString();
            // Uses whatever the avatar view currently shows as the home-screen shortcut icon,
            // which may be the layout default if the avatar has not loaded yet.
            shareConfig.shortcutIcon = BitmapUtils.toBitmap(avatarView.getDrawable());
            shareConfig.source = CallalinConfig.getContext().getResources().getString(R.string.toutiao__share_key_tordaria_page);

            String key = "has_show_guide_for_short_cut";
            // The shortcut guide is shown once per user. The stored flag is the string form of
            // true, and it is written as soon as the guide is requested, so later shares skip it.
            if (!String.valueOf(Boolean.TRUE).equals(UserConfig.getUserGene(key))) {
                shareConfig.showShortCutGuide = true;
                UserConfig.putUserGene(key, String.valueOf(Boolean.TRUE));
            }
            ShareDialogController controller = new ShareDialogController();
            controller.showThemedShareDialog(shareConfig, shareParams, null);
        } else if (v.getId() == R.id.net_error_view) {
            // Retry: hide the error, show loading, and run a fresh loader. Its result goes to
            // renderEntity or onApiFailure again.
            netErrorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            ApiExecutor.execute(new TordaRiaEntityLoader(this, tordaRiaId, incomingType));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toutiao__tordaria_page);

        // draw the layout under the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            setStatusBarColor(Color.TRANSPARENT);
        }
        activeTopArticleId = -1L;
        topArticleId = -1L;
        // The extra keys match those written by launch. The defaults are -1 for both ids and 0 for
        // the tab.
        tordaRiaId = getIntent().getLongExtra("we_media_id", -1);
        tagId = getIntent().getLongExtra("we_media_tag_id", -1);
        incomingType = getIntent().getStringExtra("we_media_incoming_type");
        triggerKey = getIntent().getStringExtra("we_media_trigger_key");
        selectedTabIndex = getIntent().getIntExtra("we_media_selectTab", 0);

        rootCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.root_coordinator_layout);

        // Must run after setContentView and after the decor flags above, because it edits the root
        // layout params once the first layout pass has happened.
        applyStatusBarInset();

        loadingView = findViewById(R.id.loading_view);

        netErrorView = findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);

        emptyView = findViewById(R.id.empty_view);
        backNoNetView = (ImageView) findViewById(R.id.back_img_when_no_net);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        headBannerView = (ImageView) findViewById(R.id.tordaria_head_banner);

        avatarView = (CircleImageView) findViewById(R.id.avatar);

        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        subscribeButton = (TextView) findViewById(R.id.subscribe_btn);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.we_media_tag_container);
        tagRowLayout = (RowLayout) findViewById(R.id.we_media_tag_row_layout);
        scaleAdView = (AdScaleView) findViewById(R.id.news_scale_ad_view);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        officialSmallView = findViewById(R.id.official_small);
        officialBigView = findViewById(R.id.official_big);

        // The badges stay hidden, while still keeping their space, until renderEntity learns that
        // the account is official.
        officialBigView.setVisibility(View.INVISIBLE);
        officialSmallView.setVisibility(View.INVISIBLE);

        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.back_img_when_no_net).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        collapsingToolbarLayout.setTitle(null);
        collapsingToolbarLayout.setExpandedTitleColor(Color.RED);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // An empty or null trigger key falls back to the default TagItem.
        if (shareDataHolder == null && !OpenWithToutiaoManager.isOpenDisabled(this)) {
            if (StringUtils.isEmpty(triggerKey)) {
                shareDataHolder = new TagItem();
            } else {
                shareDataHolder = new TagItem(triggerKey);
            }
        }

        loadingView.setVisibility(View.VISIBLE);
        // The page stays on the loading view until the loader calls back into renderEntity or
        // onApiFailure.
        ApiExecutor.execute(new TordaRiaEntityLoader(this, tordaRiaId, incomingType));

        AdOptions.Builder options = new AdOptions.Builder(191);
        // The isDestroyed callback lets the ad loader see that this page is finishing or
        // destroyed.
        this.scaleAdView.loadAd(options, new ApiCallback3() {
            @Override
            public boolean isDestroyed() {
                return isDestroyedOrFinishing();
            }
        });

        EventUtil.onEvent("自媒体页面-总PV");
        EventUtil.onEventWhenReady("自媒体页面-总UV");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagePresenter != null) {
            pagePresenter.markDestroyed();
        }
        fragmentCache.clear();
        tagViews.clear();
        // Clears the shared id only when this instance is still the current activity, so a page
        // opened on top keeps the value it published.
        if (CallalinConfig.getCurrentActivity() == this) {
            activeTopArticleId = -1L;
        }
        topArticleId = -1L;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared id whenever this page leaves the foreground. onResume restores it.
        activeTopArticleId = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setFitsSystemWindow(false);
        // Publishes again on return to the foreground, but only once a positive top article id has
        // loaded.
        if (topArticleId > 0) {
            activeTopArticleId = topArticleId;
        }
    }

    /**
     * Loads the page entity for one account id and incoming type. ActivityApiTask holds the
     * activity, which get() returns, and each result callback calls the base implementation first
     * and then forwards to the matching activity method.
     */
    public static class TordaRiaEntityLoader extends ActivityApiTask<TordaRiaPageActivity, TordaRiaEntity2> {
        public final long tordaRiaId;
        public final String incomingType;

        public TordaRiaEntityLoader(TordaRiaPageActivity tordaRiaPageActivity, long tordaRiaId, String incomingType) {
            super(tordaRiaPageActivity);
            this.tordaRiaId = tordaRiaId;
            this.incomingType = incomingType;
        }

        @Override
        public void onApiSuccess(TordaRiaEntity2 content) {
            get().renderEntity(content);
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            get().onApiFailure(e);
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            get().onApiFinished();
        }

        @Override
        public TordaRiaEntity2 request() throws Exception {
            // Fetches the account detail through TordaRiaApi, passing the incoming type as the
            // only request argument.
            return new TordaRiaApi(tordaRiaId).fetchDetail(incomingType);
        }
    }

    /**
     * Avatar callback. It returns false in both the failure and complete cases. On completion it
     * sets the avatar on the main thread, then builds a blurred banner on CallalinConfig's
     * executor, then returns to the main thread to show it.
     */
    public ImageLoader.LoadingListener<Bitmap> avatarLoadListener = new ImageLoader.LoadingListener<Bitmap>() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public boolean onLoadingFailed(String imageUri, View view, Throwable failReason) {
            return false;
        }

        @Override
        public boolean onLoadingComplete(String imageUri, View view, final Bitmap avatar) {
            ToastUtils.runOnMainThread(new Runnable() {
                public void run() {
                    // Skips all view work once the page is finishing or destroyed, because the
                    // load may finish after the user left.
                    if (isFinishing() || isDestroyedOrFinishing()) {
                        return;
                    }
                    avatarView.setImageBitmap(avatar);

                    CallalinConfig.execute(new Runnable() {
                        public void run() {
                            if (avatar == null || avatar.isRecycled()) {
                                return;
                            }
                            int width = avatar.getWidth();
                            int height = avatar.getHeight();

                            // Zero-sized bitmaps cannot be scaled or blurred, so the banner keeps
                            // whatever it showed before.
                            if (width <= 0 || height <= 0) {
                                return;
                            }

                            // Shrinks the avatar to a quarter in each dimension before blurring,
                            // which keeps the blur cheap. For example, 400x400 becomes 100x100.
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(avatar, width / 4, height / 4, false);
                            Bitmap scaledBitmap2 = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(scaledBitmap2);
                            // -1 is 0xFFFFFFFF, opaque white. Filling with it first means
                            // transparent avatar pixels blur toward white instead of black.
                            canvas.drawColor(-1);
                            canvas.drawBitmap(scaledBitmap, 0, 0, null);
                            // Stack blur with radius 8 on the shrunken copy.
                            final Bitmap blur = app.debug.tools.BitmapBlur.stackBlur(scaledBitmap2, 8, false);

                            ToastUtils.runOnMainThread(new Runnable() {
                                public void run() {
                                    if (TordaRiaPageActivity.this != null && !isFinishing()) {
                                        FrameLayout framelayout = (FrameLayout) TordaRiaPageActivity.this.findViewById(R.id.root_frame_layout);
                                        if (framelayout == null) {
                                            return;
                                        }

                                        // The intermediates are recycled right after this runnable
                                        // is posted. The check falls back to the unblurred avatar
                                        // if the blur result is null or already recycled when it
                                        // runs.
                                        if (blur == null || blur.isRecycled()) {
                                            headBannerView.setImageBitmap(avatar);
                                        } else {
                                            headBannerView.setImageBitmap(blur);
                                        }

                                        // 200 dp is converted with the system display metrics, so
                                        // a density of 3 gives 600 px.
                                        int dimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, Resources.getSystem().getDisplayMetrics());
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dimension);
                                        ImageView shadeImgView = new ImageView(TordaRiaPageActivity.this);
                                        shadeImgView.setBackgroundColor(0x80000000);
                                        shadeImgView.setLayoutParams(layoutParams);
                                        // The view is inserted at index 1, which layers the
                                        // half-transparent black shade over whatever sits at index
                                        // 0 and under the later children.
                                        framelayout.addView(shadeImgView, 1);
                                    }
                                }
                            });
                            // Recycling only the two intermediate bitmaps is enough here, since
                            // the avatar and blur references go to views.
                            scaledBitmap.recycle();
                            scaledBitmap2.recycle();
                        }
                    });
                }
            });
            return false;
        }
    };

    /**
     * Runs on a successful load. The order matters: header data first, then the follow controller,
     * then the tab lists, the page listener and the adapter, then the tag row, and finally the
     * starting page.
     */
    public final void renderEntity(TordaRiaEntity2 entity) {
        // A null entity or an empty tab list only shows a toast. The loading view stays visible
        // and no pages are built.
        if (entity == null || CollectionUtils.isEmpty(entity.tabList)) {
            ToastUtils.show("噢，自媒体号的数据不见了");
            return;
        }

        backNoNetView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        rootCoordinatorLayout.setVisibility(View.VISIBLE);

        // topArticleId is always stored. The static copy is updated immediately only when the page
        // is already resumed. Otherwise onResume publishes it later.
        if (null != entity.topArticleId) {
            topArticleId = entity.topArticleId;
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                activeTopArticleId = topArticleId;
            }
        }

        if (shareParams == null) {
            shareParams = new HashMap<>();
        }
        // A HashMap created on the first load is reused and cleared. Appending "" turns a null
        // name or description into the text "null".
        shareParams.clear();
        shareParams.put("id", tordaRiaId + "");
        shareParams.put("title", entity.name + "");
        shareParams.put("desc", entity.wmDescription + "");

        titleView.setText(entity.name + "");
        subtitleView.setText(entity.wmDescription + "");

        // official is a Boolean object, so null is treated as not official.
        if (entity.official != null && entity.official) {
            officialSmallView.setVisibility(View.VISIBLE);
            officialBigView.setVisibility(View.VISIBLE);
        } else {
            officialBigView.setVisibility(View.INVISIBLE);
            officialSmallView.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(entity.avatar)) {
            ImageLoader.loadBitmap(entity.avatar, avatarLoadListener, null);
        }

        pagePresenter = new FollowButtonController(subscribeButton, this, 4, tordaRiaId, "detail",
                null, null);

        bindFollowState();

        // entity.tabList 一定不为空
        for (int i = 0; i < entity.tabList.size(); ++i) {
            tabTitles.add(entity.tabList.get(i).name);
            tabTypes.add(entity.tabList.get(i).type);
        }

        // Value passed to every article fragment. Three or more tabs give true and show the
        // divider. Exactly one tab gives true only when that tab has no tags, and also hides the
        // tab bar. Two tabs give false.
        boolean tagRowFlag = true;
        if (entity.tabList.size() >= 3) {
            this.findViewById(R.id.line_spacing_tab).setVisibility(View.VISIBLE);
        } else if (entity.tabList.size() == 1) {
            tagRowFlag = CollectionUtils.isEmpty(entity.tabList.get(0).tordaRiaTagList);
            tabLayout.setVisibility(View.GONE);
            this.findViewById(R.id.line_spacing_tab).setVisibility(View.GONE);
            // shrink the header by 50dp
            int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // Shrinks the app bar by the 50 dp the hidden tab bar used. At density 3, a measured
            // height of 600 px becomes 450 px. updateTagVisibility may subtract another 50 dp if
            // no tab has tags.
            layoutParams.height = appBarLayout.getMeasuredHeight() - layoutHeight;
            appBarLayout.setLayoutParams(layoutParams);
        } else {
            tagRowFlag = false;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                // Maps each page type to a tag row. "all" uses the tags of tab 0 and "video" those
                // of tab 1. "saturn" and "express" show only the catch-all chip. Any other type
                // leaves the row unchanged.
                String type = tabTypes.get(position);
                if ("saturn".equals(type)) {
                    renderTags(null, -1);
                    EventUtil.onEvent("自媒体页面-社区-点击总次数");
                } else if ("all".equals(type)) {
                    EventUtil.onEvent("自媒体页面-全部-页面PV");
                    renderTags(entity, 0);
                } else if ("video".equals(type)) {
                    renderTags(entity, 1);
                    EventUtil.onEvent("自媒体页面-视频-页面PV");
                } else if ("express".equals(type)) {
                    renderTags(null, -1);
                }

                if ("all".equals(type)) {
                    scaleAdView.setVisibility(View.VISIBLE);
                    // When the ad view holds an AdItemHandler under this key, it is notified each
                    // time the "all" page becomes visible again.
                    if (scaleAdView.getTag(R.id.toutiao__picture_last_ad) != null && scaleAdView.getTag(R.id.toutiao__picture_last_ad) instanceof AdItemHandler) {
                        ((AdItemHandler) scaleAdView.getTag(R.id.toutiao__picture_last_ad)).onAdVisible();
                    }
                } else {
                    scaleAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps up to five pages on each side alive, so the fragments recorded in fragmentCache
        // stay attached while the user switches pages.
        viewPager.setOffscreenPageLimit(5);
        // Copied into a final local so the anonymous adapter can read it.
        final boolean tabPageTagRowFlag = tagRowFlag;
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // "shortVideo" pages get a video fragment keyed by the entity's own id as a
                // string. Every other type gets an article fragment for this page's type and
                // title. Both kinds are recorded in fragmentCache under their position.
                if ("shortVideo".equals(tabTypes.get(position))) {
                    TordaRiaVideoFragment videoFragment = TordaRiaVideoFragment.newInstance(String.valueOf(entity.tordaRiaId));
                    fragmentCache.put(position, videoFragment);
                    return videoFragment;
                } else {
                    TordaRiaArticleFragment fragment = TordaRiaArticleFragment.
                            newInstance(tordaRiaId, tagId, incomingType, tabTypes.get(position), tabTitles.get(position)
                                    , tabPageTagRowFlag);
                    fragmentCache.put(position, fragment);
                    return fragment;
                }
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });

        // setupWithViewPager builds one tab per adapter page from getPageTitle. The extra listener
        // moves the pager when a tab is selected.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Has to run after the adapter is set, because it reads the adapter's page count.
        this.spreadTabStrip();

        updateTagVisibility(entity);
        // Opens the requested page without animation, after the tag row has been prepared for tab
        // 0.
        viewPager.setCurrentItem(selectedTabIndex, false);
    }

    /**
     * When no tab has any tags, it shrinks the app bar by 50 dp and hides the tag row and its
     * scroller. Otherwise it shows the tags of tab 0 plus the catch-all chip.
     */
    public final void updateTagVisibility(TordaRiaEntity2 entity) {
        if (hasNoTags(entity)) {
            //如果没有标签则隐藏
            int layoutHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem().getDisplayMetrics());
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            layoutParams.height = appBarLayout.getMeasuredHeight() - layoutHeight;
            appBarLayout.setLayoutParams(layoutParams);
            tagRowLayout.setVisibility(View.GONE);
            tagScrollView.setVisibility(View.GONE);
        } else {
            renderTags(entity, 0);
        }
    }

    /**
     * Prefers the current activity as the context. When there is none it falls back to the
     * application context, and then FLAG_ACTIVITY_NEW_TASK is added because starting an activity
     * from a non-activity context requires it. The extra keys match those read in onCreate.
     */
    public static void launch(long tordaRiaId, long tagId, int selectedTabIndex, String incomingType, String triggerKey) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }

        Intent intent = new Intent(context, TordaRiaPageActivity.class);
        intent.putExtra("we_media_id", tordaRiaId);
        intent.putExtra("we_media_tag_id", tagId);
        intent.putExtra("we_media_incoming_type", incomingType);
        intent.putExtra("we_media_trigger_key", triggerKey);
        intent.putExtra("we_media_trigger_key", triggerKey);
        intent.putExtra("we_media_selectTab", selectedTabIndex);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void startWithIncomingType(long tordaRiaId, String incomingType) {
        start(tordaRiaId, incomingType, null);
    }

    /**
     * Adds up the tag counts of all tabs, skipping null or empty lists. It returns true for a null
     * entity, an empty tab list, or a total of zero.
     */
    public final boolean hasNoTags(TordaRiaEntity2 entity) {
        if (entity == null || CollectionUtils.isEmpty(entity.tabList)) {
            return true;
        } else {
            int tagSize = 0;
            for (int i = 0; i < entity.tabList.size(); ++i) {
                if (CollectionUtils.isNotEmpty(entity.tabList.get(i).tordaRiaTagList)) {
                    tagSize += entity.tabList.get(i).tordaRiaTagList.size();
                }
            }

            return tagSize == 0;
        }
    }

    /**
     * Replaces every chip. The synthetic catch-all chip, with ids "-1", always comes first. A null
     * entity or an out-of-range tabIndex, such as -1, leaves that chip alone.
     */
    public final void renderTags(TordaRiaEntity2 entity, int tabIndex) {
        this.tagRowLayout.removeAllViews();
        this.tagViews.clear();

        TordaRiaEntity2.TordaRiaTag item = new TordaRiaEntity2.TordaRiaTag();
        item.tordaRiaTagName = "所有分类";
        item.tordaRiaId = "-1";
        item.tordaRiaTagId = "-1";

        this.tagViews.add(createTagView(item));
        this.tagRowLayout.addView(this.tagViews.get(0));
        if (entity == null || CollectionUtils.isEmpty(entity.tabList) || tabIndex >= entity.tabList.size() || tabIndex < 0) {
            return;
        }

        List<TordaRiaEntity2.TordaRiaTag> tags = entity.tabList.get(tabIndex).tordaRiaTagList;

        if (CollectionUtils.isNotEmpty(tags)) {
            for (int i = 0; i < tags.size(); ++i) {
                // Compares string ids, so tagId 42 matches "42". When several tags match, the last
                // one wins.
                if (tags.get(i).tordaRiaTagId.equals(tagId + "")) {
                    selectedTagIndex = i;
                }
                CheckedTextView tagView = createTagView(tags.get(i));
                this.tagViews.add(tagView);
                this.tagRowLayout.addView(tagView);
            }
        }

        // Widths are only measured after layout, so the scroll waits for the next global layout
        // and removes its listener so it runs once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int scrollX = 0;
                // Adds up the widths of the first selectedTagIndex chips. With selectedTagIndex 2,
                // the widths of chips 0 and 1 are summed, so the chip at index 2 starts at the
                // left edge. min keeps the loop inside tagViews.
                int index = Math.min(selectedTagIndex, tagViews.size());
                for (int i = 0; i < index; ++i) {
                    scrollX += tagViews.get(i).getMeasuredWidth();
                }

                tagScrollView.scrollTo(scrollX, 0);
            }
        });
    }

    /**
     * Inflates one chip and chooses its initial checked state from the current page. On page 0 the
     * chip matching a positive tagId is checked, or the catch-all label when tagId is not
     * positive. On page 1 the label equal to tagFilterName is checked. On other pages the inflated
     * default is kept.
     */
    public final CheckedTextView createTagView(final TordaRiaEntity2.TordaRiaTag tag) {
        final CheckedTextView tagView = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout.toutiao__item_tordaria_label, null);
        tagView.setText(tag.tordaRiaTagName);

        if (viewPager.getCurrentItem() == 0) {
            if (tagId > 0) {
                if (tag.tordaRiaTagId.equals(tagId + "")) {
                    tagView.setChecked(true);
                } else {
                    tagView.setChecked(false);
                }
            } else {
                if ("所有分类".equals(tag.tordaRiaTagName)) {
                    tagView.setChecked(true);
                } else {
                    tagView.setChecked(false);
                }
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (tagFilterName.equals(tag.tordaRiaTagName)) {
                tagView.setChecked(true);
            }
        }

        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the chip that is already selected does nothing.
                if (tagView.isChecked())
                    return;

                // On the "all" page, a Boolean true tag on the ad view allows one slide-out. The
                // tag is set to false before animating, so it slides only once. The distance is
                // 70% of 120 dp: at density 3 that is 360 * 0.7 = 252 px, over 500 ms.
                if ("all".equals(tabTypes.get(viewPager.getCurrentItem())) &&
                        scaleAdView.getTag() != null && scaleAdView.getTag() instanceof Boolean) {
                    Boolean canAnimation = (Boolean) scaleAdView.getTag();
                    if (canAnimation) {
                        float width = (float) DensityUtils.dpToPx(TordaRiaPageActivity.this, 120) * (0.7f);
                        scaleAdView.setTag(false);

                        ObjectAnimator animator = ObjectAnimator.ofFloat(scaleAdView, "translationX", 0, width);
                        animator.setDuration(500).start();
                    }
                }

                // On a "saturn" page the chip is only marked checked and nothing is filtered.
                if ("saturn".equals(tabTypes.get(viewPager.getCurrentItem()))) {
                    tagView.setChecked(true);
                    return;
                }

                if (!(fragmentCache.get(viewPager.getCurrentItem()) instanceof TordaRiaArticleFragment)) {
                    tagView.setChecked(true);
                    return;
                }
                TordaRiaArticleFragment fragment = (TordaRiaArticleFragment) fragmentCache.get(viewPager.getCurrentItem());
                // Ignored while the fragment is still loading, so the selection and the shown list
                // stay in step.
                if (fragment == null || fragment.isLoading()) {
                    return;
                }

                // 取消旧的
                for (int i = 0; i < tagViews.size(); ++i) {
                    // Stops at the first checked chip it finds, so at most one chip is unchecked
                    // here.
                    if (tagViews.get(i).isChecked()) {
                        tagViews.get(i).setChecked(false);
                        break;
                    }
                }

                tagView.setChecked(true);
                // Stores the label separately for page 0 and for the other pages, so createTagView
                // can restore the choice for page 1.
                if (viewPager.getCurrentItem() == 0) {
                    firstTabTagName = tagView.getText().toString();
                } else {
                    tagFilterName = tagView.getText().toString();
                }

                EventUtil.onEvent("自媒体页面-标签点击-总次数");
                // The catch-all chip parses to -1. The stored tagId then becomes -1, so page 0
                // falls back to checking the catch-all label on the next rebuild.
                fragment.filterByTag(Long.parseLong(tag.tordaRiaTagId));

                try {
                    tagId = Long.parseLong(tag.tordaRiaTagId);
                } catch (Exception ignore) {
                }
            }
        });

        return tagView;
    }
}
