/*
 * Shows an article's images in the inherited photo viewer, adding a related-album page, ad pages,
 * an author header and an optional bottom toolbar. onActivityCreated installs a loading and error
 * overlay and calls loadData, which starts two independent background tasks. One task passes this
 * fragment as its article callback, whose onApiStarted, onApiSuccess and onApiFailure drive the
 * overlay and reach showArticle. The other task fetches related articles and two ad results and
 * hands them to handleData. The shared commentNumber field is fed by the article, the comment
 * loader and posted comments, and is pushed to the toolbar and saved on pause. The destroyed flag
 * lets late asynchronous results skip view work after onDestroy.
 */
package app.video.detail2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.facade.AdLoader;
import app.base.Config;
import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.share.resource.Resource;
import app.news.db.NewsDatabase;
import app.news.db.ShareDialogController;
import app.article.api.ArticleDetailApi;
import app.article.api.RelatedApi;
import app.comment.support.CommentCountLoader;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.openwith.toutiao.ArticleBindChecker;
import app.openwith.toutiao.BindCategory;
import app.openwith.toutiao.PositionBindCategory;
import app.openwith.toutiao.TordaRiaBindCategory;
import app.photoviewer.PhotoViewerFragment;
import app.news.category.SubscribeButton;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.detail.TordaRiaInfo;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.photo.ImageEntity;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the article request callback, the toolbar action listener and the comment listener, so
 * all those results update fields of this one instance.
 */
