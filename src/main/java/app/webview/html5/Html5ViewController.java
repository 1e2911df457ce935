/*
 * Construction runs buildUrl and then loadInitialUrl, so urlBuilder and builtUrl are set before
 * the first load. Each URL seen on page start or on an override check passes through processUrl,
 * which updates the protocol context data and reapplies the layer and orientation settings. Page
 * finish then updates the close button, reports to OverrideTracker a finished URL that differs
 * from the remembered start URL, and dismisses the loading dialog. Uploads keep the WebView's
 * callback in a field until deliverUploadResult, deliverUploadResults or cancelUpload answers it,
 * and capture output goes to tempFile.
 */
package app.webview.html5;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AlertDialog;

import app.activity.RemoteConfig;
import app.core.EventTracker;
import app.httpclient.params.CommonParams;
import app.permission.PermissionRequester;
import app.permission.callback.PermissionCallback;
import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.web.model.WebMenuItem;
import app.web.util.WebUrlUtils;
import app.webview.Html5Controller;
import lib.mobile.app.core.webview.TelUrlResolver;
import app.webview.UriHandler;
import lib.mobile.app.core.webview.helper.DialogUtils;
import app.webview.error.ErrorPageUtils;
import shared.base.android.core.webview.protocol.WebViewController;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.ParamsMode;
import cn.callalin.android.core.webview.core.ContentType;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.core.webview.tracker.Event;

import java.io.File;

import webview.tracker.OverrideTracker;
import webview.tracker.TrackEntry;
import webview.tracker.TrackQueue;

/**
 * Drives one CallalinWebView for a container. It builds and loads the start URL, routes navigation,
 * applies mc-web-* query settings, runs file and camera uploads, and records page timing.
 * Constructing it already starts loading.
 */
public class Html5ViewController implements WebViewController {

    /**
     * Callback from the single-file openFileChooser path; openUploadChooser sets it,
     * deliverUploadResult answers it, and resumeWebView drops it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser; while it is set, cancelUpload answers it instead of
     * uploadMessage, and resumeWebView drops it.
     */
    public ValueCallback<Uri[]> uploadMessageArray;

    public CallalinWebView webView;
    public HtmlExtra htmlExtra;
    public Html5Controller controller;

    /**
     * Receives every hierarchical URL that passes through processUrl.
     */
    public UriHandler uriHandler = new UriHandler();

    /**
     * Sticky flags set from the mc-web-software and mc-web-hardware query parameters; a page
     * without the parameter keeps the previous value.
     */
    public boolean softwareLayer;
    public boolean hardwareLayer;

    /**
     * Output file of the latest capture or record intent; each get*Intent call replaces it and
     * each delivered or cancelled upload clears it.
     */
    public File tempFile;

    /**
     * Set on the first resumeWebView only; onDestroy measures the page's lifetime from it.
     */
    public long startTime;

    /**
     * Collects PAGE_START and PAGE_FINISHED timestamps per URL; onDestroy flushes it.
     */
    public TrackQueue tracker = new TrackQueue();

    /**
     * Built by buildUrl: urlBuilder holds the start URL used by the initial load, and builtUrl is
     * its string copy used when reloading from an error page.
     */
    public StringBuilder urlBuilder;
    public String builtUrl;

    /**
     * Created on the first showLoadingDialog and never reset, so the dialog appears at most once
     * per controller.
     */
    public ProgressDialog loadingDialog;

    /**
     * URL remembered when OverrideTracker matched a started page; handleUrlChange and reloadPage
     * clear it.
     */
    public String lastPageUrl;

    /**
     * Resolved once at construction from the global context, so CallalinConfig must be initialised
     * before this class is created.
     */
    public AudioManager audioManager = (AudioManager) CallalinConfig.getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * The same listener instance must be passed to requestAudioFocus and abandonAudioFocus so that
     * the abandon releases the focus that was requested.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();

    /**
     * Latches to false: once updateCloseButton sees a blacklisted URL or htmlExtra disallows the
     * button, it stays hidden for this controller.
     */
    public boolean closeButtonVisible = true;

