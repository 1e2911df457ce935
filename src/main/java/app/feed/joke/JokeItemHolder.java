/*
 * Binds one joke-feed row: the vote, comment, favorite and share buttons, their counts, and an
 * optional static or animated picture. bind stores the article entity as a view tag on each button
 * and the picture URL on each image view, and most background tasks and load listeners re-read
 * those tags before touching a view, so work that finishes after the row is rebound to another
 * article leaves the new content alone. Votes and favorites are sent to the server on
 * CallalinConfig.execute, and selection state is then refreshed on the UI thread. Pictures are
 * downloaded to a file by ImageLoader and decoded off the UI thread; tall ones are cropped to the
 * row box, and gifs fall back to a static image if decoding fails. Every task reaches views only
 * through WeakReference, so pending work does not keep a scrapped row alive.
 */
package app.feed.joke;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.ShareDialogController;
import app.article.api.FavoriteApi;
import app.article.api.LikeApi;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.video.detail2.NewsUtils;
import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.SpacingHolder;
import app.news.list.ListItemMarker;
import app.news.category.BackgroundExecutor;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.libui.views.LoadingView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.JokeEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.widget.NewsDetailsToolBar;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Row holder for the joke channel; it acts as the shared click listener for all five action views,
 * and it owns the watermark cache used by its ImageLoadListener.
 */
public class JokeItemHolder extends SpacingHolder implements View.OnClickListener, ListItemMarker {
  /**
   * The eight fields below are looked up once in the constructor from the inflated row and reused
   * on every bind; they are never reassigned.
   */
  public TextView upView;
  public TextView downView;
  public TextView commentView;
  public TextView collectView;
  public View shareView;
  public ImageView imageView;
  public GifImageView gifView;
  public LoadingView loadingView;

  /**
   * Assumes the superclass has already inflated getLayoutId into view, because every findViewById
   * here reads from it.
   */
  public JokeItemHolder(ViewGroup parent, AdapterConfig adapterConfig) {
    super(parent, adapterConfig);
    upView = (TextView) view.findViewById(R.id.toutiao__item_up_joke);
    downView = (TextView) view.findViewById(R.id.toutiao__item_down_joke);
    commentView = (TextView) view.findViewById(R.id.toutiao__item_comment_joke);
    collectView = (TextView) view.findViewById(R.id.toutiao__item_collect_joke);
    shareView = view.findViewById(R.id.toutiao__item_share_joke);
    imageView = (ImageView) view.findViewById(R.id.item_list_joke_img);
    gifView = (GifImageView) view.findViewById(R.id.item_list_joke_gif);
    loadingView = (LoadingView) view.findViewById(R.id.item_list_joke_loading);
  }

  @Override
  public int getLayoutId() {
    return R.layout.toutiao__item_list_news_type_joke;
  }

