/*
 * Binds a list of ArticleListEntity rows into Android list views of three kinds. A multi-image
 * news row and a full-width 16:9 video row with play, subscribe, comment and share controls are
 * bound here, and every other row goes to an inner ArticleListDataAdapter. A mutable
 * VideoListState shared with the caller carries display flags, the current play position and a
 * VideoPlayCallback, which the adapter calls when a row should start playing. Subscribe state is
 * read from NewsDatabase on a background task, applied on the UI thread and toggled through
 * SubscribeApi; a local broadcast then makes attached buttons with that id re-read it. Because
 * rows are recycled, view tags hold the id each view currently shows, and the asynchronous
 * subscribe steps check that tag before touching a view.
 */
package app.news.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.ShareDialogController;
import app.client.base.news.feed.list.AdapterConfig;
import app.article.ArticleViewHelper;
import app.article.api.SubscribeApi;
import app.article.api.VideoPlayApi;
import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.common.ViewFinder;
import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;
import news.view.cache.ViewCacheManager;
import app.article.cache.ArticleViewRef;
import video.player.PlaybackListener;
import app.mobile.lib.video.util.VideoUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.video.VideoPlayListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.qichetoutiao.lib.widget.MultiImageView;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.manager.PlayState;
import cn.callalin.android.video.widgets.CallalinVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * items comes from BaseListAdapter and is handed to innerAdapter as well. The adapter also serves
 * as the click handler and the full-screen listener.
 */
