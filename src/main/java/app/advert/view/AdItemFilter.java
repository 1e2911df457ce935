/*
 * Decides whether an ad item is shown, given whether this is the first load.
 */
package app.advert.view;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

public interface AdItemFilter {
    boolean shouldShow(AdItemHandler adItemHandler, boolean firstLoad);
}
