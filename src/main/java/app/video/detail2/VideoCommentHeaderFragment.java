/*
 * Fills the header shown above a video's comment list: title, play count and description, a
 * commentary block, dealer details, a media profile with a subscribe button, a channel link, tags,
 * related articles, related car series and a horizontal strip of recommended episodes. Callers set
 * the article, title, description and related-loading mode as arguments through newInstance or
 * setVideoData. bindData reads them once the activity exists and runs each bind step. Related
 * lists arrive through RelatedLoadTask. Praise state moves from the local NewsDatabase on a worker
 * thread to the UI thread. Share-menu broadcasts, setVideoData and onResume re-run parts of the
 * binding, and onDestroy undoes the receiver registration and closes any open dialog.
 */
package app.video.detail2;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.video.playback.VideoPlayer;
import app.news.db.BaseToutiaoFragment;
import app.news.db.NewsDatabase;
import app.news.db.ShareDialogController;
import app.news.list.ArticleListDataAdapter;
import app.article.api.ArticleLikeApi;
import app.article.api.RelatedApi;
import app.toutiao.feed.ArticleCollector;
import app.client.base.news.feed.list.AdapterConfig;
import app.news.category.SubscribeButton;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.CarSerials;
import cn.callalin.android.qichetoutiao.lib.detail.DealerInfo;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.detail.TordaRiaInfo;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.news.views.CommonHorizontalView;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.video.VideoPlayInfo;

import com.alibaba.fastjson.JSON;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * One onClick serves every clickable header view and branches on the view id. The CollectListener
 * callbacks come from the ArticleCollector created at the end of bindData.
 */
public class VideoCommentHeaderFragment extends BaseToutiaoFragment implements View.OnClickListener, ArticleCollector.CollectListener {

    private TextView relatedTitle;  // 相关推荐
    private RelativeLayout relatedMoreLayout; // 相关推荐更多布局
    private ViewGroup relatedContainer;
    private TextView carTitle; // 相关车系
    private ViewGroup carContainer;
    private ArticleEntity article;
    /**
     * Read from the "needToLoadRelated" argument, defaulting to true. When false, the tags and
     * related articles are hidden and the header title reads as an album list instead.
     */
    private boolean needLoadRelated;


    private LinearLayout pictureDescLayout;// 图文解说的填充内容
    private TextView pictureDescText;
    private LinearLayout imgTextContent;

    private TextView videoTitle;
    private TextView playCountText;
    private TextView videoDescText;
    private ImageView descActionIcon;

    private TextView praiseText;
    private LinearLayout shareButton;


    private ViewGroup dealerInfoLayout;
    private ViewGroup dealerPhoneLayout;
    private ViewGroup dealerAddressLayout;
    private TextView dealerCompanyText;
    private TextView dealerPhoneText;
    private TextView dealerAddressText;

    private ImageView tordariaIcon;
    private TextView tordariaTitle;
    private TextView tordariaFansText;
    private TextView subscribeButton;
    /**
     * Created only in bindTordaRia when the availability check passes, so it stays null otherwise;
     * onDestroy marks it destroyed if it exists.
     */
    private SubscribeButton subscribeHelper;
    private View tordariaContainer;
    private View infoContainer;
    private View sourceButton;

    private View channelContainer;
    private ImageView channelIcon;
    private TextView channelText;
    /**
     * Wraps the views of the "update to" strip. It is hidden as soon as it is built and shown only
     * when RelatedLoadTask delivers a non-empty recommended list.
     */
    private RelatedSection relatedSection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.toutiao__video_detail_comment_header, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both containers are assigned in onViewCreated, so this teardown assumes the view was
        // created. It drops the tag/related rows and car items together with their click
        // listeners.
        relatedContainer.removeAllViews();
        carContainer.removeAllViews();
        if (subscribeHelper != null) {
            subscribeHelper.markDestroyed();
        }
        // Pairs with the registration at the end of onViewCreated; the same receiver instance must
        // be passed for the unregister to match.
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(shareReceiver);
        // dialogRef is null until showRelatedDialog runs, and the weak referent may already be
        // gone, so both levels are checked before dismissing.
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relatedTitle = (TextView) view.findViewById(R.id.news_details_text_article_related);
        relatedMoreLayout = (RelativeLayout) view.findViewById(R.id.related_more_layout);
        relatedContainer = (ViewGroup) view.findViewById(R.id.news_details_article_related_content);
        carTitle = (TextView) view.findViewById(R.id.car_title);
        carContainer = (ViewGroup) view.findViewById(R.id.car_container);
        // The car section starts hidden; bindCarSerials reveals it only when the JSON parses to at
        // least one entry.
        carTitle.setVisibility(View.GONE);
        carContainer.setVisibility(View.GONE);

