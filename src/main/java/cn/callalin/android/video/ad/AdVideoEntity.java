package cn.callalin.android.video.ad;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.video.VideoEntity;

/**
 * An ad video played ahead of an article's video: its stream and the ad item that reports it.
 */
public class AdVideoEntity {

    public VideoEntity videoEntity;
    public AdItemHandler itemHandler;
}
