/*
 * Decides from server JSON whether to show an upgrade prompt when the home screen opens, and shows
 * it either as a text dialog or as a dialog holding a downloaded image. handleJson bumps a
 * persisted call counter and waits a configured number of days after the first recorded call. It
 * then combines a frequency check and a minimum-gap check with AND or OR logic, depending on type,
 * and records the trigger time. The text dialog also shows a persisted, slowly rising percentage
 * of upgraded users. In both dialogs the action runs the onAction hook, calls showFromCache,
 * dismisses and logs; building a dialog logs a show event and calls reportShown.
 */
package app.openwith.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.debug.tools.DisplayUtils;
import app.core.util.StringUtils;
import app.news.db.UserConfig;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * 首页开屏的升级提示
 */
public class UpdateTip extends BindCategory {
    public UpdateTip() {
        super(100);
    }

    /**
     * With no live activity this returns without showing, logging or reporting anything.
     */
    public final void showUpdateDialog(String description) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_bind_wz_update,
                null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // The root view fills the display, so taps outside the inner content reach the root
        // listener that dismisses.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels));
        dialog.show();

        View imgClose = dialogView.findViewById(R.id.img_close_bind_dialog);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        imgClose.setOnClickListener(onClickListener);
        dialogView.setOnClickListener(onClickListener);

        View content = dialogView.findViewById(R.id.bind_content);
        // An empty listener makes the content view consume its own taps, so they do not dismiss
        // the dialog.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.bind_dialog_title);
        tvTitle.setText(OpenWithToutiaoManager.getAppName() + "推出升级版");

        TextView tvDesc = (TextView) dialogView.findViewById(R.id.bind_desc);
        TextView tvAction = (TextView) dialogView.findViewById(R.id.bind_action);
        TextView tvRate = (TextView) dialogView.findViewById(R.id.bind_rate);

        // The stored rate is in hundredths of a percent. It is raised to at least 8500, increased
        // by a random 0 to 19, capped at 9990 and stored back, so it never falls between showings.
        // Example: a stored 0 becomes 8500 plus 13.7, truncated to 8513, shown as 85.13%.
        int rate = UserConfig.getInt("wz_update_rate");
        rate = rate > 8500 ? rate : 8500;
        rate = (int) (rate + Math.random() * 20); // 随机增加
        if (rate > 9990) {
            rate = 9990;
        }
        UserConfig.putInt("wz_update_rate", rate);
        tvRate.setText(formatRate(rate) + "%" + "的用户已升级");

        if (StringUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        }

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateTip.this.onAction();

                showFromCache();
                onClickListener.onClick(v);

