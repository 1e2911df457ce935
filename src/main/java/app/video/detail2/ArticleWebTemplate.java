/*
 * Keeps a local copy of the article HTML template under the app's files directory, and inlines
 * template assets into HTML. initTemplateAssets copies the template assets and writes the error
 * image only when the bundled resource version is newer than the one recorded in UserConfig, then
 * records it. getTemplateDir gives, and creates when needed, the target directory for both.
 * injectTemplateAssets reads the CSS and two scripts from assets and inlines them into a given
 * HTML body.
 */
package app.video.detail2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.WorkerThread;

import app.common.AssetsUtils;
import app.core.utils.Logger;
import app.news.db.UserConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import java.io.File;
import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArticleWebTemplate {
    public static final ArticleWebTemplate instance = new ArticleWebTemplate();

    @NotNull
    public static final String getTemplatePagePath() {
        // An asset-relative path: buildArticlePage opens it through the AssetManager, not from
        // getTemplateDir.
        return "article/h5/page/index.html";
    }

    // assets里的资源版本更新时，把模板复制到本地目录
    @WorkerThread
    public static final void initTemplateAssets() {
        try {
            Context context = CallalinConfig.getContext();
            int assetsWebResourceVersion = context.getResources().getInteger(R.integer.assets_detail_web_resource_version);
            // Copies only on a newer bundled version: bundled 3 against stored 2 copies and stores
            // 3, after which 3 > 3 fails and later calls skip the copy.
            if (assetsWebResourceVersion > UserConfig.getInt("web_resource_version_in_assets")) {
                AssetManager assets = context.getAssets();
                AssetsUtils.copyAssets(assets, "article/h5", getTemplateDir());
                saveErrorImage(context);
                // Stored last, so if copyAssets throws, the old version stays and the next call
                // copies again; saveErrorImage catches its exceptions and OutOfMemoryError, so its
                // failures don't stop this.
                UserConfig.putInt("web_resource_version_in_assets", assetsWebResourceVersion);
            }
        } catch (Exception e) {
            Logger.logError("ArticleWebTemplateUtils", "init", e);
        }
    }

    @WorkerThread
    public static final void saveErrorImage(Context context) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.toutiao__webview_error);
            File errorImage = new File(getTemplateDir(), "css/images/error.png");
            if (errorImage.exists()) {
                errorImage.delete();
            }

            errorImage.createNewFile();
            FileOutputStream fos = new FileOutputStream(errorImage);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                // The finally closes the stream even when compress throws.
                fos.close();
            }
            bitmap.recycle();
        } catch (Exception e) {
            Logger.logError("ArticleWebTemplateUtils", "copyImage", e);
            System.gc();
        } catch (OutOfMemoryError e) {
            Logger.logError("ArticleWebTemplateUtils", "copyImage", e);
            System.gc();
        }
    }

    /**
     * 模板在本地的存放目录
     */
    @NotNull
    public static final String getTemplateDir() {
        Application context = CallalinConfig.getContext();
        File baseDir = context.getFilesDir();
        File articleWebRoot = new File(baseDir, "article/h5");
        // Each call checks for the directory and creates it, so callers can write into the
        // returned path at once.
        if (!articleWebRoot.exists()) {
            articleWebRoot.mkdirs();
        }

        return articleWebRoot.getAbsolutePath();
    }

    @Nullable
    public static final String injectTemplateAssets(@NotNull Context context, @Nullable String body) {
        if (body == null) {
            // A null body yields an empty string, not null.
            return "";
        } else {
            String templateCss = "<style>" + NewsUtils.readAssetText(context, "article/h5/css/main.css") + "</style>";
            String templateJsFormat = "<script>" + NewsUtils.readAssetText(context, "article/h5/js/format.js") + "</script>";
            String templateJsMyFun = "<script>" + NewsUtils.readAssetText(context, "article/h5/js/my_fun.js") + "</script>";
            // Each replace swaps every exact occurrence of a placeholder tag; markup differing in
            // any character is left as is. If an asset can't be read, readAssetText returns null
            // and the concatenation puts the text null inside the tag.
            return body.replace("<style></style>", templateCss)
                    .replace("<script src=\"../../js/format.js\"></script>", templateJsFormat)
                    .replace("<script src=\"../../js/my_fun.js\"></script>", templateJsMyFun);
        }
    }
}
