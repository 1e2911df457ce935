/*
 * Draws a view into a new bitmap, measuring it first when it has no size yet. The defaults are a
 * width limit of 0, meaning none, and the ARGB_8888 config.
 */
package app.answer.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewBitmapUtils {
    /**
     * 将View转为Bitmap
     *
     * @param specWidth View 尚无尺寸时先measure，specWidth大于0时作为最大宽度，高度自适应
     */
    @Nullable
    public static final Bitmap toBitmap(@NotNull View $this$toBitmap, int specWidth, @NotNull Bitmap.Config config) {
        int width = $this$toBitmap.getWidth();
        int height = $this$toBitmap.getHeight();
        // specWidth above 0 becomes an AT_MOST limit, since Integer.MIN_VALUE holds AT_MOST's mode
        // bits; otherwise width is unspecified. Height is always unspecified, so it grows to fit
        // the content.
        if (width <= 0 || height <= 0) {
            $this$toBitmap.measure(View.MeasureSpec.makeMeasureSpec(specWidth, specWidth > 0 ? Integer.MIN_VALUE : 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            width = $this$toBitmap.getMeasuredWidth();
            height = $this$toBitmap.getMeasuredHeight();
        }
        // A view that still measures empty yields null, because createBitmap rejects a zero size.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        $this$toBitmap.layout(0, 0, width, height);
        $this$toBitmap.draw(canvas);
        return bitmap;
    }

    /**
     * With the default config, ARGB_8888.
     */
    @Nullable
    public static Bitmap toBitmap(@NotNull View view, int specWidth) {
        return toBitmap(view, specWidth, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap toBitmap$default(View view, int i, Bitmap.Config config, int i2, Object obj) {
        // Mask bit 1 sets specWidth to 0, and bit 2 sets config to ARGB_8888.
        if ((i2 & 1) != 0) {
            i = 0;
        }
        if ((i2 & 2) != 0) {
            config = Bitmap.Config.ARGB_8888;
        }
        return toBitmap(view, i, config);
    }
}