    /**
     * Guards the delayed audio-focus request in pauseWebView against a resume that happens first.
     */
    private boolean webViewPaused;

    public Html5ViewController(CallalinWebView webView, HtmlExtra htmlExtra, Html5Controller controller) {
        // All three are used later without null checks, so a missing one fails here instead.
        if (webView == null || htmlExtra == null || controller == null) {
            throw new IllegalArgumentException("callalinWebView, htmlExtra and html5Controller must not be null");
        }
        this.webView = webView;
        this.htmlExtra = htmlExtra;
        this.controller = controller;

        // buildUrl must run first because loadInitialUrl reads urlBuilder.
        buildUrl();
        loadInitialUrl();
    }

    /**
     * 处理页面捕获到的url地址变化
     */
    public void handleUrlChange(String url) {
        // Example: a matched page start stores "a" in lastPageUrl; when "b" finishes, "b" is
        // reported with "a" as the old URL. A finish with the same URL reports nothing.
        if (StringUtils.isNotEmpty(lastPageUrl) && !lastPageUrl.equals(url)) {
            //发现旧的url用来缓存对照，而且URL地址不一致，进行捕获调用
            OverrideTracker.getInstance().trackOverride(htmlExtra.getI(), htmlExtra.getR(),
                    url, /** oldUrl **/ lastPageUrl);
            // Clearing it means one remembered start URL is reported at most once here.
            lastPageUrl = null;
        }
    }

    /**
     * 获取文件上传临时文件路径
     */
    @Nullable
    public File getTempFile() {
        return tempFile;
    }

    public WebMenuItem getProtocolHandler() {
        return webView.getProtocolContext().getHandler();
    }

    public UriHandler getUriHandler() {
        return uriHandler;
    }

