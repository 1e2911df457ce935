package base.shared.app.album.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import cn.callalin.android.album.library.model.ImageData;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-screen page for each image of the album viewer.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final RequestManager requestManager;
    private final ArrayList<ImageData> images;

    public ImagePagerAdapter(Context context, ArrayList<ImageData> images) {
        this.context = context;
        this.requestManager = Glide.with(context);
        this.images = images == null ? new ArrayList<ImageData>() : images;
    }

    public void release() {
        requestManager.pauseRequests();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        requestManager.load(new File(images.get(position).getPath())).fitCenter().into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        requestManager.clear((View) object);
        container.removeView((View) object);
    }
}
