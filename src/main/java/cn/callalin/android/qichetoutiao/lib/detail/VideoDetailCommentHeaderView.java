/*
 * A LinearLayout that serves as the header above a video detail page's comment list, filled from
 * one ArticleEntity. The constructor inflates the layout, looks up child views, hides optional
 * sections and registers a local broadcast receiver. create() then posts setArticle, which stores
 * the article, title, description and album flag and calls bindArticleData to fill each section.
 * In album mode, RelatedLoader fetches related articles off the UI thread, may splice an ad in at
 * index 2, and hands the result back to bindRelatedList, UpdatePanel and the RelatedDataCallback.
 * Async callbacks check the shared destroyed flag before touching views, and destroy() must run to
 * unregister the receiver and dismiss any open related dialog.
 */
package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.facade.AdLoadListener;
import ad.facade.AdLoader;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.moon.trigger.TriggerParam;
import app.share.resource.ResourceFactory;
import app.news.db.NewsDatabase;
import app.news.db.ShareHelper;
import app.news.list.ArticleListDataAdapter;
import app.news.list.BaseListAdapter;
import app.toutiao.api.ApiSession;
import app.article.api.ArticleLikeApi;
import app.article.api.RelatedApi;
import app.openwith.toutiao.ArticleBindChecker;
import app.openwith.toutiao.BindFilter;
import app.openwith.toutiao.MinimalBindCategory;
import app.toutiao.feed.ArticleCollector;
import app.client.base.news.feed.list.AdapterConfig;
import app.video.detail2.NewsUtils;
import app.video.detail2.RelatedArticles;
import app.toutiao.detail.state.AppComponents;
import app.news.category.SubscribeButton;
import app.news.category.VideoListFragment3;
import app.toutiao.resource.BindResourceHelper;
import app.news.db.ShareDialogController.ShareConfig;
import app.common.ArticleNavigator;
import app.core.util.BitmapUtils;
import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.toutiao.utils.VideoDownloader;
import app.common.image.ImageLoader;
import app.video.playback.VideoPlayer;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.views.CommonHorizontalView;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.video.VideoPlayInfo;

import com.alibaba.fastjson.JSON;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 视频详情评论列表头部
 */
