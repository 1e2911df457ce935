/*
 * Downloads an image by URL through ImageLoader, then either saves it with FileUtils or hands it
 * to a send intent. openPanel shows a dialog whose save and share buttons carry the URL as their
 * tag and route back through onClick; save and share skip the dialog. The channel picks one of
 * three fixed target components, or a system chooser for any other value, including null. The
 * panel and progress dialogs are each created once and reused.
 */
package app.news.db;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;

import app.debug.tools.DisplayUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.answer.share.FileUtils;
import app.common.ImageUriResolver;
import app.common.image.ImageLoader;
import app.video.image.GifChecker;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import java.io.File;

/**
 * 图片分享类
 */
public class ImageShareHelper implements View.OnClickListener {
    /**
     * Channel values compared with channel when a download finishes; any other value falls back to
     * the chooser.
     */
    public static final String QQ = "qq";
    public static final String WEIXIN = "weixin";
    public static final String MOMENTS = "moments"; // 朋友圈
    /**
     * An explicit component sends the intent straight to that activity without a chooser. If it
     * cannot be started, the exception is caught and a failure toast shows.
     */
    public final ComponentName qqComponent = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    public final ComponentName weixinComponent = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    public final ComponentName momentsComponent = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

    public final String imageUrl;
    public Dialog shareDialog;
    public ProgressDialog progressDialog;
    /**
     * Read when the download completes, not when it starts, so a setChannel call in between
     * changes the target.
     */
    public String channel;


    public ImageShareHelper(String imageUrl) {
        this(imageUrl, null);
    }

    public ImageShareHelper(String imageUrl, String channel) {
        this.imageUrl = imageUrl;
        this.channel = channel;
    }

    /**
     * 打开分享窗口
     */
    public void openPanel() {
        showPanel(imageUrl);
    }

    /**
     * 保存图片到本地
     */
    public void save() {
        download(imageUrl, saveListener());
    }

