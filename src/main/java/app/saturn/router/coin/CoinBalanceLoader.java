package app.saturn.router.coin;

import android.app.Activity;

import app.core.util.ToastUtils;
import app.saturn.api.ScoreApi;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;

/**
 * Asks the server, off the main thread, for the user's coin balance and for what a wish costs,
 * and hands both to the callback on the main thread while the activity is still open.
 */
public class CoinBalanceLoader {

    public interface CoinBalanceCallback {
        void onBalance(int balance, int price);

        void onError(Exception e);
    }

    public static void load(final Activity activity, final CoinBalanceCallback callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int price = new TopicApiClient().getCreateNeedScore(TagData.getWishTagId());
                    final int balance = new ScoreApi().getScore();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                callback.onBalance(balance, price);
                            }
                        }
                    });
                } catch (final Exception e) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }
}
