/*
 * Saves, downloads and encodes images for web pages. Files are written into one app folder under
 * the storage directory, with a millisecond-timestamp name created by createImageFile. They are
 * then registered with the media gallery through insertImage. Data URLs are decoded to files, and
 * local files are read back as data URLs, scaled down and compressed when they exceed a size
 * limit. The callback interfaces carry results back to callers.
 */
package app.web.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.URLUtil;

import androidx.annotation.RequiresPermission;

import app.core.util.BitmapUtils;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.answer.share.FileUtils;
import app.user.helper.IoUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebImageHelper {

    public static File getImageFile(String suffix) {
        File imgFile = createImageFile(suffix);
        return imgFile;
    }

    /**
     * Returns a path but does not create the file. The parent folder is created with mkdir, which
     * makes a single level, so a missing storage dir leads to null. A suffix like "png" becomes
     * ".png". Suffixes containing a path separator are rejected with null. Two calls within the
     * same millisecond with the same suffix produce the same name.
     */
    public static File createImageFile(String suffix) {
        File dir = DisplayUtils.getStorageDir();
        File folder = new File(dir, "示例公司");
        if (!folder.exists()) {
            boolean result = folder.mkdir();
            if(!result){
                return null;
            }
        }
        if (!suffix.startsWith(".")) {
            suffix = "." + suffix;
        }
        if (suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0 || suffix.indexOf(File.separatorChar) >= 0) {
            return null;
        }
        File imgFile = new File(folder, System.currentTimeMillis() + suffix);
        return imgFile;
    }

    /**
     * Only a "png" extension, compared case-insensitively, maps to PNG. Every other extension,
     * including gif or webp, is encoded as JPEG.
     */
    public static Bitmap.CompressFormat getCompressFormat(String url) {
        String ext = FileUtils.getExtension(url).toLowerCase(Locale.ENGLISH);
        return "png".equals(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * 是否是base64编码
     *
     * @return 是否是base64编码
     */
    public static boolean isBase64Image(String url) {
        return StringUtils.isNotEmpty(url)
                && url.matches("^data:image/\\w+;base64.*");
    }

    /**
     * 保存Base64图片
     *
     * @param url 图片链接
     * @return 保存到本地后的图片
     */
    public static File saveBase64Image(String url) {
        if (!url.matches("^data:image/\\w+;base64.*")) {
            return null;
        }
        // For "data:image/png;base64,..." the text between the first "/" and the first ";" is
        // "png", which becomes the file suffix.
        final String imgExt = url.substring(url.indexOf("/") + 1, url.indexOf(";"));
        File imageFile = createImageFile(imgExt);
        if (imageFile == null) {
            return null;
        }
        FileOutputStream os = null;
        try {
            byte[] imageByte = Base64.decode(url.substring(url.indexOf(",")), Base64.NO_WRAP);
            os = new FileOutputStream(imageFile);
            os.write(imageByte);
            os.close();
        } catch (Exception ignore) {
            // Any failure during decoding or writing returns null instead of a partly written file
            // path, although the file itself may remain on disk.
            imageFile = null;
            Logger.error("NativeProtocolHelper", "保存base64失败: " + ignore.getMessage());
        } finally {
            IoUtils.close(os);
        }
        return imageFile;
    }

    /**
     * 保存Base64图到到图库
     *
     * @param url 图片链接
     * @return 是否保存成功
     */
    public static boolean saveBase64ToGallery(String url) {
        if (!url.matches("^data:image/\\w+;base64.*")) {
            return false;
        }
        final String imgExt = url.substring(url.indexOf("/") + 1, url.indexOf(";"));
        File imageFile = createImageFile(imgExt);
        if (imageFile == null) {
            return false;
        }
        boolean result;
        FileOutputStream os = null;
        try {
            byte[] imageByte = Base64.decode(url.substring(url.indexOf(",")), Base64.NO_WRAP);
            os = new FileOutputStream(imageFile);
            os.write(imageByte);
            os.close();

            // The gallery insert runs only after the bytes are written and the stream is closed,
            // so the media store reads the complete file.
            insertImage(imageFile);
            result = true;
        } catch (Exception ignore) {
            result = false;
            Logger.error("NativeProtocolHelper", "保存base64失败: " + ignore.getMessage());
        } finally {
            IoUtils.close(os);
        }
        return result;
    }

    public static void addToGallery(File file) {
        insertImage(file);
    }

    @RequiresPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public static void insertImage(File imageFile) {
        try {
            MediaStore.Images.Media.insertImage(CallalinConfig.getContext().getContentResolver(),
                    imageFile.getAbsolutePath(), imageFile.getName(), null);
        } catch (FileNotFoundException | SecurityException e) {
            Logger.error("Exception", e);
        }
        CallalinConfig.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(imageFile)));
    }

    /**
     * 下载图片
     *
     * @param url      图片链接
     * @param callback 回调
     */
    public static void downloadImage(final String url, final BooleanCallback callback) {
        // The callback is optional everywhere. Each exit path checks it for null before reporting.
        if (StringUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onComplete(false);
            }

            return;
        }
        if (URLUtil.isNetworkUrl(url)) {
            String suffix = "";
            if (url.lastIndexOf(".") > 0) {
                suffix = url.substring(url.lastIndexOf("."));
                if (suffix.indexOf('/') >= 0 || suffix.indexOf('\\') >= 0) {
                    suffix = "";
                }
            }
            final String extension = suffix;
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File imgFile = WebImageHelper.getImageFile(extension);
                        // Integer.MIN_VALUE for width and height is Glide's original-size value,
                        // and get() blocks until the download finishes. That is why this runs
                        // inside the CallalinConfig.execute task and not on the caller's thread.
                        File file = Glide.with(CallalinConfig.getContext())
                                .asFile()
                                .load(url)
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        if (file == null) {
                            if (callback != null) {
                                callback.onComplete(false);
                            }

                            return;
                        }
                        DisplayUtils.copyFile(file, imgFile);

                        // Success is reported once the copy is done, before the gallery insert, so
                        // a gallery problem does not change the result the caller sees.
                        if (callback != null) {
                            callback.onComplete(true);
                        }

                        addToGallery(imgFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onComplete(false);
                        }

                    }
                }
            });
        } else if (url.startsWith("data:")) {
            // Data URLs are decoded and saved synchronously on the caller's thread. Schemes other
            // than network and data report false.
            boolean saved = saveBase64ToGallery(url);
            if (callback != null) {
                callback.onComplete(saved);
            }
        } else if (callback != null) {
            callback.onComplete(false);
        }
    }

    /**
     * Converts each image path to a data URL and hands the list to the callback. Entries that fail
     * to encode are skipped, so the list can be shorter than the input. An exception stops the
     * loop, but the items collected so far are still delivered. Empty input or a null WebView
     * delivers null.
     */
    public static void readImageList(List<String> imgList, CallalinWebView webView, int imgSize, int outputFormat, final ImageListCallback callback) {
        if (CollectionUtils.isEmpty(imgList) || webView == null) {
            if (callback != null) {
                callback.onImagesLoaded(null);
            }
            return;
        }
        // The limit is imgSize times 1024, so imgSize 200 gives 204800 to compare with
        // FileUtils.getFileSize.
        int imageSizeKb = imgSize * 1024;

        String imgUrl;
        JSONObject img;
        List<JSONObject> result = new ArrayList<>();
        try {
            for (String url : imgList) {
                //图片链接
                imgUrl = url;
                img = new JSONObject();
                //转base64
                String base64 = readImageAsBase64(imgUrl, imageSizeKb, (Activity) webView.getContext());
                if (StringUtils.isNotEmpty(base64)) {
                    //base64
                    if (outputFormat == 1) {
                        img.put("data", base64);
                        img.put("url", imgUrl);
                        result.add(img);
                    } else {
                        img.put("data", base64);
                        result.add(img);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("NativeProtocolHelper", "读取图片失败：" + e.getMessage());
        }

        if (callback != null) {
            try {
                callback.onImagesLoaded(result);
            } catch (Exception e) {
                Logger.error("NativeProtocolHelper", "回调失败： " + e.getMessage());
            }
        }
    }

    /**
     * Does no reading. For each path it builds a URL on a fixed host with the path appended and
     * "?size=" plus imgSize, and returns these as the "data" values.
     */
    public static void buildLubanImageList(List<String> imgList, int imgSize, final ImageListCallback callback) {
        if (CollectionUtils.isEmpty(imgList)) {
            if (callback != null) {
                callback.onImagesLoaded(null);
            }
            return;
        }

        JSONObject img;
        List<JSONObject> result = new ArrayList<>();
        try {
            for (String url : imgList) {
                img = new JSONObject();
                String sizeImgUrl = "https://core.luban.album.interceptor.example" + url + "?size=" + imgSize;
                img.put("data", sizeImgUrl);
                result.add(img);
            }
        } catch (Exception e) {
            Logger.error("NativeProtocolHelper", "读取图片失败：" + e.getMessage());
        }

        if (callback != null) {
            try {
                callback.onImagesLoaded(result);
            } catch (Exception e) {
                Logger.error("NativeProtocolHelper", "回调失败： " + e.getMessage());
            }
        }
    }

    /**
     * Files smaller than the limit, and larger than zero, are encoded as they are. Larger files
     * are decoded at reduced resolution and re-encoded. With a limit of 0, any file of size 0 or
     * more takes the decode path at full quality. When size is 0 or negative and the limit is
     * positive, no branch matches and null is returned.
     */
    public static String readImageAsBase64(String imgUrl, int imageSizeKb, Activity activity) throws IOException {
        int size = FileUtils.getFileSize(imgUrl);
        String saveStr = null;
        if (size < imageSizeKb && size > 0) {
            saveStr = DisplayUtils.encodeFileToBase64(imgUrl, Base64.NO_WRAP);
            if (StringUtils.isNotEmpty(saveStr)) {
                return saveStr;
            }
        } else if (size >= imageSizeKb) {
            Bitmap bitmap = decodeScaledBitmap(imgUrl, activity);
            if (bitmap != null) {
                if (imageSizeKb > 0) {
                    saveStr = encodeToDataUrl(BitmapUtils.compressToSize(bitmap, imageSizeKb), imgUrl);
                } else {
                    saveStr = bitmapToDataUrl(bitmap, imgUrl);
                }
                // The bitmap is recycled once encoded, because it is needed only for this
                // conversion.
                bitmap.recycle();
                if (StringUtils.isNotEmpty(saveStr)) {
                    return saveStr;
                }
            }
        }
        return null;
    }

    /**
     * The MIME type in the prefix comes from the URL's extension, not from the bytes, so it
     * depends on data having been compressed in the matching format.
     */
    public static String encodeToDataUrl(byte[] data, String url) {
        try {
            Bitmap.CompressFormat format = getCompressFormat(url);
            String base64Data = Base64.encodeToString(data, Base64.NO_WRAP);
            boolean isPng = format.equals(Bitmap.CompressFormat.PNG);
            return isPng
                    ? "data:image/png;base64," + base64Data
                    : "data:image/jpeg;base64," + base64Data;
        } catch (Exception e) {
            Logger.error("NativeProtocolHelper", "照片转base64错: " + e.getMessage());
            return null;
        }
    }

    public static String bitmapToDataUrl(Bitmap bitmap, String url) {
        ByteArrayOutputStream baos = null;
        String jsResult;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(getCompressFormat(url), 100, baos);
            byte[] byteArray = baos.toByteArray();
            baos.flush();
            baos.close();
            Bitmap.CompressFormat format = getCompressFormat(url);
            String base64Data = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            boolean isPng = format.equals(Bitmap.CompressFormat.PNG);
            jsResult = isPng
                    ? "data:image/png;base64," + base64Data
                    : "data:image/jpeg;base64," + base64Data;
        } catch (Exception e) {
            jsResult = null;
            Logger.error("NativeProtocolHelper", "照片转base64错: " + e.getMessage());
        } finally {
            IoUtils.close(baos);
        }
        return jsResult;
    }

    /**
     * First decodes only the bounds to get the size, then decodes the pixels with a sample size.
     * The screen's longer side is the target, falling back to 1024. If the bounds cannot be read,
     * the width stays -1 and null is returned.
     */
    public static Bitmap decodeScaledBitmap(String filePath, Activity activity) throws IOException {
        int maxScreenSize = 1024;
        try {
            int screenWidth = ScreenUtils.getScreenWidth(activity.getWindowManager());
            int screenHeight = ScreenUtils.getScreenHeight(activity.getWindowManager());
            int maxed = screenWidth > screenHeight ? screenWidth : screenHeight;
            if (maxed > 0) {
                maxScreenSize = maxed;
            }
        } catch (Exception e) {
            Logger.error("NativeProtocolHelper", "屏幕尺寸错误");
        }
        Bitmap sampledSrcBitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        bitmapOptions.inDither = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, bitmapOptions);
        int originalWidth = bitmapOptions.outWidth;
        int originalHeight = bitmapOptions.outHeight;
        if (originalWidth != -1 && originalHeight != -1) {
            int maxOriginal = originalHeight > originalWidth ? originalHeight : originalWidth;
            double scale = 1.0;
            if (maxOriginal > maxScreenSize) {
                // Both values are ints, so this is integer division: a long side of 4000 with a
                // screen of 1920 gives 2, not 2.08. That yields sample size 2.
                scale = maxOriginal / maxScreenSize;
            }
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inSampleSize = calculateSampleSize(scale);
            bitmapOptions.inDither = false;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            byte[] bytes = FileUtils.readBytes(new File(filePath));
            sampledSrcBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);
        }
        return sampledSrcBitmap;
    }

    /**
     * Calculate sample size. A none pow of 2 is rounded down to a pow of 2.
     */
    public static int calculateSampleSize(double ratio) {
        // Floors the ratio and keeps only its highest set bit, so 5.7 becomes 5 and then 4. A
        // ratio below 1 gives 0, which becomes 1, meaning no subsampling.
        int sampleSize = (int) Math.floor(ratio);
        int powerOf2 = Integer.highestOneBit(sampleSize);
        return powerOf2 == 0 ? 1 : powerOf2;
    }

    public static void prepare() {
    }

    public interface StringListCallback {
        void onUrls(List<String> lubanUrls);
    }

    /**
     * Receives null for empty input, otherwise a list of JSON objects each holding at least
     * "data".
     */
    public interface ImageListCallback {
        void onImagesLoaded(List<JSONObject> images);
    }

    public interface FileResultCallback {
        void onFileSaved(String url, boolean success);
    }

    public interface ListLoader {
        void load(StringListCallback callback, int requestId);
    }

    public interface BooleanCallback {
        void onComplete(boolean success);
    }

    public interface FileRequestListener {
        void onRequest(FileResultCallback callback);
    }
}