    /**
     * 直接分享
     */
    public void share() {
        download(imageUrl, shareListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag is the URL that showPanel put on the button; a missing or empty tag ignores the
        // click.
        String url = (String) v.getTag();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The panel is dismissed before the download so that only the progress dialog stays on
        // screen.
        if (id == R.id.toutiao__h5_share) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            download(url, shareListener());
        } else if (id == R.id.toutiao__h5_save) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            download(url, saveListener());
        }
    }

    /**
     * Each call makes a new listener; the progress dialog shows on start and is dismissed on both
     * failure and success.
     */
    public final ImageLoader.LoadingListener<File> shareListener() {
        return new ImageLoader.LoadingListener<File>() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                showProgress("正在分享...");
            }

            @Override
            public boolean onLoadingFailed(String uri, View view, Throwable throwable) {
                ToastUtils.show("分享失败~");
                dismissProgress();
                return false;
            }

            @Override
            public boolean onLoadingComplete(String uri, View view, File loadedImage) {
                dismissProgress();
                // 分享
                boolean isGif = false;
                // A null or missing file is treated as not a GIF and is still passed on to the
                // share methods.
                if (loadedImage != null && loadedImage.exists()) {
                    isGif = GifChecker.isGif(loadedImage);
                }
                if (QQ.equals(channel)) {
                    shareImage(isGif, loadedImage, qqComponent);
                } else if (WEIXIN.equals(channel)) {
                    shareImage(isGif, loadedImage, weixinComponent);
                } else if (MOMENTS.equals(channel)) {
                    shareImage(isGif, loadedImage, momentsComponent);
                } else {
                    shareImageChooser(isGif, loadedImage);
                }

                return false;
            }
        };
    }

    public ImageShareHelper setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /** The link's share type (qq, weixin, moments) is the channel shared to. */
    public ImageShareHelper setShareType(String shareType) {
        return setChannel(shareType);
    }

    /** Saves the image and shares it. */
    public void saveAndShare() {
        save();
        share();
    }

    /**
     * Does nothing without a live activity. The first call creates an indeterminate, cancelable
     * dialog on that activity, and later calls only update its message and reshow it.
     */
    public final void showProgress(String message) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, "", "" + message, true, true);
        }
        progressDialog.setMessage("" + message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Any throwable from dismiss is swallowed so a loading callback cannot fail here.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable tr) {
            }
        }
    }

    /**
     * Only network URLs are accepted, and the current activity must be alive.
     */
    public final void showPanel(final String imageUrl) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (StringUtils.isEmpty(imageUrl)
                || !URLUtil.isNetworkUrl(imageUrl)
                || activity == null
                || activity.isFinishing()) {
            return;
        }

        // Reads shareDialog when clicked, after the dialog below has been assigned.
        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        };

        // Built once; later calls reuse this dialog and layout. It is sized to the full display
        // width and the display height minus the status bar.
        if (shareDialog == null) {
            shareDialog = new Dialog(activity, R.style.core__dialog);
            int height = ScreenUtils.getStatusBarHeight();
            View shareView = LayoutInflater.from(activity).inflate(R.layout.toutiao__h5_setting_panel, null);
            shareDialog.setCancelable(true);
            Window dialogWindow = shareDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.toutiao__detail_dialog_style);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels, DisplayUtils.getDisplayMetrics().heightPixels - height));
            shareView.setOnClickListener(closeListener);
        }
        shareDialog.show();

        // The buttons are re-tagged on every call, so a reused panel always acts on the latest
        // URL.
        View saveBtn = shareDialog.findViewById(R.id.toutiao__h5_save);
        View shareBtn = shareDialog.findViewById(R.id.toutiao__h5_share);
        shareDialog.findViewById(R.id.toutiao__h5_cancel).setOnClickListener(closeListener);
        saveBtn.setTag(imageUrl);
        shareBtn.setTag(imageUrl);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    /**
     * Resolves a content URI through ImageUriResolver. If that is empty, the file is inserted into
     * MediaStore and its returned string is used. A null from insertImage makes Uri.parse throw,
     * which ends in the failure toast.
     */
    public final void shareImage(boolean isGif, File imageFile, ComponentName componentName) {
        try {
            String path = ImageUriResolver.getImageUri(CallalinConfig.getContext().getContentResolver(), imageFile, null, null);
            Uri imgUri = null;
            if (StringUtils.isEmpty(path)) {
                // 如果保存出现问题, 就用原始的
                path = imageFile.getAbsolutePath();
                imgUri = Uri.parse(MediaStore.Images.Media.insertImage(CallalinConfig.getContext().getContentResolver(), path, null, null));
            } else {
                imgUri = Uri.parse(path);
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, imgUri);

                i.setType(isGif ? "image/gif" : "image/*");
            i.setComponent(componentName);
            i.putExtra(Intent.EXTRA_SUBJECT, "图片分享");
            i.putExtra(Intent.EXTRA_TEXT, "这是一张由示例新闻给您推送的图片，查看更多图片和关于汽车内容，请下载应用\"示例新闻\":http://a.app.qq.com/o/simple.jsp?pkgname=" + "com.example.newsreader");
            i.putExtra(Intent.EXTRA_TITLE, "示例新闻--让你更懂车");
            // NEW_TASK allows the activity to be started from a non-activity context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CallalinConfig.getContext().startActivity(i);
        } catch (Exception e) {
            ToastUtils.show("分享失败");
        }
    }

    /**
     * Resolves the URI the same way as shareImage, but wraps the send intent in a system chooser.
     * The chooser intent gets NEW_TASK itself, because it is the one that is started.
     */
    public final void shareImageChooser(boolean isGif, File imageFile) {
        try {
            String url = ImageUriResolver.getImageUri(CallalinConfig.getContext().getContentResolver(), imageFile, null, null);
            Uri uri;
            if (StringUtils.isEmpty(url)) {
                // 如果保存出现问题, 就用原始的
                uri = Uri.parse(MediaStore.Images.Media.insertImage(CallalinConfig.getContext().getContentResolver(), imageFile.getAbsolutePath(), null, null));
            } else {
                uri = Uri.parse(url);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(isGif ? "image/gif" : "image/*");
            // 传递图片或视频(注意此处是Extra_Stream不是Extra_Text)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // 添加分享的主题
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "图片分享");
            // 添加分享内容
            shareIntent.putExtra(Intent.EXTRA_TEXT, "这是一张由示例新闻给您推送的图片，查看更多图片和关于汽车内容，请下载应用\"示例新闻\":http://a.app.qq.com/o/simple.jsp?pkgname=" + "com.example.newsreader");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "示例新闻--让你更懂车");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent = Intent.createChooser(shareIntent, "分享图片");
            if (shareIntent != null) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                CallalinConfig.getContext().startActivity(shareIntent);
            }
        } catch (Exception e) {
            ToastUtils.show("分享失败");
        }

    }

    /**
     * On success the downloaded file goes to FileUtils.saveImage after the progress dialog is
     * dismissed.
     */
    public final ImageLoader.LoadingListener<File> saveListener() {
        return new ImageLoader.LoadingListener<File>() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                showProgress("正在保存...");
            }

            @Override
            public boolean onLoadingFailed(String uri, View view, Throwable throwable) {
                ToastUtils.show("保存失败~");
                dismissProgress();
                return false;
            }

            @Override
            public boolean onLoadingComplete(String uri, View view, File loadedImage) {
                dismissProgress();
                FileUtils.saveImage(loadedImage, null);
                return false;
            }
        };
    }

    /**
     * Every save and share path starts here, and the listener's callbacks drive the progress
     * dialog and the result.
     */
    public final void download(String url, ImageLoader.LoadingListener<File> listener) {
        ImageLoader.downloadFile(
                url,
                true,
                listener,
                null
        );
    }
}
