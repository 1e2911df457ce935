package cn.callalin.android.sdk.advert.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.priv.logic.image.calc.AdImageSizeCalculator;

/**
 * The image view of an ad: it loads an image by url (a gif plays once or in a loop), tells its
 * listener the loaded size, sizes itself through its calculator when it has one, and lets the
 * image go when the ad is released.
 */
public class AdImageView extends AppCompatImageView {

    /** Hears the size of each image the view shows. */
    public interface OnLoadListener {
        void onLoad(int width, int height);
    }

    private OnLoadListener onLoadListener;
    private boolean oneShoot;
    private String url;
    private CustomTarget<Drawable> target;
    private AdImageSizeCalculator calculator;

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sizes the view from its image and the space it is given; null leaves the usual measuring. */
    public void setCalculator(AdImageSizeCalculator calculator) {
        this.calculator = calculator;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (calculator == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        calculator.setImageWidth(drawable.getIntrinsicWidth());
        calculator.setImageHeight(drawable.getIntrinsicHeight());
        calculator.setContainerWidth(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec));
        calculator.setContainerHeight(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(heightMeasureSpec));
        calculator.calculate();
        setMeasuredDimension(calculator.getResultImageWith(), calculator.getResultImageHeight());
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** A gif plays once when set, else it loops. */
    public void setOneShoot(boolean oneShoot) {
        this.oneShoot = oneShoot;
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(oneShoot ? 1 : GifDrawable.LOOP_FOREVER);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setAdItemImage(AdItemImages image) {
        loadImage(image != null ? image.getImage() : null);
    }

    public void setImageByUrl(String url) {
        loadImage(url);
    }

    /** Loads the image at the url; a null or empty url clears the view. */
    public void loadImage(String url) {
        this.url = url;
        clearTarget();
        if (url == null || url.length() == 0) {
            setImageDrawable(null);
            return;
        }
        if (!canLoad()) {
            return;
        }
        target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                showDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                setImageDrawable(placeholder);
            }
        };
        Glide.with(getContext()).load(url).into(target);
    }

    /** Shows a bitmap that was loaded for the url elsewhere; a null bitmap shows nothing. */
    public void setBitmap(String url, Bitmap bitmap) {
        this.url = url;
        clearTarget();
        setImageBitmap(bitmap);
        if (bitmap != null) {
            notifyLoad(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setImageByDrawableId(int resId) {
        setImageResource(resId);
    }

    /** Lets the image go: a load under way stops and the view is empty. */
    public void release() {
        clearTarget();
        url = null;
        setImageDrawable(null);
    }

    private void showDrawable(Drawable drawable) {
        setImageDrawable(drawable);
        if (drawable instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) drawable;
            gif.setLoopCount(oneShoot ? 1 : GifDrawable.LOOP_FOREVER);
            gif.start();
        }
        notifyLoad(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private void notifyLoad(int width, int height) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(width, height);
        }
    }

    private boolean canLoad() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private void clearTarget() {
        if (target != null) {
            if (canLoad()) {
                Glide.with(getContext()).clear(target);
            }
            target = null;
        }
    }
}
