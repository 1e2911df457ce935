/*
 * Loads a rewarded video ad in two stages and caps how many are shown each day. preload fetches
 * the ad and load shows it; the state field moves 1 to 2 to 3 during preload and 3 to 4 and back
 * to 1 during load, so each call does nothing unless the previous stage finished. Both first pass
 * canLoad, which compares a stored per-day count against the limit in the advert info. A
 * successful load updates that count and its timestamp in preferences.
 */
package app.reward.loader;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.MainThread;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import app.core.utils.Logger;
import app.util.PreferenceUtils;

import cn.callalin.android.framework.video.lib.common.model.entity.ThirdPartyAdvertInfo;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.Calendar;
import java.util.List;

public class RewardVideoLoader {
    private static final String TAG = "RewardVideoLoader";
    public int state = 1;
    private static final String SP_PREFIX = "video_reward_ad";

    @MainThread
    public void preload(ThirdPartyAdvertInfo adInfo) {
        boolean canLoad = canLoad(adInfo);
        Log.d(TAG, "Preload reward video, canLoad = " + canLoad + ", state = " + state);
        if (!canLoad) {
            return;
        }

        // A preload already in flight (2) or finished (3) makes this a no-op; an error returns to
        // 1 so preload can be retried.
        if (state == 1) {
            state = 2;
            Log.d(TAG, "Preload");
            AdLoader.getInstance().loadAdWithListener(new AdOptions.Builder(358).build(), new AdCallback() {
                @Override
                public void onAdLoaded(List<AdItemHandler> list) {
                    Logger.debug("RewardVideoLoader", "Preload reward video ad successfully");
                    state = 3;
                }

                @Override
                public void onReceiveError(Throwable throwable) {
                    Logger.debug("RewardVideoLoader", "Preload reward video ad failed: " + throwable.getMessage());
                    state = 1;
                }

                @Override
                public void onAdDismiss() {
                }

                @Override
                public void onLeaveApp() {
                }
            });
        }
    }

    @MainThread
    public void load(Activity activity, ThirdPartyAdvertInfo adInfo) {
        boolean canLoad = canLoad(adInfo);
        Log.d(TAG, "Load reward video, canLoad = " + canLoad + ", state = " + state);
        if (!canLoad) {
            return;
        }

        // Only a finished preload can be shown; an error returns to 3 so the same preload can be
        // tried again, and success returns to 1 so the next ad must be preloaded first.
        if (state == 3) {
            state = 4;
            AdLoader.getInstance().loadRewardAd(activity, new AdOptions.Builder(358).build(), new AdCallback() {
                @Override
                public void onAdLoaded(List<AdItemHandler> list) {
                    Logger.debug("RewardVideoLoader", "Load reward video ad successfully");
                    state = 1;

                    long nowTime = System.currentTimeMillis();
                    long lastTime = PreferenceUtils.getLong(SP_PREFIX + "_day", 0L);
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(nowTime);
                    Calendar last = Calendar.getInstance();
                    last.setTimeInMillis(lastTime);

                    // Days are compared by calendar year and day of year in the default time zone,
                    // so 23:59 and 00:01 the next morning count as different days.
                    boolean isNewDay = now.get(Calendar.YEAR) != last.get(Calendar.YEAR)
                            || now.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR);

                    // Reset the daily counter on a new day, otherwise count up
                    PreferenceUtils.putLong(SP_PREFIX + "_day", nowTime);
                    if (isNewDay) {
                        PreferenceUtils.putInt(SP_PREFIX + "_times", 1);
                    } else {
                        PreferenceUtils.putInt(SP_PREFIX + "_times", PreferenceUtils.getInt(SP_PREFIX + "_times", 0) + 1);
                    }
                }

                @Override
                public void onReceiveError(Throwable throwable) {
                    Logger.debug("RewardVideoLoader", "Load reward video ad failed: " + throwable.getMessage());
                    state = 3;
                }

                @Override
                public void onAdDismiss() {
                }

                @Override
                public void onLeaveApp() {
                }
            });
        }
    }

    public final boolean canLoad(ThirdPartyAdvertInfo adInfo) {
        if (adInfo == null || adInfo.getTimesPerDay() <= 0) {
            return false;
        }

        long lastTime = PreferenceUtils.getLong(SP_PREFIX + "_day", 0L);

        Calendar now1 = Calendar.getInstance();
        now1.setTimeInMillis(lastTime);
        Calendar now2 = Calendar.getInstance();
        now2.setTimeInMillis(System.currentTimeMillis());

        // A stored timestamp later than now, as after the clock is set back, blocks loading rather
        // than resetting the count.
        if (now2.before(now1)) {
            return false;
        }

        if (now2.get(Calendar.YEAR) != now1.get(Calendar.YEAR)
                || now2.get(Calendar.DAY_OF_YEAR) != now1.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }

        // On the same day, loading is allowed while the count is below the limit, so with a limit
        // of 3 the third successful load of the day stops further loads until the date changes.
        return PreferenceUtils.getInt(SP_PREFIX + "_times", 0) < adInfo.getTimesPerDay();
    }
}