    public void addBridge(JsBridge jsBridge) {
        this.webView.addBridge(jsBridge);
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * 加载初始Url
     */
    public void loadInitialUrl() {
        // The protocol context gets the built URL even when the load below is intercepted.
        webView.getProtocolContext().setUrl(urlBuilder.toString());
        // The check uses the original URL, not the one with appended parameters.
        if (shouldInterceptUrl(htmlExtra.getOriginUrl())) {
            closeController();//URL已被拦截处理，关闭当前容器
            return;
        }
        // POST sends htmlExtra's post data; a GET sends headers only when htmlExtra supplies a
        // non-empty set.
        if (htmlExtra.isLoadUrlWithPost()) {
            webView.postUrl(urlBuilder.toString(), htmlExtra.getPostData());
        } else {
            if (CollectionUtils.isNotEmpty(htmlExtra.getHeaders())) {
                webView.loadUrl(urlBuilder.toString(), htmlExtra.getHeaders());
            } else {
                webView.loadUrl(urlBuilder.toString());
            }
        }
        // Asynchronous opens show no dialog; onPageFinished dismisses it under the same condition.
        if (!htmlExtra.isOpenAsync()) {
            showLoadingDialog();
        }
    }

    public boolean hasUploadArray() {
        return uploadMessageArray != null;
    }

    /**
     * 显示等待框
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // The WebView stays invisible until the dialog is dismissed, either by page finish or
            // by cancel.
            webView.setVisibility(View.INVISIBLE);
            loadingDialog = DialogUtils.createProgressDialog(controller.getActivity(),
                    new DialogUtils.ProgressDialogListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling the dialog before the page finishes closes the whole
                            // container.
                            closeController();
                        }

                        @Override
                        public void onDismiss() {
                            webView.setVisibility(View.VISIBLE);
                        }
                    });
            loadingDialog.show();
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            // After 500 ms, transient music focus is requested up to 10 times, stopping at the
            // first AUDIOFOCUS_REQUEST_GRANTED, unless resumed meanwhile. resumeWebView abandons it again.
            webViewPaused = true;
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webViewPaused && audioManager != null && audioFocusListener != null) {
                        int status = audioManager.AUDIOFOCUS_REQUEST_FAILED;
                        int tryTimes = 0;
                        while (status != audioManager.AUDIOFOCUS_REQUEST_GRANTED
                                && tryTimes < 10) {
                            status = audioManager.requestAudioFocus(
                                    audioFocusListener,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            tryTimes += 1;
                        }
                    }
                }
            }, 500);
            // The WebView pauses at once; only the focus request waits for the delay.
            webView.onPause();
        }
        // Statistics are keyed by the page title and skipped when it is empty; resumeWebView
        // follows the same rule.
        if (StringUtils.isNotEmpty(htmlExtra.getTitle())) {
            StatisticsSender.onPause(webView.getContext(), htmlExtra.getTitle());
        }
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Passing null answers the waiting callback with no file; tempFile is cleared as well.
        if (hasUploadArray()) {
            deliverUploadResults(null);
        } else {
            deliverUploadResult(null);
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            //释放音频焦点
            webViewPaused = false;
            // Releases the focus that the delayed request in pauseWebView may have taken; clearing
            // webViewPaused first stops a request that is still pending.
            audioManager.abandonAudioFocus(audioFocusListener);
            webView.onResume();
        }
        // Both callbacks are dropped here, so an upload result has to be delivered before the page
        // resumes.
        if (uploadMessage != null) {
            uploadMessage = null;
        }
        if (uploadMessageArray != null) {
            uploadMessageArray = null;
        }
        if (StringUtils.isNotEmpty(htmlExtra.getTitle())) {
            StatisticsSender.onResume(webView.getContext(), htmlExtra.getTitle());
        }
        // Only the first resume sets it, so later pause and resume cycles do not restart the
        // lifetime measurement.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * On an error page, reload would reload the error page itself, so the built URL is loaded
     * again with the same POST or GET choice as the first load.
     */
    public void reloadPage() {
        // 在错误页面上重新加载构建好的原始URL地址
        if (ErrorPageUtils.isErrorPageUrl(webView.getUrl())) {
            if (htmlExtra.isLoadUrlWithPost()) {
                webView.postUrl(builtUrl, htmlExtra.getPostData());
            } else {
                webView.loadUrl(builtUrl);
            }
        } else {
            webView.reload();
        }
        // Clearing lastPageUrl stops handleUrlChange from reporting the reloaded page against an
        // older start URL.
        lastPageUrl = null;
    }

    /**
     * 构建加载的URL地址
     */
    public void buildUrl() {
        urlBuilder = new StringBuilder(htmlExtra.getOriginUrl());
        //根据参数处理，需要追加的参数应该有哪些
        ParamsMode paramsMode = htmlExtra.getParamsMode();
        if (URLUtil.isNetworkUrl(htmlExtra.getOriginUrl())) {
            //只有是网络URL地址才考虑追加URL地址
            switch (paramsMode) {
                case WHITE_LIST:
                    //白名单方式，只有可信任的URL才可以追加参数
                    if (RemoteConfig.getInstance().isTrustedUrl(htmlExtra.getOriginUrl())) {
                        //来自白名单，可以追加参数
                        CommonParams.appendParams(urlBuilder, "4.3", null, true, null);
                    }
                    break;
                default:
                    break;
            }
        }
        // builtUrl is a snapshot; later edits to urlBuilder do not change it.
        builtUrl = urlBuilder.toString();
        Logger.debug("HTML5Controller", "url after build: " + urlBuilder.toString());
    }

    public boolean shouldInterceptUrl(String url) {
        //如果是需要验证过的地址
        if (WebUrlUtils.isHttpLikeUrl(url) && WebUrlUtils.isCheckedUrl(url)) {
            // Checked http-like URLs are consumed without being loaded; loadInitialUrl then closes
            // the container.
            return true;
        }
        if (WebUrlUtils.isProtocolUrl(url)) {
            //兼容旧版本协议，交由协议处理器处理
            webView.getProtocolHandler().handleUrl(url);
            return true;
        }
        return false;
    }

    public boolean isFileUrl(String url) {
        return url != null && url.startsWith("file://");
    }

    public void handleBack() {
        if (canGoBack()) {
            goBack();
        } else {
            // With no history left, TelUrlResolver decides from the original URL whether to finish
            // the whole activity or only close this container.
            if (TelUrlResolver.shouldFinishActivity(Uri.parse(htmlExtra.getOriginUrl()))) {
                ActivityUtils.finish(controller.getActivity());
            } else {
                closeController();
            }
        }
    }

    /**
     * 关闭容器
     */
    public void closeController() {
        if (controller != null) {
            controller.close();
        }
    }

    /**
     * Called from processUrl for each hierarchical URL before the other handlers; it does nothing
     * here.
     */
    public void onUriChanged(Uri uri) {

    }

    /**
     * The callback field stays set after answering, and resumeWebView clears it; tempFile is
     * cleared even when no callback is waiting.
     */
    public void deliverUploadResult(Uri result) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        tempFile = null;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void onDestroy() {
        // Pending timing entries are flushed before the WebView is destroyed.
        tracker.flush();

        // Duration is reported only when both the statistics id and name are set.
        if (StringUtils.isNotEmpty(htmlExtra.getStatisticsId())
                && StringUtils.isNotEmpty(htmlExtra.getStatisticsName())) {
            long duration = System.currentTimeMillis() - startTime;
            recordStatistics(duration);
        }

        WebUtils.destroy(webView);
    }

    /**
     * 统计webview打开存活时间
     */
    public void recordStatistics(long duration) {
        // Integer division truncates: 12500 ms gives 12 seconds and the suffix (10-30秒), while
        // 4999 ms gives 4 and (小于5秒).
        int second = (int) (duration / 1000);
        String statisticsLabel;
        if (second < 5) {
            statisticsLabel = htmlExtra.getStatisticsName() + "(小于5秒)";
        } else if (second < 10) {
            statisticsLabel = htmlExtra.getStatisticsName() + "(5-10秒)";
        } else if (second < 30) {
            statisticsLabel = htmlExtra.getStatisticsName() + "(10-30秒)";
        } else if (second < 60) {
            statisticsLabel = htmlExtra.getStatisticsName() + "(30-60秒)";
        } else {
            statisticsLabel = htmlExtra.getStatisticsName() + "(大于60秒)";
        }
        // The raw millisecond duration goes to trackDuration; the bucket label goes out as an
        // event under the id plus "-duration".
        EventTracker.trackDuration(htmlExtra.getStatisticsId(), htmlExtra.getStatisticsName(), duration);
        EventTracker.trackEvent(htmlExtra.getStatisticsId() + "-duration", statisticsLabel);
    }

    /**
     * Each call names a fresh timestamped file and points the camera's output at it; the capture
     * is offered inside a chooser that also allows picking an existing image.
     */
    @NonNull
    public Intent getImageCaptureIntent() {
        tempFile = DisplayUtils.getFile("mcwebview_temp_photo_" + System.currentTimeMillis() + ".png");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return buildChooserIntent(takePictureIntent, ContentType.IMAGE);
    }

    @NonNull
    public Intent getVideoCaptureIntent() {
        // Same flow as image capture, with an .mp4 file and the video type.
        tempFile = DisplayUtils.getFile("mcwebview_temp_" + System.currentTimeMillis() + ".mp4");
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        return buildChooserIntent(takeVideoIntent, ContentType.VIDEO);
    }

    @NonNull
    public Intent getRecordAudioIntent() {
        // Same flow for a sound recording into an .amr file with the audio type.
        tempFile = DisplayUtils.getFile("mcwebview_temp_" + System.currentTimeMillis() + ".amr");
        Intent takeVideoIntent = new Intent();
        takeVideoIntent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return buildChooserIntent(takeVideoIntent, ContentType.AUDIO);
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // processUrl runs before the timing entry, so query settings apply as the page starts.
        processUrl(url);
        tracker.enqueue(new TrackEntry(url, Event.PAGE_START, System.currentTimeMillis()));
        //规整原始Url地址处理规则，进行后续捕获调用
        if (OverrideTracker.getInstance().matchesUrl(url)) {
            // On the first matched start lastPageUrl may still be null, and null is then reported
            // as the old URL.
            OverrideTracker.getInstance().trackOverride(htmlExtra.getI(), htmlExtra.getR(), url, lastPageUrl);
            lastPageUrl = url;
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        processUrl(url);
        // Returning true keeps the WebView from loading the URL itself.
        if (WebUrlUtils.isHttpLikeUrl(url) && WebUrlUtils.isCheckedUrl(url)) {
            // A checked URL that TelUrlResolver marks for closing closes the container and is
            // still consumed.
            if (TelUrlResolver.shouldClose(Uri.parse(url))) {
                closeController();
            }
            return true;
        }
        if (URLUtil.isNetworkUrl(url) || isFileUrl(url)) {
            return false;
        }
        openExternalUrl(url);
        return true;
    }

    /**
     * 负责处理和后端协商出来的Uri
     */
    public void processUrl(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter throws on opaque URIs such as mailto:x, so those stop here.
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        onUriChanged(uri);

        //负责处理和框架有关的一些Uri地址定义
        uriHandler.handle(uri);

        dispatchUri(uri);

        // Layers and orientation are reapplied for every URL, both on page start and on each
        // override check.
        applyUriSettings(uri);
        applyOrientation(uri);
    }

    /**
     * 设置网页支持的方向
     */
    public void applyOrientation(Uri uri) {
        String orientation = uri.getQueryParameter("mc-web-orientation");
        Activity activity = controller.getActivity();
        if (activity != null) {
            if (StringUtils.isNotEmpty(orientation)) {
                controller.setOrientation(orientation);
            } else {
                // A URL without mc-web-orientation forces portrait, so each such page resets an
                // orientation set by an earlier one.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 处理URL中携带的图层设置
     */
    public void applyUriSettings(Uri uri) {
        // Hardware is applied before software, so when both flags are true the software layer
        // type, set last, wins.
        applyHardwareLayer(uri);
        applyLayerType(uri);
    }

    /**
     * 应用该页面支持的硬件加速信息
     */
    public void applyHardwareLayer(Uri uri) {
        String hardware = uri.getQueryParameter("mc-web-hardware");
        if (StringUtils.isNotEmpty(hardware)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "1" or "yes" set
            // the flag to false.
            hardwareLayer = Boolean.parseBoolean(hardware);
        }
        // Example: ?mc-web-hardware=true sets the flag, and a later page without the parameter
        // still gets the hardware layer; ?mc-web-hardware=false only stops reapplying it and does
        // not reset the layer type.
        if (hardwareLayer) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * 应用该页面支持的层显示模式信息
     */
    public void applyLayerType(Uri uri) {
        String lt = uri.getQueryParameter("mc-web-software");
        if (StringUtils.isNotEmpty(lt)) {
            softwareLayer = Boolean.parseBoolean(lt);
        }
        // As with the hardware flag, a true value persists across pages until a URL carries false.
        if (softwareLayer) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 将URL中携带的数据设置到协议上下文中
     */
    public void dispatchUri(Uri uri) {
        // The protocol context data is replaced on every processed URL with whatever
        // TelUrlResolver extracts.
        String data = TelUrlResolver.getData(uri);
        webView.getProtocolContext().setData(data);
    }

    /**
     * 如果是非Http Url(比如market或者tel等)，交由外部应用统一处理
     */
    public void openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The global context need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            Context context = CallalinConfig.getContext();
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Failures, such as no app handling the scheme, are logged and the URL is dropped.
            Logger.error("e", e);
        }
    }

    /**
     * 处理onReceivedError事件
     */
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Returns false for every error.
        return false;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void onPageFinished(WebView webView, String url) {
        // The timing entry comes first, so the finish time is taken before the work below.
        tracker.enqueue(new TrackEntry(url, Event.PAGE_FINISHED, System.currentTimeMillis()));

        // handleUrlChange runs before the controller is told, using lastPageUrl as set during page
        // start.
        handleUrlChange(url);
        updateCloseButton(url);
        controller.onPageFinished(url);
        //关闭等待框
        if (!htmlExtra.isOpenAsync() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /***
     * 更新关闭按钮显示
     */
    public void updateCloseButton(String url) {
        if (closeButtonVisible) {
            // Example: a first allowed page with no history keeps the button hidden; after
            // navigating, canGoBack is true and it shows; a later blacklisted page hides it for
            // good.
            closeButtonVisible = WebUrlUtils.isNotBlacklisted(url) && htmlExtra.isShowCloseButton();
        }
        if (closeButtonVisible && canGoBack()) {
            controller.showCloseButton();
        } else {
            controller.hideCloseButton();
        }
    }

    public void onProgress(WebView webView, int newProgress) {
        controller.onProgressChanged(newProgress);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openUploadChooser(uploadMsg, acceptType);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptType = "image/*";
        if (acceptTypes != null && acceptTypes.length > 0) {
            acceptType = acceptTypes[0];
        }
        // Returning true tells the WebView the chooser is handled and its callback will be
        // answered.
        openUploadChooserArray(filePathCallback, acceptType);
        return true;
    }

    public Intent buildChooserIntent(Intent extraIntent, ContentType contentType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(contentType.type);
        // The chooser lists apps for picking existing content of the given type, with the capture
        // intent added as an extra initial option.
        Intent chooser = Intent.createChooser(intent, "");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{extraIntent});
        return chooser;
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void openMediaChooser(final String mimeType) {
        // Image and video need the camera permission first; audio records directly, and any other
        // type opens a plain picker for any file.
        if (ContentType.VIDEO.type.equals(mimeType) || ContentType.IMAGE.type.equals(mimeType)) {
            PermissionRequester.requestPermission(controller.getActivity(), Manifest.permission.CAMERA, new PermissionCallback() {
                @Override
                public void onRationale(String permission) {
                    ToastUtils.showToast("请先授予相机权限");
                    // Each path that starts no activity cancels the upload so the WebView's
                    // callback is answered.
                    cancelUpload();
                }

                @Override
                public void onGranted(String permission) {
                    if (ContentType.VIDEO.type.equals(mimeType)) {
                        // Request codes are 2014 for image capture and 2019 for every other case;
                        // the result handling must use the same numbers.
                        controller.startActivityForResult(getVideoCaptureIntent(), 2019);
                    } else {
                        controller.startActivityForResult(getImageCaptureIntent(), 2014);
                    }
                }

                @Override
                public void onDenied(String permission) {
                    new AlertDialog.Builder(controller.getActivity())
                            .setMessage("请授予相机权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The upload is cancelled before settings open so the
                                    // WebView is not left waiting.
                                    cancelUpload();
                                    PermissionUtils.openAppSettings(controller.getActivity());
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelUpload();
                        }
                    }).show();
                }
            });
        } else if (ContentType.AUDIO.type.equals(mimeType)) {
            controller.startActivityForResult(getRecordAudioIntent(), 2019);
        } else {
            // No capture option is offered here, and tempFile is left unchanged.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            controller.startActivityForResult(i, 2019);
        }
    }

    public void openUploadChooserArray(ValueCallback<Uri[]> filePathCallback, String acceptType) {
        // The callback is stored before the chooser opens, because the cancel paths inside
        // openMediaChooser need it.
        uploadMessageArray = filePathCallback;
        openMediaChooser(acceptType);
    }

    public void openUploadChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openMediaChooser(acceptType);
    }

    /**
     * 通知控制器出现特殊的协议事件
     */
    public void notifyControllerEvent(String event) {
        controller.onProtocolEvent(event);
    }

    public void deliverUploadResults(Uri[] results) {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(results);
        }
        // tempFile is cleared even when no callback was waiting.
        tempFile = null;
    }

}
