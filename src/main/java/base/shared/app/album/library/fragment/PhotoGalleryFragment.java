package base.shared.app.album.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.shared.app.album.library.adapter.ImagePagerAdapter;
import base.shared.app.album.library.data.ImageDataManager;

/**
 * The album's pictures (those ImageDataManager holds) one to a page, opened at the 1-based
 * "index" argument as the album's full-image page reads it (missing or 0: the first).
 */
public class PhotoGalleryFragment extends Fragment {
    public ViewPager viewPager;
    public ImagePagerAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(requireContext());
        viewPager.setId(View.generateViewId());
        adapter = new ImagePagerAdapter(requireContext(), ImageDataManager.getInstance().getAllImages());
        viewPager.setAdapter(adapter);
        int position = getArguments() == null ? 0 : getArguments().getInt("index", 1) - 1;
        if (position > 0 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
        return viewPager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
    }
}
