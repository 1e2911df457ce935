package app.ad.image;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;
import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.view.AdImageView;

import app.ad.view.AdImageSize;

import adsdk.lib.android.advert.internal.item.image.listener.ImageLoadListener;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Image loading for the ad SDK; AdImagePreloader gets an instance from AdSdk.instance.
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public interface ImageLoader {
    @Nullable
    Bitmap loadBitmap(@NotNull String imageUrl) throws ExecutionException, InterruptedException;

    @Nullable
    Bitmap loadBitmapOrDefault(@NotNull String imageUrl, @Nullable Bitmap defaultBitmap);

    void clearCache();

    void setPlaceholder(@DrawableRes int resId, @Nullable AdImageView adImageView);

    /** Loads the image into the view, and tells the listener how it went. */
    void displayImage(@Nullable String imageUrl, @Nullable AdImageView adImageView, @Nullable ImageLoadListener imageLoadListener);

    default void displayImage(@Nullable AdImageView adImageView, @Nullable String imageUrl) {
        displayImage(imageUrl, adImageView, null);
    }

    default void displayImageWithListener(@Nullable String imageUrl, @Nullable AdImageView adImageView, @Nullable ImageLoadListener imageLoadListener) {
        displayImage(imageUrl, adImageView, imageLoadListener);
    }

    /** Loads the image as a circle into the view. */
    void displayRoundImage(@Nullable AdImageView adImageView, @Nullable String imageUrl);

    /** Loads the image into the cache, so that it shows at once later. Waits for the load. */
    default void load(@NotNull String imageUrl) {
        try {
            getCachedFile(imageUrl);
        } catch (ExecutionException | InterruptedException e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // a preload that fails leaves the image to be loaded when it shows
        }
    }

    @Nullable
    File getCachedFile(@NotNull String imageUrl) throws InterruptedException, ExecutionException;

    /**
     * Null means the size is unknown, and AdImagePreloader then records no image for that URL.
     */
    @Nullable
    AdImageSize getBitmapSize(@NotNull String imageUrl) throws ExecutionException, InterruptedException;
}
