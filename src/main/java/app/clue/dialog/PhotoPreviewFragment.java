package app.clue.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.image.ImageLoader;
import cn.callalin.drunkremind.android.model.CarInfo;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A car's photos full screen, one zoomable page each, opened at the given photo; a tap on a photo tells the
 * listener set.
 */
public class PhotoPreviewFragment extends Fragment {

    private static final String ARG_IMAGES = "photo_preview_images";
    private static final String ARG_POSITION = "photo_preview_position";

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public static PhotoPreviewFragment newInstance(CarInfo carInfo, ArrayList<String> images, int position) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_IMAGES, images);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ArrayList<String> images = getArguments() != null ? getArguments().getStringArrayList(ARG_IMAGES) : null;
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                PhotoView photoView = new PhotoView(parent.getContext());
                ImageLoader.display(photoView, images.get(position));
                photoView.setOnPhotoTapListener(onPhotoTapListener);
                parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        pager.setCurrentItem(getArguments() != null ? getArguments().getInt(ARG_POSITION) : 0);
        return pager;
    }
}
