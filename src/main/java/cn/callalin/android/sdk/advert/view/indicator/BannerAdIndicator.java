package cn.callalin.android.sdk.advert.view.indicator;

/**
 * Shows which item of a sliding ad is on screen (dots, a counter): the ad view tells it how many
 * items there are and which one is shown.
 */
public interface BannerAdIndicator {

    void setCount(int count);

    void setSelected(int position);
}
