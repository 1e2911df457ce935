/*
 * Chooses the image-size calculator for ad images. createDefaultCalculator gives a
 * FillWidthCalculator, while createCalculator gives a FillNearestCalculator for every
 * AdOptions.Style, since both switch branches build the same type. Each call returns a new
 * calculator.
 */
package app.advert.style.image;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.priv.logic.image.calc.AdImageSizeCalculator;
import cn.callalin.android.sdk.priv.logic.image.calc.FillNearestCalculator;
import cn.callalin.android.sdk.priv.logic.image.calc.FillWidthCalculator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ImageCalculatorFactory {
    /**
     * Shared instance for calling createCalculator, which is not static.
     */
    public static final ImageCalculatorFactory INSTANCE = new ImageCalculatorFactory();

    @NotNull
    public static AdImageSizeCalculator createDefaultCalculator() {
        return new FillWidthCalculator();
    }

    @NotNull
    public final AdImageSizeCalculator createCalculator(@NotNull AdOptions.Style style) {
        Intrinsics.checkParameterIsNotNull(style, "style");

        switch (style) {
            case IMAGE_TEXT:
                return new FillNearestCalculator();
            default:
                return new FillNearestCalculator();
        }
    }

}
