package cn.callalin.android.framework.video.lib.common;

import android.app.Activity;

import cn.callalin.android.framework.video.lib.api.VideoListRepository;

/**
 * A video list with reward video slots: the detail page asks whether a position is one, and offers
 * the reward video as the list scrolls onto it.
 */
public abstract class BaseRewardVideoRepository extends VideoListRepository {
    public abstract boolean isRewardVideoPosition(int position);

    public abstract void tryShowRewardVideo(Activity activity, int position);
}
