package adsdk.lib.android.advert.internal.item.image.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how the ad SDK's image loader fares with one image shown in a view.
 */
public interface ImageLoadListener {

    default void onLoadingStarted(String imageUri, View view) {
    }

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    default void onLoadingFailed(String imageUri, View view) {
    }
}
