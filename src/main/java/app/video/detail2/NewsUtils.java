/*
 * Helpers for the article detail page: building and caching article HTML under the template
 * directory, parsing an article's JSON fields into images, video play info and URLs, choosing
 * share titles and images, recording reads, and routing to a car serial page. The methods are
 * static and mostly independent; they share only templateCache, which injectBodyIntoTemplate fills
 * from assets once and then reuses. Parsing methods catch JSON errors and return null or defaults.
 * loadArticleData hands the loading to ArticleLoader on a path chosen by forceRefreshTemplate.
 */
package app.video.detail2;

import android.app.Activity;
import android.content.Context;

import app.answer.share.FileUtils;
import app.common.PerfLogger;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import app.core.util.NetworkUtils;
import app.video.download2.StorageUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.news.list.FavoriteStateCache;
import app.share.resource.Resource;
import app.common.TimeFormatter;
import app.video.detail2.loader.ArticleLoader;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.UserReadEntity;
import cn.callalin.android.qichetoutiao.lib.photo.ImageEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.share.callalin_share_sdk.resource.ResourceType;
import cn.callalin.android.video.VideoEntity;
import cn.callalin.android.video.VideoPlayInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsUtils {
    /**
     * Template text after the first successful read; every later call shares it whatever fileName
     * it passes, and it is reread only while StringUtils.isEmpty holds for it.
     */
    public static String templateCache;

    public NewsUtils() {
    }

    /**
     * Example: id 123 maps to <filesDir>/article/h5/123; getTemplateDir creates the base directory
     * on the way.
     */
    public static String getArticleCachePath(String articleId) {
        return ArticleWebTemplate.getTemplateDir() + File.separator + articleId;
    }

    /**
     * The same file writeArticleHtml writes, so readers and the writer agree on one path.
     */
    public static String getPageIndexPath(String articleId) {
        return getArticleCachePath(articleId) + File.separator + "index.html";
    }

    public static boolean writeArticleHtml(String articleId, String html) {
        if (StringUtils.isEmpty(articleId)) {
            return false;
        }

        // 准备写入数据
        String tempNewsDir = ArticleWebTemplate.getTemplateDir() + File.separator + articleId;
        // 先确认文件夹存在
        boolean directoryExists = FileUtils.ensureDir(tempNewsDir, false);
        // The html argument must be non-null from here, because both the compare and getBytes
        // dereference it.
        if (directoryExists) {
            // 创建images文件夹
            FileUtils.ensureDir(tempNewsDir + File.separator + "images", false);
            File index = new File(tempNewsDir, "index.html");
            PerfLogger performanceLogger = new PerfLogger("WriteFile");
            performanceLogger.start();

            // 文件已存在时先比较内容
            if (index.exists()) {
                performanceLogger.mark("StartRead");
                String text = FileUtils.readText(index);
                performanceLogger.mark("ReadEnd");
                // 内容相同则不必重写
                if (html.equals(text)) {
                    return true;
                }
            }

            performanceLogger.mark("StartWrite");
            // getBytes uses the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(html.getBytes());
            FileUtils.writeStream(bais, tempNewsDir, "index.html");
            performanceLogger.mark("WriteEnd");

            // 剩余空间不足1MB时提示用户清理
            long fileSize = 1048576L;
            // The space check comes after the write and only warns; the method still returns true.
            if (!StorageUtils.hasAvailableSpace(fileSize)) {
                ToastUtils.showToast("存储卡剩余空间不足啦, 快去清理一下吧");
            }
            return true;
        }

        return false;
    }

    /**
     * Reads the template at fileName from assets, joins its lines with no separator, and replaces
     * every ###body### with body. For template lines a###body### and b with body X, the result is
     * aXb. A null body makes replace throw, and the catch turns that into a null result.
     */
    public static String injectBodyIntoTemplate(Context context, String fileName, String body) {
        InputStream stream = null;
        BufferedReader reader = null;

        String result;
        try {
            // 模板只从assets读取一次，之后使用缓存
            if (StringUtils.isEmpty(templateCache)) {
                stream = context.getAssets().open(fileName);
                reader = new BufferedReader(new InputStreamReader(stream));
                String templateText = "";
                String line;
                while ((line = reader.readLine()) != null) {
                    templateText = templateText + line;
                }
                templateCache = templateText;
            }

            result = templateCache.replace("###body###", body);
            return result;
        } catch (Exception e) {
            Logger.logException("默认替换", e);
            result = null;
        } finally {
            // Both closes run whether reading succeeded or not; on the cached path both variables
            // are still null.
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly((Closeable) stream);
        }

        return result;
    }

    public static String buildArticlePage(Context context, String body) {
        return injectBodyIntoTemplate(context, ArticleWebTemplate.getTemplatePagePath(), body);
    }

    /**
     * Same line-joining read as the template, but uncached: each call reopens the asset, and null
     * comes back on failure.
     */
    public static String readAssetText(Context context, String fileName) {
        BufferedReader bufferedReader = null;
        try {
            InputStreamReader reader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufferedReader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.logException("默认替换", e);
            return null;
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and asset stream.
            IoUtils.closeQuietly(bufferedReader);
        }
    }

    public static void openCarSerialPage(String articleUrl, final long serialId, final String serialName) {
        // 1. 如果有url，则优先使用url打开页面
        if (StringUtils.isNotEmpty(articleUrl) && UrlRouterHolder.open((articleUrl.contains("serial.router.example") || articleUrl.contains("partner-nav")) && !articleUrl.contains("&from=") ? articleUrl + "&from=头条文章" : articleUrl, true)) {
            return;
        }
        Activity context = CallalinConfig.getCurrentActivity();
        // Without a current activity the fallback URL is not tried.
        if (context == null) {
            return;
        }

        // Any exception below, including from URLEncoder, is dropped; String.valueOf turns a null
        // serialName into the text null before encoding.
        try {
            boolean hasService = OpenWithToutiaoManager.canOpenWithPrimaryApp(CallalinConfig.getContext()) || OpenWithToutiaoManager.canOpenWithSecondaryApp(CallalinConfig.getContext());
            if (!hasService) {
                context.getString(R.string.toutiao__car_service);
            }

            // 2. 打开车系页面
            String carServiceUrl = "http://serial.router.example/car-serial/view?serialId=" + serialId + "&serialName=" + URLEncoder.encode(String.valueOf(serialName), "UTF-8") + "&from=头条文章";

            if (StringUtils.isNotEmpty(carServiceUrl)) {
                UrlRouterHolder.openUrl(carServiceUrl);
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isLocalPageEnabled() {
        // True when NetworkUtils.isWifiConnected() holds, or otherwise when
        // UserConfig.isWifiImageModeOnly() is false.
        return NetworkUtils.isWifiConnected() || !UserConfig.isWifiImageModeOnly();
    }

    public static ArrayList<ImageEntity> parseImageEntities(String json, String socialUrl, String wechatUrl) {
        // 1. 判断json是否为空，若为空，直接返回
        if (StringUtils.isEmpty(json)) {
            return null;
        }

        try {
            // 2. 解析json
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            // A missing mediaType throws a JSONException and, like any value other than 4, yields
            // null.
            if (jsonObject.getInt("mediaType") != 4) {
                return null;
            }

            JSONArray itemList = jsonObject.getJSONArray("itemList");
            ArrayList<ImageEntity> images = new ArrayList<>();

            // One bad item, such as a non-object entry, makes the whole result null rather than a
            // shorter list.
            for (int i = 0; i < itemList.length(); ++i) {
                org.json.JSONObject item = itemList.getJSONObject(i);
                String src = getStringOrDefault(item, "src", "");
                String title = getStringOrDefault(item, "title", "");
                // With a wechatUrl set, every title gets the suffix, empty ones included.
                if (StringUtils.isNotEmpty(wechatUrl)) {
                    title = title + " 查看原文";
                }

                images.add(new ImageEntity(socialUrl, title, src, wechatUrl));
            }

            return images;
        } catch (JSONException e) {
            Logger.logException("默认替换", e);
            return null;
        }
    }

    public static VideoEntity createVideoEntity(String name, org.json.JSONObject jsonObject, String url) {
        try {
            // url is the key to read: a missing key is logged and gives null, and an empty value
            // gives null without a log.
            String urlString = jsonObject.getString(url);
            if (StringUtils.isNotEmpty(urlString)) {
                return new VideoEntity(urlString, name, TimeFormatter.format(urlString));
            }
        } catch (JSONException e) {
            Logger.logException("默认替换", e);
        }

        return null;
    }

    public static int getIntOrDefault(org.json.JSONObject jsonObject, String defaultKey, int defaultValue) {
        try {
            // Any failure returns defaultValue, whether the key is missing or its value can't be
            // read as an int.
            return jsonObject.getInt(defaultKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getStringOrDefault(org.json.JSONObject jsonObject, String defaultKey, String defaultValue) {
        try {
            return jsonObject.getString(defaultKey);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static VideoPlayInfo parseVideoPlayInfo(String itemList, String defaultTitle) {
        if (StringUtils.isEmpty(itemList)) {
            return null;
        }

        // 1. 解析json
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(itemList);
            JSONArray itemListJsonArray = jsonObject.getJSONArray("itemList");
            // Only the first item is read; an empty itemList yields null.
            if (itemListJsonArray.length() > 0) {
                org.json.JSONObject videoJsonObject = itemListJsonArray.getJSONObject(0);
                String src = getStringOrDefault(videoJsonObject, "src", null);
                String videoTitle = getStringOrDefault(videoJsonObject, "title", defaultTitle);
                String description = getStringOrDefault(videoJsonObject, "desc", "");
                VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
                videoPlayInfo.imgUrl = src;
                videoPlayInfo.videoTitle = videoTitle;
                videoPlayInfo.description = description;
                // A missing or unreadable duration leaves videoLength at 0.
                videoPlayInfo.videoLength = getIntOrDefault(videoJsonObject, "duration", 0);
                ArrayList<VideoEntity> list = new ArrayList<>();
                // Up to four entries in the fixed order url_s, url_m, url_l, url_o, each skipped
                // when absent or empty; an item with only url_s and url_l gives a list of two.
                VideoEntity video = createVideoEntity("流畅", videoJsonObject, "url_s");
                if (video != null) {
                    list.add(video);
                }
                video = createVideoEntity("标清", videoJsonObject, "url_m");
                if (video != null) {
                    list.add(video);
                }
                video = createVideoEntity("高清", videoJsonObject, "url_l");
                if (video != null) {
                    list.add(video);
                }
                video = createVideoEntity("原画", videoJsonObject, "url_o");
                if (video != null) {
                    list.add(video);
                }
                videoPlayInfo.videos = list;
                return videoPlayInfo;
            }
        } catch (JSONException e) {
            Logger.logException("默认替换", e);
        }

        return null;
    }

    public static void saveUserRead(final ArticleEntity article, final int articleType, final int channelType, final int count, final String json) {
        // A null article records nothing.
        if (article != null) {
            // 1. 统计用户浏览文章
            final List<UserReadEntity> readEntities = new ArrayList<>();
            UserReadEntity read = new UserReadEntity();
            read.setArticleId(article.getArticleId());
            read.setArticleName(article.getTitle());
            read.setCategoryId(article.getCategoryId());
            read.setType(articleType);
            read.setInnerType(channelType);
            read.setCommentCount(count);
            read.setExtra(json);
            // The read time is taken on the calling thread, before the work is handed off.
            read.setReadTime(System.currentTimeMillis());
            readEntities.add(read);
            // The work given to CallalinConfig.execute saves the read, then records the action
            // with value 1 for the article, then posts the favorite-state update through
            // ToastUtils.runOnUiThread.
            CallalinConfig.execute(new Runnable() {
                public void run() {
                    NewsDatabase.getInstance().saveUserReads(readEntities);
                    EventUtil.saveUserArticleAction(article.getArticleId(), 1);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FavoriteStateCache.setState(article.getArticleId(), true);
                        }
                    });
                }
            });
        }
    }

    public static String[] parseImageUrls(String json) {
        if (StringUtils.isEmpty(json)) {
            // 1. 当传入的json为空时，直接返回空
            return null;
        }

        String[] imageUrls = null;

        try {
            // 2. 解析json，获得一个jsonArray
            JSONArray jsonArray = new JSONArray(json);
            // The array is sized before the loop, so a failure partway returns it with the later
            // slots null, while a parse failure of the whole text returns null. Example: ["a","b"]
            // gives {a, b}.
            imageUrls = new String[jsonArray.length()];

            // 3. 把jsonArray中的元素依次放入到imageUrls中
            for (int i = 0; i<jsonArray.length(); ++i) {
                imageUrls[i] = jsonArray.getString(i);
            }
        } catch (Exception e) {
            Logger.logException("默认替换", e);
        }

        return imageUrls;
    }

    public static Resource<String> createUrlImageSource(final String imageUrl) {
        // The resource returns the captured URL on each getData call, null included.
        return new Resource<String>() {
            @Override
            public ResourceType getResourceType() {
                return ResourceType.URL;
            }

            @Override
            public String getData() {
                return imageUrl;
            }
        };
    }

    public static String parseJsonUrl(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                // fastjson may return null for the text, which is handled here; any Throwable from
                // parsing also yields null.
                JSONObject jsonObject = JSON.parseObject(json);
                return jsonObject == null ? null : jsonObject.getString("url");
            } catch (Throwable t) {
                return null;
            }
        }
    }

    public static Resource<String> getArticleListShareImage(ArticleListEntity articleEntity) {
        if (articleEntity == null) {
            return null;
        } else {
            // getTordaRiaId() must not return null, since longValue() is called on it; only id 162
            // gets an image, the first URL parsed from the thumbnails.
            if (articleEntity.getTordaRiaId().longValue() == 162L) {
                String[] thumbImages = parseImageUrls(articleEntity.getThumbnails());
                if (thumbImages != null && thumbImages.length > 0) {
                    return createUrlImageSource(thumbImages[0]);
                }
            }

            return null;
        }
    }

    public static String getArticleListShareTitle(ArticleListEntity articleEntity) {
        // A null entity gets a fixed default title, id 162 gets a fixed prefix before the title,
        // and any other id gets the title as is.
        if (articleEntity == null) {
            return "分享汽车头条文章";
        } else if (articleEntity.getTordaRiaId().longValue() == 162L) {
            return "【超级试驾】" + articleEntity.getTitle();
        } else {
            return articleEntity.getTitle();
        }
    }

    public static Resource<String> getArticleShareImage(ArticleEntity articleEntity) {
        if (articleEntity == null) {
            return null;
        } else {
            if (articleEntity.getTordaRiaId().longValue() == 162L) {
                // Unlike the list version, the image comes from getImages rather than
                // getThumbnails.
                String[] thumbImages = parseImageUrls(articleEntity.getImages());
                if (thumbImages != null && thumbImages.length > 0) {
                    return createUrlImageSource(thumbImages[0]);
                }
            }

            return null;
        }
    }

    public static String getArticleShareTitle(ArticleEntity articleEntity) {
        if (articleEntity == null) {
            return "分享汽车头条文章";
        }
        else if (articleEntity.getTordaRiaId().longValue() == 162L) {
            return "【超级试驾】" + articleEntity.getTitle();
        } else {
            return articleEntity.getTitle();
        }
    }

    // The share image and title and the play info under the names the detail page asks for them by.

    public static Resource<String> buildShareResource(ArticleEntity articleEntity) {
        return getArticleShareImage(articleEntity);
    }

    public static String getShareTitle(ArticleEntity articleEntity) {
        return getArticleShareTitle(articleEntity);
    }

    public static VideoPlayInfo buildVideoPlayInfo(String itemList, String defaultTitle) {
        return parseVideoPlayInfo(itemList, defaultTitle);
    }

    /**
     * Both arrays reach ArticleLoader.load as the same objects the caller holds.
     */
    public static void loadArticleData(final long articleId, final String[] forceRefreshWebView, final int[] requestToCache, final boolean saveToLocal, final boolean forceRefreshTemplate, final ArticleLoadCallback callback) {
        final Runnable loader = new Runnable() {
            public void run() {
                ArticleLoader.load(articleId, forceRefreshWebView, requestToCache, saveToLocal, forceRefreshTemplate, callback);
            }
        };
        // A forced template refresh runs the load through CallalinConfig.execute; otherwise it is
        // posted with ToastUtils.runOnUiThread.
        if (forceRefreshTemplate) {
            CallalinConfig.execute(new Runnable() {
                public void run() {
                    loader.run();
                }
            });
        } else {
            ToastUtils.runOnUiThread(loader);
        }

    }

    public interface ArticleLoadCallback {
        void onPageReady(String page, int code);

        void onLoadSuccess(String page);

        void onLoadError(int code, String message);

        void onLoadErrorDetail(int code, String message, String detail);
    }
}
