/*
 * Builds the AdItemView for one ad item from a context, its handler and the ad options.
 */
package app.advert.view;

import android.content.Context;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.view.AdItemView;

public interface AdItemViewFactory {
    AdItemView createView(Context context, AdItemHandler adItemHandler, AdOptions adOptions);
}