public class ArticlePhotoFragment extends PhotoViewerFragment
        implements ArticleApiCallback<ArticleEntity>, NewsDetailsToolBar.OnToolbarActionListener, CommentListener {
    /**
     * The overlay inflated into loadingContainer holds a progress view and a retry message, and
     * onApiStarted, showArticle and onApiFailure switch between them.
     */
    public ViewGroup loadingContainer;
    public View loadingView;
    public View noNetView;

    /**
     * Stays null until showArticle gets a non-null entity; getShareTitle and clearGroup check for
     * null, but buildShareOption assumes it is set.
     */
    public ArticleEntity article;
    public NewsDetailsToolBar toolBar;
    /**
     * Set false in onActivityCreated and true in onDestroy; showTordaRia and the ad image listener
     * read it so that results arriving later leave the views alone.
     */
    public boolean destroyed;
    /**
     * Created in showArticle only when the article has images, and released in onDestroy.
     */
    public CommentCountLoader commentLoader;
    /**
     * Replaced on each showTordaRia call that takes the subscribe-button branch; the old instance
     * is marked destroyed first.
     */
    public SubscribeButton tordaRiaPresenter;

    /**
     * Nothing happens on finish; overlay changes are made in the success and failure callbacks
     * instead.
     */
    @Override
    public void onApiFinished() {

    }
    @Override
    public void onCommentSuccess(Intent intentData) {

    }

    @Override
    public void onLoginSuccess(Intent intentData) {

    }
    @Override
    public void onLoading(DataType dataType) {

    }
    @Override
    public void onLoadFail(DataType dataType, Exception e) {

    }

    @Override
    public boolean commentInCurrentPage() {
        return true;
    }

    @Override
    public String getStatName() {
        return "页面：新闻-图片-详情";
    }

    /**
     * Reads the category id from the hosting activity's intent. Any exception, such as a null
     * activity when the fragment is detached, yields null instead of a crash. The value is passed
     * to the second task in loadData.
     */
    public final String getCategoryId() {
        try {
            return getActivity().getIntent().getStringExtra("__category_id_string");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean doInterception() {
        enableInterception();
        return false;
    }

    @Override
    public String getShareTitle() {
        // Falls back to a fixed title while the article has not arrived.
        return article == null ? "文章分享" : NewsUtils.getArticleShareTitle(article);
    }

    /**
     * Requires article to be non-null. Both callers ensure this: clearGroup calls it only when
     * article is set, and showArticle calls it after assigning article.
     */
    public final ShareDialogController.ShareConfig buildShareOption() {
        ShareDialogController.ShareConfig shareConfig = new ShareDialogController.ShareConfig();
        shareConfig.showToutiaoNum = true;
        shareConfig.tordaRiaId = article.getTordaRiaId();
        shareConfig.avatarUrl = article.getTordaRiaAvatar();

        shareConfig.showZan = true;
        shareConfig.zanCount = article.getUpCount();
        shareConfig.showCai = true;
        shareConfig.caiCount = article.getDownCount();

        shareConfig.showFontSetting = false;

        shareConfig.showCollect = true;
        shareConfig.source = "detail";
        shareConfig.showReport = true;
        shareConfig.showCopyLink = true;

        // The album option depends on the image currently on screen. For example, an empty current
        // image URL leaves showAlbum false.
        shareConfig.imagePath = getCurrentImageUrl();
        shareConfig.showAlbum = StringUtils.isNotEmpty(shareConfig.imagePath);

        shareConfig.setArticleId(article.getArticleId());

        shareConfig.showSaturn = ShareDialogController.isSupported();

        shareConfig.fromArticle(article);

        return shareConfig;
    }

    @Override
    public Resource<String> getShareResource() {
        return NewsUtils.getArticleShareImage(article);
    }

    @Override
    public String getShareImageUrl() {
        return getCurrentImageUrl();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The overlay is inflated with attachToRoot false and then added by hand. Its retry
        // message gets this fragment as its click listener, and onClick handles the tap.
        loadingContainer = (ViewGroup) getView().findViewById(R.id.libui__loading_container);
        View progressBar = getActivity().getLayoutInflater().inflate(R.layout.toutiao__multi_img_error, loadingContainer, false);
        loadingContainer.addView(progressBar);
        loadingView = progressBar.findViewById(R.id.loading_progress);
        noNetView = progressBar.findViewById(R.id.no_net_msg);
        noNetView.setOnClickListener(this);
        // Cleared before loadData so that callbacks from this load are not ignored.
        destroyed = false;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (commentLoader != null) {
            commentLoader.release();
        }
        // The inherited page view is dropped so the next handleData run starts without it.
        if (middleAdView != null) {
            middleAdView = null;
        }

        if (tordaRiaPresenter != null) {
            tordaRiaPresenter.markDestroyed();
        }
    }

    /**
     * The two tasks finish in no fixed order, so handleData may run before or after showArticle.
     * That is why both handleData and showArticle check for type 9.
     */
    public final void loadData() {
        ApiExecutor.execute(new ArticleDetailTask(this, commentId));
        ApiExecutor.execute(new ArticleRequestTask(this, commentId, getString(R.string.toutiao__car_service), getCategoryId()));
    }

    /**
     * Builds a three-slot result array. Slot 0 holds up to six related articles, slot 1 the ad
     * result used for the last page (slot 184) and slot 2 the ad result for the recommendation
     * tile (slot 185). Each ad load catches Throwable, so a failed ad leaves its slot null without
     * failing the task. An exception from the related-list call propagates out of request.
     */
    public static class ArticleDetailTask extends ApiTask<ArticlePhotoFragment, Object[]> {

        public long articleId;

        public ArticleDetailTask(ArticlePhotoFragment fragment, long articleId) {
            super(fragment);
            this.articleId = articleId;
        }

        @Override
        public Object[] request() throws Exception {
            Object[] objects = new Object[3];
            RelatedApi relatedApi = new RelatedApi();
            objects[0] = relatedApi.getRelatedListBySize(articleId, 6);
            AdOptions.Builder advert1 = new AdOptions.Builder(184);
            AdOptions.Builder advert2 = new AdOptions.Builder(185);
            try {
                AdLoader.AdResult adItems = AdLoader.getInstance().loadAdSync(advert1.build());
                objects[1] = adItems;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            try {
                AdLoader.AdResult adItems2 = AdLoader.getInstance().loadAdSync(advert2.build());
                objects[2] = adItems2;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            return objects;
        }

        @Override
        public void onApiSuccess(Object[] datas) {
            get().handleData(datas);
        }
    }

    /**
     * 用于管理文章相关图集相关布局的显示(是否显示相关图集标题和推荐图集标题)
     **/
    public final void handleData(Object[] objects) {
        // Unchecked cast of slot 0; the list may be null or empty, and later code handles both.
        List<ArticleListEntity> list = (List<ArticleListEntity>) objects[0];
        // For type 9 no recommendation page is kept and no ad is bound. If the article has not
        // arrived yet, article is null and this check passes through; showArticle then clears
        // middleAdView for the same type.
        if (article != null && article.getType() == 9) {/**类型为 9 时不显示相关图集**/
            middleAdView = null;
            return;
        }
        // The recommendation page is inflated only when related articles exist; otherwise
        // middleAdView keeps its current value.
        if (CollectionUtils.isNotEmpty(list)) {/**判断相关图集的数据**/
            middleAdView = LayoutInflater.from(getActivity()).inflate(R.layout.toutiao__commend_picture, viewPager, false);
        }
        // The last-page ad view is inflated only when slot 1 holds a result with at least one ad
        // handler.
        if (objects[1] != null && (objects[1] instanceof AdLoader.AdResult)) {/*** 显示最后一页的广告/*/
            AdLoader.AdResult lastPage = (AdLoader.AdResult) objects[1];
            if (lastPage != null && CollectionUtils.isNotEmpty(lastPage.getAdItemHandlers())) {

                lastPageView = LayoutInflater.from(getActivity()).inflate(R.layout.toutiao__picture_last_ad, viewPager, false);
            }
        }
        /**通知图集刷新**/
        pagerAdapter.notifyDataSetChanged();

        AdLoader.AdResult adCenter = null;
        if (objects[2] != null && (objects[2] instanceof AdLoader.AdResult)) {/*** 显示推荐图集的广告/*/
            adCenter = (AdLoader.AdResult) objects[2];
        }
        // bindRecommendList returns at once for an empty or null list, so it never touches a null
        // middleAdView in that case.
        bindRecommendList(middleAdView, list, adCenter);

        if (objects[1] != null && (objects[1] instanceof AdLoader.AdResult)) {
            AdLoader.AdResult lastPage = (AdLoader.AdResult) objects[1];
            // Only the first handler is used. With none, adItem is null and bindAdView returns
            // without work.
            AdItemHandler adItem = CollectionUtils.isNotEmpty(lastPage.getAdItemHandlers()) ? (AdItemHandler) lastPage.getAdItemHandlers().get(0) : null;
            bindAdView(lastPageView, adItem);
        }
    }

    /**
     * Binds the first ad image into the last-page view and resizes it to keep the image's aspect
     * ratio. The ad item is stored as a tag under toutiao__album_last_ad so code holding the view
     * can get it back. A null ad or view means nothing is bound.
     */
    public final void bindAdView(View adView, final AdItemHandler adItem) {
        if (adItem == null || adView == null) {
            return;
        }

        adView.setTag(R.id.toutiao__album_last_ad, adItem);

        final ImageView imgAd = (ImageView) adView.findViewById(R.id.img_ad);
        TextView tvAdLabel = (TextView) adView.findViewById(R.id.tv_ad_label);

        DimensionUtils.bindAdLabel(adItem,tvAdLabel);

        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adItem.fireClickStatistic();
            }
        });
        if (CollectionUtils.isNotEmpty(adItem.getAdImages())) {
            String imageUrl = ((AdItemImages) adItem.getAdImages().get(0)).getImage();
            ImageLoader.DisplayOptions options = ImageLoader.defaultOptions();
            options.setPlaceholderResId(0);
            ImageLoader.display(imageUrl, imgAd, options, new ImageLoader.LoadingListener<Bitmap>() {
                @Override
                public void onLoadingStarted(String uri, View view) {
                }

                @Override
                public boolean onLoadingFailed(String uri, View view, Throwable throwable) {
                    return false;
                }

                @Override
                public boolean onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    // Skips resizing for an empty bitmap, or once the fragment is destroyed or
                    // detached, since the view may no longer be shown.
                    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || isDestroyed() || getActivity() == null) {
                        return false;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
                    // Height equals the image ratio times 200dp. For example, a 600x300 bitmap
                    // gives 0.5 times 200dp; at a density of 3 that is 600px, so the height is
                    // 300px.
                    layoutParams.height = (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * DimensionUtils.dpToPx(200.0F));
                    imgAd.setLayoutParams(layoutParams);
                    return false;
                }
            });
        }
    }


    /**
     * 整体相关图集的列表数据绑定和广告的绑定
     **/
    public final void bindRecommendList(View parentView, final List<ArticleListEntity> articles, AdLoader.AdResult adResult) {
        // When the list is non-empty, handleData has just inflated middleAdView, so parentView is
        // not null past this point.
        if (CollectionUtils.isEmpty(articles)) {
            return;
        }

        /**推荐位逻辑**/
        int[] positions = null;
        // Positions come from PositionBindCategory only when OpenWithToutiaoManager is not
        // disabled; otherwise positions stays null and no article gets tagged.
        if (!OpenWithToutiaoManager.isDisabled(CallalinConfig.getContext())) {
            PositionBindCategory category = new PositionBindCategory();
            category.loadAndShow();
            positions = category.positions;
        }

        /**为符合条件的文章,动态赋值**/
        if (positions != null && positions.length > 0) {
            // Tags each article whose index appears in positions with the bind key and app id. For
            // example, positions {1, 3} with five articles tags indexes 1 and 3. Positions beyond
            // the list size never match, and the break makes duplicate positions harmless.
            for (int i = 0; i < articles.size(); i++) {
                int length = positions.length;
                for (int j = 0; j < length; j++) {
                    if (positions[j] == i) {
                        articles.get(i).bindKey = "moon485";
                        articles.get(i).bindAppId = 1;
                        break;
                    }
                }
            }
        }
        // The checker exists only when positions were found. With a null checker, every tile click
        // opens a new PhotoActivity.
        ArticleBindChecker articleBindChecker = null;
        if (positions != null && positions.length > 0) {
            articleBindChecker = new ArticleBindChecker("moon485");
        }

        //相关图集中的图片区域
        final int[] layoutReleateds = new int[]{
                R.id.layout_item_1, R.id.layout_item_2,
                R.id.layout_item_3, R.id.layout_item_4,
                R.id.layout_item_5
        };
        //相关图集中的ImageView
        final int[] imgReleateds = new int[]{
                R.id.toutiao__commend_pic_img, R.id.toutiao__commend_pic_img_2,
                R.id.toutiao__commend_pic_img_3, R.id.toutiao__commend_pic_img_4,
                R.id.toutiao__commend_pic_img_5
        };
        //相关图集中的 title
        final int[] titleReleateds = new int[]{
                R.id.toutiao__commend_pic_title, R.id.toutiao__commend_pic_title_2,
                R.id.toutiao__commend_pic_title_3, R.id.toutiao__commend_pic_title_4,
                R.id.toutiao__commend_pic_title_5
        };


        /**绑定推荐图集的列表效果**/
        for (int i = 0; i < 5 && i < articles.size(); i++) {
            // Copied into finals for the listener. The list is read again at click time, so the
            // entity reflects the list as it is when the tile is tapped.
            final int index = i;
            final ArticleBindChecker bindChecker = articleBindChecker;
            parentView.findViewById(layoutReleateds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListEntity entity = articles.get(index);

                    // Tagged articles open through OpenWithToutiaoManager with the same key. All
                    // others log an event, call markRelated and launch PhotoActivity again with
                    // this fragment class.
                    if (bindChecker != null && bindChecker.isBound(entity)) {
                        OpenWithToutiaoManager.openArticle(CallalinConfig.getContext(), entity.getArticleId(), entity.getType(), "moon485");
                    } else {
                        EventUtil.onEvent("文章-文章详情-相关图集-内容点击总次数");
                        ArticleDetailApi.markRelated();
                        PhotoActivity.launch(getActivity(), entity.getArticleId(), entity.getCommentCount(), "" + entity.getCategoryId(), ArticlePhotoFragment.class);
                    }
                }
            });

            ImageView releated = (ImageView) parentView.findViewById(imgReleateds[i]);
            TextView releatedTitle = (TextView) parentView.findViewById(titleReleateds[i]);

            // The measured width is 0 when the just-inflated view has not been laid out yet, which
            // is why the fallbacks below exist.
            releated.getLayoutParams().width = releated.getMeasuredWidth();

            // Tile 2 is full width with a height of one third of its width; the other tiles take
            // half the screen with a 3:2 width-to-height ratio. For example, on an unmeasured
            // 1080px-wide screen, tile 0 becomes 540x360 and tile 2 becomes 1080x360.
            if (i != 2) {
                if (releated.getLayoutParams().width <= 0) {
                    releated.getLayoutParams().width = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels / 2;
                }
                releated.getLayoutParams().height = releated.getLayoutParams().width * 2 / 3;
            } else {
                if (releated.getLayoutParams().width <= 0) {
                    releated.getLayoutParams().width = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
                }
                releated.getLayoutParams().height = releated.getLayoutParams().width / 3;
            }
            if (CollectionUtils.isNotEmpty(articles) && articles.size() > i) {
                ArticleListEntity entity = articles.get(i);
                String url = null;
                // The cover image is preferred; otherwise the first parsed thumbnail is used. url
                // stays null when neither exists.
                if (StringUtils.isEmpty(entity.getCoverImage())) {
                    String[] urls = NewsUtils.parseImageUrls(entity.getThumbnails());
                    if (urls != null && urls.length > 0) {
                        url = urls[0];
                    }
                } else {
                    url = entity.getCoverImage();
                }
                ImageLoader.DisplayOptions options = ImageLoader.defaultOptions();
                options.setAnimate(false);
                ImageLoader.display(url, releated, options);
                // Tagged titles are prefixed with "-  ". The first character is then covered by an
                // ImageSpan showing the open-app icon when the app is installed, or the install
                // icon when it is not.
                if (articleBindChecker != null && articleBindChecker.isBound(entity)) {
                    SpannableString spannableString = new SpannableString("-  " + articles.get(i).getTitle());
                    int drawableId = OpenWithToutiaoManager.isToutiaoInstalled() ? R.drawable.toutiao__ic_open_app : R.drawable.toutiao__ic_install_app;
                    spannableString.setSpan(new ImageSpan(CallalinConfig.getContext(), drawableId, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    releatedTitle.setText(spannableString);
                } else {
                    releatedTitle.setText(articles.get(i).getTitle());
                }

            }
        }

        /**绑定推荐图集的广告效果（广告）**/
        if (adResult != null && CollectionUtils.isNotEmpty(adResult.getAdItemHandlers())) {

            final AdItemHandler adItem = (AdItemHandler) adResult.getAdItemHandlers().get(0);
            ImageView releated = (ImageView) parentView.findViewById(imgReleateds[2]);
            final TextView titleReleated = (TextView) parentView.findViewById(titleReleateds[2]);
            TextView adReleated = (TextView) parentView.findViewById(R.id.tv_add_tag);
            final View releatedLayout = parentView.findViewById(layoutReleateds[2]);

            DimensionUtils.bindAdLabel(adItem,adReleated);

            if (CollectionUtils.isNotEmpty(adItem.getAdImages())) {
                releated.setScaleType(ImageView.ScaleType.FIT_CENTER);

                ImageLoader.display(((AdItemImages) adItem.getAdImages().get(0)).getImage(), releated);
                parentView.setTag(R.id.toutiao__album_recommend_middle_ad, adItem);
                titleReleated.setText(adItem.getAdTitle());
                releatedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adItem.fireClickStatistic();
                    }
                });
            }
        }
    }


    @Override
    public void clearGroup(ViewGroup containerView) {
        super.clearGroup(containerView);
        // The toolbar is created only when Config is enabled; otherwise toolBar stays null, and
        // every later use of it checks for null.
        if (Config.getOrCreateInstance().isEnabled()) {
            toolBar = new NewsDetailsToolBar(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CallalinConfig.getContext().getResources().getDimensionPixelSize(R.dimen.toutiao__bottom_bar_height)
            );
            containerView.addView(toolBar, params);
            toolBar.setPictureModel();
            // Before the article arrives, the share link and author are passed as null;
            // showArticle calls setArticleId again once they are known.
            toolBar.setArticleId(commentId, 4, article == null ? null : article.getShareLink(), article == null ? null : article.getAuthorMcId());
            toolBar.setOnToolbarActionListener(this);
            // Keeps the larger of the stored count and the article's own count, so a count loaded
            // earlier is never lowered here.
            if (article != null && article.getCommentCount() > commentNumber) {
                commentNumber = article.getCommentCount();
            }
            toolBar.setCommentCount(commentNumber);
            if (article != null) {
                // Share options need the article, so showArticle sets them when the article
                // arrives later.
                toolBar.setShareOption(buildShareOption());
            }
            toolBar.getShareBtn().setImageResource(R.drawable.toutiao__news_menu_icon_white);
            hideShadow(toolBar);
        }
    }

    /**
     * 隐藏toolBar 头部阴影效果。
     */
    public final void hideShadow(View toolBar) {
        View shadow = toolBar.findViewById(R.id.shadow);
        shadow.setVisibility(View.GONE);
    }

    @Override
    public void onApiStarted() {
        loadingContainer.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiSuccess(ArticleEntity data) {
        showArticle(data);
    }

    /**
     * A null entity is routed to the failure overlay. article is assigned before the toolbar is
     * updated, because buildShareOption reads it.
     */
    public final void showArticle(ArticleEntity entity) {
        if (entity == null) {
            onApiFailure(new NullPointerException("获取文章为空"));
            return;
        }
        loadingContainer.setVisibility(View.GONE);

        article = entity;

        if (middleAdView != null && entity.getType() == 9) {
            middleAdView = null;
        }

        // Records the read using the higher of the current comment count and the article's count.
        NewsUtils.saveUserRead(article, article.getType(), -1, Math.max(commentNumber, article.getCommentCount()), null);

        ArrayList<ImageEntity> imageList = ImageEntity.fromArticle(entity);
        // With no images the error overlay is shown, but the article stays stored and the author
        // header is still loaded below.
        if (CollectionUtils.isEmpty(imageList)) {
            onApiFailure(new Exception("图片数据为空"));
        } else {
            bindImages(imageList);
            // The loader reports back through onLoaded, which overwrites commentNumber.
            commentLoader = new CommentCountLoader(article.getArticleId(),
                    CallalinConfig.getContext().getResources().getColor(R.color.libui__activity_statusbar_bg), this);
        }
        loadTordaRia(entity);

        if (toolBar != null) {
            toolBar.setArticleId(commentId, 4, article.getShareLink(), article.getAuthorMcId());
            toolBar.setShareOption(buildShareOption());
        }
    }

    @Override
    public void onApiFailure(Exception exception) {
        // Shows the retry message; tapping it runs onClick, which reloads.
        loadingContainer.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Parses the author profile JSON with fastjson on a background executor and posts the result
     * to the UI thread. An empty profile or a parse failure both end in showTordaRia(null), which
     * hides the header.
     */
    public final void loadTordaRia(ArticleEntity entity) {
        final String profile = entity.getTordaRiaProfile();
        if (StringUtils.isEmpty(profile)) {
            showTordaRia((TordaRiaInfo) null);
        } else {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final TordaRiaInfo info = JSON.parseObject(profile, TordaRiaInfo.class);
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTordaRia(info);
                            }
                        });
                    } catch (Exception e) {
                        ToastUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTordaRia((TordaRiaInfo) null);
                            }
                        });
                    }
                }
            });
        }
    }

    public final void showTordaRia(final TordaRiaInfo info) {
        // The posted result can arrive after onDestroy, when the views must no longer be updated.
        if (destroyed) {
            return;
        }
        if (info == null) {
            tordaRiaIcon.setVisibility(View.INVISIBLE);
            tordaRiaName.setVisibility(View.INVISIBLE);
            tordaRiaAction.setVisibility(View.INVISIBLE);
            hasTordaRia = false;
            return;
        }
        hasTordaRia = true;

        // Icon and name are shown while the pager or image list is not ready, or while an image
        // page is current. The action button starts hidden and is revealed later by the presenter
        // callbacks.
        if (viewPager == null ||
                !CollectionUtils.isNotEmpty(imageList) ||
                viewPager.getCurrentItem() < imageList.size()) {
            tordaRiaIcon.setVisibility(View.VISIBLE);
            tordaRiaName.setVisibility(View.VISIBLE);
            tordaRiaAction.setVisibility(View.GONE);
        }

        tordaRiaAction.setBackgroundResource(R.drawable.toutiao__detail_image_we_media_action);
        String iconUrl = info.avatar;
        ImageLoader.display(iconUrl, tordaRiaIcon, ImageLoader.optionsWithoutError(tordaRiaIcon.getLayoutParams().width));
        tordaRiaName.setText("" + info.name);

        // showTordaRia can run more than once, so the previous presenter is released before it is
        // replaced.
        if (tordaRiaPresenter != null) {
            tordaRiaPresenter.markDestroyed();
        }
        final long tordaRiaId = info.tordaRiaId;
        // Two modes. When disabled, a SubscribeButton manages the action view through the
        // callbacks below; otherwise the button is reset and opens the author through a bind
        // category or OpenWithToutiaoManager.
        if (OpenWithToutiaoManager.isDisabled(CallalinConfig.getContext())) {
            tordaRiaPresenter = new SubscribeButton(tordaRiaAction, getActivity(), 4, info.tordaRiaId, "detail", new SubscribeButton.EmptySubscribeListener() {
                @Override
                public boolean shouldInterceptClick() {
                    return true;
                }

                @Override
                public void onInterceptedClick() {
                    enableInterception();
                }

                @Override
                public void onSubscribeResult(boolean subscribed) {
                    if (subscribed) {
                        EventUtil.onEvent("文章-文章详情-顶部栏目-查看总次数");
                    } else {
                        EventUtil.onEvent("文章-文章详情-顶部栏目-订阅总次数");
                    }
                }

                @Override
                public void onSubscribeCheckDone() {
                    // The page index defaults to 0 without a pager. The test is true on an image
                    // page, or on the last ad page when that page exists. For example, with 5
                    // images and a last-page ad, indexes 0 to 5 show "+ 订阅" unselected, and index
                    // 6 hides the button.
                    int index = 0;
                    if (viewPager != null) {
                        index = viewPager.getCurrentItem();
                    }
                    final boolean isAdPage = index < imageList.size() || ((lastPageView != null) && (index == imageList.size()));
                    if (isAdPage) {
                        tordaRiaAction.setText("+ 订阅");
                        tordaRiaAction.setSelected(false);

                    } else {
                        tordaRiaAction.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onClick(View v) {
                    enableInterception();
                }

                @Override
                public void onBindDefault() {
                    // Uses the same page test but shows the selected "查看" state. Unlike
                    // onSubscribeCheckDone, it reads viewPager without a null fallback.
                    int index = viewPager.getCurrentItem();
                    final boolean isAdPage = index < imageList.size() || ((lastPageView != null) && (index == imageList.size()));
                    if (isAdPage) {
                        tordaRiaAction.setText("查看");
                        tordaRiaAction.setSelected(true);
                    } else {
                        tordaRiaAction.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Clears the icons, background padding and text left by the other mode, and keeps the
            // button hidden.
            tordaRiaAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tordaRiaAction.setBackgroundResource(R.drawable.toutiao__subscribed_select_bg);
            tordaRiaAction.setPadding(0, 0, 0, 0);
            tordaRiaAction.setText("+ 订阅");
            tordaRiaAction.setSelected(false);
            tordaRiaAction.setVisibility(View.GONE);

            tordaRiaAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BindCategory category = new TordaRiaBindCategory(tordaRiaId);
                    // A cached bind category is shown directly; otherwise the author is opened
                    // with its own key.
                    if (category.isCached()) {
                        category.loadAndShow();
                    } else {
                        OpenWithToutiaoManager.openTordaRia(CallalinConfig.getContext(), tordaRiaId, "moon473");
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Retry removes the stored article row for commentId before loading again.
        if (viewId == R.id.no_net_msg) {
            NewsDatabase.getInstance().deleteArticle(commentId);
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (toolBar != null) {
            // Forwards results so the toolbar can handle activities it started.
            toolBar.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoaded(DataType type, int count) {
        // Unlike clearGroup, this replaces commentNumber outright, even with a smaller count.
        commentNumber = count;
        if (toolBar != null) {
            toolBar.setCommentCount(commentNumber);
        }
    }

    @Override
    public void onCommentSuccess(CommentListJsonData data, int lastCommentCount) {
        commentNumber = lastCommentCount;
        if (toolBar != null) {
            toolBar.setCommentCount(commentNumber);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Saves the latest comment count for this article each time the fragment pauses.
        NewsDatabase.getInstance().updateCommentCount(commentId, commentNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tordaRiaPresenter != null) {
            // The subscribe state is refreshed only while an image page is current;
            // OpenWithToutiaoManager.onResume runs on every resume.
            if (viewPager.getCurrentItem() < imageList.size()) {
                tordaRiaPresenter.refresh();
            }
        }
        OpenWithToutiaoManager.onResume();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

}
