/*
 * Exposes native device features to pages in the web view by registering bridge routes that each
 * take a map of string parameters from the page. Picking album images or photos, saving an image,
 * choosing a video, recording audio, subscribing and uploading a file run asynchronously: work
 * goes to the CallalinConfig executor or the UI thread, and the result is pushed back later by
 * invoking the page's named callback through the web view's protocol handler. Image upload, app
 * opening and app checks instead answer at once with a JSON string. Local paths handed to uploads
 * are accepted only when isPickedFile places them under shared storage or the app cache.
 */
package app.web.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.album.UserTokenUploader;
import app.permission.PermissionRequester;
import app.permission.callback.PermissionCallback;
import app.share.callback.ShareListener;
import app.share.channel.ShareChannel2;
import app.upload.ImageUploadOptions;
import b.b.a.d.httpclient.ImageUploader;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.web.DataReporter;
import app.web.image.WebImageHelper;
import app.web.util.WebUrlUtils;
import app.webview.html5.JsBridge;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.upload.FileUploadApi;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.ShareManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 添加原生接口支持
 *
 */
public class NativeApiHandler extends BridgeRegisteringHandler {

    /**
     * The base class keeps the web view and bridge passed here; every handler below reads both.
     */
    public NativeApiHandler(CallalinWebView webView, JsBridge bridge) {
        super(webView, bridge);
    }

