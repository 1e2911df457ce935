/*
 * Supplies the HTML template for mixed text and images by copying the assets "template" folder
 * into a cache subfolder and reading its index.html. Loading is lazy: getHtml and getBaseUrl call
 * loadTemplate while html is empty. On failure html stays null, so each later call tries again.
 * The base URL is that folder's file URI, so relative links in the page resolve to the copied
 * files.
 */
package app.debug.tools;

import android.net.Uri;
import android.text.TextUtils;

import app.saturn.support.SaturnPrefs;
import cn.callalin.android.core.config.CallalinConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 描述：图文混排用到的HTML模板信息
 *
 */
public class HtmlTemplate {

    /**
     * Holder idiom: class loading builds the single instance on the first getInstance call, once
     * and thread-safely.
     */
    private static final class Holder {

        private static final HtmlTemplate INSTANCE = new HtmlTemplate();
    }

    public static HtmlTemplate getInstance() {
        return Holder.INSTANCE;
    }

    private String html;
    private String baseUrl;

    public String getHtml() {
        if(TextUtils.isEmpty(html)){
            loadTemplate();
        }
        return html;
    }

    public String getBaseUrl() {
        if(TextUtils.isEmpty(html)){
            loadTemplate();
        }
        if(TextUtils.isEmpty(baseUrl)){
            File file = new File(CallalinConfig.getContext().getCacheDir(),
                    "template_saturn_topic");
            // The trailing slash makes relative links resolve inside the folder rather than beside
            // it.
            baseUrl = Uri.fromFile(file).toString() + "/";
        }
        return baseUrl;
    }

    public void loadTemplate() {
        File cacheDir = CallalinConfig.getContext().getCacheDir();
        File deviceFile = new File(cacheDir, "template_saturn_topic");
        deviceFile.mkdirs();
        String html = null;
        // 遍历模板下全部文件
        try {
            String[] fileToTransfer = CallalinConfig.getContext().getAssets().list("template");
            // The exception is caught below and only logged, so an empty asset folder leaves html
            // null.
            if (fileToTransfer.length == 0) {
                throw new RuntimeException("图文混排模板必须存在于assets文件夹下");
            }
            long templateVersionLong = SaturnPrefs.getLongForKey("saturn_key_template_version_code");
            for (String from : fileToTransfer) {
                File devicdeFile = new File(deviceFile, from);
                // A file is recopied when it is missing, when it is not a plain file, or when the
                // stored version is not 15. Once version 15 has been stored, later runs copy only
                // missing files.
                if(!devicdeFile.exists() || !devicdeFile.isFile()
                        || templateVersionLong!= 15L) {
                    devicdeFile.delete();
                    // 先复制文件
                    TopicActions.copyStream(
                            CallalinConfig.getContext().getAssets().open("template" + "/" + from),
                            new FileOutputStream(new File(deviceFile, from)), true, true);
                }
            }
            // 再读取内容
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            TopicActions.copyStream(new FileInputStream(new File(deviceFile, "index.html")), os, true, false);
            html = os.toString("UTF-8");
            // Stored only after every copy and the read have succeeded, so a failed run copies
            // everything again next time.
            SaturnPrefs.putLong("saturn_key_template_version_code", 15L);
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        this.html = html;
    }
}
