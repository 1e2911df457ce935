package app.toutiao.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.video.detail2.loader.ArticleLoader;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;

/**
 * Saves a video to the app's movies folder, in the background, under the id of the tordaria it
 * belongs to; a toast tells how it went.
 */
public class VideoDownloader {

    public static void download(final String url, final long tordaRiaId) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showToast("该视频暂不支持下载");
            return;
        }
        Context context = CallalinConfig.getContext();
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                tordaRiaId + "_" + (StringUtils.isEmpty(name) ? System.currentTimeMillis() + ".mp4" : name));
        ToastUtils.showToast("开始下载");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArticleLoader.download(url, file);
                    ToastUtils.showToast("视频已保存到 " + file.getAbsolutePath());
                } catch (Exception e) {
                    ToastUtils.showToast("下载失败");
                }
            }
        });
    }
}
