package app.base.buycar.lib.feature.detail.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import app.image.ImageLoader;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The photos of a car's detail header, one page each; a click on a photo tells the listener the photos and
 * the clicked one's index.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface PhotoPageListener {
        void onPhotoClick(List<String> photoUrls, int currentIndex);
    }

    private final Context context;
    private final List<String> photoUrls;
    private PhotoPageListener photoPageListener;

    public PhotoPagerAdapter(Context context, CarInfo carInfo, List<String> photoUrls) {
        this.context = context;
        this.photoUrls = photoUrls;
    }

    public void setPhotoPageListener(PhotoPageListener photoPageListener) {
        this.photoPageListener = photoPageListener;
    }

    @Override
    public int getCount() {
        return photoUrls == null ? 0 : photoUrls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.display(imageView, photoUrls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoPageListener != null) {
                    photoPageListener.onPhotoClick(photoUrls, position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