  @Override
  public void onClick(View v) {
    // All actions read their ArticleListEntity from the tag stored under toutiao__tag_item in
    // bind, so a click always acts on the article the row currently shows.
    int viewId = v.getId();
    if (viewId == R.id.toutiao__item_share_joke) {
      ArticleListEntity entity;
      entity = (ArticleListEntity) v.getTag(R.id.toutiao__tag_item);

      // A share click on a row that was never bound has no tag and does nothing.
      if (entity == null) return;

      Map<String, String> eventParams = new HashMap<String, String>();
      eventParams.put("articleId", entity.getArticleId() + "");
      eventParams.put("articleTitle", NewsUtils.getArticleListShareTitle(entity));

      ShareDialogController.ShareConfig shareConfig = new ShareDialogController.ShareConfig();
      // The dialog is set up for sharing only: vote, font and favorite entries are hidden, and
      // report stays visible.
      shareConfig.source = "detail";
      shareConfig.showZan = false;
      shareConfig.showCai = false;
      shareConfig.showFontSetting = false;
      shareConfig.showCollect = false;
      shareConfig.showReport = true;
      shareConfig.subtitle = entity.getShareLink();
      shareConfig.shareContent = NewsUtils.getArticleListShareImage(entity);
      shareConfig.setArticleId(entity.getArticleId());

      ShareDialogController shareDialogController = new ShareDialogController();
      shareDialogController.showThemedShareDialog(
          shareConfig,
          eventParams,
          null);
    } else if (viewId == R.id.toutiao__item_up_joke) {
      ArticleListEntity entity = (ArticleListEntity) v.getTag(R.id.toutiao__tag_item);
      // Both vote buttons go through vote with the shared upView and downView fields, so either
      // button refreshes the pair together; only isUp differs.
      vote(upView, downView, entity, true);
    } else if (viewId == R.id.toutiao__item_down_joke) {
      ArticleListEntity entity = (ArticleListEntity) v.getTag(R.id.toutiao__tag_item);
      vote(upView, downView, entity, false);
    } else if (viewId == R.id.toutiao__item_comment_joke) {
      // The static flag is set before openArticle is called.
      NewsDetailsToolBar.showCommentView = true;
      ArticleNavigator.openArticle(CallalinConfig.getContext(), (ArticleListEntity) v.getTag(R.id.toutiao__tag_item));
    } else if (viewId == R.id.toutiao__item_collect_joke) {
      ArticleListEntity entity = (ArticleListEntity) v.getTag(R.id.toutiao__tag_item);
      // The clicked view is the collect button itself, so it is cast and passed as the view whose
      // selected state will change.
      collect((TextView) v, entity);

      EventUtil.onEvent("头条-段子频道-收藏点击总次数");
    }
  }

  /**
   * Runs off the bind path through CallalinConfig.execute. The task holds the views weakly, so a
   * pending vote does not keep a scrapped row alive.
   */
  public final void vote(TextView upView, TextView downView, ArticleListEntity entity, boolean isUp) {
    // VoteTask receives this holder plus both views; the task keeps each of them only through weak
    // references.
    CallalinConfig.execute(new VoteTask(this, upView, downView, entity, isUp));
  }

  /**
   * Toggles the favorite state of entity on a worker thread; view is held only weakly and is
   * updated only if it is still tagged with the same article.
   */
  public final void collect(TextView view, ArticleListEntity entity) {
    CallalinConfig.execute(new CollectTask(view, entity));
  }

  /**
   * Sends one up or down vote and then refreshes the vote views. Once an article is stored as
   * voted either way, any further vote on it is dropped silently.
   */
  public static class VoteTask implements Runnable {
    public Reference<TextView> upRef;
    public Reference<TextView> downRef;
    public ArticleListEntity entity;
    public boolean isUp;

    public VoteTask(ListItemMarker holder, TextView upView, TextView downView, ArticleListEntity entity, boolean isUp) {
      this.upRef = new WeakReference<TextView>(upView);
      this.downRef = new WeakReference<TextView>(downView);
      new WeakReference<ListItemMarker>(holder);
      this.entity = entity;
      this.isUp = isUp;
    }