        pictureDescLayout = (LinearLayout) view.findViewById(R.id.layout_picture_article_describe);
        pictureDescText = (TextView) view.findViewById(R.id.tv_picture_article_describe);
        imgTextContent = (LinearLayout) view.findViewById(R.id.img_text_content);
        imgTextContent.setOnClickListener(this);
        // The content block and the "view all" text fall into the same onClick branch, which opens
        // the full article with comments.
        view.findViewById(R.id.tv_view_all_text).setOnClickListener(this);

        LinearLayout updateLayout = (LinearLayout) view.findViewById(R.id.layout_update_to);
        videoTitle = (TextView) view.findViewById(R.id.video_detail_title);
        playCountText = (TextView) view.findViewById(R.id.video_play_number);
        videoDescText = (TextView) view.findViewById(R.id.video_detail_desc);
        descActionIcon = (ImageView) view.findViewById(R.id.video_desc_action);

        praiseText = (TextView) view.findViewById(R.id.video_detail_praise);
        shareButton = (LinearLayout) view.findViewById(R.id.video_detail_share);
        // The download action is always hidden in this header.
        view.findViewById(R.id.video_detail_download).setVisibility(View.GONE);
        channelContainer = view.findViewById(R.id.channel_extra);
        channelIcon = (ImageView) channelContainer.findViewById(R.id.channel_icon);
        channelText = (TextView) channelContainer.findViewById(R.id.channel_text);
        // Hidden until bindChannel finds channel data on the article.
        channelContainer.setVisibility(View.GONE);


        dealerInfoLayout = (ViewGroup) view.findViewById(R.id.dealerInfoLayout);
        // Every dealer field is looked up only inside this check, so they all stay null when the
        // layout is absent; bindDealerInfo returns early in that case.
        if (dealerInfoLayout != null) {
            dealerPhoneLayout = (ViewGroup) dealerInfoLayout.findViewById(R.id.dealerPhoneLayout);
            dealerAddressLayout = (ViewGroup) dealerInfoLayout.findViewById(R.id.dealerAddressLayout);

            dealerCompanyText = (TextView) dealerInfoLayout.findViewById(R.id.dealerCompanyTv);
            dealerPhoneText = (TextView) dealerInfoLayout.findViewById(R.id.dealerPhoneTv);
            dealerAddressText = (TextView) dealerInfoLayout.findViewById(R.id.dealerAddressTv);
        }

        tordariaIcon = (ImageView) view.findViewById(R.id.video_detail_tordaria_icon);
        tordariaTitle = (TextView) view.findViewById(R.id.video_detail_tordaria_title);
        tordariaFansText = (TextView) view.findViewById(R.id.video_detail_tordaria_desc);
        subscribeButton = (TextView) view.findViewById(R.id.we_media_subscribe);
        tordariaContainer = view.findViewById(R.id.video_detail_tordaria_container);
        infoContainer = view.findViewById(R.id.info_container);
        sourceButton = view.findViewById(R.id.show_video_source);

        // The strip starts hidden so nothing shows before RelatedLoadTask returns or when it
        // returns an empty recommended list.
        relatedSection = new RelatedSection((ViewGroup) view.findViewById(R.id.layout_update_to),
                (TextView) view.findViewById(R.id.related_title_more),
                view.findViewById(R.id.related_line),
                view.findViewById(R.id.related_title_container),
                (CommonHorizontalView) view.findViewById(R.id.related_list));
        relatedSection.hide();

        // Both share-menu actions lead to the same reload of praise state, so a vote made from the
        // share menu is reflected here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("share_menu_zan");
        intentFilter.addAction("share_menu_cai");
        CallalinConfig.getLocalBroadcastManager().registerReceiver(shareReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because it reads getView() and the fields found in
        // onViewCreated, and it calls getActivity() when building tag and car views.
        bindData();
    }

    @Override
    public String getStatName() {
        return "视频详情评论头部";
    }

    /**
     * Weak reference to the last dialog opened by showRelatedDialog, used only so onDestroy can
     * dismiss it.
     */
    private Reference<Dialog> dialogRef;


    private void bindData() {
        // setVideoData can call this at any time, so a destroyed fragment skips the rebinding
        // entirely.
        if (isDestroyed()) {
            return;
        }

        Bundle bundle = getArguments();
        // The article must be present: nearly every step below dereferences it without a null
        // check.
        article = (ArticleEntity) bundle.getSerializable("toutiao__key_article__");
        needLoadRelated = bundle.getBoolean("needToLoadRelated", true);
        TextView titleTxt = (TextView) getView().findViewById(R.id.toutiao__comment_header_txt);

        // Two modes. With related loading on, tags are bound and a network load is started, and
        // the plain header title is hidden. Otherwise the related blocks are hidden and the title
        // reads as an album list.
        if (needLoadRelated) {
            bindTags(article);
            // The task keeps this fragment and, on success, fills both the related article rows
            // and the recommended strip.
            ApiExecutor.execute(new RelatedLoadTask(this, article.getArticleId()));
            titleTxt.setVisibility(View.GONE);
        } else {
            relatedContainer.setVisibility(View.GONE);
            relatedMoreLayout.setVisibility(View.GONE);
            getView().findViewById(R.id.news_details_tags).setVisibility(View.GONE);
            getView().findViewById(R.id.news_details_text_article_related).setVisibility(View.GONE);
            titleTxt.setText("专辑列表");
        }

        // Commentary text is optional; its block is shown only when the article carries some.
        if (StringUtils.isEmpty(article.getCommentary())) {
            pictureDescLayout.setVisibility(View.GONE);
        } else {
            pictureDescLayout.setVisibility(View.VISIBLE);
            pictureDescText.setText(article.getCommentary());
        }
        bindVideoInfo();
        bindCarSerials(article.getCarSerials());
        bindDealerInfo();
        bindTordaRia();
        bindListeners();
        bindChannel();
        // The collector is not stored; it reports back only through the CollectListener methods
        // implemented below.
        new ArticleCollector(this, article.getArticleId(), false);
    }


