package app.news.db;

import android.app.Activity;

import app.core.util.StringUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.share.callback.ShareListener;
import app.share.channel.ShareChannel2;

import cn.callalin.android.account.AccountManager;

/**
 * 分享回调类
 */
public class JifenLoginCallback implements ShareListener {
    /**
     * Constructs an instance with the given value.
     *
     * @param owner a ShareDialogController
     * @param activity the active activity instance
     */
    public JifenLoginCallback(ShareDialogController owner, Activity activity) {
        // The activity may be null, and the prompt runnable checks for that.
        this.activity = activity;
    }

    @Override
    public void onStart(ShareChannel2 channel) {
    }

    // 分享成功回调
    @Override
    public void onSuccess(ShareChannel2 channel) {
        // if user is logged in, return
        if (AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        //未登录用户
        final int count;
        // show pre-reward if time is over 72h
        String time = UserConfig.getUserGene("show_loginAddJifen_time");
        if (StringUtils.isNotEmpty(time)) {
            try {
                final long timestamp = Long.parseLong(time);
                // 72 h is 259,200,000 ms. Inside that window no prompt is shown. A time that
                // cannot be parsed is logged and treated as expired.
                if (System.currentTimeMillis() - timestamp <= 72 * 60 * 60 * 1000L) {
                    return;
                }
            } catch (Exception e) {
                Logger.warn("", e.getMessage());
            }
        }
        String countStr = UserConfig.getUserGene("show_loginAddJifen_count");
        int value = 0;
        // A missing or unparseable count counts as 0. A stored 2 becomes count 3, the last prompt
        // allowed; a stored 3 or more stops the prompts.
        if (StringUtils.isNotEmpty(countStr)) {
            try {
                // get shown count
                value = Integer.parseInt(countStr);
            } catch (Exception e) {
                Logger.warn("", e.getMessage());
            }
            // cannot show more than 3 times
            if (value >= 3) {
                return;
            }
        }
        count = value + 1;

        ToastUtils.postOnUiThread(new JifenPromptRunnable(JifenLoginCallback.this, count));
    }

    @Override
    public void onError(ShareChannel2 channel, int errorCode, Throwable throwable) {
        // Do nothing
    }

    public final Activity activity;
}