    @Override
    public void run() {
      // Both flags are read from the local database, so a vote made from another row or screen
      // also blocks this one.
      boolean isZan = NewsDatabase.getInstance().isZan(entity.getArticleId());
      boolean isCai = NewsDatabase.getInstance().isCai(entity.getArticleId());
      if (isZan || isCai) {
        return;
      }
      boolean success = false;
      try {
        // If uploadLike throws, success stays false and the user gets the failure toast; the
        // action log call after it is skipped too.
        success = new LikeApi().uploadLike(entity.getArticleId(), isUp);
        EventUtil.saveUserArticleAction(entity.getArticleId(), isUp ? 2 : -2);
      } catch (Exception e) {
        // ignore
      }
      // The local vote is saved only after the server accepts it, so a failed upload leaves the
      // buttons free for another try.
      if (success) {
        if (isUp) {
          NewsDatabase.getInstance().saveZan(entity.getArticleId());
        } else {
          NewsDatabase.getInstance().saveCai(entity.getArticleId());
        }
      }
      // A final copy is needed so the anonymous UI runnable can capture the result.
      final boolean isSuccess = success;
      ToastUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!isSuccess) {
            ToastUtils.showToast((isUp ? "赞" : "踩") + "失败，可能网络不太好~");
          } else {
            TextView up = upRef.get();
            TextView down = downRef.get();
            // Both views must still show this article; if the row was rebound in the meantime,
            // nothing is refreshed and the new article's state stays untouched.
            if (isViewTaggedWithArticle(up, entity.getArticleId())
                && isViewTaggedWithArticle(down, entity.getArticleId())
                ) {
              // Refreshing goes through UpdateVoteStateTask, which reads the vote just saved from
              // the database and adds one to the displayed count.
              BackgroundExecutor.getInstance().execute(new UpdateVoteStateTask(up, down, entity));
            }
          }
        }
      });
    }
  }

  /**
   * Flips the favorite state of one article on the server and mirrors the result on the collect
   * button.
   */
  public static class CollectTask implements Runnable {
    public Reference<TextView> viewRef;
    public ArticleListEntity entity;

    public CollectTask(TextView viewRef, ArticleListEntity entity) {
      this.viewRef = new WeakReference<TextView>(viewRef);
      this.entity = entity;
    }

    @Override
    public void run() {
      final long articleId = entity.getArticleId();
      // The state before the click decides the direction: a collected article is sent false
      // (remove), an uncollected one true (add).
      final boolean isCollected = NewsDatabase.getInstance().isCollected(articleId, 1);
      boolean success = false;
      try {
        success = new FavoriteApi().setFavorite(articleId, !isCollected);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // On success the button's selected state is set to the new value; the toast is shown even if
      // the row now shows another article.
      if (success) {
        if (isCollected) {
          ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              TextView textView = viewRef.get();
              if (isViewTaggedWithArticle(textView, articleId)) {
                textView.setSelected(false);
              }
              ToastUtils.showToast("取消收藏");
            }
          });
        } else {
          ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              TextView textView = viewRef.get();
              if (isViewTaggedWithArticle(textView, articleId)) {
                textView.setSelected(true);
              }
              ToastUtils.showToast("收藏成功");
            }
          });
        }
      } else {
        ToastUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // On failure the message depends on which direction was attempted, and the button
            // keeps its old state.
            ToastUtils.showToast(isCollected ? "取消失败" : "收藏失败");
          }
        });
      }
    }
  }

  @Override
  public void bind(ArticleListEntity entity) {
    super.bind(entity);

    view.setTag(R.id.toutiao__tag_data, entity);
    shareView.setTag(R.id.toutiao__tag_item, entity);
    shareView.setTag(R.id.toutiao__adview_tag_key, entity.getTitle());

    upView.setTag(R.id.toutiao__tag_item, entity);
    // The plain tag on each vote button holds a weak reference to the other button of the pair.
    upView.setTag(new WeakReference<TextView>(downView));
    downView.setTag(R.id.toutiao__tag_item, entity);
    downView.setTag(new WeakReference<TextView>(upView));
    commentView.setTag(R.id.toutiao__tag_item, entity);
    collectView.setTag(R.id.toutiao__tag_item, entity);
    upView.setOnClickListener(this);
    downView.setOnClickListener(this);
    commentView.setOnClickListener(this);
    collectView.setOnClickListener(this);
    shareView.setOnClickListener(this);
    // Counts are shown as stored on the entity; UpdateVoteStateTask may overwrite the matching one
    // with count plus one if this user has voted.
    upView.setText(DimensionUtils.formatCount((long) entity.getUpCount().intValue()));
    downView.setText(DimensionUtils.formatCount((long) entity.getDownCount().intValue()));
    commentView.setText(entity.getCommentCount() + "");

    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The loading indicator starts hidden on every bind; only a ProgressListener whose URL matches
    // the tag can show it again.
    loadingView.setVisibility(View.GONE);

    // 更新投票状态
    BackgroundExecutor.getInstance().execute(new UpdateVoteStateTask(upView, downView, entity));

    // Reads the stored favorite state on a background thread and applies it to collectView on the
    // UI thread.
    BackgroundExecutor.getInstance().execute(new CollectStateTask(collectView, entity));

    JokeEntity jokeEntity = entity.jokeEntity;
    if (jokeEntity == null) {
      // 内容为空
      // 1. 隐藏loadingView
      // 2. 隐藏gif
      // 3. 依次尝试images、封面图、sourceUrls中的图片
      // 4. 如果都为空, 隐藏静态图
      loadingView.setVisibility(View.GONE);
      gifView.setVisibility(View.GONE);
      // Clearing the URL tags makes late callbacks from an earlier bind, such as a gif or progress
      // listener, fail their tag check and stay away from this row.
      loadingView.setTag(R.id.toutiao__tag_data, null);
      gifView.setTag(R.id.toutiao__tag_data, null);
      imageView.setTag(R.id.toutiao__tag_data, null);
      // The first non-empty source wins: first entry of images, then the cover image, then the
      // first entry of sourceUrls.
      String imgUrl = null;
      if (entity.images != null && entity.images.length > 0) {
        imgUrl = entity.images[0];
      }
      if (StringUtils.isEmpty(imgUrl)) {
        imgUrl = entity.getCoverImage();
      }
      if (StringUtils.isEmpty(imgUrl) && entity.sourceUrls != null && entity.sourceUrls.length > 0) {
        imgUrl = entity.sourceUrls[0];
      }
      if (StringUtils.isEmpty(imgUrl)) {
        imageView.setVisibility(View.GONE);
      } else {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.downloadFile(
            imgUrl,
            true,
            new ImageLoadListener(imageView, imgUrl), null
        );
      }
    } else {
      // 把图片地址暂存到viewTag值中
      loadingView.setTag(R.id.toutiao__tag_data, jokeEntity.imageUrl);
      gifView.setTag(R.id.toutiao__tag_data, entity.jokeEntity.imageUrl);
      imageView.setTag(R.id.toutiao__tag_data, entity.jokeEntity.imageUrl);

      // 根据图片高度设置静态图、gif控件高度
      if (StringUtils.isNotEmpty(entity.jokeEntity.imageUrl)) {
        // 计算图片实际显示时高度
        int realHeight = 0;
        if (entity.jokeEntity.width == null
            || entity.jokeEntity.height == null
            || entity.jokeEntity.width <= 0
            || entity.jokeEntity.height <= 0) {
          // 异常情况
          imageView.getLayoutParams().width = -1;
          imageView.getLayoutParams().height = -2;
          imageView.setLayoutParams(imageView.getLayoutParams());
          gifView.getLayoutParams().width = -1;
          gifView.getLayoutParams().height = -2;
          gifView.setLayoutParams(gifView.getLayoutParams());
        } else {
          // Scales the stated size to width quotePresenter. Example: quotePresenter 1080 and a
          // 600x900 image give 1080*900/600 = 1620; a 600x1500 image gives 2700.
          realHeight = quotePresenter * entity.jokeEntity.height / entity.jokeEntity.width;
          imageView.getLayoutParams().width = quotePresenter;
          // 图片高度不能超过一屏, 就重置为一屏, 在ImageloadListener里对图片处理
          int screenHeight = CallalinConfig.getContext().getResources().getDisplayMetrics().heightPixels;
          // Only the static view is capped. With a screen height of 1920, the 2700 example gets an
          // image height of 1920, while the gif view keeps 2700.
          if (realHeight > screenHeight) {
            imageView.getLayoutParams().height = screenHeight;
          } else {
            imageView.getLayoutParams().height = realHeight;
          }
          imageView.setLayoutParams(imageView.getLayoutParams());
          gifView.getLayoutParams().width = quotePresenter;
          gifView.getLayoutParams().height = realHeight;
          gifView.setLayoutParams(gifView.getLayoutParams());
        }
        // 隐藏或显示gif/大图
        if ("gif".equals(entity.jokeEntity.imageType)) {
          imageView.setVisibility(View.GONE);
          gifView.setVisibility(View.VISIBLE);
          String imgUrl = entity.jokeEntity.imageUrl;
          ImageLoader.downloadFile(imgUrl,
              true,
              new GifLoadListener(gifView, imageView, imgUrl),
              new ProgressListener(loadingView, entity.jokeEntity.imageUrl)
          );
        } else if ("image".equals(entity.jokeEntity.imageType)) {
          // 展示大图
          imageView.setVisibility(View.VISIBLE);
          gifView.setVisibility(View.GONE);
          String imgUrl = entity.jokeEntity.imageUrl;
          ImageLoader.downloadFile(imgUrl,
              true,
              new ImageLoadListener(imageView, imgUrl),
              new ProgressListener(loadingView, entity.jokeEntity.imageUrl)
          );
        } else {
          // 不展示图
          imageView.setVisibility(View.GONE);
          gifView.setVisibility(View.GONE);
        }
      } else {
        // 不展示图
        imageView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Drives the loading indicator from download progress, but only while the indicator's URL tag
   * and the reported URI both match this listener's URL.
   */
  public static class ProgressListener implements ImageLoader.ProgressListener {
    public final Reference<LoadingView> loadingRef;
    public final String imageUrl;

    public ProgressListener(LoadingView loadingView, String imageUrl) {
      loadingRef = new WeakReference<LoadingView>(loadingView);
      this.imageUrl = imageUrl;
    }

    @Override
    public void onProgress(View view, String currentImageUri, int percent) {
      LoadingView loadingView = loadingRef.get();
      if (loadingView != null && imageUrl.equals(loadingView.getTag(R.id.toutiao__tag_data)) && imageUrl.equals(currentImageUri)) {
        // percent runs 0 to 100; for example 45 becomes 0.45 for setPercent, and the indicator is
        // hidden when p equals 1f.
        float p = percent * 0.01f;
        if (p == 1f) {
          loadingView.setVisibility(View.GONE);
        } else {
          loadingView.setVisibility(View.VISIBLE);
          loadingView.setPercent(p);
        }
      } else {
        // A mismatched callback hides the indicator instead of leaving a stale percentage from an
        // earlier download on screen.
        if (loadingView != null) {
          loadingView.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Non-static so it can read the holder's quotePresenter and cachedBitmapRef. It decodes the
   * downloaded file on a worker thread and crops images taller than the row box.
   */
  public class ImageLoadListener implements ImageLoader.LoadingListener<File> {

    public Reference<ImageView> imageViewRef = null;
    public final String imageUrl;

    public ImageLoadListener(ImageView view, String imgUrl) {
      view.setTag(R.id.toutiao__tag_data, imgUrl);
      imageViewRef = new WeakReference<>(view);
      this.imageUrl = imgUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
      ImageView imageView = imageViewRef.get();
      // The placeholder is shown only while the view still waits for this URL, so a reused row is
      // not blanked by an old request.
      if (imageView != null
          && imageView.getTag(R.id.toutiao__tag_data) != null
          && imageView.getTag(R.id.toutiao__tag_data).equals(imageUrl)) {
        imageView.setImageResource(R.drawable.toutiao__default_image);
      }
    }

    @Override
    public boolean onLoadingComplete(String imageUri, View view, final File file) {
      ImageView imageView = imageViewRef.get();
      // Rejects a completion whose URI no longer matches the view's tag, which means the row was
      // rebound to another picture.
      if (imageView != null
          && StringUtils.isNotEmpty(imageUri)
          && !imageUri.equals(imageView.getTag(R.id.toutiao__tag_data))) {
        return false;
      }
      if (!StringUtils.isEmpty(imageUri) && (imageView != null)) {
        if (imageView.getTag(R.id.toutiao__tag_data) == null) {
          return false;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing file hides the view instead of leaving the placeholder; true is returned on
        // this path and whenever decoding is started below.
        if (file == null || !file.exists()) {
          imageView.setVisibility(View.GONE);
          return true;
        }

        final int width = quotePresenter;
        // Uses the height set in bind, which may be capped to one screen. When that is
        // MATCH_PARENT or WRAP_CONTENT (non-positive), the whole image is shown uncropped.
        final int height = imageView.getLayoutParams().height;
        final String pathKey = file.getAbsolutePath();

        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            try {
              Bitmap result = null;
              BitmapFactory.Options options = new BitmapFactory.Options();
              options.inJustDecodeBounds = true;
              BitmapFactory.decodeFile(pathKey, options);
              int bitmapWidth = options.outWidth;
              int bitmapHeight = options.outHeight;
              // 计算需要显示的图片高度
              int realBitmapHeight = bitmapWidth * height / width + 2;
              // The +2 sends a picture whose ratio matches the box to the uncropped path: a
              // 600x900 file in a 1080x1620 box gives 902, which is more than 900.
              if (height <= 0 || realBitmapHeight > bitmapHeight) { // 说明原图片不用裁剪
                // 直接用原图
                result = BitmapFactory.decodeFile(pathKey);
                showBitmap(result);
                return;
              }
              options.inJustDecodeBounds = false;
              // Region decoding reads only the top part of a tall file, so the whole bitmap never
              // has to be held in memory; the decoder is recycled in finally even if decodeRegion
              // throws.
              BitmapRegionDecoder rd = BitmapRegionDecoder.newInstance(pathKey, false);
              if (rd != null) {
                try {
                  result = rd.decodeRegion(new Rect(0, 0, bitmapWidth, realBitmapHeight), options);
                } finally {
                  rd.recycle();
                }
              } else {
                result = BitmapFactory.decodeFile(pathKey);
              }

              composeBitmap(result);
            } catch (Exception e) {
              // Decode errors, including OutOfMemoryError, are logged, and the view keeps the
              // placeholder.
              System.gc();
              Logger.error("TAG", e.getLocalizedMessage());
            } catch (OutOfMemoryError e) {
              System.gc();
              Logger.error("TAG", e.getLocalizedMessage());
            }
          }

          private void composeBitmap(final Bitmap bitmap) {
            // Draws the cropped bitmap into a new RGB_565 bitmap the size of the box. Example: a
            // source 600 wide into 1080x1920 uses src rows 1920*600/1080 = 1066.
            Bitmap newMapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newMapBitmap);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = height * bitmapWidth / width;
            Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            Rect dst = new Rect(0, 0, width, height);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, src, dst, null);
            // 绘制watermark
            Bitmap watermark = loadWatermark();
            // The indicator is drawn only on this cropped path, at the bottom-right corner,
            // marking pictures taller than the box.
            if (watermark != null) {
              // 移动到bitmap的右下角
              canvas.drawBitmap(watermark, width - watermark.getWidth(), height - watermark.getHeight(), null);
            }
            showBitmap(newMapBitmap);
            // The source is recycled after it has been drawn; only newMapBitmap goes to the view.
            bitmap.recycle();
          }

          private Bitmap loadWatermark() {
            // The decoded indicator is kept in the holder's SoftReference, so it is decoded again
            // only after the reference has been cleared.
            if (cachedBitmapRef != null && cachedBitmapRef.get() != null) {
              return cachedBitmapRef.get();
            }
            Bitmap bm = BitmapFactory.decodeResource(CallalinConfig.getContext().getResources(), R.drawable.toutiao__big_big_image_indicator);
            cachedBitmapRef = new SoftReference<>(bm);
            return bm;
          }

          private void showBitmap(final Bitmap bitmap) {
            ToastUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ImageView theView = imageViewRef.get();
                // The tag is checked again on the UI thread; a bitmap that arrives after the row
                // was rebound is recycled instead of shown.
                if (theView != null && imageUrl.equals(theView.getTag(R.id.toutiao__tag_data))) {
                  theView.setImageBitmap(bitmap);
                } else {
                  bitmap.recycle();
                }
              }
            });
          }
        };
        BackgroundExecutor.getInstance().execute(runnable);
        return true;
      }
      if (imageView != null) {
        imageView.setVisibility(View.GONE);
      }

      return false;
    }

    @Override
    public boolean onLoadingFailed(String imageUri, View view, Throwable reason) {
      return false;
    }
  }

  // gif图片加载监听
  public static class GifLoadListener implements ImageLoader.LoadingListener<File> {
    /**
     * Gif and static views are paired: the static one shows a placeholder while the gif downloads
     * and becomes the fallback if the gif cannot be decoded.
     */
    public final Reference<GifImageView> gifViewRef;
    public final Reference<ImageView> imageViewRef;
    public final String imageUrl;

    public GifLoadListener(GifImageView gifView, ImageView imageView, String imageUrl) {
      this.gifViewRef = new WeakReference<GifImageView>(gifView);
      this.imageViewRef = new WeakReference<ImageView>(imageView);
      this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
      GifImageView gifView = gifViewRef.get();
      ImageView imageView = imageViewRef.get();
      if (gifView != null
          && imageView != null
          && gifView.getTag(R.id.toutiao__tag_data) != null
          && gifView.getTag(R.id.toutiao__tag_data).equals(imageUrl)) {
        try {
          // 将gif释放资源
          GifDrawable drawable = (GifDrawable) gifView.getDrawable();
          if (drawable != null && !drawable.isRecycled()) {
            drawable.stop();
            drawable.recycle();
          }
          gifView.setImageDrawable(null);
          // gif图片暂时用静态图显示
          imageView.getLayoutParams().width = gifView.getLayoutParams().width;
          imageView.getLayoutParams().height = gifView.getLayoutParams().height;
          imageView.setLayoutParams(imageView.getLayoutParams());
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageResource(R.drawable.toutiao__default_image);
          gifView.setVisibility(View.GONE);
        } catch (Exception e) {
          // ignore
        }
      }
    }

    @Override
    public boolean onLoadingComplete(final String imgUri, View view, final File file) {
      GifImageView gifView = gifViewRef.get();
      ImageView imageView = imageViewRef.get();
      // Either view having been collected means the row is gone, so the file is ignored.
      if (gifView == null || imageView == null) {
        return false;
      }
      // 为防止复用时候错位, 在GifImageView控件里设置一个图片url, 这里对比控件内的图片url与当前url.
      // 非空对比, 控件内若没有设置图片url就不展示图片.
      if (StringUtils.isEmpty(imageUrl)) {
        return false;
      }
      String tmpUrl = (String) gifView.getTag(R.id.toutiao__tag_data);
      if (!imageUrl.equals(tmpUrl)) {
        return false;
      }
      gifView.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
      // Constructing a GifDrawable reads the file, so it runs on the background executor; the
      // drawable is handed back to the UI thread through setGifDrawable.
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          boolean success = true;
          try {
            GifDrawable drawable = new GifDrawable(file);
            setGifDrawable(drawable);
          } catch (Throwable e) {
            success = false;
            if (CallalinConfig.isDebug()) {
              ToastUtils.showToast("debug:gif加载失败:" + e.getLocalizedMessage());
            }
          }
          if (!success) {
            ToastUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (CallalinConfig.isDebug()) {
                  ToastUtils.showToast("debug:gif加载异常");
                }
                GifImageView theGifView = gifViewRef.get();
                if (theGifView != null) {
                  if (imageUrl.equals(theGifView.getTag(R.id.toutiao__tag_data)))
                    theGifView.setVisibility(View.GONE);
                }
                ImageView theImageView = imageViewRef.get();
                if (theImageView != null) {
                  if (imageUrl.equals(theImageView.getTag(R.id.toutiao__tag_data))) {
                    theImageView.setVisibility(View.VISIBLE);
                    // 退回用静态图显示
                    ImageLoader.display(file, theImageView);
                  }
                }
              }
            });
          }

        }
      });
      // This path always returns false, even after it has taken over display of the file.
      return false;
    }

    @Override
    public boolean onLoadingFailed(String imageUri, View view, Throwable reason) {
      return false;
    }

    /**
     * Attaches the drawable only if the gif view still carries this URL; otherwise the drawable is
     * recycled so its resources are released.
     */
    public final void setGifDrawable(final GifDrawable gifDrawable) {
      ToastUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          GifImageView gifView = gifViewRef.get();
          if (gifView != null && imageUrl.equals(gifView.getTag(R.id.toutiao__tag_data))) {
            gifView.setImageDrawable(gifDrawable);
          } else {
            gifDrawable.recycle();
          }
        }
      });
    }
  }

  /**
   * Applies the stored vote state to a vote button pair: a voted article locks both buttons,
   * selects the voted one and shows its count plus one; an unvoted article unlocks both.
   */
  public static class UpdateVoteStateTask implements Runnable {
    public Reference<TextView> upRef;
    public Reference<TextView> downRef;
    public ArticleListEntity entity;

    public UpdateVoteStateTask(TextView upView, TextView downView, ArticleListEntity entity) {
      this.upRef = new WeakReference<TextView>(upView);
      this.downRef = new WeakReference<TextView>(downView);
      this.entity = entity;
    }

    @Override
    public void run() {
      // Database reads happen on the calling worker thread; only the view changes are posted to
      // the UI thread.
      final boolean isZan = NewsDatabase.getInstance().isZan(entity.getArticleId());
      final boolean isCai = NewsDatabase.getInstance().isCai(entity.getArticleId());
      final TextView upView = upRef.get();
      final TextView downView = downRef.get();

      if (upView == null || downView == null) {
        return;
      }
      // Both buttons must still be tagged with this article; a row rebound during the reads is
      // skipped entirely.
      if (!isViewTaggedWithArticle(upView, entity.getArticleId())) {
        return;
      }
      if (!isViewTaggedWithArticle(downView, entity.getArticleId())) {
        return;
      }

      ToastUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (isZan) {
            upView.setClickable(false);
            downView.setClickable(false);
            upView.setSelected(isZan);
            // Adds one to the entity's up count for display; the entity itself is not changed, so
            // each rebind computes the same number.
            upView.setText(DimensionUtils.formatCount((long) (entity.getUpCount().intValue() + 1)));
            downView.setSelected(false);
          } else if (isCai) {
            upView.setClickable(false);
            downView.setClickable(false);
            upView.setSelected(false);
            downView.setSelected(isCai);
            downView.setText(DimensionUtils.formatCount((long) (entity.getDownCount().intValue() + 1)));
          } else {
            upView.setSelected(false);
            downView.setSelected(false);
            upView.setClickable(true);
            downView.setClickable(true);
          }
        }
      });
    }
  }

  /**
   * Returns false for a null view, an untagged view, or a view tagged with a different article id;
   * this is the rebinding guard used by the vote and favorite code.
   */
  public static boolean isViewTaggedWithArticle(View view, long articleId) {
    if (view == null) {
      return false;
    }
    ArticleListEntity entity = (ArticleListEntity) view.getTag(R.id.toutiao__tag_item);
    return entity != null && entity.getArticleId() == articleId;
  }

  /**
   * Applies the stored favorite state to the collect button on the UI thread.
   */
  public static class CollectStateTask implements Runnable {
    public Reference<TextView> viewRef;
    public ArticleListEntity entity;

    public CollectStateTask(TextView viewRef, ArticleListEntity entity) {
      this.viewRef = new WeakReference<>(viewRef);
      this.entity = entity;
    }

    @Override
    public void run() {
      // Unlike the vote refresh, the view is not checked against the article's tag before its
      // selected state is set.
      final boolean isCollected = NewsDatabase.getInstance().isCollected(entity.getArticleId(), 1);
      final TextView textView = viewRef.get();
      if (textView == null) {
        return;
      }

      ToastUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (isCollected) {
            textView.setSelected(true);
          } else {
            textView.setSelected(false);
          }
        }
      });
    }
  }

  @Override
  public int getBottomSpacingId() {
    return R.id.item_news_card_bottom_spacing;
  }

  @Override
  public int getTopSpacingId() {
    return R.id.item_news_card_top_spacing;
  }

  /**
   * Holds the decoded indicator bitmap shared by every ImageLoadListener this holder creates; it
   * stays null until the first cropped picture is drawn.
   */
  public Reference<Bitmap> cachedBitmapRef;
}
