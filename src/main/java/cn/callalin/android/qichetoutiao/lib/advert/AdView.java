package cn.callalin.android.qichetoutiao.lib.advert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ad.facade.AdCallback;
import ad.facade.AdLoader;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.List;

/**
 * The news pages' banner: an ad view of the ad sdk that loads the banner of an ad id (a channel's banner
 * with the channel's id and tag), or shows the banners a page was sent, and tells its page whether it has
 * anything to show.
 */
public class AdView extends cn.callalin.android.sdk.advert.ad.AdView {

    /** The channel banner's ad id, as the category pages load it. */
    public static final int CHANNEL_BANNER_AD_ID = 130;

    public enum ADTYPE {
        commend
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean available);
    }

    public interface OnAdLoadedListener {
        void onAdLoaded(boolean hasData);
    }

    public ADTYPE topicModel;
    public OnClickListener clickListenerForEvent;
    public AdOptions adOptions;
    public OnAdLoadedListener adLoadedListener;
    public List<AdEntity> data;
    private final GestureDetector tapDetector;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListenerForEvent != null) {
                    clickListenerForEvent.onClick(AdView.this);
                }
                return false;
            }
        });
    }

    public void setTopicModel(ADTYPE topicModel) {
        this.topicModel = topicModel;
    }

    /** Hears each tap on the banner (for the page's statistics); the banner's own click still runs. */
    public void setClickListenerForEvent(OnClickListener listener) {
        this.clickListenerForEvent = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Loads the banner of the channel, telling the listener whether there is one to show. */
    public void init(final VisibilityListener listener, long categoryId, String channelTag) {
        AdOptions options = new AdOptions(CHANNEL_BANNER_AD_ID);
        options.addExtra("categoryId", String.valueOf(categoryId));
        options.addExtra("channelTag", String.valueOf(channelTag));
        load(options, new OnAdLoadedListener() {
            @Override
            public void onAdLoaded(boolean hasData) {
                if (listener != null) {
                    listener.onVisibilityChanged(hasData);
                }
            }
        });
    }

    public void loadAd(OnAdLoadedListener listener, int adId) {
        load(new AdOptions(adId), listener);
    }

    public final void load(AdOptions options, OnAdLoadedListener listener) {
        this.adOptions = options;
        this.adLoadedListener = listener;
        AdLoader.getInstance().loadAd(this, options, new AdCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                boolean hasData = adItemHandlers != null && !adItemHandlers.isEmpty();
                setVisibility(hasData ? View.VISIBLE : View.GONE);
                if (adLoadedListener != null) {
                    adLoadedListener.onAdLoaded(hasData);
                }
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                handleLoadError();
                if (adLoadedListener != null) {
                    adLoadedListener.onAdLoaded(false);
                }
            }

            @Override
            public void onAdDismiss() {
                setVisibility(View.GONE);
            }

            @Override
            public void onLeaveApp() {
            }
        });
    }

    /** Loads the banner again with the options of the last load. */
    public void refresh() {
        if (adOptions != null) {
            load(adOptions, adLoadedListener);
        }
    }

    /** The banners the page was sent; the view shows only when there are some. */
    public void setData(List<AdEntity> data) {
        this.data = data;
        setVisibility(data == null || data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        resume();
    }

    public void hide() {
        setVisibility(View.GONE);
        pause();
    }

    public void onVisible() {
        resume();
    }

    public void onInvisible() {
        pause();
    }
}
