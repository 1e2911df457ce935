/*
 * Turns Html image sources into drawables for one TextView, chosen by URL scheme. Asset, file and
 * drawable sources are decoded at once into an AntiAliasDrawable sized to the bitmap. http and
 * https sources return a PlaceholderDrawable right away, and Glide fills it in later. A size
 * cached with cacheBitmapSize before parsing gives the placeholder its final bounds and makes
 * Glide load at that size. When loading ends, the text is set again so the new bounds are laid
 * out.
 */
package app.html.span;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.utils.DensityUtils;

import android.text.Html.ImageGetter;

import app.html.loader.BitmapLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.widget.html.model.BitmapSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class HtmlImageGetter implements ImageGetter {
    public Resources resources;
    public String packageName;
    public TextView textView;
    /**
     * Keyed by the exact source string. An entry only matters if it is stored before getDrawable
     * sees that source.
     */
    public Map<String, BitmapSize> sizes = new HashMap<>();

    public HtmlImageGetter(@NonNull TextView textView) {
        this.textView = textView;
        this.resources = textView.getResources();
        this.packageName = this.textView.getContext().getPackageName();
    }

    @Override
    public Drawable getDrawable(String source) {
        if (TextUtils.isEmpty(source)) {
            // 防止source为null导致崩溃
            return null;
        }
        Bitmap bitmap = null;

        // Each branch strips its prefix and passes the rest on as the path or resource name. A
        // source with any other scheme leaves bitmap null and gets null back.
        if (source.startsWith("assets://")) {
            String path = source.substring("assets://".length());
            bitmap = BitmapLoader.loadAsset(resources, path);
        } else if (source.startsWith("file://")) {
            String path = source.substring("file://".length());
            bitmap = BitmapFactory.decodeFile(path);
        } else if (source.startsWith("drawable://")) {
            String path = source.substring("drawable://".length());
            bitmap = BitmapLoader.loadDrawable(resources, path, packageName);
        } else if (source.startsWith("http://") || source.startsWith("https://")) {
            return loadRemoteImage(source);
        }

        if (bitmap != null) {
            BitmapDrawable drawable = new AntiAliasDrawable(resources, bitmap);
            // Drawable bounds start empty, so without this the span would measure and draw at zero
            // size.
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return drawable;
        } else {
            return null;
        }
    }

    public void cacheBitmapSize(String source, BitmapSize size) {
        // A null size or an empty source is ignored. A second size for the same source replaces
        // the first.
        if (size != null && !TextUtils.isEmpty(source)) {
            sizes.put(source, size);
        }
    }

    public final Drawable loadRemoteImage(String source) {
        PlaceholderDrawable drawable = new PlaceholderDrawable();
        BitmapSize size = sizes.get(source);
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so an uncached source is loaded at
        // its own pixel size.
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(size != null ? size.bitmapWidth : Integer.MIN_VALUE,
                size != null ? size.bitmapHeight : Integer.MIN_VALUE) {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The bounds grow to the loaded size. Setting the same text again makes the
                // TextView measure the spans again, which invalidate alone does not do.
                drawable.bitmap = bitmap;
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                textView.invalidate();
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        if (size != null) {
            // With a cached size, the placeholder already takes up the final space, so the text
            // does not move when the image arrives. Without one, the bounds stay empty until
            // loading ends.
            drawable.setBounds(0, 0, size.bitmapWidth, size.bitmapHeight);
            Glide.with(CallalinConfig.getContext()).asBitmap()
                    .override(size.bitmapWidth, size.bitmapHeight)
                    .load(source)
                    .dontAnimate()
                    .into(target);
        } else {
            Glide.with(CallalinConfig.getContext())
                    .asBitmap()
                    .load(source)
                    .dontAnimate()
                    .into(target);
        }
        return drawable;
    }

    /**
     * Until a bitmap arrives, it fills its bounds with a light gray rectangle with 3dp rounded
     * corners. After that it draws the bitmap unscaled at the origin, which matches bounds set
     * from the bitmap's own size.
     */
    public class PlaceholderDrawable extends BitmapDrawable {
        public final Paint paint;
        public final int placeholderColor;
        public Bitmap bitmap;

        public PlaceholderDrawable() {
            super();
            paint = new Paint();
            placeholderColor = textView.getResources().getColor(cn.selnotia.app.android.R.color.selnotia__light_gray_2);
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                paint.setAntiAlias(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                paint.setColor(placeholderColor);
                RectF rectF = new RectF(getBounds());
                canvas.drawRoundRect(rectF, DensityUtils.dipToPx(3.0F), DensityUtils.dipToPx(3.0F), paint);
            }
        }
    }
}