    private void bindListeners() {
        praiseText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Click listeners are attached before the async state load, so the praise view is
        // clickable even before its count is refreshed.
        loadCollectState();
    }

    private void bindChannel() {
        // Without channel data the listener is also cleared, so a rebind with a different article
        // leaves no stale navigation target.
        if (article != null && article.channelEntity != null) {
            channelContainer.setVisibility(View.VISIBLE);
            ImageLoader.display(article.channelEntity.icon, channelIcon);
            // The channel title is treated as HTML markup, not plain text.
            channelText.setText(Html.fromHtml(article.channelEntity.title));
            // Captured as a final local so the click always opens the protocol of the article
            // bound at this time.
            final String protocol = article.channelEntity.navProtocol;
            channelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.onEvent("视频-视频详情-底部频道引流-点击总次数");
                    ArticleNavigator.openProtocol(protocol);
                }
            });
        } else {
            channelContainer.setVisibility(View.GONE);
            channelContainer.setOnClickListener(null);
        }
    }

    private void bindDealerInfo() {
        // The dealer layout may be absent from the inflated view; see onViewCreated.
        if (dealerInfoLayout == null)
            return;

        if (article != null && !StringUtils.isEmpty(article.getDealerInfo())) {
            dealerInfoLayout.setVisibility(View.VISIBLE);
            // The dealer info is stored on the article as a JSON string and parsed on each bind.
            // The phone and address rows are then shown or hidden independently of each other.
            DealerInfo dealerInfo = JSON.parseObject(article.getDealerInfo(), DealerInfo.class);
            dealerCompanyText.setText(dealerInfo.companyName);

            if (StringUtils.isNotEmpty(dealerInfo.phone)) {
                dealerPhoneLayout.setVisibility(View.VISIBLE);
                dealerPhoneText.setText(dealerInfo.phone);
            } else {
                dealerPhoneLayout.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(dealerInfo.address)) {
                dealerAddressLayout.setVisibility(View.VISIBLE);
                dealerAddressText.setText(dealerInfo.address);
            } else {
                dealerAddressLayout.setVisibility(View.GONE);
            }

        } else {
            dealerInfoLayout.setVisibility(View.GONE);
        }

    }

    private void loadCollectState() {
        // The database reads run on the worker executor, and the result is posted back to the UI
        // thread because it touches views.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Checked before the database reads. updatePraiseView checks again, because the
                // fragment can be destroyed while the UI post is pending.
                if (article != null && !isDestroyed()) {
                    final boolean zan = NewsDatabase.getInstance().isZan(article.getArticleId());
                    final boolean cai = NewsDatabase.getInstance().isCai(article.getArticleId());
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePraiseView(zan, cai);
                        }
                    });
                }
            }
        });
    }

    private void updatePraiseView(boolean zan, boolean cai) {
        if (isDestroyed()) {
            return;
        }
        // The selected state drives the liked look of the praise button.
        praiseText.setSelected(zan);
        int upCount = article.getUpCount();
        // The local like is added on top of the server count: with upCount 41 and a saved like,
        // the text is formatted from 42; without one, from 41.
        praiseText.setText(DimensionUtils.formatCountWithSuffix(upCount + (zan ? 1 : 0), ""));
    }

    @Override
    public void onCollectApiStarted() {
        if (isDestroyed()) {
            return;
        }
    }

    @Override
    public void onCollectApiFinished() {
        if (isDestroyed()) {
            return;
        }
    }

    @Override
    public void onCollectApiFailure(Exception error) {
        // No isDestroyed check here, so this toast can appear after the fragment is gone.
        ToastUtils.show("收藏失败，可能网络不太好~");
    }

    @Override
    public void onCollectApiSuccess(boolean preCollected, boolean currCollect, long articleId) {
        if (isDestroyed()) {
            return;
        }
        // A toast appears only when preCollected is true: then currCollect true shows the success
        // text and false shows the cancel text; when preCollected is false nothing is shown.
        if (preCollected) {
            if (currCollect) {
                ToastUtils.show("收藏成功!");
            } else {
                ToastUtils.show("您已取消收藏~");
            }
        }
    }

    @Override
    public void onCollectByOther(boolean isCollected, long articleId) {
        if (isDestroyed()) {
            return;
        }
    }

    private void bindVideoInfo() {
        // Title and description come from the arguments, not from the article, so setVideoData can
        // change them independently.
        String title = getArguments().getString("___key_video_title");
        String desc = getArguments().getString("___key_video_desc");

        // Play count uses the article's hit count with the "次播放" suffix appended.
        playCountText.setText(DimensionUtils.formatCount(article.getHitCount()) + "次播放");

        // String concatenation turns a null title into the text "null" rather than throwing.
        videoTitle.setText("" + title);
        // With no description, the text, its expand icon and the info container are all hidden and
        // no listeners are attached. Otherwise the icon toggles the info container and the source
        // button toggles the video URL line.
        if (StringUtils.isEmpty(desc)) {
            videoDescText.setVisibility(View.GONE);
            descActionIcon.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
            videoDescText.setVisibility(View.VISIBLE);
            descActionIcon.setVisibility(View.VISIBLE);
            videoDescText.setText(desc);
            descActionIcon.setOnClickListener(this);
            sourceButton.setOnClickListener(this);
        }
    }


    private void bindTordaRia() {
        // The profile is a JSON string on the article; an empty string or a null parse result
        // hides the whole profile block.
        if (article == null || StringUtils.isEmpty(article.getTordaRiaProfile())) {
            tordariaContainer.setVisibility(View.GONE);
            return;
        }
        TordaRiaInfo tordaRiaInfo = JSON.parseObject(article.getTordaRiaProfile(), TordaRiaInfo.class);
        if (tordaRiaInfo == null) {
            tordariaContainer.setVisibility(View.GONE);
        } else {
            tordariaContainer.setVisibility(View.VISIBLE);
            // The profile id is kept as the container's view tag.
            tordariaContainer.setTag(tordaRiaInfo.tordaRiaId);
            tordariaContainer.setOnClickListener(this);
            ImageLoader.display(tordaRiaInfo.avatar, tordariaIcon);
            tordariaTitle.setText("" + tordaRiaInfo.name);
            Integer subscriptionCount = tordaRiaInfo.subscriptionCount;
            // A missing subscriber count hides the fans line instead of showing zero.
            if (subscriptionCount == null) {
                tordariaFansText.setVisibility(View.GONE);
            } else {
                // The Integer is unboxed into a Long for the formatter, with the "粉丝已关注" suffix
                // appended.
                tordariaFansText.setText(DimensionUtils.formatCountWithSuffix(Long.valueOf(subscriptionCount), "粉丝已关注"));
            }
            // The subscribe helper takes over the button only when this availability check passes;
            // otherwise the button is hidden.
            if (OpenWithToutiaoManager.isAvailable(CallalinConfig.getContext())) {
                subscribeHelper = new SubscribeButton(subscribeButton, CallalinConfig.getCurrentActivity(),
                        4, tordaRiaInfo.tordaRiaId,
                        "video-detail", "视频-视频详情-自媒体号-订阅-总次数", "视频-视频详情-自媒体号-取消订阅-总次数", null);
            } else {
                subscribeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view1) {
        // Every click action depends on the article, so no click does anything until bindData has
        // set it.
        if (article == null) {
            return;
        }
        int id = view1.getId();
        if (id == R.id.video_desc_action) {
            // Toggles the info container that bindVideoInfo showed; the description text itself
            // stays visible.
            if (infoContainer.getVisibility() == View.VISIBLE) {
                infoContainer.setVisibility(View.GONE);
            } else {
                infoContainer.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.video_detail_tordaria_container) {

        } else if (id == R.id.video_detail_share) {
            shareArticle();
            EventUtil.onEvent("视频-视频详情-功能栏（赞踩收藏分享）-模块点击总次数");
        } else if (id == R.id.video_detail_praise) {
            EventUtil.onEvent("视频-视频详情-功能栏（赞踩收藏分享）-模块点击总次数");
            praiseArticle();
        } else if (id == R.id.related_more_layout) {
            // The full related list was stored as this tag by bindRelatedArticles when there were
            // more than three items.
            List<ArticleListEntity> data = (List<ArticleListEntity>) view1.getTag(R.id.toutiao__tag_data);
            showMoreRelated(data);
            EventUtil.onEvent("视频-视频详情-相关推荐-查看更多-点击总次数");
            EventUtil.onEvent("视频-视频详情-查看更多-点击总次数");

        } else {
            if (id == R.id.img_text_content || id == R.id.tv_view_all_text) {

                EventUtil.onEvent("视频-视频详情-图文解说-点击总次数");
                // All players are released before leaving for the full article page.
                VideoPlayer.releaseAll();
                ArticleNavigator.openArticleWithComments(getContext(), article.getArticleId(), article.getCommentCount(),
                        article.getType(), "0", 0, "");

            } else if (id == R.id.show_video_source) {
                // Only the first video URL in the parsed play info is used. Nothing happens if
                // there is no play info, no video or an empty URL.
                VideoPlayInfo playInfo = NewsUtils.parseVideoPlayInfo(article.getMediaContent(), article.getTitle());
                if (playInfo != null && CollectionUtils.isNotEmpty(playInfo.videos)) {
                    String realUrl = playInfo.videos.get(0).url;
                    if (StringUtils.isNotEmpty(realUrl)) {
                        String content = videoDescText.getText().toString();
                        // Each click alternates the URL line: "abc" becomes "abc" + newline + URL,
                        // and the next click removes that line again. If the URL is present but
                        // not preceded by a newline, the replace removes nothing and the text
                        // stays the same.
                        if (content.contains(realUrl)) {
                            // 按字面文本移除，地址中的 ? . 等不按正则处理
                            content = content.replace("\n" + realUrl, "");
                            videoDescText.setText(content);
                        } else {
                            videoDescText.setText(content + "\n" + realUrl);
                        }
                    }
                }
            }
        }
    }


    /**
     * Created with the fragment and registered in onViewCreated. Both actions reload praise state,
     * and only while the fragment is alive.
     */
    protected BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("share_menu_zan".equals(intent.getAction())) {
                if (!isDestroyed()) {
                    loadCollectState();
                }
            } else if ("share_menu_cai".equals(intent.getAction())) {
                if (!isDestroyed()) {
                    loadCollectState();
                }
            }
        }
    };


    private void shareArticle() {
        if (article == null) {
            return;
        }

        // The extras carry the article id and share title as strings next to the typed share
        // config.
        Map<String, String> extras = new HashMap<>();
        // 文章分享
        extras.put("articleId", article.getArticleId() + "");
        extras.put("articleTitle", NewsUtils.getArticleShareTitle(article) + "");

        // Starts from a minimal config; the share link becomes the subtitle and the article image
        // the share content.
        ShareDialogController.ShareConfig shareConfig = ShareDialogController.ShareConfig.createMinimal();
        shareConfig.setArticleId(article.getArticleId());
        shareConfig.source = "detail";
        shareConfig.subtitle = article.getShareLink();
        shareConfig.shareContent = NewsUtils.getArticleShareImage(article);

        ShareDialogController shareDialogController = new ShareDialogController();
        shareDialogController.showShareDialog(shareConfig, extras, null, null);
    }

    /**
     * The tag view is inflated without a parent, so the row layout that receives it supplies its
     * layout parameters.
     */
    private TextView createTagView(final String tag) {
        TextView tag_ = (TextView) getActivity().getLayoutInflater().inflate(R.layout.toutiao__item_tags, null);
        tag_.setText("" + tag);
        tag_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a tag starts a search for that tag's text.
                SearchActivity.launchWithText(tag);
                EventUtil.onEvent("文章-文章详情-相关阅读-Tag标签点击总数");
            }
        });
        return tag_;
    }

    protected void bindTags(ArticleEntity article_) {
        RowLayout tagContainer = (RowLayout) getView().findViewById(R.id.news_details_tags);
        // Old tag views are removed first, so a rebind from setVideoData does not append
        // duplicates.
        tagContainer.removeAllViews();
        String tags_ = article_.getTags();
        // With no tags, the "more" row and the related title are hidden too; bindRelatedArticles
        // shows the title again when articles arrive.
        if (!StringUtils.isNotEmpty(tags_)) {
            tagContainer.setVisibility(View.GONE);
            relatedMoreLayout.setVisibility(View.GONE);
            relatedTitle.setVisibility(View.GONE);
            return;
        }

        tagContainer.setVisibility(View.VISIBLE);
        relatedTitle.setVisibility(View.VISIBLE);
        // Comma split. For example, "a,b,c,d,e" yields five tags, but only indices 0 to 3 are
        // added, giving four.
        String[] tags = tags_.split(",");
        if (tags != null && tags.length > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.length; i++) {
                if (i > 3) { // tag最多显示4个
                    break;
                }
                tagContainer.addView(createTagView(tags[i]));
            }
        }
    }

    private void praiseArticle() {
        // Runs on the worker executor because toggleFavorite does database writes; afterwards
        // loadCollectState is posted to the UI thread, and it schedules its own worker read.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                toggleFavorite();
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCollectState();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the related rows from the list cached in the container tag; nothing happens before
     * the first successful load.
     */
    private void refreshRelatedList() {
        if (relatedContainer == null || relatedContainer.getTag() == null) {
            return;
        }
        try {
            // The cast throws only if the tag is not a List at all; that case is swallowed and the
            // rows are left untouched.
            List<ArticleListEntity> relatedDataList = (List<ArticleListEntity>) relatedContainer.getTag();
            if (CollectionUtils.isNotEmpty(relatedDataList)) {
                bindRelatedArticles(relatedDataList);
            }
        } catch (ClassCastException e) {
            // ignore
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Related rows are rebuilt on every resume from the cached list, without a new request.
        refreshRelatedList();
    }

    /**
     * Runs on a worker thread. The local record is written before the request is sent, and the
     * request result is ignored, so the UI reflects the local state. Each path sends a request:
     * unliking sends (true, true); liking first clears a dislike with (false, true), then saves
     * the like and sends (true) with collected left false.
     */
    private void toggleFavorite() {
        if (article == null) {
            return;
        }
        long articleId = article.getArticleId();
        if (NewsDatabase.getInstance().isZan(articleId)) {
            NewsDatabase.getInstance().deleteZanRecordByArticle(articleId);
            ApiExecutor.execute(new FavoriteTask(this, articleId, true, true));
        } else {
            if (NewsDatabase.getInstance().isCai(articleId)) {
                NewsDatabase.getInstance().deleteZanRecord(articleId);
                ApiExecutor.execute(new FavoriteTask(this, articleId, false, true));
            }
            NewsDatabase.getInstance().saveZan(articleId);
            ApiExecutor.execute(new FavoriteTask(this, articleId, true));
        }
    }

    /**
     * Static so it holds no implicit outer reference; the fragment is passed to ApiTask and read
     * back with get().
     */
    private static class RelatedLoadTask extends ApiTask<VideoCommentHeaderFragment, RelatedArticles> {
        private long articleId;

        public RelatedLoadTask(VideoCommentHeaderFragment fragment, long articleId) {
            super(fragment);
            this.articleId = articleId;
        }

        @Override
        public RelatedArticles request() throws Exception {
            return new RelatedApi().getRelatedWithIssued(articleId);
        }

        @Override
        public void onApiSuccess(RelatedArticles relatedArticles) {
            get().bindRelatedArticles(relatedArticles.articles);
            get().bindUpdateSection(relatedArticles.recommendedArticles, articleId);
        }
    }

    /**
     * Checks that the string is a non-empty JSON array before mapping it to CarSerials. "[]", a
     * non-array or any parse error returns null, and errors are logged.
     */
    private List<CarSerials> parseCarSerials(String carSerials) {
        try {
            if (new JSONArray(carSerials).length() > 0) {
                List<CarSerials> serialsList = JSON.parseArray(carSerials, CarSerials.class);
                return serialsList;
            }
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return null;
    }

    private void bindCarSerials(final String carSerials) {
        // An empty string hides the title and container without posting any work.
        if (StringUtils.isEmpty(carSerials)) {
            carTitle.setVisibility(View.GONE);
            carContainer.setVisibility(View.GONE);
            return;
        }
        // Parsing and view building are posted to the UI thread, and parsing runs inside that
        // post.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List<CarSerials> carSerialsList = parseCarSerials(carSerials);
                if (CollectionUtils.isNotEmpty(carSerialsList)) {
                    carTitle.setVisibility(View.VISIBLE);
                    // Earlier items are cleared so a rebind does not stack car cards.
                    if (carContainer.getChildCount() > 0) {
                        carContainer.removeAllViews();
                    }
                    carContainer.setVisibility(View.VISIBLE);
                    int len = carSerialsList.size();
                    // At most three car cards are shown, whatever the size of the list.
                    if (len > 3) {
                        len = 3;
                    }
                    // Each card gets a third of the screen width minus two 8dp margins: at 1080px
                    // wide and density 3, (1080 - 48) / 3 = 344px.
                    int w = (getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(8) * 2) / 3;
                    List<Long> carIds = new ArrayList<>();

                    for (int i = 0; i < len && i < 3; i++) {
                        final CarSerials serials = carSerialsList.get(i);

                        View item = View.inflate(getActivity(), R.layout.toutiao__item_related_car, null);
                        ImageView carLogo = (ImageView) item.findViewById(R.id.related_car_logo);

                        TextView carName = (TextView) item.findViewById(R.id.related_car_name);
                        TextView carPrice = (TextView) item.findViewById(R.id.related_car_price);

                        // The price text comes from formatPlayCountRange, using the series' min
                        // and max prices.
                        carPrice.setText(formatPlayCountRange(serials.getMinPrice(), serials.getMaxPrice()));
                        ImageLoader.display(serials.getImgUrl(), carLogo);
                        carName.setText(serials.getName());
                        carIds.add(serials.getId());
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsUtils.openCarSerialPage(serials.getCarSerialUrl(), serials.getId(), serials.getName());
                                EventUtil.onEvent("视频-视频详情-相关车系-点击总次数");
                            }
                        });

                        // Each card's position is kept as a tag under the item key.
                        item.setTag(R.id.toutiao__tag_item, i);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                        carContainer.addView(item, layoutParams);
                    }

                }
            }
        });
    }

    /**
     * Sends one like request with the two flags; the three-argument constructor leaves collected
     * false.
     */
    private static class FavoriteTask extends ApiTask<VideoCommentHeaderFragment, Void> {
        boolean praised;
        boolean collected;
        long articleId;

        public FavoriteTask(VideoCommentHeaderFragment fragment, long articleId, boolean praised) {
            super(fragment);
            this.articleId = articleId;
            this.praised = praised;
        }

        public FavoriteTask(VideoCommentHeaderFragment fragment, long articleId, boolean praised, boolean collected) {
            super(fragment);
            this.articleId = articleId;
            this.praised = praised;
            this.collected = collected;
        }

        @Override
        public Void request() throws Exception {
            // Nothing is done with the outcome; onApiSuccess is empty and no callback updates the
            // view.
            new ArticleLikeApi().setLike(articleId, praised, collected);
            return null;
        }

        @Override
        public void onApiSuccess(Void aVoid) {

        }
    }

    private void showMoreRelated(List<ArticleListEntity> data) {
        // An empty or null list opens no dialog.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        showRelatedDialog(data, true);
    }

    private void bindRelatedArticles(final List<ArticleListEntity> articles) {

        // An empty result returns without touching the views, so earlier rows and visibility
        // remain as they were.
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }

        // The "more" row appears only with more than three articles and keeps the full list as its
        // tag for the dialog.
        if (articles.size() > 3) {
            relatedMoreLayout.setVisibility(View.VISIBLE);
            relatedMoreLayout.setTag(R.id.toutiao__tag_data, articles);
            relatedMoreLayout.setOnClickListener(this);

        }
        relatedTitle.setVisibility(View.VISIBLE);
        // The list cached here is what refreshRelatedList rebuilds from on resume.
        relatedContainer.setTag(articles);
        relatedContainer.setVisibility(View.VISIBLE);
        relatedContainer.removeAllViews();

        final ArticleListDataAdapter adapter = new ArticleListDataAdapter(articles,
                new AdapterConfig.AdapterConfigBuilder().build());
        // At most three rows are rendered inline, preceded by a single 1px divider added before
        // the first row.
        for (int i = 0, end = Math.min(3, articles.size()); i < end; i++) {
            if (i == 0) {
                View line = new View(getActivity());
                line.setBackgroundColor(getResources().getColor(R.color.toutiao__color_common_line_day));
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                relatedContainer.addView(line);
            }
            // A null convertView makes the adapter create a fresh row view each time.
            View relatedView = adapter.getView(i, null, relatedContainer);

            relatedContainer.addView(relatedView);
            final int position = i;
            relatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter == null) {
                        return;
                    }
                    ArticleListEntity entity = articles.get(position);
                    // When the adapter's article id is negative, a fallback id is read; if that
                    // throws, the error is logged and the id stays 0.
                    long articleId = adapter.getArticleIdAt(position);
                    String from = adapter.getContentAt(position);
                    long id = 0;
                    if (articleId < 0) {
                        try {
                            id = adapter.getIdAt(position);
                        } catch (Exception oom) {
                            Logger.error("默认替换", oom);
                        }
                    }
                    EventUtil.onEvent("文章-文章详情-相关阅读-列表内容点击总数");
                    ArticleNavigator.openArticleFrom(getActivity(), entity, null, from, id, -1);
                }
            });
            // Layout is requested after each row is added so the container measures again with the
            // new children.
            relatedContainer.requestLayout();
        }
    }

    /**
     * Returns "暂无" when both bounds are 0 or below, and a single value when only one is positive.
     * For example, (12.5, 20) gives "12~20万", because values under 10000 are truncated to int, and
     * (15000, 0) gives "1.5万".
     */
    public static String formatPlayCountRange(float min, float max) {
        if (min <= 0 && max <= 0) {
            return "暂无";
        }
        if (min <= 0 && max > 0) {
            return formatCount(max) + "万";
        }
        if (min > 0 && max <= 0) {
            return formatCount(min) + "万";
        }

        return formatCount(min) + "~" + formatCount(max) + "万";
    }


    /**
     * Values under 10000 are truncated to an integer; larger ones are divided by 10000 with at
     * most one decimal, so 12345 becomes "1.2".
     */
    public static String formatCount(float number) {
        if (number < 10000) {
            return "" + (int) number;
        }
        return new DecimalFormat("#.#").format(number / 10000);
    }

    private void showRelatedDialog(List<ArticleListEntity> data,
                                   boolean isTipVideo) {
        // The dialog is attached to the current foreground activity, and nothing opens if it is
        // missing, finishing, or if this fragment is destroyed.
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing() || isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        // Kept weakly so onDestroy can dismiss it without holding the dialog alive.
        dialogRef = new WeakReference<Dialog>(dialog);
        final List<ArticleListEntity> articles = data;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.toutiao__related_more_article_dialog, null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__video_related_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // The content spans the full display width and the height minus the status bar.
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
        dialog.show();
        TextView dialogTitle = (TextView) view.findViewById(R.id.related_dialog_title);
        // true comes from the related "more" row, false from the recommended strip.
        String text = isTipVideo ? "相关视频" : "选集";
        dialogTitle.setText(text);
        ListView listView = (ListView) view.findViewById(R.id.articleList);

        AdapterConfig.AdapterConfigBuilder builder = new AdapterConfig.AdapterConfigBuilder();
        // When the current article is known, the adapter config is enabled and given its id.
        if (article != null) {
            builder.setEnabled(true);
            builder.setArticleId(article.getArticleId());
        }
        final ArticleListDataAdapter adapter = new ArticleListDataAdapter(articles, builder.build());
        View blankView = view.findViewById(R.id.blank_view);
        // The blank view's minimum height is a 16:9 area of the screen width: 1080px wide gives
        // 1080 * 9 / 16 = 607px with integer division.
        int imageH = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels * 9 / 16;
        blankView.setMinimumHeight(imageH);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleListEntity entity = articles.get(position);
                // Tapping the article already open does nothing and leaves the dialog open.
                if (article != null && entity.getArticleId() == article.getArticleId()) {
                    return;
                }
                ArticleNavigator.openArticle(getContext(), entity);
                dialog.dismiss();
            }
        });
        View clickView = view.findViewById(R.id.related_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        clickView.setOnClickListener(listener);
        // The root view shares the close listener, so a tap on any part of the content that does
        // not handle clicks itself closes the dialog.
        view.setOnClickListener(listener);
    }

    /**
     * The argument keys written here are the ones bindData and bindVideoInfo read back.
     */
    public static VideoCommentHeaderFragment newInstance(ArticleEntity article_, String title, String desc,
                                                         boolean needToLoadRelated) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("toutiao__key_article__", article_);
        bundle.putString("___key_video_title", title);
        bundle.putString("___key_video_desc", desc);
        bundle.putBoolean("needToLoadRelated", needToLoadRelated);
        VideoCommentHeaderFragment fragment = new VideoCommentHeaderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setVideoData(ArticleEntity article_, String title, String desc) {
        // The existing arguments are updated in place. "needToLoadRelated" is not touched, so the
        // mode chosen at creation stays.
        Bundle intent = getArguments();
        if (intent != null) {
            intent.putSerializable("toutiao__key_article__", article_);
            intent.putString("___key_video_title", title);
            intent.putString("___key_video_desc", desc);
        }
        // Rebinding runs every step again, including a new related request and a new
        // ArticleCollector.
        bindData();
    }

    private void bindUpdateSection(List<ArticleListEntity> list, long articleId) {
        if (CollectionUtils.isEmpty(list))
            return;
        // An empty list returns before the section is touched, so the strip stays hidden.
        relatedSection.bind(list, articleId);
    }

    /**
     * An inner class so its click handler can open this fragment's dialog.
     */
    class RelatedSection {
        private final ViewGroup container;
        private final TextView moreText;
        private final View line;
        private final View titleContainer;
        private final CommonHorizontalView relatedList;

        public RelatedSection(ViewGroup container, TextView moreText, View line, View titleContainer, CommonHorizontalView relatedList) {
            this.container = container;
            this.moreText = moreText;
            this.line = line;
            this.titleContainer = titleContainer;
            this.relatedList = relatedList;
        }

        void hide() {
            titleContainer.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            relatedList.setVisibility(View.GONE);
        }

        void show() {
            titleContainer.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            relatedList.setVisibility(View.VISIBLE);
            // Each show() installs a new listener on the container, replacing the previous one.
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list read here is the one bind stored on the container just after
                    // show().
                    Object tag = v.getTag(R.id.toutiao__tag_data);
                    List<ArticleListEntity> list = (List<ArticleListEntity>) tag;
                    if (CollectionUtils.isNotEmpty(list)) {
                        showRelatedDialog(list, false);
                    }
                    EventUtil.onEvent("视频-视频详情-往期节目-点击总次数");
                }
            });
        }

        public void bind(List<ArticleListEntity> list, final long articleId) {
            if (CollectionUtils.isEmpty(list)) {
                hide();
                return;
            }
            show();
            container.setTag(R.id.toutiao__tag_data, list);
            // The label uses the first item's update time when it is positive, and its publish
            // time otherwise, formatted as yyyyMMdd.
            if (list.get(0).getUpdateTime() > 0) {
                moreText.setText("更新至" + TimeFormatter.formatDateMillis(list.get(0).getUpdateTime(), "yyyyMMdd") + "期");
            } else {
                moreText.setText("更新至" + TimeFormatter.formatDateMillis(list.get(0).getPublishTime(), "yyyyMMdd") + "期");
            }
            // The current article id is passed along, and taps on the current article or on a null
            // item are ignored.
            relatedList.setItems(list, new CommonHorizontalView.OnItemClickListener() {
                @Override
                public void onItemClick(Object item, View view, int index) {
                    ArticleListEntity entity = (ArticleListEntity) item;
                    if (entity != null && entity.getArticleId() != articleId) {
                        ArticleNavigator.openArticle(CallalinConfig.getContext(), entity);
                    }
                }
            }, articleId);
        }


    }
}