public class VideoListAdapter extends BaseListAdapter<ArticleListEntity>
        implements View.OnClickListener, CallalinVideoView.FullScreenListener {
    /**
     * Recomputed from the display width at the start of every bindView. bindVideoItem sizes its
     * cover from this field and videoHeight, so it relies on bindView having set them first.
     */
    public int screenWidth;
    /**
     * Height of a 16:9 frame using integer division: a 1080 px wide screen gives 1080 * 9 / 16 =
     * 607.
     */
    public int videoHeight;

    public Context context;
    /**
     * Receives every view type other than 0 and 1. It is built over the same items list in the
     * constructor.
     */
    public ArticleListDataAdapter innerAdapter;
    /**
     * Shared with the caller and written here (play index, playing article, refresh flag), so the
     * caller sees positions set by clicks and by loop playback.
     */
    public VideoListState state;

    public final int iconSize; // 24dp
    public final int halfIconSize; // iconSize 的一半

    /**
     * Read once at construction. When true the lock icon is always GONE and unlockCache stays
     * null.
     */
    public final boolean hideLock;
    /**
     * Null whenever hideLock is true. bindLockIcon tests hideLock before touching it, so the null
     * cache is never read.
     */
    public final UnlockStatusCache unlockCache;

    /**
     * Mutable settings and play position for one list. Every field is public and written by both
     * the caller and the adapter.
     */
    public static class VideoListState {
        public long videoId;
        /**
         * Set together with playIndex whenever a row starts playing from a click, an inline ad
         * play or playLoopVideo.
         */
        public long playingArticleId;
        public boolean fullscreen;
        public int playIndex;
        /**
         * Set by onFullScreenChanged. Nothing in this adapter clears it, so whoever reads it has
         * to reset it.
         */
        public boolean needsRefresh;
        /**
         * When true, the first three non-ad video rows show a rank badge.
         */
        public boolean showSortIcon = true;
        /**
         * Inserted into the analytics event names sent for each list play.
         */
        public String sourceChannel = "未知";
        /** The network type when the list was set up or last told of a change. */
        public String networkType;
        public boolean showTag;
        /**
         * While true, getItemViewType returns 1 for every position, so every row is bound as a
         * video row.
         */
        public boolean showPlayCount = true;
        /**
         * Selects the dark video layout and the dark play behaviour, which hands playback to
         * callback instead of starting it here.
         */
        public boolean darkMode = false;
        /**
         * May stay null; each call site checks it before invoking.
         */
        public VideoPlayCallback callback = null;
        /**
         * -1 means no override. Otherwise bindNewsItem puts this drawable on the more button when
         * that button is an ImageView.
         */
        public int defaultIconRes = -1;

        {
            // This instance initializer runs after the field initializers above, so reset sees the
            // declared defaults on every new state.
            reset();
        }

        public void reset() {
        }
    }

    /**
     * Requires a non-null state and throws NullPointerException otherwise. The context is kept for
     * resources and inflation.
     */
    public VideoListAdapter(List<ArticleListEntity> items, Context context, VideoListState state) {
        super(items);
        if (state == null) {
            throw new NullPointerException("Config不能为空");
        }
        this.context = context;
        this.state = state;

        // Pixel size of 24dp. Its half is used for row spacing and the source-text margin; for
        // example, 72 px gives 36 px.
        this.iconSize = DimensionUtils.dipToPx(24.0f);
        this.halfIconSize = iconSize / 2;
        this.hideLock = OpenWithToutiaoManager.shouldHideLock(context);
        // The cache is only created when lock icons can be shown.
        this.unlockCache = hideLock ? null : new UnlockStatusCache();

        // The inner adapter is built in compact mode with dividers over this adapter's own item
        // list, so both read the same data.
        final AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        builder.setCompactMode(true);
        builder.setShowDivider(true);
        final AdapterConfig config = builder.build();
        innerAdapter = new ArticleListDataAdapter(items, config);
    }

    /**
     * Dispatches by getItemViewType. Type 0 binds a multi-image news row plus its bottom bar, type
     * 1 binds a video row in the dark or light layout, and any other type is delegated to
     * innerAdapter.
     */
    @Override
    public View bindView(final ArticleListEntity item, final int position, View convertView, ViewGroup viewGroup) {
        final Resources res = context.getResources();
        // The width is re-read on each bind, so a changed display width resizes video frames from
        // the next bind on.
        screenWidth = res.getDisplayMetrics().widthPixels;
        videoHeight = screenWidth * 9 / 16;

        // begin is threaded through logElapsed so each log line shows the time since the previous
        // step. Outside debug it becomes 0 and nothing is logged.
        long begin = System.currentTimeMillis();
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            final View view = bindImageItem(item, position, convertView, viewGroup);
            // Stores the view type on the row so code holding only the view can tell which kind it
            // is.
            view.setTag(R.id.toutiao__listview_item_video_type, itemViewType);
            begin = logElapsed("video item time set view: ", begin);

            ((TextView) ViewFinder.find(view, R.id.item_list_news_title)).setText("" + item.getTitle());
            final ImageView avatar = ((ImageView) ViewFinder.find(view, R.id.item_list_news_source_avatar));
            final TextView sourceTypeText = ((TextView) ViewFinder.find(view, R.id.item_list_news_text));
            final ImageView label = ((ImageView) ViewFinder.find(view, R.id.item_list_news_label));
            final View more = ViewFinder.find(view, R.id.item_list_news_more);
            final View bottomTool = ViewFinder.find(view, R.id.toutiao__bottom_tool_layout);
            final TextView tvAdLabel = (TextView) ViewFinder.find(view, R.id.tv_ad_label);
            // For ads tagged with an AdItemHandler, the impression is reported on every bind of
            // the row and the ad label is filled in. Ads without that tag only get the bottom bar.
            if (item.isAd) {
                if (item.tag instanceof AdItemHandler) {
                    AdItemHandler adItemHandler = (AdItemHandler) item.tag;
                    adItemHandler.onAdShown();
                    if (tvAdLabel != null) {
                        tvAdLabel.setVisibility(View.VISIBLE);
                        DimensionUtils.bindAdLabel((AdItemHandler) item.tag, tvAdLabel);
                    }
                }

                if (itemViewType == 0) {
                    bottomTool.setVisibility(View.VISIBLE);
                    bindNewsItem(avatar, sourceTypeText, more, label, item, itemViewType);
                } else {
                    bottomTool.setVisibility(View.GONE);
                }
            } else {
                // A recycled view may still show the label from an earlier ad row, so it is hidden
                // explicitly for normal rows.
                if (tvAdLabel != null) {
                    tvAdLabel.setVisibility(View.GONE);
                }
                bottomTool.setVisibility(View.VISIBLE);
                bindNewsItem(avatar, sourceTypeText, more, label, item, itemViewType);
            }
            begin = logElapsed("video item time set bottom tool bar: ", begin);

            return view;
        } else if (itemViewType == 1) {
            if (state.darkMode) {
                return bindVideoItem(true, item, R.layout.toutiao__item_list_video_type_dark_layout, position, convertView, viewGroup);
            } else {
                return bindVideoItem(false, item, R.layout.toutiao__item_list_video_type_layout, position, convertView, viewGroup);
            }
        }
        // Covers type 2 and any type ArticleViewHelper.resolveViewType yields.
        return innerAdapter.bindView(item, position, convertView, viewGroup);
    }

    /**
     * The order of checks matters. showPlayCount overrides everything, then an article id of
     * -99999 maps to 2, then item type 5 maps to the video layout, and the rest is decided by
     * ArticleViewHelper.
     */
    @Override
    public int getItemViewType(int position) {
        if (state.showPlayCount) {
            return 1;
        }
        ArticleListEntity item = items.get(position);

        if (item.getArticleId() == -99999) {
            return 2;
        }

        if (item.getType() == 5) {
            return 1;
        } else {
            return ArticleViewHelper.resolveViewType(item);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two more than the inner adapter's count. ListView requires every type returned by
        // getItemViewType to be below this value.
        return innerAdapter.getViewTypeCount() + 2;
    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        // Only flags the list for refresh; nothing is re-bound here.
        state.needsRefresh = true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Items are prepared before the base notify, so the re-bind it triggers sees prepared
        // entities.
        ArticleViewHelper.prepareItems(items);
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both tags must be present on the clicked view: the casts unbox them, and a missing tag
        // throws. The position is recorded only for a non-negative index and a positive id, but
        // both analytics events are sent on every click.
        final int index = (int) v.getTag(R.id.toutiao__adview_tag_key);
        final long articleId = (long) v.getTag(R.id.toutiao__tag_item);
        if (index >= 0 && articleId > 0) {
            state.playIndex = index;
            state.playingArticleId = articleId;
        }

        EventUtil.onEvent("视频-列表-总播放总次数");
        EventUtil.onEvent("视频-" + state.sourceChannel + "频道-列表播放次数");
    }

    /**
     * Reuses convertView, then a cached view of kind 0, and inflates the multi-image layout only
     * when both are null.
     */
    public final View bindImageItem(ArticleListEntity item, final int position, View convertView, final ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = ViewCacheManager.getInstance().obtainView(0);
        }

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.toutiao__item_list_news_type_multi_image, viewGroup, false);
        }

        // Parsed image URLs are cached on the entity, so parsing happens once per item instead of
        // on every bind.
        if (item.sourceUrls == null) {
            item.sourceUrls = NewsUtils.parseImageUrls(item.getProfileImages());
        }

        final MultiImageView multiImageView = (MultiImageView) ViewFinder.find(view, R.id.item_list_multi_image);
        final TextView imageCountBtn = (TextView) ViewFinder.find(view, R.id.albums_image_count);
        if (multiImageView != null) {
            final String[] tmpList = item.sourceUrls;
            if (tmpList != null && tmpList.length > 0) {
                multiImageView.setVisibility(View.VISIBLE);
                // For type 4 the content string holds the image count. "12" is shown as 12图, while
                // a null or non-numeric string makes parseInt throw and hides the badge while
                // keeping its space.
                if (item.getType() == 4) {
                    final String str = item.getContent();
                    try {
                        imageCountBtn.setText(Integer.parseInt(str) + "图");
                        imageCountBtn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        imageCountBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageCountBtn.setVisibility(View.INVISIBLE);
                }

                // Copied into a fresh list on every bind, so the view receives a List built from
                // the cached array.
                final List<String> imagesList = new ArrayList<>();
                for (String imageUrl : tmpList) {
                    imagesList.add(imageUrl);
                }
                multiImageView.set(item.getProfileDisplayType(), imagesList);
            } else {
                multiImageView.setVisibility(View.GONE);
                imageCountBtn.setVisibility(View.GONE);
            }
        }

        // Set on every bind, so each row, recycled or not, gets a visible, transparent bottom
        // spacer iconSize / 2 pixels high.
        View tmpView = ViewFinder.find(view, R.id.item_news_card_bottom_spacing); // 底部的间距
        if (tmpView != null) {
            tmpView.setBackgroundColor(Color.TRANSPARENT);
            tmpView.setVisibility(View.VISIBLE);
            tmpView.getLayoutParams().height = iconSize / 2;
        }

        tmpView = ViewFinder.find(view, R.id.item_news_card_top_spacing); // 头部的间距
        if (tmpView != null) {
            tmpView.setVisibility(View.GONE);
        }

        // The lock icon follows bindLockIcon's rules.
        ImageView ivLock = (ImageView) ViewFinder.find(view, R.id.item_article_lock);
        bindLockIcon(ivLock, item);
        return view;
    }

    /**
     * The article id and share title are stored as tags on the button, and the click reads them
     * back from the view. The dialog config also takes counts, link and image from the item
     * captured when this listener was set.
     */
    public final void bindShareClick(View moreBtn, final ArticleListEntity item) {
        String shareTitle = NewsUtils.getArticleListShareTitle(item);
        moreBtn.setTag(R.id.toutiao__share_id, item.getArticleId());
        moreBtn.setTag(R.id.toutiao__share_name, shareTitle);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long shareId = (long) v.getTag(R.id.toutiao__share_id);
                final String shareTitle = (String) v.getTag(R.id.toutiao__share_name);

                // An empty title falls back to a fixed default share text.
                final Map<String, String> postParams = new HashMap<>();
                postParams.put("articleId", shareId + "");
                postParams.put("articleTitle",
                        StringUtils.isEmpty(shareTitle) ? "车友头条分享给您一篇精彩视频~" : shareTitle + "");

                final ShareDialogController.ShareConfig shareConfig = ShareDialogController.ShareConfig.createFull();
                shareConfig.setArticleId(shareId);
                shareConfig.fromArticleList(item);
                shareConfig.showSaturn = ShareDialogController.isSupported();
                shareConfig.source = "detail";
                shareConfig.zanCount = item.getUpCount();
                shareConfig.caiCount = item.getDownCount();
                shareConfig.subtitle = item.getShareLink();
                shareConfig.shareContent = NewsUtils.getArticleListShareImage(item);
                // A new controller is created for each click.
                new ShareDialogController().showThemedShareDialog(shareConfig, postParams, null);
            }
        });
    }

    /**
     * Binds one video row in three steps. It sizes and loads the cover, then wires the play button
     * and rank badge, then binds either the ad variant, which returns early, or the normal source,
     * subscribe, comment and share controls.
     */
    public final View bindVideoItem(final boolean dark, final ArticleListEntity item, int resId, final int index, View convertView, ViewGroup viewGroup) {
        long begin = System.currentTimeMillis();
        View view = null;
        // A cached view of kind 1 is only requested when there is no convertView. Inflating resId
        // is the last resort.
        if (convertView == null) {
            view = ViewCacheManager.getInstance().obtainView(1);
        } else {
            view = convertView;
        }

        if (view == null) {
            view = LayoutInflater.from(context).inflate(resId, viewGroup, false);
        }
        begin = logElapsed("video item time - LayoutInflater.from: ", begin);

        // Thumbnail URLs are parsed once and cached on the entity. Only the first one becomes the
        // cover, and a null URL is passed on when the list is empty.
        if (item.images == null) {
            item.images = NewsUtils.parseImageUrls(item.getThumbnails());
        }
        final String[] tmpList = item.images;

        final String imageUrl = tmpList != null && tmpList.length > 0 ? tmpList[0] : null;
        begin = logElapsed("video item time - prepared image: ", begin);

        final View videoContainer = ViewFinder.find(view, R.id.toutiao_item_video_container);
        // Container and image are sized from the fields set in bindView, giving a full-width 16:9
        // frame.
        videoContainer.getLayoutParams().width = screenWidth;
        videoContainer.getLayoutParams().height = videoHeight;

        final ImageView videoView = (ImageView) ViewFinder.find(view, R.id.toutiao_item_video);
        videoView.getLayoutParams().width = screenWidth;
        videoView.getLayoutParams().height = videoHeight;

        final ImageLoader.DisplayOptions options = ImageLoader.optionsWithSize(screenWidth, videoHeight);
        // The placeholder matches the dark or light theme.
        options.setDefaultImage(dark ? R.drawable.toutiao__default_image_dark : R.drawable.toutiao__default_image);
        ImageLoader.display(imageUrl, videoView, options);

        final View playBtn = ViewFinder.find(view, R.id.toutiao__item_play);

        final long articleId = item.getArticleId();

        View mask = ViewFinder.find(view, R.id.mask);
        // In dark mode the mask follows a status tag stored on the mask itself: no tag or 3 shows
        // it, 1 hides it, and any other value leaves it as it was. In light mode it is always
        // hidden.
        if (mask != null) {
            if (dark) {
                Integer status = (Integer) mask.getTag(R.id.toutiao__id_video_status);
                if (status == null || status == 3) {
                    mask.setVisibility(View.VISIBLE);
                } else if (status == 1) {
                    mask.setVisibility(View.GONE);
                }
            } else {
                mask.setVisibility(View.GONE);
            }
        }

        // playLoopVideo reads the index tag back from this root view and returns early without it.
        view.setTag(R.id.toutiao__tag_index, index);
        view.setTag(R.id.toutiao__tag_data, articleId);

        // Play requires the button's grandparent to exist. Dark rows only pass the index and item
        // to the callback. Light rows log two play events and then either play an ad inline or
        // open the video play list.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View tmpView = (View) v.getParent();
                if (tmpView == null) return;
                tmpView = (View) tmpView.getParent();

                if (dark) {
                    if (tmpView != null && state.callback != null) {
                        state.callback.onItemPlay(index, item);
                    }
                } else {
                    // 播放video
                    if (tmpView != null) {
                        EventUtil.onEvent("视频-列表-总播放总次数");
                        EventUtil.onEvent("视频-" + state.sourceChannel + "频道-列表播放次数");

                        // Ad videos play inline. The played report runs on a background task with
                        // errors ignored, the position is recorded in state, and ArticleViewRef is
                        // positioned using the row's top offset.
                        if (item.isAd) {
                            // 视频广告
                            CallalinConfig.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new VideoPlayApi().hasPlayedInList(articleId, state.videoId);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            state.playIndex = index;
                            state.playingArticleId = articleId;

                            int top = tmpView.getTop();
                            ArticleViewRef.getInstance().setScrollPosition(index);
                            ArticleViewRef.getInstance().applyLayout(state.videoId, state.fullscreen, true);
                            ArticleViewRef.getInstance().setTitleAlpha((float) top);
                            ArticleViewRef.getInstance().setArticle(item);
                        } else {
                            // Non-ad videos leave the list and open the play list for this article
                            // in the current channel.
                            VideoPlayListActivity.launch(state.videoId, state.sourceChannel, item.getArticleId());
                        }
                    }
                }
            }
        });

        ((TextView) ViewFinder.find(view, R.id.item_list_news_title)).setText(item.getTitle());
        ((TextView) ViewFinder.find(view, R.id.toutiao__show_duration)).setText(VideoUtils.formatDuration(item.getDuration() * 1000));
        begin = logElapsed("video item time - set videoView arguments: ", begin);

        final ImageView icon = (ImageView) ViewFinder.find(view, R.id.sort_icon);
        // Rank badges appear only for positions 0, 1 and 2: 0 gets sort_1, 1 gets sort_2 and 2
        // gets sort_3. INVISIBLE keeps the badge's space in the layout.
        if (index <= 2 && state.showSortIcon && !item.isAd) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(index == 0 ? R.drawable.toutiao__video_sort_1 :
                    (index == 1 ? R.drawable.toutiao__video_sort_2 : R.drawable.toutiao__video_sort_3));
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        begin = logElapsed("video item time - dismiss top and bottom: ", begin);

        final TextView hitCountView = ((TextView) ViewFinder.find(view, R.id.tv_video_play_number));
        final TextView adLabelView = ((TextView) ViewFinder.find(view, R.id.tv_ad_label));
        final ImageView avatar = ((ImageView) ViewFinder.find(view, R.id.item_list_news_source_avatar));
        final TextView sourceText = ((TextView) ViewFinder.find(view, R.id.item_list_news_text));
        final TextView subscribe = ((TextView) ViewFinder.find(view, R.id.attention));
        final TextView comment = ((TextView) ViewFinder.find(view, R.id.comment_number));
        final View shareBtn = ((View) ViewFinder.find(view, R.id.item_list_news_more));
        // Ads with an AdItemHandler tag hide source, subscribe, comment, share and play count.
        // They show the ad icon only when it has a URL, report the impression, and return before
        // any click listener is set. Ads without that handler fall through to the normal binding
        // below.
        if (item.isAd) {
            Object tag = item.tag;
            if (tag instanceof AdItemHandler) {
                String iconUrl = ((AdItemHandler) tag).getIconUrl();
                if (StringUtils.isEmpty(iconUrl)) {
                    avatar.setVisibility(View.GONE);
                } else {
                    avatar.setVisibility(View.VISIBLE);
                    ImageLoader.display(iconUrl, avatar);
                }
                avatar.setOnClickListener(null);
                avatar.setClickable(false);
                sourceText.setVisibility(View.GONE);
                subscribe.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                shareBtn.setVisibility(View.GONE);

                // 阅读数在广告的时候替换成广告标志
                ((AdItemHandler) item.tag).onAdShown();
                adLabelView.setVisibility(View.VISIBLE);
                DimensionUtils.bindAdLabel((AdItemHandler) item.tag, adLabelView);

                // 广告不显示阅读数
                hitCountView.setVisibility(View.GONE);
                return view;
            }
        }
        // Normal rows restore each control an ad row may have hidden, since the view may have been
        // recycled from one.
        sourceText.setVisibility(View.VISIBLE);
        adLabelView.setVisibility(View.GONE);

        hitCountView.setVisibility(View.VISIBLE);
        hitCountView.setText(DimensionUtils.formatNumber(item.getHitCount(), "播放"));

        subscribe.setVisibility(View.VISIBLE);
        comment.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);

        // The avatar needs jump type 2, a positive tordaRiaId and a non-empty avatar URL;
        // otherwise it is hidden.
        boolean showAvatar = item.getJumpType() == 2 && item.getTordaRiaId() > 0;
        if (showAvatar && StringUtils.isNotEmpty(item.getAvatar())) {
            avatar.setVisibility(View.VISIBLE);
            ImageLoader.display(item.getAvatar(), avatar);
        } else {
            avatar.setVisibility(View.GONE);
        }
        sourceText.setText(item.getSource());

        // The id travels as a tag, so the shared listener opens the profile of whichever row the
        // view now shows. Ids of 0 or less do nothing.
        avatar.setTag(R.id.toutiao__tag_item, item.getTordaRiaId());
        sourceText.setTag(R.id.toutiao__tag_item, item.getTordaRiaId());

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long tordaRiaId = (Long) v.getTag(R.id.toutiao__tag_item);
                if (tordaRiaId != null && tordaRiaId > 0) {
                    openTordaRiaPage(tordaRiaId);
                }
            }
        };
        // Ad rows that reach this point get no profile clicks.
        if (item.isAd) {
            avatar.setOnClickListener(null);
            sourceText.setOnClickListener(null);
        } else {
            avatar.setOnClickListener(clickListener);
            sourceText.setOnClickListener(clickListener);
        }
        // The subscribe text is filled in asynchronously; see bindSubscribe.
        bindSubscribe(subscribe, item.getTordaRiaId());

        // 评论
        if (item.getCommentCount() > 0) {
            // A count above zero is shown as a formatted number; otherwise the fixed comment label
            // is shown.
            comment.setText(DimensionUtils.formatNumber(item.getCommentCount(), ""));
        } else {
            comment.setText("评论");
        }
        // Opens the video news page for this article, passing its category id as a string.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoNewsActivity.launch(v.getContext(), item.getArticleId(), String.valueOf(item.getCategoryId()), true);
            }
        });

        // 分享
        bindShareClick(ViewFinder.find(view, R.id.item_list_news_more), item);
        return view;
    }

    /**
     * Keeps a subscribe button's broadcast receiver registered only while the button is attached
     * to a window, so detached buttons get no subscribe updates.
     */
    private static class SubscribeAttachListener implements View.OnAttachStateChangeListener {
        private final VideoListAdapter adapter;
        private final TextView view;

        // 动态广播接收处理
        private static class SubscribeReceiver extends BroadcastReceiver {
            private final SubscribeAttachListener listener;


            private SubscribeReceiver(SubscribeAttachListener listener) {
                this.listener = listener;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1. Buttons whose tag now holds another id are skipped; a
                // matching one re-runs bindSubscribe to read the database again.
                final long id = intent.getLongExtra("subscribe_id", -1);
                Long tag = (Long) listener.view.getTag(R.id.toutiao__tag_data);
                if (tag != null && tag == id) {
                    bindSubscribeFor(listener.adapter, listener.view, id);
                }
            }
        }

        private BroadcastReceiver receiver;

        private SubscribeAttachListener(VideoListAdapter adapter, TextView view) {
            this.adapter = adapter;
            this.view = view;
            // One receiver per listener, created once and reused across attach and detach cycles.
            receiver = new SubscribeReceiver(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // 注册
            IntentFilter filter = new IntentFilter("cn.callalin.android.qichetoutiao.do_action_subscribe_operation_success");
            // Registered on every attach and unregistered on the matching detach.
            CallalinConfig.getLocalBroadcastManager().registerReceiver(receiver, filter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // 取消注册
            CallalinConfig.getLocalBroadcastManager().unregisterReceiver(receiver);
        }
    }

    /**
     * Records the id first, so later asynchronous steps can tell whether the button still belongs
     * to it. The first bind of a button also installs the attach listener. The subscribed state is
     * then read off the UI thread.
     */
    public final void bindSubscribe(final TextView subscribeBtn, long subscribeId) {
        subscribeBtn.setTag(R.id.toutiao__tag_data, subscribeId);

        // getTag() reads the key-less tag, separate from the keyed tags. Any non-null value stops
        // a second attach listener from being added.
        if (subscribeBtn.getTag() == null) {
            subscribeBtn.setTag("hasSetTag");
            subscribeBtn.addOnAttachStateChangeListener(new SubscribeAttachListener(this, subscribeBtn));
        }

        // Each bind starts a fresh lookup. A result for an older id is dropped by the id check in
        // SubscribeStateUpdater.
        CallalinConfig.execute(new SubscribeStateTask(this, subscribeId, subscribeBtn));
    }

    private static void bindSubscribeFor(VideoListAdapter adapter, TextView view, long subscribeId) {
        adapter.bindSubscribe(view, subscribeId);
    }

    /**
     * Reads on a background executor whether the id is subscribed under type 4, then posts the
     * result to the UI thread.
     */
    private static class SubscribeStateTask implements Runnable {
        private final VideoListAdapter adapter;
        private final long subscribeId;
        private final TextView view;

        private SubscribeStateTask(VideoListAdapter adapter, long subscribeId, TextView view) {
            this.adapter = adapter;
            this.subscribeId = subscribeId;
            this.view = view;
        }

        @Override
        public void run() {
            final boolean subscribed = NewsDatabase.getInstance().isSubscribed(subscribeId + "", 4);
            ToastUtils.runOnUiThread(new SubscribeStateUpdater(this, subscribed));
        }

        private static class SubscribeStateUpdater implements Runnable {
            private final SubscribeStateTask task;
            private final boolean subscribed;


            private SubscribeStateUpdater(SubscribeStateTask task, boolean subscribed) {
                this.task = task;
                this.subscribed = subscribed;
            }

            @Override
            public void run() {
                // Applies the result only while the button is shown and still carries the same id,
                // so late results for a recycled button are discarded.
                if (task.view.isShown()) { // 更新UI
                    Long tag = (Long) task.view.getTag(R.id.toutiao__tag_data);
                    if (tag != null && task.subscribeId == tag) {
                        // A subscribed button shows the followed text with no icon. Others show
                        // the follow text with the attention icon on the left.
                        if (subscribed) {
                            task.view.setText("已关注");
                            task.view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            task.view.setText("关注");
                            task.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__video_attention, 0, 0, 0);
                        }

                        // SubscribeClickListener chooses the toggle direction from this stored
                        // Boolean. The listener is then installed afresh.
                        task.view.setTag(R.id.toutiao__tag_item, subscribed);
                        bindSubscribeClickFor(task.adapter, task.view);
                    }
                }
            }
        }
    }

    /**
     * Reads the button's current id and stored state when clicked and starts a background toggle.
     * Nothing happens while either tag is missing.
     */
    private static class SubscribeClickListener implements View.OnClickListener {
        private final TextView view;

        private SubscribeClickListener(VideoListAdapter adapter, TextView view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            final Long subscribeId = (Long) view.getTag(R.id.toutiao__tag_data);
            final Boolean subscribed = (Boolean) view.getTag(R.id.toutiao__tag_item);
            if (subscribeId != null && subscribed != null) {
                CallalinConfig.execute(new SubscribeToggleTask(this, subscribed, subscribeId));
            }
        }

        /**
         * Asks the API to set the opposite of the stored state. Any throwable ends the task
         * silently and the button keeps its old text. On success a broadcast task is posted to the
         * UI thread.
         */
        private static class SubscribeToggleTask implements Runnable {
            private final SubscribeClickListener listener;
            private final Boolean subscribed;
            private final Long subscribeId;

            private SubscribeToggleTask(SubscribeClickListener listener, Boolean subscribed, Long subscribeId) {
                this.listener = listener;
                this.subscribed = subscribed;
                this.subscribeId = subscribeId;
            }

            @Override
            public void run() {
                try {
                    new SubscribeApi().toggleSubscription(!subscribed, subscribeId + "", 4);
                } catch (Throwable t) {
                    return;
                }

                ToastUtils.runOnUiThread(new SubscribeBroadcastTask(this));
            }

            /**
             * Sends the success broadcast only if the button still shows the toggled id. Receivers
             * registered for this action then re-run bindSubscribe, which re-reads the database
             * and redraws the text.
             */
            private static class SubscribeBroadcastTask implements Runnable {
                private final SubscribeToggleTask toggle;


                private SubscribeBroadcastTask(SubscribeToggleTask toggle) {
                    this.toggle = toggle;
                }

                @Override
                public void run() {
                    Long tag = (Long) toggle.listener.view.getTag(R.id.toutiao__tag_data);
                    if (tag != null && toggle.subscribeId.longValue() == tag.longValue()) {
                        Intent intent = new Intent("cn.callalin.android.qichetoutiao.do_action_subscribe_operation_success");
                        intent.putExtra("subscribe_id", toggle.subscribeId);
                        // The extras carry the id and the same type 4 used for the database and
                        // API calls.
                        intent.putExtra("subscribe_type", 4);
                        LocalBroadcastManager.getInstance(CallalinConfig.getContext())
                                .sendBroadcast(intent);
                    }
                }
            }
        }
    }

    private static void bindSubscribeClickFor(VideoListAdapter adapter, TextView subscribeBtn) {
        adapter.setSubscribeClick(subscribeBtn);
    }
    public final void setSubscribeClick(TextView subscribeBtn) {
        // Each state update replaces any earlier listener on the button.
        subscribeBtn.setOnClickListener(new SubscribeClickListener(this, subscribeBtn));
    }

    public final void openTordaRiaPage(long tordaRiaId) {
        // Opens the profile page with fixed arguments and the source label video-list.
        TordaRiaPageActivity.launch(tordaRiaId, -1L, 1, "video-list", null);
    }

    /**
     * Builds up to three quality options in the order S, M, L, one per non-empty URL. Each gets
     * its quality label and the format VideoUtils derives from the URL. The list is empty when no
     * URL is set.
     */
    public static ArrayList<VideoEntity> buildVideoEntities(ArticleListEntity item) {
        final ArrayList<VideoEntity> videoEntities = new ArrayList<>();
        if (StringUtils.isNotEmpty(item.getUrlS())) {
            videoEntities.add(new VideoEntity(item.getUrlS(), "流畅", VideoUtils.getFormat(item.getUrlS())));
        }
        if (StringUtils.isNotEmpty(item.getUrlM())) {
            videoEntities.add(new VideoEntity(item.getUrlM(), "标清", VideoUtils.getFormat(item.getUrlM())));
        }
        if (StringUtils.isNotEmpty(item.getUrlL())) {
            videoEntities.add(new VideoEntity(item.getUrlL(), "高清", VideoUtils.getFormat(item.getUrlL())));
        }
        return videoEntities;
    }

    /**
     * 循环播放列表中的视频
     *
     * @param videoPlay 条目视图
     * @param mainInfo  条目数据
     */
    public void playLoopVideo(final View videoPlay, final ArticleListEntity mainInfo) {
        // The index must come from the tag bindVideoItem set on the row view; without it nothing
        // is played or logged.
        final Integer playIndex = (Integer) videoPlay.getTag(R.id.toutiao__tag_index);
        if (playIndex == null) {
            return;
        }

        Logger.info("PlayTag", "to play : " + mainInfo.toString());

        // The played report is fire-and-forget on a background executor, and failures are ignored.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new VideoPlayApi().hasPlayedInList(mainInfo.getArticleId(), state.videoId);
                } catch (Exception e) {
                }
            }
        });

        EventUtil.onEvent("视频-循环列表播放次数-总播放总次数");
        EventUtil.onEvent("视频-循环列表播放-" + state.sourceChannel + "频道-列表播放次数");

        // The loop position is recorded in state before ArticleViewRef is set up, so state matches
        // the row being played.
        state.playIndex = playIndex;
        state.playingArticleId = mainInfo.getArticleId();

        int top = videoPlay.getTop();
        ArticleViewRef.getInstance().setScrollPosition(playIndex);
        ArticleViewRef.getInstance().applyLayout(state.videoId, state.fullscreen, true);
        ArticleViewRef.getInstance().setTitleAlpha((float) top);
        ArticleViewRef.getInstance().setArticle(mainInfo);
        // For the last row there is no next video, so the header listener is cleared. Otherwise a
        // listener chains playback to the next row.
        if (playIndex == items.size() - 1) {   // 最后一项
            ArticleViewRef.getInstance().setHeaderData(null);
        } else {
            PlaybackListener playbackListener = new PlaybackListener() {
                // Makes onPlayProgress announce the next row once per video; it is reset when a
                // player view attaches.
                private boolean triggered = false;

                @Override
                public void onViewAttached(CallalinVideoView videoView) {
                    // 轮播结束
                    int nextIndex = playIndex + 1;

                    // Starts the next row through the callback. It clears the listener instead if
                    // the next index lies past the end of items, which can happen when items
                    // changes after the listener was created.
                    if (nextIndex > items.size() - 1) {
                        ArticleViewRef.getInstance().setHeaderData(null);
                        return;
                    } else {
                        triggered = false;
                        if (state.callback != null) {
                            state.callback.onItemPlay(nextIndex, items.get(nextIndex));
                        }
                    }
                }

                @Override
                public void onProgress(long position, long duration) {
                    if (playIndex + 1 > items.size() - 1 ) {
                        return;
                    }
                    // Fires inside a two-second window ending one second before the end. With a
                    // duration of 60000 ms and first progress at 57500 ms, onPlayProgress gets the
                    // next index and a delay of 60000 - 57500 + 2000 = 4500 ms. Videos of 3000 ms
                    // or less never trigger it.
                    if (duration > 3000 && position >= duration - 3000 && position <= duration - 1000 && !triggered) {
                        triggered = true;
                        if (state.callback != null) {
                            int callbackIndex = playIndex + 1;
                            state.callback.onPlayProgress(duration - position + 2000, callbackIndex, items.get(callbackIndex), null);
                        }
                    }

                }

                @Override
                public void onStateChanged(PlayState state) {
                }
            };
            ArticleViewRef.getInstance().setHeaderData(playbackListener);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when it moves.
        return position;
    }

    /**
     * A null image view is ignored. When locks are hidden the icon is GONE. Lock type 1 shows the
     * lock or unlock drawable from the cached status, and any other type is INVISIBLE and keeps
     * its space.
     */
    public final void bindLockIcon(ImageView ivLock, ArticleListEntity item) {
        if (ivLock == null) {
            return;
        }

        if (hideLock) {
            ivLock.setVisibility(View.GONE);
        } else if (item.getLockType() == 1) {
            ivLock.setVisibility(View.VISIBLE);
            if (unlockCache.isUnlocked()) {
                ivLock.setImageResource(R.drawable.toutiao__list_article_unlock);
            } else {
                ivLock.setImageResource(R.drawable.toutiao__list_article_lock);
            }
        } else {
            ivLock.setVisibility(View.INVISIBLE);
        }
    }

    // 解锁状态缓存 30 秒
    public static class UnlockStatusCache {
        /**
         * 0 means never checked, so the first call always queries.
         */
        public long lastCheckTime = 0L;
        public boolean unlocked;

        /**
         * For example, a first call at t = 1000 queries and stores the result. A call at 20000
         * returns the stored value because 19000 < 30000. A call at 40000 queries again and
         * restarts the window.
         */
        public boolean isUnlocked() {
            if (lastCheckTime == 0) {
                unlocked = OpenWithToutiaoManager.isUnlocked(CallalinConfig.getContext());
                lastCheckTime = System.currentTimeMillis();
                return unlocked;
            }
            long curr = System.currentTimeMillis();
            if (curr - lastCheckTime < 30000) {
                return unlocked;
            }

            lastCheckTime = curr;
            unlocked = OpenWithToutiaoManager.isUnlocked(CallalinConfig.getContext());
            return unlocked;
        }
    }

    /**
     * Sets the corner label and the one-line source text, then the more, avatar and profile-click
     * controls. Image rows (type 0) and other rows get different controls.
     */
    public final void bindNewsItem(final ImageView avatar, final TextView sourceTypeText, final View more, final ImageView label, final ArticleListEntity item, final int itemViewType) {
        if (label != null) {
            // The label starts INVISIBLE and is shown only for type 3 with label type 1 (topic) or
            // 2 (album), and for type 1 with recommend level 1 to 4, all four sharing one icon. It
            // is also shown for type 5 whose inner type is album or gallery, and for type 32.
            label.setVisibility(View.INVISIBLE);
            if (item.getType() == 3) {
                if (item.getLabelType() == 1) {
                    label.setImageResource(R.drawable.toutiao__ic_topic);
                    label.setVisibility(View.VISIBLE);
                } else if (item.getLabelType() == 2) {
                    label.setImageResource(R.drawable.toutiao__ic_news_album);
                    label.setVisibility(View.VISIBLE);
                }
            } else if (item.getType() == 1) {
                if (item.getRecommendHot() == 1) {
                    label.setImageResource(R.drawable.toutiao__ic_recommend);
                    label.setVisibility(View.VISIBLE);
                } else if (item.getRecommendHot() == 2) {
                    label.setImageResource(R.drawable.toutiao__ic_recommend);
                    label.setVisibility(View.VISIBLE);
                } else if (item.getRecommendHot() == 3) {
                    label.setImageResource(R.drawable.toutiao__ic_recommend);
                    label.setVisibility(View.VISIBLE);
                } else if (item.getRecommendHot() == 4) {
                    label.setImageResource(R.drawable.toutiao__ic_recommend);
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.INVISIBLE);
                }
            } else if (item.getType() == 5) {
                if (QCConst.isAlbumType(item.getInnerDataType()) || QCConst.isGalleryType(item.getInnerDataType())) {
                    label.setImageResource(R.drawable.toutiao__ic_news_album);
                    label.setVisibility(View.VISIBLE);
                }
            } else if (item.getType() == 32) {
                label.setImageResource(R.drawable.toutiao__ic_news_album);
                label.setVisibility(View.VISIBLE);
            }
        }

        // Parts are joined by two spaces. Type 3 rows start with a fixed original-content label
        // and others with the source, and the comment count appears only above zero.
        // formatHitCount gives an empty string for no hits, but its separator is still appended.
        final StringBuilder sb = new StringBuilder();
        final int comments = item.getCommentCount();
        if (item.getType() == 3) {
            sb.append("车友头条原创");
            if (comments > 0) {
                sb.append("  ").append(TimeFormatter.formatCount(comments)).append("评论");
            }
            sb.append("  ").append(formatHitCount(item.getHitCount(), itemViewType));
        } else {
            sb.append(item.getSource());
            if (comments > 0) {
                sb.append("  ").append(TimeFormatter.formatCount(comments)).append("评论");
            }
            sb.append("  ").append(formatHitCount(item.getHitCount(), itemViewType));
        }
        // Falls back to the publish time when the update time is 0 or less.
        long updateTime = item.getUpdateTime();
        if (updateTime <= 0) {
            updateTime = item.getPublishTime();
        }
        sb.append("  ").append(TimeFormatter.formatPublishTime(updateTime, item.timeToShow));
        sourceTypeText.setText(sb.toString());

        // Image rows hide the more button (keeping its space) and the avatar, and drop both click
        // listeners. Other rows get share, avatar and profile clicks, except ads, which get no
        // profile clicks.
        if (itemViewType == 0) {
            // Visibility is written only when it differs.
            if (more.getVisibility() != View.INVISIBLE) {
                more.setVisibility(View.INVISIBLE);
            }
            avatar.setVisibility(View.GONE);
            avatar.setOnClickListener(null);
            sourceTypeText.setOnClickListener(null);
        } else {
            if (more.getVisibility() != View.VISIBLE) {
                more.setVisibility(View.VISIBLE);
            }
            bindShareClick(more, item);
            bindAvatar(avatar, sourceTypeText, item.getAvatar(), itemViewType, item.getJumpType() == 2 && item.getTordaRiaId() > 0);
            avatar.setTag(R.id.toutiao__tag_item, item.getTordaRiaId());
            sourceTypeText.setTag(R.id.toutiao__tag_item, item.getTordaRiaId());

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long tordaRiaId = (Long) v.getTag(R.id.toutiao__tag_item);
                    if (tordaRiaId != null && tordaRiaId > 0) {
                        openTordaRiaPage(tordaRiaId);
                    }
                }
            };
            if (item.isAd) {
                avatar.setOnClickListener(null);
                sourceTypeText.setOnClickListener(null);
            } else {
                avatar.setOnClickListener(clickListener);
                sourceTypeText.setOnClickListener(clickListener);
            }
        }

        int id = state.defaultIconRes;
        // -1 leaves the more button's drawable unchanged.
        if (id != -1 && more instanceof ImageView) {
            ((ImageView) more).setImageResource(id);
        }
    }

    /**
     * 绑定头像
     *
     * @param avatar  头像
     * @param titleText title
     * @param url 链接
     * @param itemViewType 条目类型
     * @param hasMediaAccount 是否有自媒体账号
     */
    public final void bindAvatar(ImageView avatar, View titleText, String url, final int itemViewType, boolean hasMediaAccount) {
        // 绑定用户头像
        if (hasMediaAccount && StringUtils.isNotEmpty(url)) {
            // With a media account and a URL, the avatar is shown and the text's left margin is
            // set to 0. Otherwise the avatar is GONE, and for view type 1 only the text gets a
            // left margin of halfIconSize.
            if (avatar.getVisibility() != View.VISIBLE) {
                avatar.setVisibility(View.VISIBLE);
            }
            ImageLoader.display(url, avatar);
            // Margins change only for MarginLayoutParams and only when the value differs.
            if (titleText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                if (((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin != 0) {
                    ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin = 0;
                }
            }
        } else {
            if (avatar.getVisibility() != View.GONE) {
                avatar.setVisibility(View.GONE);
            }
            /**
             * 用户名增加左边距
             */
            if (itemViewType == 1 && titleText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                if (((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin != halfIconSize) {
                    ((ViewGroup.MarginLayoutParams) titleText.getLayoutParams()).leftMargin = halfIconSize;
                }
            }
        }
    }

    public final String formatHitCount(long hitCount, int itemViewType) {
        // Returns an empty string for 0 or negative counts. View type 0 uses the browse suffix and
        // other types the play suffix.
        if (hitCount <= 0) {
            return "";
        }
        return DimensionUtils.formatNumber(hitCount, itemViewType == 0 ? "浏览" : "播放");
    }

    /**
     * In debug builds it logs the time since start and returns the current time, so calls can be
     * chained. Otherwise it logs nothing and returns 0.
     */
    public final long logElapsed(String msg, long start) {
        if (CallalinConfig.isDebug()) {
            long end = System.currentTimeMillis();
            Logger.info("TAG", msg + (end-start));
            return end;
        }
        return 0L;
    }

    /**
     * Implemented by the list's host. onItemPlay asks it to start a row; onPlayProgress gives the
     * delay in ms before the next row, that row's index and item, and a null onFinish from this
     * adapter.
     */
    public static interface VideoPlayCallback {
        public void onItemPlay(int index, ArticleListEntity item);
        public void onPlayProgress(long delay, int index, ArticleListEntity item, Runnable onFinish);
    }
}
