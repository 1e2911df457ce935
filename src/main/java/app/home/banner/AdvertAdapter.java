/*
 * Binds a data-less placeholder item to a banner ad slot on the home list. onCreateViewHolder
 * inflates the banner layout, and onBindViewHolder builds indicator and scroll options, may
 * install a loading view, and then asks the shared AdLoader to fill the holder's AdView. The
 * loader's callbacks toggle a fallback image: it is hidden when ads load and shown again on
 * dismissal or error, while leaving the app records a statistics event. The emptyViewShown flag is
 * shared by every holder this adapter instance binds.
 */
package app.home.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.drunkremind.android.lib.R;

import app.carlist.model.EmptyHolderA;
import app.util.OptimusUtils;

import ad.facade.AdLoader;
import ad.facade.AdCallback;
import app.core.statistics.StatisticsManager;

import app.binder.BaseItemBinder;

import java.util.List;

/**
 * The bound EmptyHolderA is never read; the row's content comes entirely from the ad loader.
 */
public class AdvertAdapter extends BaseItemBinder<EmptyHolderA, AdvertAdapter.AdvertViewHolder> {
    private Context context;
    /**
     * Set to true inside the loading-view factory the first time it builds a view, so every later
     * bind on this adapter instance skips installing a loading view.
     */
    private boolean emptyViewShown = false;

    public AdvertAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AdvertViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.optimus__homepage_advert_item, parent, false);
        return new AdvertViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvertViewHolder holder, @NonNull EmptyHolderA emptyHolderA) {
        // A fresh builder is made on every bind, so each load request carries its own option set.
        AdOptions.Builder options = new AdOptions.Builder(95);

        holder.adView.setForeverLoop(true);
        options.setIndicatorColor(Color.GRAY);
        options.setIndicatorSelectedColor(context.getResources().getColor(R.color.optimus__main_color));
        options.setIndicatorSize(7);
        options.setScrollDuration(1000);
        // Once the factory has run, the flag stops any further holders from getting a loading
        // view, even holders created later.
        if (!emptyViewShown) {
            holder.adView.setLoadingView(new AdView.LoadingViewFactory() {
                @Override
                public View createView() {
                    emptyViewShown = true;
                    return LayoutInflater.from(context)
                            .inflate(R.layout.optimus__homepage_loadingview_advert_empty, null, false);
                }
            }, -2, true);
        }
        // Each bind sends a new load request whose callbacks capture this holder and update its
        // fallback image.
        AdLoader.getInstance().loadAdView(holder.adView, options.build(), new AdCallback() {
            @Override
            public void onAdDismiss() {
                OptimusUtils.logDebug("onAdDismiss");
                // Dismissal brings the default image back, so the slot is not left blank.
                holder.defaultAdImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(List<AdItemHandler> list) {
                OptimusUtils.logDebug("onAdLoaded");
                // Loaded ads cover the slot, so the default image is hidden.
                holder.defaultAdImage.setVisibility(View.GONE);

            }

            @Override
            public void onLeaveApp() {
                OptimusUtils.logDebug("onLeaveApp");
                // This uses the application-wide context from CallalinConfig rather than the
                // adapter's context.
                StatisticsManager.onEvent(CallalinConfig.getContext(), "optimus", "首页-banner");
            }

            @Override
            public void onReceiveError(Throwable error) {
                OptimusUtils.logError("onReceiveError", error);
                // An error falls back to the default image, the same as dismissal.
                holder.defaultAdImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the ad view and its fallback image once per inflated row, so binds can reuse them.
     */
    public static class AdvertViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private AdView adView;
        @NonNull
        private ImageView defaultAdImage;

        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.ad_banner);
            defaultAdImage = itemView.findViewById(R.id.default_ad_iv);
        }
    }
}