public class VideoDetailCommentHeaderView
        extends LinearLayout
        implements View.OnClickListener,
        ArticleCollector.CollectListener, AppComponents {

    /**
     * Weak handle on the dialog most recently opened by showRelatedDialog, so destroy() can
     * dismiss it while the header holds no strong reference to it.
     */
    public Reference<Dialog> relatedDialog;

    /**
     * Yields 0 while no article has been set.
     */
    private long getArticleId() {
        return article == null ? 0 : article.getArticleId();
    }

    /**
     * Background API task that sends one like or dislike change through ArticleLikeApi. Callers
     * update the local NewsDatabase record before queuing it, and onApiSuccess leaves the view
     * untouched.
     */
    public static class CollectTask extends ApiTask<VideoDetailCommentHeaderView, Void> {
        public long articleId;
        public boolean collect;
        public boolean cancel;// 是否取消赞或踩

        public CollectTask(VideoDetailCommentHeaderView target, long articleId, boolean collect) {
            super(target);
            this.articleId = articleId;
            this.collect = collect;
        }

        @Override
        public Void request() throws Exception {
            // The three flags go straight to setLike; the Void result type means there is nothing
            // to return but null.
            new ArticleLikeApi().setLike(articleId, collect, cancel);
            return null;

        }

        /**
         * Used when a previous like or dislike is withdrawn; the three-argument constructor leaves
         * cancel at false.
         */
        public CollectTask(VideoDetailCommentHeaderView target, final long articleId, final boolean collect, final boolean cancel) {
            super(target);
            this.articleId = articleId;
            this.collect = collect;
            this.cancel = cancel;
        }

        @Override
        public void onApiSuccess(Void data) {
        }
    }

    /**
     * Selected state follows zan, and the count is the stored up count plus one for a local like:
     * upCount 12 with zan true shows the formatted 13. Only zan changes the view; cai is accepted
     * but not used.
     */
    public final void updatePraiseState(boolean zan, boolean cai) {
        if (isDestroyed()) {
            return;
        }

        praiseView.setSelected(zan);
        praiseView.setText(DimensionUtils.formatCountWithSuffix(article.getUpCount() + (zan ? 1 : 0), ""));
    }

    /**
     * Flips the local like record and mirrors it to the server. If the article is liked, the
     * record is removed and a cancel-like is sent. Otherwise any dislike is withdrawn first, then
     * the like is saved and sent. The database calls run on the caller's thread; praise() runs
     * this on the CallalinConfig executor.
     */
    public final void toggleCollect() {
        ArticleEntity entity = article;
        if (entity == null) {
            return;
        }
        final long articleId = entity.getArticleId();
        if (NewsDatabase.getInstance().isZan(articleId)) {
            NewsDatabase.getInstance().deleteZanRecordByArticle(articleId);
            ApiExecutor.execute(new CollectTask(this, articleId, true, true));
        } else {
            // 之前踩过，先取消踩
            if (NewsDatabase.getInstance().isCai(articleId)) {
                // The dislike is dropped both locally and remotely (collect false, cancel true)
                // before saveZan, so the like is never stored next to an active dislike.
                NewsDatabase.getInstance().deleteZanRecord(articleId);
                ApiExecutor.execute(new CollectTask(this, articleId, false, true));
            }
            NewsDatabase.getInstance().saveZan(articleId);
            ApiExecutor.execute(new CollectTask(this, articleId, true));
        }
    }

    /**
     * Set through setVideoConfig; it controls whether the download button shows and supplies the
     * URL and id when it is clicked.
     */
    public VideoNewsActivity.VideoConfig videoConfig;

    /**
     * 视频选中监听
     */
    public VideoListFragment3.OnArticleSelectedListener onSelectVideo;

    /**
     * Most bind methods dereference this without a null check, so setArticle must run before them;
     * onClick and loadCollectStatus do check for null.
     */
    public ArticleEntity article;

    // 文本内容(滚动)
    public TextView titleView;
    public TextView descView;
    /**
     * Arrow that toggles infoContainer and flips its own rotation between 0 and 180 in onClick.
     */
    public ImageView descActionView;

    /**
     * Clicking it appends the first video URL to the description, or strips it again (see
     * toggleSourceUrl).
     */
    public View showSourceView;

    // 视频信息
    public View downloadView;
    public TextView playNumberView;

    // 频道入口
    public View channelExtra;
    public ImageView channelIcon;
    public TextView channelText;
    /**
     * Built in findViews and hidden at once; it is only shown when RelatedLoader binds a non-empty
     * recommended list.
     */
    public UpdatePanel updatePanel;

    // 车系相关推荐
    public ViewGroup carContainer;
    public TextView carTitle;

    // 图文
    public TextView pictureDescribe;
    public LinearLayout pictureDescribeLayout;
    public LinearLayout imgTextContent;
    public LinearLayout thumbsContainer;

    // 相关阅读
    public ViewGroup relatedContent;
    /**
     * Receives the related list after RelatedLoader has bound it, including any inserted ad entry.
     */
    public RelatedDataCallback relatedDataCallback;
    public TextView relatedTitle;
    /**
     * Shown only when the related list has more than eight entries, and carries the full list in
     * its tag for the dialog.
     */
    public RelativeLayout relatedMoreLayout;

    // 按钮
    public TextView praiseView;
    public LinearLayout shareLayout;

    // 汽车经销商信息
    public ViewGroup dealerInfoLayout;
    public ViewGroup dealerPhoneLayout;
    public ViewGroup dealerAddressLayout;
    public TextView dealerCompanyView;
    public TextView dealerPhoneView;
    public TextView dealerAddressView;

    /*
     * 自媒体
     */
    public View tordaRiaContainer;
    public ImageView tordaRiaIcon;
    public TextView tordaRiaTitle;
    public TextView tordaRiaDesc;
    public TextView tordaRiaSubscribe;

    /**
     * Created only when OpenWithToutiaoManager.isEnabled is true in bindTordaRia; it stays null
     * otherwise, which is why destroy() and refresh() check it.
     */
    public SubscribeButton subscribeHelper;
    /**
     * True makes bindArticleData show tags and load related articles; false hides the related
     * section and sets the header text.
     */
    public boolean albumMode;
    public String videoTitle;
    public String videoDesc;
    /**
     * Collapsible block that the description arrow shows and hides.
     */
    public View infoContainer;

    /**
     * Only inflates and wires views; no data is shown until setArticle runs.
     */
    public VideoDetailCommentHeaderView(Context context) {
        super(context);
        init();
    }

    public VideoListFragment3.OnArticleSelectedListener getOnSelectVideo() {
        return onSelectVideo;
    }

    public RelatedDataCallback getRelatedDataComplete() {
        return relatedDataCallback;
    }

    public VideoNewsActivity.VideoConfig getVideoConfig() {
        return videoConfig;
    }

    /**
     * Set by destroy() and reset only by init(). Every async callback here checks it before
     * touching views.
     */
    public boolean destroyed;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Sets the flag first so callbacks still queued bail out. It then drops the related and car
     * rows, marks the subscribe helper, unregisters the receiver that findViews registered, and
     * dismisses the related dialog if it has not been collected.
     */
    public void destroy() {
        destroyed = true;
        relatedContent.removeAllViews();
        carContainer.removeAllViews();
        if (subscribeHelper != null) {
            subscribeHelper.markDestroyed();
        }
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(shareReceiver);
        if (relatedDialog != null) {
            Dialog dialog = relatedDialog.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Runs toggleCollect on the executor so the database writes stay off the UI thread. Only after
     * it finishes is loadCollectStatus posted, so the status read that follows sees the new
     * record.
     */
    public final void praise() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                toggleCollect();
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCollectStatus();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the related rows from the list cached in relatedContent's tag and refreshes the
     * subscribe button, if there is one.
     */
    public void refresh() {
        restoreRelatedList();
        if (subscribeHelper != null) {
            subscribeHelper.refresh();
        }
    }

    /**
     * Both actions only reload the like state, so a like or dislike made from the share menu shows
     * up here. It is registered in findViews and removed in destroy().
     */
    public BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("share_menu_zan".equals(intent.getAction())) {
                if (!isDestroyed()) {
                    loadCollectStatus();
                }
            } else if ("share_menu_cai".equals(intent.getAction())) {
                if (!isDestroyed()) {
                    loadCollectStatus();
                }
            }
        }
    };

    /**
     * Needs a non-null article. The share image content is not set here; the share click handler
     * adds it once the thumbnail bitmap loads.
     */
    public final ShareConfig buildShareParams() {
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.source = "detail";
        shareConfig.setArticleId(article.getArticleId());
        shareConfig.subtitle = article.getShareLink();
        return shareConfig;
    }

    public void release() {
    }

    /**
     * Restores the plain channel look (icon, more arrow, two text lines) and points the click at
     * the channel's navProtocol. It is also the fallback when the ad request fails. Without a
     * channelEntity it returns and leaves the entry as it was.
     */
    public final void bindChannelEntry() {
        if (article.channelEntity == null) {
            return;
        }
        channelText.setMaxLines(2);
        channelIcon.setVisibility(VISIBLE);
        channelExtra.findViewById(R.id.channel_more).setVisibility(VISIBLE);
        ImageLoader.display(article.channelEntity.icon, channelIcon);
        // The channel title is rendered as HTML, so markup in it is interpreted rather than shown
        // literally.
        channelText.setText(Html.fromHtml(article.channelEntity.title));
        final String navProtocol = article.channelEntity.navProtocol;
        channelExtra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.onEvent("视频-视频详情-底部频道引流-点击总次数");
                ArticleNavigator.openUrl(navProtocol);
            }
        });
    }

    /**
     * Fills every section from the current article, in order: the album or related part,
     * commentary, thumbnail strip, video info, car series, dealer, self-media, actions, channel
     * ad, and collect status.
     */
    public final void bindArticleData() {
        if (isDestroyed()) {
            return;
        }
        TextView headerText = (TextView) findViewById(R.id.toutiao__comment_header_txt);
        // Album mode shows tags and starts RelatedLoader for this article; otherwise the related
        // title, list, tags and more-row are hidden and the header text is replaced.
        if (albumMode) {
            bindTags(article);
            ApiExecutor.execute(new RelatedLoader(this, article.getArticleId()));
            headerText.setVisibility(GONE);
        } else {
            relatedContent.setVisibility(GONE);
            relatedMoreLayout.setVisibility(GONE);
            findViewById(R.id.news_details_tags).setVisibility(GONE);
            findViewById(R.id.news_details_text_article_related).setVisibility(GONE);
            headerText.setText("专辑列表");
        }
        if (StringUtils.isEmpty(article.getCommentary())) {
            pictureDescribeLayout.setVisibility(GONE);
        } else {
            pictureDescribeLayout.setVisibility(VISIBLE);
            pictureDescribe.setText(article.getCommentary());
        }
        if (StringUtils.isEmpty(article.getThumbnails())) {
            thumbsContainer.setVisibility(GONE);
        } else {
            thumbsContainer.setVisibility(VISIBLE);
            try {
                // Thumbnails are a JSON string array; a parse failure is logged by the catch
                // below.
                List<String> thumbs = JSON.parseArray(article.getThumbnails(), String.class);
                // Fewer than three URLs hides the strip. With five URLs, only the first three fill
                // the three fixed slots.
                if (CollectionUtils.isEmpty(thumbs) || thumbs.size() < 3) {
                    thumbsContainer.setVisibility(GONE);
                } else {
                    ImageView item1 = (ImageView) thumbsContainer.findViewById(R.id.img_text_thumb_1);
                    ImageView item2 = (ImageView) thumbsContainer.findViewById(R.id.img_text_thumb_2);
                    ImageView item3 = (ImageView) thumbsContainer.findViewById(R.id.img_text_thumb_3);
                    ImageLoader.display(thumbs.get(0), item1, ImageLoader.optionsWithoutError(item1.getWidth()));
                    ImageLoader.display(thumbs.get(1), item2, ImageLoader.optionsWithoutError(item2.getWidth()));
                    ImageLoader.display(thumbs.get(2), item3, ImageLoader.optionsWithoutError(item3.getWidth()));
                }
            } catch (Exception e) {
                Logger.error("", e.getMessage());
            }
        }
        // These run unconditionally after the album branch, so non-album mode still gets video
        // info, car series, dealer, self-media, actions and the channel ad.
        bindVideoInfo();
        loadCarSerials(article.getCarSerials());
        bindDealerInfo();
        bindTordaRia();
        bindActions();
        loadAd();
        // Passes this header as the CollectListener, with false as the collect argument; the
        // listener methods are at the end of the class.
        new ArticleCollector(this, article.getArticleId(), false);
    }

    /**
     * Shows the channel entry first (or hides it and clears its click). It then asks AdLoader for
     * an ad carrying the article id and, when positive, the self-media and main car ids. A loaded
     * ad converts the entry into an ad entry; an error falls back to bindChannelEntry.
     */
    public final void loadAd() {
        if (article == null) {
            return;
        }
        // 先显示频道入口（如有），再加载频道入口广告，加载到广告则替换为广告入口，加载失败则显示频道入口
        if (article.channelEntity != null) {
            channelExtra.setVisibility(View.VISIBLE);
            bindChannelEntry();
        } else {
            channelExtra.setVisibility(View.GONE);
            channelExtra.setOnClickListener(null);
        }
        AdOptions.Builder builder = new AdOptions.Builder(237);
        builder.putExtra("articleId", String.valueOf(article.getArticleId()));
        // Ids of zero or below are left out of the extras entirely.
        if (article.getTordaRiaId() > 0) {
            builder.putExtra("tordaRiaId", String.valueOf(article.getTordaRiaId()));
        }
        if (article.getMainSerials() > 0) {
            builder.putExtra("mainCarId", String.valueOf(article.getMainSerials()));
        }
        AdLoader.getInstance().loadAdWithListener(builder.build(), new AdLoadListener() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemList) {
                // The ad can arrive after the page is gone, so the destroyed check comes before
                // any view access.
                if (isDestroyed()) {
                    return;
                }

                if (CollectionUtils.isEmpty(adItemList)) {
                    return;
                }
                // Only the first ad item is used; any others in the list are ignored.
                final AdItemHandler adItem = adItemList.get(0);
                if (adItem == null) {
                    return;
                }

                // Ad mode makes the entry visible even when no channelEntity existed, and hides
                // the channel icon and more arrow.
                channelExtra.setVisibility(View.VISIBLE);
                channelIcon.setVisibility(View.GONE);
                channelExtra.findViewById(R.id.channel_more).setVisibility(View.GONE);
                TextView adTagView = (TextView) channelExtra.findViewById(R.id.tv_ad_label);
                adTagView.setVisibility(VISIBLE);
                // A missing ad label falls back to a fixed text.
                String adLabel = DimensionUtils.getAdLabel(adItem);
                if (StringUtils.isNotEmpty(adLabel)) {
                    adTagView.setText(adLabel);
                } else {
                    adTagView.setText("广告");
                }
                // Text falls back in order: content text, then title, then default text.
                String title = adItem.getContentText();
                if (StringUtils.isEmpty(title)) {
                    title = adItem.getTitle();
                }
                if (StringUtils.isEmpty(title)) {
                    title = adItem.getDefaultText();
                }
                channelText.setText(title);
                channelText.setMaxLines(2);
                // The view statistic fires once per successful load. The new click listener
                // replaces the channel navigation and only fires the click statistic.
                adItem.fireViewStatistic();
                channelExtra.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adItem.fireClickStatistic();
                    }
                });
            }

            @Override
            public void onReceiveError(Throwable error) {
                // With no channelEntity, bindChannelEntry returns at once, so the entry keeps the
                // state set before the request.
                if (isDestroyed()) {
                    return;
                }
                bindChannelEntry();
            }
        });
    }

    /**
     * dealerInfoLayout may be missing from the layout (findViews null-checks it), in which case
     * nothing happens. The company name is always set when the block shows; the phone and address
     * rows each hide when their text is empty.
     */
    public final void bindDealerInfo() {
        if (dealerInfoLayout == null) {
            return;
        }

        if (article == null || StringUtils.isEmpty(article.getDealerInfo())) {
            dealerInfoLayout.setVisibility(View.GONE);
            return;
        }

        dealerInfoLayout.setVisibility(View.VISIBLE);

        // Dealer data is a JSON object string parsed with fastjson into DealerInfo.
        final DealerInfo dealerInfo = JSON.parseObject(article.getDealerInfo(), DealerInfo.class);
        dealerCompanyView.setText(dealerInfo.companyName);
        if (StringUtils.isNotEmpty(dealerInfo.phone)) {
            dealerPhoneLayout.setVisibility(View.VISIBLE);
            dealerPhoneView.setText(dealerInfo.phone);
        } else {
            dealerPhoneLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(dealerInfo.address)) {
            dealerAddressLayout.setVisibility(View.VISIBLE);
            dealerAddressView.setText(dealerInfo.address);
        } else {
            dealerAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定点赞和分享按钮
     */
    public final void bindActions() {
        // Both buttons route into this view's onClick, which tells them apart by view id.
        praiseView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        loadCollectStatus();
    }

    /**
     * Two hops: the records are read on the executor, then applied on the UI thread. The destroyed
     * flag is checked on both sides because destroy() may run between them.
     */
    public final void loadCollectStatus() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if (article == null || isDestroyed()) {
                    return;
                }
                final boolean zan = NewsDatabase.getInstance().isZan(article.getArticleId());
                final boolean cai = NewsDatabase.getInstance().isCai(article.getArticleId());
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        updatePraiseState(zan, cai);
                    }
                });
            }
        });
    }

    /**
     * Sets the play count with its suffix and the title. It shows the description block, arrow and
     * info container only when videoDesc is non-empty.
     */
    public final void bindVideoInfo() {
        playNumberView.setText(DimensionUtils.formatHitCount(article.getHitCount()) + "次播放");
        titleView.setText("" + videoTitle);
        if (StringUtils.isEmpty(videoDesc)) {
            descView.setVisibility(View.GONE);
            descActionView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descActionView.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
            descView.setText(videoDesc);
            descActionView.setOnClickListener(this);
            showSourceView.setOnClickListener(this);
            // Simulates an arrow tap right away. infoContainer was just made visible, so onClick
            // hides it again, strips the source URL and flips the arrow's rotation; the
            // description therefore starts collapsed.
            descActionView.performClick();

            // Tapping the description opens the source URL only when it is non-empty and the
            // article's showSourceUrl flag is set.
            descView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sourceUrl = article.getSourceUrl();
                    if (StringUtils.isNotEmpty(sourceUrl) && article.getShowSourceUrl()) {
                        ArticleNavigator.openUrl(article.getSourceUrl());
                    }
                }
            });
        }
    }

    /**
     * Hides the self-media block when the profile JSON is empty or parses to null. Otherwise it
     * shows avatar, name and follower count, stores the self-media id in the container's tag, and
     * sets up the subscribe button.
     */
    public final void bindTordaRia() {
        // 初始自媒体
        if (article == null || StringUtils.isEmpty(article.getTordaRiaProfile())) {
            tordaRiaContainer.setVisibility(View.GONE);
            return;
        }

        TordaRiaInfo tordaRia = JSON.parseObject(article.getTordaRiaProfile(), TordaRiaInfo.class);
        if (tordaRia == null) {
            tordaRiaContainer.setVisibility(View.GONE);
            return;
        }

        tordaRiaContainer.setVisibility(View.VISIBLE);
        // The id is kept in the tag and the container routes its clicks to this view's onClick.
        tordaRiaContainer.setTag(tordaRia.tordaRiaId);
        tordaRiaContainer.setOnClickListener(this);
        ImageLoader.display(tordaRia.avatar, tordaRiaIcon);
        tordaRiaTitle.setText("" + tordaRia.name);
        // A null subscription count hides the follower line, leaving the name alone.
        if (tordaRia.subscriptionCount == null) {
            tordaRiaDesc.setVisibility(View.GONE);
        } else {
            tordaRiaDesc.setText(DimensionUtils.formatCountWithSuffix(Long.valueOf(tordaRia.subscriptionCount), "粉丝已关注"));
        }

        // When enabled, SubscribeButton takes over the subscribe view. Otherwise the view is
        // hidden and its text, colour, drawables, background, padding and click listener are all
        // reset.
        if (OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext())) {
            subscribeHelper = new SubscribeButton(tordaRiaSubscribe,
                    CallalinConfig.getCurrentActivity(),
                    4,
                    tordaRia.tordaRiaId,
                    "video-detail",
                    "视频-视频详情-自媒体号-订阅-总次数",
                    "视频-视频详情-自媒体号-取消订阅-总次数",
                    null);
        } else {
            tordaRiaSubscribe.setVisibility(View.GONE);
            tordaRiaSubscribe.setText("查看");
            tordaRiaSubscribe.setTextColor(0xff666666);
            tordaRiaSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tordaRiaSubscribe.setBackgroundResource(R.drawable.toutiao__subscribed_select_bg);
            tordaRiaSubscribe.setPadding(0, 0, 0, 0);
            tordaRiaSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Clears the flag, then inflates the layout directly into this view so findViews can look up
     * its children. Because findViews registers a receiver, each constructed header needs a
     * matching destroy().
     */
    public final void init() {
        destroyed = false;
        LayoutInflater.from(getContext()).inflate(R.layout.toutiao__video_detail_comment_header, this);
        findViews(this);
    }

    /**
     * Looks up child views and sets their starting state: download, car section, channel entry and
     * update panel hidden. It attaches click listeners to the image-text views and registers the
     * share-menu receiver.
     */
    public final void findViews(View view) {
        downloadView = view.findViewById(R.id.video_detail_download);
        downloadView.setVisibility(GONE);
        pictureDescribeLayout = (LinearLayout) view.findViewById(R.id.layout_picture_article_describe);
        pictureDescribe = (TextView) view.findViewById(R.id.tv_picture_article_describe);
        imgTextContent = (LinearLayout) view.findViewById(R.id.img_text_content);
        imgTextContent.setOnClickListener(this);
        // Looks up on this view rather than the view argument; the two are the same object when
        // called from init().
        findViewById(R.id.tv_view_all_text).setOnClickListener(this);
        thumbsContainer = (LinearLayout) view.findViewById(R.id.container_img_text_thumbs);
        relatedTitle = (TextView) view.findViewById(R.id.news_details_text_article_related);
        relatedMoreLayout = (RelativeLayout) view.findViewById(R.id.related_more_layout);
        relatedContent = (ViewGroup) view.findViewById(R.id.news_details_article_related_content);
        carTitle = (TextView) view.findViewById(R.id.car_title);
        carContainer = (ViewGroup) view.findViewById(R.id.car_container);
        carTitle.setVisibility(GONE);
        carContainer.setVisibility(GONE);
        channelExtra = view.findViewById(R.id.channel_extra);
        channelIcon = (ImageView) channelExtra.findViewById(R.id.channel_icon);
        channelText = (TextView) channelExtra.findViewById(R.id.channel_text);
        channelExtra.setVisibility(GONE);
        LinearLayout updateLayout = (LinearLayout) view.findViewById(R.id.layout_update_to);
        titleView = (TextView) view.findViewById(R.id.video_detail_title);
        playNumberView = (TextView) view.findViewById(R.id.video_play_number);
        descView = (TextView) view.findViewById(R.id.video_detail_desc);
        descActionView = (ImageView) view.findViewById(R.id.video_desc_action);
        praiseView = (TextView) view.findViewById(R.id.video_detail_praise);
        shareLayout = (LinearLayout) view.findViewById(R.id.video_detail_share);
        dealerInfoLayout = (ViewGroup) view.findViewById(R.id.dealerInfoLayout);
        // The dealer block is optional in the layout, so its children are only looked up when it
        // exists.
        if (dealerInfoLayout != null) {
            dealerPhoneLayout = (ViewGroup) dealerInfoLayout.findViewById(R.id.dealerPhoneLayout);
            dealerAddressLayout = (ViewGroup) dealerInfoLayout.findViewById(R.id.dealerAddressLayout);
            dealerCompanyView = (TextView) dealerInfoLayout.findViewById(R.id.dealerCompanyTv);
            dealerPhoneView = (TextView) dealerInfoLayout.findViewById(R.id.dealerPhoneTv);
            dealerAddressView = (TextView) dealerInfoLayout.findViewById(R.id.dealerAddressTv);
        }
        tordaRiaIcon = (ImageView) view.findViewById(R.id.video_detail_tordaria_icon);
        tordaRiaTitle = (TextView) view.findViewById(R.id.video_detail_tordaria_title);
        tordaRiaDesc = (TextView) view.findViewById(R.id.video_detail_tordaria_desc);
        tordaRiaSubscribe = (TextView) view.findViewById(R.id.we_media_subscribe);
        infoContainer = view.findViewById(R.id.info_container);
        showSourceView = view.findViewById(R.id.show_video_source);
        tordaRiaContainer = view.findViewById(R.id.video_detail_tordaria_container);
        // UpdatePanel wraps the five views of the past-episodes row, so they are shown and hidden
        // together.
        updatePanel = new UpdatePanel((ViewGroup) view.findViewById(R.id.layout_update_to),
                (TextView) view.findViewById(R.id.related_title_more),
                view.findViewById(R.id.related_line),
                view.findViewById(R.id.related_title_container),
                (CommonHorizontalView) view.findViewById(R.id.related_list));
        updatePanel.hide();
        // Only the two share-menu actions are delivered; both lead to loadCollectStatus.
        IntentFilter filter = new IntentFilter();
        filter.addAction("share_menu_zan");
        filter.addAction("share_menu_cai");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(shareReceiver, filter);
    }

    /**
     * 创建评论头部
     *
     * @param articleEntity 文章实体
     * @param title         文章标题
     * @param desc          文章描述
     * @return 评论头部
     */
    public static VideoDetailCommentHeaderView create(final ArticleEntity articleEntity,
                                                      final String title,
                                                      final String desc,
                                                      final boolean albumMode) {
        // Builds the header on the current activity and posts the binding through
        // ToastUtils.runOnUiThread. The returned view may still be empty when this returns, and
        // the binding is skipped if destroy() ran first.
        final VideoDetailCommentHeaderView view = new VideoDetailCommentHeaderView(CallalinConfig.getCurrentActivity());
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view.isDestroyed()) {
                    return;
                }
                view.setArticle(articleEntity, title, desc, albumMode);
            }
        });
        return view;
    }

    /**
     * Stores all four values before bindArticleData, which reads them from fields; a null
     * articleEntity is not guarded against.
     */
    public final void setArticle(ArticleEntity articleEntity, String title, String desc, boolean albumMode) {
        article = articleEntity;
        videoTitle = title;
        videoDesc = desc;
        this.albumMode = albumMode;
        bindArticleData();
    }

    /**
     * Rebinds with new data but keeps the album mode already set.
     */
    public void updateArticle(ArticleEntity articleEntity, String title, String desc) {
        setArticle(articleEntity, title, desc, albumMode);
    }

    /**
     * Clears old cards and hides the title and divider right away. It then parses and builds on
     * the UI thread: three slots of equal weight, so two series give two cards plus one invisible
     * spacer taking a third of the row, and a fourth series is ignored.
     */
    public final void loadCarSerials(final String carSerialStr) {
        // 初始化车系推荐
        if (carContainer.getChildCount() > 0) {
            carContainer.removeAllViews();
        }
        carTitle.setVisibility(View.GONE);
        findViewById(R.id.toutiao__divider_recommend_car).setVisibility(GONE);
        if (StringUtils.isEmpty(carSerialStr)) {
            return;
        }
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<CarSerials> carSerials = parseCarSerials(carSerialStr);
                if (CollectionUtils.isEmpty(carSerials)) {
                    return;
                }
                findViewById(R.id.toutiao__divider_recommend_car).setVisibility(VISIBLE);
                carTitle.setVisibility(View.VISIBLE);
                carContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    View itemView = LayoutInflater.from(carContainer.getContext())
                            .inflate(R.layout.toutiao__item_related_car, carContainer, false);
                    // Slots past the end of the list stay INVISIBLE rather than GONE, so they
                    // still take their share of the width.
                    if (i < carSerials.size()) {
                        ImageView ivCarLogo = (ImageView) itemView.findViewById(R.id.related_car_logo);
                        TextView tvCarName = (TextView) itemView.findViewById(R.id.related_car_name);
                        TextView tvCarPrice = (TextView) itemView.findViewById(R.id.related_car_price);
                        itemView.setVisibility(View.VISIBLE);
                        final CarSerials carSerial = carSerials.get(i);
                        tvCarPrice.setText(formatPriceRange(carSerial.getMinPrice(), carSerial.getMaxPrice()));
                        ImageLoader.display(carSerial.getImgUrl(), ivCarLogo);
                        tvCarName.setText(carSerial.getName());
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsUtils.openCarSerialPage(carSerial.getCarSerialUrl(),
                                        carSerial.getId(),
                                        carSerial.getName());
                                EventUtil.onEvent("视频-视频详情-相关车系-点击总次数");
                            }
                        });
                    } else {
                        itemView.setVisibility(View.INVISIBLE);
                    }
                    // Each card keeps its slot index under this tag.
                    itemView.setTag(R.id.toutiao__tag_item, i);
                    // Zero width with weight 1 splits the row evenly among the three slots.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    carContainer.addView(itemView, params);
                }
            }
        });
    }

    /**
     * The org.json check rejects malformed text and empty arrays before fastjson maps the
     * elements. For example "[]" returns null, and so do parse errors, which are logged.
     */
    public final List<CarSerials> parseCarSerials(String carSerialStr) {
        try {
            if (new JSONArray(carSerialStr).length() > 0) {
                return JSON.parseArray(carSerialStr, CarSerials.class);
            }
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
        return null;
    }

    /**
     * Rebuilds rows from the list that bindRelatedList cached in the tag. A tag of another type is
     * ignored through the caught ClassCastException.
     */
    public final void restoreRelatedList() {
        if (relatedContent == null || relatedContent.getTag() == null) {
            return;
        }

        try {
            List<ArticleListEntity> list = (List<ArticleListEntity>) relatedContent.getTag();
            if (CollectionUtils.isNotEmpty(list)) {
                bindRelatedList(list);
            }
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Caches the list in the tag so refresh() can rebuild, clears old rows, and hides the section
     * when the list is empty. More than eight entries reveals the more-row. At most eight rows are
     * built, with a 1px divider above the first.
     */
    public final void bindRelatedList(final List<ArticleListEntity> list) {
        relatedContent.setTag(list);
        relatedContent.removeAllViews();
        if (CollectionUtils.isEmpty(list)) {
            relatedContent.setVisibility(GONE);
            return;
        }
        if (list.size() > 8) {
            relatedMoreLayout.setVisibility(VISIBLE);
            relatedMoreLayout.setTag(R.id.toutiao__tag_data, list);
            relatedMoreLayout.setOnClickListener(this);
        }
        findViewById(R.id.toutiao__divider_video_related).setVisibility(VISIBLE);
        relatedTitle.setVisibility(VISIBLE);
        relatedContent.setVisibility(VISIBLE);
        BindFilter bindFilter;
        // The binding block below runs only when OpenWithToutiaoManager.isEnabled is false; the
        // filter stays null otherwise.
        if (!OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext())) {
            int[] bindValues = {1, 2};
            // Binding fields are set only when the list has more than two entries, so a two-entry
            // list is left unmarked.
            if (list.size() > 2) {
                // 前两条绑定到头条应用
                for (int i = 0; i < 2; i++) {
                    ArticleListEntity entity = list.get(i);
                    entity.bindAppId = 0;
                    entity.bindValue = bindValues[i];
                    entity.bindKey = "moon484";
                    // bindApp is looked up once per entity, so a rebind from restoreRelatedList
                    // reuses the earlier result.
                    if (entity.bindApp == null) {
                        int value = i + 1;
                        TriggerParam param = new TriggerParam("moon484", value, 0);
                        App app = OpenWithToutiaoManager.findBindApp("moon484", value, param);
                        entity.bindApp = app;
                        if (app != null) {
                            // The created resource is stored on the entity in the same expression
                            // and then applied to it.
                            BindResourceHelper.applyResource(entity,
                                    entity.bindResource = BindResourceHelper.createResource(app, param, value));
                        }
                    }
                }
            }
            // Rows count as bound only if the base checker accepts them and an app was actually
            // found.
            bindFilter = new ArticleBindChecker("moon484") {
                @Override
                public boolean accepts(ArticleListEntity entity) {
                    return super.accepts(entity) && entity.bindApp != null;
                }
            };
        } else {
            bindFilter = null;
        }
        AdapterConfig.AdapterConfigBuilder configBuilder = new AdapterConfig.AdapterConfigBuilder();
        configBuilder.setFilter(bindFilter);
        AdapterConfig config = configBuilder.build();
        BaseListAdapter<ArticleListEntity> adapter = new ArticleListDataAdapter(list, config);
        // Caps the rows at eight: a list of 12 builds 8 rows, and the rest are reached through the
        // more-row dialog.
        int count = Math.min(8, list.size());
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                Activity activity = CallalinConfig.getCurrentActivity();
                View line = new View(activity);
                line.setBackgroundColor(getResources().getColor(R.color.toutiao__color_common_line_day));
                // -1 is MATCH_PARENT width and the height is 1 pixel.
                line.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                relatedContent.addView(line);
            }
            // Passing a null convertView makes each row a fresh view; the adapter serves only as a
            // row factory here, not as a ListView adapter.
            View itemView = adapter.getView(i, null, relatedContent);
            relatedContent.addView(itemView);
            final int position = i;
            final BindFilter filter = bindFilter;
            itemView.setOnClickListener(new OnClickListener() {
                // Labels indexes 0, 1 and 2 individually for the event name, and groups all later
                // rows under one label.
                public final String positionName() {
                    if (position == 0) {
                        return "第一条";
                    }
                    if (position == 1) {
                        return "第二条";
                    }
                    if (position == 2) {
                        return "第三条";
                    }
                    return "其余内容";
                }

                @Override
                public void onClick(View v) {
                    EventUtil.onEvent("视频详情-相关推荐-" + positionName() + "-点击总量");
                    ArticleListEntity entity = list.get(position);
                    // Only the first two rows can take the bind path. It prefers the resource's H5
                    // URL and otherwise opens the bound app with the same bind value (1 or 2)
                    // assigned above. The return skips the normal handling.
                    if (position >= 0 && position < 2) {
                        if (filter != null && filter.matches(entity)) {
                            EventUtil.onEvent("文章-视频详情-打开头条查看-点击总次数");
                            int[] bindValues = {1, 2};
                            BindResource bindResource = entity.bindResource;
                            if (bindResource != null && StringUtils.isNotEmpty(bindResource.bindH5Url)) {
                                ArticleNavigator.openUrl(entity.bindResource.bindH5Url);
                            } else {
                                OpenWithToutiaoManager.openWithApp(CallalinConfig.getContext(), entity.bindApp,
                                        entity.getArticleId(), entity.getType().intValue(), "moon484",
                                        entity.bindResource, new TriggerParam("moon484", bindValues[position], 0));
                            }
                            return;
                        }
                    }
                    // Ad rows fire their click statistic (the tag must be an AdItemHandler,
                    // otherwise a toast shows); other rows go through openArticle.
                    ApiSession.prepareForNavigation();
                    EventUtil.onEvent("视频-视频详情-相关视频--总点击次数");
                    if (entity.isAd) {
                        Object tag = entity.tag;
                        if (tag != null && tag instanceof AdItemHandler) {
                            ((AdItemHandler) tag).fireClickStatistic();
                        } else {
                            ToastUtils.show("噢，广告的数据不见鸟!");
                        }
                    } else {
                        openArticle(entity);
                    }
                }
            });
            relatedContent.requestLayout();
        }
    }

    /**
     * Both non-positive returns a fixed placeholder, and one positive bound is shown alone. For
     * example 85000 and 129800 give "8.5~13" plus the 万 suffix, while 12.5 with 0 gives "12" plus
     * the suffix.
     */
    public static String formatPriceRange(float minPrice, float maxPrice) {
        if (minPrice <= 0 && maxPrice <= 0) {
            return "暂无";
        }
        if (minPrice <= 0 && maxPrice > 0) {
            return formatWan(maxPrice) + "万";
        }
        if (minPrice > 0 && maxPrice <= 0) {
            return formatWan(minPrice) + "万";
        }
        return formatWan(minPrice) + "~" + formatWan(maxPrice) + "万";
    }

    /**
     * Values under 10000 are truncated to whole numbers. Larger ones are divided by 10000 and
     * printed with at most one decimal: 85000 gives "8.5", 100000 gives "10", and 129800 rounds to
     * "13".
     */
    public static String formatWan(final float val) {
        if (val < 10000) {
            return "" + (int) val;
        }
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(val / 10000f);
    }

    public void setOnSelectVideo(VideoListFragment3.OnArticleSelectedListener onSelectVideo) {
        this.onSelectVideo = onSelectVideo;
    }

    public void setRelatedDataComplete(RelatedDataCallback relatedDataCallback) {
        this.relatedDataCallback = relatedDataCallback;
    }

    /**
     * Called from notifyRelatedDataComplete once RelatedLoader has bound the related rows.
     */
    public interface RelatedDataCallback {
        void onRelatedDataLoaded(List<ArticleListEntity> articles);
    }

    /**
     * The download button shows only with a non-empty downloadUrl and playType 1; in every other
     * case it is hidden and its listener cleared.
     */
    public void setVideoConfig(VideoNewsActivity.VideoConfig config) {
        videoConfig = config;

        if (config != null && StringUtils.isNotEmpty(config.downloadUrl)
                && config.playType == 1) {
            downloadView.setVisibility(VISIBLE);
            downloadView.setOnClickListener(this);
        } else {
            downloadView.setVisibility(GONE);
            downloadView.setOnClickListener(null);
        }
    }

    /**
     * Uses the first video's URL from the parsed media content. If the description already
     * contains it, or force is set, every newline-prefixed copy is removed; otherwise it is
     * appended on a new line. So a description "abc" becomes "abc\n" plus the URL, and "abc" again
     * on the next call.
     */
    public final void toggleSourceUrl(boolean force) {
        VideoPlayInfo videoPlayInfo = NewsUtils.parseVideoPlayInfo(article.getMediaContent(), article.getTitle());
        if (videoPlayInfo != null && CollectionUtils.isNotEmpty(videoPlayInfo.videos)) {
            String url = videoPlayInfo.videos.get(0).url;
            if (StringUtils.isNotEmpty(url)) {
                String text = descView.getText().toString();
                if (text.contains(url) || force) {
                    text = text.replace("\n" + url, "");
                    descView.setText(text);
                } else {
                    descView.setText(text + "\n" + url);
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id and ignores all clicks until an article is set.
     */
    @Override
    public void onClick(View v) {
        if (article == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.video_desc_action) {
            // Collapsing also force-strips the source URL, so the description returns to plain
            // text. The rotation flips independently of the container state.
            if (infoContainer.getVisibility() == VISIBLE) {
                infoContainer.setVisibility(GONE);
                toggleSourceUrl(true);
            } else {
                infoContainer.setVisibility(VISIBLE);
            }
            if (v.getRotation() == 0) {
                v.setRotation(180);
            } else {
                v.setRotation(0);
            }
        } else if (id == R.id.video_detail_download) {
            if (videoConfig != null) {
                try {
                    // Any exception from the download call is swallowed.
                    VideoDownloader.download(videoConfig.downloadUrl, videoConfig.tordaRiaId);
                } catch (Exception ignored) {
                }
            }
        } else if (id == R.id.video_detail_share) {
            if (article == null) {
                return;
            }
            final Map<String, String> shareStatisticMap = new HashMap<>();
            shareStatisticMap.put("articleId", article.getArticleId() + "");
            shareStatisticMap.put("articleTitle", NewsUtils.getArticleShareTitle(article) + "");
            String shareImage = "";
            // The first thumbnail URL becomes the share image; without one, sharing starts at once
            // with no image content.
            String[] array = NewsUtils.parseImageUrls(article.getThumbnails());
            if (array != null && array.length > 0) {
                shareImage = array[0];
            }
            final ShareConfig shareConfig = buildShareParams();
            if (StringUtils.isEmpty(shareImage)) {
                ShareHelper.buildAndShare(shareConfig, ShareChannel.WEIXIN_MOMENT, shareStatisticMap, null);
            } else {
                ImageLoader.loadBitmap(shareImage, new ImageLoader.LoadingListener<Bitmap>() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public boolean onLoadingFailed(String imageUri, View view, Throwable e) {
                        ShareHelper.buildAndShare(shareConfig, ShareChannel.WEIXIN_MOMENT, shareStatisticMap, null);
                        return false;
                    }

                    @Override
                    public boolean onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            // Crops a centred square whose side is 95% of the shorter edge: an
                            // 800x600 bitmap gives a 570-pixel square. Sharing only goes ahead for
                            // a bitmap with positive size.
                            int min = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.95);
                            bitmap = BitmapUtils.cropSquare(bitmap, min);
                            shareConfig.shareContent = ResourceFactory.create(bitmap);
                            ShareHelper.buildAndShare(shareConfig, ShareChannel.WEIXIN_MOMENT, shareStatisticMap, null);
                        }
                        return false;
                    }
                }, null);
            }
            EventUtil.onEvent("视频-视频详情-功能栏（赞踩收藏分享）-模块点击总次数");
        } else if (id == R.id.video_detail_praise) {
            EventUtil.onEvent("视频-视频详情-功能栏（赞踩收藏分享）-模块点击总次数");
            praise();
        } else if (id == R.id.related_more_layout) {
            // The tag holds the full list stored by bindRelatedList when it showed the more-row.
            showRelatedDialogIfAny((List<ArticleListEntity>) v.getTag(R.id.toutiao__tag_data));
            EventUtil.onEvent("视频-视频详情-相关推荐-查看更多-点击总次数");
            EventUtil.onEvent("视频-视频详情-查看更多-点击总次数");
        } else if (id == R.id.img_text_content || id == R.id.tv_view_all_text) {
            EventUtil.onEvent("视频-视频详情-图文解说-点击总次数");
            // Playback is released before opening the comments page.
            VideoPlayer.releaseAll();
            ArticleNavigator.openComments(getContext(),
                    article.getArticleId(),
                    article.getCommentCount(),
                    article.getType(),
                    "0", 0, "");
        } else if (id == R.id.video_detail_tordaria_container) {
        } else if (id == R.id.show_video_source) {
            toggleSourceUrl(false);
        }
    }

    /**
     * A null or empty list opens nothing; otherwise the dialog opens in related mode (autoOpen
     * true).
     */
    public final void showRelatedDialogIfAny(List<ArticleListEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        showRelatedDialog(list, true);
    }

    /**
     * Needs a live activity and a header that is not destroyed. The dialog spans the screen width
     * and the screen height minus the navigation bar, and its list leaves out the current article.
     * In related mode with binding off, the first two items are marked for binding. Taps on the
     * current article are ignored; bound items open by category, and others open through
     * openArticle and then close the dialog.
     */
    public final void showRelatedDialog(final List<ArticleListEntity> list, boolean autoOpen) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing() || isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        relatedDialog = new WeakReference<>(dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.toutiao__related_more_article_dialog, null);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.toutiao__video_related_dialog_style);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getNavigationBarHeight()));
        // The dialog is shown before its list is filled; the adapter and listeners are attached
        // right after.
        dialog.show();

        TextView title = (TextView) contentView.findViewById(R.id.related_dialog_title);
        // autoOpen picks between the two fixed titles; UpdatePanel passes false, the more-row
        // passes true.
        title.setText(autoOpen ? "相关推荐" : "选集");

        ListView listView = (ListView) contentView.findViewById(R.id.articleList);
        AdapterConfig.AdapterConfigBuilder config = new AdapterConfig.AdapterConfigBuilder();
        if (article != null) {
            config.setExcludeCurrent(true);
            config.setCurrentArticleId(article.getArticleId());
        }
        View blankView = contentView.findViewById(R.id.blank_view);
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
        blankView.setMinimumHeight(CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16);

        BindFilter filter = null;
        if (autoOpen && !OpenWithToutiaoManager.isEnabled(CallalinConfig.getContext())) {
            // At most the first two items are marked, and fewer when the list is shorter.
            for (int i = 0; i < 2 && i < list.size(); i++) {
                ArticleListEntity item = list.get(i);
                item.bindAppId = 1;
                item.bindKey = "moon479";
            }
            filter = new ArticleBindChecker("moon479");
        }
        config.setFilter(filter);
        final BindFilter bindFilter = filter;
        ArticleListDataAdapter adapter = new ArticleListDataAdapter(list, config.build());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ArticleListEntity item = list.get(position);
                if (article != null && item.getArticleId() == article.getArticleId()) {
                    return;
                }
                if (bindFilter != null && bindFilter.matches(item)) {
                    MinimalBindCategory bindCategory = new MinimalBindCategory();
                    EventUtil.onEvent("文章-视频详情-打开头条查看-点击总次数");
                    OpenWithToutiaoManager.openByCategory(CallalinConfig.getContext(),
                            item.getArticleId(),
                            item.getType(),
                            bindCategory.getBindKey());
                } else {
                    openArticle(item);
                    // Only the non-bound path closes the dialog; a bound item leaves it open.
                    dialog.dismiss();
                }
            }
        });

        View closeIcon = contentView.findViewById(R.id.related_close);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        closeIcon.setOnClickListener(onClickListener);
        // Tapping the close icon or the content root both dismiss the dialog.
        contentView.setOnClickListener(onClickListener);
    }

    /**
     * Splits the comma-separated tags and adds at most four tag views, so "a,b,c,d,e" shows a to
     * d. No tags hides the tags, more-row, related title and divider.
     */
    public final void bindTags(ArticleEntity entity) {
        ViewGroup tagsLayout = (RowLayout) findViewById(R.id.news_details_tags);
        tagsLayout.removeAllViews();
        String tags = entity.getTags();
        if (StringUtils.isNotEmpty(tags)) {
            tagsLayout.setVisibility(VISIBLE);
            relatedTitle.setVisibility(VISIBLE);
            findViewById(R.id.toutiao__divider_video_related).setVisibility(VISIBLE);
            String[] tagArray = tags.split(",");
            if (tagArray != null && tagArray.length > 0) {
                tagsLayout.setVisibility(VISIBLE);
                // 最多显示 4 个标签
                for (int i = 0; i < tagArray.length && i < 4; i++) {
                    View tagView = createTagView(tagArray[i]);
                    // createTagView returns null when there is no current activity, and that tag
                    // is then skipped.
                    if (tagView != null) {
                        tagsLayout.addView(tagView);
                    }
                }
            }
        } else {
            tagsLayout.setVisibility(GONE);
            relatedMoreLayout.setVisibility(GONE);
            relatedTitle.setVisibility(GONE);
            findViewById(R.id.toutiao__divider_video_related).setVisibility(GONE);
        }
    }

    /**
     * Inflates a tag view without a parent; tapping it launches a search for the tag text.
     */
    public final View createTagView(final String tag) {
        if (CallalinConfig.getCurrentActivity() == null) {
            return null;
        }
        TextView tagView = (TextView) CallalinConfig.getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.toutiao__item_tags, null);
        tagView.setText("" + tag);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(tag);
                EventUtil.onEvent("文章-文章详情-相关阅读-Tag标签点击总数");
            }
        });
        return tagView;
    }

    /**
     * Inner, non-static class, so it can call the header's showRelatedDialog and openArticle.
     * hide() and show() toggle only the title, line and list, not the container itself.
     */
    public class UpdatePanel {
        public final ViewGroup container;
        public final TextView titleView;
        public final View lineView;
        public final View titleContainer;
        public final CommonHorizontalView listView;

        public UpdatePanel(ViewGroup container,
                           TextView titleView,
                           View lineView,
                           View titleContainer,
                           CommonHorizontalView listView) {
            this.container = container;
            this.titleView = titleView;
            this.lineView = lineView;
            this.titleContainer = titleContainer;
            this.listView = listView;
        }

        public void hide() {
            titleContainer.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        public void show() {
            titleContainer.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The listener is set again on each show. It reads the list stored by bind and opens
            // the dialog in episode mode, which skips the bind marking.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ArticleListEntity> list = (List<ArticleListEntity>) v.getTag(R.id.toutiao__tag_data);
                    if (CollectionUtils.isNotEmpty(list)) {
                        showRelatedDialog(list, false);
                    }
                    EventUtil.onEvent("视频-视频详情-往期节目-点击总次数");
                }
            });
        }

        /**
         * An empty list hides the row. Otherwise the title uses the first entry's update time, or
         * its publish time when the update time is not positive, formatted as yyyyMMdd.
         */
        public void bind(List<ArticleListEntity> list, final long articleId) {
            if (CollectionUtils.isEmpty(list)) {
                hide();
                return;
            }
            show();
            container.setTag(R.id.toutiao__tag_data, list);
            if (list.get(0).getUpdateTime() > 0) {
                titleView.setText("更新至" + TimeFormatter.formatDateMillis(list.get(0).getUpdateTime(), "yyyyMMdd") + "期");
            } else {
                long time = list.get(0).getPublishTime();
                titleView.setText("更新至" + TimeFormatter.formatDateMillis(time, "yyyyMMdd") + "期");
            }
            listView.setData(list, new CommonHorizontalView.ItemClickCallback() {
                @Override
                public void onItemClick(Object object, View view, int index) {
                    ArticleListEntity item = (ArticleListEntity) object;
                    // Tapping the article currently playing does nothing.
                    if (item != null && item.getArticleId() != articleId) {
                        openArticle(item);
                    }
                }
            }, articleId);
        }
    }

    /**
     * An id of 0 or below, or no listener, falls through to ArticleNavigator with the application
     * context.
     */
    public final void openArticle(ArticleListEntity item) {
        if (onSelectVideo != null && item.getArticleId() > 0) {
            onSelectVideo.onArticleSelected(item.getArticleId());
        } else {
            ArticleNavigator.openArticleEntity(CallalinConfig.getContext(), item);
        }
    }


    public final void notifyRelatedDataComplete(List<ArticleListEntity> articles) {
        if (relatedDataCallback != null) {
            relatedDataCallback.onRelatedDataLoaded(articles);
        }
    }

    /**
     * Called by RelatedLoader with the recommended list and the id the loader was created for.
     */
    public final void bindUpdatePanel(List<ArticleListEntity> list, long currentId) {
        updatePanel.bind(list, currentId);
    }

    /**
     * Runs through ApiExecutor: request fetches related articles and may insert an ad, then
     * onApiSuccess binds the result through the target the task was created with.
     */
    public static class RelatedLoader extends ApiTask<VideoDetailCommentHeaderView, RelatedArticles> {
        public long articleId;

        public RelatedLoader(VideoDetailCommentHeaderView target, long articleId) {
            super(target);
            this.articleId = articleId;
        }

        @Override
        public RelatedArticles request() throws Exception {
            RelatedArticles related = new RelatedApi().getRelatedWithIssued(articleId);
            // Null or empty results are returned unchanged, without an ad request.
            if (related == null || !CollectionUtils.isNotEmpty(related.articles)) {
                return related;
            }
            // With three articles, the ad lands at index 2 and the originals move to 0, 1 and 3.
            // Since bindRelatedList only binds the first two entries, the ad row is never bound.
            if (related.articles.size() > 2) {// 显示广告的前提是有一定数据
                AdOptions.Builder builder = new AdOptions.Builder(176);
                try {
                    // The ad is loaded synchronously, which is acceptable because request runs
                    // inside the API task. Any failure is printed and the result is returned
                    // without an ad.
                    AdLoader.AdResult adResult = AdLoader.getInstance().loadAdSync(builder.build());
                    if (adResult == null) {
                        return related;
                    }
                    List<AdItemHandler> adItems = adResult.getAdItemHandlers();
                    if (CollectionUtils.isEmpty(adItems)) {
                        return related;
                    }
                    AdItemHandler adItem = adItems.get(0);
                    ArticleListEntity mockAd = new ArticleListEntity();
                    mockAd.setTitle(adItem.getTitle());
                    List<AdItemImages> images = adItem.getImages();
                    // Only an ad that has images is inserted, with the first image as its cover.
                    if (CollectionUtils.isNotEmpty(images)) {
                        mockAd.setCoverImage(images.get(0).getImage());
                        mockAd.tag = adItem;
                        mockAd.isAd = true;
                        mockAd.moreUrl = adItem.getMoreUrl();
                        mockAd.setType(16);
                        mockAd.setDisplayType(16);
                        related.articles.add(2, mockAd);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return related;
        }


        /**
         * Binds the related rows, then the update panel with the loader's articleId, and finally
         * notifies the callback with the same list.
         */
        @Override
        public void onApiSuccess(RelatedArticles data) {
            get().bindRelatedList(data.articles);
            get().bindUpdatePanel(data.recommendedArticles, articleId);
            get().notifyRelatedDataComplete(data.articles);
        }
    }

    /**
     * Only the destroyed check runs; the view does not react to the start.
     */
    @Override
    public void onCollectApiStarted() {
        if (isDestroyed()) {
            return;
        }
    }

    /**
     * Shows a toast only when collect is true, picking the text by success.
     */
    @Override
    public void onCollectApiSuccess(boolean collect, boolean success, long articleId) {
        if (isDestroyed()) {
            return;
        }
        if (collect) {
            if (success) {
                ToastUtils.show("收藏成功!");
            } else {
                ToastUtils.show("您已取消收藏~");
            }
        }
    }

    /**
     * Shown without a destroyed check, unlike the other callbacks.
     */
    @Override
    public void onCollectApiFailure(Exception exception) {
        ToastUtils.show("收藏失败，可能网络不太好~");
    }

    @Override
    public void onCollectApiFinished() {
        if (isDestroyed()) {
            return;
        }
    }

    /**
     * Returns after the destroyed check without changing the view.
     */
    @Override
    public void onCollectByOther(final boolean isZan, final long articleId) {
        if (isDestroyed()) {
            return;
        }
    }

    /**
     * Fixed label under which this header is identified.
     */
    public String getStatName() {
        return "视频详情评论头部";
    }
}
