/*
 * Shows a full-screen dialog in the current activity. handleJson extracts four fields and calls
 * showDialog. The close icon or a tap anywhere outside the content card dismisses it. The action
 * button calls the onBindClick hook, records the trigger and then dismisses. Subclasses change
 * behaviour by overriding onBindClick and getBindKey.
 */
package app.openwith.toutiao;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.image.ImageLoader;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DialogBindCategory extends BindCategory {

    private static final String KEY = "moon441";

    public DialogBindCategory() {
        super(100);
    }

    public final void showDialog(String imageUrl,
                            String title,
                            String desc,
                            String action,
                            final String bindKey) {

        final Activity activity = CallalinConfig.getCurrentActivity();
        // Without a live activity nothing is shown and reportShown is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_bind, null);
        dialog.setCancelable(true);
        dialog.getWindow().setWindowAnimations(R.style.toutiao__detail_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        // The content is sized to the full display width and height, so the root view covers the
        // whole screen and serves as the outside-tap area.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels);
        dialog.setContentView(contentView, layoutParams);
        // The dialog is shown before its views are filled; the texts and listeners are set while
        // it is already visible.
        dialog.show();

        final View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        contentView.findViewById(R.id.img_close_bind_dialog).setOnClickListener(closeListener);
        // A tap on the root dismisses; the empty listener on bind_content below makes the card
        // clickable, so taps inside it are consumed and never reach the root.
        contentView.setOnClickListener(closeListener);
        contentView.findViewById(R.id.bind_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不想关闭DIALOG，不做处理
            }
        });

        ImageView topImageView = (ImageView) contentView.findViewById(R.id.bind_top_image);
        TextView titleView = (TextView) contentView.findViewById(R.id.bind_title);
        TextView descView = (TextView) contentView.findViewById(R.id.bind_desc);
        TextView actionView = (TextView) contentView.findViewById(R.id.bind_action);

        ImageLoader.display(imageUrl, topImageView);
        // String concatenation turns a null title into the text "null".
        titleView.setText("" + title);
        if (StringUtils.isEmpty(desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        }
        // An empty action leaves the button text defined in the layout.
        if (StringUtils.isNotEmpty(action)) {
            actionView.setText(action);
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the subclass hook first, then the trigger record, then the dismiss
                // through the shared close listener.
                onBindClick();
                showFromCache();
                closeListener.onClick(v);
            }
        });

        // Runs only after the dialog has been shown, and only reports when ruleId is positive.
        reportShown();
    }

    @Override
    public void handleJson(JSONObject json) {
        // In debug builds the passed JSON, even a null one, is replaced entirely.
        if (CallalinConfig.isDebug()) {
            // 如果是在测试包中运行，则直接使用默认值
            json = JSON.parseObject("{imageUrl:\"http://ww1.sinaimg.cn/large/bca0b9cfjw1dzjs01ln3aj.jpg\",title:\"\u4e0d\u77e5\u9053\u4e3a\u4ec0\u4e48\uff0c\u7a81\u7136\u60f3\u6253\u4e2a\u5e7f\u544a\",description:\"\u91cc\u9762\u6709\u4ec0\u4e48\uff1f\u770b\u5230\u56fe\u7247\uff0c\u4f60\u5e94\u8be5\u61c2\u7684\u5427...\",actionText:\"\u679c\u65ad\u4e0b\u8f7d\"}");
        }
        // With a null json, getString throws and the catch logs it, so no dialog appears.
        try {
            long timeBegin = System.nanoTime();
            String imageUrl = json.getString("imageUrl");
            String title = json.getString("title");
            String desc = json.getString("description");
            String action = json.getString("actionText");
            // Elapsed nanoseconds divided by 1000 gives microseconds; for example 2,500,000 ns is
            // logged as 2500.
            long timeDelta = System.nanoTime() - timeBegin;
            Logger.log("TAG", "json time = " + timeDelta / 1000);
            showDialog(imageUrl, title, desc, action, getBindKey());
            timeDelta = System.nanoTime() - timeBegin;
            Logger.log("TAG", "total time = " + timeDelta / 1000);
        } catch (Exception e) {
            Logger.log("TAG", "handleJson failed: " + e);
        }
    }

    @Override
    public String getBindKey() {
        return KEY;
    }

    /**
     * No-op in this class; a subclass overrides it to act on the button.
     */
    public void onBindClick() {
    }
}
