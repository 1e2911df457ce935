/*
 * Decides from server JSON whether to show a dialog suggesting a shortcut entry, then builds and
 * shows that dialog over the current activity. handleJson applies two persisted gates: a minimum
 * gap in days since the last showing, and a counter that lets only every second eligible call
 * through. Only when both gates pass does it call showShortcutDialog with the description. The
 * dialog's action button runs the overridable onAction hook, calls the inherited showFromCache and
 * closes the dialog; showing the dialog logs an event and calls reportShown.
 */
package app.openwith.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.debug.tools.DisplayUtils;
import app.core.util.StringUtils;
import app.news.db.UserConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 创建快捷入口的提示
 */
public class ShortcutTip extends BindCategory {
    public ShortcutTip() {
        super(100);
    }

    /**
     * With no current activity, or one that is finishing, this returns without showing, logging or
     * reporting anything.
     */
    public final void showShortcutDialog(String description) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_bind_wz_shortcut,
                null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // The root view fills the display, so taps outside the inner content land on the root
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
        // An empty listener makes the content view consume its own taps, so they never reach the
        // dismissing root listener.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView tvDesc = (TextView) dialogView.findViewById(R.id.bind_desc);
        TextView tvAction = (TextView) dialogView.findViewById(R.id.bind_action);

        if (StringUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(description);
        }

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on action: subclass hook, then showFromCache, then dismiss through the
                // shared close listener, then the click event.
                ShortcutTip.this.onAction();

                showFromCache();
                onClickListener.onClick(v);

                EventUtil.onEvent(String.format("切换频道添加车友头条点击-%s", OpenWithToutiaoManager.getAppName()));
            }
        });

        EventUtil.onEvent(String.format("切换频道添加车友头条显示-%s", OpenWithToutiaoManager.getAppName()));

        reportShown();
    }

    @Override
    public void handleJson(JSONObject json) {
        int time;

        // In debug builds the incoming JSON is replaced by a fixed sample, and both gates below
        // are skipped.
        if (CallalinConfig.isDebug()) {
            json = JSON.parseObject("{time:\"0\",title:\"不知道为什么，突然想打个广告\",description:\"里面有什么？看到图片，你应该懂的吧...\",actionText:\"果断下载\"}");
        }

        try {
            time = optIntOr(json, "time", 1);

            long lastTime = UserConfig.getLong("last_trigger_time_shortcut");
            long current = System.currentTimeMillis();

            // The 24L keeps the product a long; in int arithmetic, time = 25 days would already
            // exceed Integer.MAX_VALUE. Example: time 1 gives 86,400,000 ms, so a showing 10 hours
            // ago returns here.
            if ((current - lastTime) < (time * 24L * 60 * 60 * 1000) && !CallalinConfig.isDebug()) {
                // 根据time参数来限制弹框频率，单位天
                return;
            }

            // A stored negative counts as 0. The first eligible call moves the counter from 0 to 1
            // and returns. The next call sees 1, resets it, records the time and shows the dialog.
            int counter = UserConfig.getInt("trigger_counter");
            counter = counter < 0 ? 0 : counter;
            if (counter < 1 && !CallalinConfig.isDebug()) {
                UserConfig.putInt("trigger_counter", counter + 1);
                return;
            }
            UserConfig.putInt("trigger_counter", 0);
            UserConfig.putLong("last_trigger_time_shortcut", current);

            String description = optStringOr(json, "description", "1.重要内容更新及时提醒；\n2.精华版完整视频看不停。");

            showShortcutDialog(description);
        } catch (Exception e) {
        }
    }

    @Override
    public String getBindKey() {
        return "moon481";
    }

    /**
     * Empty hook run first on an action click; it is not final, so a subclass can supply the
     * actual action.
     */
    public void onAction() {
    }
}