                EventUtil.onEvent(String.format("首页开屏升级点击-%s", OpenWithToutiaoManager.getAppName()));
            }
        });

        EventUtil.onEvent(String.format("首页开屏升级显示-%s", OpenWithToutiaoManager.getAppName()));

        reportShown();
    }

    /**
     * Divides hundredths of a percent by 100 and prints two decimals, so 9990 gives 99.90.
     */
    public final String formatRate(int rate) {
        float ff = rate / 100f;
        return String.format("%.2f", ff);
    }

    /**
     * Uses the same full-screen frame as showUpdateDialog, but the body is a downloaded image that
     * also serves as the action button.
     */
    public final void showUpdateImageDialog(String url) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_bind_wz_update_image,
                null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels));
        dialog.show();

        View imgClose = dialogView.findViewById(R.id.img_close_bind_dialog);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        imgClose.setOnClickListener(onClickListener);
        dialogView.setOnClickListener(onClickListener);

        final ImageView imageView = (ImageView) dialogView.findViewById(R.id.image);
        // The callback hides the dialog as soon as loading starts and shows it again only when the
        // image file arrives, so on failure nothing stays on screen.
        ImageLoader.downloadFile(url, true, new ImageDialogCallback(imageView, dialog), null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateTip.this.onAction();

                showFromCache();
                onClickListener.onClick(v);

                EventUtil.onEvent(String.format("首页开屏升级点击-%s", OpenWithToutiaoManager.getAppName()));
            }
        });

        // The show event and reportShown run when the dialog is built, before the image result is
        // known.
        EventUtil.onEvent(String.format("首页开屏升级显示-%s", OpenWithToutiaoManager.getAppName()));

        reportShown();
    }

    @Override
    public void handleJson(JSONObject json) {
        String type;

        if (CallalinConfig.isDebug()) {
            json = JSON.parseObject("{" +
                    "time:\"0\"," +
                    "type:\"and\"," +
                    "show:\"image\"," +
                    "imageUrl:\"http://e.hiphotos.baidu.com/image/pic/item/29381f30e924b8995d7368d66a061d950b7bf695.jpg\"," +
                    "frequency:3," +
                    "firstOpenTime:3," +
                    "title:\"不知道为什么，突然想打个广告\"," +
                    "description:\"里面有什么？看到图片，你应该懂的吧...\"," +
                    "actionText:\"果断下载\"" +
                    "}");
        }
        try {
            // Only the value or selects the lenient rule below; any other value, including the
            // default and, requires both checks to pass.
            type = optStringOr(json, "type", "and");

            // The counter is clamped at 0 and incremented before any gate, so calls that return
            // early still count.
            int count = UserConfig.getInt("update_frequency");
            count = Math.max(0, count);
            UserConfig.putInt("update_frequency", count + 1);

            long current = System.currentTimeMillis();
            long firstOpenTime = UserConfig.getLong("update_first_open_time");
            int firstOpenTimeConfig = optIntOr(json, "firstOpenTime", 3);
            int frequencyConfig = optIntOr(json, "frequency", 3);
            int timeConfig = optIntOr(json, "time", 3);
            long lastTime = UserConfig.getLong("last_trigger_time_update");
            // The first call ever stores the current time and stops unless firstOpenTimeConfig is
            // 0 or less. In that case firstOpenTime is still 0 here, so the day check passes.
            if (firstOpenTime <= 0) {
                UserConfig.putLong("update_first_open_time", current);
                if (firstOpenTimeConfig > 0) {
                    return;
                }
            }
            if ((current - firstOpenTime) < (firstOpenTimeConfig * 24L * 60 * 60 * 1000)) {
                // firstOpenTime | 第一次打开APP的时间限制（天）
                return;
            }
            // Example with frequency 3 and time 3: a count of 4 with the last trigger 5 days ago
            // makes tooFrequency true (4 % 3 = 1) and tooShort false, so or shows the dialog and
            // the default rule returns. Before any trigger lastTime is 0, so tooShort is false.
            boolean tooFrequency = frequencyConfig != 0 && count % frequencyConfig != 0;
            // frequency | 每隔几次提醒
            boolean tooShort = (current - lastTime) < timeConfig * 24L * 60 * 60 * 1000;

            if ("or".equals(type)) {
                if (tooFrequency && tooShort) {
                    return;
                }
            } else {
                if (tooFrequency || tooShort) {
                    return;
                }
            }

            // The trigger time is recorded before a dialog is attempted, so a call that finds no
            // live activity still starts a new gap.
            UserConfig.putLong("last_trigger_time_update", current);

            String show = optStringOr(json, "show", "normal");
            String imageUrl = optStringOr(json, "imageUrl", "");

            // The image dialog needs show set to image and a non-empty URL; otherwise the text
            // dialog appears with the default description.
            if ("image".equals(show) && StringUtils.isNotEmpty(imageUrl)) {
                showUpdateImageDialog(imageUrl);
            } else {
                String description = optStringOr(json, "description", "1.查违章更精准，查询更稳定，功能更强大；\n2.车辆信息自动同步；\n3.可以查看历史违章记录。");
                showUpdateDialog(description);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getBindKey() {
        return "moon480";
    }

    /**
     * Empty hook run first on an action click in either dialog; it is not final, so a subclass can
     * supply the actual action.
     */
    public void onAction() {
    }

    /**
     * Keeps the image view and dialog reachable while the download is pending, so the dismissed
     * dialog can be shown again when the image arrives.
     */
    public class ImageDialogCallback implements ImageLoader.LoadingListener<File> {
        /**
         * Target view whose layout size is set from the loaded bitmap.
         */
        public final ImageView imageView;
        /**
         * Hidden while the image loads and shown again once the file is ready.
         */
        public final Dialog dialog;

        public ImageDialogCallback(ImageView imageView, Dialog dialog) {
            this.imageView = imageView;
            this.dialog = dialog;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // Hides the dialog while the image is still loading, so the user does not see it
            // without its image.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public boolean onLoadingFailed(String imageUri, View view, Throwable failReason) {
            // A failed load leaves the dialog hidden, and nothing shows it again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return false;
        }

        /**
         * Re-shows the dialog and displays the image.
         */
        @Override
        public boolean onLoadingComplete(String imageUri, View view, File loadedImage) {
            dialog.show();
            // Decodes the file as a bitmap, so its pixel size is available in the inner callback.
            ImageLoader.DisplayOptions options = ImageLoader.defaultOptions();
            options.setAsBitmap(true);
            ImageLoader.display(loadedImage, imageView, options, new ImageLoader.LoadingListener<Bitmap>() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public boolean onLoadingFailed(String imageUri, View view, Throwable failReason) {
                    return false;
                }

                @Override
                public boolean onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    int maxWidth = CallalinConfig.getContext().getResources().getDisplayMetrics().widthPixels;
                    // Width is the screen width minus 30 dp on each side; height keeps the image's
                    // aspect ratio, multiplying before dividing to keep integer precision.
                    // Example: a 1080 px screen at 3 px per dp gives 900, so a 600 x 400 image
                    // gets a height of 600.
                    maxWidth = maxWidth - DimensionUtils.dp2px(30f) * 2;
                    imageView.getLayoutParams().width = maxWidth;
                    imageView.getLayoutParams().height = maxWidth * height / width;
                    // Setting the changed params back makes the view request a new layout;
                    // changing their fields alone does not.
                    imageView.setLayoutParams(imageView.getLayoutParams());
                    return false;
                }
            });

            return false;
        }
    }
}