    /**
     * 从相册选择图片，按 format 返回图片列表
     */
    public final void pickAlbum(final Map<String, String> map) {
        // Works only when the web view's context implements ListLoader; otherwise nothing happens
        // and the page's callback never fires.
        Context context = webView.getContext();
        if (context instanceof WebImageHelper.ListLoader) {
            WebImageHelper.StringListCallback callback = new WebImageHelper.StringListCallback() {
                @Override
                public void onUrls(final List<String> urls) {
                    // The returned URLs are processed on the CallalinConfig executor rather than
                    // on the thread that delivered them.
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            // format falls back to 0 and size to 10000; format later decides in
                            // sendImageList whether each entry is passed whole (1) or reduced to a
                            // url field.
                            int format = NumberUtils.parseInt(map.get("format"), 0);
                            int size = NumberUtils.parseInt(map.get("size"), 10000);
                            WebImageHelper.readImageList(urls, webView, size, format, new WebImageHelper.ImageListCallback() {
                                @Override
                                public void onImagesLoaded(List<JSONObject> images) {
                                    // The tag and callback name come from the same map that
                                    // started the call, so the reply reaches the page that asked;
                                    // the picker count read below defaults to 1.
                                    sendImageList(
                                            map.get("___key_web_view_tag"),
                                            map.get("callbackName"),
                                            images,
                                            format);
                                }
                            });
                        }
                    });
                }
            };

            ((WebImageHelper.ListLoader) context).load(callback, NumberUtils.parseInt(map.get("number"), 1));
        }
    }

    /**
     * Same flow as pickAlbum, but images come from buildLubanImageList without the web view, and
     * format is fixed at 2, so sendImageList always reduces each entry to its url.
     */
    public final void pickPhoto(final Map<String, String> map) {
        Context context = webView.getContext();
        if (context instanceof WebImageHelper.ListLoader) {
            WebImageHelper.StringListCallback callback = new WebImageHelper.StringListCallback() {
                @Override
                public void onUrls(final List<String> urls) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            int size = NumberUtils.parseInt(map.get("size"), 10000);
                            WebImageHelper.buildLubanImageList(urls, size, new WebImageHelper.ImageListCallback() {
                                @Override
                                public void onImagesLoaded(List<JSONObject> images) {
                                    sendImageList(
                                            map.get("___key_web_view_tag"),
                                            map.get("callbackName"),
                                            images,
                                            2);
                                }
                            });
                        }
                    });
                }
            };

            ((WebImageHelper.ListLoader) context).load(callback, NumberUtils.parseInt(map.get("number"), 1));
        }
    }

    /**
     * 保存图片，回调返回true或false
     */
    public final void saveImage(final Map<String, String> map) {
        // With no current activity the call returns silently and no callback is sent, since the
        // permission request and dialog both need one.
        final Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The permission request and any dialog are started from the UI thread, so the whole flow
        // is posted there first.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionRequester.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionCallback() {
                            @Override
                            public void onGranted(String permission) {
                                // The download runs on the executor rather than inside the
                                // permission callback.
                                CallalinConfig.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebImageHelper.downloadImage(map.get("data"), new WebImageHelper.BooleanCallback() {
                                            @Override
                                            public void onComplete(boolean result) {
                                                // Argument order here is result, callback name, tag,
                                                // which differs from sendImageList's tag-first
                                                // order.
                                                reportSavedImage(result, map.get("callbackName"), map.get("___key_web_view_tag"));
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onDenied(String permission) {
                                // A denial sends no callback to the page; the user is instead
                                // offered a button that opens the app settings screen.
                                new AlertDialog.Builder(activity)
                                        .setMessage("为了正常运行，请授予读写手机存储的权限")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                PermissionUtils.openAppSettings(activity);
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            }

                            @Override
                            public void onRationale(String permission) {
                                // The rationale case only shows a toast and sends no callback
                                // either.
                                ToastUtils.show("为了正常运行，请授予读写手机存储的权限");
                            }
                        });
            }
        });
    }

    /**
     * 上传图片，base64 数据写入的临时文件在结束时删除
     */
    public final String uploadImage(Map<String, String> map) {
        // isCmppath records whether data was base64 written to tempFile; the finally block uses it
        // so only that temporary file is deleted, never a path the page named.
        File tempFile = null;
        boolean isCmppath = false;
        JSONObject result = new JSONObject();
        String data = map.get("data");
        // Blank data returns a failure response at once, before any file work.
        if (StringUtils.isBlank(data)) {
            fillResponse(result, "", false, 0, "");
            return result.toString();
        }
        // size is in kilobytes: default 300, capped at 2048, then multiplied by 1024; e.g.
        // size=5000 becomes 2048, giving a max of 2097152 bytes.
        int max = NumberUtils.parseInt(map.get("size"), 300);
        if (max > 2048) {
            max = 2048;
        }
        String bucket = map.get("bucket");
        String sign = map.get("sign");
        // Blank bucket or sign fall back to fixed default values.
        if (StringUtils.isBlank(bucket)) {
            bucket = "YOUR_IMAGE_BUCKET";
        }
        if (StringUtils.isBlank(sign)) {
            sign = "YOUR_UPLOAD_SIGN";
        }
        try {
            isCmppath = WebImageHelper.isBase64Image(data);
            if (isCmppath) {
                // Quote characters are stripped from the base64 text before it is written to a
                // file.
                data = data.replace("\"", "");
                tempFile = WebImageHelper.saveBase64Image(data);
            } else if (data.startsWith("http")) {
                Uri u = Uri.parse(data);
                data = u.getPath();
            }
            File file = isCmppath ? tempFile : new File(data);
            // A base64 temp file skips the folder check because this method created it; any other
            // path must pass isPickedFile or the call fails.
            if (file == null || (!isCmppath && !isPickedFile(file))) {
                fillResponse(result, "", false, 0, "");
                return result.toString();
            }
            ImageUploader uploader = new ImageUploader(bucket, sign);
            ImageUploadOptions options = uploader.createOptions();
            options.setMaxSize(max * 1024);
            uploader.setOptions(options);
            // A null upload result counts as failure; otherwise the response data is an object
            // holding only the uploaded url.
            ImageUploadResult uploaded = uploader.upload(file);
            if (uploaded != null) {
                JSONObject data2 = new JSONObject();
                data2.put("url", uploaded.getUrl());
                fillResponse(result, data2, true, 0, "");
                return result.toString();
            }
            fillResponse(result, "", false, 0, "");
            return result.toString();
        } catch (Exception e) {
            // Exceptions are only logged; after the finally block runs, control reaches the
            // failure response at the end.
            Logger.logError("e", e);
        } finally {
            if (isCmppath && tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
        fillResponse(result, "", false, 0, "");
        return result.toString();
    }

    /**
     * 选择视频
     */
    public final void selectVideo(final String callbackName) {
        // Like the pickers, this needs the context to implement FileRequestListener and otherwise
        // does nothing.
        Context context = this.webView.getContext();
        if (context instanceof WebImageHelper.FileRequestListener) {
            WebImageHelper.FileResultCallback callback = new WebImageHelper.FileResultCallback() {
                @Override
                public void onFileSaved(String filePath, boolean failed) {
                    // failed is inverted into the success flag and the file path becomes the
                    // response data.
                    sendResult(callbackName, filePath, failed);
                }
            };
            ((WebImageHelper.FileRequestListener) context).onRequest(callback);
        }
    }

    @Override
    public void registerHandlers() {
        // Routes returning null send their result later through callbackName; uploadImage, openApp
        // and checkApp return their JSON directly.
        bridge.registerFunction("/native/album", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                pickAlbum(map);
                return null;
            }
        });
        bridge.registerFunction("/native/photo", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                pickPhoto(map);
                return null;
            }
        });
        bridge.registerFunction("/native/saveImage", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                saveImage(map);
                return null;
            }
        });
        bridge.registerFunction("/native/uploadImage", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                // uploadImage runs the whole upload inside this call, so the reply is only
                // returned once it finishes.
                return uploadImage(map);
            }
        });
        bridge.registerFunction("/native/selectVideo", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                selectVideo(map.get("callbackName"));
                return null;
            }
        });
        bridge.registerFunction("/uploadAlbum", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                // Forwards userToken only; nothing is sent back to the page.
                UserTokenUploader.uploadUserToken(map.get("userToken"));
                return null;
            }
        });
        bridge.registerFunction("/openApp", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                String errorMsg = map.get("errorMsg");
                String successMsg = map.get("successMsg");
                // Success and error toasts are shown only when the page supplied non-blank
                // messages; the reply itself carries no detail either way.
                if (ActivityUtils.tryOpenApp(map.get("package"))) {
                    if (StringUtils.isNotBlank(successMsg)) {
                        ToastUtils.show(successMsg);
                    }
                    return JsBridge.buildMessageResult("");
                }
                if (StringUtils.isNotBlank(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
                return JsBridge.buildErrorResult("", 0);
            }
        });
        bridge.registerFunction("/checkApp", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> map) {
                if (ActivityUtils.isAppInstalled(map.get("package"))) {
                    return JsBridge.buildMessageResult("");
                }
                return JsBridge.buildErrorResult("", 0);
            }
        });

        // 订阅消息
        bridge.registerFunction("/wxSubscribe", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(final Map<String, String> params) {
                // 标题
                String title = params.get("title");
                // 内容
                String content = params.get("content");
                // 链接
                String url = params.get("url");
                // Title, content and url must all be non-blank, or the call fails immediately and
                // no callback is made.
                if (StringUtils.isBlank(title) || StringUtils.isBlank(content) || StringUtils.isBlank(url)) {
                    // 错误
                    return JsBridge.buildErrorResult("", 0);
                }
                WXSubscribeMessage subscribeMessage = new WXSubscribeMessage(title, content, url);
                ShareManager.getInstance().shareWxSubscribeMessage(subscribeMessage, new ShareListener(){

                    @Override
                    public void onStart(ShareChannel2 channel) {
                    }

                    @Override
                    public void onSuccess(ShareChannel2 channel) {
                        // onStart is ignored; only success and error reach the page, each as an
                        // empty response with the matching flag.
                        respondEmpty(params.get("callbackName"), true);
                    }

                    @Override
                    public void onError(ShareChannel2 channel, int code, Throwable throwable) {
                        respondEmpty(params.get("callbackName"), false);

                    }
                });
                return null;
            }
        });

        bridge.registerFunction("/native/startRecord", map -> {
            final Activity activity = CallalinConfig.getCurrentActivity();
            // A missing or finishing activity is rejected synchronously, since the permission
            // request needs a live one.
            if (activity == null || activity.isFinishing()) {
                return JsBridge.buildErrorResult("page finished", 0);
            }
            // The permission request is posted to the UI thread asynchronously, so the route
            // returns null before the user answers.
            ToastUtils.runOnUiThreadAsync(() -> {
                String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                PermissionUtils.requestPermissions(activity, result -> {
                    if (result.getGrantedAll()) {
                        // The same callbackName receives both the start result and every level
                        // update, so the page tells them apart by shape: empty data for start, an
                        // average/peak object for levels.
                        webView.getRecordHelper().startRecord(success -> {
                                    respondEmpty(map.get("callbackName"), success);
                                }, (average, peak) -> {
                                    JSONObject db = new JSONObject();
                                    db.put("average", average);
                                    db.put("peak", peak);
                                    webView.getProtocolHandler().invokeCallback(map.get("callbackName"), JsBridge.buildSuccessResult(db, null));
                                }
                        );
                    } else {
                        // If the permission is not granted, the page gets a failure response and
                        // recording does not start.
                        respondEmpty(map.get("callbackName"), false);
                    }
                }, permissions);
            });
            return null;
        });
        bridge.registerFunction("/native/endRecord", map -> {
            // The stop reply is built with buildSuccessResult; duration is divided by 1000 as a
            // float (2500 becomes 2.5) and the file is wrapped as a local file URL for the page.
            webView.getRecordHelper().stopRecord((success, file, maxDecibel, duration) -> {
                JSONObject data = new JSONObject();
                data.put("maxDecibel", maxDecibel);
                data.put("duration", duration / 1000f);
                data.put("file", WebUrlUtils.wrapLocalFileUrl(file));
                webView.getProtocolHandler().invokeCallback(map.get("callbackName"), JsBridge.buildSuccessResult(data, ""));
            });
            return null;
        });

        bridge.registerFunction("/native/uploadFile", map -> {
            String bucketName = map.get("bucket");
            String contentType = map.get("contentType");
            String sign = map.get("sign");
            String server = map.get("server");
            String path = map.get("path");
            // bucket, contentType, sign and path must all be non-blank; server is not checked
            // here.
            if (StringUtils.isBlank(bucketName) || StringUtils.isBlank(contentType)
                    || StringUtils.isBlank(sign) || StringUtils.isBlank(path)) {
                return JsBridge.buildErrorResult("参数错误", 0);
            }
            // path may be a wrapped local file URL, as endRecord produces, so it is unwrapped
            // before the file checks.
            File file = new File(WebUrlUtils.unwrapLocalFileUrl(path));
            if (!file.exists() || !isPickedFile(file)){
                return JsBridge.buildErrorResult("文件未找到", 0);
            }
            // The upload runs asynchronously; progress updates and the final result all go to
            // callbackName.
            uploadFile(map.get("callbackName"), server, bucketName, contentType, sign, file);
            return null;
        });
    }

    /**
     * Whether the file lies in a folder the pages' own picker and recorder hand them files from: the shared
     * storage (the gallery's and the camera's pictures) or the app's cache (picked copies and recordings).
     */
    private static boolean isPickedFile(File file) {
        // Canonical paths resolve dot segments and symbolic links, so a path cannot pass the check
        // by its spelling alone.
        try {
            String path = file.getCanonicalPath();
            for (File dir : new File[]{Environment.getExternalStorageDirectory(), CallalinConfig.getContext().getCacheDir()}) {
                // Appending the separator matches only entries inside a folder: with a folder
                // /a/b, /a/bc/x does not pass, and /a/b itself does not match.
                if (path.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // Any IO failure while resolving paths counts as not picked.
            Logger.logError("e", e);
        }
        return false;
    }

    public final void uploadFile(final String callbackName, String serverUrl, String bucketName, String contentType, String sign, File file) {
        CallalinConfig.execute(() -> {
            try {
                Uri uri = Uri.parse(serverUrl);
                String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
                String server = serverUrl.replace(host, "");
                FileUploadApi fileUploadApi = new FileUploadApi(host, server, bucketName, contentType, sign);
                // Each progress step sends completedCount and totalCount to the same callbackName
                // before the final result arrives.
                JSONObject jsonObject = fileUploadApi.uploadFile(file, (completedCount, totalCount, success) -> {
                    JSONObject data = new JSONObject();
                    data.put("completedCount", completedCount);
                    data.put("totalCount", totalCount);
                    webView.getProtocolHandler().invokeCallback(callbackName,
                            JsBridge.buildSuccessResult(data, null));
                });
                webView.getProtocolHandler().invokeCallback(callbackName, JsBridge.buildSuccessResult(jsonObject, null));
            } catch (Exception e){
                // Any exception, including one from parsing serverUrl, is reported as a generic
                // error.
                webView.getProtocolHandler().invokeCallback(callbackName, JsBridge.buildErrorResult("error", 0));
            }
        });
    }

    /**
     * The save outcome goes in as the response data while the success flag is always true, so the
     * page reads the boolean from data.
     */
    public final void reportSavedImage(boolean success, String callbackName, String webViewKeyTag) {
        try {
            JSONObject result = new JSONObject();
            fillResponse(result, success, true, 0, "");
            // The tag string is parsed as a long to key the report; the same JSON is then sent to
            // the callback.
            DataReporter.getInstance().report(NumberUtils.parseLong(webViewKeyTag), callbackName, result.toJSONString());
            webView.getProtocolHandler().invokeCallback(callbackName, result.toString());
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
    }

    public final void sendImageList(String webViewKeyTag, String callbackName,
                               List<JSONObject> images, int format) {
        try {
            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();
            for (JSONObject data : images) {
                // format 1 passes each image object unchanged; any other value keeps only its data
                // field, renamed url.
                if (format == 1) {
                    array.add(data);
                } else {
                    JSONObject newData = new JSONObject();
                    newData.put("url", data.get("data"));
                    array.add(newData);
                }
            }
            fillResponse(result, array, true, 0, "");
            // Reported to DataReporter under the numeric tag before the page callback is invoked.
            DataReporter.getInstance().report(NumberUtils.parseLong(webViewKeyTag), callbackName, result.toJSONString());
            webView.getProtocolHandler().invokeCallback(callbackName, result.toString());
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
    }

    public final void sendResult(String callbackName, String filePath, boolean failed) {
        try {
            JSONObject result = new JSONObject();
            // The file path is the data and the success flag is the inverse of failed.
            fillResponse(result, filePath, !failed, 0, "");
            webView.getProtocolHandler().invokeCallback(callbackName, result.toString());
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
    }

    /**
     * Sends empty data with only a success flag; used by recording start, the subscribe listener
     * and a denied recording permission.
     */
    public final void respondEmpty(String callbackName, boolean success) {
        try {
            JSONObject result = new JSONObject();
            fillResponse(result, "", success, 0, "");
            webView.getProtocolHandler().invokeCallback(callbackName, result.toString());
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
    }
}
