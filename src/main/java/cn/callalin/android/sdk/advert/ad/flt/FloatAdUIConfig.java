package cn.callalin.android.sdk.advert.ad.flt;

import app.advert.view.AdMarker;

/**
 * The UI config an app gives a floating ad: with it (and no style asked), the ad shows as a
 * floating image.
 */
public class FloatAdUIConfig implements AdMarker {
}
